package com.lorlano.app.bean;

public class RechargeOption {
}
