package com.lorlano.app.data.yelj;

public class PayIdData {
}
