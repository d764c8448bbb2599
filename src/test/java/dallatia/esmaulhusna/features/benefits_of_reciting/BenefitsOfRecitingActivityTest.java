/*
 * Robolectric tests drive the benefits-of-reciting screen and its search-results screen through
 * their real views and check what users would see. The helpers first mark the first-visit dialogs
 * as seen in the app's preferences. They then build the activity and advance the main looper so
 * the pager's page fragments exist before they are looked up by their "f" + position tags. Tests
 * read texts off pages, tap page buttons and check the clipboard, toasts and started intents.
 * Results screens are built from the very intent the benefits screen started, so the found
 * positions travel as they would in the app.
 */
package dallatia.esmaulhusna.features.benefits_of_reciting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.esmaulhusna.asmaulhusna.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import dallatia.esmaulhusna.features.dhikr.DhikrActivity;
import dallatia.esmaulhusna.helper.AppActions;
import data.NameCatalog;

@RunWith(RobolectricTestRunner.class)
public class BenefitsOfRecitingActivityTest {

    /**
     * Captured when each test instance is created, before any test changes the default locale, so
     * restoreLocale can put it back; JUnit makes a fresh instance per test method.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Without this, a Turkish default set by one test would carry into later tests in the same
        // JVM and change the names they read.
        Locale.setDefault(deviceLocale);
    }

    /** The benefits screen of a returning user, past its first-visit dialogs. */
    private static BenefitsOfRecitingActivity open() {
        // Storing both flags before the build keeps the intro and the disclaimer from appearing;
        // theFirstVisitShowsTheDisclaimerAndTheIntro checks the same disclaimer key being written
        // when the user accepts.
        EsmaulHusnaApp.getInstance().getPreferences().putBoolean("details_intro_shown", true);
        EsmaulHusnaApp.getInstance().getPreferences().putBoolean("disclaimer_for_benefits_of_reciting_shown", true);
        // setup() takes the activity through create, start, resume and visible; the idle that
        // follows runs work those steps posted, such as attaching page fragments.
        BenefitsOfRecitingActivity activity = Robolectric.buildActivity(BenefitsOfRecitingActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // idleFor moves the paused main looper's clock forward by 500 ms and runs every task due
        // by then, including delayed ones that a plain idle would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View page(FragmentActivity activity, int position) {
        // Only pages whose fragments have been created can be found; asking for any other position
        // yields a null fragment and a NullPointerException, which is why tests swipe to a page
        // before reading it.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    private static CharSequence text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText();
    }

    private static void swipeTo(Activity activity, int position) {
        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(position, false);
        idle();
    }

    private static String clipboard(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Throws NullPointerException when nothing has been copied yet, so it is called only after
        // a copy action.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Submits a query in the toolbar's search and lets the search run. */
    private static void search(BenefitsOfRecitingActivity activity, String query) throws InterruptedException {
        // The options menu exists only after setup has created it, and its search item's action
        // view must be the androidx SearchView for the cast to hold.
        SearchView searchView = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // Passing true submits the query as if the user pressed search, rather than only changing
        // the text.
        searchView.setQuery(query, true);
        // Fifty rounds of a 20 ms real sleep followed by draining the main looper give roughly a
        // second of wall-clock time; if the search posts its outcome from another thread, each
        // idle runs whatever has arrived by then.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void showsNinetyNinePagesOfNamesAndBenefits() {
        BenefitsOfRecitingActivity activity = open();
        assertEquals(99, ((ViewPager2) activity.findViewById(R.id.view_pager)).getAdapter().getItemCount());
        // The counter reads position plus one over the page count, so the first page shows "1 /
        // 99".
        assertEquals("1 / 99", text(page(activity, 0), R.id.number).toString());
        assertEquals("Ar-Rahmân", text(page(activity, 0), R.id.dhikr_name).toString());
        assertTrue(text(page(activity, 0), R.id.dhikr_details).toString().startsWith("It is said that whoever recites"));

        // A second open() builds a fresh activity after the default locale changes, so the Turkish
        // name and benefits show that the texts follow the locale at build time.
        Locale.setDefault(new Locale("tr"));
        View turkish = page(open(), 0);
        assertEquals("Er-Rahmân", text(turkish, R.id.dhikr_name).toString());
        assertEquals("Her farz namazın ardından yüz kere okuyanın kalbinin katılıktan kurtulacağı söylenir.\n\n"
                + "Bu ismi zikredenin üzerine ilahî rahmetin yöneleceğine inanılır.", text(turkish, R.id.dhikr_details).toString());
    }

    @Test
    public void theFirstVisitShowsTheDisclaimerAndTheIntro() {
        // No preference flags are set here, so this is a first visit; the dialogs appear only once
        // the window gains focus.
        ActivityController<BenefitsOfRecitingActivity> controller = Robolectric.buildActivity(BenefitsOfRecitingActivity.class).setup();
        controller.windowFocusChanged(true);
        List<MaterialDialog> dialogs = new ArrayList<>();
        for (Object dialog : ShadowDialog.getShownDialogs()) {
            dialogs.add((MaterialDialog) dialog);
        }
        assertEquals(2, dialogs.size());
        // Shown dialogs are recorded in the order they were shown, so index 1 is the second one,
        // the disclaimer, and index 0 is the intro.
        MaterialDialog disclaimer = dialogs.get(1);
        assertEquals(controller.get().getString(R.string.disclaimer_d_title), disclaimer.getTitleView().getText().toString());

        // Declining the disclaimer finishes the screen and leaves its flag unset, so the next
        // build asks again.
        disclaimer.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(controller.get().isFinishing());

        BenefitsOfRecitingActivity again = Robolectric.buildActivity(BenefitsOfRecitingActivity.class).setup().get();
        again.onWindowFocusChanged(true);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(again.isFinishing());
        assertTrue(EsmaulHusnaApp.getInstance().getPreferences().getBoolean("disclaimer_for_benefits_of_reciting_shown", false));
    }

    @Test
    public void aPageCopiesSharesOpensItsDhikrAndRates() {
        BenefitsOfRecitingActivity activity = open();
        // Position 2 is the third name, Al-Malik; swiping there first makes its page fragment
        // exist.
        swipeTo(activity, 2);
        View page = page(activity, 2);

        page.findViewById(R.id.copy).performClick();
        assertTrue(clipboard(activity).startsWith("Al-Malik\n\nIt is said"));
        // The copied text is the name, a blank line and the benefits, and it ends with a space and
        // the short link.
        assertTrue(clipboard(activity).endsWith(" " + activity.getString(R.string.short_url)));
        assertEquals(activity.getString(R.string.copied_dhikr_more_details), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.share).performClick();
        // Sharing starts a chooser, and the actual send intent with the text is the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Al-Malik\n\nIt is said"));

        page.findViewById(R.id.go_to_dhikr).performClick();
        Intent dhikr = shadowOf(activity).getNextStartedActivity();
        assertEquals(DhikrActivity.class.getName(), dhikr.getComponent().getClassName());
        // The dhikr screen gets the plain name under "name", the same value DhikrActivityTest uses
        // as its storage key.
        assertEquals("Al-Malik", dhikr.getStringExtra("name"));

        page.findViewById(R.id.rate_us).performClick();
        assertEquals("market://details?id=com.esmaulhusna.asmaulhusna", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theSearchFindsNamesAndTextsAndOpensTheResults() throws Exception {
        BenefitsOfRecitingActivity activity = open();

        search(activity, "Patience");
        // "Patience" matches three names, so a toast reports 3 and the results screen is started.
        assertEquals(activity.getString(R.string.x_results_found, 3), ShadowToast.getTextOfLatestToast());
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultsForBenefitsOfRecitingActivity.class.getName(), results.getComponent().getClassName());

        search(activity, "Sabur");
        // The found list holds zero-based positions: "Sabur" typed without the circumflex finds
        // As-Sabûr at 98, the 99th name, and "17" finds the 17th name at 16.
        assertEquals(Arrays.asList(98), shadowOf(activity).getNextStartedActivity().getIntegerArrayListExtra(AppActions.EXTRA_SEARCH_RESULTS));
        search(activity, "17");
        assertEquals(Arrays.asList(16), shadowOf(activity).getNextStartedActivity().getIntegerArrayListExtra(AppActions.EXTRA_SEARCH_RESULTS));

        search(activity, "xyzzy");
        // With no match only a toast appears and no screen is started.
        assertEquals(activity.getString(R.string.no_results_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Resetting clears the earlier toast so the null check below proves an empty query shows
        // none.
        ShadowToast.reset();
        search(activity, "");
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theResultsShowOnlyTheFoundNamesWithTheTermInRed() throws Exception {
        BenefitsOfRecitingActivity benefits = open();
        search(benefits, "Patience");
        Intent found = shadowOf(benefits).getNextStartedActivity();
        // The results screen is built from the intent the search started, which carries the found
        // positions.
        SearchResultsForBenefitsOfRecitingActivity activity =
                Robolectric.buildActivity(SearchResultsForBenefitsOfRecitingActivity.class, found).setup().get();
        idle();

        assertEquals(3, ((ViewPager2) activity.findViewById(R.id.view_pager)).getAdapter().getItemCount());
        // The counter counts among the results, not among all 99, so the first result reads "1 /
        // 3" while being Al-Qâbid.
        assertEquals("1 / 3", text(page(activity, 0), R.id.number).toString());
        assertEquals("Al-Qâbid", text(page(activity, 0), R.id.dhikr_name).toString());
        Spanned details = (Spanned) text(page(activity, 0), R.id.dhikr_details);
        // The text holds "patience" in lower case although the query was "Patience", so the red
        // span also shows the marking ignores case.
        int at = details.toString().indexOf("patience");
        ForegroundColorSpan[] red = details.getSpans(at, at + "patience".length(), ForegroundColorSpan.class);
        assertEquals(Color.RED, red[0].getForegroundColor());

        // The third result is As-Sabûr, and its copy, share and dhikr buttons use that name rather
        // than the first result's.
        swipeTo(activity, 2);
        page(activity, 2).findViewById(R.id.copy).performClick();
        assertTrue(clipboard(activity).startsWith("As-Sabûr\n\n"));
        page(activity, 2).findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("As-Sabûr\n\n"));
        page(activity, 2).findViewById(R.id.go_to_dhikr).performClick();
        assertEquals("As-Sabûr", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));

        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=com.esmaulhusna.asmaulhusna", shadowOf(activity).getNextStartedActivity().getDataString());

        // Back only finishes the results screen and starts nothing else.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theResultsMarkTheTermInAnyCaseAndKeepTheTextWhole() throws Exception {
        // "allah" differs in case from "Allah" in the text, and "on" is searched as the bare
        // letters, so its first occurrence wherever it falls must be marked.
        for (String term : new String[]{"allah", "on"}) {
            BenefitsOfRecitingActivity benefits = open();
            search(benefits, term);
            SearchResultsForBenefitsOfRecitingActivity activity = Robolectric.buildActivity(
                    SearchResultsForBenefitsOfRecitingActivity.class, shadowOf(benefits).getNextStartedActivity()).setup().get();
            idle();
            Spanned details = (Spanned) text(page(activity, 0), R.id.dhikr_details);
            // Equality with the plain benefits text shows that marking adds spans without changing
            // or cutting the characters.
            assertEquals(NameCatalog.defaultBenefits[0], details.toString());
            int at = details.toString().indexOf(term.equals("on") ? "on" : "Allah");
            // Exactly one color span covers the first occurrence, so the term is marked once and
            // not layered.
            assertEquals(1, details.getSpans(at, at + term.length(), ForegroundColorSpan.class).length);
        }
    }
}
