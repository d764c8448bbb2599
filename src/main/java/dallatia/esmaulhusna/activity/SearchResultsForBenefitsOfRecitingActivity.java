/*
 * Shows the benefit texts of the names found by a search as swipeable pages, one page per matched
 * name, with the search term highlighted in red on each page. onCreate reads the result list,
 * start page, source and term from the intent into fields, three of them static, and only then
 * builds the pager adapter. The adapter and its page fragments are static nested classes that read
 * those statics for the page count and content. A page-change listener keeps currentPosition on
 * the selected page, and the copy, share and open handlers use it to pick the name. The screen
 * also loads a banner ad, may show an interstitial, logs analytics events and shows a one-time
 * intro dialog.
 */
package dallatia.esmaulhusna.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.esmaulhusna.asmaulhusna.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.github.florent37.viewanimator.ViewAnimator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import dallatia.esmaulhusna.MainActivity;
import data.NameCatalog;
import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.AppConfig;
import dallatia.esmaulhusna.helper.WindowStyler;

public class SearchResultsForBenefitsOfRecitingActivity extends AppCompatActivity {

    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.ad_view)
    AdView adView;

    /**
     * Found with findViewById rather than bound by ButterKnife, after ButterKnife.bind has run.
     */
    private ViewPager viewPager;

    /**
     * Pager position to open first, taken from the "position" extra; 0 when that extra or all
     * extras are missing.
     */
    private int startPosition;

    /**
     * Position in dhikrIds, not an index into NameCatalog; dhikrIds.get(currentPosition) gives the
     * catalog index for the shown page.
     */
    private int currentPosition;

    /**
     * The EXTRA_SOURCE extra, or "main" when that key is absent. It stays null when the intent has
     * no extras at all, and onBackPressed then decides by the screen flags alone.
     */
    private String source;

    /**
     * Catalog indexes of the matched names, in page order. It is static so the static fragment and
     * adapter classes can read it, which also means every instance of this activity shares it.
     */
    private static ArrayList<Integer> dhikrIds;

    /**
     * Page count returned by the adapter; set from dhikrIds.size() in onCreate and onResume.
     */
    private static int totalCount;

    /**
     * Lower-cased in place by each page as it builds its view; an empty string when the extra is
     * absent.
     */
    private static String searchTerm;

    private DhikrPagerAdapter pagerAdapter;

    private void showTitle() {
        title.setText(getString(R.string.label_search_results_for_benefits_of_reciting));
    }

    /**
     * Shows the second interstitial only if it has finished loading; otherwise does nothing and
     * requests no load.
     */
    private void showInterstitialIfReady() {
        if (EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().isLoaded()) {
            EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().show();
        }
    }

    /**
     * Pulses the tapped view from normal size to 120% and back over 240 ms.
     */
    public void animateViewOnClick(View view) {
        ViewAnimator.animate(view)
                .scale(1.0f, 1.2f, 1.0f)
                .accelerate()
                .duration(240L).start();
    }

    /**
     * Not cancelable, so it closes only through the OK button. The window animation is set only
     * when the dialog has a window.
     */
    private void showIntroDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.intro_details_sc_title))
                .content(R.string.intro_details_sc_summary)
                .typeface(AppConfig.boldFontFile, AppConfig.regularFontFile)
                .cancelable(false)
                .positiveText(R.string.ok)
                .build();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_MaterialDialogs_Normal;
        }
        dialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.close)
    public void close() {
        onBackPressed();
    }

    /**
     * Builds the copied text from the page at currentPosition. For example, with dhikrIds [5, 17,
     * 40] and currentPosition 2, catalog index 40 supplies both the decoded name and the benefit
     * text, followed by the share line and the short URL.
     */
    public void copyDhikrDetails(View view) {
        this.animateViewOnClick(view);
        //Crashlytics
        Answers.getInstance().logCustom(new CustomEvent("Copy Dhikr More Details")
                .putCustomAttribute("screenName", "search results for benefits of reciting")
                .putCustomAttribute("name", EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[dhikrIds.get(currentPosition)])));
        AppActions.copyToClipboard(this, EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[dhikrIds.get(currentPosition)])
                + "\n\n"
                + NameCatalog.getBenefits()[dhikrIds.get(currentPosition)]
                + "\n\n"
                + getString(R.string.share_name_extra, getString(R.string.share_name_extra_get))
                + " "
                + getString(R.string.short_url));
        Toast.makeText(this, getResources().getString(R.string.copied_dhikr_more_details), Toast.LENGTH_SHORT).show();
    }

    /**
     * super.onBackPressed finishes this activity first. If it was opened from main, or any of the
     * listed screen flags is set, only a fade-out transition is applied; otherwise MainActivity is
     * started in its place and finish is called again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Checking source for null first means a missing source falls through to the flags instead
        // of throwing.
        if ((source != null && source.equals("main"))
                || AppActions.detailsScreenOpen
                || AppActions.otherScreenOpen
                || AppActions.dhikrScreenOpen
                || AppActions.screenActive
                || AppActions.supportListenScreenOpen) {
            overridePendingTransition(R.anim.stay, R.anim.fade_out);

        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefits_of_reciting);
        WindowStyler.applyNavigationBarColor(this.getWindow());

        //Butterknife
        ButterKnife.bind(this);

        //Views
        appBarLayout.bringToFront();
        setSupportActionBar(toolbar);
        showTitle();

        //Get Extras
        if (getIntent().getExtras() != null) {
            // Each extra has a default except the result list, which getIntegerArrayList returns
            // as null when the key is absent.
            startPosition = getIntent().getExtras().getInt("position", 0);
            source = getIntent().getExtras().getString(AppActions.EXTRA_SOURCE, "main");
            dhikrIds = getIntent().getExtras().getIntegerArrayList(AppActions.EXTRA_SEARCH_RESULTS);
            searchTerm = getIntent().getExtras().getString(AppActions.EXTRA_SEARCH_QUERY, "");
        } else {
            // Without extras only startPosition is reset; dhikrIds and searchTerm keep whatever an
            // earlier instance left in the statics, and source stays null.
            startPosition = 0;
        }
        currentPosition = startPosition;
        // totalCount must be set before the adapter below is attached, since getCount reads it.
        totalCount = dhikrIds.size();

        //Pager
        pagerAdapter = new DhikrPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // Jumps to the start page, then logs an event with that page's name, taken from the
        // Turkish array when the device language is "tr" and from the default array otherwise.
        viewPager.setCurrentItem(startPosition);
        //Crashlytics
        Answers.getInstance().logCustom(new CustomEvent("Search Results for Benefits of Reciting Fragment")
                .putCustomAttribute("name", EsmaulHusnaApp.getInstance().getDecoder().decode((Locale.getDefault().getLanguage().equals("tr") ? NameCatalog.turkishNames : NameCatalog.defaultNames)[dhikrIds.get(startPosition)])));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Logs the newly selected name the same way as for the start page.
            @Override
            public void onPageSelected(int position) {
                // Copy, share and open act on the selected page, also mid-swipe.
                currentPosition = position;
                //Crashlytics
                Answers.getInstance().logCustom(new CustomEvent("Search Results for Benefits of Reciting Fragment")
                        .putCustomAttribute("name", EsmaulHusnaApp.getInstance().getDecoder().decode((Locale.getDefault().getLanguage().equals("tr") ? NameCatalog.turkishNames : NameCatalog.defaultNames)[dhikrIds.get(position)])));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        //Ads
        Bundle extras = new Bundle();
        // Asks AdMob to limit banner ads to the G content rating.
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adView.loadAd(adRequest);
        // Both callbacks only call super, so a failed load is neither retried nor reported to the
        // user.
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

        // Counts opens of this screen in a shared counter. The incremented value decides whether
        // the interstitial is offered, and showInterstitialIfReady still checks isLoaded.
        EsmaulHusnaApp.getInstance().getPreferences().putInt("other_screens_opened_count",
                EsmaulHusnaApp.getInstance().getPreferences().getInt("other_screens_opened_count", 0) + 1);
        // The counter was just incremented, so the value passed to isEvenIndex counts this open
        // too; for example, a stored 3 becomes 4 before the check.
        if (EsmaulHusnaApp.getInstance().getAdManager().isEvenIndex(EsmaulHusnaApp.getInstance().getPreferences().getInt("other_screens_opened_count", 0))) {
            showInterstitialIfReady();
        }

        //Crashlytics
        Answers.getInstance().logCustom(new CustomEvent("Search Results for Benefits of Reciting Screen"));

        // Marks this screen as open. onPause and onResume keep it true, and only onDestroy clears
        // it.
        AppActions.searchResultsForBenefitsOpen = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_results_for_benefits_of_reciting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // adView is null only if onCreate did not reach ButterKnife.bind.
        if (adView != null) {
            adView.destroy();
        }
        AppActions.searchResultsForBenefitsOpen = false;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both cases fall through to super, whose return value is returned for every item.
        switch (item.getItemId()) {

            case R.id.action_rate:
                //Crashlytics
                Answers.getInstance().logCustom(new CustomEvent("Rate App")
                        .putCustomAttribute("screenName", "search results for benefits of reciting")
                        .putCustomAttribute("from", "overflow menu"));
                AppActions.rateApp(this);
                break;

            case R.id.action_share:
                //Crashlytics
                Answers.getInstance().logCustom(new CustomEvent("Share App")
                        .putCustomAttribute("screenName", "search results for benefits of reciting")
                        .putCustomAttribute("from", "overflow menu"));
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
        // A paused screen still counts as open, so the flag stays true here.
        AppActions.searchResultsForBenefitsOpen = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Another instance may have replaced the shared statics while this one was behind it.
        if (getIntent().getExtras() != null) {
            // Only the statics are refreshed; currentPosition, source and the adapter are left as
            // they are.
            dhikrIds = getIntent().getExtras().getIntegerArrayList(AppActions.EXTRA_SEARCH_RESULTS);
            totalCount = dhikrIds.size();
            searchTerm = getIntent().getExtras().getString(AppActions.EXTRA_SEARCH_QUERY, "");
        }
        AppActions.searchResultsForBenefitsOpen = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The flag is written right after the dialog is shown, so the intro appears on the
            // first focus gain only and later focus changes skip it.
            if (!EsmaulHusnaApp.getInstance().getPreferences().getBoolean("details_intro_shown", false)) {
                showIntroDialog();
                EsmaulHusnaApp.getInstance().getPreferences().putBoolean("details_intro_shown", true);
            }
        }
    }

    /**
     * Passes the decoded name of the selected page to DhikrActivity under the "name" extra; this
     * screen is not finished and stays in the back stack.
     */
    public void openDhikrSection(View view) {
        Intent intent = new Intent(this, DhikrActivity.class);
        intent.putExtra("name", EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[dhikrIds.get(currentPosition)]));
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.stay);
    }

    public void rateUs(View view) {
        AppActions.rateApp(this);
    }

    /**
     * Shares the decoded name and benefit text of the page at currentPosition, without the share
     * line and URL that the copy action appends.
     */
    public void shareDhikrDetails(View view) {
        this.animateViewOnClick(view);
        //Crashlytics
        Answers.getInstance().logCustom(new CustomEvent("Share Dhikr More Details")
                .putCustomAttribute("screenName", "search results for benefits of reciting")
                .putCustomAttribute("name", EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[dhikrIds.get(currentPosition)])));
        AppActions.shareText(this, EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[dhikrIds.get(currentPosition)])
                + "\n\n"
                + NameCatalog.getBenefits()[dhikrIds.get(currentPosition)]);
    }

    /**
     * Page for one search result. It holds only its position and reads dhikrIds, totalCount and
     * searchTerm from the outer statics when it builds its view.
     */
    public static class DhikrPageFragment extends Fragment {

        int pageNumber;

        /**
         * The position goes into the arguments bundle so it survives the framework recreating the
         * fragment.
         */
        static DhikrPageFragment newInstance(int pageNumber) {
            DhikrPageFragment fragment = new DhikrPageFragment();
            Bundle extras = new Bundle();
            extras.putInt("num", pageNumber);
            fragment.setArguments(extras);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Falls back to 1 when there are no arguments.
            pageNumber = getArguments() != null ? getArguments().getInt("num") : 1;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_pager_benefits_of_reciting, container, false);
            TextView number = rootView.findViewById(R.id.number);
            TextView name = rootView.findViewById(R.id.dhikr_name);
            TextView details = rootView.findViewById(R.id.dhikr_details);

            // Positions are zero-based, so page 0 of 12 shows "1 / 12".
            number.setText((pageNumber + 1) + " / " + totalCount);
            // The device language picks the Turkish or default arrays for both the name here and
            // the benefits below. In the highlight pattern, (?iu) matches case-insensitively
            // across Unicode and Pattern.quote makes the term literal. $0 puts the matched text
            // back in its own case, so the term "sabr" marks "Sabr" unchanged.
            name.setText(EsmaulHusnaApp.getInstance().getDecoder().decode((Locale.getDefault().getLanguage().equals("tr")
                    ? NameCatalog.turkishNames : NameCatalog.defaultNames)[dhikrIds.get(pageNumber)]));

            // The stored search term is lower-cased before the matches are highlighted
            searchTerm = searchTerm.toLowerCase(Locale.getDefault());
            // The Turkish text is first split into paragraphs at ". ", and only then are "\n\n"
            // breaks turned into <br><br>. In the other order the new breaks stay plain newlines,
            // which Html.fromHtml collapses into spaces. The term is marked in red in one pass, in
            // any case, before the breaks become tags, so no tag is rewritten.
            details.setText(Html.fromHtml((Locale.getDefault().getLanguage().equals("tr")
                    ? NameCatalog.turkishBenefits[dhikrIds.get(pageNumber)].replace(". ", ".\n\n").replaceAll("(?iu)" + Pattern.quote(searchTerm), "<font color=red>$0</font>").replace("\n\n", "<br><br>")
                    : NameCatalog.defaultBenefits[dhikrIds.get(pageNumber)].replaceAll("(?iu)" + Pattern.quote(searchTerm), "<font color=red>$0</font>").replace("\n\n", "<br><br>"))));

            // Selecting the name lets it scroll as a marquee if the layout sets marquee
            // ellipsizing.
            name.setSelected(true);
            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

    }

    /**
     * Builds a fresh DhikrPageFragment for each position and returns the static totalCount as the
     * page count.
     */
    public static class DhikrPagerAdapter extends FragmentStatePagerAdapter {

        public DhikrPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return DhikrPageFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return totalCount;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that no existing page keeps its place, so after a
            // data-set change every page is rebuilt from the statics.
            return POSITION_NONE;
        }

    }

}
