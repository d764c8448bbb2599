/*
 * Shows a splash logo sized to the screen, then after AppConfig.splashDelayMs opens MainActivity
 * and finishes itself. onCreate initializes mobile ads, loads the second interstitial on every
 * launch after the first, and sets the layout. It then sizes the logo from the screen width
 * against a 640-pixel-wide design and schedules the navigation. onDestroy cancels that pending
 * navigation.
 */
package dallatia.esmaulhusna.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.MobileAds;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import dallatia.esmaulhusna.MainActivity;
import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.AppConfig;
import dallatia.esmaulhusna.helper.WindowStyler;

public class SplashActivity extends AppCompatActivity {

    private FrameLayout frameLayout;
    private ImageView logoView;
    private final Handler handler = new Handler();

    /**
     * Reference design size in pixels; setupLayout replaces both values with the real screen size.
     */
    private float screenWidth = 640;
    private float screenHeight = 1136;
    /**
     * Computed once at construction from the 640 x 1136 reference size, about 0.563. This happens
     * before setupLayout overwrites screenWidth and screenHeight with the screen size.
     */
    private float designAspect = screenWidth / screenHeight;
    /**
     * Ratio of the screen width to the 640-pixel design width, set in setupLayout.
     */
    private float scale = 1f;
    private float aspectScale = 1f;
    private float statusBarHeight = 0f;

    private void scheduleNavigation() {
        // The Handler is created on the main thread with the activity, so run() also executes on
        // the main thread. onDestroy cancels it.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Calling finish after starting MainActivity removes the splash from the back
                // stack, so back from MainActivity does not return here.
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.stay);
                finish();
            }

        }, AppConfig.splashDelayMs);
    }

    /**
     * Worked example for a 1080 x 1920 screen: scale = 1080 / 640 = 1.6875, the logo side is 519 *
     * 1.6875 * 0.44 ≈ 385 px, and its top is at 388 * 1.6875 ≈ 655 px. aspectScale becomes 0.5634
     * / 0.5625 ≈ 1.0016.
     */
    private void setupLayout() {
        statusBarHeight = AppActions.getStatusBarHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        scale = screenWidth / 640f;
        aspectScale = screenWidth / screenHeight;
        aspectScale = designAspect / aspectScale;

        frameLayout = findViewById(R.id.frame);
        // The frame is sized to the full display in pixels, as reported by getMetrics.
        frameLayout.getLayoutParams().width = (int) screenWidth;
        frameLayout.getLayoutParams().height = (int) screenHeight;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        logoView = findViewById(R.id.logo);
        logoView.getLayoutParams().width = (int) ((519 * scale) * 0.44f);
        logoView.getLayoutParams().height = (int) ((519 * scale) * 0.44f);
        logoView.setY(388 * scale);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ads are initialized before any interstitial load is started below.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        // "first_launch" reads true until it is set. The first launch only clears it, and every
        // later launch starts loading the second interstitial.
        if (!EsmaulHusnaApp.getInstance().getPreferences().getBoolean("first_launch", true)) {
            EsmaulHusnaApp.getInstance().getAdManager().loadSecondAd();

        } else {
            EsmaulHusnaApp.getInstance().getPreferences().putBoolean("first_launch", false);
        }
        setContentView(R.layout.activity_splash);
        WindowStyler.applyNavigationBarColor(this.getWindow());
        setupLayout();
        scheduleNavigation();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending navigation, so a splash destroyed before the delay ends does not
        // start MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
