/*
 * Shows one swipeable page per catalog entry, each page a fragment that renders the entry's
 * number, decoded name and benefits text for the device language. The activity keeps the visible
 * page index in currentPosition, which the copy, share and dhikr handlers read to pick their
 * entry. A toolbar SearchView hands submitted queries to a background AsyncTask that scans the
 * catalog and, on any match, opens a results screen with the matching indexes. Creation also loads
 * a banner ad and bumps a shared screen-open counter that decides whether the ad manager's second
 * ad is shown, and window focus triggers one-time intro and disclaimer dialogs tracked in
 * preferences.
 */
package dallatia.esmaulhusna.features.benefits_of_reciting;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.esmaulhusna.asmaulhusna.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

import data.NameCatalog;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import dallatia.esmaulhusna.features.dhikr.DhikrActivity;
import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.AppConfig;
import dallatia.esmaulhusna.helper.WindowStyler;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BenefitsOfRecitingActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * These views are assigned by ButterKnife.bind in onCreate through the generated binding
     * class, so they are only usable after that call.
     */
    @BindView(R.id.appbar) AppBarLayout appBarLayout;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.searching_progressbar) MaterialProgressBar searchingProgressBar;
    @BindView(R.id.searching_layout) LinearLayout searchingLayout;
    @BindView(R.id.ad_view) AdView adView;

    private ViewPager2 viewPager;
    private DhikrPagerAdapter pagerAdapter;
    /**
     * Start page taken from the "position" extra, 0 when absent; it only seeds the pager and
     * currentPosition.
     */
    private int position;
    /**
     * 0-based index into getNames() and getBenefits() for the copy, share and dhikr actions; it
     * starts equal to position and then follows the pager.
     */
    private int currentPosition;
    /**
     * Set from the EXTRA_SOURCE extra with "main" as default, but only when the intent has extras;
     * otherwise it stays null.
     */
    private String source;
    /**
     * Last non-empty submitted query, forwarded to the results screen alongside the matching
     * indexes.
     */
    private String searchQuery;
    /**
     * Assigned in onCreateOptionsMenu, so collapseSearchView works only once the menu has been
     * created.
     */
    private MenuItem searchMenuItem;

    private void collapseSearchView() {
        searchMenuItem.collapseActionView();
    }

    /**
     * Uses the focused view's window token to close the soft keyboard; does nothing when no view
     * has focus or the input service is unavailable.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Starts a fresh task on every call, so two quick submissions each end with their own toast
     * and possibly their own results screen.
     */
    private void runSearch(final String queryString) {
        new SearchTask().execute(queryString);
    }

    /**
     * Scans the catalog off the main thread and returns the 0-based indexes of matching entries in
     * catalog order; onPostExecute then runs on the main thread, where it may touch the menu and
     * start an activity.
     */
    private class SearchTask extends AsyncTask<String, Void, ArrayList<Integer>> {

        @Override
        protected ArrayList<Integer> doInBackground(String... params) {
            // Only the query is lowercased here, with no accent folding, so "rahmân" stays
            // "rahmân" and cannot match a folded name such as "rahman", though it can still match
            // the details text.
            String query = params[0].toLowerCase();
            ArrayList<Integer> result = new ArrayList<>();
            // The loop runs to turkishBenefits.length, so getNames() and getBenefits() must be at least
            // that long or indexing throws.
            for (int i = 0; i < NameCatalog.turkishBenefits.length; i++) {
                // A name matches after lowercasing and folding â, û and î to a, u and i, so the
                // query "rahman" finds "Rahmân". The second check also drops the ’ character. The
                // third matches the name's number, so "1" finds the first entry. The details are
                // matched ignoring case.
                if (EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[i]).toLowerCase().replace("â", "a").replace("û", "u").replace("î", "i").contains(query) ||
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[i]).toLowerCase().replace("â", "a").replace("û", "u").replace("î", "i").replace("’", "").contains(query) ||
                        String.valueOf(i + 1).equals(query) ||
                        NameCatalog.getBenefits()[i].toLowerCase(Locale.getDefault()).contains(query.toLowerCase())) {
                    // The checks are joined by ||, so an entry is added once even when several of
                    // them match.
                    result.add(i);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<Integer> result) {
            // With matches, the search view is collapsed before the results screen opens; for 3
            // matches the toast shows x_results_found formatted with 3. An empty list only shows
            // the no-results toast and leaves the search open.
            if (result.size() > 0 ) {
                collapseSearchView();
                EsmaulHusnaApp.getInstance().getToastHelper().show(getString(R.string.x_results_found, result.size()));
                BenefitsOfRecitingActivity.this.openSearchResults(result);
            } else {
                EsmaulHusnaApp.getInstance().getToastHelper().show(getString(R.string.no_results_found));
            }
        }
    }

    /**
     * The index list goes into the intent as a Serializable extra; the fade_in/stay pair fades the
     * results screen in over this one.
     */
    private void openSearchResults(ArrayList<Integer> positions) {
        Intent intent = new Intent(this, SearchResultsForBenefitsOfRecitingActivity.class);
        intent.putExtra(AppActions.EXTRA_SEARCH_RESULTS, positions);
        intent.putExtra(AppActions.EXTRA_SEARCH_QUERY, searchQuery);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.stay);
    }

    /**
     * Gives the pager NameCatalog.count pages and builds each page's fragment on demand from its
     * position.
     */
    public static class DhikrPagerAdapter extends FragmentStateAdapter {

        public DhikrPagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public int getItemCount() {
            return NameCatalog.count;
        }

        @Override
        public Fragment createFragment(int position) {
            return DhikrPageFragment.newInstance(position);
        }
    }

    /**
     * The page index travels in the "num" argument rather than a constructor, since the framework
     * recreates fragments with the no-argument constructor and restores their arguments.
     */
    public static class DhikrPageFragment extends Fragment {
        int pageIndex;

        static DhikrPageFragment newInstance(int num) {
            DhikrPageFragment f = new DhikrPageFragment();
            Bundle args = new Bundle();
            args.putInt("num", num);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments the index falls back to 1, so such a page shows the second entry
            // and the counter "2 / count".
            pageIndex = getArguments() != null ? getArguments().getInt("num") : 1;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_pager_benefits_of_reciting, container, false);
            TextView tvNumber = view.findViewById(R.id.number);
            TextView tvName = view.findViewById(R.id.dhikr_name);
            TextView tvDetails = view.findViewById(R.id.dhikr_details);
            Button rateUs = view.findViewById(R.id.rate_us);
            // The counter is 1-based: page 0 shows "1 / count".
            tvNumber.setText((pageIndex + 1) + " / " + NameCatalog.count);
            // A Turkish default locale selects the Turkish arrays; other languages use the default ones.
            tvName.setText(EsmaulHusnaApp.getInstance().getDecoder().decode(Locale.getDefault().getLanguage().equals("tr") ? NameCatalog.turkishNames[pageIndex] : NameCatalog.defaultNames[pageIndex]));
            // Turkish benefits text has each ". " replaced by ".\n\n", so "A. B." is shown as two
            // paragraphs; the default-language text is shown unchanged.
            tvDetails.setText(Locale.getDefault().getLanguage().equals("tr") ? NameCatalog.turkishBenefits[pageIndex].replace(". ", ".\n\n") : NameCatalog.defaultBenefits[pageIndex]);
            // Selecting the name view lets a marquee ellipsize, if the layout sets one, start
            // scrolling.
            tvName.setSelected(true);
            // The rate-us button is removed from layout entirely when the preference asks to hide
            // the card.
            rateUs.setVisibility(EsmaulHusnaApp.getInstance().getPreferences().shouldHideRateUsCard() ? View.GONE : View.VISIBLE);
            return view;
        }
    }

    /**
     * Not cancelable, so only OK closes it; OK stores "details_intro_shown" so
     * onWindowFocusChanged stops showing it.
     */
    private void showIntroDialog() {
        MaterialDialog introDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.intro_details_sc_title))
                .content(R.string.intro_details_sc_summary)
                .typeface(AppConfig.boldFontFile, AppConfig.regularFontFile)
                .cancelable(false)
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> {
                    EsmaulHusnaApp.getInstance().getPreferences().putBoolean("details_intro_shown", true);
                    dialog.dismiss();
                })
                .build();
        if (introDialog.getWindow() != null) {
            introDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_MaterialDialogs_Normal;
        }
        introDialog.show();
    }

    /**
     * Proceed stores the flag and keeps the screen; Cancel closes the dialog and finishes the
     * activity without storing it, so the disclaimer appears again on the next visit.
     */
    private void showDisclaimerDialog() {
        MaterialDialog disclaimerDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.disclaimer_d_title))
                .content(R.string.disclaimer_d_content)
                .typeface(AppConfig.boldFontFile, AppConfig.regularFontFile)
                .cancelable(false)
                .positiveText(R.string.proceed)
                .onPositive((dialog, which) -> {
                    EsmaulHusnaApp.getInstance().getPreferences().putBoolean("disclaimer_for_benefits_of_reciting_shown", true);
                    dialog.dismiss();
                })
                .negativeText(R.string.cancel)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .build();
        if (disclaimerDialog.getWindow() != null) {
            disclaimerDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_MaterialDialogs_Normal;
        }
        disclaimerDialog.show();
    }

    /**
     * Shows the ad manager's second ad only if it has already loaded; nothing is requested here,
     * so an unloaded ad is simply skipped.
     */
    private void showAd() {
        if (EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().isLoaded()) {
            EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().show();
        }
    }

    /**
     * Pulses the tapped view to 1.2 times its size and back over 240 ms.
     */
    public void animateViewOnClick(View view) {
        ViewAnimator.animate(view)
                .scale(1f, 1.2f, 1f)
                .accelerate()
                .duration(240L)
                .start();
    }

    /**
     * Wrapping the base context makes this activity's layout inflation pass through ViewPump's
     * interceptors.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Wired by the generated binding; routing through onBackPressed gives the close button the
     * same exit animation as the back key.
     */
    @OnClick(R.id.close)
    public void close() {
        onBackPressed();
    }

    /**
     * Copies the decoded name, a blank line, the benefits text, another blank line, then the share
     * line and short URL for the entry at currentPosition.
     */
    public void copyDhikrDetails(View view) {
        AppActions.logEvent(this, "copy_dhikr_more_details", "benefits_of_reciting_screen");
        animateViewOnClick(view);
        AppActions.copyToClipboard(this,
                EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[currentPosition]) + "\n\n" +
                        NameCatalog.getBenefits()[currentPosition] + "\n\n" +
                        getString(R.string.share_name_extra, getString(R.string.share_name_extra_get)) + " " +
                        getString(R.string.short_url));
        Toast.makeText(this, getResources().getString(R.string.copied_dhikr_more_details), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returning true without acting means typing never searches; only submit does.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }

    /**
     * Null or empty submissions are ignored but still reported as handled.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if (query != null && !query.isEmpty()) {
            searchQuery = query;
            hideKeyboard();

            // With a focused view, the search is posted to its queue so it starts after the
            // pending UI work, including the keyboard hide, rather than inside this callback.
            if (getCurrentFocus() != null) {
                getCurrentFocus().post(() -> runSearch(query));
            } else {
                new SearchTask().execute(query);
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The transition override must follow the finish done by super to replace the default
        // closing animation with a fade-out.
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppCompat's vector-from-resources flag is process-wide and is set before any layout of
        // this screen is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefits_of_reciting);

        WindowStyler.applyNavigationBarColor(getWindow());

        // Binding must follow setContentView so the required ids can be found; a missing one makes
        // the binding throw.
        ButterKnife.bind(this);
        // Raises the app bar above its siblings so the pager is drawn beneath it.
        appBarLayout.bringToFront();
        setSupportActionBar(toolbar);
        if (getIntent().getExtras() != null) {
            position = getIntent().getExtras().getInt("position", 0);
            source = getIntent().getExtras().getString(AppActions.EXTRA_SOURCE, "main");
        } else {
            position = 0;
        }
        currentPosition = position;
        pagerAdapter = new DhikrPagerAdapter(this);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the requested entry; position 4, for example, shows the fifth entry with the
        // counter "5 / count".
        viewPager.setCurrentItem(position);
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
        // The "max_ad_content_rating" extra of "G" asks AdMob for general-audience ads only.
        Bundle admobBundle = new Bundle();
        admobBundle.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, admobBundle)
                .build();
        // The listener is attached even when ads are disabled and no request is made.
        if (AppConfig.adsEnabled) {
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        // Each creation raises the shared counter by one, say from 3 to 4, and the ad manager's
        // isEvenIndex check on the new value decides whether showAd runs.
        EsmaulHusnaApp.getInstance().getPreferences().putInt("other_screens_opened_count", EsmaulHusnaApp.getInstance().getPreferences().getInt("other_screens_opened_count", 0) + 1);
        if (EsmaulHusnaApp.getInstance().getAdManager().isEvenIndex(EsmaulHusnaApp.getInstance().getPreferences().getInt("other_screens_opened_count", 0))) {
            showAd();
        }
        AppActions.logEvent(this, "benefits_of_reciting_screen", "benefits_of_reciting_screen");
        AppActions.screenActive = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_benefits_of_reciting, menu);

        // Associate searchable configuration with the SearchView
        searchMenuItem = menu.findItem(R.id.action_search);
        // Connects the search view to this activity's searchable configuration and routes query
        // callbacks to onQueryTextChange and onQueryTextSubmit.
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView;
        if (searchMenuItem != null) {
            searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setOnQueryTextListener(this);
        } else {
            searchView = null;
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        AutoCompleteTextView searchTextView = searchView.findViewById(R.id.search_src_text);
        try {
            // Sets TextView's private cursor resource field by reflection to apply a custom cursor
            // drawable; any exception is swallowed and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor);
        } catch (Exception e) {
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super so its resources are released while the activity
        // still exists.
        if (adView != null) {
            adView.destroy();
        }
        AppActions.screenActive = false;
        super.onDestroy();
    }

    /**
     * Rate and share are logged and handled here, and every item, handled or not, is still passed
     * to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.action_rate:
                AppActions.logEvent(this, "rate_app_action", "benefits_of_reciting_screen");
                AppActions.rateApp(this);
                break;
            case R.id.action_share:
                AppActions.logEvent(this, "share_app_action", "benefits_of_reciting_screen");
                AppActions.shareApp(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Pausing the banner stops its activity while the screen is not in the foreground;
        // onResume restarts it.
        if (adView != null) {
            adView.pause();
        }
        AppActions.screenActive = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        AppActions.screenActive = true;
    }

    /**
     * Runs on every focus gain, including after a dialog closes, so each dialog keeps returning
     * until its positive button stores the flag; on a first visit both are shown, the disclaimer
     * created last.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (!EsmaulHusnaApp.getInstance().getPreferences().getBoolean("details_intro_shown", false)) {
                showIntroDialog();
            }
            if (!EsmaulHusnaApp.getInstance().getPreferences().getBoolean("disclaimer_for_benefits_of_reciting_shown", false)) {
                showDisclaimerDialog();
            }
        }
    }

    /**
     * Passes the decoded name of the current entry to the dhikr screen as the "name" extra.
     */
    public void openDhikrSection(View view) {
        AppActions.logEvent(this, "go_to_dhikr_section", "benefits_of_reciting_screen");
        Intent intent = new Intent(BenefitsOfRecitingActivity.this, DhikrActivity.class);
        intent.putExtra("name", EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[currentPosition]));
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.stay);
    }

    /**
     * Handler for the rate-us button on a page; logs a separate event from the toolbar rate
     * action.
     */
    public void rateUs(View view) {
        AppActions.logEvent(this, "rate_us_card_tapped", "benefits_of_reciting_screen");
        AppActions.rateApp(this);
    }

    /**
     * Shares the decoded name and benefits text of the current entry without the share line and
     * short URL that the copy action appends.
     */
    public void shareDhikrDetails(View view) {
        AppActions.logEvent(this, "share_dhikr_more_details", "benefits_of_reciting_screen");
        animateViewOnClick(view);
        AppActions.shareText(this, EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[currentPosition]) + "\n\n" + NameCatalog.getBenefits()[currentPosition]);
    }
}
