/*
 * Shows the catalog of names as a two-column grid with a toolbar search that filters it live, and
 * opens DetailsActivity for a tapped name. allNames holds every name, built once from NameCatalog
 * in onCreate; filteredNames is the subset the adapter displays, and filterNames rebuilds it on
 * every query change or submit. On a launch where the intro preference flags are unset,
 * onCreateOptionsMenu starts a chain of tap-target prompts whose last step writes those flags. The
 * activity also loads a banner and interstitial ads, offers a test-choice dialog from the floating
 * button, turns the back button into a double press that may show a rate dialog, and listens on
 * the app event bus between onCreate and onDestroy.
 */
package dallatia.esmaulhusna;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.SearchEvent;
import com.esmaulhusna.asmaulhusna.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dallatia.esmaulhusna.features.details.DetailsActivity;
import dallatia.esmaulhusna.features.test.MeaningTestActivity;
import dallatia.esmaulhusna.features.menu.MenuActivity;
import dallatia.esmaulhusna.features.test.NumberTestActivity;
import dallatia.esmaulhusna.core.adapter.NamesAdapter;
import data.NameCatalog;
import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.AppConfig;
import dallatia.esmaulhusna.helper.GridSpacingItemDecoration;
import dallatia.esmaulhusna.helper.NameClickListener;
import dallatia.esmaulhusna.helper.WindowStyler;

import event.BookmarkEvent;
import model.NameItem;

import org.greenrobot.eventbus.Subscribe;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Receives search text as the SearchView listener and grid taps as the NameClickListener passed to
 * NamesAdapter.
 */
public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, NameClickListener {

    /**
     * Static, so it is shared by every instance and readable from other classes; set to true just
     * before the intro chain starts.
     */
    public static boolean introActive = false;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fab_test)
    FloatingActionButton fabTest;
    @BindView(R.id.ad_view)
    AdView adView;
    /**
     * One builder per intro step; each is set to null once its step is finished, and the next step
     * is reached through these fields.
     */
    private MaterialTapTargetPrompt.Builder testYourselfIntro, searchIntro, listenIntro, benefitsIntro, dhikrIntro, nameDetailsIntro;
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later; a second press
     * while it is true leaves or shows the rate dialog.
     */
    private boolean backPressedOnce = false;
    /**
     * Full list in catalog order; filled once by loadNames and only read afterwards.
     */
    private List<NameItem> allNames;
    /**
     * The list the adapter shows; it is cleared and refilled in place rather than replaced, so it
     * stays the same object that was handed to NamesAdapter in onCreate.
     */
    private List<NameItem> filteredNames;
    private NamesAdapter namesAdapter;
    /**
     * Kept as a field so showIntro can look up the laid-out view of grid position 0.
     */
    private GridLayoutManager layoutManager;
    /**
     * Looked up in onCreateOptionsMenu just before showIntro runs, and used as the search prompt's
     * target.
     */
    private View searchActionView;
    /**
     * Read only when the options menu is built, so a change takes effect the next time the menu is
     * created.
     */
    public boolean searchHidden = false;

    // Chained intro prompts; each one shows the next when it is dismissed.
    private void showIntro(final boolean searchFirst) {
        // Shown after the benefits prompt when searchFirst is true, so the full chain is search,
        // listen, benefits, test, name details, dhikr.
        testYourselfIntro = new MaterialTapTargetPrompt.Builder(MainActivity.this)
                .setTarget(findViewById(R.id.fab_test))
                .setPrimaryText(R.string.intro_test_yourself_title)
                .setSecondaryText(R.string.intro_test_yourself_summary)
                .setAutoDismiss(false)
                .setAutoFinish(false)
                .setCaptureTouchEventOutsidePrompt(true)
                .setCaptureTouchEventOnFocal(true)
                .setBackgroundColour(ContextCompat.getColor(this, R.color.commonColorPrimary))
                .setPrimaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + AppConfig.boldFontFile))
                .setSecondaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + AppConfig.regularFontFile))
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        // Only a tap on the highlighted target moves the chain on; with auto
                        // dismiss and auto finish off, touches elsewhere are captured and leave
                        // the prompt open.
                        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                            prompt.finish();
                            testYourselfIntro = null;
                            // nameDetailsIntro is built only when grid item 0 has a view, so this
                            // step is skipped when it is null.
                            if (nameDetailsIntro != null) {
                                nameDetailsIntro.show();
                            }
                        }
                    }
                });

        searchIntro = new MaterialTapTargetPrompt.Builder(MainActivity.this)
                .setPrimaryText(R.string.intro_search_title)
                .setSecondaryText(R.string.intro_search_summary)
                .setAutoDismiss(false)
                .setAutoFinish(false)
                .setCaptureTouchEventOutsidePrompt(true)
                .setCaptureTouchEventOnFocal(true)
                .setIcon(R.drawable.ic_search_white_36dp)
                .setIconDrawableColourFilter(ContextCompat.getColor(this, R.color.commonColorPrimary))
                .setBackgroundColour(ContextCompat.getColor(this, R.color.commonColorPrimary))
                .setPrimaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + AppConfig.boldFontFile))
                .setSecondaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + AppConfig.regularFontFile))
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                            prompt.finish();
                            searchIntro = null;
                            listenIntro.show();
                        }
                    }
                });
        // The target is set after construction because searchActionView is only assigned in
        // onCreateOptionsMenu, right before this method runs.
        searchIntro.setTarget(searchActionView);

        listenIntro = new MaterialTapTargetPrompt.Builder(MainActivity.this)
                .setPrimaryText(R.string.intro_listen_asmaul_husna_title)
                .setSecondaryText(R.string.intro_listen_asmaul_husna_summary)
                .setAutoDismiss(false)
                .setAutoFinish(false)
                .setCaptureTouchEventOutsidePrompt(true)
                .setCaptureTouchEventOnFocal(true)
                .setIcon(R.drawable.ic_menu_white_36dp)
                .setIconDrawableColourFilter(ContextCompat.getColor(this, R.color.commonColorPrimary))
                .setBackgroundColour(ContextCompat.getColor(this, R.color.commonColorPrimary))
                .setPrimaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + AppConfig.boldFontFile))
                .setSecondaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + AppConfig.regularFontFile))
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                            prompt.finish();
                            listenIntro = null;
                            benefitsIntro.show();
                        }
                    }
                });
        // Child 1 of the toolbar is used as the target for both the listen and the benefits
        // prompts.
        listenIntro.setTarget(toolbar.getChildAt(1));

        benefitsIntro = new MaterialTapTargetPrompt.Builder(MainActivity.this)
                .setPrimaryText(R.string.intro_benefits_of_reciting_title)
                .setSecondaryText(R.string.intro_benefits_of_reciting_summary)
                .setAutoDismiss(false)
                .setAutoFinish(false)
                .setCaptureTouchEventOutsidePrompt(true)
                .setCaptureTouchEventOnFocal(true)
                .setIcon(R.drawable.ic_menu_white_36dp)
                .setIconDrawableColourFilter(ContextCompat.getColor(this, R.color.commonColorPrimary))
                .setBackgroundColour(ContextCompat.getColor(this, R.color.commonColorPrimary))
                .setPrimaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + AppConfig.boldFontFile))
                .setSecondaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + AppConfig.regularFontFile))
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                            prompt.finish();
                            benefitsIntro = null;

                            // searchFirst true means the full intro has not been completed yet, so
                            // the test and grid prompts follow; otherwise the short chain ends
                            // here and only intro_shown_v_10 is stored.
                            if (searchFirst) {
                                testYourselfIntro.show();
                            } else {
                                EsmaulHusnaApp.getInstance().getPreferences().putBoolean("intro_shown_v_10", true);
                            }
                        }
                    }
                });
        benefitsIntro.setTarget(toolbar.getChildAt(1));

        // findViewByPosition returns null when position 0 has no laid-out view, in which case
        // neither the name details nor the dhikr prompt is built here.
        LinearLayout firstView = (LinearLayout) layoutManager.findViewByPosition(0);
        if (firstView != null) {
            NamesAdapter.MyViewHolder firstHolder = (NamesAdapter.MyViewHolder) recyclerView.getChildViewHolder(firstView);
            // The focal colour is transparent and the icon is a transparent drawable, so the card
            // of the first name shows through the highlight.
            nameDetailsIntro = new MaterialTapTargetPrompt.Builder(MainActivity.this)
                    .setTarget(firstHolder.cardView)
                    .setPrimaryText(R.string.intro_name_details_title)
                    .setSecondaryText(R.string.intro_name_details_summary)
                    .setAutoDismiss(false)
                    .setAutoFinish(false)
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setCaptureTouchEventOnFocal(true)
                    .setIcon(R.drawable.ic_transparent)
                    .setIconDrawableColourFilter(ContextCompat.getColor(this, R.color.commonColorPrimary))
                    .setBackgroundColour(ContextCompat.getColor(this, R.color.commonColorPrimary))
                    .setFocalColour(ContextCompat.getColor(this, android.R.color.transparent))
                    .setFocalRadius(R.dimen.intro_name_details_focal_radius)
                    .setPrimaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + AppConfig.boldFontFile))
                    .setSecondaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + AppConfig.regularFontFile))
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                            if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                                prompt.finish();
                                nameDetailsIntro = null;
                                dhikrIntro.show();
                            }
                        }
                    });
        }

        if (firstView != null) {
            // The holder lookup is repeated for the second prompt; it targets the overflow view of
            // the same first card.
            NamesAdapter.MyViewHolder firstHolder = (NamesAdapter.MyViewHolder) recyclerView.getChildViewHolder(firstView);
            dhikrIntro = new MaterialTapTargetPrompt.Builder(MainActivity.this)
                    .setTarget(firstHolder.overflow)
                    .setPrimaryText(R.string.intro_dhikr_section_title)
                    .setSecondaryText(R.string.intro_dhirk_section_summary)
                    .setAutoDismiss(false)
                    .setAutoFinish(false)
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setCaptureTouchEventOnFocal(true)
                    .setIcon(R.drawable.ic_more_vert_black_24dp)
                    .setIconDrawableColourFilter(ContextCompat.getColor(this, R.color.commonColorPrimary))
                    .setBackgroundColour(ContextCompat.getColor(this, R.color.commonColorPrimary))
                    .setPrimaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + AppConfig.boldFontFile))
                    .setSecondaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + AppConfig.regularFontFile))
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                            if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                                prompt.finish();
                                dhikrIntro = null;
                                // Both flags are written at the end of the full chain.
                                // onCreateOptionsMenu checks intro_shown_v_10 and passes the
                                // inverse of intro_shown_v_7 as searchFirst.
                                EsmaulHusnaApp.getInstance().getPreferences().putBoolean("intro_shown_v_7", true);
                                EsmaulHusnaApp.getInstance().getPreferences().putBoolean("intro_shown_v_10", true);
                            }
                        }
                    });
        }

        // Starting point of the chain: searchFirst true starts at the search prompt, false skips
        // it and starts at the listen prompt.
        if (searchFirst) {
            searchIntro.show();
        } else {
            listenIntro.show();
        }
    }

    /**
     * Matches when the folded name contains the query, or when the query equals the item's number
     * exactly. An empty query is contained in every name, so clearing the search restores the full
     * list. For example, "rahim" matches a name "Rahîm" because î is folded to i, and "5" matches
     * the number "5" but not "15".
     */
    private void filterNames(String query) {
        // The query is only lowercased; the accent folding below applies to the name side.
        String lowerCaseQuery = query.toLowerCase();
        filteredNames.clear();

        for (int i = 0; i < allNames.size(); i++) {
            // The second test also removes the ’ apostrophe, so a query typed without it still
            // matches a name that contains one.
            if (allNames.get(i).getName().toLowerCase().replace("â", "a").replace("û", "u").replace("î", "i")
                    .contains(lowerCaseQuery) || allNames.get(i).getName().toLowerCase().replace("â", "a")
                    .replace("û", "u").replace("î", "i").replace("’", "").contains(lowerCaseQuery) ||
                    allNames.get(i).getNumber().toLowerCase().equals(lowerCaseQuery)) {

                filteredNames.add(allNames.get(i));
            }
        }

        // A full data-set refresh is needed because the list was rebuilt wholesale and has no
        // per-item change records.
        namesAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the second interstitial only if it has finished loading; otherwise nothing happens and
     * no load is started here.
     */
    private void showInterstitialIfReady() {
        if (EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().isLoaded()) {
            EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().show();
        }
    }

    /**
     * Offers two quiz types in a custom-view dialog; each button dismisses the dialog before
     * starting its activity so the dialog is not left behind it.
     */
    private void showTestDialog() {
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.test_d_title)
                .customView(R.layout.test_dialog, true)
                .typeface(AppConfig.boldFontFile, AppConfig.regularFontFile)
                .cancelable(true)
                .build();

        View view = dialog.getCustomView();
        // Without the custom view the buttons cannot be wired, so the dialog is never shown in
        // that case.
        if (view == null) {
            return;
        }

        Button btnMeaningTest = view.findViewById(R.id.meaning_test);
        Button btnNumberTest = view.findViewById(R.id.number_test);
        btnMeaningTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                Intent i = new Intent(MainActivity.this, MeaningTestActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.stay);
            }
        });
        btnNumberTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                Intent i = new Intent(MainActivity.this, NumberTestActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.stay);
            }
        });

        // The window animation can only be set when the dialog already has a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_MaterialDialogs_Normal;
        }

        dialog.show();
    }

    /**
     * Reached from the home button in onOptionsItemSelected, whose icon onCreate sets to a menu
     * drawable.
     */
    private void openMenu() {
        Intent i = new Intent(MainActivity.this, MenuActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.stay);
    }

    /**
     * Applies the bold font to the whole app-name title through a span from index 0 to the title
     * length, since the toolbar title is not styled through layout attributes.
     */
    private void applyTitleFont() {
        SpannableStringBuilder title = new SpannableStringBuilder();
        title.append(getString(R.string.app_name));
        title.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getAssets(), "fonts/" + AppConfig.boldFontFile)),
                0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * A device language of "tr" picks the Turkish names and meanings; any other language gets
     * English. arabicNames is used in both cases. Each array needs at least NameCatalog.count
     * entries.
     */
    private void loadNames() {
        if (Locale.getDefault().getLanguage().equals("tr")) {
            for (int i = 0; i < NameCatalog.count; i++) {
                // The number is the 1-based position as a string, so entry 0 becomes "1";
                // onNameClick later subtracts 1 to get back the catalog index. Each text is passed
                // through the app's decoder before it is stored.
                NameItem name = new NameItem(i + 1 + "",
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.turkishNames[i]),
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.arabicNames[i]),
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.turkishMeanings[i]));

                allNames.add(name);
            }
        } else {
            for (int i = 0; i < NameCatalog.count; i++) {
                NameItem name = new NameItem(i + 1 + "",
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.defaultNames[i]),
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.arabicNames[i]),
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.defaultMeanings[i]));

                allNames.add(name);
            }
        }

        // Starts with every name visible; the adapter sees them only after the refresh below.
        filteredNames.addAll(allNames);
        namesAdapter.notifyDataSetChanged();
    }

    /**
     * Submitting runs the same filter as typing; the query is logged to Answers only when
     * non-empty.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        filterNames(query);

        if (!TextUtils.isEmpty(query)) {
            Answers.getInstance().logSearch(new SearchEvent().putQuery(query));
        }

        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * position indexes filteredNames, not the full list, so it is translated through the item's
     * number. For example, if the filtered list shows the name numbered "12" at position 0,
     * DetailsActivity gets position 11.
     */
    @Override
    public void onNameClick(int position) {
        Intent i = new Intent(MainActivity.this, DetailsActivity.class);
        i.putExtra(AppActions.EXTRA_SOURCE, "main");
        i.putExtra("position", Integer.valueOf(filteredNames.get(position).getNumber()) - 1);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.stay);
    }

    /**
     * Called on every keystroke, so the grid refilters live and each non-empty partial query is
     * logged as a search.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        filterNames(query);

        if (!TextUtils.isEmpty(query)) {
            Answers.getInstance().logSearch(new SearchEvent().putQuery(query));
        }

        return true;
    }

    /**
     * Accepting marks the dialog as handled and opens the rating flow while this activity stays
     * open; declining closes the activity. If building the dialog throws IllegalArgumentException,
     * dialog stays null and the activity is closed instead.
     */
    public void showRateDialog() {
        MaterialDialog dialog = null;
        try {
            dialog = new MaterialDialog.Builder(this)
                    .title(R.string.rate_dialog_title)
                    .content(R.string.rate_dialog_content)
                    .iconRes(R.mipmap.ic_launcher)
                    .typeface(AppConfig.boldFontFile, AppConfig.regularFontFile)
                    .cancelable(true)
                    .positiveText(R.string.rate_us)
                    .negativeText(R.string.no_thanks)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Once this flag is stored, a later double back press exits directly
                            // without showing the dialog again.
                            EsmaulHusnaApp.getInstance().getPreferences().putBoolean("rate_dialog_shown", true);
                            AppActions.rateApp(MainActivity.this);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Declining ends the activity, which completes the exit the user asked
                            // for with the second back press.
                            finish();
                        }
                    })
                    .build();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (dialog != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_MaterialDialogs_Normal;
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * The first press only shows a toast and arms the flag; the flag must be set before the
     * delayed reset is posted, so a second press within 2000 ms sees it as true.
     */
    @Override
    public void onBackPressed() {
        // A second press within 2000 ms either leaves normally, when the rate dialog was already
        // accepted, or shows the rate dialog and returns.
        if (backPressedOnce) {
            if (EsmaulHusnaApp.getInstance().getPreferences().getBoolean("rate_dialog_shown", false)) {
                super.onBackPressed();
                return;
            } else {
                showRateDialog();
                return;
            }
        }

        this.backPressedOnce = true;
        Toast.makeText(this, getString(R.string.click_back_again), Toast.LENGTH_SHORT).show();
        // Resets the flag after 2000 ms so a later single press starts over with the toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads the first interstitial ad unless it is already loaded. This runs before any
        // view setup.
        if (!EsmaulHusnaApp.getInstance().getAdManager().getFirstAd().isLoaded()) {
            EsmaulHusnaApp.getInstance().getAdManager().loadFirstAd();
        }

        // The layout must be set before ButterKnife.bind, which fills the @BindView fields from
        // it.
        setContentView(R.layout.activity_main);

        WindowStyler.applyNavigationBarColor(getWindow());
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Replaces the up arrow with a menu icon; its press arrives as android.R.id.home and
            // opens MenuActivity.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        applyTitleFont();

        fabTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logCustom(new CustomEvent("Test Yourself Dialog")
                        .putCustomAttribute("screenName", "main"));

                // The preference defaults to true, so the dialog opens unless intro_shown_v_7 has
                // been stored as false.
                if (EsmaulHusnaApp.getInstance().getPreferences().getBoolean("intro_shown_v_7", true)) {
                    showTestDialog();
                }
            }
        });

        // The lists and adapter must exist before loadNames, which appends to allNames and
        // filteredNames and refreshes namesAdapter.
        allNames = new ArrayList<>();
        filteredNames = new ArrayList<>();
        // The adapter is given filteredNames and this activity as its click listener, so taps
        // arrive in onNameClick with positions in the filtered list.
        namesAdapter = new NamesAdapter(this, filteredNames, this, NamesAdapter.MODE_DEFAULT, null);
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // Spacing of 6 dp matches the two columns of the layout manager above; both use the value
        // 2.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, AppActions.dpToPx(6), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(namesAdapter);

        loadNames();

        // The network extras ask AdMob for ads rated "G" at most.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adView.loadAd(adRequest);
        // The listener is attached after loadAd is called; it moves the floating button so the
        // banner does not cover it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The bottom margin becomes the banner height plus little_margin, lifting the
                // button above the loaded ad.
                AppActions.setMargins(fabTest, getResources().getDimensionPixelSize(R.dimen.fab_margin),
                        getResources().getDimensionPixelSize(R.dimen.fab_margin), getResources().getDimensionPixelSize(R.dimen.fab_margin),
                        adView.getHeight() + getResources().getDimensionPixelSize(R.dimen.little_margin));
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AppActions.setMargins(fabTest, getResources().getDimensionPixelSize(R.dimen.fab_margin),
                        getResources().getDimensionPixelSize(R.dimen.fab_margin), getResources().getDimensionPixelSize(R.dimen.fab_margin),
                        getResources().getDimensionPixelSize(R.dimen.fab_margin));
            }
        });

        // Shows the second interstitial right away if it is already loaded when the screen is
        // created.
        showInterstitialIfReady();
        // Registered here and unregistered in onDestroy, so onBookmarkRemoved receives events only
        // during that span.
        EsmaulHusnaApp.bus.register(this);
        Answers.getInstance().logCustom(new CustomEvent("Main Screen"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The intro runs only while intro_shown_v_10 is unset or false; the short chain and the
        // full chain both write it at their end.
        if (!EsmaulHusnaApp.getInstance().getPreferences().getBoolean("intro_shown_v_10", false)) {
            // Deferred with Handler.post so it runs after this method returns, when the inflated
            // menu's action views can be looked up.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    searchActionView = findViewById(R.id.action_search);
                    introActive = true;
                    // A missing intro_shown_v_7 reads as false, so a fresh install passes
                    // searchFirst true and gets the full chain.
                    showIntro(!EsmaulHusnaApp.getInstance().getPreferences().getBoolean("intro_shown_v_7", false));
                }
            });
        }

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = null;
        if (searchItem != null) {
            // The search item's action view receives this activity as its text listener, so both
            // typing and submitting call filterNames.
            searchView = (SearchView) searchItem.getActionView();
            searchView.setOnQueryTextListener(this);
        }
        if (searchView != null) {
            // Links the SearchView to this activity's searchable configuration from the
            // SearchManager.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        AutoCompleteTextView searchSrcTextView = searchView.findViewById(R.id.search_src_text);

        // Sets the search cursor drawable through reflection; failures are ignored.
        try {
            // mCursorDrawableRes is a private TextView field, so it has to be made accessible
            // before it is set.
            Field cursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableRes.setAccessible(true);
            cursorDrawableRes.set(searchSrcTextView, R.drawable.cursor);
        } catch (Exception e) {
        }

        // Reapplies the flag every time the menu is created.
        if (searchHidden) {
            searchItem.setVisible(false);
        } else {
            searchItem.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register call in onCreate.
        EsmaulHusnaApp.bus.unregister(this);
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    /**
     * A bookmark removed on the bookmarks screen: the grid shows the name as not bookmarked.
     */
    @Subscribe
    public void onBookmarkRemoved(BookmarkEvent event) {
        namesAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Each menu action is logged to Answers with the screen and menu source before it runs; the
     * result of the base class is returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_rate:
                Answers.getInstance().logCustom(new CustomEvent("Rate App")
                        .putCustomAttribute("screenName", "main")
                        .putCustomAttribute("from", "overflow menu"));
                AppActions.rateApp(this);
                break;

            case R.id.action_share:
                Answers.getInstance().logCustom(new CustomEvent("Share App")
                        .putCustomAttribute("screenName", "main")
                        .putCustomAttribute("from", "top right menu"));
                AppActions.shareApp(this);
                break;

            case R.id.action_about:
                Answers.getInstance().logCustom(new CustomEvent("About")
                        .putCustomAttribute("screenName", "main")
                        .putCustomAttribute("from", "overflow menu"));
                AppActions.openAbout(this);
                break;

            case R.id.action_write_me:
                Answers.getInstance().logCustom(new CustomEvent("Write Me")
                        .putCustomAttribute("screenName", "main")
                        .putCustomAttribute("from", "overflow menu"));
                AppActions.writeToDeveloper(this);
                break;

            // The home button, shown with a menu icon, opens MenuActivity rather than navigating
            // up.
            case android.R.id.home:
                openMenu();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The banner is paused before the activity pauses and resumed after it resumes, matching the
     * lifecycle order.
     */
    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }
}
