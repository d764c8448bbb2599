/*
 * Shows the benefit texts of the names that matched a search, one per swipeable page, with the
 * search term marked in red. onCreate reads the start page, the matched catalog indexes and the
 * query from the intent extras and stores them in static fields. It then attaches a PagerAdapter
 * to the ViewPager2. The static nested adapter and fragments read those same static fields, so the
 * fields must be set before the adapter is attached. A page-change callback keeps currentPosition
 * in step with the pager, and the copy, share and dhikr handlers map it through positions to a
 * catalog entry.
 */
package dallatia.esmaulhusna.features.benefits_of_reciting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.esmaulhusna.asmaulhusna.R;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import data.NameCatalog;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import dallatia.esmaulhusna.EsmaulHusnaApp;
import dallatia.esmaulhusna.MainActivity;
import dallatia.esmaulhusna.features.dhikr.DhikrActivity;
import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.AppConfig;
import dallatia.esmaulhusna.helper.WindowStyler;

public class SearchResultsForBenefitsOfRecitingActivity extends AppCompatActivity {

    private PagerAdapter adapter;
    private ViewPager2 viewPager;
    /**
     * Number of pages, taken from positions.size() in onCreate; it is static so the static
     * PagerAdapter and PageFragment can read it without a reference to the activity.
     */
    private static int count;
    /**
     * Maps a page index to an index into the NameCatalog arrays: page i shows catalog entry
     * positions.get(i).
     */
    private static ArrayList<Integer> positions;
    private String source;
    /**
     * initialPosition is the page opened first; currentPosition follows the selected page and is
     * always a page index, never a catalog index.
     */
    private int initialPosition, currentPosition;
    /**
     * Query text that PageFragment highlights; it is static for the same reason as count.
     */
    private static String searchTerm;

    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ad_view)
    AdView adView;

    /**
     * The dialog is built non-cancelable, so it closes only through its OK button.
     */
    private void showIntroDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.intro_details_sc_title))
                .content(R.string.intro_details_sc_summary)
                .typeface(AppConfig.boldFontFile, AppConfig.regularFontFile)
                .cancelable(false)
                .positiveText(R.string.ok)
                .build();
        // getWindow() can return null, so the animation style is set only when a window exists.
        if (dialog.getWindow() != null)
            dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_MaterialDialogs_Normal;
        dialog.show();
    }

    private void showInterstitialIfReady() {
        // Shows the second interstitial only if it has finished loading; otherwise nothing
        // happens, and no load is started here.
        if (EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().isLoaded())
            EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().show();
    }

    private void updateTitle() {
        title.setText(getString(R.string.label_search_results_for_benefits_of_reciting));
    }

    /**
     * Gives click feedback by scaling the view to 120% and back over 240 ms; the copy and share
     * handlers use it.
     */
    public void animateViewOnClick(View view) {
        ViewAnimator.animate(view)
                .scale(1F, 1.2F, 1F)
                .accelerate().duration(240L)
                .start();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context goes through ViewPumpContextWrapper.wrap before any view is inflated,
        // so the views get the app's fonts.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.close)
    public void close() {
        onBackPressed();
    }

    /**
     * Copies the decoded name, its benefit text, a promotional line and the short link, separated
     * by blank lines; with positions [4, 17] and page 1 selected, catalog entry 17 is copied.
     */
    public void copyDhikrDetails(View view) {
        animateViewOnClick(view);
        AppActions.copyToClipboard(this, EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[positions.get(currentPosition)]) + "\n\n" + NameCatalog.getBenefits()[positions.get(currentPosition)] + "\n\n" + getString(R.string.share_name_extra, getString(R.string.share_name_extra_get)) + " " + getString(R.string.short_url));
        Toast.makeText(this, getResources().getString(R.string.copied_dhikr_more_details), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes this activity; the branch below only chooses the
        // exit transition or opens MainActivity.
        super.onBackPressed();
        // Only return to the main screen when no other screen is still behind this one
        if ((source != null && source.equals("main")) || AppActions.mainSourceActive || AppActions.screenActive || AppActions.dhikrScreenOpen || AppActions.listenScreenOpen || AppActions.menuScreenOpen)
            overridePendingTransition(R.anim.stay, R.anim.fade_out);
        else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefits_of_reciting);
        WindowStyler.applyNavigationBarColor(getWindow());
        // Binding must come after setContentView so ButterKnife can find appbar, toolbar, title
        // and ad_view in the inflated layout.
        ButterKnife.bind(this);
        // Keeps the app bar drawn above sibling views such as the pager.
        appBarLayout.bringToFront();
        setSupportActionBar(toolbar);
        updateTitle();
        // Without extras only the position falls back to 0: source stays null, and the static
        // positions and searchTerm keep what an earlier instance stored; source defaults to "main"
        // only when extras exist but lack it.
        if (getIntent().getExtras() != null) {
            initialPosition = getIntent().getExtras().getInt("position", 0);
            source = getIntent().getExtras().getString(AppActions.EXTRA_SOURCE, "main");
            positions = getIntent().getExtras().getIntegerArrayList(AppActions.EXTRA_SEARCH_RESULTS);
            searchTerm = getIntent().getExtras().getString(AppActions.EXTRA_SEARCH_QUERY, "");
        } else
            initialPosition = 0;
        currentPosition = initialPosition;
        // count must be set before the adapter is attached, because getItemCount reads it.
        count = positions.size();
        adapter = new PagerAdapter(this);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        // The page-change callback is registered after this jump, so currentPosition was set by
        // hand above instead of through onPageSelected.
        viewPager.setCurrentItem(initialPosition);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Copy, share and dhikr actions use the selected page, also mid-swipe.
                currentPosition = position;
            }
        });
        // Asks only for ads rated G, through the AdMob network extra max_ad_content_rating.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adView.loadAd(adRequest);
        // The listener only calls the default implementations, so load failures get no handling
        // here.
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
        // The counter is incremented before it is read, so the check below already counts this
        // opening.
        EsmaulHusnaApp.getInstance().getPreferences().incrementOtherScreensOpenedCount();
        if (EsmaulHusnaApp.getInstance().getAdManager().isEvenIndex(EsmaulHusnaApp.getInstance().getPreferences().getInt("other_screens_opened_count", 0)))
            showInterstitialIfReady();
        // The flag stays true while this screen exists, including through onPause, and is cleared
        // only in onDestroy.
        AppActions.searchResultsForBenefitsOpen = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_results_for_benefits_of_reciting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy so its resources are released together
        // with the activity.
        if (adView != null)
            adView.destroy();
        AppActions.searchResultsForBenefitsOpen = false;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Share and rate still fall through to super, whose result is returned for every item.
        if (id == R.id.action_share)
            AppActions.shareApp(this);
        else if (id == R.id.action_rate)
            AppActions.rateApp(this);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (adView != null)
            adView.pause();
        AppActions.searchResultsForBenefitsOpen = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
        AppActions.searchResultsForBenefitsOpen = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on gaining focus so the dialog opens over a visible window; the flag is
        // written right after show, so later focus changes and later openings skip it.
        if (hasFocus) {
            if (!EsmaulHusnaApp.getInstance().getPreferences().getBoolean("details_intro_shown", false)) {
                showIntroDialog();
                EsmaulHusnaApp.getInstance().getPreferences().putBoolean("details_intro_shown", true);
            }
        }
    }

    /**
     * Passes the decoded name of the selected result as the "name" extra; this screen stays on the
     * back stack beneath DhikrActivity.
     */
    public void openDhikrSection(View view) {
        Intent intent = new Intent(this, DhikrActivity.class);
        intent.putExtra("name", EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[positions.get(currentPosition)]));
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.stay);
    }

    public void rateUs(View view) {
        AppActions.rateApp(this);
    }

    /**
     * Shares the same name and benefit text as the copy action, without the promotional line and
     * link.
     */
    public void shareDhikrDetails(View view) {
        animateViewOnClick(view);
        AppActions.shareText(this, EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[positions.get(currentPosition)]) + "\n\n" + NameCatalog.getBenefits()[positions.get(currentPosition)]);
    }

    /**
     * Creates one PageFragment per result; the page count comes from the static count field, not
     * from the adapter itself.
     */
    public static class PagerAdapter extends FragmentStateAdapter {

        public PagerAdapter(FragmentActivity host) {
            super(host);
        }

        @Override
        public Fragment createFragment(int position) {
            return PageFragment.newInstance(position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    public static class PageFragment extends Fragment {

        /**
         * The page index goes into the argument bundle so it survives when the fragment is
         * re-created.
         */
        static PageFragment newInstance(int position) {
            PageFragment f = new PageFragment();
            Bundle b = new Bundle();
            b.putInt("num", position);
            f.setArguments(b);
            return f;
        }

        int position;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments the page falls back to index 1.
            position = (getArguments() != null) ? getArguments().getInt("num") : 1;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_pager_benefits_of_reciting, container, false);
            TextView number = view.findViewById(R.id.number);
            TextView dhikrName = view.findViewById(R.id.dhikr_name);
            TextView dhikrDetails = view.findViewById(R.id.dhikr_details);
            // Shows a 1-based counter: page 0 of 5 results reads "1 / 5".
            number.setText((position + 1) + " / " + count);
            // A "tr" locale reads the Turkish name and benefit arrays, otherwise the default ones.
            // Html.fromHtml ignores raw newlines, so breaks become <br>, and the Turkish text
            // first turns each ". " into a paragraph break. The term is marked in one pass, in any
            // case, before the breaks are added, so no tag is rewritten.
            dhikrName.setText(EsmaulHusnaApp.getInstance().getDecoder().decode((Locale.getDefault().getLanguage().equals("tr")) ? NameCatalog.turkishNames[positions.get(position)] : NameCatalog.defaultNames[positions.get(position)]));
            // Highlight the search term in red in its lower, upper and capitalized forms
            if (Locale.getDefault().getLanguage().equals("tr"))
                dhikrDetails.setText(Html.fromHtml(NameCatalog.turkishBenefits[positions.get(position)].replace(". ", ".\n\n").replaceAll("(?iu)" + Pattern.quote(searchTerm), "<font color=red>$0</font>").replace("\n\n", "<br><br>")));
            else
                dhikrDetails.setText(Html.fromHtml(NameCatalog.defaultBenefits[positions.get(position)].replaceAll("(?iu)" + Pattern.quote(searchTerm), "<font color=red>$0</font>").replace("\n\n", "<br><br>")));
            // setSelected(true) is what lets a TextView run a marquee, if the layout gives the
            // name view marquee ellipsizing.
            dhikrName.setSelected(true);
            return view;
        }
    }
}
