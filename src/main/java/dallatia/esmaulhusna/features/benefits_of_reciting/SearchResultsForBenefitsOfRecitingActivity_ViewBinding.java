/*
 * Wires the activity's ButterKnife views and its close button. The constructor looks up the app
 * bar, toolbar, title and ad view, and fails if any id is missing. It also routes close-button
 * clicks to the activity's close method. unbind reverses this work and expects the constructor to
 * have run first.
 */
package dallatia.esmaulhusna.features.benefits_of_reciting;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;

public class SearchResultsForBenefitsOfRecitingActivity_ViewBinding implements Unbinder {

    private SearchResultsForBenefitsOfRecitingActivity target;
    private View closeButton;

    public SearchResultsForBenefitsOfRecitingActivity_ViewBinding(SearchResultsForBenefitsOfRecitingActivity target, View view) {
        this.target = target;
        target.appBarLayout = Utils.findRequiredViewAsType(view, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        target.adView = Utils.findRequiredViewAsType(view, R.id.ad_view, "field 'adView'", AdView.class);
        closeButton = Utils.findRequiredView(view, R.id.close, "method 'close'");
        // DebouncingOnClickListener drops rapid repeated clicks, so close runs once per burst of
        // taps.
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        SearchResultsForBenefitsOfRecitingActivity target = this.target;
        // A second call finds target null and returns, so repeated unbind calls do nothing.
        if (target == null)
            return;
        this.target = null;
        target.appBarLayout = null;
        target.toolbar = null;
        target.title = null;
        target.adView = null;
        // Removing the listener stops the button from keeping a reference to the activity.
        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
