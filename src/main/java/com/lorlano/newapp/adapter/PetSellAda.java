/*
 * Adds nothing to CompetSellListAda; it only passes the activity, inflater and pet list to its
 * constructor, so the cells look and behave the same.
 */
package com.lorlano.newapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;

import com.lorlano.app.adapter.CompetSellListAda;
import com.lorlano.app.bean.PetInfo;

import java.util.List;

/**
 * Grid of all pets for sale; its cells are the same sale cells a shop's own list shows.
 */
public class PetSellAda extends CompetSellListAda {

    public PetSellAda(Activity activity, LayoutInflater inflater, List<PetInfo> list) {
        super(activity, inflater, list);
    }
}
