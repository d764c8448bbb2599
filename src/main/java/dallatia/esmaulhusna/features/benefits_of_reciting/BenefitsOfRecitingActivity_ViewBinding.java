/*
 * Connects BenefitsOfRecitingActivity's annotated fields to views found under a given root and
 * wires the close view's clicks to the activity's close(). The constructor performs all lookups at
 * once, and unbind reverses them by clearing the fields and the click listener.
 */
package dallatia.esmaulhusna.features.benefits_of_reciting;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class BenefitsOfRecitingActivity_ViewBinding implements Unbinder {
    private BenefitsOfRecitingActivity target;

    private View closeView;

    /**
     * Each required lookup throws if the id is missing or the view has another type, naming the
     * field or method in the message.
     */
    public BenefitsOfRecitingActivity_ViewBinding(final BenefitsOfRecitingActivity target, View source) {
        this.target = target;

        View view;
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
        target.searchingLayout = Utils.findRequiredViewAsType(source, R.id.searching_layout, "field 'searchingLayout'", LinearLayout.class);
        target.searchingProgressBar = Utils.findRequiredViewAsType(source, R.id.searching_progressbar, "field 'searchingProgressBar'", MaterialProgressBar.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        closeView = view;
        // The debouncing listener drops rapid repeat clicks, so close() is not triggered several
        // times by one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.close();
            }
        });
    }

    /**
     * Clearing target first makes a second unbind return early; the fields are nulled and the
     * close listener removed so the views no longer reference the activity.
     */
    @Override
    public void unbind() {
        BenefitsOfRecitingActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.appBarLayout = null;
        target.toolbar = null;
        target.adView = null;
        target.searchingLayout = null;
        target.searchingProgressBar = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
