/*
 * Connects MenuActivity's annotated fields and its close button to views found in the source view,
 * and undoes that in unbind. Each lookup is required, so a missing id fails during binding.
 * Because unbind nulls the target's fields, the activity must not use them afterwards.
 */
package dallatia.esmaulhusna.features.menu;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Binds the menu's four required views and the close click handler.
 */
public class MenuActivity_ViewBinding implements Unbinder {
    private MenuActivity target;
    /**
     * Held only so unbind can remove the close listener.
     */
    private View closeView;

    public MenuActivity_ViewBinding(final MenuActivity target, View source) {
        this.target = target;
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.cardVd = Utils.findRequiredViewAsType(source, R.id.promo_app_card_vd, "field 'cardVd'", CardView.class);
        target.cardGs = Utils.findRequiredViewAsType(source, R.id.promo_app_card_gs, "field 'cardGs'", CardView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        closeView = view;
        // Debounced, so repeated taps call close once until the main thread resets the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.close();
            }
        });
    }

    /**
     * Only one call is valid: after the first call closeView is null, and a second call would
     * dereference it.
     */
    @Override
    public void unbind() {
        target.appBarLayout = null;
        target.toolbar = null;
        target.cardVd = null;
        target.cardGs = null;
        closeView.setOnClickListener(null);
        closeView = null;
        target = null;
    }

}
