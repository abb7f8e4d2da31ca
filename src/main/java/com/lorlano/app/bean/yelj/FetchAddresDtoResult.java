/*
 * Wraps a read-only list of AddressDto in the shared BaseResult reply, and the list is null when
 * the reply has none.
 */
package com.lorlano.app.bean.yelj;

import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * Reply of the address list.
 */
public class FetchAddresDtoResult extends BaseResult {
    private List<AddressDto> data;

    public List<AddressDto> getData() {
        return data;
    }
}
