/*
 * Wires the listen screen's views into fields of ListenAsmaulHusnaActivity and sends three clicks
 * to its togglePlay, stop and close methods. The constructor does every lookup against the given
 * source view, and each lookup is required, so a missing id fails at bind time with the quoted
 * description in its message. The three clickable views are kept in fields so unbind can detach
 * their listeners and drop the activity reference.
 */
package dallatia.esmaulhusna.features.listen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;

public class ListenAsmaulHusnaActivity_ViewBinding implements Unbinder {
    private ListenAsmaulHusnaActivity target;
    /**
     * Held only so unbind can clear this view's listener; it is null after unbind.
     */
    private View playPauseView;
    private View stopView;
    private View closeView;

    public ListenAsmaulHusnaActivity_ViewBinding(final ListenAsmaulHusnaActivity target, View source) {
        this.target = target;
        target.sceneFrame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'sceneFrame'", FrameLayout.class);
        target.listenNameCard = Utils.findRequiredViewAsType(source, R.id.listen_name_card, "field 'listenNameCard'", LinearLayout.class);
        target.tvCredit = Utils.findRequiredViewAsType(source, R.id.credit, "field 'tvCredit'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'tvSubtitle'", TextView.class);
        target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.buttons_layout, "field 'buttonsLayout'", RelativeLayout.class);
        View view;
        // One lookup serves both the btnPlayPause field and the click target, which is why the
        // description names both.
        view = Utils.findRequiredView(source, R.id.play_pause, "field 'btnPlayPause' and method 'togglePlay'");
        target.btnPlayPause = Utils.castView(view, R.id.play_pause, "field 'btnPlayPause'", ImageView.class);
        playPauseView = view;
        // The debouncing listener ignores further clicks on any bound view until a reset posted to
        // the main thread has run, so a quick double tap calls togglePlay once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.togglePlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.stop, "field 'btnStop' and method 'stop'");
        target.btnStop = Utils.castView(view, R.id.stop, "field 'btnStop'", ImageView.class);
        stopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.stop();
            }
        });
        target.ivStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'ivStart'", ImageView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
        target.details = Utils.findRequiredViewAsType(source, R.id.details, "field 'details'", RelativeLayout.class);
        target.tvArabic = Utils.findRequiredViewAsType(source, R.id.arabic, "field 'tvArabic'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
        target.tvMeaning = Utils.findRequiredViewAsType(source, R.id.meaning, "field 'tvMeaning'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'tvNumber'", TextView.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
        // Close has no field on the activity, so this view is reachable only through closeView.
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.close();
            }
        });
    }

    /**
     * Listeners are cleared before the references are dropped, so a later click cannot reach the
     * released activity. Only one call is valid, because a second call would dereference the views
     * this method has already set to null.
     */
    @Override
    public void unbind() {
        playPauseView.setOnClickListener(null);
        stopView.setOnClickListener(null);
        closeView.setOnClickListener(null);
        playPauseView = null;
        stopView = null;
        closeView = null;
        target = null;
    }

}
