package com.lorlano.app.data;

public class TagListData {
}
