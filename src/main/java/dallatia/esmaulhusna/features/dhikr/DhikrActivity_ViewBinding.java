/*
 * Connects DhikrActivity to its layout. The constructor looks up six views under the given root
 * and assigns them to the activity's fields. It then attaches debounced click listeners that
 * forward taps on four views to increaseCounter, minus, reset and close. unbind reverses this and
 * can run only once, because it clears target, which marks the binding as released.
 */
package dallatia.esmaulhusna.features.dhikr;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;

public class DhikrActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind sets it to null and treats a null value as already released.
     */
    private DhikrActivity target;

    /**
     * Kept so unbind can detach the listeners set on these views.
     */
    private View viewMainLayout;
    private View viewMinus;
    private View viewReset;
    private View viewClose;

    public DhikrActivity_ViewBinding(final DhikrActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the view is missing or has
        // another type, so a layout change surfaces at bind time.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.dhikrName = Utils.findRequiredViewAsType(source, R.id.dhikr_name, "field 'dhikrName'", TextView.class);
        target.tvCounter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'tvCounter'", AppCompatTextView.class);
        target.tvCounterClone = Utils.findRequiredViewAsType(source, R.id.counter_clone, "field 'tvCounterClone'", TextView.class);
        target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.buttons_layout, "field 'buttonsLayout'", LinearLayout.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);

        viewMainLayout = Utils.findRequiredView(source, R.id.main_layout, "method 'increaseCounter'");
        // After each click the debouncing listener ignores further debounced clicks until a
        // runnable it posts to the view has run, so two taps in the same frame count once.
        viewMainLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.increaseCounter();
            }
        });

        viewMinus = Utils.findRequiredView(source, R.id.minus, "method 'minus'");
        viewMinus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.minus();
            }
        });

        viewReset = Utils.findRequiredView(source, R.id.reset, "method 'reset'");
        viewReset.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reset();
            }
        });

        viewClose = Utils.findRequiredView(source, R.id.close, "method 'close'");
        viewClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        DhikrActivity t = target;
        // A second unbind ends here with an exception instead of dereferencing cleared fields.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        t.toolbar = null;
        t.dhikrName = null;
        t.tvCounter = null;
        t.tvCounterClone = null;
        t.buttonsLayout = null;
        t.adView = null;

        // Listeners are removed before the references are dropped so the views no longer hold
        // callbacks into the activity.
        viewMainLayout.setOnClickListener(null);
        viewMainLayout = null;
        viewMinus.setOnClickListener(null);
        viewMinus = null;
        viewReset.setOnClickListener(null);
        viewReset = null;
        viewClose.setOnClickListener(null);
        viewClose = null;

        target = null;
    }
}
