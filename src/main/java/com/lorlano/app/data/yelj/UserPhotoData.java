package com.lorlano.app.data.yelj;

/**
 * Payload of FetchUserPhotoResult, which nothing reads.
 */
public class UserPhotoData {
}
