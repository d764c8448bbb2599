/*
 * Pages through every name in the catalog, one full-screen fragment per name, starting at the
 * position passed in the launching intent. The page change callback keeps currentPosition on the
 * visible page, and the copy, share and dhikr actions read it to choose which name to use. The
 * source extra decides how back behaves, whether an interstitial may show and whether the shared
 * AppActions.mainSourceActive flag is set. The screen receives RTL events only between onResume
 * and onPause, and it shows a one-time intro dialog the first time its window has focus.
 */
package dallatia.esmaulhusna.features.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.esmaulhusna.asmaulhusna.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;

import data.NameCatalog;

import events.RtlStateChangedEvent;

import org.greenrobot.eventbus.Subscribe;

import java.util.Locale;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import dallatia.esmaulhusna.MainActivity;
import dallatia.esmaulhusna.features.dhikr.DhikrActivity;

import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.AppConfig;
import dallatia.esmaulhusna.helper.WindowStyler;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class DetailsActivity extends AppCompatActivity {

    private PagerAdapter pagerAdapter;
    /**
     * Zero-based page index from the intent extra "position", 0 when there are no extras.
     */
    private int initialPosition;
    /**
     * Zero-based index of the page on screen; name number = currentPosition + 1.
     */
    private int currentPosition;
    /**
     * Where the screen was opened from; "main" when extras exist but carry no source, and null
     * when there are no extras at all.
     */
    private String sectionName;
    private ViewPager2 viewPager;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.ad_view)
    AdView adView;

    private void showIntro() {
        // The dialog cannot be cancelled, so only OK closes it, and that is the only place the
        // intro flag is stored.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.intro_details_sc_title))
                .content(R.string.intro_details_sc_summary)
                .typeface(AppConfig.boldFontFile, AppConfig.regularFontFile)
                .cancelable(false)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Stored before dismiss, because dismissing gives focus back to the
                        // activity and onWindowFocusChanged checks this flag.
                        EsmaulHusnaApp.getInstance().getPreferences().putBoolean(
                                "details_intro_shown",
                                true);
                        dialog.dismiss();
                    }
                })
                .build();

        // The enter and exit animation style is set on the window before show, so the opening uses
        // it.
        if (dialog.getWindow() != null) {
            dialog
                    .getWindow()
                    .getAttributes()
                    .windowAnimations = R.style.Animations_MaterialDialogs_Normal;
        }
        dialog.show();

    }

    private void maybeShowAd() {
        // Shows the shared first interstitial only if it has already loaded; BookmarksActivity is
        // one of the places that loads it.
        if (EsmaulHusnaApp.getInstance().getAdManager().getFirstAd().isLoaded()) {
            EsmaulHusnaApp.getInstance().getAdManager().getFirstAd().show();
        }
    }

    /**
     * Only the pager's direction changes; with RTL the swipe direction through the names reverses.
     */
    private void applyLayoutDirection(boolean rtl) {
        if (rtl) {
            viewPager.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            viewPager.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    public void copyNameToClipboard() {
        // For currentPosition 0 the text starts "1. ", followed on separate lines by the name, the
        // Arabic name and the meaning, then a blank line and the share line with the short URL.
        // The strings come from NameCatalog's getters and pass through the app's decoder.
        String nameInfo =
                (currentPosition + 1) + ". " +
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[currentPosition]) + "\n" +
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getArabicNames()[currentPosition]) + "\n" +
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getMeanings()[currentPosition]) +
                        "\n\n" +
                        getString(R.string.share_name_extra, getString(R.string.share_name_extra_get)) + " " + getString(R.string.short_url);
        AppActions.copyToClipboard(this, nameInfo);
        Toast.makeText(this,
                getResources().getString(R.string.copied),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.close)
    public void close() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen; the branch below only picks the animation or
        // the next screen.
        super.onBackPressed();
        // && binds tighter than ||, so the fade-out path runs when the source is "main" or any of
        // the shared AppActions screen flags is set.
        if (sectionName != null && sectionName.equals(
                "main") || AppActions.mainSourceActive ||
                AppActions.menuScreenOpen ||
                AppActions.screenActive ||
                AppActions.searchResultsForBenefitsOpen ||
                AppActions.dhikrScreenOpen ||
                AppActions.listenScreenOpen ||
                AppActions.testScreenActive
        ) {
            overridePendingTransition(R.anim.stay, R.anim.fade_out);
        } else {
            // When no such screen is recorded as open, MainActivity is started so back does not
            // leave the app.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        WindowStyler.applyNavigationBarColor(getWindow());
        ButterKnife.bind(this);

        // Moves the app bar to the end of its parent's child order, so it is drawn above siblings
        // it overlaps.
        appBarLayout.bringToFront();

        setSupportActionBar(toolbar);

        if (getIntent().getExtras() != null) {
            // A missing "position" key gives 0, and a missing source gives "main".
            initialPosition = getIntent().getExtras().getInt("position", 0);
            sectionName = getIntent().getExtras().getString(AppActions.EXTRA_SOURCE, "main");
        } else {
            // sectionName stays null here, which in onBackPressed and the ad check counts as not
            // "main".
            initialPosition = 0;
        }

        // Set by hand because the page change callback is registered only after the first
        // setCurrentItem.
        currentPosition = initialPosition;

        // One page per catalog entry, so a page index is a name number minus one.
        pagerAdapter = new PagerAdapter(this);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);

        applyLayoutDirection(EsmaulHusnaApp.getInstance().getPreferences().isRtlEnabled());

        // Jumps to the requested name before the callback exists; later swipes update
        // currentPosition through onPageSelected.
        viewPager.setCurrentItem(initialPosition);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The selected page, also mid-swipe.
                currentPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        final AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // The ad is requested only when adsEnabled, but the listener is attached either way.
        if (AppConfig.adsEnabled) {
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });


        // The count is raised before it is read back, so the check below sees this visit. An
        // interstitial is tried when the source is non-null and not "main", or when the ad
        // manager's isEvenIndex accepts the new count.
        EsmaulHusnaApp.getInstance().getPreferences().incrementDetailsScreenOpenedCount();
        if (sectionName != null && !sectionName.equals(
                "main") ||
                EsmaulHusnaApp.getInstance().getAdManager().isEvenIndex(EsmaulHusnaApp.getInstance()
                        .getPreferences()
                        .getInt(
                                "details_screen_opened_count", 0))) {
            maybeShowAd();
        }

        // mainSourceActive is a static flag on AppActions shared with other screens and read in
        // onBackPressed. It is set here, in onResume and in onPause for a "main" source, and
        // cleared in onDestroy.
        if (sectionName != null && sectionName.equals(
                "main"))
            AppActions.mainSourceActive = true;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Clears the shared flag when a "main"-sourced details screen goes away.
        if (sectionName != null && sectionName.equals(
                "main"))
            AppActions.mainSourceActive = false;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share-name case has no break but is the last case, so control simply leaves the
        // switch.
        switch (item.getItemId()) {
            case R.id.action_share:
                AppActions.logEvent(this, "share_app_action", "details_screen");
                AppActions.shareApp(this);
                break;
            case R.id.action_copy_name:
                AppActions.logEvent(this, "copy_name_action", "details_screen");
                copyNameToClipboard();
                break;
            case R.id.action_rate:
                AppActions.logEvent(this, "rate_app_action", "details_screen");
                AppActions.rateApp(this);
                break;
            case R.id.action_share_name:
                AppActions.logEvent(this, "share_name_action", "details_screen");
                shareName();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Paired with bus.register(this) in onResume, so RTL events only reach this screen while it
        // is resumed.
        EsmaulHusnaApp.bus.unregister(this);
        if (adView != null) {
            adView.pause();
        }
        // Left true while paused, so a "main"-sourced screen still counts as active until it is
        // destroyed.
        if (sectionName != null && sectionName.equals(
                "main"))
            AppActions.mainSourceActive = true;

        super.onPause();
    }


    @Subscribe
    public void onRtlStateChanged(RtlStateChangedEvent event) {
        applyLayoutDirection(event.isRtl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means an RTL change made elsewhere reaches
        // this screen only while it is in the foreground. A change made while it is paused is not
        // applied on return.
        EsmaulHusnaApp.bus.register(this);
        if (adView != null) {
            adView.resume();
        }

        if (sectionName != null && sectionName.equals(
                "main"))
            AppActions.mainSourceActive = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Show the intro the first time this screen gets the focus.
        if (hasFocus && !EsmaulHusnaApp
                .getInstance()
                .getPreferences()
                .getBoolean("details_intro_shown",
                        false)
        ) {
            // Shown each time the window gains focus until OK stores the flag; while the dialog is
            // up the activity window does not have focus.
            showIntro();
        }
    }

    public void openDhikrSection(View view) {
        AppActions.logEvent(this, "go_to_dhikr_section", "details_screen");
        Intent intent = new Intent(this, DhikrActivity.class);
        // Passes the decoded name of the page on screen to DhikrActivity under the extra "name".
        intent.putExtra("name", EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[this.currentPosition]));
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.stay);
    }

    public void rateUs(View view) {
        AppActions.logEvent(this, "rate_us_card_tapped",
                "details_screen");
        // Records the tap in preferences under "rate_us_card_tapped" before opening the rating
        // flow.
        EsmaulHusnaApp.getInstance().getPreferences().putBoolean("rate_us_card_tapped", true);
        AppActions.rateApp(this);
    }

    public void shareName() {
        // Same first three lines as copyNameToClipboard, without the trailing share line.
        String nameInfo =
                (currentPosition + 1) + ". " +
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[currentPosition]) + "\n" +
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getArabicNames()[currentPosition]) + "\n" +
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getMeanings()[currentPosition]);

        AppActions.shareText(this, nameInfo);
    }

    /**
     * Stateless apart from the activity it is built on; the page count always equals
     * NameCatalog.count.
     */
    public static class PagerAdapter extends FragmentStateAdapter {
        public PagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            return PageFragment.newInstance(position);
        }

        @Override
        public int getItemCount() {
            return NameCatalog.count;
        }

    }

    /**
     * Shows one name; its index comes from the "num" argument, so it survives the fragment being
     * recreated by the pager.
     */
    public static class PageFragment extends Fragment {
        int position;

        /**
         * The only way this class builds pages, so the "num" argument is always set from the pager
         * position.
         */
        static PageFragment newInstance(int pagePosition) {
            PageFragment pageFragment = new PageFragment();
            Bundle args = new Bundle();
            args.putInt("num", pagePosition);
            pageFragment.setArguments(args);
            return pageFragment;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments the index falls back to 1, the second name.
            position = getArguments() != null ? getArguments().getInt("num") : 1;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_pager_list, container, false);
            TextView number = view.findViewById(R.id.number);
            TextView arabic = view.findViewById(R.id.arabic);
            TextView name = view.findViewById(R.id.name);
            TextView meaning = view.findViewById(R.id.meaning);
            TextView quran = view.findViewById(R.id.on_the_quran);
            TextView dhikrDetails = view.findViewById(R.id.dhikr_details);
            Button rateUs = view.findViewById(R.id.rate_us);
            // The rate card is hidden whenever the preferences say so, checked each time a page
            // view is created.
            rateUs.setVisibility(
                    EsmaulHusnaApp
                            .getInstance()
                            .getPreferences()
                            .shouldHideRateUsCard()
                            ? View.GONE :
                            View.VISIBLE);

            // Shows the one-based number, so position 0 displays "1".
            number.setText((position + 1) + "");
            arabic.setText(EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.arabicNames[position]));
            name.setText(EsmaulHusnaApp.getInstance().getDecoder().decode(
                    Locale.getDefault().getLanguage().equals("tr") ? NameCatalog.turkishNames[position] : NameCatalog.defaultNames[position]
            ));
            meaning.setText(EsmaulHusnaApp.getInstance().getDecoder().decode(
                    Locale.getDefault().getLanguage().equals("tr") ? NameCatalog.turkishMeanings[position] : NameCatalog.defaultMeanings[position]
            ));
            // The Quran text and the dhikr details are set without the decoder, unlike the name,
            // Arabic name and meaning above.
            quran.setText(
                    Locale.getDefault().getLanguage().equals("tr") ? NameCatalog.turkishOnTheQuran[position] : NameCatalog.defaultOnTheQuran[position]
            );

            // For Turkish, String.replace swaps every "." in the details for a space plus the
            // formatted last-part string, so text with two periods gets it twice. Other languages
            // use the default details unchanged.
            dhikrDetails.setText(
                    Locale.getDefault().getLanguage().equals("tr") ?
                            NameCatalog.turkishDhikrDetails[position].replace(".", " " + getString(R.string.dhirk_details_last_part, NameCatalog.dhikrDetailsLastParts[position])) :
                            NameCatalog.defaultDhikrDetails[position]);

            // A TextView set to marquee ellipsizing scrolls its text only while selected, so long
            // names and Arabic names can move.
            name.setSelected(true);
            arabic.setSelected(true);

            return view;
        }
    }
}
