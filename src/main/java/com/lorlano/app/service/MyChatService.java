package com.lorlano.app.service;

/**
 * Holds no members.
 */
public class MyChatService {
}//this is end
