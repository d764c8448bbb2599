/*
 * Connects MeaningTestActivity to its layout: the constructor finds each required view in source
 * by id, checks its type, stores it in the matching field of target and wires click listeners to
 * the activity's annotated methods. Views that get listeners are also held here so unbind can
 * detach them. unbind clears every field and listener and can succeed only once per binding.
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

public class MeaningTestActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private MeaningTestActivity target;

  /**
   * Each of these view fields keeps a view with a click listener so unbind can remove that
   * listener.
   */
  private View closeView;

  private View nextView;

  private View optionAView;

  private View optionBView;

  private View optionCView;

  private View optionDView;

  private View scoreView;

  private View testAgainView;

  /**
   * A missing id, or a view of the wrong type, makes the lookup throw with the given field
   * description, so binding fails at once instead of leaving a field null.
   */
  public MeaningTestActivity_ViewBinding(final MeaningTestActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageButton.class);
    closeView = view;
    // The debouncing listener drops a repeated click that arrives before the earlier one has been
    // handled, then calls the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.score, "field 'tvScore' and method 'score'");
    target.tvScore = Utils.castView(view, R.id.score, "field 'tvScore'", TextView.class);
    scoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.score();
      }
    });
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    view = Utils.findRequiredView(source, R.id.option_a, "field 'optionA' and method 'optionA'");
    target.optionA = Utils.castView(view, R.id.option_a, "field 'optionA'", TextView.class);
    optionAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optionA();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_b, "field 'optionB' and method 'optionB'");
    target.optionB = Utils.castView(view, R.id.option_b, "field 'optionB'", TextView.class);
    optionBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optionB();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_c, "field 'optionC' and method 'optionC'");
    target.optionC = Utils.castView(view, R.id.option_c, "field 'optionC'", TextView.class);
    optionCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optionC();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_d, "field 'optionD' and method 'optionD'");
    target.optionD = Utils.castView(view, R.id.option_d, "field 'optionD'", TextView.class);
    optionDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optionD();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'next'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", ImageButton.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // The progress lines are kept as plain View, so they need no cast.
    target.line1 = Utils.findRequiredView(source, R.id.line_1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line_2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line_3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.line_4, "field 'line4'");
    view = Utils.findRequiredView(source, R.id.test_again, "field 'btnTestAgain' and method 'testAgain'");
    target.btnTestAgain = Utils.castView(view, R.id.test_again, "field 'btnTestAgain'", Button.class);
    testAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testAgain();
      }
    });
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", ImageView.class);
    target.tvQuestionNumber = Utils.findRequiredViewAsType(source, R.id.question_number, "field 'tvQuestionNumber'", TextView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    MeaningTestActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops this binding's references to the views held by the activity.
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

    // Detaching the listeners keeps the views from calling into the activity after unbinding.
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
