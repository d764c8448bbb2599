/*
 * Binds the search-results activity's app bar, toolbar, title and ad view, and routes clicks on
 * the close view to its close method. unbind nulls those fields and detaches the listener, and
 * throws if called twice.
 */
package dallatia.esmaulhusna.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;

public class SearchResultsForBenefitsOfRecitingActivity_ViewBinding implements Unbinder {
    private SearchResultsForBenefitsOfRecitingActivity target;

    private View closeView;

    public SearchResultsForBenefitsOfRecitingActivity_ViewBinding(final SearchResultsForBenefitsOfRecitingActivity target, View source) {
        this.target = target;

        View view;
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
        // The close view is bound only for its click, so it is not cast or stored in the activity,
        // just kept here for unbind.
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
        SearchResultsForBenefitsOfRecitingActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of touching the released
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBarLayout = null;
        target.toolbar = null;
        target.title = null;
        target.adView = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
