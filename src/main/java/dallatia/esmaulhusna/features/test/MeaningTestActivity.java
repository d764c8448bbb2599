/*
 * Runs a multiple-choice quiz in which each shown name must be matched to its meaning among four
 * options. onCreate fills a shuffled list of NameCatalog indices, and loadNextQuestion takes one
 * per question, setting the question text, a random correct slot and three distinct wrong meanings
 * through showChoices. A tap on an option goes through onOptionSelected, which locks the options,
 * colors the outcome, counts a correct answer and brings in the next button. next then resets the
 * colors and loads the following question. When the list is empty the results replace the question
 * and options, and testAgain refills the list and starts over.
 */
package dallatia.esmaulhusna.features.test;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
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

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import dallatia.esmaulhusna.EsmaulHusnaApp;

import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.AppConfig;
import dallatia.esmaulhusna.helper.WindowStyler;

public class MeaningTestActivity extends AppCompatActivity {

    /**
     * NameCatalog indices not yet asked in this round, in shuffled order; loadNextQuestion takes
     * and removes the front entry, so an empty list means the round is over.
     */
    private List<Integer> remainingQuestions = new ArrayList<>();

    /**
     * NameCatalog index of the name being asked; it selects both the question text and the correct
     * meaning.
     */
    private int currentIndex;

    /**
     * Decoded meaning of the current name, written into the correct slot by showChoices.
     */
    private String correctAnswerText = "";
    /**
     * The slot 0 to 3 in optionViews holding the right meaning. It is not a NameCatalog index.
     */
    private int correctOption;

    /**
     * The four option TextViews in slot order A to D, filled in onCreate; slot numbers passed to
     * onOptionSelected and stored in correctOption index this list.
     */
    private List<TextView> optionViews = new ArrayList<>();

    private Random random = new Random();

    /**
     * NameCatalog indices already placed on the current question, starting with currentIndex, so
     * no meaning appears twice among the options.
     */
    private ArrayList<Integer> choiceIndices = new ArrayList<>();

    private MediaPlayer correctSound;

    /**
     * Correct answers in the current round; testAgain sets it back to zero and showResults reports
     * it.
     */
    private int correctCount = 0;

    /**
     * Kept so a new show or hide of the next button can cancel the other one while it is still
     * running.
     */
    private ViewAnimator showNextAnimation;
    private ViewAnimator hideNextAnimation;

    /**
     * line1 to line4 in order; only index 3 is hidden on the results screen and shown again on
     * restart.
     */
    private ArrayList<View> progressLines = new ArrayList<>();

    /**
     * Set once the results are showing; next reads it so it does not re-enable the options or hide
     * the button again.
     */
    private boolean testFinished = false;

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
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.test_again) Button btnTestAgain;
    @BindView(R.id.star) ImageView star;
    @BindView(R.id.question_number) TextView tvQuestionNumber;
    @BindView(R.id.ad_view) AdView adView;

    @OnClick(R.id.close)
    public void close() {
        MeaningTestActivity.this.finish();
        // Applied after finish so this screen fades out while the one below stays, the same
        // transition onBackPressed uses.
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    @OnClick(R.id.score)
    public void score() {

    }

    private void showQuestion() {
        question.setVisibility(View.VISIBLE);
    }

    private void showFirstOption() {
        optionViews.get(0).setVisibility(View.VISIBLE);
    }

    private void showSecondOption() {
        optionViews.get(1).setVisibility(View.VISIBLE);
    }

    private void showThirdOption() {
        optionViews.get(2).setVisibility(View.VISIBLE);
    }

    private void showTestAgainButton() {
        btnTestAgain.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the question view and the first three options as result lines and blanks the fourth.
     * Each view is first made invisible, then the chain reveals them one after another, each
     * onStart making its view visible just before it fades and zooms in, with the test again
     * button last.
     */
    private void showResults() {

        btnTestAgain.setVisibility(View.INVISIBLE);
        question.setVisibility(View.INVISIBLE);
        optionViews.get(0).setVisibility(View.INVISIBLE);
        optionViews.get(1).setVisibility(View.INVISIBLE);
        optionViews.get(2).setVisibility(View.INVISIBLE);

        question.setGravity(Gravity.CENTER);
        question.setText(getString(R.string.results));

        optionViews.get(0).setText(getString(R.string.true_answer_count, correctCount));
        // Each question is asked once per round, so wrong answers are the catalog size minus the
        // correct ones.
        optionViews.get(1).setText(getString(R.string.wrong_answer_count, NameCatalog.count - correctCount));
        // Two decimals in the default locale's number format; for example 3 right out of a count
        // of 8 gives 3 / 8 * 100 = 37.50. The float cast keeps the division from truncating to
        // zero.
        String percent = String.format("%.2f", (float)correctCount / NameCatalog.count * 100);
        optionViews.get(2).setText(getString(R.string.percentage_of_success) + percent);
        optionViews.get(3).setText("");

        ViewAnimator.animate(question)
                .alpha(0, 1f)
                .zoomIn()
                .decelerate()
                .duration(300)
                .onStart(this::showQuestion)
                .thenAnimate(optionViews.get(0))
                .alpha(0, 1f)
                .zoomIn()
                .decelerate()
                .duration(300)
                .onStart(this::showFirstOption)
                .thenAnimate(optionViews.get(1))
                .alpha(0, 1f)
                .zoomIn()
                .decelerate()
                .duration(300)
                .onStart(this::showSecondOption)
                .thenAnimate(optionViews.get(2))
                .alpha(0, 1f)
                .zoomIn()
                .decelerate()
                .duration(300)
                .onStart(this::showThirdOption)
                .thenAnimate(btnTestAgain)
                .dp()
                .translationY(20, 0)
                .alpha(0, 1f)
                .decelerate()
                .duration(600)
                .onStart(this::showTestAgainButton)
                .start();
    }

    /**
     * Compares slot numbers; only a wrong pick is marked here, since the caller always marks the
     * correct slot.
     */
    private void checkAnswer(int selectedOption) {
        if (selectedOption == correctOption) {
            onCorrectAnswer();
        } else {
            markWrongOption(selectedOption);

        }
    }

    /**
     * Options are disabled first so further taps are ignored until next enables them. The correct
     * slot is always marked, so after a wrong pick both the cross and the check show.
     */
    private void onOptionSelected(int selectedOption) {
        disableOptions();
        checkAnswer(selectedOption);
        markCorrectOption();
        showNextButton();
    }

    private void markCorrectOption() {
        optionViews.get(correctOption).setTextColor(
                ContextCompat.getColor(this, R.color.true_color)
        );
        optionViews.get(correctOption).setCompoundDrawablesWithIntrinsicBounds(
                null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_black_24dp, null), null
        );
    }

    private void markWrongOption(int selectedOption) {
        optionViews.get(selectedOption).setTextColor(
                ContextCompat.getColor(this, R.color.wrong_color)
        );
        optionViews.get(selectedOption).setCompoundDrawablesWithIntrinsicBounds(
                null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_close_wrong_color_24dp, null), null
        );

    }

    /**
     * Restores the default text color and removes the icons on all four options, undoing both mark
     * methods before the next question.
     */
    private void resetOptionColors() {
        for (int i = 0; i < optionViews.size(); i++) {
            optionViews.get(i).setTextColor(
                    ContextCompat.getColor(this, R.color.colorTextContent_light)
            );
            optionViews.get(i).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Counts the answer, plays the sound and flashes the star, then pulses the score; the score
     * text is set when the second step starts, so it changes after the star has faded.
     */
    private void onCorrectAnswer() {
        correctCount++;

        // The end rotation is read here, before onStart turns the star by 30 degrees.
        ViewAnimator.animate(star)
                .rotation(star.getRotation() - 30)
                .dp()
                .translationY(0, 10)
                .alpha(1.0f, 0)
                .accelerate()
                .duration(300)
                .onStart(() -> {
                    correctSound.start();
                    star.setRotation(star.getRotation() + 30);
                    star.setVisibility(View.VISIBLE);
                    })
                .onStop(() -> star.setVisibility(View.INVISIBLE))
                .thenAnimate(tvScore)
                .scale(1f, 1.2f, 1f)
                .duration(400)
                .onStart(() -> tvScore.setText(correctCount + ""))
                .start();

    }

    // Disables the 4 TextViews from being clicked
    private void disableOptions() {
        for (int i = 0; i < optionViews.size(); i++) {
            optionViews.get(i).setClickable(false);
        }
    }

    // Enables clicking 4 TextViews
    private void enableOptions() {
        for (int i = 0; i < optionViews.size(); i++) {
            optionViews.get(i).setClickable(true);
        }
    }

    // Adds all question indices and shuffles them
    private void shuffleQuestions() {
        // Appends without clearing; testAgain calls this only after the round has emptied the
        // list.
        for (int i = 0; i < NameCatalog.count; i++)
            remainingQuestions.add(i);
        Collections.shuffle(remainingQuestions);
    }

    private void hideLastLine() {
        progressLines.get(3).setVisibility(View.INVISIBLE);
    }

    private void showLastLine() {
        progressLines.get(3).setVisibility(View.VISIBLE);
    }

    /**
     * Both animations are cancelled first so a pending hide cannot make the button invisible after
     * this show. The button becomes clickable only when the show ends, and the added 360 degrees
     * spin it one full turn.
     */
    private void showNextButton() {

        if (showNextAnimation != null)
            showNextAnimation.cancel();

        if (hideNextAnimation != null)
            hideNextAnimation.cancel();

        next.setVisibility(View.VISIBLE);

        showNextAnimation = ViewAnimator.animate(next)
                .scale(0f, 1f)
                .alpha(0f, 1f)
                .rotation(next.getRotation() + 360)
                .decelerate()
                .duration(300)
                .onStop(() -> next.setEnabled(true))
                .start();
    }

    private void hideNextButton() {

        if (showNextAnimation != null)
            showNextAnimation.cancel();

        if (hideNextAnimation != null)
            hideNextAnimation.cancel();

        // Disabled as soon as hiding starts so it cannot be tapped while shrinking; it turns
        // invisible only when the animation stops.
        hideNextAnimation = ViewAnimator.animate(next)
                .scale(1f, 0f)
                .alpha(1f, 0f)
                .accelerate()
                .duration(300)
                .onStart(() -> next.setEnabled(false))
                .onStop(() -> next.setVisibility(View.INVISIBLE))
                .start();
    }

    private void releaseSound() {
        if (correctSound != null)
            correctSound.release();
    }

    /**
     * Colors are reset before loading. If that load ends the round, loadNextQuestion has already
     * hidden the button and disabled the options, and the guard keeps them that way.
     */
    @OnClick(R.id.next)
    public void next() {
        resetOptionColors();
        loadNextQuestion();
        if (!testFinished) {
            hideNextButton();
            enableOptions();
        }
    }

    /**
     * Undoes what the results screen changed: refills and shuffles the questions, hides the
     * button, restores the last progress line and the left-aligned question, and zeroes the score
     * before next loads the first question. The question number was hidden at the end of the round
     * and is shown again here.
     */
    @OnClick(R.id.test_again)
    public void testAgain() {

        AppActions.logEvent(this, "btn_test_again", "meaning_test_screen");

        testFinished = false;

        shuffleQuestions();
        hideTestAgainButton();
        showLastLine();
        question.setGravity(Gravity.LEFT);

        correctCount = 0;
        tvScore.setText(correctCount + "");

        next();
        showQuestionNumber();

    }

    private void hideTestAgainButton() {

        ViewAnimator.animate(btnTestAgain)
                .dp()
                .translationY(0, 20)
                .alpha(1.0f, 0f)
                .decelerate()
                .duration(600)
                .onStart(() -> btnTestAgain.setEnabled(false))
                .onStop(() -> btnTestAgain.setVisibility(View.INVISIBLE))
                .start();
    }

    private void animateTestAgainIn() {

        btnTestAgain.setVisibility(View.VISIBLE);

        ViewAnimator.animate(btnTestAgain)
                .dp()
                .translationY(20, 0)
                .alpha(0f, 1f)
                .decelerate()
                .duration(600)
                .onStart(() -> btnTestAgain.setEnabled(true))
                .start();
    }

    private void hideQuestionNumber() {
        tvQuestionNumber.setVisibility(View.INVISIBLE);
    }

    private void showQuestionNumber() {
        tvQuestionNumber.setVisibility(View.VISIBLE);
    }

    // Load next question in the remaining questions list
    private void loadNextQuestion() {
        // Takes the front index and shows its name; with none left, switches to the results screen
        // instead.
        if (remainingQuestions.size() > 0) {
            currentIndex = remainingQuestions.get(0);
            remainingQuestions.remove(0);

            // Names and meanings share currentIndex, so the Turkish and default arrays must stay
            // parallel and each hold at least NameCatalog.count entries.
            question.setText((Locale.getDefault().getLanguage().equals("tr")) ?
                    EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.turkishNames[currentIndex])
                    :
                    EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.defaultNames[currentIndex])
            );

            // Counts asked questions after the removal above; for example with a count of 10, the
            // first question leaves 9 and shows 10 - 9 = 1, so "1/10".
            tvQuestionNumber.setText((NameCatalog.count - remainingQuestions.size()) + "/" + NameCatalog.count);

            ViewAnimator.animate(question)
                    .zoomIn()
                    .alpha(0f, 1f)
                    .decelerate()
                    .duration(500)
                    .start();

            correctAnswerText = ((Locale.getDefault().getLanguage().equals("tr")) ?
                    EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.turkishMeanings[currentIndex])
                    :
                    EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.defaultMeanings[currentIndex])
            );

            // A slot from 0 to 3 for the four options; optionViews must be filled before the first
            // call, as nextInt throws on a bound of zero.
            correctOption = random.nextInt(optionViews.size());

            showChoices();
        }
        else {
            AppActions.logEvent(this, "meaning_test_finished", "meaning_test_screen");

            // animateTestAgainIn enables the button first; showResults then makes it invisible and
            // reveals it again at the end of its chain.
            testFinished = true;
            hideNextButton();
            hideQuestionNumber();
            disableOptions();
            hideLastLine();
            animateTestAgainIn();
            showResults();
        }
    }

    /**
     * The ad manager's second ad is shown only when it reports loaded; otherwise nothing happens.
     */
    private void showInterstitialIfReady() {
        if (EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().isLoaded())
            EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().show();
    }

    /**
     * Fills every slot: the correct one gets correctAnswerText and each other gets the meaning of
     * a random catalog index not yet in choiceIndices, then all four slide up and fade in.
     */
    private void showChoices() {

        // get 3 random choice beside the actual question and show them in the options
        choiceIndices.clear();
        choiceIndices.add(currentIndex);

        for (int i = 0; i < optionViews.size(); i++) {

            if (i != correctOption) {

                int choice;

                // Draws until an unused index comes up. NameCatalog.count must be at least the
                // number of options, or this loop never ends.
                do {
                    choice = random.nextInt(NameCatalog.count);
                } while (choiceIndices.contains(choice));

                choiceIndices.add(choice);

                optionViews.get(i).setText((Locale.getDefault().getLanguage().equals("tr")) ?
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.turkishMeanings[choice])
                        :
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.defaultMeanings[choice])
                );

            } else {
                optionViews.get(correctOption).setText(correctAnswerText);
            }

            ViewAnimator.animate(optionViews.get(i))
                    .dp()
                    .translationY(20, 0)
                    .alpha(0f, 1f)
                    .decelerate()
                    .duration(600)
                    .start();

        }

    }

    @OnClick(R.id.option_a)
    public void optionA() {
        // Options A to D map onto slots 0 to 3 of optionViews.
        onOptionSelected(0);
    }

    @OnClick(R.id.option_b)
    public void optionB() {
        onOptionSelected(1);
    }

    @OnClick(R.id.option_c)
    public void optionC() {
        onOptionSelected(2);
    }

    @OnClick(R.id.option_d)
    public void optionD() {
        onOptionSelected(3);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The screen stays on only while this activity is in front; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (adView != null)
            adView.resume();

        AppActions.testScreenActive = true;
    }

    @Override
    protected void onPause() {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (adView != null)
            adView.pause();

        AppActions.testScreenActive = true;

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // MediaPlayer.create returns null when it cannot create the player, so releaseSound checks
        // for it.
        releaseSound();

        if (adView != null)
            adView.destroy();

        AppActions.testScreenActive = false;

        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes views inflated by this activity pass through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true); // Once set to true, the support library will draw vector drawables as normal

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meaning_test);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        WindowStyler.applyNavigationBarColor(getWindow());
        // Binding must come before setSupportActionBar and any other view use, because the bound
        // fields are null until then.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // One player is created here and replayed on each correct answer; onDestroy releases it.
        correctSound = MediaPlayer.create(getApplicationContext(), R.raw.correct);

        if (getSupportActionBar() != null)  getSupportActionBar().setDisplayShowTitleEnabled(false);

        for (int i = 0; i < NameCatalog.count; i++)
            remainingQuestions.add(i);

        Collections.shuffle(remainingQuestions);

        // Both lists must be filled before loadNextQuestion, which sizes and indexes them.
        optionViews.add(optionA);
        optionViews.add(optionB);
        optionViews.add(optionC);
        optionViews.add(optionD);

        progressLines.add(line1);
        progressLines.add(line2);
        progressLines.add(line3);
        progressLines.add(line4);

        loadNextQuestion();

        Bundle extras = new Bundle();
        // Asks for G-rated ad content through the AdMob adapter's network extras.
        extras.putString("max_ad_content_rating", "G");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        // The banner is requested only when ads are enabled; the listener below is attached either
        // way.
        if (AppConfig.adsEnabled)
            adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Once a banner loads, the next button's margins are set with the banner height
                // plus a small margin as the last value, moving the button clear of the banner.
                AppActions.setMargins(next, 0, getResources().getDimensionPixelSize(R.dimen.medium_margin), 0,
                        AdSize.BANNER.getHeightInPixels(MeaningTestActivity.this) + getResources().getDimensionPixelSize(R.dimen.little_margin));
            }

        });

        showInterstitialIfReady();

        AppActions.logEvent(this, "meaning_test_screen" , "meaning_test_screen");

        // Set true here and in onResume and onPause, and false only in onDestroy.
        AppActions.testScreenActive = true;
    }
}
