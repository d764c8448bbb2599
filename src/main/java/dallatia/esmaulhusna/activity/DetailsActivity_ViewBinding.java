package dallatia.esmaulhusna.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;

/**
 * Butter knife view binding class.
 */

public class DetailsActivity_ViewBinding implements Unbinder {

  private DetailsActivity target;

  private View closeView;

  /**
   * Fills the three bound fields of target from source, then sends clicks on R.id.close to
   * target.close(). The close view is kept in closeView.
   */
  public DetailsActivity_ViewBinding(DetailsActivity target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = b_2.a(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = b_2.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = b_2.a(source, R.id.ad_view, "field 'adView'", AdView.class);
    view = b_2.a(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.close();
      }
    });
  }
}
