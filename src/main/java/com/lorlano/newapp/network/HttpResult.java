/*
 * Generic reply envelope: the status fields come from BaseResult, and Gson fills data with the
 * payload type T named in each service method's return type.
 */
package com.lorlano.newapp.network;

import com.lorlano.app.bean.BaseResult;

/**
 * Server envelope read by Retrofit: state, errormsg and errorcode as in every reply, plus the
 * payload in data.
 */
public class HttpResult<T> extends BaseResult {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
