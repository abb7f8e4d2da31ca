package com.lorlano.app.data.game;

public class PetUserInfo {
}
