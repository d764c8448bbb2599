/*
 * Shows the catalog names one per page in a swipeable pager, opening at the index passed in the
 * launching intent. The visible name can be shared, copied or opened in its dhikr counter, and the
 * app can be rated or shared. The page listener keeps currentPosition in step with the visible
 * page, and share, copy and the dhikr launcher all read the catalog at that index. Lifecycle
 * callbacks set the static AppActions.detailsScreenOpen flag for launches from the main screen,
 * and onBackPressed reads these AppActions flags to choose between simply closing and starting
 * MainActivity. A banner ad follows the activity lifecycle, and an interstitial may be shown on
 * create.
 */
package dallatia.esmaulhusna.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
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
import com.afollestad.materialdialogs.DialogAction;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.esmaulhusna.asmaulhusna.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Locale;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import dallatia.esmaulhusna.MainActivity;
import data.NameCatalog;
import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.AppConfig;
import dallatia.esmaulhusna.helper.WindowStyler;

/**
 * Details of an asmaul husna name.
 */
public class DetailsActivity extends android.support.v7.app.AppCompatActivity {

  /**
   * These fields are filled by DetailsActivity_ViewBinding when ButterKnife.bind runs in onCreate,
   * and they stay null until then.
   */
  @BindView(R.id.appbar)
  AppBarLayout appBarLayout;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.ad_view)
  AdView adView;

  /**
   * Both the adapter and the pager are created in onCreate, and the pager opens on startPosition.
   */
  private NamesPagerAdapter pagerAdapter;
  private ViewPager viewPager;
  private int nameCount = NameCatalog.count;
  /**
   * Taken from the "position" extra, and 0 when the intent has no extras. It must lie in 0 to
   * NameCatalog.count - 1 because it indexes the catalog arrays directly.
   */
  private int startPosition;
  /**
   * Read from the AppActions.EXTRA_SOURCE extra, defaulting to "main" when extras exist but lack
   * it. It stays null when the intent has no extras at all. Only the value "main" ties this screen
   * to detailsScreenOpen.
   */
  private String sourceScreen;
  /**
   * Index of the page that share, copy and dhikr act on. It is kept in step by the pager
   * listener's onPageSelected.
   */
  private int currentPosition;

  /**
   * Shows the interstitial if it is ready.
   */
  private void showInterstitial() {
    // The second ad is shown only if it has already loaded. Otherwise nothing happens, and no load
    // is started here.
    if (EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().isLoaded()) {
      EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().show();
    }
  }

  /**
   * Shows an introduction dialog.
   * it's shown only one time.
   */
  private void showIntroDialog() {
    // The shown flag is stored only in the onPositive callback. Until that runs, the dialog opens
    // again each time the window regains focus.
    MaterialDialog d = new MaterialDialog.Builder(this)
        .title(getString(R.string.intro_details_sc_title))
        .content(R.string.intro_details_sc_summary)
        .typeface(AppConfig.boldFontFile, AppConfig.regularFontFile)
        .cancelable(false)
        .positiveText(R.string.ok)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            // sets that the dialog is shown.
            EsmaulHusnaApp.getInstance().getPreferences().putBoolean("details_intro_shown", true);
            // finishes the dialog
            dialog.dismiss();
          }
        })
        .build();

    // getWindow can return null, so the dialog animation style is set only when a window exists.
    if (d.getWindow() != null) {
      d.getWindow().getAttributes().windowAnimations = R.style.Animations_MaterialDialogs_Normal;
    }
    d.show();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context with ViewPump lets its interceptors act on every view this
    // activity inflates.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  /**
   * Closes the current screen
   */
  @OnClick(R.id.close)
  public void close() {
    // Delegates to onBackPressed so the close button takes the same return path as the back key.
    onBackPressed();
  }

  /**
   * Shares the name
   */
  public void shareName() {
    // logs the answer
    Answers.getInstance()
        .logCustom(new CustomEvent("Share Name")
            .putCustomAttribute("screenName", "details")
            // add name info to answer.
            .putCustomAttribute("name", EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[currentPosition]))
        );

    // The shared text is "<n>. name", then the meaning and the Arabic on their own lines. n
    // is one-based, so position 0 is shared as "1. ...".
    AppActions.shareText(this, (currentPosition + 1)
        + ". "
        + EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[currentPosition])
        + "\n"
        + EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getMeanings()[currentPosition])
        + "\n"
        + EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getArabicNames()[currentPosition])
    );
  }

  /**
   * Copies share contents to the clipboard.
   */
  public void copyName() {
    // logs the answer
    Answers.getInstance()
        .logCustom(new CustomEvent("Copy Name")
            .putCustomAttribute("screenName", "details")
            // add name info to answer.
            .putCustomAttribute("name", EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[currentPosition]))
        );

    // Copies the same three lines as shareName, then adds a blank line and one more line. That
    // line is share_name_extra formatted with share_name_extra_get, followed by a space and
    // short_url.
    AppActions.copyToClipboard(this, (currentPosition + 1)
        + ". "
        + EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[currentPosition])
        + "\n"
        + EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getMeanings()[currentPosition])
        + "\n"
        + EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getArabicNames()[currentPosition])
        + "\n\n"
        + getString(R.string.share_name_extra, getString(R.string.share_name_extra_get))
        + " " + getString(R.string.short_url)
    );

    // The confirmation toast follows the clipboard call.
    Toast.makeText(this, getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onBackPressed() {
    // super runs first, so the activity is already finishing when the branch below is chosen.
    super.onBackPressed();
    // goes back to an open screen if there is one; otherwise opens the main screen.
    if ((sourceScreen != null && sourceScreen.equals("main"))
        || AppActions.detailsScreenOpen
        || AppActions.otherScreenOpen
        || AppActions.searchResultsForBenefitsOpen
        || AppActions.listenScreenOpen
        || AppActions.dhikrScreenOpen
        || AppActions.supportListenScreenOpen
        || AppActions.screenActive
        ) {
      // If the source is main or any AppActions open flag is set, the activity just closes with a
      // fade-out.
      overridePendingTransition(R.anim.stay, R.anim.fade_out);
    } else {
      // Otherwise the main screen is started before finishing. This happens, for example, when
      // sourceScreen is null and every flag is false.
      startActivity(new Intent(this, MainActivity.class));
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_details);
    // applies the specified color to the current window's navigation bar.
    WindowStyler.applyNavigationBarColor(getWindow());
    // Must follow setContentView so the ids resolve in the inflated layout. The binding throws if
    // a required id is missing.
    ButterKnife.bind(this);

    // Raises the app bar above its siblings in drawing order so the pager does not cover it.
    appBarLayout.bringToFront();

    setSupportActionBar(toolbar);

    // With no extras the start index is 0 and sourceScreen stays null.
    if (getIntent().getExtras() == null) startPosition = 0;
    else {
      // A missing "position" extra also gives 0.
      startPosition = getIntent().getExtras().getInt("position", 0);
      sourceScreen = getIntent().getExtras().getString(AppActions.EXTRA_SOURCE, "main");
    }

    // Set here because the page listener is attached only after setCurrentItem, so it is not
    // called for the opening page.
    currentPosition = startPosition;

    pagerAdapter = new NamesPagerAdapter(getSupportFragmentManager());
    viewPager = findViewById(R.id.view_pager);
    viewPager.setAdapter(pagerAdapter);
    // The opening page is logged once by the call just below, not by onPageSelected.
    viewPager.setCurrentItem(startPosition);

    // logs opened name.
    Answers.getInstance().logCustom(new CustomEvent("Details Fragment")
        .putCustomAttribute("name", EsmaulHusnaApp.getInstance().getDecoder().decode(
            Locale.getDefault().getLanguage().equals("tr") ? NameCatalog.turkishNames[startPosition]
                : NameCatalog.defaultNames[startPosition]
        )));

    // The one-argument callback logs the name at the given position, choosing the Turkish or
    // default array by device language, and updates currentPosition.
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // logs opened name.
        Answers.getInstance().logCustom(new CustomEvent("Details Fragment")
            .putCustomAttribute("name", EsmaulHusnaApp.getInstance().getDecoder().decode(
                Locale.getDefault().getLanguage().equals("tr") ? NameCatalog.turkishNames[position]
                    : NameCatalog.defaultNames[position]
            ))
        );
        // Share, copy and dhikr read this index, so every settled swipe updates it.
        currentPosition = position;
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    // adds a request for a banner ad.
    Bundle extras = new Bundle();
    // Limits ad content to the G rating through AdMob network extras on the banner request.
    extras.putString("max_ad_content_rating", "G");
    AdRequest adRequest = new AdRequest.Builder()
        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
        .build();

    // The listener is set after loadAd, and its overrides only call super, so load success or
    // failure changes nothing on this screen.
    adView.loadAd(adRequest);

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

    // Increments the stored open count before the check below. For example, a stored 3 is saved as
    // 4, and 4 is what isEvenIndex receives.
    EsmaulHusnaApp.getInstance().getPreferences().putInt("details_screen_opened_count",
        EsmaulHusnaApp.getInstance().getPreferences().getInt("details_screen_opened_count", 0)
            + 1);

    // shows an interstitial when not opened from the main screen or when the open count calls for it.
    if ((sourceScreen != null && !sourceScreen.equals("main"))
        || EsmaulHusnaApp.getInstance().getAdManager().isEvenIndex(
            EsmaulHusnaApp.getInstance().getPreferences().getInt("details_screen_opened_count", 0))) {
      // Any source other than main always reaches this call. With a main or null source, it
      // depends on isEvenIndex of the new count. The ad still shows only if it has loaded.
      showInterstitial();
    }

    // logs the screen name.
    Answers.getInstance()
        .logCustom(new CustomEvent("Details Screen"));

    // Set only for launches from main. onPause and onResume set it again, and onDestroy clears it.
    if (sourceScreen != null && sourceScreen.equals("main")) {
      AppActions.detailsScreenOpen = true;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflates the menu layout.
    getMenuInflater().inflate(R.menu.menu_details, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    // destroys the banner ad.
    if (adView != null) {
      // The null check covers a destroy that happens before binding has filled the field.
      adView.destroy();
    }

    if (sourceScreen != null && sourceScreen.equals("main")) {
      // Cleared under the same main-source condition that set it, so other launches never touch
      // the flag.
      AppActions.detailsScreenOpen = false;
    }

    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Each handled case runs its action and then still falls through to super, whose result is
    // returned for every item.
    switch (item.getItemId()) {
      case R.id.action_share_name:
        shareName();
        break;
      case R.id.action_copy_name:
        copyName();
        break;
      case R.id.action_rate:
        // logs the answer
        Answers.getInstance()
            .logCustom(new CustomEvent("Rate App")
                .putCustomAttribute("screenName", "details")
                .putCustomAttribute("from", "overflow menu")
            );
        AppActions.rateApp(this);
        break;
      case R.id.action_share:
        // logs the answer
        Answers.getInstance()
            .logCustom(new CustomEvent("Share App")
                .putCustomAttribute("screenName", "details")
                .putCustomAttribute("from", "top right menu")
            );
        AppActions.shareApp(this);
        break;
      default:
        break;
    }
    // Unhandled ids reach super unchanged.
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    if (adView != null) {
      // Pausing the banner stops its activity while the screen is not in the foreground. The null
      // check matches onDestroy.
      adView.pause();
    }

    if (sourceScreen != null && sourceScreen.equals("main")) {
      // The flag stays true across pause; only onDestroy sets it back to false.
      AppActions.detailsScreenOpen = true;
    }

    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (adView != null) {
      adView.resume();
    }

    if (sourceScreen != null && sourceScreen.equals("main")) {
      AppActions.detailsScreenOpen = true;
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // when focused on the activity, it shows the intro dialog.
    // Note: intro is showed only one time.
    if (hasFocus
        && !EsmaulHusnaApp.getInstance().getPreferences().getBoolean("details_intro_shown", false)) {
      // Checked on every focus gain, including the gain after the dialog itself is dismissed.
      showIntroDialog();
    }
  }

  /**
   * Opens dhikr & tasbeeh section.
   */
  public void openDhikrSection(View view) {
    // The decoded name at currentPosition goes into the "name" extra. The dhikr screen uses it
    // both as its title and as its preferences key, so each name keeps a separate tally.
    Intent intent = new Intent(DetailsActivity.this, DhikrActivity.class);
    intent.putExtra("name",
        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.getNames()[currentPosition])
    );
    startActivity(intent);
    // Fades the new screen in while this one stays in place, mirroring the stay/fade-out pair used
    // when leaving.
    overridePendingTransition(R.anim.fade_in, R.anim.stay);
  }

  public void rateUs(View view) {
    // The View parameter matches the shape of an XML onClick handler and is not used.
    AppActions.rateApp(this);
  }

  /**
   * A page for one name, whose index comes from the "num" argument. Passing the index through
   * arguments lets a recreated fragment get it back.
   */
  public static class NameFragment extends Fragment {
    /**
     * Zero-based catalog index. It is read in onCreate, which runs before onCreateView uses it.
     */
    int position;

    /**
     * The empty public constructor is what the framework calls to recreate the fragment, so data
     * must travel through arguments.
     */
    public NameFragment() {
    }

    static NameFragment newInstance(int num) {
      NameFragment f = new NameFragment();

      Bundle args = new Bundle();
      args.putInt("num", num);
      f.setArguments(args);

      return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_pager_list, container, false);

      TextView number = view.findViewById(R.id.number);
      TextView arabic = view.findViewById(R.id.arabic);
      TextView name = view.findViewById(R.id.name);
      TextView meaning = view.findViewById(R.id.meaning);
      TextView onTheQuran = view.findViewById(R.id.on_the_quran);
      TextView details = view.findViewById(R.id.dhikr_details);

      // Numbering shown to the user is one-based, so position 0 displays "1".
      number.setText("" + (position + 1));
      arabic.setText(EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.arabicNames[position]));
      name.setText(EsmaulHusnaApp.getInstance().getDecoder().decode(
          Locale.getDefault().getLanguage().equals("tr") ? NameCatalog.turkishNames[position]
              : NameCatalog.defaultNames[position]));
      meaning.setText(
          EsmaulHusnaApp.getInstance().getDecoder().decode(

              Locale.getDefault().getLanguage().equals("tr") ? NameCatalog.turkishMeanings[position]
                  : NameCatalog.defaultMeanings[position]
          ));
      // The Quran text and the details text are set without passing through the decoder, unlike
      // the number, name and meaning fields above.
      onTheQuran.setText(Locale.getDefault().getLanguage().equals("tr") ? NameCatalog.turkishOnTheQuran[position]
          : NameCatalog.defaultOnTheQuran[position]);
      // Turkish details get the last-part text in place of each period.
      details.setText(Locale.getDefault().getLanguage().equals("tr") ? NameCatalog.turkishDhikrDetails[position].replace(
          ".",
          " " + getString(
              R.string.dhirk_details_last_part,
              NameCatalog.dhikrDetailsLastParts[position]
          )
      ) : NameCatalog.defaultDhikrDetails[position]);
      // Selected state is what lets a TextView with marquee ellipsizing scroll its long text.
      name.setSelected(true);
      arabic.setSelected(true);

      return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without arguments the index falls back to 1, which is the second name.
      position = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
    }
  }

  /**
   * Provides one page per name; the count is NameCatalog.count, and each page is a new
   * NameFragment for its index.
   */
  public static class NamesPagerAdapter extends FragmentStatePagerAdapter {

    public NamesPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      // A new fragment is built per request. FragmentStatePagerAdapter keeps only saved state for
      // pages it removes.
      return DetailsActivity.NameFragment.newInstance(position);
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes the pager recreate every page
      return POSITION_NONE;
    }

    @Override
    public int getCount() {
      // The page count and the catalog arrays share NameCatalog.count, so every page index has an
      // entry.
      return NameCatalog.count;
    }

  }

}
