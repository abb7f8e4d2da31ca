/*
 * Replaces MainActivity's layout step with its own content, which holds one PetNewFragment.
 */
package com.lorlano.app.activity;

import android.os.Bundle;

import com.lorlano.app.R;
import com.lorlano.app.fragment.yelj.PetNewFragment;

/**
 * "My pets" screen opened from the Me tab: it holds PetNewFragment, which casts its host to
 * MainActivity for the touch listeners, so this screen is a MainActivity with its own content.
 */
public class PetMainActivity extends MainActivity {

    @Override
    protected void initMain(Bundle savedInstanceState) {
        setContentView(R.layout.act_pet_main);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and no duplicate is stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.pet_main_content, new PetNewFragment()).commit();
        }
    }
}
