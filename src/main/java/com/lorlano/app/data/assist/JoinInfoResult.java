/*
 * Carries the join reply with data typed as Object, so its shape is not known here and callers can
 * only test it for null or cast it.
 */
package com.lorlano.app.data.assist;

import com.lorlano.app.bean.BaseResult;

/**
 * Reply of /raffle/join; a non-null data means the join went through.
 */
public class JoinInfoResult extends BaseResult {
    private Object data;

    public Object getData() {
        return data;
    }
}
