/*
 * Connects a NumberTestActivity to its layout: the constructor finds each required view by id,
 * casts it to the field's type and stores it in the activity. For the eight clickable views it
 * also installs a click listener that calls the matching activity method. Those eight views are
 * kept in fields so unbind can detach their listeners and drop the reference to the activity,
 * after which clicks no longer reach it.
 */
package dallatia.esmaulhusna.features.test;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;

public class NumberTestActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views and clicks; unbind sets it to null.
     */
    private NumberTestActivity target;

    /**
     * Views that were given click listeners, kept only so unbind can remove them.
     */
    private View scoreView;

    private View closeView;

    private View optionAView;

    private View optionBView;

    private View optionCView;

    private View optionDView;

    private View nextView;

    private View testAgainView;

    /**
     * view is the root searched for every id. A missing id or a view of the wrong type makes the
     * Utils lookup throw, and the quoted description names the field or method involved; all views
     * are bound here at once.
     */
    public NumberTestActivity_ViewBinding(final NumberTestActivity target, View view) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);

        // The view is looked up once, cast to ImageButton for the field, and the same instance
        // receives the listener.
        View closeSource = Utils.findRequiredView(view, R.id.close, "field 'close' and method 'close'");
        target.close = Utils.castView(closeSource, R.id.close, "field 'close'", ImageButton.class);
        this.closeView = closeSource;
        // DebouncingOnClickListener ignores further clicks until it re-arms on the main thread, so
        // a fast double tap calls the activity method once.
        closeSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });

        // The score view gets a listener like the others; it calls the activity's score method.
        View textViewSource = Utils.findRequiredView(view, R.id.score, "field 'tvScore' and method 'score'");
        target.tvScore = Utils.castView(textViewSource, R.id.score, "field 'tvScore'", TextView.class);
        this.scoreView = textViewSource;
        textViewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.score();
            }
        });

        target.question = Utils.findRequiredViewAsType(view, R.id.question, "field 'question'", TextView.class);

        View textViewASource =
                Utils.findRequiredView(view, R.id.option_a, "field 'optionA' and method 'optionA'");
        target.optionA = Utils.castView(textViewASource, R.id.option_a, "field 'optionA'", TextView.class);
        this.optionAView = textViewASource;
        textViewASource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.optionA();
            }
        });

        View textViewBSource =
                Utils.findRequiredView(view, R.id.option_b, "field 'optionB' and method 'optionB'");
        target.optionB = Utils.castView(textViewBSource, R.id.option_b, "field 'optionB'", TextView.class);
        this.optionBView = textViewBSource;
        textViewBSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.optionB();
            }
        });

        View textViewCSource =
                Utils.findRequiredView(view, R.id.option_c, "field 'optionC' and method 'optionC'");
        target.optionC = Utils.castView(textViewCSource, R.id.option_c, "field 'optionC'", TextView.class);
        this.optionCView = textViewCSource;
        textViewCSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.optionC();
            }
        });

        View textViewDSource =
                Utils.findRequiredView(view, R.id.option_d, "field 'optionD' and method 'optionD'");
        target.optionD = Utils.castView(textViewDSource, R.id.option_d, "field 'optionD'", TextView.class);
        this.optionDView = textViewDSource;
        textViewDSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.optionD();
            }
        });

        View imageButtonSource =
                Utils.findRequiredView(view, R.id.next, "field 'next' and method 'next'");
        target.next = Utils.castView(imageButtonSource, R.id.next, "field 'next'", ImageButton.class);
        this.nextView = imageButtonSource;
        imageButtonSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });

        // Divider lines are plain View fields, so they are assigned without a cast and get no
        // listener.
        target.line1 = Utils.findRequiredView(view, R.id.line_1, "field 'line1'");

        target.line2 = Utils.findRequiredView(view, R.id.line_2, "field 'line2'");

        target.line3 = Utils.findRequiredView(view, R.id.line_3, "field 'line3'");

        target.line4 = Utils.findRequiredView(view, R.id.line_4, "field 'line4'");

        // The test-again button is cast to Button and its listener calls testAgain.
        View listenerSource =
                Utils.findRequiredView(view, R.id.test_again, "field 'btnTestAgain' and method 'testAgain'");
        target.btnTestAgain =
                Utils.castView(listenerSource, R.id.test_again, "field 'btnTestAgain'", Button.class);
        this.testAgainView = listenerSource;
        listenerSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.testAgain();
            }
        });

        target.star = Utils.findRequiredViewAsType(view, R.id.star, "field 'star'", ImageView.class);

        target.tvQuestionNumber =
                Utils.findRequiredViewAsType(view, R.id.question_number, "field 'tvQuestionNumber'", TextView.class);

        // The banner is bound without a listener; the activity sets its ad listener itself.
        target.adView = Utils.findRequiredViewAsType(view, R.id.ad_view, "field 'adView'", AdView.class);
    }

    @Override
    public void unbind() {
        // Clears the listeners of the eight stored views only; the view fields already assigned in
        // the activity are left in place.
        for (View clickable : new View[]{scoreView, closeView, optionAView, optionBView, optionCView, optionDView,
                nextView, testAgainView}) {
            clickable.setOnClickListener(null);
        }
        // Dropping the reference ends this binding's hold on the activity.
        target = null;
    }
}
