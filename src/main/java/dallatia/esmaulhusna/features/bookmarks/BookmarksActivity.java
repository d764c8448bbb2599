/*
 * Shows the bookmarked names as a two-column grid that the user can search by name or number and
 * open in the details pager. onCreate binds the views, builds an adapter over filteredNames, then
 * loadNames fills allNames from the catalog and copies it into filteredNames. Each query rebuilds
 * filteredNames from allNames, and removing a bookmark takes the name out of both lists. RTL
 * changes arrive over the app's event bus while the screen exists, and the screen also drives a
 * banner ad and the app's two shared interstitials.
 */
package dallatia.esmaulhusna.features.bookmarks;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esmaulhusna.asmaulhusna.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import data.NameCatalog;

import events.RtlStateChangedEvent;

import org.greenrobot.eventbus.Subscribe;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listener.BookmarkListener;

import model.NameItem;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import dallatia.esmaulhusna.core.adapter.NamesAdapter;
import dallatia.esmaulhusna.features.details.DetailsActivity;

import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.AppConfig;
import dallatia.esmaulhusna.helper.GridSpacingItemDecoration;
import dallatia.esmaulhusna.helper.NameClickListener;

import dallatia.esmaulhusna.helper.WindowStyler;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 *
 * This activity is used to display bookmarks.
 *
 */

public class BookmarksActivity extends AppCompatActivity implements
        NameClickListener,
        SearchView.OnQueryTextListener,
        BookmarkListener {
    @BindView(R.id.tv_empty)
    AppCompatTextView tvEmpty;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ad_view)
    AdView adView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private NamesAdapter adapter;
    /**
     * Every bookmarked name in catalog order, filled once by loadNames; after that it only
     * shrinks, in onBookmarkRemoved.
     */
    private List<NameItem> allNames;
    /**
     * The subset currently shown, the same list object handed to the adapter in onCreate; after
     * that it is only cleared and refilled, never reassigned.
     */
    private List<NameItem> filteredNames;
    /**
     * Only written by findSearchView, which runs when the intro flag is unset.
     */
    private View searchView;
    /**
     * Read each time the options menu is built, to hide or show the search item.
     */
    public boolean searchHidden = false;

    /**
     * Rebuilds filteredNames from allNames in allNames' order, so the grid keeps catalog order
     * whatever the query.
     */
    private void filterNames(String searchedString) {
        // Both the query and each name go through toLowerCase with the default locale, so the two
        // sides fold case the same way.
        searchedString = searchedString.toLowerCase();
        // Clear the filter list
        filteredNames.clear();

        // Matching filter
        for (int i = 0; i < allNames.size(); i++) {

            // A name matches if its lowercased form, with â, û and î flattened, contains the
            // query, or that same form with ’ also removed contains it, or its number equals the
            // query exactly. For a name "Kâ’im" the forms are "ka’im" and "kaim", so the query
            // "kaim" matches only through the second. The query "7" matches number "7" but not
            // "17", since numbers must be equal, not merely contain it. An empty query is
            // contained in every string, so clearing the search restores all names.
            if ((allNames.get(i).getName().toLowerCase()
                    .replace("â", "a")
                    .replace("û", "u")
                    .replace("î", "i")).contains(searchedString) ||
                    (allNames.get(i).getName().toLowerCase()
                            .replace("â", "a")
                            .replace("û", "u")
                            .replace("î", "i")
                            .replace("’", ""))
                            .contains(searchedString) ||
                    allNames.get(i).getNumber().toLowerCase().equals(searchedString)) {

                filteredNames.add(allNames.get(i));
            }
        }
        // Runs after the whole loop, so the grid and the empty view update once per query.
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Submit and text change both filter, so the grid follows each keystroke. Returning true
        // marks the event as handled.
        filterNames(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filterNames(newText);
        return true;
    }

    @Override
    public void onNameClick(int position) {
        // The position is an index into filteredNames, so it names the card as it appears under
        // the current filter.
        Intent intent = new Intent(this, DetailsActivity.class);
        // With the source "main", DetailsActivity only fades out on back and skips the
        // source-based branch of its interstitial check.
        intent.putExtra(AppActions.EXTRA_SOURCE, "main");
        // The details pager is indexed from zero while numbers start at 1, so the name numbered
        // "7" opens page 6.
        intent.putExtra("position", Integer.valueOf(filteredNames.get(position).getNumber()) - 1);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.stay);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so the fade-out plays on the closing screen.
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }


    private void findSearchView() {
        // Looks the menu item's view up by id; it only exists once the toolbar has laid out the
        // menu.
        searchView = findViewById(R.id.action_search);
    }

    /**
     * Tests bookmarks with the one-based number as a string key, so catalog index 0 is checked as
     * "1". A default locale language of "tr" selects the Turkish name and meaning arrays, any
     * other language the default ones. Each string passes through the app's decoder.
     */
    private void loadNames() {
        if (Locale.getDefault().getLanguage().equals("tr")) {
            for (int i = 0; i < NameCatalog.count; i++) {

                if (EsmaulHusnaApp.getInstance().getPreferences().isBookmarked(String.valueOf(1 + i))) {

                    NameItem nameItem = new NameItem(
                            (1 + i) + "",
                            EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.turkishNames[i]),
                            EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.arabicNames[i]),
                            EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.turkishMeanings[i]));

                    allNames.add(nameItem);
                }
            }
        } else {
            for (int i = 0; i < NameCatalog.count; i++) {

                if (EsmaulHusnaApp.getInstance().getPreferences().isBookmarked(String.valueOf(1 + i))) {

                    NameItem nameItem = new NameItem(
                            (1 + i) + "",
                            EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.defaultNames[i]),
                            EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.arabicNames[i]),
                            EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.defaultMeanings[i]));

                    allNames.add(nameItem);

                }
            }
        }
        // Right after loading no query is active, so every bookmarked name is shown.
        filteredNames.addAll(allNames);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private void showInterstitialIfReady() {
        // Shows the shared second interstitial only if it has already loaded; this screen never
        // asks it to load.
        if (EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().isLoaded()) {
            EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().show();
        }
    }

    /**
     * Sets the direction on the recycler view alone; with RTL the grid's first column sits on the
     * right.
     */
    private void applyLayoutDirection(boolean rtl) {
        if (rtl) {
            recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Spans the whole app name with the bold font from the assets' fonts folder. The title is set
     * only if setSupportActionBar has given the screen an action bar.
     */
    private void setTitleFont() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getString(R.string.app_name));
        spannableStringBuilder.setSpan(
                new CalligraphyTypefaceSpan(
                        TypefaceUtils.load(
                                getAssets(),
                                "fonts/" + AppConfig.boldFontFile)
                ), 0, spannableStringBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(spannableStringBuilder);
    }

    private void updateEmptyView() {
        // Visible exactly when the filtered list is empty. This covers no bookmarks, a query with
        // no matches and removing the last card.
        tvEmpty.setVisibility(filteredNames.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so Calligraphy can apply its fonts while this
        // screen's views are inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBookmarkRemoved(int position) {
        // The name leaves both lists, so a later search does not bring it back. The empty view is
        // recomputed right after, so removing the last card shows it.
        allNames.remove(filteredNames.get(position));
        adapter.removeAt(position);
        updateEmptyView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so vector drawables referenced in resources can load during
        // inflation.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        // Preloads the shared first interstitial, which DetailsActivity.maybeShowAd shows once it
        // has loaded.
        if (!EsmaulHusnaApp.getInstance().getAdManager().getFirstAd().isLoaded()) {
            EsmaulHusnaApp.getInstance().getAdManager().loadFirstAd();
        }
        setContentView(R.layout.activity_bookmarks);
        WindowStyler.applyNavigationBarColor(getWindow());
        // Paired with bus.unregister(this) in onDestroy, so RTL events reach this screen for its whole
        // lifetime.
        EsmaulHusnaApp.bus.register(this);
        // Must run after setContentView, since it looks the bound views up in the inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitleFont();

        // Both lists exist before the adapter is built, because the adapter receives filteredNames
        // itself.
        allNames = new ArrayList<>();
        filteredNames = new ArrayList<>();

        // The activity is passed three times, as the activity and as listeners for name clicks and
        // removed bookmarks. MODE_BOOKMARKS selects the adapter's bookmark behaviour.
        adapter = new NamesAdapter(
                this,
                filteredNames,
                this,
                NamesAdapter.MODE_BOOKMARKS,
                this);

        // Two columns; the spacing decoration below is given the same span count of 2.
        layoutManager = new GridLayoutManager(this, 2);
        // Applied from the stored preference now; later changes arrive through onRtlStateChanged.
        applyLayoutDirection(EsmaulHusnaApp.getInstance().getPreferences().isRtlEnabled());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                2,
                AppActions.dpToPx(6),
                true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        // Runs after setAdapter and the view binding, because loading notifies the adapter and
        // updates tvEmpty.
        loadNames();

        //Ads
        Bundle extras = new Bundle();
        // An AdMob network extra asking that served ads be limited to the G content rating.
        extras.putString("max_ad_content_rating", "G");

        final AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adView.loadAd(adRequest);
        // Both callbacks only defer to the base AdListener, so load results change nothing on
        // screen.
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

        // Checked once per creation of the screen, after the grid and banner are set up.
        showInterstitialIfReady();

        AppActions.logEvent(this, "bookmarks_screen",
                "bookmarks_screen");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bookmarks, menu);
        // The lookup is posted so it runs after this method returns and the menu has been attached
        // to the toolbar. It only happens while the intro flag is unset.
        if (!EsmaulHusnaApp.getInstance()
                .getPreferences()
                .getBoolean(
                        "intro_shown_v_10",
                        false))
            new Handler().post(() -> findSearchView());
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // A local SearchView, separate from the searchView field.
        SearchView searchView = null;
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
            searchView.setOnQueryTextListener(this);
        }

        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        AutoCompleteTextView searchTextView = searchView.findViewById(R.id.search_src_text);
        try {
            final Field mCursorDrawableRes;
            // Points TextView's private cursor drawable field at the app's cursor drawable through
            // reflection. Any exception is swallowed, and the search field then keeps its default
            // cursor.
            mCursorDrawableRes = TextView.class.getDeclaredField(
                    "mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor);
        } catch (Exception e) {
        }

        // searchItem is looked up by id from the menu inflated above.
        if (searchHidden) {
            searchItem.setVisible(false);
        } else {
            searchItem.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Ends the event bus registration made in onCreate and frees the banner.
        EsmaulHusnaApp.bus.unregister(this);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed so the fade-out is the same as the system back. Every
        // item still returns the superclass result.
        switch (item.getItemId()) {
            case R.id.action_share:
                AppActions.logEvent(this, "share_app_action", "bookmarks_screen");
                AppActions.shareApp(this);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_rate:
                AppActions.logEvent(this, "rate_app_action", "bookmarks_screen");
                AppActions.rateApp(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Subscribe
    public void onRtlStateChanged(RtlStateChangedEvent event) {
        applyLayoutDirection(event.isRtl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
