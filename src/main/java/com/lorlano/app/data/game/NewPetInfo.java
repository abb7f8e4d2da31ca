package com.lorlano.app.data.game;

public class NewPetInfo {

    public static class DataBean {
    }
}
