package com.lorlano.app.activity.yelj;

/**
 * The gold mall as the older mall tab (MallNewFragment1) and the PTC wallet open it: with no
 * "goldNum" extra, so the count comes from the profile.
 */
public class MallActivity1 extends MallActivity {
}
