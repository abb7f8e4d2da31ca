package com.avoscloud.chat.contrib.entity;

/**
 * Gson target of the "BuyState" push. The app only passes it on (and tests it for null), it reads no
 * field of it, so none is declared.
 */
public class DeliveryOrderData {
}
