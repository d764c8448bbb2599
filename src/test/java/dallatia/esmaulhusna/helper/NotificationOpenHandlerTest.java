/*
 * Robolectric tests for how an opened push notification is routed. Each case builds a OneSignal
 * open result from optional JSON custom data and a launch URL, passes it to
 * `OneSignal.openNotification`, and reads the activity then started on the application. A numeric
 * "message" together with a "category" opens DetailsActivity. Otherwise a launch URL opens a
 * viewer for the trimmed URL. With neither, the main screen opens.
 */
package dallatia.esmaulhusna.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dallatia.esmaulhusna.MainActivity;
import dallatia.esmaulhusna.features.details.DetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationOpenHandlerTest {

    /** Opens a notification as the device does, through the push service's stand-in. */
    private static Intent open(String customData, String launchUrl) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        // A null argument leaves `additionalData` null, so cases with no custom data at all are
        // covered as well as empty keys.
        result.notification.payload.additionalData = customData == null ? null : new JSONObject(customData);
        result.notification.payload.launchURL = launchUrl;
        OneSignal.openNotification(result);
        // The started intent is read from the application's shadow, because no activity is running
        // when the notification is opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aMessageWithACategoryOpensThatNamesDetails() throws Exception {
        Intent details = open("{\"message\": \"5\", \"category\": \"Esma\"}", "https://example.com");
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The one-based message "5" becomes the zero-based position 4.
        assertEquals(4, details.getIntExtra("position", -1));
        assertEquals("Esma", details.getStringExtra(AppActions.EXTRA_CATEGORY));
    }

    @Test
    public void aLaunchUrlWithoutAMessageOpensTheTrimmedUrl() throws Exception {
        // Spaces and a newline around the launch URL must be trimmed before it becomes the
        // viewer's data.
        Intent viewer = open(null, "  https://example.com/news \n");
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://example.com/news", viewer.getDataString());

        // A message without a category does not open details, so the launch URL still wins.
        viewer = open("{\"message\": \"5\"}", "https://example.com/news");
        assertEquals("https://example.com/news", viewer.getDataString());
    }

    @Test
    public void otherwiseTheMainScreenOpens() throws Exception {
        assertEquals(MainActivity.class.getName(), open(null, null).getComponent().getClassName());
        // Each of these lacks a usable pair (no category, no message, or a message that is not a
        // number) and has no launch URL, so all fall through to MainActivity.
        assertEquals(MainActivity.class.getName(), open("{\"message\": \"5\"}", null).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), open("{\"category\": \"Esma\"}", null).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), open("{\"message\": \"news\", \"category\": \"Esma\"}", null).getComponent().getClassName());
    }
}
