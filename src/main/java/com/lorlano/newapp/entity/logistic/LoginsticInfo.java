package com.lorlano.newapp.entity.logistic;

public class LoginsticInfo {
}
