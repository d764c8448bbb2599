/*
 * Fills MainActivity's toolbar, list, floating button and ad view fields by resource id from a
 * root view, and nulls them again on unbind. The activity reference is kept so that unbind can
 * reach the same fields.
 */
package dallatia.esmaulhusna;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity activity;

    public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
        activity = mainActivity;

        // findRequiredViewAsType fails when the id is missing or the view is of another type, and
        // the quoted field name appears in that error.
        mainActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        mainActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        mainActivity.fabTest = Utils.findRequiredViewAsType(view, R.id.fab_test, "field 'fabTest'", FloatingActionButton.class);
        mainActivity.adView = Utils.findRequiredViewAsType(view, R.id.ad_view, "field 'adView'", AdView.class);
    }

    @Override
    public void unbind() {
        activity.toolbar = null;
        activity.recyclerView = null;
        activity.fabTest = null;
        activity.adView = null;
        // Dropping the reference last lets the fields above be cleared first.
        activity = null;
    }
}
