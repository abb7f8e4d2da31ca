package com.lorlano.app.bean;

public class RecordListData {
}
