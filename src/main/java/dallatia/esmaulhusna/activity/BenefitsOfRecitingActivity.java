/*
 * Shows one pager page per catalog entry, with the decoded name and its benefits text in Turkish
 * or the default language depending on the device locale, and lets the user share, copy or open
 * the selected entry or search all entries. onCreate binds the views, reads the start page from
 * the intent, sets up the pager with a listener that keeps currentPosition in step, loads a banner
 * and counts opened screens to decide whether to show an interstitial. A search flows from
 * onQueryTextSubmit through SearchTask to either a results screen or a toast. The intro and
 * disclaimer dialogs appear on window focus until their preference flags are saved.
 */
package dallatia.esmaulhusna.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import data.NameCatalog;
import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.AppConfig;
import dallatia.esmaulhusna.helper.WindowStyler;

public class BenefitsOfRecitingActivity extends AppCompatActivity implements
        SearchView.OnQueryTextListener {

    /**
     * Creates a new DhikrPagerFragment for each position, one page per NameCatalog entry.
     */
    public static class DhikrPagerAdapter extends FragmentStatePagerAdapter {
        public DhikrPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return DhikrPagerFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return NameCatalog.count;
        }

        // Recreate pages whenever the data set changes
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public static class DhikrPagerFragment extends Fragment {

        int position;

        /**
         * The index travels in the argument bundle under "num" so it survives the framework
         * recreating the fragment, which a constructor parameter would not.
         */
        static DhikrPagerFragment newInstance(int num) {
            DhikrPagerFragment f = new DhikrPagerFragment();

            // Supply num input as an argument.
            Bundle args = new Bundle();
            args.putInt("num", num);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments the page falls back to index 1, the second entry, not the first.
            position = getArguments() != null ? getArguments().getInt("num") : 1;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_pager_benefits_of_reciting, container, false);

            TextView indexTextView = v.findViewById(R.id.number);
            TextView title = v.findViewById(R.id.dhikr_name);
            TextView text = v.findViewById(R.id.dhikr_details);

            // The label is one-based: position 0 shows "1 / " followed by the entry count.
            indexTextView.setText((position + 1) + " / " + NameCatalog.count);
            // Names are stored encoded and go through the app's decoder, while the benefits text
            // below is used as stored.
            title.setText(EsmaulHusnaApp.getInstance().getDecoder().decode(
                    Locale.getDefault().getLanguage().equals("tr") ?
                            NameCatalog.turkishNames[position]
                            : NameCatalog.defaultNames[position]));
            // Only the Turkish text is reflowed: each ". " becomes a period and a blank line, so
            // "A. B." shows as "A.", an empty line, then "B.".
            text.setText(Locale.getDefault().getLanguage().equals("tr") ? NameCatalog.turkishBenefits[position].replace(". ", ".\n\n") : NameCatalog.defaultBenefits[position]);

            // A TextView has to be selected for marquee ellipsizing to scroll a long name.
            title.setSelected(true);

            return v;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }
    }

    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ad_view)
    AdView adView;
    @BindView(R.id.searching_layout)
    LinearLayout searchingLayout;
    @BindView(R.id.searching_progressbar)
    MaterialProgressBar searchingProgressBar;

    private ViewPager viewPager;
    private DhikrPagerAdapter pagerAdapter;
    private String sourceScreen;
    private int startPosition;
    /**
     * The last submitted search text, kept so that openSearchResults can pass it on to the results
     * screen.
     */
    private String query;
    /**
     * Assigned in onCreateOptionsMenu; collapseSearchView dereferences it, so the menu must exist
     * before a search finishes.
     */
    private MenuItem searchMenuItem;

    /**
     * Passes the matched indexes and the query to the results screen; fade_in paired with stay
     * fades the new screen in while this one stays still.
     */
    private void openSearchResults(ArrayList<Integer> searchResults) {
        Intent resultsIntent = new Intent(this, SearchResultsForBenefitsOfRecitingActivity.class);
        resultsIntent.putExtra(AppActions.EXTRA_SEARCH_RESULTS, searchResults);
        resultsIntent.putExtra(AppActions.EXTRA_SEARCH_QUERY, query);
        startActivity(resultsIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.stay);
    }

    /**
     * Can't be dismissed by back or an outside touch. Cancel closes the activity without saving
     * the flag, so the dialog returns on the next focus gain; only Proceed stops it.
     */
    private void showDisclaimerDialog() {
        // create a dialog with two buttons
        MaterialDialog dialogDisclaimer = new MaterialDialog.Builder(this)
                .title(getString(R.string.disclaimer_d_title))
                .content(R.string.disclaimer_d_content)
                .typeface(AppConfig.boldFontFile, AppConfig.regularFontFile)
                .cancelable(false)
                .positiveText(R.string.proceed)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // This flag is what onWindowFocusChanged checks before showing the dialog
                        // again.
                        EsmaulHusnaApp.getInstance().getPreferences().putBoolean("disclaimer_for_benefits_of_reciting_shown", true);
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog,
                                                      DialogAction which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .build();
        // The animation style is set only when the dialog has a window, avoiding a null
        // dereference.
        if (dialogDisclaimer.getWindow() != null) {
            dialogDisclaimer.getWindow().getAttributes().windowAnimations = R.style.Animations_MaterialDialogs_Normal;
        }
        dialogDisclaimer.show();
    }

    /**
     * Shows the second interstitial only if it has already loaded; otherwise nothing happens and
     * no load is requested here.
     */
    private void showInterstitialIfReady() {
        if (EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().isLoaded()) {
            EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().show();
        }
    }

    /**
     * Shown on focus until OK saves details_intro_shown; it has no other button and can't be
     * cancelled.
     */
    private void showIntroDialog() {
        MaterialDialog introDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.intro_details_sc_title))
                .content(R.string.intro_details_sc_summary)
                .typeface(AppConfig.boldFontFile, AppConfig.regularFontFile)
                .cancelable(false)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        EsmaulHusnaApp.getInstance().getPreferences().putBoolean("details_intro_shown", true);
                        dialog.dismiss();
                    }
                })
                .build();
        if (introDialog.getWindow() != null) {
            introDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_MaterialDialogs_Normal;
        }
        introDialog.show();
    }

    /**
     * Hides the soft keyboard through the focused view's window token; it does nothing when no
     * view has focus or the input service is unavailable.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void collapseSearchView() {
        searchMenuItem.collapseActionView();
    }

    @OnClick(R.id.close)
    public void close() {
        onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefits_of_reciting);

        WindowStyler.applyNavigationBarColor(getWindow());
        // Binding must come after setContentView so that the bound ids exist in the inflated
        // layout.
        ButterKnife.bind(this);

        // Moves the app bar to the end of its parent's child list, so it draws above the pager.
        appBarLayout.bringToFront();

        setSupportActionBar(toolbar);

        if (getIntent().getExtras() != null) {
            // The position indexes the NameCatalog arrays directly, so it must lie between 0 and
            // count minus 1. sourceScreen stays null when there are no extras.
            startPosition = getIntent().getExtras().getInt("position", 0);
            sourceScreen = getIntent().getExtras().getString(AppActions.EXTRA_SOURCE, "main");
        } else {
            startPosition = 0;
        }

        // The page-change listener is added only after setCurrentItem, so it never reports the
        // opening page; that is why currentPosition is set here.
        currentPosition = startPosition;

        pagerAdapter = new DhikrPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);

        // Logs the opening entry's decoded name; each later page change logs again from
        // onPageSelected.
        Answers.getInstance().logCustom(new CustomEvent("Benefits of Reciting Fragment")
                .putCustomAttribute("name", EsmaulHusnaApp.getInstance().getDecoder().decode(
                        Locale.getDefault().getLanguage().equals("tr") ? NameCatalog.turkishNames[startPosition]
                        : NameCatalog.defaultNames[startPosition])));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentPosition is the page used by share, copy and open: the selected one.
                currentPosition = position;
                Answers.getInstance().logCustom(new CustomEvent("Benefits of Reciting Fragment")
                        .putCustomAttribute("name", EsmaulHusnaApp.getInstance().getDecoder().decode(
                                Locale.getDefault().getLanguage().equals("tr") ? NameCatalog.turkishNames[position]
                                        : NameCatalog.defaultNames[position])));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Bundle extras = new Bundle();
        // The G content rating is sent as AdMob network extras with the banner request.
        extras.putString("max_ad_content_rating", "G");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        adView.loadAd(adRequest);

        // Both callbacks only forward to the base class, so a load result changes nothing on this
        // screen.
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });

        // The counter is saved incremented and then read back, so isEvenIndex sees the new value:
        // a stored 3 becomes 4, and 4 is what it receives.
        int otherScreensOpenedCount = EsmaulHusnaApp.getInstance().getPreferences().getInt("other_screens_opened_count", 0);
        EsmaulHusnaApp.getInstance().getPreferences().putInt("other_screens_opened_count", otherScreensOpenedCount + 1);
        if (EsmaulHusnaApp.getInstance().getAdManager().isEvenIndex(EsmaulHusnaApp.getInstance().getPreferences().getInt("other_screens_opened_count", 0))) {
            showInterstitialIfReady();
        }

        Answers.getInstance().logCustom(new CustomEvent("Benefits of Reciting Screen"));

        // Set here, in onResume and in onPause; only onDestroy sets it back to false.
        AppActions.otherScreenOpen = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_benefits_of_reciting, menu);

        searchMenuItem = menu.findItem(R.id.action_search);

        // The searchable configuration is looked up by this activity's component name.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = null;
        if (searchMenuItem != null) {
            searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setOnQueryTextListener(this);
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        AutoCompleteTextView searchTextView = searchView.findViewById(R.id.search_src_text);
        // Reflection points TextView's private mCursorDrawableRes at the custom cursor; if the
        // field is absent or inaccessible, the exception is swallowed and the default cursor
        // stays.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor); // Use the custom cursor drawable in the search field
        } catch (Exception e) {
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources before the activity goes away.
        if (adView != null)
            adView.destroy();

        AppActions.otherScreenOpen = false;

        super.onDestroy();
    }

    /**
     * Rate and share are logged with the screen name and source, then handed to AppActions; every
     * item still reaches the superclass, which supplies the return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_rate:
                Answers.getInstance().logCustom(new CustomEvent("Rate App")
                        .putCustomAttribute("screenName", "benefits of reciting")
                        .putCustomAttribute("from", "overflow menu"));

                AppActions.rateApp(this);
                break;
            case R.id.action_share:
                Answers.getInstance().logCustom(new CustomEvent("Share App")
                        .putCustomAttribute("screenName", "benefits of reciting")
                        .putCustomAttribute("from", "overflow menu"));

                AppActions.shareApp(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both checks run on every focus gain, so with neither flag saved the intro is shown first and
     * the disclaimer right after it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if (!EsmaulHusnaApp.getInstance().getPreferences().getBoolean("details_intro_shown", false)) {
                showIntroDialog();
            }
        }

        if (hasFocus) {
            if (!EsmaulHusnaApp.getInstance().getPreferences().getBoolean("disclaimer_for_benefits_of_reciting_shown", false)) {
                showDisclaimerDialog();
            }
        }
    }

    /**
     * Assigned in onCreate before any page-change callback can run, then kept up to date by
     * onPageSelected.
     */
    private int currentPosition;

    /**
     * The single View parameter is the signature a layout onClick attribute needs; unlike the menu
     * path, it logs no event.
     */
    public void rateUs(View v) {
        AppActions.rateApp(this);
    }

    /**
     * Shares the decoded name and the benefits text separated by a blank line; unlike the copy
     * action, it appends no link line.
     */
    public void shareDhikrDetails(View v) {
        animateViewOnClick(v);

        Answers.getInstance().logCustom(new CustomEvent("Share Dhikr More Details")
                .putCustomAttribute("screenName", "benefits of reciting")
                .putCustomAttribute("name", EsmaulHusnaApp.getInstance().getDecoder().decode(
                        NameCatalog.getNames()[currentPosition])));

        // Uses NameCatalog.getNames() and getBenefits() rather than the locale branch used by the
        // pages. Both are indexed by currentPosition.
        String textToShare = EsmaulHusnaApp.getInstance().getDecoder().decode(
                NameCatalog.getNames()[currentPosition])
                + "\n\n"
                + NameCatalog.getBenefits()[currentPosition];

        AppActions.shareText(this, textToShare);
    }

    public void copyDhikrDetails(View v) {
        animateViewOnClick(v);

        Answers.getInstance().logCustom(new CustomEvent("Copy Dhikr More Details")
                .putCustomAttribute("screenName", "benefits of reciting")
                .putCustomAttribute("name", EsmaulHusnaApp.getInstance().getDecoder().decode(
                        NameCatalog.getNames()[currentPosition])));

        // Built as name, blank line, benefits, blank line, the formatted share_name_extra string,
        // a space, then short_url.
        String textToCopy = EsmaulHusnaApp.getInstance().getDecoder().decode(
                NameCatalog.getNames()[currentPosition])
                + "\n\n"
                + NameCatalog.getBenefits()[currentPosition]
                + "\n\n"
                + getString(R.string.share_name_extra, getString(R.string.share_name_extra_get))
                + " "
                + getString(R.string.short_url);

        AppActions.copyToClipboard(this, textToCopy);

        // The toast is the only feedback that the copy worked, since the clipboard gives none on
        // its own.
        Toast.makeText(this, getResources().getString(R.string.copied_dhikr_more_details), Toast.LENGTH_SHORT).show();
    }

    /**
     * stay with fade_out fades this screen away over the one below, the reverse of the fade_in
     * used when screens open.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    /**
     * Only the decoded name of the selected page is passed, under the "name" extra.
     */
    public void openDhikrSection(View v) {
        Intent dhikrIntent = new Intent(this, DhikrActivity.class);
        dhikrIntent.putExtra("name",
                EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[currentPosition]));
        startActivity(dhikrIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.stay);
    }

    /**
     * Scales the view up to 1.2 and back over 240 ms as click feedback; callers start it and go on
     * at once, so it runs alongside the action.
     */
    public void animateViewOnClick(View v) {
        ViewAnimator.animate(v)
                .scale(1f, 1.2f, 1f)
                .accelerate()
                .duration(240L)
                .start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the banner that onPause paused.
        if (adView != null) {
            adView.resume();
        }

        AppActions.otherScreenOpen = true;
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }

        // The flag stays true while this screen is paused.
        AppActions.otherScreenOpen = true;

        super.onPause();
    }

    /**
     * Scans every entry off the main thread, then hands the matching indexes to showSearchResults
     * on the main thread.
     */
    private class SearchTask extends AsyncTask<String, Void, ArrayList<Integer>> {
        @Override
        protected ArrayList<Integer> doInBackground(String... queries) {
            return searchDhikrs(queries);
        }

        protected void onPostExecute(ArrayList<Integer> results) {
            showSearchResults(results);
        }

        protected ArrayList<Integer> searchDhikrs(String... queries) {
            // Lowercasing uses the default locale, matching the lowercasing of the benefits text
            // below.
            String query = queries[0].toLowerCase();
            ArrayList<Integer> results = new ArrayList<>();

            // The loop is bounded by turkishBenefits.length, and the same index is used with getNames()
            // and getBenefits(). Those arrays must be at least as long.
            for (int i = 0; i < NameCatalog.turkishBenefits.length; i++) {
                // The name is lowercased and â, û and î are folded to a, u and i. The second check
                // also removes ’. The query is lowercased too, and the third check matches the
                // name's number, so "1" finds the first entry.
                if (EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[i])
                        .toLowerCase()
                        .replace("â", "a")
                        .replace("û", "u")
                        .replace("î", "i")
                        .contains(query)
                        || EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[i])
                        .toLowerCase()
                        .replace("â", "a")
                        .replace("û", "u")
                        .replace("î", "i")
                        .replace("’", "")
                        .contains(query)
                        || String.valueOf(i + 1).equals(query)
                        || NameCatalog.getBenefits()[i].toLowerCase(Locale.getDefault()).contains(query.toLowerCase())) {
                    // Each index is added at most once and in ascending order, because the
                    // conditions are ORed per entry.
                    results.add(i);
                }

            }

            return results;
        }

        /**
         * With matches it collapses the search field, shows the count and opens the results
         * screen; with none it only shows a toast and leaves the field open.
         */
        protected void showSearchResults(ArrayList<Integer> results) {
            if (results.size() > 0) {
                collapseSearchView();
                EsmaulHusnaApp.getInstance().getToastHelper().show(getString(R.string.x_results_found, results.size()));
                openSearchResults(results);
            } else {
                EsmaulHusnaApp.getInstance().getToastHelper().show(getString(R.string.no_results_found));
            }
        }
    }

    /**
     * Typing doesn't search; only submitting does.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }

    /**
     * Returning true tells SearchView that the submit was handled. Empty text is ignored;
     * otherwise the query is saved, the keyboard is hidden and the search is posted to the focused
     * view's queue so it starts after the pending work there, or is started at once when nothing
     * has focus.
     */
    @Override
    public boolean onQueryTextSubmit(final String text) {
        if (text != null) {

            if (text.isEmpty()) {
                return true;
            }

            query = text;

            hideKeyboard();

            if (getCurrentFocus() != null) {
                getCurrentFocus().post(new Runnable() {
                    @Override
                    public void run() {
                        // A new task is created each time, because an AsyncTask instance can run
                        // only once.
                        new SearchTask().execute(text);
                    }
                });
            } else {
                new SearchTask().execute(text);
            }
        }
        return true;
    }

}
