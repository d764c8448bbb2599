/*
 * Robolectric tests for the details pager over the 99 names cover page texts, Turkish texts, menu
 * actions, page links, the intro dialog, back navigation and right-to-left layout. open(position)
 * builds the activity from an intent shaped like the main screen's, with source "main" and a
 * zero-based "position", after marking the intro as seen. It first destroys any activity the
 * previous call built, so one controller is live at a time. restore() destroys the last one and
 * resets the default locale and the static AppActions.screenActive flag, so no test inherits
 * another's state.
 */
package dallatia.esmaulhusna.features.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.esmaulhusna.asmaulhusna.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import dallatia.esmaulhusna.MainActivity;
import dallatia.esmaulhusna.features.dhikr.DhikrActivity;
import dallatia.esmaulhusna.helper.AppActions;
import events.RtlStateChangedEvent;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    private final Locale deviceLocale = Locale.getDefault();
    /**
     * Holds the activity built by open() so close() can destroy it; null while none is open.
     */
    private ActivityController<DetailsActivity> controller;
    private DetailsActivity activity;

    @After
    public void restore() {
        close();
        Locale.setDefault(deviceLocale);
        // The flag is static and shared by every test, and the back test sets it to true, so it
        // must be put back here.
        AppActions.screenActive = false;
    }

    /** Opens Details as the main screen does, past its first-focus intro. */
    private DetailsActivity open(int position) {
        // Destroying the earlier activity first means the second open() in a test replaces the
        // first instead of leaving it alive.
        close();
        EsmaulHusnaApp.getInstance().getPreferences().putBoolean("details_intro_shown", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtra(AppActions.EXTRA_SOURCE, "main");
        intent.putExtra("position", position);
        // setup() runs the lifecycle up to visible; the idle that follows lets the pager create
        // its current page.
        controller = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    private void close() {
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewPager2 pager() {
        return activity.findViewById(R.id.view_pager);
    }

    private View page(int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    private String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void swipeTo(int position) {
        pager().setCurrentItem(position, false);
        idle();
    }

    @Test
    public void showsThePageOfTheGivenNameAmongNinetyNine() {
        open(4);
        assertEquals(99, pager().getAdapter().getItemCount());
        // The pager starts at the position from the intent, and the number on that page is
        // position plus one, so 4 shows "5".
        assertEquals(4, pager().getCurrentItem());
        View page = page(4);
        assertEquals("5", text(page, R.id.number));
        assertEquals("As-Salâm", text(page, R.id.name));
        assertEquals("السَّلَامُ", text(page, R.id.arabic));
        assertEquals("The Source of Peace", text(page, R.id.meaning));
        assertEquals("It appears in the Quran in al-Hashr 59:23.", text(page, R.id.on_the_quran));
        assertTrue(text(page, R.id.dhikr_details).contains("“Yâ Salâm”"));
    }

    @Test
    public void aTurkishDeviceGetsTheTurkishTextsWithTheLastPartOfTheDhikrDetails() {
        Locale.setDefault(new Locale("tr"));
        open(4);
        View page = page(4);
        assertEquals("Es-Selâm", text(page, R.id.name));
        assertEquals("Kur’an’da Haşr 59:23 ayetinde geçer.", text(page, R.id.on_the_quran));
        // On a Turkish device the details field shows only one sentence with the dhikr and its
        // count, while the English page shows a longer text containing “Yâ Salâm”.
        assertEquals("Zikir olarak “Yâ Selâm” diye okunur (131 kere).", text(page, R.id.dhikr_details));
    }

    @Test
    public void sharesAndCopiesTheNameOfThePageSwipedTo() {
        open(0);
        // Opening at 0 and swiping to 4 shows the menu actions follow the page swiped to, not the
        // starting position.
        swipeTo(4);

        shadowOf(activity).clickMenuItem(R.id.action_share_name);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Shared name text is the number with a dot, the name, the Arabic and the meaning, each on
        // its own line.
        String nameText = "5. As-Salâm\nالسَّلَامُ\nThe Source of Peace";
        assertEquals(nameText, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.action_copy_name);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text starts with the same name text plus a blank line, then more text, ending
        // with a space and the short link.
        assertTrue(copied.startsWith(nameText + "\n\n"));
        assertTrue(copied.endsWith(" " + activity.getString(R.string.short_url)));
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=com.esmaulhusna.asmaulhusna", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void thePageLinksOpenTheDhikrCounterAndTheStoreAndTheRateCardGoesOnceTapped() {
        open(0);
        swipeTo(2);
        page(2).findViewById(R.id.go_to_dhikr).performClick();
        Intent dhikr = shadowOf(activity).getNextStartedActivity();
        assertEquals(DhikrActivity.class.getName(), dhikr.getComponent().getClassName());
        assertEquals("Al-Malik", dhikr.getStringExtra("name"));

        // Position 2 is Al-Malik, and its rate card is visible until it is tapped.
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.rate_us).getVisibility());
        page(2).findViewById(R.id.rate_us).performClick();
        assertEquals("market://details?id=com.esmaulhusna.asmaulhusna", shadowOf(activity).getNextStartedActivity().getDataString());

        // Rebuilt at page 40 after the tap, the rate card is gone.
        open(40);
        assertEquals(View.GONE, page(40).findViewById(R.id.rate_us).getVisibility());
    }

    @Test
    public void theIntroShowsOnFirstFocusUntilItsButtonIsPressed() {
        // Neither extras nor the intro flag are set, so gaining focus shows the intro.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        MaterialDialog intro = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        // Back leaves the intro showing, so only its button dismisses it.
        intro.onBackPressed();
        assertTrue(intro.isShowing());

        intro.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(intro.isShowing());
        // Clearing the recorded dialogs makes the null check prove that the second focus shows no
        // new intro.
        ShadowDialog.reset();
        controller.windowFocusChanged(true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backClosesUnlessNothingOfTheAppIsOpenThenItOpensTheMainScreen() {
        // When opened from the main screen, back just finishes and starts nothing.
        open(3).onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        close();

        EsmaulHusnaApp.getInstance().getPreferences().putBoolean("details_intro_shown", true);
        // Built without extras, back has no app screen to return to, so it starts the main screen.
        DetailsActivity fromNotification = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        fromNotification.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(fromNotification).getNextStartedActivity().getComponent().getClassName());

        // With screenActive set, back finishes without starting the main screen even though the
        // intent has no extras.
        AppActions.screenActive = true;
        DetailsActivity overBenefits = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        overBenefits.onBackPressed();
        assertTrue(overBenefits.isFinishing());
        assertNull(shadowOf(overBenefits).getNextStartedActivity());
    }

    @Test
    public void theRightToLeftSettingLaysOutThePagerAlsoWhenItChangesWhileOpen() {
        // The stored setting is read when the activity opens, so the pager starts right-to-left.
        EsmaulHusnaApp.getInstance().getPreferences().putBoolean("rtl_enabled", true);
        open(0);
        assertEquals(View.LAYOUT_DIRECTION_RTL, pager().getLayoutDirection());

        EsmaulHusnaApp.bus.post(new RtlStateChangedEvent(false));
        // The event is handled before post returns, with no idle, and switches the open pager back
        // to left-to-right.
        assertEquals(View.LAYOUT_DIRECTION_LTR, pager().getLayoutDirection());
    }
}
