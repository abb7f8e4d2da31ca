/*
 * onTimePoint gets the remaining time as zero-padded strings, with hours not wrapped at 24, while
 * onTimeOut takes no arguments.
 */
package com.lorlano.app.widgetnew.countdown;

/**
 * Callbacks of the countdown views: a time point added with addTimeoutPoint was reached, or the
 * countdown reached zero.
 */
public interface OnTimeoutListener {

    void onTimePoint(String hour, String minute, String second);

    void onTimeOut();
}
