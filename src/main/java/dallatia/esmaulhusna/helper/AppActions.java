/*
 * Static helpers that each take a Context and fire a system intent, a dialog or a layout change.
 * The only state is the public static screen flags, which start false and are shared by every
 * screen in the process. The link, share and mail actions call startActivity on the given context
 * without adding any intent flags.
 */
package dallatia.esmaulhusna.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.esmaulhusna.asmaulhusna.R;

/**
 * The actions that every screen offers (rate, share, copy, links, mail), the intent keys and
 * screen flags that the screens share, and the analytics events.
 */
public class AppActions {

    // The intent keys that the screens share.
    public static final String EXTRA_SOURCE = "source";
    /**
     * The sending screen and the receiving screen must use the same constant; with a mismatched
     * key, getStringExtra returns null on the receiving side.
     */
    public static final String EXTRA_SEARCH_RESULTS = "search_results";
    public static final String EXTRA_SEARCH_QUERY = "search_query";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_CATEGORY_TITLE = "category_title";

    // Screen flags: true while the screen is in the back stack.
    public static boolean mainSourceActive, menuScreenOpen, screenActive, searchResultsForBenefitsOpen,
            dhikrScreenOpen, listenScreenOpen, testScreenActive;
    // Flags of the support-library screens.
    public static boolean detailsScreenOpen, otherScreenOpen, supportListenScreenOpen;

    /**
     * Sends a custom analytics event named by event, with the screen name as its one "screen"
     * attribute.
     */
    public static void logEvent(Context context, String event, String screen) {
        Answers.getInstance().logCustom(new CustomEvent(event).putCustomAttribute("screen", screen));
    }

    /**
     * Opens the app's page in the store.
     */
    public static void rateApp(Context context) {
        openLink(context, "market://details?id=" + context.getPackageName());
    }

    public static void shareApp(Context context) {
        // The shared text is the share message, one space, then the short link from the resources.
        shareText(context, context.getString(R.string.share_app_text) + " " + context.getString(R.string.short_url));
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapped in a chooser, so the started intent is the chooser and the send intent sits in
        // its EXTRA_INTENT.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The app name is only the clip's label; the copied content is the given text.
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
    }

    public static void openLink(Context context, String url) {
        // The url is parsed as given, and the scheme, such as market: or https:, decides which app
        // can open it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openPrivacyPolicy(Context context) {
        openLink(context, context.getString(R.string.privacy_policy_url));
    }

    public static void writeToDeveloper(Context context) {
        // ACTION_SENDTO with a mailto: address limits the handlers to mail apps; the subject line
        // is the app name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.developer_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(intent);
    }

    public static void openAbout(Activity activity) {
        // Takes an Activity because the dialog needs a window to show in; the title uses the bold
        // font file and the content the regular one.
        new MaterialDialog.Builder(activity)
                .title(R.string.about)
                .content(R.string.about_content)
                .typeface(AppConfig.boldFontFile, AppConfig.regularFontFile)
                .positiveText(R.string.ok)
                .show();
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Changes nothing when the params carry no margins, including null params on a view not
        // yet added to a parent; requestLayout makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static int dpToPx(int dp) {
        // Uses the system density rather than a context's: at density 2.625, 6 dp gives
        // round(15.75) = 16 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight() {
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // reported as 0.
        int id = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? Resources.getSystem().getDimensionPixelSize(id) : 0;
    }
}
