/*
 * Result type that adds one SignListOption payload, data, to the fields inherited from BaseResult.
 */
package com.lorlano.app.data;

import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.bean.yelj.SignListOption;

public class SignListData extends BaseResult {
	SignListOption data;

	public SignListOption getData() {
		return data;
	}

	public void setData(SignListOption data) {
		this.data = data;
	}

}
