/*
 * Parses a response whose data is an untyped map, so callers must cast count to Number before
 * using it.
 */
package com.lorlano.app.bean;

import java.util.Map;

/**
 * Sales count of a seller; data holds "count" (a number, so Gson reads it as Double).
 */
public class FetchSaleCount extends BaseResult {
    private Map<String,Object> data;

    public Map<String,Object> getData() {
        return data;
    }
}
