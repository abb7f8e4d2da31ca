/*
 * Callback pair: callback receives a result object and exceptionHandler receives an error object.
 */
package com.lorlano.app.infc;

public interface ICallback {
    void callback(Object data);

    void exceptionHandler(Object error);
}
