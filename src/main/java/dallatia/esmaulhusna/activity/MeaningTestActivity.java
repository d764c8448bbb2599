/*
 * Runs a four-choice quiz in which each shown name must be matched to its meaning, taking
 * questions from the NameCatalog arrays in a shuffled order until all have been asked.
 * loadNextQuestion takes the next index, sets the name and the correct meaning, puts that meaning
 * in a random option slot and fills the other slots with distinct random meanings via showOptions.
 * A tap on an option goes through onOptionSelected, which locks the options, scores or marks the
 * answer and reveals the next button. next() then clears the marks and loads the following
 * question. When the list runs out the round ends with a results screen, and testAgain refills the
 * list and starts over, while the activity also loads a banner ad, may show an interstitial and
 * logs analytics events.
 */
package dallatia.esmaulhusna.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.esmaulhusna.asmaulhusna.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import data.NameCatalog;
import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.WindowStyler;

public class MeaningTestActivity extends AppCompatActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.close) ImageButton close;
    @BindView(R.id.score) TextView tvScore;
    @BindView(R.id.question) TextView question;
    @BindView(R.id.option_a) TextView optionA;
    @BindView(R.id.option_b) TextView optionB;
    @BindView(R.id.option_c) TextView optionC;
    @BindView(R.id.option_d) TextView optionD;
    @BindView(R.id.next) ImageButton next;
    @BindView(R.id.line_1) View line1;
    @BindView(R.id.line_2) View line2;
    @BindView(R.id.line_3) View line3;
    @BindView(R.id.line_4) View line4;
    @BindView(R.id.test_again) Button btnTestAgain;
    @BindView(R.id.star) ImageView star;
    @BindView(R.id.question_number) TextView tvQuestionNumber;
    @BindView(R.id.ad_view) AdView adView;

    /**
     * Shuffled indices into the NameCatalog arrays not yet asked; taken from the front, and empty
     * means the round is over.
     */
    private List<Integer> remainingQuestions = new ArrayList<>();
    /**
     * Catalog index of the name on screen; the same index reads both the name and the meaning
     * arrays, and showOptions keeps it out of the wrong answers.
     */
    private int currentQuestion;
    /**
     * Decoded meaning for currentQuestion in the active language; written into the option slot at
     * correctIndex.
     */
    private String correctAnswer = "";
    /**
     * Options A to D in that order, so list positions 0 to 3 match the indices the click handlers
     * pass to onOptionSelected.
     */
    private List<TextView> optionViews = new ArrayList<TextView>();
    /**
     * Slot 0 to 3 that holds the correct meaning, chosen anew for each question.
     */
    private int correctIndex;
    private Random random = new Random();
    /**
     * Catalog indices already placed on the current question's options, used to keep the four
     * meanings distinct.
     */
    private ArrayList<Integer> usedIndices = new ArrayList<>();
    /**
     * Both animators are kept so each can cancel the other before starting; a hide still running
     * would otherwise make the button invisible right after it was shown.
     */
    private ViewAnimator showNextAnimator;
    private ViewAnimator hideNextAnimator;
    /**
     * Correct answers in the current round; shown in tvScore and used for the result counts.
     */
    private int correctCount = 0;
    private MediaPlayer correctSound;
    /**
     * The four line views in order; only the fourth is ever hidden or shown again.
     */
    private ArrayList<View> lines = new ArrayList<>();
    /**
     * Set when the round ends; next() reads it to avoid hiding the button and unlocking the
     * options on the results screen.
     */
    private boolean finished = false;

    /**
     * Clears the correct or wrong text color and the check or cross icon left by the last answer,
     * so the next question starts neutral.
     */
    private void resetOptionColors() {

        for (int i = 0; i < optionViews.size(); i++) {

            optionViews.get(i).setTextColor(ContextCompat.getColor(this, R.color.colorTextContent_light));
            optionViews.get(i).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }


    /**
     * Disables the button as the shrink-and-fade starts, so it cannot be tapped mid-hide, and
     * makes it invisible only when the animation stops.
     */
    private void hideNextButton() {

        if (showNextAnimator != null) showNextAnimator.cancel();

        if (hideNextAnimator != null)
            hideNextAnimator.cancel();

        hideNextAnimator = ViewAnimator.animate(next).scale(1f, 0f).alpha(1f, 0f).accelerate().duration(300L)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        next.setEnabled(false);

                    }
                })
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        next.setVisibility(View.INVISIBLE);
                    }
                }).start();

    }

    private void releaseSound() {

        if (correctSound != null)
            correctSound.release();
    }

    // user has clicked one of the options
    private void onOptionSelected(int index) {

        // Options are locked first so a second tap cannot score the same question twice; the
        // correct option is then always marked, so after a wrong pick both the cross and the check
        // are visible.
        disableOptions();
        checkAnswer(index);
        markCorrectOption();
        showNextButton();
    }

    // check the selected index is correct or not
    private void checkAnswer(int index) {

        // A wrong pick only marks that option; the caller marks the correct one afterwards.
        if (index == correctIndex)
            onCorrectAnswer();
        else
            markWrongOption(index);
    }

    private void markWrongOption(int index) {

        // The cross icon goes in the right-hand compound drawable slot, beside the text.
        optionViews.get(index).setTextColor(ContextCompat.getColor(this, R.color.wrong_color));
        optionViews.get(index).setCompoundDrawablesWithIntrinsicBounds
                (null, null, ResourcesCompat.getDrawable(getResources()
                        , R.drawable.ic_close_wrong_color_24dp, null), null);
    }

    private void showInterstitialIfReady() {

        // The interstitial is shown only if it has already finished loading; otherwise nothing
        // happens, and no load is started here.
        if (EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().isLoaded()) {

            EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().show();
        }
    }

    private void loadNextQuestion() {

        // there are questions left
        if (remainingQuestions.size() > 0) {

            // Taking from the front and removing means each catalog index is asked once per round.
            currentQuestion = remainingQuestions.get(0);
            remainingQuestions.remove(0);
            // Turkish arrays are used when the device language code is tr, otherwise the default
            // arrays; every string passes through the app's decoder before display.
            question.setText
                    (Locale.getDefault().getLanguage().equals("tr")
                            ? EsmaulHusnaApp.getInstance().getDecoder().decode( NameCatalog.turkishNames[currentQuestion])
                            : EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.defaultNames[currentQuestion]));

            // Counted after the removal: with count N, the first question leaves N-1 remaining and
            // shows 1/N, and the last leaves 0 and shows N/N.
            tvQuestionNumber.setText((NameCatalog.count - remainingQuestions.size())
                    + "/" + NameCatalog.count);
            ViewAnimator.animate(question).zoomIn().alpha(0f, 1f)
                    .decelerate().duration(500L).start();
            correctAnswer =
                    Locale.getDefault().getLanguage().equals("tr")
                            ? EsmaulHusnaApp.getInstance().getDecoder().decode( NameCatalog.turkishMeanings[currentQuestion])
                            : EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.defaultMeanings[currentQuestion]);
            // nextInt needs a positive bound, so optionViews must already hold the four views;
            // onCreate fills it before the first call.
            correctIndex = random.nextInt(optionViews.size());
            showOptions();
        }else {

            // show results on the screen
            Answers.getInstance().logCustom(new CustomEvent("Meaning Test Finished!"));
            // Set before the UI work so next(), which called this method, skips its own hide and
            // unlock steps.
            finished = true;
            hideNextButton();
            hideQuestionNumber();
            disableOptions();
            // Only three of the four option rows carry results, so the fourth line is hidden.
            hideLastLine();
            showTestAgainButton();
            showResults();
        }
    }

    private void hideQuestionNumber() {
        tvQuestionNumber.setVisibility(View.INVISIBLE);
    }

    private void showQuestionNumber() {
        tvQuestionNumber.setVisibility(View.VISIBLE);
    }

    private void showResults() {

        // showTestAgainButton was just called; the button is hidden again here so it appears last
        // in the reveal chain below.
        btnTestAgain.setVisibility(View.INVISIBLE);
        question.setVisibility(View.INVISIBLE);
        optionViews.get(0).setVisibility(View.INVISIBLE);
        optionViews.get(1).setVisibility(View.INVISIBLE);
        optionViews.get(2).setVisibility(View.INVISIBLE);
        // Results are centered; testAgain sets the gravity back to left.
        question.setGravity(Gravity.CENTER);
        question.setText(getString(R.string.results));
        optionViews.get(0).setText(getString(R.string.true_answer_count, correctCount));
        optionViews.get(1).setText(getString(R.string.wrong_answer_count, (NameCatalog.count - correctCount)));
        // Float division gives the share, e.g. 7 correct out of 10 is 7 / 10.0 * 100 = 70.00,
        // formatted with the default locale's decimal separator.
        optionViews.get(2).setText(getString(R.string.percentage_of_success) + String.format("%.2f", (correctCount / (float) NameCatalog.count * 100)));
        // Option D is blanked, since the results fill only three rows.
        optionViews.get(3).setText("");

        // Each view becomes visible in its own onStart, so the question, the three result rows and
        // then the button appear one after another, 300 ms apart.
        ViewAnimator.animate(question).alpha(0f, 1f).zoomIn().decelerate().duration(300L)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        question.setVisibility(View.VISIBLE);
                    }
                })
                .thenAnimate(optionViews.get(0)).alpha(0f, 1f).zoomIn().decelerate().duration(300L)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        optionViews.get(0).setVisibility(View.VISIBLE);
                    }
                })
                .thenAnimate(optionViews.get(1)).alpha(0f, 1f).zoomIn().decelerate().duration(300L)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        optionViews.get(1).setVisibility(View.VISIBLE);
                    }
                })
                .thenAnimate(optionViews.get(2)).alpha(0f, 1f).zoomIn().decelerate().duration(300L)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        optionViews.get(2).setVisibility(View.VISIBLE);
                    }
                })
                .thenAnimate(btnTestAgain).dp().translationY(20f, 0f).alpha(0f, 1f).decelerate().duration(600L)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        btnTestAgain.setVisibility(View.VISIBLE);
                    }
                }).start();
    }

    private void showOptions() {

        // The correct question's index is seeded first so no wrong option can repeat the right
        // meaning.
        usedIndices.clear();
        // add current question to array
        usedIndices.add(currentQuestion);

        for (int i = 0; i < optionViews.size(); i++) {

            if (i != correctIndex) {

                int index;

                // loop until we have a unique index
                do {
                    // Needs NameCatalog.count to be at least the number of option views; otherwise
                    // no unused index is left and this loop never ends.
                    index = random.nextInt(NameCatalog.count);
                } while (usedIndices.contains(index));

                // add index to array
                usedIndices.add(index);
                // Wrong options draw from the same language's arrays as the question.
                optionViews.get(i).setText(Locale.getDefault().getLanguage().equals("tr")
                        ? EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.turkishMeanings[index])
                        : EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.defaultMeanings[index]));
            } else {

                optionViews.get(correctIndex).setText(correctAnswer);
            }

            // Every option, right or wrong, slides up 20 dp while fading in.
            ViewAnimator.animate(optionViews.get(i)).dp()
                    .translationY(20f, 0f).alpha(0f, 1f).decelerate().duration(600L)
                    .start();
        }
    }

    /**
     * Appends 0 to count-1 without clearing, so it relies on the list being empty, which holds
     * once a round has ended; the shuffle then gives a new order.
     */
    private void shuffleQuestions() {

        for (int i = 0; i < NameCatalog.count; i++)
            remainingQuestions.add(i);

        Collections.shuffle(remainingQuestions);
    }

    private void markCorrectOption() {

        // Applied whether or not the pick was correct, so the right answer is always revealed.
        optionViews.get(correctIndex).setTextColor(ContextCompat.getColor(this, R.color.true_color));
        optionViews.get(correctIndex).setCompoundDrawablesWithIntrinsicBounds
                (null, null, ResourcesCompat.getDrawable(getResources()
                        , R.drawable.ic_check_black_24dp, null), null);
    }

    /**
     * Taps stay blocked until next() calls enableOptions for the following question.
     */
    private void disableOptions() {

        for (int i = 0; i < optionViews.size(); i++)
            optionViews.get(i).setClickable(false);
    }

    private void enableOptions() {

        for (int i = 0; i < optionViews.size(); i++)
            optionViews.get(i).setClickable(true);
    }

    /**
     * Made visible before scaling in, and enabled only when the animation stops, so it cannot be
     * tapped while growing; each call adds a full turn to its rotation.
     */
    private void showNextButton() {

        if (showNextAnimator != null)
            showNextAnimator.cancel();
        if (hideNextAnimator != null)
            hideNextAnimator.cancel();
        next.setVisibility(View.VISIBLE);
        showNextAnimator = ViewAnimator.animate(next).scale(0f, 1f).alpha(0f, 1f).rotation(next.getRotation() + 360.0f).decelerate()
                .duration(300L).onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        next.setEnabled(true);
                    }
                }).start();

    }

    private void onCorrectAnswer() {

        // The count rises at once, but the score text changes only when the second animation in
        // the chain starts, after the star has faded.
        correctCount++;
        // The target rotation is read now, before onStart turns the star 30 degrees.
        ViewAnimator.animate(star).rotation(star.getRotation() - 30f)
                .dp().translationY(0f, 10f).alpha(1f, 0f).accelerate().duration(300L)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        correctSound.start();
                        star.setRotation(star.getRotation() + 30f);
                        star.setVisibility(View.VISIBLE);
                    }
                })
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        star.setVisibility(View.INVISIBLE);
                    }
                })
                .thenAnimate(tvScore).scale(1f, 1.2f, 1f).duration(400L).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {
                tvScore.setText("" + correctCount);
            }
        }).start();

    }

    private void showTestAgainButton() {

        // Made visible, then slid in; it becomes pressable as the animation starts.
        btnTestAgain.setVisibility(View.VISIBLE);
        ViewAnimator.animate(btnTestAgain).dp()
                .translationY(20f, 0f)
                .alpha(0f, 1f).decelerate().duration(600L)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        btnTestAgain.setEnabled(true);
                    }
                })
                .start();
    }

    private void hideTestAgainButton() {

        // Disabled as the slide-out starts and made invisible when it ends, so it cannot be
        // pressed while leaving.
        ViewAnimator.animate(btnTestAgain).dp()
                .translationY(0f, 20f)
                .alpha(1f, 0f).decelerate().duration(600L)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        btnTestAgain.setEnabled(false);
                    }
                })
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        btnTestAgain.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
    }

    private void hideLastLine() {

        lines.get(3).setVisibility(View.INVISIBLE);
    }

    private void showLastLine() {

        // Undoes hideLastLine when a new round starts.
        lines.get(3).setVisibility(View.VISIBLE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so views inflated for this activity go through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meaning_test);

        // The screen stays on while the quiz is open; onPause clears the flag and onResume sets it
        // again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowStyler.applyNavigationBarColor(getWindow());

        // Binding must come before any use of the view fields, including the toolbar and the
        // option and line lists below.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        correctSound = MediaPlayer.create(getApplicationContext(), R.raw.correct);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        // add remaining questions list and shuffle the questions
        for (int i = 0; i < NameCatalog.count; i++)
            remainingQuestions.add(i);
        Collections.shuffle(remainingQuestions);

        // add textviews to array, so it will be easier to keep track of them
        optionViews.add(optionA);
        optionViews.add(optionB);
        optionViews.add(optionC);
        optionViews.add(optionD);

        lines.add(line1);
        lines.add(line2);
        lines.add(line3);
        lines.add(line4);
        // Runs only after optionViews and lines are filled, since it picks the correct slot from
        // the option count.
        loadNextQuestion();

        Bundle b = new Bundle();
        // Asks the ad network to limit banner content to the G rating.
        b.putString("max_ad_content_rating", "G");

        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, b).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Once the banner has a height, the next button's bottom margin is set to clear it
                // plus a small gap.
                AppActions.setMargins(next, 0, getResources().getDimensionPixelSize(R.dimen.medium_margin), 0
                        , adView.getHeight() + getResources().getDimensionPixelSize(R.dimen.little_margin));
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // Without a banner, a fixed large bottom margin is used instead.
                AppActions.setMargins(next, 0, getResources().getDimensionPixelSize(R.dimen.medium_margin), 0
                        , getResources().getDimensionPixelSize(R.dimen.xxxlarge_margin));
            }
        });

        showInterstitialIfReady();

        Answers.getInstance().logCustom(new CustomEvent("Meaning Test Screen"));

        // Flag shared through AppActions; onDestroy sets it back to false.
        AppActions.screenActive = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same exit transition as close(): the screen beneath stays still while this one fades
        // out.
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    @OnClick(R.id.close)
    public void close () {

        finish();
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    @OnClick(R.id.score)
    public void score () {


    }

    @OnClick(R.id.option_a)
    public void optionA () {

        onOptionSelected(0);
    }

    @OnClick(R.id.option_b)
    public void optionB () {

        onOptionSelected(1);
    }

    @OnClick(R.id.option_c)
    public void optionC () {

        onOptionSelected(2);
    }

    @OnClick(R.id.option_d)
    public void optionD () {

        onOptionSelected(3);
    }

    @OnClick(R.id.next)
    public void next () {

        // Marks are cleared before loading so the new options start neutral; loadNextQuestion may
        // instead end the round, leaving finished true.
        resetOptionColors();
        loadNextQuestion();
        if (!finished) {

            hideNextButton();
            enableOptions();
        }
    }

    @Override
    protected void onDestroy() {

        // Frees the media player and the ad view before the activity goes away.
        releaseSound();

        if (adView != null)
            adView.destroy();

        AppActions.screenActive = false;
        super.onDestroy();
    }

    @OnClick (R.id.test_again)
    public void testAgain () {

        // Must be cleared before next() below, which uses it to decide whether to hide the next
        // button and unlock the options.
        finished = false;
        // The list is empty after a finished round, so this refills it with every catalog index in
        // a new order.
        shuffleQuestions();
        hideTestAgainButton();
        showLastLine();
        // Restores the left alignment changed for the results.
        question.setGravity(Gravity.LEFT);
        correctCount = 0;
        tvScore.setText("" + correctCount);
        next();
        showQuestionNumber();
    }

    @Override
    protected void onPause() {

        // Lets the screen sleep while the activity is paused; the banner is paused too.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (adView != null)
            adView.pause();
        AppActions.screenActive = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (adView != null)
            adView.resume();
        AppActions.screenActive = true;
    }
}
