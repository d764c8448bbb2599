/*
 * Connects DetailsActivity's view fields and close button to the inflated layout, and undoes this
 * in unbind. The constructor finds each id under the source view, throwing if it is missing or has
 * the wrong type. It also sets a debounced click listener that calls close. unbind clears the
 * fields and the listener.
 */
package dallatia.esmaulhusna.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;

/**
 * Butter knife view binding class.
 */

public class DetailsActivity_ViewBinding implements Unbinder {

  private DetailsActivity target;

  private View closeView;

  public DetailsActivity_ViewBinding(DetailsActivity target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    // Debounced, so repeated taps in quick succession may not each reach close.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    DetailsActivity target = this.target;
    // target is nulled below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.toolbar = null;
    target.adView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
