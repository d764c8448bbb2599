/*
 * Shows the app menu: a toolbar whose title is drawn in the bold Calligraphy font, share and rate
 * options, and click handlers that log an analytics event before opening a screen, a link or the
 * settings dialog. onCreate binds views through ButterKnife before it touches the app bar or the
 * toolbar, and it increments the persisted "other_screens_opened_count" counter on each creation.
 * Child screens open with fade_in over stay, and leaving uses stay with fade_out, so the enter and
 * exit animations pair up.
 */
package dallatia.esmaulhusna.features.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.material.appbar.AppBarLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import settings.SettingsDialogFragment;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import dallatia.esmaulhusna.features.benefits_of_reciting.BenefitsOfRecitingActivity;
import dallatia.esmaulhusna.features.bookmarks.BookmarksActivity;
import dallatia.esmaulhusna.features.listen.ListenAsmaulHusnaActivity;
import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.AppConfig;

/**
 * Menu screen. AppActions.menuScreenOpen stays true for this activity's whole lifetime, being set
 * in onCreate, onPause and onResume. Only onDestroy clears it.
 */
public class MenuActivity extends AppCompatActivity {

    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.promo_app_card_vd)
    CardView cardVd;

    @BindView(R.id.promo_app_card_gs)
    CardView cardGs;

    // ─── Utility ───────────────────────────────────────────────────────────

    /**
     * Applies the Calligraphy font to the toolbar title using a
     * SpannableStringBuilder.
     */
    private void applyStyledTitle() {
        // The span covers the whole title, from 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE leaves
        // text inserted at either edge unstyled.
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(getString(R.string.app_name));
        final CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(
                TypefaceUtils.load(getAssets(), "fonts/" + AppConfig.boldFontFile));
        stringBuilder.setSpan(typefaceSpan, 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The action bar is null until setSupportActionBar has run, which is why onCreate calls
        // this only after setting the toolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(stringBuilder);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping has to happen here, before any layout is inflated, so that ViewPump's
        // interceptors such as Calligraphy apply to this activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.close)
    public void close() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super has finished the activity, so this exit uses stay and fade_out
        // instead of the default transition.
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enabled before super.onCreate and before inflation, so vector drawables loaded from
        // resources work in the compat views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        dallatia.esmaulhusna.helper.WindowStyler.applyNavigationBarColor(getWindow());

        // Binding must come before the next lines, which use appBarLayout and toolbar.
        ButterKnife.bind(this);
        // Draws the app bar above the sibling views that overlap it in the layout.
        appBarLayout.bringToFront();

        setSupportActionBar(toolbar);
        applyStyledTitle();

        // A read-modify-write with a default of 0, so the first creation stores 1, the next 2, and
        // so on.
        EsmaulHusnaApp.getInstance().getPreferences().putInt("other_screens_opened_count",
                EsmaulHusnaApp.getInstance().getPreferences().getInt("other_screens_opened_count", 0) + 1);
        AppActions.logEvent(this, "menu_screen", "menu_screen");

        AppActions.menuScreenOpen = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        AppActions.menuScreenOpen = false;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Ids that are not listed fall through to super. The handled ids also return super's
        // result rather than true.
        switch (menuItem.getItemId()) {
            case R.id.action_share:
                AppActions.logEvent(this, "share_app_action", "menu_screen");
                AppActions.shareApp(this);
                break;

            case R.id.action_rate:
                AppActions.logEvent(this, "rate_app_action", "menu_screen");
                AppActions.rateApp(this);
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        AppActions.menuScreenOpen = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppActions.menuScreenOpen = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void openBenefitsOfReciting(View view) {
        AppActions.logEvent(this, "benefits_of_reciting", "menu_ui");
        startActivity(new Intent(this, BenefitsOfRecitingActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.stay);
    }

    public void openBookmarks(View view) {
        AppActions.logEvent(this, "bookmarks", "menu_ui");
        startActivity(new Intent(this, BookmarksActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.stay);
    }

    public void openListenAsmaulHusna(View view) {
        AppActions.logEvent(this, "listen_asmaul_husna", "menu_ui");
        startActivity(new Intent(this, ListenAsmaulHusnaActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.stay);
    }

    public void openPrivacyPolicy(View view) {
        AppActions.logEvent(this, "privacy_policy", "menu_ui");
        AppActions.openPrivacyPolicy(this);
    }

    /**
     * Chooses the link resource by the id of the clicked view. For example, promo_app_layout_sv
     * logs "promo_app_sv" and opens R.string.p_sv. Any other id returns before logging or opening
     * anything.
     */
    public void openPromoApp(View view) {
        int promoUrl;
        switch (view.getId()) {
            case R.id.promo_app_layout_gs:
                AppActions.logEvent(this, "promo_app_gs", "menu_screen");
                promoUrl = R.string.p_gs;
                break;
            case R.id.promo_app_layout_sv:
                AppActions.logEvent(this, "promo_app_sv", "menu_screen");
                promoUrl = R.string.p_sv;
                break;
            case R.id.promo_app_layout_vd:
                AppActions.logEvent(this, "promo_app_vd", "menu_screen");
                promoUrl = R.string.p_vd;
                break;
            default:
                return;
        }
        AppActions.openLink(this, getString(promoUrl));
    }

    public void openSettings(View view) {
        AppActions.logEvent(this, "settings", "menu_ui");
        // A new fragment is created on each call and shown under the tag it reports itself.
        SettingsDialogFragment settingsDialogFragment = new SettingsDialogFragment();
        settingsDialogFragment.show(getSupportFragmentManager(), settingsDialogFragment.getDialogTag());
    }

    /**
     * Unlike the toolbar rate action, this path logs no event.
     */
    public void rateUs(View view) {
        AppActions.rateApp(this);
    }
}
