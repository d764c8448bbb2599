/*
 * Shows a logo scaled from a 640×1136 reference design, starts the Mobile Ads SDK, and after
 * AppConfig.splashDelayMs replaces itself with MainActivity. onCreate must set the content view
 * before sizeViews, which looks up the frame and the logo, and then it schedules navigation.
 * onDestroy removes the pending callback, so a splash that is left early never starts the main
 * screen.
 */
package dallatia.esmaulhusna.features.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.esmaulhusna.asmaulhusna.R;

import com.google.android.gms.ads.MobileAds;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import dallatia.esmaulhusna.MainActivity;
import dallatia.esmaulhusna.helper.AppConfig;

public class SplashActivity extends AppCompatActivity {

    private float screenWidth = 640.0f;   // reference design width in pixels
    private float screenHeight = 1136.0f; // reference design height in pixels

    private float widthScale = 1.0f;
    private float aspectCorrection = 1.0f;

    /**
     * Evaluated once, from the initial field values, which gives 640/1136 ≈ 0.5634. Assigning
     * screenWidth or screenHeight later does not change it, and it depends on those two fields
     * being declared first.
     */
    private float designAspectRatio = screenWidth / screenHeight;

    private FrameLayout frameLayout;
    private ImageView logoView;
    private final Handler handler = new Handler();

    private void sizeViews() {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // The display width in units of the 640 px design. For example, a display 1080 px wide
        // gives 1.6875.
        widthScale = screenWidth / 640.0f;
        // The design aspect divided by the display aspect. For 1080×1920, 1080/1920 = 0.5625, so
        // the result is 0.5634 / 0.5625 ≈ 1.0016.
        aspectCorrection = screenWidth / screenHeight;
        aspectCorrection = designAspectRatio / aspectCorrection;

        // Scale root layout
        frameLayout = findViewById(R.id.frame);
        // Sizes the root frame to the full display in pixels, as reported by getMetrics.
        frameLayout.getLayoutParams().width = (int) screenWidth;
        frameLayout.getLayoutParams().height = (int) screenHeight;

        FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        frameLp.gravity = Gravity.CENTER_HORIZONTAL;

        // Scale and position logo
        logoView = findViewById(R.id.logo);
        // The logo is square: 519 × 0.44 = 228.36 design px, multiplied by widthScale. At a scale
        // of 1.6875 that gives 385.36, which is truncated to 385 px on each side.
        logoView.getLayoutParams().width = (int) (widthScale * 519.0f * 0.44f);
        logoView.getLayoutParams().height = (int) (519.0f * widthScale * 0.44f);
        // 388 design px down from the frame's top, scaled by width. At 1.6875 this is 654.75 px.
        logoView.setY(widthScale * 388.0f);
    }

    private void scheduleNavigation() {
        // The no-argument Handler uses the looper of the thread that creates the activity, so
        // openMainScreen runs there.
        handler.postDelayed(this::openMainScreen, AppConfig.splashDelayMs);
    }

    private void openMainScreen() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.stay);
        // Finishing removes the splash from the back stack, so pressing Back in MainActivity does
        // not return to it.
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapped before inflation so that ViewPump's interceptors apply to this activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);

        // Initializes the ads SDK before the ad manager is asked to load below.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        // The first launch only clears the flag. loadSecondAd runs on the second and later
        // launches.
        if (!EsmaulHusnaApp.getInstance().getPreferences().getBoolean("first_launch", true)) {
            EsmaulHusnaApp.getInstance().getAdManager().loadSecondAd();
        } else {
            EsmaulHusnaApp.getInstance().getPreferences().putBoolean("first_launch", false);
        }

        // The layout must exist before sizeViews calls findViewById.
        setContentView(R.layout.activity_splash);
        dallatia.esmaulhusna.helper.WindowStyler.applyNavigationBarColor(getWindow());

        sizeViews();
        scheduleNavigation();
    }

    @Override
    protected void onDestroy() {
        // Leaving before the delay ends cancels the pending navigation.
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
