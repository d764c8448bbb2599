/*
 * Connects MeaningTestActivity's fields to the views of the given layout and wires the clickable
 * ones to the activity's handlers. The constructor looks up each view by id and casts it to the
 * field's type. For the close, score, option, next and test-again views it also installs a
 * debouncing click listener that calls the matching activity method. Those eight views are kept in
 * private fields so unbind can remove their listeners later, and a second unbind returns early
 * because target is already null.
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

public class MeaningTestActivity_ViewBinding implements Unbinder {

    private MeaningTestActivity target;

    /**
     * Every lookup is required: a missing id or a view of the wrong type fails with the quoted
     * field description rather than leaving the field null.
     */
    public MeaningTestActivity_ViewBinding(final MeaningTestActivity target, View view) {

        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // For views with a handler, the raw view is fetched once, cast for the activity field and
        // also stored here for unbind.
        View viewClose = Utils.findRequiredView(view, R.id.close, "field 'close' and method 'close'");
        target.close = Utils.castView(viewClose, R.id.close, "field 'close'", ImageButton.class);
        closeView = viewClose;

        // The debouncing listener drops further clicks until the previous one has been handled, so
        // rapid taps cannot run the handler twice in a row.
        closeView.setOnClickListener( new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.close ();
            }
        });

        View viewScore = Utils.findRequiredView(view, R.id.score, "field 'tvScore' and method 'score'");
        target.tvScore = Utils.castView(viewScore, R.id.score, "field 'tvScore'", TextView.class);
        scoreView = viewScore;

        scoreView.setOnClickListener( new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.score ();
            }
        });

        target.question = Utils.findRequiredViewAsType(view, R.id.question, "field 'question'", TextView.class);
        // Options A to D are bound in order, each forwarding to its own method, which the activity
        // maps to option indices 0 to 3.
        View viewOptionA = Utils.findRequiredView(view, R.id.option_a, "field 'optionA' and method 'optionA'");
        target.optionA = Utils.castView(viewOptionA, R.id.option_a, "field 'optionA'", TextView.class);
        optionAView = viewOptionA;

        optionAView.setOnClickListener( new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.optionA ();
            }
        });

        View viewOptionB = Utils.findRequiredView(view, R.id.option_b, "field 'optionB' and method 'optionB'");
        target.optionB = Utils.castView(viewOptionB, R.id.option_b, "field 'optionB'", TextView.class);
        optionBView = viewOptionB;

        optionBView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.optionB ();
            }
        });

        View viewOptionC = Utils.findRequiredView(view, R.id.option_c, "field 'optionC' and method 'optionC'");
        target.optionC = Utils.castView(viewOptionC, R.id.option_c, "field 'optionC'", TextView.class);
        optionCView = viewOptionC;

        optionCView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.optionC ();
            }
        });

        View viewOptionD = Utils.findRequiredView(view, R.id.option_d, "field 'optionD' and method 'optionD'");
        target.optionD = Utils.castView(viewOptionD, R.id.option_d, "field 'optionD'", TextView.class);
        optionDView = viewOptionD;

        optionDView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.optionD ();
            }
        });

        View viewNext = Utils.findRequiredView(view, R.id.next, "field 'next' and method 'next'");
        target.next = Utils.castView(viewNext, R.id.next, "field 'next'", ImageButton.class);
        nextView = viewNext;

        nextView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.next ();
            }
        });

        // Line views need no handler or cast, so only the plain lookup is done.
        target.line1     = Utils.findRequiredView(view, R.id.line_1, "field 'line1'");
        target.line2     = Utils.findRequiredView(view, R.id.line_2, "field 'line2'");
        target.line3     = Utils.findRequiredView(view, R.id.line_3, "field 'line3'");
        target.line4     = Utils.findRequiredView(view, R.id.line_4, "field 'line4'");
        View viewTestAgain = Utils.findRequiredView(view, R.id.test_again, "field 'btnTestAgain' and method 'testAgain'");
        target.btnTestAgain = Utils.castView(viewTestAgain, R.id.test_again, "field 'btnTestAgain'", Button.class);
        testAgainView = viewTestAgain;

        testAgainView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.testAgain ();
            }
        });

        target.star     = Utils.findRequiredViewAsType(view, R.id.star, "field 'star'", ImageView.class);
        target.tvQuestionNumber = Utils.findRequiredViewAsType(view, R.id.question_number, "field 'tvQuestionNumber'", TextView.class);
        target.adView = Utils.findRequiredViewAsType(view, R.id.ad_view, "field 'adView'", AdView.class);
    }

    @Override
    public void unbind() {

        // A second call returns at once, since target is already null.
        if (target == null)
            return;
        // Only the listener views are cleared below; the activity's own view fields stay assigned.
        target = null;

        // detach the click listeners set in the constructor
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

    /**
     * Kept only for unbind; set in the constructor and nulled once their listeners are removed.
     */
    private View closeView;
    private View scoreView;
    private View optionAView;
    private View optionBView;
    private View optionCView;
    private View optionDView;
    private View nextView;
    private View testAgainView;
}
