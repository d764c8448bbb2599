/*
 * Connects DhikrActivity's view fields to the inflated layout and routes four views' clicks to its
 * counter and close methods, then undoes both in unbind. Each lookup is required, so a missing id
 * or a view of another type throws during construction. The clicked views are kept in fields only
 * so unbind can remove their listeners. unbind nulls the activity's bound fields and the
 * listeners. It can run once, and a second call throws.
 */
package dallatia.esmaulhusna.activity;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;

/**
 * Butter knife view binding class.
 */

public class DhikrActivity_ViewBinding implements Unbinder {

  private DhikrActivity target;

  private View mainLayoutView;
  private View minusView;
  private View resetView;
  private View closeView;

  public DhikrActivity_ViewBinding(DhikrActivity target, View source) {
    this.target = target;

    View view;
    // Fields are assigned before any listener is set, so every handler finds its views already
    // filled.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.dhikrName = Utils.findRequiredViewAsType(source, R.id.dhikr_name, "field 'dhikrName'", TextView.class);
    target.tvCounter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'tvCounter'", AppCompatTextView.class);
    target.tvCounterClone = Utils.findRequiredViewAsType(source, R.id.counter_clone, "field 'tvCounterClone'",
        TextView.class);
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.buttons_layout, "field 'buttonsLayout'",
        LinearLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.main_layout, "method 'increaseCounter'");
    mainLayoutView = view;
    // Taps anywhere on the main layout count. Debouncing means taps in very quick succession may
    // not each reach increaseCounter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.increaseCounter();
      }
    });
    view = Utils.findRequiredView(source, R.id.minus, "method 'minus'");
    minusView = view;
    // minus itself stops at zero, so this listener never drives the tally below 0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.minus();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset, "method 'reset'");
    resetView = view;
    // Reset only opens a confirmation dialog. The tally changes only when the user confirms.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reset();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    DhikrActivity target = this.target;
    // target is nulled just below, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.dhikrName = null;
    target.tvCounter = null;
    target.tvCounterClone = null;
    target.buttonsLayout = null;
    target.adView = null;

    // Removing each listener before dropping the reference keeps the views from calling back into
    // a released activity.
    mainLayoutView.setOnClickListener(null);
    mainLayoutView = null;
    minusView.setOnClickListener(null);
    minusView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
