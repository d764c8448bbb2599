/*
 * Robolectric tests of the main screen as a user drives it: search, card taps, bookmarks, dialogs,
 * toolbar actions, back presses and the first-run intro. Most tests start with open(), which marks
 * the newest intro as shown so no prompt covers the screen. The intro tests build the activity on
 * a fixed phone-sized configuration and step through the prompts by touching each target with
 * pressFocal. Started activities are taken one at a time from the shadow's queue with nextStarted;
 * dialogs and toasts come from Robolectric's records of the latest ones.
 */
package dallatia.esmaulhusna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.esmaulhusna.asmaulhusna.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import dallatia.esmaulhusna.features.details.DetailsActivity;
import dallatia.esmaulhusna.features.dhikr.DhikrActivity;
import dallatia.esmaulhusna.features.menu.MenuActivity;
import dallatia.esmaulhusna.features.test.MeaningTestActivity;
import dallatia.esmaulhusna.features.test.NumberTestActivity;
import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.PreferenceHelper;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by open() or by the intro tests, which build the activity themselves.
     */
    private MainActivity activity;
    private RecyclerView grid;

    /** The main screen after its first-run intro, as a returning user sees it. */
    private void open() {
        // Stored before the activity is created, so it starts as it would for a user who has
        // already seen the newest intro.
        EsmaulHusnaApp.getInstance().getPreferences().putBoolean("intro_shown_v_10", true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets posted work such as the first layout finish, so the card holders exist.
        idle();
        grid = activity.findViewById(R.id.recycler_view);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SearchView searchView() {
        // The search field is the action view of the search item in the options menu that
        // Robolectric recorded for the activity.
        return (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
    }

    private void search(String query, boolean submit) {
        // With submit false this acts as typing in the field; with true it acts as pressing
        // search. Idling afterwards lets the filtered list be laid out.
        searchView().setQuery(query, submit);
        idle();
    }

    private View card(int position) {
        // Throws NullPointerException when no holder is laid out at that position, e.g. past the
        // visible cards.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String cardText(int position, int id) {
        return ((TextView) card(position).findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        // Each call takes the oldest activity start not yet read, and returns null when none is
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchFiltersWhileTypingAndOnSubmitAndLogsEachQuery() {
        open();

        search("rahman", false);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Ar-Rahmân", cardText(0, R.id.name));

        // A submitted number is matched exactly: "7" shows only the seventh name, not 17 or 70.
        search("7", true);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("7", cardText(0, R.id.number));

        // An empty query restores the whole list of 99.
        search("", false);
        assertEquals(99, grid.getAdapter().getItemCount());

        assertTrue(logged("Answers", "Search rahman"));
        assertTrue(logged("Answers", "Search 7"));
        // With the newline that logged appends, this matches only a log that stops right after
        // "Search ", so the check shows that an empty query is not logged.
        assertFalse(logged("Answers", "Search \n"));
    }

    @Test
    public void searchFoldsMarksOfTheNamesButMatchesNumbersExactly() {
        open();

        // Matching ignores case and the circumflex: "QUDDUS" finds Al-Quddûs.
        search("QUDDUS", false);
        assertEquals("Al-Quddûs", cardText(0, R.id.name));
        // The apostrophe is optional: both "mumin" and "mu’min" find Al-Mu’min.
        search("mumin", false);
        assertEquals("Al-Mu’min", cardText(0, R.id.name));
        search("mu’min", false);
        assertEquals("Al-Mu’min", cardText(0, R.id.name));

        // Numbers are compared whole: "1" gives one card, not every number containing the digit
        // such as 10 or 21, and "100" matches none.
        search("1", false);
        assertEquals(1, grid.getAdapter().getItemCount());
        search("100", false);
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void tappingACardOpensDetailsAtThatNameAlsoInAFilteredGrid() {
        open();
        card(2).findViewById(R.id.card_view).performClick();
        Intent details = nextStarted();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The position extra is 0-based, so the third card sends 2.
        assertEquals(2, details.getIntExtra("position", -1));

        search("17", false);
        card(0).findViewById(R.id.card_view).performClick();
        details = nextStarted();
        // In a filtered grid the extra is still the index in the full list: name 17 is card 0 here
        // but sends 16.
        assertEquals(16, details.getIntExtra("position", -1));
        assertEquals("main", details.getStringExtra(AppActions.EXTRA_SOURCE));
    }

    @Test
    public void theCardOverflowOpensTheDhikrCounterForThatName() {
        open();
        card(1).findViewById(R.id.overflow).performClick();
        Intent dhikr = nextStarted();
        assertEquals(DhikrActivity.class.getName(), dhikr.getComponent().getClassName());
        assertEquals("Ar-Rahîm", dhikr.getStringExtra("name"));

        // With the older intro flag cleared, the same tap starts nothing.
        EsmaulHusnaApp.getInstance().getPreferences().putBoolean("intro_shown_v_7", false);
        card(1).findViewById(R.id.overflow).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void theBookmarkIconStoresAndRemovesTheBookmark() {
        open();
        PreferenceHelper preferences = EsmaulHusnaApp.getInstance().getPreferences();

        // Card 3 is the fourth name, and its bookmark is stored under its number as text, "4".
        card(3).findViewById(R.id.bookmark).performClick();
        idle();
        assertTrue(preferences.isBookmarked("4"));
        assertEquals(View.VISIBLE, card(3).findViewById(R.id.bookmark_on).getVisibility());
        // The two icons swap: the filled one shows while the name is bookmarked and the empty one
        // is gone.
        assertEquals(View.GONE, card(3).findViewById(R.id.bookmark).getVisibility());

        card(3).findViewById(R.id.bookmark_on).performClick();
        idle();
        assertFalse(preferences.isBookmarked("4"));
        assertEquals(View.VISIBLE, card(3).findViewById(R.id.bookmark).getVisibility());
    }

    @Test
    public void theTestDialogOpensEitherTestAndCloses() {
        open();
        // Runs once for each button and reopens the dialog each time, since pressing a button
        // closes it.
        for (int button : new int[]{R.id.meaning_test, R.id.number_test}) {
            activity.findViewById(R.id.fab_test).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((MaterialDialog) dialog).getCustomView().findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            Class<?> test = button == R.id.meaning_test ? MeaningTestActivity.class : NumberTestActivity.class;
            assertEquals(test.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void theToolbarMenuRatesSharesShowsAboutWritesAndOpensTheMenu() {
        open();

        shadowOf(activity).clickMenuItem(R.id.action_rate);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The package in the link is the test build's application id.
        assertEquals("market://details?id=com.esmaulhusna.asmaulhusna", rate.getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // The share action starts a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.short_url)));

        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertEquals(activity.getString(R.string.about),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_write_me);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.developer_email), mail.getDataString());

        // The toolbar's home button opens the menu screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backTwiceAsksForARatingUntilTheRatingWasAccepted() {
        open();
        activity.onBackPressed();
        // The first back press only warns with a toast and shows no dialog.
        assertEquals(activity.getString(R.string.click_back_again), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A second back press soon after the first asks for a rating instead of closing.
        activity.onBackPressed();
        MaterialDialog rateDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(rateDialog.isShowing());
        rateDialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Accepting stores rate_dialog_shown, opens the store page and keeps the activity open.
        assertTrue(EsmaulHusnaApp.getInstance().getPreferences().getBoolean("rate_dialog_shown", false));
        assertEquals("market://details?id=com.esmaulhusna.asmaulhusna", nextStarted().getDataString());
        assertFalse(activity.isFinishing());

        // Waiting 2001 ms lets the back window lapse, so the next press counts as a first press
        // again; with the rating accepted, the second press then closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningTheRatingClosesTheAppAndASlowSecondBackOnlyWarnsAgain() {
        open();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        // A second press after the window has lapsed only warns again, so no dialog appears.
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());

        // This press comes right after the previous one, so the rating dialog opens.
        activity.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
        // Declining closes the app without storing rate_dialog_shown, so the rating can be asked
        // for again later.
        assertFalse(EsmaulHusnaApp.getInstance().getPreferences().getBoolean("rate_dialog_shown", false));
    }

    /** On a phone-sized screen: on a very small one the last prompt's circle leaves out its target. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theFirstRunIntroRunsItsChainOverTheRealViewsAndIsStoredAtTheEnd() {
        // No intro flag is set, so the whole prompt chain starts after setup.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        grid = activity.findViewById(R.id.recycler_view);

        // Expected target of each of the six prompts in order; the two nulls mark prompts whose
        // target the test does not check.
        View[] targets = {activity.findViewById(R.id.action_search), null, null,
                activity.findViewById(R.id.fab_test), card(0).findViewById(R.id.card_view), card(0).findViewById(R.id.overflow)};
        for (int step = 0; step < targets.length; step++) {
            MaterialTapTargetPrompt.PromptView prompt = shownPrompt();
            assertNotNull("prompt " + step, prompt);
            if (targets[step] != null) {
                assertEquals(targets[step], prompt.getPromptOptions().getTargetView());
            }
            // The completion flag stays unset while any prompt is still to come.
            assertFalse(EsmaulHusnaApp.getInstance().getPreferences().getBoolean("intro_shown_v_10", false));
            pressFocal(prompt);
        }
        // After the last prompt both intro flags, the older and the newer, are set.
        assertNull(shownPrompt());
        assertTrue(EsmaulHusnaApp.getInstance().getPreferences().getBoolean("intro_shown_v_7", false));
        assertTrue(EsmaulHusnaApp.getInstance().getPreferences().getBoolean("intro_shown_v_10", false));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aUserOfTheOlderIntroSeesTheTwoNewPromptsOnce() {
        // With the older intro marked as seen, only two prompts are shown before the newer flag is
        // stored.
        EsmaulHusnaApp.getInstance().getPreferences().putBoolean("intro_shown_v_7", true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pressFocal(shownPrompt());
        pressFocal(shownPrompt());
        assertNull(shownPrompt());
        assertTrue(EsmaulHusnaApp.getInstance().getPreferences().getBoolean("intro_shown_v_10", false));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void withNoCardLaidOutTheIntroEndsAfterTheTestPromptAndRunsAgainNextTime() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        // Hiding the grid before the activity becomes visible leaves no card laid out, so the card
        // prompts have no target.
        controller.get().findViewById(R.id.recycler_view).setVisibility(View.GONE);
        activity = controller.visible().get();
        // The first four prompts, up to the test-button prompt, are shown, and then the chain
        // stops.
        for (int step = 0; step < 4; step++) {
            pressFocal(shownPrompt());
        }
        assertNull(shownPrompt());
        // The intro is not marked as shown, so it starts again on the next launch.
        assertFalse(EsmaulHusnaApp.getInstance().getPreferences().getBoolean("intro_shown_v_10", false));
    }

    private MaterialTapTargetPrompt.PromptView shownPrompt() {
        // Advances one second of looper time so a delayed prompt is shown and its animations run
        // before the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return findPrompt(activity.getWindow().getDecorView());
    }

    private static MaterialTapTargetPrompt.PromptView findPrompt(View view) {
        // Searches the view tree depth-first and returns the first prompt found, or null when none
        // is showing.
        if (view instanceof MaterialTapTargetPrompt.PromptView) {
            return (MaterialTapTargetPrompt.PromptView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MaterialTapTargetPrompt.PromptView found = findPrompt(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Touches the prompt where its target is, as the user taps the highlighted view. */
    private static void pressFocal(MaterialTapTargetPrompt.PromptView prompt) {
        View target = prompt.getPromptOptions().getTargetView();
        int[] targetAt = new int[2];
        int[] promptAt = new int[2];
        target.getLocationInWindow(targetAt);
        prompt.getLocationInWindow(promptAt);
        // Target centre in the prompt's coordinates: a 48x48 target at (100, 200) with the prompt
        // at (0, 63) gives x = 100 + 24 = 124 and y = 200 - 63 + 24 = 161.
        float x = targetAt[0] - promptAt[0] + target.getWidth() / 2f;
        float y = targetAt[1] - promptAt[1] + target.getHeight() / 2f;
        // Only a down event is sent; these tests rely on it alone to move the chain to the next
        // prompt.
        prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // The appended newline lets a message that ends in "\n" mark where a log must stop:
            // "Search \n" matches only a log that ends right after "Search " or goes on to a new
            // line, while "Search rahman" matches any log that starts with it.
            if ((item.msg + "\n").startsWith(message)) {
                return true;
            }
        }
        return false;
    }
}
