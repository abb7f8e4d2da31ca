/*
 * Callback for a tap on a banner page, given that page's list index.
 */
package com.lorlano.banner.listener;

/**
 * Tap on a banner page; position is the index in the list given to setImages.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
