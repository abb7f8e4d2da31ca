/*
 * Shows a fixed layout of seven rows, rll_1 through rll_7. initView attaches a click listener to
 * each row, and every listener calls T.showShort with the same text. loadData is empty, so nothing
 * is requested from a server and no state is kept apart from the inflated view.
 */
package com.lorlano.app.fragment.ptc;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.lorlano.app.R;
import com.lorlano.app.fragment.base.BaseMallFragment;
import com.lorlano.app.utils.T;

@SuppressLint("InflateParams")
public class PTCToAuctionFragment extends BaseMallFragment {
	private View view;

	/**
	 * Left empty because this screen fetches nothing. All its setup happens in initView.
	 */
	@Override
	protected void loadData() {
	}

	@Override
	protected View initView() {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.act_auction_tomorry,
				null);

		// Each of the seven listeners is identical. If any of these ids were missing from the
		// layout, findViewById would return null and setOnClickListener would throw.
		view.findViewById(R.id.rll_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				T.showShort(getActivity(), "敬请期待");
			}
		});

		view.findViewById(R.id.rll_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				T.showShort(getActivity(), "敬请期待");
			}
		});

		view.findViewById(R.id.rll_3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				T.showShort(getActivity(), "敬请期待");
			}
		});

		view.findViewById(R.id.rll_4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				T.showShort(getActivity(), "敬请期待");
			}
		});

		view.findViewById(R.id.rll_5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				T.showShort(getActivity(), "敬请期待");
			}
		});

		view.findViewById(R.id.rll_6).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				T.showShort(getActivity(), "敬请期待");
			}
		});

		view.findViewById(R.id.rll_7).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				T.showShort(getActivity(), "敬请期待");
			}
		});

		return view;
	}
}
