/*
 * Shows a tap counter for one named dhikr: each tap on the main layout adds one, the minus button
 * takes one away but never goes below zero, and the reset button zeroes the count after a yes in a
 * confirmation dialog. Views and click handlers are wired by ButterKnife.bind, so every bound
 * field is null until onCreate has called it after setContentView. onCreate also requests a
 * G-rated banner, counts this screen as opened in preferences and may show the shared
 * interstitial. The lifecycle methods pause, resume and destroy the banner and keep
 * AppActions.dhikrScreenOpen in step.
 */
package dallatia.esmaulhusna.features.dhikr;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.esmaulhusna.asmaulhusna.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import dallatia.esmaulhusna.EsmaulHusnaApp;

import com.github.florent37.viewanimator.ViewAnimator;

import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.AppConfig;
import dallatia.esmaulhusna.helper.WindowStyler;

/**
 * Counter screen for one named dhikr. The count is loaded from preferences under the name passed
 * in the intent, and written back in onPause and onDestroy.
 */
public class DhikrActivity extends AppCompatActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate and set back to null by the binding's unbind.
     */
    @BindView(R.id.ad_view)
    AdView adView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.dhikr_name)
    TextView dhikrName;
    @BindView(R.id.counter)
    AppCompatTextView tvCounter;
    @BindView(R.id.counter_clone)
    TextView tvCounterClone;
    @BindView(R.id.buttons_layout)
    LinearLayout buttonsLayout;

    /**
     * Current tally; stays 0 when the intent carries no extras, because the preferences read is
     * skipped then.
     */
    private int count = 0;
    /**
     * Preferences key and title text; the empty string when there are no extras or no "name"
     * extra, in which case saveCounter never writes.
     */
    private String dhikrKey;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so views inflated by this activity go through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dhikr);
        WindowStyler.applyNavigationBarColor(getWindow());

        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        if (getIntent().getExtras() != null) {
            dhikrKey = getIntent().getExtras().getString("name", "");
            dhikrName.setText(dhikrKey);
            // Restores the saved tally, with 0 passed as the fallback for a name that was never
            // stored.
            count = EsmaulHusnaApp.getInstance().getPreferences().getInt(dhikrKey, 0);
        } else {
            dhikrKey = "";
        }

        // The clone gets the same text so its first tap animation starts from the displayed value.
        String cntText = count + "";
        tvCounter.setText(cntText);
        tvCounterClone.setText(cntText);

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        // The banner loads only when ads are enabled; the listener is attached either way and acts
        // only when a load succeeds.
        if (AppConfig.adsEnabled) adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Keep the buttons above the banner once it has a height
                AppActions.setMargins(buttonsLayout, 0, 0, 0,
                        AdSize.BANNER.getHeightInPixels(DhikrActivity.this) + getResources().getDimensionPixelSize(R.dimen.little_margin));
            }
        });

        // The counter is incremented first and then read back, so the interstitial check sees a
        // count that includes this opening.
        EsmaulHusnaApp.getInstance().getPreferences().incrementOtherScreensOpenedCount();
        if (EsmaulHusnaApp.getInstance().getAdManager().isEvenIndex(EsmaulHusnaApp.getInstance().getPreferences().getInt("other_screens_opened_count", 0))) showInterstitialAd();

        AppActions.logEvent(this, "dhikr_screen", "dhikr_screen");
        // Only onDestroy sets this flag to false; onPause and onResume both leave it true.
        AppActions.dhikrScreenOpen = true;
    }

    @Override
    protected void onDestroy() {
        // The count is also stored in onPause, so it survives a process killed in the background.
        saveCounter();
        if (adView != null) adView.destroy();
        AppActions.dhikrScreenOpen = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) adView.pause();
        saveCounter();
        AppActions.dhikrScreenOpen = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
        AppActions.dhikrScreenOpen = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dhikr, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                AppActions.logEvent(this, "share_app_action", "dhikr_screen");
                AppActions.shareApp(this);
                break;
            case R.id.action_rate:
                AppActions.logEvent(this, "rate_app_action", "dhikr_screen");
                AppActions.rateApp(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.main_layout)
    public void increaseCounter() {
        // The main counter changes at once; the clone takes the new value when its animation
        // starts, then fades from opaque to clear while growing to 1.2 times its size over 200 ms.
        count++;
        tvCounter.setText(String.valueOf(count));
        ViewAnimator.animate(tvCounterClone)
                .alpha(1f, 0f)
                .scale(1f, 1.2f)
                .onStart(this::refreshCloneCounter)
                .duration(200L)
                .start();
    }

    private void refreshCloneCounter() {
        tvCounterClone.setText(count + "");
    }

    @OnClick(R.id.minus)
    public void minus(){
        AppActions.logEvent(this, "minus_one_dhikr", "dhikr_screen");
        // The event is logged before the guard, so a tap at zero is still reported but leaves the
        // count at 0.
        if (count == 0) return;
        count--;
        tvCounter.setText(String.valueOf(count));
    }

    @OnClick(R.id.reset)
    public void reset() {
        AppActions.logEvent(this, "reset_dhikr", "dhikr_screen");
        // The dialog is cancelable, so backing out or tapping outside leaves the count as it was;
        // only the positive button calls resetCounter.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.reset_dialog_title)
                .content(R.string.reset_dialog_content)
                .typeface(AppConfig.boldFontFile, AppConfig.regularFontFile)
                .cancelable(true)
                .positiveText(R.string.yes)
                .onPositive(this::resetCounter)
                .negativeText(R.string.no)
                .onNegative(DhikrActivity::dismissDialog)
                .build();
        // The window animation style is set before show so the opening already uses it.
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_MaterialDialogs_Normal;
        dialog.show();
    }

    private void resetCounter(MaterialDialog dialog, DialogAction which) {
        // Only the field is cleared. The zero reaches preferences when onPause or onDestroy
        // calls saveCounter.
        count = 0;
        tvCounter.setText(String.valueOf(count));
    }

    private static void dismissDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    @OnClick(R.id.close)
    public void close() {
        finish();
        // Called right after finish so the closing screen uses the stay and fade_out animations
        // instead of the default transition.
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    private void saveCounter() {
        // A null or empty key is skipped, so a screen opened without a name never writes its
        // count.
        if (dhikrKey != null && !dhikrKey.equals(""))
            EsmaulHusnaApp.getInstance().getPreferences().putInt(dhikrKey, count);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    private void showInterstitialAd() {
        // Shows the shared second interstitial only if it has already loaded; otherwise nothing
        // happens.
        if (EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().isLoaded()) EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().show();
    }
}
