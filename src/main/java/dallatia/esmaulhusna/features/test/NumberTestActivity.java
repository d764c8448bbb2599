/*
 * Runs a quiz in which each numbered question asks the user to pick, from four text options, the
 * name stored at that position in NameCatalog. Names come from the Turkish list when the device
 * language is tr and from the default list otherwise. Questions are taken one per nextQuestion
 * call from the front of remainingQuestions, in ascending order, with the correct name placed in a
 * random slot and three distinct wrong names in the others. A click on an option locks all
 * options, marks the picked and correct ones, adds to score if right, and reveals the next button,
 * whose press clears the marks and loads the following question. When the list runs out, the
 * question and first three options are reused to show the results, and a test-again button refills
 * the list and starts over.
 */
package dallatia.esmaulhusna.features.test;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esmaulhusna.asmaulhusna.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import data.NameCatalog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import dallatia.esmaulhusna.EsmaulHusnaApp;

import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.AppConfig;
import dallatia.esmaulhusna.helper.WindowStyler;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class NumberTestActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Catalog index of the question on screen; the number shown is this plus one, and it also
     * selects the correct name.
     */
    private int currentIndex;

    @BindView(R.id.close)
    ImageButton close;

    /**
     * Catalog indices still to be asked, kept in ascending order and consumed from the front, so
     * questions run 1, 2, 3 and so on; an empty list ends the test.
     */
    private List<Integer> remainingQuestions = new ArrayList<>();

    @BindView(R.id.next)
    ImageButton next;

    @BindView(R.id.option_a)
    TextView optionA;

    @BindView(R.id.option_b)
    TextView optionB;

    @BindView(R.id.option_c)
    TextView optionC;

    @BindView(R.id.option_d)
    TextView optionD;

    @BindView(R.id.question)
    TextView question;

    @BindView(R.id.score)
    TextView tvScore;

    private String correctAnswer = "";
    /**
     * The four answer views in A to D order; positions 0 to 3 match the values passed by optionA
     * to optionD. It must be filled before the first nextQuestion call, because
     * random.nextInt(options.size()) throws when the size is zero.
     */
    private List<TextView> options = new ArrayList<>();

    @BindView(R.id.line_1)
    View line1;

    @BindView(R.id.line_2)
    View line2;

    @BindView(R.id.line_3)
    View line3;

    @BindView(R.id.line_4)
    View line4;

    @BindView(R.id.star)
    ImageView star;

    @BindView(R.id.test_again)
    Button btnTestAgain;


    /**
     * Slot 0 to 3 that holds the right answer, drawn again for every question.
     */
    private int correctOption;


    private Random random = new Random();


    /**
     * Catalog indices already placed on screen for the current question, so the four options never
     * repeat a name.
     */
    private ArrayList<Integer> usedIndices = new ArrayList<>();
    private int score = 0;
    /**
     * Both animations are kept so that starting one direction can cancel the other first.
     */
    private ViewAnimator showNextAnimation, hideNextAnimation;


    private MediaPlayer correctSound;

    /**
     * Divider views in the same order as options; only the fourth is ever hidden, matching the
     * fourth option left blank on the results screen.
     */
    private ArrayList<View> lines = new ArrayList<>();
    /**
     * Set once the last question has been passed; next() reads it to skip hiding the next button
     * and re-enabling the options.
     */
    private boolean finished = false;
    @BindView(R.id.question_number)
    TextView tvQuestionNumber;

    @BindView(R.id.ad_view)
    AdView adView;


    /**
     * A right choice adds to the score and animates; a wrong choice only turns the picked option
     * red. The caller marks the correct option in both cases.
     */
    private void handleAnswer(int selectedOption) {
        if (selectedOption == correctOption) {
            showCorrectFeedback();
        } else {
            markWrongOption(selectedOption);
        }
    }
    /**
     * Restores the neutral colour and removes the check or cross icons, so marks from the previous
     * question do not carry over.
     */
    private void resetOptionStyles() {
        for (int i = 0; i < options.size(); i++) {
            options.get(i).setTextColor(ContextCompat.getColor(this, R.color.colorTextContent_light));
            options.get(i).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
    /**
     * Locks answers until next() re-enables them, so a question can be answered, and scored, only
     * once.
     */
    private void disableOptions() {
        for (int i = 0; i < options.size(); i++) {
            options.get(i).setClickable(false);
        }
    }
    private void enableOptions() {
        for (int i = 0; i < options.size(); i++) {
            options.get(i).setClickable(true);
        }
    }
    /**
     * Appends 0 to count minus 1 without clearing first, so it is only called after the list has
     * been drained at the end of a test.
     */
    private void refillQuestionIndices() {
        for (int i = 0; i < NameCatalog.count; i++) {
            remainingQuestions.add(i);
        }
    }
    private void hideFourthLine() {
        lines.get(3).setVisibility(View.INVISIBLE);
    }
    /**
     * Cancels any running show or hide first so two animations never drive the button at once; the
     * button is disabled as soon as hiding starts and made invisible when it ends.
     */
    private void animateNextOut() {
        if (showNextAnimation != null) {
            showNextAnimation.cancel();
        }
        if (hideNextAnimation != null) {
            hideNextAnimation.cancel();
        }
        hideNextAnimation = ViewAnimator.animate(next)
                .scale(1f, 0f)
                .alpha(1f, 0f)
                .accelerate()
                .duration(300)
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
                })
                .start();
    }
    private void hideQuestionNumber() {
        tvQuestionNumber.setVisibility(View.INVISIBLE);
    }
    /**
     * Slides the test-again button down 20 dp while fading it, disabling it at the start so it
     * cannot be pressed again during its exit.
     */
    private void animateTestAgainOut() {
        ViewAnimator.animate(btnTestAgain)
                .dp()
                .translationY(0, 20)
                .alpha(1f, 0f)
                .decelerate()
                .duration(600)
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

    private void markCorrectOption() {
        options.get(correctOption).setTextColor(ContextCompat.getColor(this, R.color.true_color));
        options.get(correctOption).setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_black_24dp, null), null);
    }

    private void markWrongOption(int selectedOption) {
        options.get(selectedOption).setTextColor(ContextCompat.getColor(this, R.color.wrong_color));
        options.get(selectedOption).setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_close_wrong_color_24dp, null), null);
    }

    /**
     * Adds the point at once but shows the new number only when the score pulse starts, after the
     * star animation. The star's target angle is read now, 30 degrees below its rotation at this
     * moment, and the start listener then raises the rotation by 30, so the star turns back while
     * rising 10 dp and fading, and it is hidden when done.
     */
    private void showCorrectFeedback() {
        score++;
        ViewAnimator.animate(star)
                .rotation(star.getRotation() - 30.0f)
                .dp()
                .translationY(0, 10)
                .alpha(1f, 0f)
                .accelerate()
                .duration(300)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        correctSound.start();
                        star.setRotation(star.getRotation() + 30.0f);
                        star.setVisibility(View.VISIBLE);
                    }
                })
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        star.setVisibility(View.INVISIBLE);
                    }
                })
                .thenAnimate(tvScore)
                .scale(1f, 1.2f, 1f)
                .duration(400)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        tvScore.setText("" + score);
                    }
                })
                .start();
    }

    /**
     * Progress counts questions already taken: with count 4, the first call leaves 3 remaining and
     * shows 1/4. With nothing left it ends the test instead: it logs the event, hides the next
     * button and the counter, locks the options, hides the fourth line and shows the results.
     */
    private void nextQuestion() {
        if (remainingQuestions.size() > 0) {
            currentIndex = remainingQuestions.get(0);
            remainingQuestions.remove(0);
            question.setText("" + (currentIndex + 1));
            tvQuestionNumber.setText((NameCatalog.count - remainingQuestions.size()) + "/" + NameCatalog.count);
            ViewAnimator.animate(question)
                    .zoomIn()
                    .alpha(0.0f, 1.0f)
                    .decelerate()
                    .duration(500)
                    .start();
            // fillOptions makes the same language test, so the right and the wrong names always
            // come from the same list.
            if (Locale.getDefault().getLanguage().equals("tr")) {
                correctAnswer = EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.turkishNames[currentIndex]);
            } else {
                correctAnswer = EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.defaultNames[currentIndex]);
            }
            // The slot is drawn before fillOptions, which writes correctAnswer into it and wrong
            // names into the other three.
            correctOption = random.nextInt(options.size());
            fillOptions();
            return;
        }
        // Reached only when no questions remain.
        AppActions.logEvent(this, "order_test_finished", "number_test_screen");
        finished = true;
        animateNextOut();
        hideQuestionNumber();
        disableOptions();
        hideFourthLine();
        showTestAgainButton();
        showResults();
    }

    /**
     * Reuses the question view as a title and the first three options for the correct count, the
     * wrong count (count minus score) and the success percentage; the fourth option is emptied.
     * The percentage is score over count times 100 with two decimals in the default locale: score
     * 3 with count 4 gives 75.00. Each view is hidden first and made visible in its own start
     * listener, so they appear one after another, ending with the test-again button.
     */
    private void showResults() {
        btnTestAgain.setVisibility(View.INVISIBLE);
        question.setVisibility(View.INVISIBLE);
        options.get(0).setVisibility(View.INVISIBLE);
        options.get(1).setVisibility(View.INVISIBLE);
        options.get(2).setVisibility(View.INVISIBLE);
        question.setText(getString(R.string.results));
        options.get(0).setText(getString(R.string.true_answer_count, score));
        options.get(1).setText(getString(R.string.wrong_answer_count, NameCatalog.count - score));
        options.get(2).setText(getString(R.string.percentage_of_success) + String.format("%.2f", ((float) score / NameCatalog.count) * 100.0f));
        options.get(3).setText("");
        ViewAnimator.animate(question)
                .alpha(0f, 1f)
                .zoomIn()
                .decelerate()
                .duration(300)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        question.setVisibility(View.VISIBLE);
                    }
                })
                .thenAnimate(options.get(0))
                .alpha(0f, 1f)
                .zoomIn()
                .decelerate()
                .duration(300)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        options.get(0).setVisibility(View.VISIBLE);
                    }
                })
                .thenAnimate(options.get(1))
                .alpha(0f, 1f)
                .zoomIn()
                .decelerate()
                .duration(300)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        options.get(1).setVisibility(View.VISIBLE);
                    }
                })
                .thenAnimate(options.get(2))
                .alpha(0f, 1f)
                .zoomIn()
                .decelerate()
                .duration(300)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        options.get(2).setVisibility(View.VISIBLE);
                    }
                })
                .thenAnimate(btnTestAgain)
                .dp()
                .translationY(20,0)
                .alpha(0f, 1f)
                .decelerate()
                .duration(600)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        btnTestAgain.setVisibility(View.VISIBLE);
                    }
                })
                .start();
    }
    /**
     * Options are locked first so a second tap cannot score; the correct option is marked after
     * the answer is judged, so a right pick gets the green check and a wrong pick shows both
     * marks.
     */
    private void onOptionClicked(int optionIndex) {
        disableOptions();
        handleAnswer(optionIndex);
        markCorrectOption();
        showNextButton();
    }
    private void releaseSound() {
        if (correctSound != null) {
            correctSound.release();
        }
    }
    /**
     * Shows the app-wide second interstitial only if it has already loaded; nothing is requested
     * here.
     */
    private void showInterstitialIfReady() {
        if (EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().isLoaded()) {
            EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().show();
        }
    }
    private void showFourthLine() {
        lines.get(3).setVisibility(View.VISIBLE);
    }

    /**
     * Makes the button visible before growing it from zero scale with a full turn, and enables it
     * only when the animation ends, so it cannot be pressed mid-animation.
     */
    private void showNextButton() {
        if (showNextAnimation != null) {
            showNextAnimation.cancel();
        }
        if (hideNextAnimation != null) {
            hideNextAnimation.cancel();
        }
        next.setVisibility(View.VISIBLE);
        showNextAnimation = ViewAnimator.animate(next)
                .scale(0f, 1f)
                .alpha(0f, 1f)
                .rotation(360f + next.getRotation())
                .decelerate()
                .duration(300)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        next.setEnabled(true);
                    }
                })
                .start();
    }
    private void showQuestionNumber() {
        tvQuestionNumber.setVisibility(View.VISIBLE);
    }
    /**
     * The button is enabled when its slide-up starts; showResults, called right after this, hides
     * it again and fades it back in at the end of its chain.
     */
    private void showTestAgainButton() {
        btnTestAgain.setVisibility(View.VISIBLE);
        ViewAnimator.animate(btnTestAgain)
                .dp()
                .translationY(20, 0)
                .alpha(0f, 1f)
                .decelerate()
                .duration(600)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        btnTestAgain.setEnabled(true);
                    }
                })
                .start();
    }

    /**
     * Seeds usedIndices with the correct index, then for each other slot draws random catalog
     * indices until it finds an unused one. This draw loop ends only if the catalog holds at least
     * as many entries as there are options, here four. Every option, the correct one included,
     * slides up 20 dp and fades in.
     */
    private void fillOptions() {
        usedIndices.clear();
        usedIndices.add(currentIndex);
        for (int i = 0; i < options.size(); i++) {
            if (i != correctOption) {
                // pick a wrong answer that is not shown yet
                int randomIndex;
                do {
                    randomIndex = random.nextInt(NameCatalog.count);
                } while (usedIndices.contains(randomIndex));
                usedIndices.add(randomIndex);
                String wrongName;
                if (Locale.getDefault().getLanguage().equals("tr")) {
                    wrongName = EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.turkishNames[randomIndex]);
                } else {
                    wrongName = EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.defaultNames[randomIndex]);
                }
                options.get(i).setText(wrongName);
            } else {
                options.get(correctOption).setText(correctAnswer);
            }
            ViewAnimator.animate(options.get(i))
                    .dp()
                    .translationY(20, 0)
                    .alpha(0f, 1f)
                    .decelerate()
                    .duration(600)
                    .start();
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context so that view inflation in this activity passes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    /**
     * Closes with the same stay and fade-out transition as the back key.
     */
    @OnClick
    public void close() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    /**
     * Called from the next button and from testAgain. If nextQuestion has just ended the test, the
     * results path has already hidden the button and locked the options, so they are left as they
     * are.
     */
    @OnClick
    public void next() {
        resetOptionStyles();
        nextQuestion();
        if (!finished) {
            animateNextOut();
            enableOptions();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    /**
     * Vector support is turned on before super so inflation can use vector drawables. Views are
     * bound after setContentView, and the options list is filled before the first nextQuestion
     * call, which needs it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_test);
        WindowStyler.applyNavigationBarColor(getWindow());
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Loaded once for the activity's life and released in onDestroy.
        correctSound = MediaPlayer.create(getApplicationContext(), R.raw.correct);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        for (int i = 0; i < NameCatalog.count; i++) {
            remainingQuestions.add(i);
        }
        options.add(optionA);
        options.add(optionB);
        options.add(optionC);
        options.add(optionD);
        lines.add(line1);
        lines.add(line2);
        lines.add(line3);
        lines.add(line4);
        nextQuestion();
        // Asks AdMob through network extras for ads rated G only; the banner is loaded only when
        // AppConfig.adsEnabled is set.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        if (AppConfig.adsEnabled) {
            adView.loadAd(adRequest);
        }
        // When a banner arrives, the next button's bottom margin grows by the banner height plus a
        // small margin so the button stays clear of the ad.
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // keep the next button above the banner
                AppActions.setMargins(next, 0, getResources().getDimensionPixelSize(R.dimen.medium_margin), 0, AdSize.BANNER.getHeightInPixels(NumberTestActivity.this) + getResources().getDimensionPixelSize(R.dimen.little_margin));
            }
        });
        showInterstitialIfReady();
        AppActions.logEvent(this, "order_test_screen", "order_test_screen");
        // The flag stays true through pause and resume and is cleared only in onDestroy.
        AppActions.testScreenActive = true;
    }

    @Override
    protected void onDestroy() {
        // Releases the sound and destroys the banner before super, then clears the flag.
        releaseSound();
        if (this.adView != null) {
            this.adView.destroy();
        }
        AppActions.testScreenActive = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops keeping the screen on and pauses the banner; onResume reverses both.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (this.adView != null) {
            this.adView.pause();
        }
        AppActions.testScreenActive = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (this.adView != null) {
            this.adView.resume();
        }
        AppActions.testScreenActive = true;
    }

    @OnClick
    public void optionA() {
        // optionA to optionD pass slots 0 to 3, in the same order as the options list.
        onOptionClicked(0);
    }

    @OnClick
    public void optionB() {
        onOptionClicked(1);
    }

    @OnClick
    public void optionC() {
        onOptionClicked(2);
    }

    @OnClick
    public void optionD() {
        onOptionClicked(3);
    }

    /**
     * Bound to clicks on the score view; the body is empty, so those clicks have no effect.
     */
    @OnClick
    public void score() {
    }

    /**
     * finished is cleared and the list refilled before next(), so next() loads question 1 instead
     * of ending again, then hides the next button and unlocks the options. The score is reset and
     * shown as 0, and the fourth line and the question counter come back.
     */
    @OnClick
    public void testAgain() {
        AppActions.logEvent(this, "btn_test_again", "order_test_screen");
        finished = false;
        refillQuestionIndices();
        animateTestAgainOut();
        showFourthLine();
        score = 0;
        tvScore.setText("" + score);
        next();
        showQuestionNumber();
    }
}
