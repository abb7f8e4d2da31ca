/*
 * Marker event with no fields; only its type is carried.
 */
package com.lorlano.app.eventbus;

public class ReFreshData {

}
