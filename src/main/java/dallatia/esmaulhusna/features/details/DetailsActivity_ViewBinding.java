/*
 * Wires DetailsActivity's three bound fields and its close handler to views found by id in a
 * source view, and undoes all of that on unbind.
 */
package dallatia.esmaulhusna.features.details;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DetailsActivity_ViewBinding implements Unbinder {
  private DetailsActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View closeView;

  public DetailsActivity_ViewBinding(final DetailsActivity target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
    // Required like the fields; ButterKnife throws if the close id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, so a fast double tap calls close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    target.appBarLayout = null;
    target.toolbar = null;
    target.adView = null;
    // The listener is removed before the reference is dropped, so the close view no longer calls
    // into the activity after unbind.
    closeView.setOnClickListener(null);
    closeView = null;
    target = null;
  }
}
