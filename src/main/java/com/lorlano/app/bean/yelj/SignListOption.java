package com.lorlano.app.bean.yelj;

public class SignListOption {
}
