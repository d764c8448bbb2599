package dallatia.esmaulhusna.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.esmaulhusna.asmaulhusna.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.AppConfig;
import dallatia.esmaulhusna.helper.WindowStyler;

/**
 * An activity that shows dhikr and tasbeeh section and does the dhikr or tasbeeh action.
 */

public class DhikrActivity extends AppCompatActivity {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.ad_view)
  AdView adView;
  @BindView(R.id.dhikr_name)
  TextView dhikrName;
  @BindView(R.id.counter)
  AppCompatTextView tvCounter;
  @BindView(R.id.counter_clone)
  TextView tvCounterClone;
  @BindView(R.id.buttons_layout)
  LinearLayout buttonsLayout;
  /**
   * Tally for nameKey. It is loaded from preferences in onCreate and written back in onPause and
   * onDestroy.
   */
  private int counter = 0;
  /**
   * Preference key for the tally. An empty key means no name was passed.
   */
  private String nameKey;

  /**
   * Shows interstitial
   */
  private void showInterstitial() {
    if (EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().isLoaded()) {
      EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().show();
    }
  }

  /**
   * Saves the counter number for the current name.
   */
  private void saveCounter() {
    // A null or empty key skips saving, so a screen opened without a name never writes a tally.
    if (nameKey != null && !nameKey.equals("")) EsmaulHusnaApp.getInstance().getPreferences().putInt(nameKey, counter);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  @OnClick(R.id.close)
  public void close() {
    // The transition is overridden right after finish() so the fade-out applies to this close.
    finish();
    overridePendingTransition(R.anim.stay, R.anim.fade_out);
  }

  /**
   * Increases the counter's number and shows it to the user
   */
  @OnClick(R.id.main_layout)
  public void increaseCounter() {
    ++counter;
    tvCounter.setText("" + counter);

    // The visible counter changes at once. The clone gets the new number only inside the animation
    // callback.
    ViewAnimator.animate(tvCounterClone)
        .alpha(1.f, 0.f) // FadeOut
        .scale(1.f, 1.2f) // Scale Up
        .onStop(new AnimationListener.Stop() {
          @Override
          public void onStop() {
            // shows the new number on the animated clone
            tvCounterClone.setText("" + counter);
          }
        })
        .duration(200L)
        .start();
  }

  /**
   * Decreases the counter's number
   */
  @OnClick(R.id.minus)
  public void minus() {
    // Stops at zero so the tally never goes negative.
    if (counter == 0) return;

    --counter;
    tvCounter.setText("" + counter);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.stay, R.anim.fade_out);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dhikr);
    // applies the specified color to the current window's navigation bar.
    WindowStyler.applyNavigationBarColor(getWindow());
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);

    // Without extras the name stays empty, the title text is not set and the tally starts at 0.
    if (getIntent().getExtras() == null) {
      nameKey = "";
    } else {
      nameKey = getIntent().getExtras().getString("name", "");
      dhikrName.setText(nameKey);
      // The name string itself is the preference key, so each name has a separate saved tally.
      counter = EsmaulHusnaApp.getInstance().getPreferences().getInt(nameKey, 0);
    }

    tvCounter.setText("" + counter);
    tvCounterClone.setText("" + counter);

    // adds a request for a banner ad.
    Bundle extras = new Bundle();
    extras.putString("max_ad_content_rating", "G");
    AdRequest adRequest = new AdRequest.Builder()
        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
        .build();

    adView.loadAd(adRequest);
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        // adds margin to the buttons layout to show the buttons easily above the ad.
        AppActions.setMargins(
            buttonsLayout,
            0,
            0,
            0,
            adView.getHeight() + getResources().getDimensionPixelSize(R.dimen.little_margin)
        );
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // adds margin to the buttons layout when no ad is loaded.
        AppActions.setMargins(
            buttonsLayout,
            0,
            0,
            0,
            getResources().getDimensionPixelSize(R.dimen.xxxlarge_margin)
        );
      }
    });
    // Tried on every creation, with no open-count check like the details screen uses.
    showInterstitial();

    // logs the screen name.
    Answers.getInstance()
        .logCustom(new CustomEvent("Dhikr & Tasbeeh Screen")
            .putCustomAttribute("name", nameKey)
        );

    // Set in onCreate, onPause and onResume and cleared only in onDestroy, so DetailsActivity's
    // back check sees this screen as open while it exists.
    AppActions.dhikrScreenOpen = true;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflates the menu layout.
    getMenuInflater().inflate(R.menu.menu_listen_asmaul_husna, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    // Saved before the ad teardown and super.
    saveCounter();
    // destroys the banner ad.
    if (adView != null) {
      adView.destroy();
    }

    AppActions.dhikrScreenOpen = false;
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_rate:
        // logs the answer
        Answers.getInstance()
            .logCustom(new CustomEvent("Rate App")
                .putCustomAttribute("screenName", "dhikr")
                .putCustomAttribute("from", "overflow menu")
            );
        AppActions.rateApp(this);
        break;
      case R.id.action_share:
        // logs the answer
        Answers.getInstance()
            .logCustom(new CustomEvent("Share App")
                .putCustomAttribute("screenName", "dhikr")
                .putCustomAttribute("from", "top right menu")
            );
        AppActions.shareApp(this);
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    if (adView != null) {
      adView.pause();
    }

    saveCounter();
    AppActions.dhikrScreenOpen = true;
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (adView != null) {
      adView.resume();
    }

    AppActions.dhikrScreenOpen = true;
  }

  /**
   * Sets the counter number to 0
   */
  @OnClick(R.id.reset)
  public void reset() {
    // The tally goes to zero only on confirmation; the zero is stored with everything else in
    // onPause and onDestroy.
    MaterialDialog d = new MaterialDialog.Builder(this)
        .title(R.string.reset_dialog_title)
        .content(R.string.reset_dialog_content)
        .typeface(AppConfig.boldFontFile, AppConfig.regularFontFile)
        .cancelable(true)
        .positiveText(R.string.yes)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            counter = 0;
            tvCounter.setText("" + counter);
          }
        })
        .negativeText(R.string.no)
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
          }
        })
        .build();
    d.getWindow().getAttributes().windowAnimations = R.style.Animations_MaterialDialogs_Normal;
    d.show();
  }
}
