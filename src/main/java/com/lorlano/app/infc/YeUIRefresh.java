/*
 * Single-method listener that is handed an arbitrary object when the UI should refresh.
 */
package com.lorlano.app.infc;

public interface YeUIRefresh {
    void onRefresh(Object obj);
}
