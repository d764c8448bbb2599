/*
 * Robolectric tests for the menu screen. Each test builds real activities, clicks their views or
 * options-menu items, and reads the intents they start from the activity's shadow. It also reads
 * values stored through `EsmaulHusnaApp.getInstance().getPreferences()`. The first test checks
 * where every entry leads, that close finishes the screen, and that the
 * "other_screens_opened_count" preference grows by one per opening. The second test flips the
 * right-to-left switch in the settings dialog. It checks the stored flag, screens that were
 * already open, and a screen built afterwards.
 */
package dallatia.esmaulhusna.features.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.esmaulhusna.asmaulhusna.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import dallatia.esmaulhusna.features.benefits_of_reciting.BenefitsOfRecitingActivity;
import dallatia.esmaulhusna.features.bookmarks.BookmarksActivity;
import dallatia.esmaulhusna.features.details.DetailsActivity;
import dallatia.esmaulhusna.features.listen.ListenAsmaulHusnaActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * `setup()` takes the activity through create, start, resume and visible. Idling the main
     * looper then runs any work posted during start-up before the caller reads state.
     */
    private MenuActivity open() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /**
     * `getNextStartedActivity` removes the intent it returns from the shadow's queue, so
     * back-to-back taps each read their own intent. If a click starts nothing, `started` is null
     * and the next line throws, which fails the test.
     */
    private static String tapAndGetStarted(MenuActivity menu, int id) {
        menu.findViewById(id).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        return started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString();
    }

    @Test
    public void itsEntriesOpenTheirScreensAndLinksAndEachOpeningCounts() {
        MenuActivity menu = open();
        // Robolectric gives each test a fresh application, so the count starts at its default 0
        // and one opening makes it 1.
        assertEquals(1, EsmaulHusnaApp.getInstance().getPreferences().getInt("other_screens_opened_count", 0));

        assertEquals(BenefitsOfRecitingActivity.class.getName(), tapAndGetStarted(menu, R.id.benefits_of_reciting));
        assertEquals(BookmarksActivity.class.getName(), tapAndGetStarted(menu, R.id.bookmarks));
        assertEquals(ListenAsmaulHusnaActivity.class.getName(), tapAndGetStarted(menu, R.id.listen_asmaul_husna));
        assertEquals(menu.getString(R.string.privacy_policy_url), tapAndGetStarted(menu, R.id.privacy_policy));
        assertEquals(menu.getString(R.string.p_gs), tapAndGetStarted(menu, R.id.promo_app_layout_gs));
        assertEquals(menu.getString(R.string.p_sv), tapAndGetStarted(menu, R.id.promo_app_layout_sv));
        assertEquals(menu.getString(R.string.p_vd), tapAndGetStarted(menu, R.id.promo_app_layout_vd));
        assertEquals("market://details?id=com.esmaulhusna.asmaulhusna", tapAndGetStarted(menu, R.id.rate_us));

        // Share is checked only as a chooser, because the started intent wraps the actual share
        // intent.
        shadowOf(menu).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(menu).getNextStartedActivity().getAction());
        shadowOf(menu).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=com.esmaulhusna.asmaulhusna", shadowOf(menu).getNextStartedActivity().getDataString());

        // Close is expected to finish the menu without starting any screen.
        menu.findViewById(R.id.close).performClick();
        assertTrue(menu.isFinishing());

        // A second MenuActivity built in the same test sees the stored count and raises it from 1
        // to 2.
        open();
        assertEquals(2, EsmaulHusnaApp.getInstance().getPreferences().getInt("other_screens_opened_count", 0));
    }

    @Test
    public void theRightToLeftSwitchIsStoredAndTakesEffectInOpenAndLaterScreens() {
        // The bookmarks and details screens are built before the menu. This lets the test prove
        // that screens already open change direction, not only new ones.
        View bookmarksList = Robolectric.buildActivity(BookmarksActivity.class).setup().get().findViewById(R.id.recycler_view);
        // Stored before DetailsActivity is built, so the details screen starts with its intro
        // already marked as shown.
        EsmaulHusnaApp.getInstance().getPreferences().putBoolean("details_intro_shown", true);
        View detailsPager = Robolectric.buildActivity(DetailsActivity.class).setup().get().findViewById(R.id.view_pager);
        MenuActivity menu = open();

        menu.findViewById(R.id.settings).performClick();
        // Advances the main looper's clock 500 ms so the dialog opened by this click is attached
        // before it is looked up by its "settings_dialog" tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        DialogFragment settings = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("settings_dialog");
        ((SwitchCompat) settings.getView().findViewById(R.id.rtl_switch)).setChecked(true);

        // No idling happens between the switch change and these checks. Storing the flag and
        // updating open screens must therefore happen synchronously from the switch's
        // checked-change callback.
        assertTrue(EsmaulHusnaApp.getInstance().getPreferences().isRtlEnabled());
        assertEquals(View.LAYOUT_DIRECTION_RTL, bookmarksList.getLayoutDirection());
        assertEquals(View.LAYOUT_DIRECTION_RTL, detailsPager.getLayoutDirection());
        // A bookmarks screen created after the switch also starts right-to-left, so the stored
        // flag is applied at creation.
        View laterList = Robolectric.buildActivity(BookmarksActivity.class).setup().get().findViewById(R.id.recycler_view);
        assertEquals(View.LAYOUT_DIRECTION_RTL, laterList.getLayoutDirection());

        ((SwitchCompat) settings.getView().findViewById(R.id.rtl_switch)).setChecked(false);
        // Unchecking the switch returns an already-open list to left-to-right.
        assertEquals(View.LAYOUT_DIRECTION_LTR, bookmarksList.getLayoutDirection());
    }
}
