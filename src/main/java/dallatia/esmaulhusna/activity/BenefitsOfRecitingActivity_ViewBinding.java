/*
 * Fills five view fields of BenefitsOfRecitingActivity by id and routes clicks on the close view
 * to the activity's close method through a debouncing listener. unbind nulls those fields,
 * detaches the listener and drops both references, and the close view is kept in a field so it can
 * be reached then.
 */
package dallatia.esmaulhusna.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class BenefitsOfRecitingActivity_ViewBinding implements Unbinder {

    private BenefitsOfRecitingActivity activity;
    private View closeButton;

    public BenefitsOfRecitingActivity_ViewBinding(final BenefitsOfRecitingActivity activity, View view) {
        this.activity = activity;

        activity.appBarLayout = Utils.findRequiredViewAsType(view, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.adView = Utils.findRequiredViewAsType(view, R.id.ad_view, "field 'adView'", AdView.class);
        activity.searchingLayout = Utils.findRequiredViewAsType(view, R.id.searching_layout, "field 'searchingLayout'", LinearLayout.class);
        activity.searchingProgressBar = Utils.findRequiredViewAsType(view, R.id.searching_progressbar, "field 'searchingProgressBar'", MaterialProgressBar.class);

        // Fails if the layout lacks the close id, naming the bound method in the error.
        closeButton = Utils.findRequiredView(view, R.id.close, "method 'close'");

        // The debouncing listener ignores clicks that follow too soon after the first one, so a
        // quick double tap calls close once.
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.close();
            }
        });
    }

    @Override
    public void unbind() {
        BenefitsOfRecitingActivity activity = this.activity;
        // A second unbind throws here, so each binding can be cleared only once.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.appBarLayout = null;
        activity.toolbar = null;
        activity.adView = null;
        activity.searchingLayout = null;
        activity.searchingProgressBar = null;

        // Removing the listener releases the captured activity, which the anonymous listener holds
        // through the final parameter.
        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
