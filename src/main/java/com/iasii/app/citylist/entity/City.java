/*
 * Immutable holder: the three values are set once by the constructor and only read afterwards. It
 * is Serializable so an entry can be put into an Intent extra or a Bundle.
 */
package com.iasii.app.citylist.entity;

import java.io.Serializable;

/**
 * An entry of the letter-indexed picker (here a pet breed): id, name and the name's pinyin.
 */
public class City implements Serializable {
    private int id;
    private String name;
    private String pinyin;

    public City(int id, String name, String pinyin) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
