package dallatia.esmaulhusna.activity;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;

/**
 * Butter knife view binding class.
 */

public class DhikrActivity_ViewBinding implements Unbinder {

  private DhikrActivity target;

  /**
   * Each view that gets a click listener is also kept in its own field here, next to target.
   */
  private View mainLayoutView;
  private View minusView;
  private View resetView;
  private View closeView;

  public DhikrActivity_ViewBinding(DhikrActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = b_2.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.dhikrName = b_2.a(source, R.id.dhikr_name, "field 'dhikrName'", TextView.class);
    target.tvCounter = b_2.a(source, R.id.counter, "field 'tvCounter'", AppCompatTextView.class);
    target.tvCounterClone = b_2.a(source, R.id.counter_clone, "field 'tvCounterClone'",
        TextView.class);
    target.buttonsLayout = b_2.a(source, R.id.buttons_layout, "field 'buttonsLayout'",
        LinearLayout.class);
    target.adView = b_2.a(source, R.id.ad_view, "field 'adView'", AdView.class);
    // Taps on main_layout call increaseCounter(). The minus, reset and close views each call their
    // own target method below.
    view = b_2.a(source, R.id.main_layout, "method 'increaseCounter'");
    mainLayoutView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.increaseCounter();
      }
    });
    view = b_2.a(source, R.id.minus, "method 'minus'");
    minusView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.minus();
      }
    });
    view = b_2.a(source, R.id.reset, "method 'reset'");
    resetView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.reset();
      }
    });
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
