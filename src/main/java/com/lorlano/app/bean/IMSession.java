/*
 * Declares an empty class that holds no fields, methods or state.
 */
package com.lorlano.app.bean;

public class IMSession {
}
