/*
 * Routes a tapped OneSignal notification to a screen. If the additional data has both a message
 * and a category key and the message is non-empty, it opens DetailsActivity with the category, the
 * message and a position derived from the message. Otherwise, a launch URL in the payload opens in
 * a viewer. Failing that, MainActivity is brought to the front. Every intent carries
 * FLAG_ACTIVITY_NEW_TASK, since it is started from a plain Context.
 */
package dallatia.esmaulhusna.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import dallatia.esmaulhusna.MainActivity;
import dallatia.esmaulhusna.features.details.DetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationOpenHandler implements OneSignal.NotificationOpenedHandler {

    /**
     * message and category live in fields, so a value parsed from one notification stays until the
     * next parse overwrites it.
     */
    private String message;

    private String category = "Bildirim";

    Context context;


    public NotificationOpenHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {


        if (result != null
                && result.notification.payload != null
                && result.notification.payload.additionalData != null) {

            JSONObject customData = result.notification.payload.additionalData;

            try {
                // getString throws JSONException when a key is absent. The catch below then hands
                // control to the launch-URL and MainActivity routing.
                message = customData.getString("message");
                category = customData.getString("category");

                // An empty message also falls through to that routing.
                if (message != null && !message.isEmpty()) {

                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra(AppActions.EXTRA_CATEGORY, category);
                    // message must be a decimal whole number. It is 1-based, so "5" gives position
                    // 4.
                    // Any other message falls through like a missing key.
                    intent.putExtra("position", (Integer.valueOf(message) - 1));
                    // The raw message text is sent along with the parsed position.
                    intent.putExtra(AppActions.EXTRA_MESSAGE, message);
                    intent.putExtra(AppActions.EXTRA_CATEGORY_TITLE, category);
                    // REORDER_TO_FRONT brings an existing DetailsActivity forward instead of
                    // stacking another one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                    return;

                }

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Reached whenever the details branch did not return: no additional data, a missing key,
        // or an empty or non-numeric message.
        if (result != null) {
            if (result.notification.payload != null) {
                if (result.notification.payload.launchURL != null) {

                    String url = result.notification.payload.launchURL;

                    Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                    // These flags open the link in its own task and document, which is dropped
                    // from history once the user leaves it.
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    context.startActivity(newIntent);
                    return;
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                    return;
                }
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                return;
            }

        } else {

            // A null result also just brings MainActivity to the front.
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }

    }
}
