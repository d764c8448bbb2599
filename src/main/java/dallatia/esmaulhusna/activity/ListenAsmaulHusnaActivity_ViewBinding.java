/*
 * Connects ListenAsmaulHusnaActivity to its layout: the constructor looks up each view by id in
 * source, stores it in the activity's fields and attaches click listeners that call togglePlay,
 * stop and close. Every lookup uses ButterKnife's required variants, so a missing view or one of
 * the wrong type fails at bind time with a message naming the field. unbind reverses it all: it
 * nulls the fields, detaches the three listeners and drops the target, after which the binding
 * cannot be reused.
 */
package dallatia.esmaulhusna.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;

public class ListenAsmaulHusnaActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private ListenAsmaulHusnaActivity target;

  /**
   * Kept only so unbind can detach the listener that calls togglePlay; stopView and closeView
   * serve the same purpose.
   */
  private View playPauseView;

  private View stopView;

  private View closeView;

  public ListenAsmaulHusnaActivity_ViewBinding(final ListenAsmaulHusnaActivity target, View source) {
    this.target = target;

    View view;
    target.sceneFrame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'sceneFrame'", FrameLayout.class);
    target.listenNameCard = Utils.findRequiredViewAsType(source, R.id.listen_name_card, "field 'listenNameCard'", LinearLayout.class);
    target.tvCredit = Utils.findRequiredViewAsType(source, R.id.credit, "field 'tvCredit'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'tvSubtitle'", TextView.class);
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.buttons_layout, "field 'buttonsLayout'", RelativeLayout.class);
    // Looked up untyped because the same view fills btnPlayPause and receives the click listener;
    // castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.play_pause, "field 'btnPlayPause' and method 'togglePlay'");
    target.btnPlayPause = Utils.castView(view, R.id.play_pause, "field 'btnPlayPause'", ImageView.class);
    playPauseView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until it re-enables
    // itself on the next main-thread pass, so one double tap does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.togglePlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop, "field 'btnStop' and method 'stop'");
    target.btnStop = Utils.castView(view, R.id.stop, "field 'btnStop'", ImageView.class);
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stop();
      }
    });
    target.ivStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'ivStart'", ImageView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.details = Utils.findRequiredViewAsType(source, R.id.details, "field 'details'", RelativeLayout.class);
    target.tvArabic = Utils.findRequiredViewAsType(source, R.id.arabic, "field 'tvArabic'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'tvNumber'", TextView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
    // close has no field, so only the view is kept, for detaching its listener later.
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
    ListenAsmaulHusnaActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sceneFrame = null;
    target.listenNameCard = null;
    target.tvCredit = null;
    target.toolbar = null;
    target.tvSubtitle = null;
    target.buttonsLayout = null;
    target.btnPlayPause = null;
    target.btnStop = null;
    target.ivStart = null;
    target.layout = null;
    target.details = null;
    target.tvArabic = null;
    target.tvName = null;
    target.tvNumber = null;
    target.adView = null;

    // Detaching the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    stopView.setOnClickListener(null);
    stopView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
