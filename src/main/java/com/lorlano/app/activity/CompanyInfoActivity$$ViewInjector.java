/*
 * Binds the views of a CompanyInfoActivity layout to that activity's fields, sends taps on five
 * rows to its onClick method, and clears the fields again. inject looks up each id in the given
 * source through the Finder, casts the view to the field's widget type and assigns it. reset sets
 * the same 23 view fields to null. The five click rows are not stored in fields, so reset does not
 * touch them and their listeners stay attached. inject depends on the layout already existing,
 * which is why the activity calls setContentView before it.
 */
package com.lorlano.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlano.app.R;

public class CompanyInfoActivity$$ViewInjector {
    /**
     * A single local view variable is reused for every lookup. Each cast assumes the element in
     * the layout has the field's widget type, so changing an element's type in the XML without
     * changing the field fails here with a ClassCastException. The quoted description names the
     * field or method in the Finder's error when a required id is missing from the layout.
     */
    public static void inject(ButterKnife.Finder finder, final com.lorlano.app.activity.CompanyInfoActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
        target.textViewTitle = (TextView)view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = (ImageView)view;
        view = finder.findRequiredView(source, R.id.name, "field 'tvname'");
        target.tvname = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_attention, "field 'tvAttention'");
        target.tvAttention = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_fans, "field 'tvFans'");
        target.tvFans = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_pics, "field 'tvPics'");
        target.tvPics = (TextView)view;
        view = finder.findRequiredView(source, R.id.coup_check, "field 'coupCheck'");
        target.coupCheck = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.coupon_check, "field 'couponCheck'");
        target.couponCheck = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.poster_check, "field 'posterCheck'");
        target.posterCheck = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.prize_check, "field 'prizeCheck'");
        target.prizeCheck = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.bargain_check, "field 'bargainCheck'");
        target.bargainCheck = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.new_benefits_ll, "field 'newBenefitsCheck'");
        target.newBenefitsCheck = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.spike_check_ll, "field 'spikeCheck'");
        target.spikeCheck = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.turnover_ll, "field 'turnoverLL'");
        target.turnoverLL = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.order_LL, "field 'orderLL'");
        target.orderLL = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.order_member_LL, "field 'orderAppLL'");
        target.orderAppLL = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.member_dj, "field 'memberLL'");
        target.memberLL = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.coup_check1, "field 'coupCheck1LL'");
        target.coupCheck1LL = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.shop_turnover_tv, "field 'turnoverTv'");
        target.turnoverTv = (TextView)view;
        view = finder.findRequiredView(source, R.id.shop_num_tv, "field 'numberTv'");
        target.numberTv = (TextView)view;
        view = finder.findRequiredView(source, R.id.shop_member_tv, "field 'memberTv'");
        target.memberTv = (TextView)view;
        view = finder.findRequiredView(source, R.id.store_order_ll, "field 'storeOrderLL'");
        target.storeOrderLL = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.store_group_ll, "field 'storeGroupLL'");
        target.storeGroupLL = (LinearLayout)view;
        // Each of the five rows (ll_baseinfo, ll_servitem, ll_addr, ll_companbbs, ll_sharecomp)
        // gets its own DebouncingOnClickListener. This listener passes only the first of several
        // quick taps through to doClick, so a double tap does not open the same screen twice.
        view = finder.findRequiredView(source, R.id.ll_baseinfo, "method 'onClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              // target is final so that the anonymous listener can capture it. Passing the clicked
              // view lets the single onClick method tell the five rows apart by id.
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.ll_servitem, "method 'onClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.ll_addr, "method 'onClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.ll_companbbs, "method 'onClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.ll_sharecomp, "method 'onClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
    }

    /**
     * Only fields are reset here. Calling reset after inject leaves the activity with null view
     * references, so any later access to those fields throws.
     */
    public static void reset(com.lorlano.app.activity.CompanyInfoActivity target) {
        target.textViewTitle = null;
        target.avatar = null;
        target.tvname = null;
        target.tvAttention = null;
        target.tvFans = null;
        target.tvPics = null;
        target.coupCheck = null;
        target.couponCheck = null;
        target.posterCheck = null;
        target.prizeCheck = null;
        target.bargainCheck = null;
        target.newBenefitsCheck = null;
        target.spikeCheck = null;
        target.turnoverLL = null;
        target.orderLL = null;
        target.orderAppLL = null;
        target.memberLL = null;
        target.coupCheck1LL = null;
        target.turnoverTv = null;
        target.numberTv = null;
        target.memberTv = null;
        target.storeOrderLL = null;
        target.storeGroupLL = null;
    }
}
