/*
 * Binds the sixteen views of PetDetailFrag's layout into its fields on inject and nulls every one
 * on reset. Each lookup throws if its id is missing from the source, so the layout must contain
 * all sixteen, and the quoted text names the field in that error. The casts must match the
 * layout's view classes: three NoScrollListViews, six TextViews and seven LinearLayouts.
 */
package com.lorlano.newapp.fragment.petdetailfrag;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlano.app.R;
import com.lorlano.app.noscrollview.NoScrollListView;

/**
 * View binding for {@link PetDetailFrag}.
 */
public class PetDetailFrag$$ViewInjector {
  /**
   * Runs when the fragment calls ButterKnife.inject with its inflated root as source. A layout
   * view of the wrong class fails here with a ClassCastException rather than later, when the field
   * is first used.
   */
  public static void inject(ButterKnife.Finder finder, final PetDetailFrag target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (NoScrollListView)view;
    view = finder.findRequiredView(source, R.id.typeTv, "field 'typeTv'");
    target.typeTv = (TextView)view;
    view = finder.findRequiredView(source, R.id.typell, "field 'typell'");
    target.typell = (LinearLayout)view;
    view = finder.findRequiredView(source, R.id.chipTv, "field 'chipTv'");
    target.chipTv = (TextView)view;
    view = finder.findRequiredView(source, R.id.chipll, "field 'chipll'");
    target.chipll = (LinearLayout)view;
    view = finder.findRequiredView(source, R.id.sexTv, "field 'sexTv'");
    target.sexTv = (TextView)view;
    view = finder.findRequiredView(source, R.id.birTv, "field 'birTv'");
    target.birTv = (TextView)view;
    view = finder.findRequiredView(source, R.id.sexll, "field 'sexll'");
    target.sexll = (LinearLayout)view;
    view = finder.findRequiredView(source, R.id.ymLv, "field 'ymLv'");
    target.ymLv = (NoScrollListView)view;
    view = finder.findRequiredView(source, R.id.yimiaoll, "field 'yimiaoll'");
    target.yimiaoll = (LinearLayout)view;
    view = finder.findRequiredView(source, R.id.qcLv, "field 'qcLv'");
    target.qcLv = (NoScrollListView)view;
    view = finder.findRequiredView(source, R.id.qcLl, "field 'qcLl'");
    target.qcLl = (LinearLayout)view;
    view = finder.findRequiredView(source, R.id.fachipTv, "field 'fachipTv'");
    target.fachipTv = (TextView)view;
    view = finder.findRequiredView(source, R.id.faRl, "field 'faRl'");
    target.faRl = (LinearLayout)view;
    view = finder.findRequiredView(source, R.id.mochipTv, "field 'mochipTv'");
    target.mochipTv = (TextView)view;
    view = finder.findRequiredView(source, R.id.moRl, "field 'moRl'");
    target.moRl = (LinearLayout)view;
  }

  /**
   * Runs from onDestroyView so the fragment keeps no references to the destroyed view hierarchy.
   * Any use of these fields after that point sees null until the next inject.
   */
  public static void reset(PetDetailFrag target) {
    target.listview = null;
    target.typeTv = null;
    target.typell = null;
    target.chipTv = null;
    target.chipll = null;
    target.sexTv = null;
    target.birTv = null;
    target.sexll = null;
    target.ymLv = null;
    target.yimiaoll = null;
    target.qcLv = null;
    target.qcLl = null;
    target.fachipTv = null;
    target.faRl = null;
    target.mochipTv = null;
    target.moRl = null;
  }
}
