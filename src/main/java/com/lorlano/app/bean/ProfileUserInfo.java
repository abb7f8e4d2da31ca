package com.lorlano.app.bean;

/**
 * Held by MeFragment as a field only; no member of it is read.
 */
public class ProfileUserInfo {
}
