/*
 * Robolectric tests for the splash screen's timing and its launch-dependent ad request. The first
 * test advances the main looper to one millisecond short of `AppConfig.splashDelayMs` and checks
 * nothing has happened yet. It then steps to the exact delay and expects MainActivity to be
 * started and the splash to be finishing. The second test creates the splash twice in one test and
 * detects an interstitial request by scanning Logcat records.
 */
package dallatia.esmaulhusna.features.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import com.esmaulhusna.asmaulhusna.R;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import dallatia.esmaulhusna.MainActivity;
import dallatia.esmaulhusna.helper.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensTheMainScreenAfterTheSplashDelayAndFinishes() {
        // The delay runs from onCreate, where the splash posts the navigation.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

        // With a delay of D ms, idling D-1 ms must start nothing and leave the splash running. The
        // single extra millisecond below then reaches D exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.splashDelayMs - 1));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlyLaterLaunchesGoThroughTheLaunchTracker() {
        // The ad unit id is read from resources, so the log match follows whatever that string
        // holds.
        String otherAdUnit = EsmaulHusnaApp.getInstance().getString(R.string.interstitial_ad_unit_id_other);

        // On the first launch the "first_launch" preference is stored as false, and no
        // interstitial for this unit may be requested.
        Robolectric.buildActivity(SplashActivity.class).create();
        assertFalse(EsmaulHusnaApp.getInstance().getPreferences().getBoolean("first_launch", true));
        assertFalse(interstitialRequested(otherAdUnit));

        // The second creation in the same test sees the stored flag and must request the
        // interstitial.
        Robolectric.buildActivity(SplashActivity.class).create();
        assertTrue(interstitialRequested(otherAdUnit));
    }

    /**
     * `InterstitialAd.loadAd` logs "interstitial requested for <unit>: no ad served" under the tag
     * "InterstitialAd". ShadowLog keeps those records, so a message containing the unit id shows a
     * request was made.
     */
    private static boolean interstitialRequested(String adUnit) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            if (item.msg.contains(adUnit)) {
                return true;
            }
        }
        return false;
    }
}
