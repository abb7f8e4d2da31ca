package com.lorlano.app.bean;

public class LoadUserInfoResult extends BaseResult {
}
