/*
 * Connects a NumberTestActivity to the views of its layout and to their clicks. The constructor
 * looks up each required id under the given root, casts it to the field's type and stores it in
 * the activity. For the eight clickable views it also sets a DebouncingOnClickListener that calls
 * the matching activity method, and keeps the view in a private field. unbind reverses this once:
 * it nulls every bound field in the activity, then detaches those eight listeners, and a second
 * call throws.
 */
package dallatia.esmaulhusna.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;

public class NumberTestActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses the null value to detect that the
     * bindings were already cleared.
     */
    private NumberTestActivity target;

    /**
     * This and the other seven View fields below hold the clickable views only so that unbind can
     * remove their listeners; the activity gets its own typed references through castView.
     */
    private View closeView;

    private View scoreView;

    private View optionAView;

    private View optionBView;

    private View optionCView;

    private View optionDView;

    private View nextView;

    private View testAgainView;

    /**
     * ButterKnife's findRequiredView throws when an id is missing from source, so every view
     * listed here must exist in the layout; the quoted description only feeds that error message.
     */
    public NumberTestActivity_ViewBinding(final NumberTestActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The close view is looked up once as a plain View, then cast for the field and reused for
        // the listener, because it is both a bound field and a click target.
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageButton.class);
        closeView = view;
        // The anonymous listener captures the final target parameter, so it holds the activity
        // until unbind clears it. DebouncingOnClickListener drops a repeat click that arrives
        // before the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.score, "field 'tvScore' and method 'score'");
        target.tvScore = Utils.castView(view, R.id.score, "field 'tvScore'", TextView.class);
        scoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.score();
            }
        });
        target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
        view = Utils.findRequiredView(source, R.id.option_a, "field 'optionA' and method 'optionA'");
        target.optionA = Utils.castView(view, R.id.option_a, "field 'optionA'", TextView.class);
        optionAView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.optionA();
            }
        });
        view = Utils.findRequiredView(source, R.id.option_b, "field 'optionB' and method 'optionB'");
        target.optionB = Utils.castView(view, R.id.option_b, "field 'optionB'", TextView.class);
        optionBView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.optionB();
            }
        });
        view = Utils.findRequiredView(source, R.id.option_c, "field 'optionC' and method 'optionC'");
        target.optionC = Utils.castView(view, R.id.option_c, "field 'optionC'", TextView.class);
        optionCView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.optionC();
            }
        });
        view = Utils.findRequiredView(source, R.id.option_d, "field 'optionD' and method 'optionD'");
        target.optionD = Utils.castView(view, R.id.option_d, "field 'optionD'", TextView.class);
        optionDView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.optionD();
            }
        });
        view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'next'");
        target.next = Utils.castView(view, R.id.next, "field 'next'", ImageButton.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
        // The four line views are bound as plain View with no cast, so any view type in the layout
        // is accepted.
        target.line1 = Utils.findRequiredView(source, R.id.line_1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.line_2, "field 'line2'");
        target.line3 = Utils.findRequiredView(source, R.id.line_3, "field 'line3'");
        target.line4 = Utils.findRequiredView(source, R.id.line_4, "field 'line4'");
        view = Utils.findRequiredView(source, R.id.test_again, "field 'btnTestAgain' and method 'testAgain'");
        target.btnTestAgain = Utils.castView(view, R.id.test_again, "field 'btnTestAgain'", Button.class);
        testAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.testAgain();
            }
        });
        target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", ImageView.class);
        target.tvQuestionNumber = Utils.findRequiredViewAsType(source, R.id.question_number, "field 'tvQuestionNumber'", TextView.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is cleared before any other step, so a
        // second unbind hits the null check and throws instead of repeating the work.
        NumberTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.close = null;
        target.tvScore = null;
        target.question = null;
        target.optionA = null;
        target.optionB = null;
        target.optionC = null;
        target.optionD = null;
        target.next = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;
        target.line4 = null;
        target.btnTestAgain = null;
        target.star = null;
        target.tvQuestionNumber = null;
        target.adView = null;

        // Listeners are set to null after the fields are cleared. Each anonymous listener refers
        // to the activity, so removing them keeps these views from holding it after unbind.
        closeView.setOnClickListener(null);
        closeView = null;
        scoreView.setOnClickListener(null);
        scoreView = null;
        optionAView.setOnClickListener(null);
        optionAView = null;
        optionBView.setOnClickListener(null);
        optionBView = null;
        optionCView.setOnClickListener(null);
        optionCView = null;
        optionDView.setOnClickListener(null);
        optionDView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        testAgainView.setOnClickListener(null);
        testAgainView = null;
    }
}
