/*
 * Binds the views of NewAddPetActivity's layout to that activity's fields, and clears those fields
 * again. inject looks up each view id through the ButterKnife Finder on the given source and casts
 * the view to the field's declared type. findRequiredView gets a field description for its error
 * message, so a missing id fails during inject and never later as a null field. reset nulls the
 * same fields so the activity stops holding the view objects. inject only works after the
 * activity's content view is set, because every lookup searches the source's view hierarchy.
 */
package com.lorlano.app.activity.games;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlano.app.R;

/**
 * Holds only static helpers. It writes the target's fields directly, so those fields must not be
 * private and the class must stay in the activity's package.
 */
public class NewAddPetActivity$$ViewInjector {
    /**
     * Each cast assumes the layout declares that id with a compatible class. For example,
     * R.id.header_right must be a TextView or a subclass, or the cast throws ClassCastException.
     * Assignment order does not matter, because every lookup is independent.
     */
    public static void inject(ButterKnife.Finder finder, final com.lorlano.app.activity.games.NewAddPetActivity target, Object source) {
        View view;
        // The one local view is reused for every lookup. Each pair of lines finds one id and
        // stores it in its field before the next lookup overwrites the local.
        view = finder.findRequiredView(source, R.id.header_left, "field 'headerLeft'");
        target.headerLeft = (ImageView) view;
        view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
        target.headerTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.header_right, "field 'headerRight'");
        target.headerRight = (TextView) view;
        view = finder.findRequiredView(source, R.id.petname_editor, "field 'petnameEditor'");
        target.petnameEditor = (EditText) view;
        view = finder.findRequiredView(source, R.id.petname_layout, "field 'petnameLayout'");
        target.petnameLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.male_check, "field 'maleCheck'");
        target.maleCheck = (ImageView) view;
        view = finder.findRequiredView(source, R.id.female_check, "field 'femaleCheck'");
        target.femaleCheck = (ImageView) view;
        view = finder.findRequiredView(source, R.id.petsex_layout, "field 'petsexLayout'");
        target.petsexLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.petchip_editor, "field 'petchipEditor'");
        target.petchipEditor = (EditText) view;
        view = finder.findRequiredView(source, R.id.cardcheck_iv, "field 'cardcheckIv'");
        target.cardcheckIv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.petchip_layout, "field 'petchipLayout'");
        target.petchipLayout = (LinearLayout) view;
        // fathChip and mothChip are bound as LinearLayouts; the form itself sends no chip numbers
        // from them.
        view = finder.findRequiredView(source, R.id.fathChip, "field 'fathChip'");
        target.fathChip = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.mothChip, "field 'mothChip'");
        target.mothChip = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.type_dog_check, "field 'typeDogCheck'");
        target.typeDogCheck = (ImageView) view;
        view = finder.findRequiredView(source, R.id.type_cat_check, "field 'typeCatCheck'");
        target.typeCatCheck = (ImageView) view;
        view = finder.findRequiredView(source, R.id.type_other_check, "field 'typeOtherCheck'");
        target.typeOtherCheck = (ImageView) view;
        view = finder.findRequiredView(source, R.id.pettype_layout, "field 'pettypeLayout'");
        target.pettypeLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.petkindTv, "field 'petkindTv'");
        target.petkindTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.petkindll, "field 'petkindll'");
        target.petkindll = (LinearLayout) view;
        // The id petbirthday goes to the field birthdayView, so the id and the field name differ.
        // The description string names the field, and that is what an error would report.
        view = finder.findRequiredView(source, R.id.petbirthday, "field 'birthdayView'");
        target.birthdayView = (TextView) view;
        view = finder.findRequiredView(source, R.id.pet_convincine_day_tv, "field 'petConvincView'");
        target.petConvincView = (TextView) view;
        view = finder.findRequiredView(source, R.id.pet_rabies_vaccine_day_tv, "field 'petRabiesVaccineView'");
        target.petRabiesVaccineView = (TextView) view;
        view = finder.findRequiredView(source, R.id.pet_twdeworm_day_tv, "field 'petTwdewormView'");
        target.petTwdewormView = (TextView) view;
        view = finder.findRequiredView(source, R.id.pet_tndeworm_day_tv, "field 'petTndewormView'");
        target.petTndewormView = (TextView) view;
        view = finder.findRequiredView(source, R.id.pet_bathe_day_tv, "field 'petBatheView'");
        target.petBatheView = (TextView) view;
        view = finder.findRequiredView(source, R.id.selling, "field 'selling'");
        target.selling = (ImageView) view;
        view = finder.findRequiredView(source, R.id.sellingLL, "field 'sellingLL'");
        target.sellingLL = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.nosell, "field 'nosell'");
        target.nosell = (ImageView) view;
        view = finder.findRequiredView(source, R.id.selldone, "field 'selldone'");
        target.selldone = (ImageView) view;
        view = finder.findRequiredView(source, R.id.selldonell, "field 'selldonell'");
        target.selldonell = (LinearLayout) view;
        // cxbTime and save are the last required views. The activity also looks up R.id.save
        // separately as saveView and puts its click listener on that reference.
        view = finder.findRequiredView(source, R.id.cxb_time, "field 'cxbTime'");
        target.cxbTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.save, "field 'save'");
        target.save = (TextView) view;
    }

    /**
     * Nulls exactly the fields that inject sets, in the same order. It only clears references and
     * leaves any listeners the activity attached to these views in place.
     */
    public static void reset(com.lorlano.app.activity.games.NewAddPetActivity target) {
        target.headerLeft = null;
        target.headerTitle = null;
        target.headerRight = null;
        target.petnameEditor = null;
        target.petnameLayout = null;
        target.maleCheck = null;
        target.femaleCheck = null;
        target.petsexLayout = null;
        target.petchipEditor = null;
        target.cardcheckIv = null;
        target.petchipLayout = null;
        target.fathChip = null;
        target.mothChip = null;
        target.typeDogCheck = null;
        target.typeCatCheck = null;
        target.typeOtherCheck = null;
        target.pettypeLayout = null;
        target.petkindTv = null;
        target.petkindll = null;
        target.birthdayView = null;
        target.petConvincView = null;
        target.petRabiesVaccineView = null;
        target.petTwdewormView = null;
        target.petTndewormView = null;
        target.petBatheView = null;
        target.selling = null;
        target.sellingLL = null;
        target.nosell = null;
        target.selldone = null;
        target.selldonell = null;
        target.cxbTime = null;
        target.save = null;
    }
}
