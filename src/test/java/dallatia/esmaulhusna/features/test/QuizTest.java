/*
 * Robolectric tests that play a whole 99-question round of both quiz screens and then restart
 * them. Each question's right answer comes from NameCatalog through a per-quiz function. The round
 * answers two questions of every three correctly and checks the options, the correct-answer sound,
 * the colours, the locking of options and the running score. At the end it checks the results text
 * and the reset after "test again". A create listener hands each new MediaPlayer to the test so
 * the sound can be checked after every answer.
 */
package dallatia.esmaulhusna.features.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.esmaulhusna.asmaulhusna.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

import data.NameCatalog;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Index order matters: a pick index in `playRound` maps to these four views in order a to d.
     */
    private static final int[] OPTIONS = {R.id.option_a, R.id.option_b, R.id.option_c, R.id.option_d};

    private Activity activity;
    /**
     * Holds the most recently created MediaPlayer, set by the create listener. Stays null if the
     * quiz never creates one, and the sound check then throws.
     */
    private MediaPlayer correctSound;

    @Before
    public void registerTheSound() {
        // The host's part: the device knows the length of the app's raw sound.
        Context app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.correct),
                new ShadowMediaPlayer.MediaInfo(400, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> correctSound = player);
    }

    @Test
    public void theMeaningTestPlaysARoundToItsResultsAndAgain() {
        // In the meaning test the question shows a name, and the right answer is the meaning
        // stored at that name's index.
        List<String> names = Arrays.asList(NameCatalog.defaultNames);
        playRound(MeaningTestActivity.class, question -> NameCatalog.defaultMeanings[names.indexOf(question)]);
    }

    @Test
    public void theNumberTestPlaysARoundToItsResultsAndAgain() {
        // In the number test the question shows a position from 1 to 99. For example, "5" maps to
        // `defaultNames[4]`.
        playRound(NumberTestActivity.class, question -> NameCatalog.defaultNames[Integer.parseInt(question) - 1]);
    }

    private void playRound(Class<? extends Activity> quiz, Function<String, String> rightAnswer) {
        activity = Robolectric.buildActivity(quiz).setup().get();
        int right = 0;
        for (int n = 1; n <= 99; n++) {
            // Two seconds of main-looper time let a delayed question appear before its texts are
            // read.
            idle();
            assertEquals(n + "/99", text(R.id.question_number));
            String answer = rightAnswer.apply(text(R.id.question));
            HashSet<String> shown = new HashSet<>();
            int rightOption = -1;
            // A set collects the option texts, so a repeated option would leave fewer than four
            // entries. The loop also records which index holds the right answer.
            for (int i = 0; i < 4; i++) {
                shown.add(text(OPTIONS[i]));
                if (text(OPTIONS[i]).equals(answer)) {
                    rightOption = i;
                }
            }
            assertEquals("four different options", 4, shown.size());
            assertTrue("the right answer is among them", rightOption >= 0);

            // Every third question (n = 3, 6, ..., 99) picks the option after the right one,
            // wrapping around. For example, right index 3 gives (3 + 1) % 4 = 0. The four options
            // differ, so that pick is always wrong, giving 33 wrong answers and 66 right.
            int pick = n % 3 == 0 ? (rightOption + 1) % 4 : rightOption;
            activity.findViewById(OPTIONS[pick]).performClick();
            // The looper has not moved since the click, so a sound started for a right answer is
            // still inside its 400 ms length. A wrong answer must not play it.
            assertEquals(pick == rightOption, correctSound.isPlaying());
            for (int option : OPTIONS) {
                assertFalse(activity.findViewById(option).isClickable());
            }
            // The right option is coloured as true whether or not it was picked. The wrongly
            // picked option gets the wrong colour.
            assertEquals(color(R.color.true_color), ((TextView) activity.findViewById(OPTIONS[rightOption])).getCurrentTextColor());
            if (pick == rightOption) {
                right++;
            } else {
                assertEquals(color(R.color.wrong_color), ((TextView) activity.findViewById(OPTIONS[pick])).getCurrentTextColor());
            }
            // The score is read only after idling, so the text may be updated by delayed work.
            idle();
            assertEquals(String.valueOf(right), text(R.id.score));
            tap(R.id.next);
        }

        idle();
        // 99 questions minus the 33 multiples of 3 leaves 66 right answers.
        assertEquals(66, right);
        assertEquals(activity.getString(R.string.results), text(R.id.question));
        assertEquals(activity.getString(R.string.true_answer_count, 66), text(R.id.option_a));
        assertEquals(activity.getString(R.string.wrong_answer_count, 33), text(R.id.option_b));
        // 66 of 99 is 66.666…%, expected as "66.67" in this literal text rather than from a
        // resource.
        assertEquals("Success (%): 66.67", text(R.id.option_c));

        // Restarting must clear the score, go back to question 1 and unlock the options.
        tap(R.id.test_again);
        idle();
        assertEquals("0", text(R.id.score));
        assertEquals("1/99", text(R.id.question_number));
        assertTrue(activity.findViewById(R.id.option_a).isClickable());
    }

    /**
     * Each tap is followed by 100 ms of main-looper time so work posted by the click can run.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return ContextCompat.getColor(activity, id);
    }
}
