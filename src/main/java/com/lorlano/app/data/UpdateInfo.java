package com.lorlano.app.data;

/**
 * Payload of FetchUpdateResult, which nothing reads.
 */
public class UpdateInfo {
}
