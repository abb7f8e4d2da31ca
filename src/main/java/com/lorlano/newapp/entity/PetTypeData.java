package com.lorlano.newapp.entity;

public class PetTypeData {
}
