package com.lorlano.newapp.data;

public class PriceRange {
}
