package com.lorlano.app.bean.yelj;

/**
 * Element of SignListGoldResult / SignListData, which nothing reads.
 */
public class SignListOption {
}
