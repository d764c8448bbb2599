/*
 * Robolectric tests for the recitation player cover the name shown at each moment, the playback
 * controls, the screen flag, the settings sheet and the menu. Before each test, ShadowMediaPlayer
 * is told the raw recitation lasts 161000 ms, and a create listener keeps the MediaPlayer the
 * activity makes so tests can query and seek it. Moving the main looper's clock forward lets
 * playback time pass, and names appear as the position crosses their thresholds. The tests check
 * the shown name, the start view, the play or pause icon, the keep-screen-on flag and the settings
 * sheet.
 */
package dallatia.esmaulhusna.features.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.esmaulhusna.asmaulhusna.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import settings.ListenSettingsBottomSheet;

@RunWith(RobolectricTestRunner.class)
public class ListenAsmaulHusnaActivityTest {

    private ActivityController<ListenAsmaulHusnaActivity> controller;
    private ListenAsmaulHusnaActivity activity;
    private MediaPlayer recitation;

    @Before
    public void open() {
        // The host's part: the device knows the length of the recitation.
        Context app = RuntimeEnvironment.getApplication();
        // The data source must be the same android.resource URI the activity plays, or the player
        // has no known length; MediaInfo gives a 161000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.voice_1),
                new ShadowMediaPlayer.MediaInfo(161000, 0));
        // The listener is set before setup, so it is in place when the activity creates its
        // player; without it recitation stays null.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> recitation = player);
        controller = Robolectric.buildActivity(ListenAsmaulHusnaActivity.class).setup();
        activity = controller.get();
    }

    private void play(long millis) {
        // The shadow player's position advances with the looper clock while it plays, so idling
        // for a span plays that much audio.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void seekTo(int millis) {
        recitation.seekTo(millis);
        // The extra 100 ms lets the activity's looper work see the new position and update the
        // views.
        play(100);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int playPauseIcon() {
        // The id of the drawable resource the icon was created from tells the play and pause icons
        // apart.
        return shadowOf(((ImageView) activity.findViewById(R.id.play_pause)).getDrawable()).getCreatedFromResId();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        play(100);
    }

    @Test
    public void theRecitationStartsAndEachNameShowsAsPlaybackPassesItsThreshold() {
        assertTrue(recitation.isPlaying());
        // At 9000 ms no name shows yet and the start view is visible; by 11000 ms the first name
        // has appeared, so the first threshold lies in between.
        play(9000);
        assertEquals("", text(R.id.name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start).getVisibility());

        play(2000);
        assertEquals("1", text(R.id.number));
        assertEquals("Ar-Rahmân", text(R.id.name));
        assertEquals("الرَّحْمَنُ", text(R.id.arabic));
        assertEquals("The Most Compassionate", text(R.id.meaning).trim());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.start).getVisibility());

        play(2000);
        assertEquals("Ar-Rahîm", text(R.id.name));
    }

    @Test
    public void eachThresholdStartsTheNextNameUpToTheLast() {
        // Seeking shows the name for that position: 11000 ms gives name 1, 12300 gives 2, 158500
        // gives 98 and 160000 gives 99.
        seekTo(11000);
        assertEquals("1", text(R.id.number));
        seekTo(12300);
        assertEquals("2", text(R.id.number));
        seekTo(158500);
        assertEquals("98", text(R.id.number));
        seekTo(160000);
        assertEquals("99", text(R.id.number));
        assertEquals("As-Sabûr", text(R.id.name));
    }

    @Test
    public void playPauseStopAndTheEndOfTheRecitation() {
        seekTo(11000);
        tap(R.id.play_pause);
        assertFalse(recitation.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_white_36dp, playPauseIcon());
        tap(R.id.play_pause);
        assertTrue(recitation.isPlaying());
        assertEquals(R.drawable.ic_pause_white_36dp, playPauseIcon());

        // Stop rewinds to the start, clears the name, shows the start view and sets the play icon.
        tap(R.id.stop);
        play(1000);
        assertTrue(recitation.getCurrentPosition() < 100);
        assertEquals("", text(R.id.name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start).getVisibility());
        assertEquals(R.drawable.ic_play_arrow_white_36dp, playPauseIcon());

        tap(R.id.play_pause);
        // Playing again from the start reaches the first name after about 11000 ms, as in the
        // first test.
        play(11000);
        assertEquals("Ar-Rahmân", text(R.id.name));

        seekTo(160000);
        // 1500 ms after 160000 passes the 161000 ms end, so playback stops and the screen returns
        // to its start state.
        play(1500);
        assertFalse(recitation.isPlaying());
        assertEquals("", text(R.id.name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start).getVisibility());
    }

    @Test
    public void theScreenStaysOnWhileShownAndLeavingPausesUntilComingBack() {
        int flags = activity.getWindow().getAttributes().flags;
        // The keep-screen-on flag is set while the screen is shown; pausing clears it and pauses
        // playback, and resuming restarts it.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        controller.pause();
        assertFalse(recitation.isPlaying());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        controller.resume();
        assertTrue(recitation.isPlaying());

        // Once the user has paused, leaving and coming back does not restart playback.
        tap(R.id.play_pause);
        controller.pause();
        controller.resume();
        assertFalse(recitation.isPlaying());
    }

    @Test
    public void theSettingsSheetShowsOrHidesTheMeaningAtOnce() {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        play(500);
        Fragment sheet = null;
        // The sheet is found by type among the activity's fragments after 500 ms let it attach.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ListenSettingsBottomSheet) {
                sheet = fragment;
            }
        }
        SwitchCompat meanings = sheet.getView().findViewById(R.id.meanings_switch);
        assertTrue(meanings.isChecked());

        // Turning the switch off updates the stored setting and hides the meaning at once, and
        // turning it on shows it again.
        meanings.setChecked(false);
        assertFalse(EsmaulHusnaApp.getInstance().getPreferences().isListenMeaningsVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.meaning).getVisibility());
        meanings.setChecked(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.meaning).getVisibility());
    }

    @Test
    public void theMenuSharesAndRatesAndCloseLeaves() {
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=com.esmaulhusna.asmaulhusna", shadowOf(activity).getNextStartedActivity().getDataString());
        // The close button finishes the activity.
        tap(R.id.close);
        assertTrue(activity.isFinishing());
    }
}
