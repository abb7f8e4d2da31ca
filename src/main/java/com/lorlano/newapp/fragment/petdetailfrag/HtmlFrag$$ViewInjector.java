/*
 * Binds the two views of HtmlFrag's layout into its fields on inject and clears them on reset.
 * Each lookup throws if its id is absent from the source, and the quoted text names the field in
 * that error.
 */
package com.lorlano.newapp.fragment.petdetailfrag;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorlano.app.R;

/**
 * View binding for {@link HtmlFrag}.
 */
public class HtmlFrag$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HtmlFrag target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hl_wbv, "field 'hlWbv'");
    target.hlWbv = (WebView)view;
    view = finder.findRequiredView(source, com.lorlano.app.R.id.image, "field 'image'");
    target.image = (ImageView)view;
  }

  public static void reset(HtmlFrag target) {
    target.hlWbv = null;
    target.image = null;
  }
}
