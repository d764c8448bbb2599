/*
 * Robolectric tests for the dhikr counter cover counting, minus, reset and saving, all driven
 * through the activity's views. The name arrives in the "name" extra, taps on the main layout
 * count up, minus counts down and reset asks first. The count is stored in the app's preferences
 * with the name as key, and it is read back when the same name opens again. The controller field
 * always points at the latest activity built, which tap and text act on.
 */
package dallatia.esmaulhusna.features.dhikr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.esmaulhusna.asmaulhusna.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import dallatia.esmaulhusna.EsmaulHusnaApp;

@RunWith(RobolectricTestRunner.class)
public class DhikrActivityTest {

    private ActivityController<DhikrActivity> controller;

    private DhikrActivity open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DhikrActivity.class);
        intent.putExtra("name", name);
        controller = Robolectric.buildActivity(DhikrActivity.class, intent).setup();
        // setup() runs the lifecycle up to visible, so the counter already shows the stored count.
        return controller.get();
    }

    private void tap(int id) {
        controller.get().findViewById(id).performClick();
        // The click debouncer lets the next click through once the main thread has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    @Test
    public void countsTheNameAndKeepsTheCountForNextTime() {
        DhikrActivity activity = open("Ar-Rahmân");
        assertEquals("Ar-Rahmân", text(R.id.dhikr_name));
        assertEquals("0", text(R.id.counter));

        tap(R.id.main_layout);
        tap(R.id.main_layout);
        tap(R.id.main_layout);
        assertEquals("3", text(R.id.counter));
        // The clone view mirrors the main counter after each tap.
        assertEquals("3", text(R.id.counter_clone));
        tap(R.id.minus);
        assertEquals("2", text(R.id.counter));
        // Pausing stores the count, so preferences hold 2 under "Ar-Rahmân" before any destroy.
        controller.pause();
        assertEquals(2, EsmaulHusnaApp.getInstance().getPreferences().getInt("Ar-Rahmân", 0));
        controller.resume();

        // The close button finishes the activity; it is destroyed before the same name is opened
        // anew.
        tap(R.id.close);
        assertTrue(activity.isFinishing());
        controller.destroy();

        open("Ar-Rahmân");
        // The reopened counter reads back the 2 stored for that name, while another name starts at
        // 0.
        assertEquals("2", text(R.id.counter));
        open("Ar-Rahîm");
        assertEquals("0", text(R.id.counter));
    }

    @Test
    public void minusStopsAtZeroAndResetAsksFirst() {
        open("Al-Malik");
        tap(R.id.minus);
        // Minus at zero leaves the counter at 0 instead of going negative.
        assertEquals("0", text(R.id.counter));

        tap(R.id.main_layout);
        tap(R.id.main_layout);
        tap(R.id.reset);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("2", text(R.id.counter));

        tap(R.id.reset);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("0", text(R.id.counter));
        controller.destroy();
        // The default of -1 tells a stored 0 apart from a missing key, so this proves the reset
        // count was saved.
        assertEquals(0, EsmaulHusnaApp.getInstance().getPreferences().getInt("Al-Malik", -1));
    }

    @Test
    public void withoutANameItStartsAtZeroAndStoresNothing() {
        // A value is stored under the empty key beforehand, and the activity is built without a
        // name extra.
        EsmaulHusnaApp.getInstance().getPreferences().putInt("", 7);
        controller = Robolectric.buildActivity(DhikrActivity.class).setup();
        assertEquals("0", text(R.id.counter));
        tap(R.id.main_layout);
        assertEquals("1", text(R.id.counter));
        controller.destroy();
        // The 7 is untouched after counting and destroy, so a nameless counter neither reads nor
        // writes that key.
        assertEquals(7, EsmaulHusnaApp.getInstance().getPreferences().getInt("", 0));
    }

    @Test
    public void theMenuSharesAndRates() {
        DhikrActivity activity = open("Al-Malik");
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=com.esmaulhusna.asmaulhusna", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
