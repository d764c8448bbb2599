package dallatia.esmaulhusna.features.details;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;

import q1.b_2;
import q1.c_2;

/**
 * Binds the app bar, toolbar and ad view, and wires the close view. A click calls close(), which
 * goes through DetailsActivity.onBackPressed.
 */
public class DetailsActivity_ViewBinding implements Unbinder {
  private DetailsActivity target;

  private View closeView;

  public DetailsActivity_ViewBinding(final DetailsActivity target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = c_2.c(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = c_2.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = c_2.c(source, R.id.ad_view, "field 'adView'", AdView.class);
    view = c_2.b(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clicked) {
        target.close();
      }
    });
  }
}
