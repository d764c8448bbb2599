/*
 * Plays one bundled recitation with MediaPlayer and shows the name currently being recited on a
 * card. onCreate binds the views, sizes the layout from the screen width and builds the name list
 * for the device language. It then starts playback, and a Runnable posted on a Handler every 50 ms
 * compares the player position with nameTimestamps, fading in a new name whenever the index
 * changes. togglePlay, stop, the completion listener and the lifecycle callbacks start or cancel
 * that polling together with the player. Banner and interstitial ads and analytics events are
 * triggered along the way.
 */
package dallatia.esmaulhusna.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.esmaulhusna.asmaulhusna.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import data.NameCatalog;
import model.NameItem;
import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.NameClickListener;
import dallatia.esmaulhusna.helper.WindowStyler;

/**
 * Plays one recitation and shows the name being recited by polling the player position against
 * nameTimestamps. Every control path sets isPlaying and isStopped together.
 */
public class ListenAsmaulHusnaActivity extends AppCompatActivity implements NameClickListener {

    @BindView(R.id.frame) FrameLayout sceneFrame;

    @BindView(R.id.listen_name_card) LinearLayout listenNameCard;
    @BindView(R.id.credit) TextView tvCredit;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.subtitle) TextView tvSubtitle;

    //buttons
    @BindView(R.id.buttons_layout) RelativeLayout buttonsLayout;
    @BindView(R.id.play_pause) ImageView btnPlayPause;
    @BindView(R.id.stop) ImageView btnStop;
    @BindView(R.id.start) ImageView ivStart;

    @BindView(R.id.layout) RelativeLayout layout;

    @BindView(R.id.details) RelativeLayout details;
    @BindView(R.id.arabic) TextView tvArabic;
    @BindView(R.id.name) TextView tvName;
    @BindView(R.id.number) TextView tvNumber;

    @BindView(R.id.ad_view)
    AdView adView;

    /**
     * Start at the 640x1136 design size; setupLayout overwrites them with the real display pixels.
     */
    private float screenWidth = 640;
    private float screenHeight = 1136;
    /**
     * Field initializers run in declaration order before setupLayout, so this keeps the design
     * ratio 640/1136, about 0.5634, even after the sizes are overwritten.
     */
    private float designRatio = screenWidth / screenHeight;
    /**
     * Pixels per design unit, screenWidth / 640; on a 1080-pixel-wide screen it is 1.6875, so a
     * design offset of 150 becomes about 253 pixels.
     */
    private float scale = 1;
    private float aspectScale = 1;
    private float offset = 0;

    private List<NameItem> names;

    /**
     * Only the first entry is played, and nameTimestamps is timed against it.
     */
    private int[] voiceResIds = {R.raw.voice_1};

    /**
     * Created once in onCreate and released in onDestroy; the playback helpers and the polling
     * Runnable call it directly, so nothing may touch it after release.
     */
    private MediaPlayer mediaPlayer;

    private boolean isPlaying = false;
    /**
     * Captured in onPause so onResume restarts only a recitation that was running, then cleared.
     */
    private boolean wasPlayingBeforePause = false;
    /**
     * After a stop, the next togglePlay clears the old name and shows the start image before
     * playing; onPause resets it to false.
     */
    private boolean isStopped = false;

    private Handler handler = new Handler();// used to schedule the name updates
    /**
     * Polling period in ms: about 20 position checks per second, so a name appears at most about
     * 50 ms after its timestamp.
     */
    private final int updateInterval = 50;

    // playback positions in milliseconds at which each name ends
    private int[] nameTimestamps = new int[]{
            10149,
            12149,
            14000,
            15372,
            16921,
            18396,
            20145,
            21644,
            23098,
            24822,
            26421,
            28570,
            30496,
            31944,
            33643,
            35242,
            36866,
            38000,
            40291,
            42000,
            43800,
            45414,
            47063,
            48762,
            50511,
            51936,
            53160,
            54285,
            56233,
            57283,
            58307,
            59082,
            60597,
            62272,
            63246,
            65170,
            66120,
            67769,
            68919,
            70068,
            71293,
            72942,
            74266,
            75791,
            77140,
            78939,
            80588,
            81688,
            82737,
            84162,
            86461,
            87585,
            88560,
            90184,
            91908,
            92804,
            94454,
            95428,
            96128,
            97077,
            97909,
            99209,
            100758,
            101757,
            102832,
            104373,
            106272,
            107671,
            109500,
            110570,
            113702,
            115526,
            117000,
            117900,
            119199,
            120023,
            122715,
            124144,
            125339,
            126388,
            127663,
            129312,
            130711,
            132086,
            134720,
            138044,
            139043,
            140992,
            141992,
            143127,
            145301,
            149175,
            150374,
            152023,
            153000,
            154322,
            156500,
            158021,
            159420,
            160969
    };

    //update label when a name changes
    private Runnable progressUpdater = new Runnable() {

        // Counts label changes; once it equals NameCatalog.count the runnable stops reposting
        // itself. Both it and lastIndex start over when playback is back before the first name.
        int changeCount = 0;

        // A new label fades in only when the computed index differs from this one.
        int lastIndex = 0;
        // Index of the first timestamp the position has not reached yet; 0 means the opening is
        // still playing.
        int currentIndex = 0;

        @Override
        public void run() {
            // After a stop or the end, playback replays the opening, so the names start over.
            if (mediaPlayer.getCurrentPosition() < nameTimestamps[0]) {
                changeCount = 0;
                lastIndex = 0;
            }

            if (changeCount != NameCatalog.count) {

                // Reposted before the early returns so the loop survives them; pausePlayback and
                // resetPlayback end it by removing this callback.
                handler.postDelayed(this, updateInterval);

                if (!isPlaying) return;

                // Position p falls in name k when nameTimestamps[k-1] <= p < nameTimestamps[k];
                // for p = 11000 the loop stops at i = 1 (12149), so name 1 shows. Past the last
                // timestamp nothing matches and currentIndex keeps its previous value.
                for (int i = 0; i < nameTimestamps.length; i++) {
                    if (mediaPlayer.getCurrentPosition() < nameTimestamps[i]) {
                        currentIndex = i;
                        break;
                    }
                }

                if (lastIndex != currentIndex) {

                    // Index 0 is the opening, which has no name to show.
                    if (currentIndex == 0) return;

                    // The first name replacing the opening hides the start image; later calls
                    // repeat the same shrink.
                    hideStartButton();

                    ViewAnimator.animate(details)
                            .fadeIn().accelerate().duration(200L).onStart(new AnimationListener.Start() {
                                @Override public void onStart() {
                                    // currentIndex is one-based against the list, so entry
                                    // currentIndex - 1 is shown and currentIndex itself is the
                                    // displayed number; the text is set when the fade starts.
                                    tvArabic.setText(names.get(currentIndex != 0 ? currentIndex - 1 : 0).getArabic());
                                    tvName.setText(names.get(currentIndex != 0 ? currentIndex - 1 : 0).getName());
                                    tvNumber.setText("" + (currentIndex != 0 ? currentIndex : 1));
                                }
                            }).start();

                    // Recording the index gives each name one fade and one count, however many
                    // polls fall inside its span.
                    lastIndex = currentIndex;
                    changeCount++;
                }
            }
        }
    };

    /**
     * Shows the app's second interstitial only if it has already loaded; otherwise nothing happens
     * and no retry is scheduled here.
     */
    private void showInterstitialAd () {
        if (EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().isLoaded()) {
            EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().show();
        }
    }

    /**
     * Uses Turkish names and meanings when the device language is "tr", English otherwise; the
     * Arabic form is shared. Each NameCatalog array needs at least NameCatalog.count entries, and
     * names needs at least nameTimestamps.length - 1 (99) entries for every index to resolve.
     */
    private void loadNames () {
        if (Locale.getDefault().getLanguage().equals("tr")) {
            for (int i = 0; i < NameCatalog.count; i++) {
                // Name, Arabic form and meaning each pass through the app's decoder before
                // storage; list order follows the catalog index the Runnable uses.
                NameItem nameItem = new NameItem(EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.turkishNames[i]), EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.arabicNames[i]), EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.turkishMeanings[i]));
                names.add(nameItem);
            }
        } else {
            for (int i = 0; i < NameCatalog.count; i++) {
                NameItem nameItem = new NameItem(EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.defaultNames[i]), EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.arabicNames[i]), EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.defaultMeanings[i]));
                names.add(nameItem);
            }
        }
    }

    /**
     * Stretches the frame to the display size and places the card, credit and buttons on a
     * vertical grid scaled from a 640-unit design width; it reads bound views, so it must run
     * after ButterKnife.bind.
     */
    private void setupLayout() {
        //get the screen height and width and offset
        offset = AppActions.getStatusBarHeight();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Pixel sizes of the default display; aspectScale ends as designRatio over the real
        // width/height ratio, e.g. 0.5634 / 0.5625 ≈ 1.0016 on 1080x1920.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        scale = screenWidth / 640;
        aspectScale = screenWidth / screenHeight;
        aspectScale = designRatio / aspectScale;

        sceneFrame = findViewById(R.id.frame);
        sceneFrame.getLayoutParams().width = (int) screenWidth;
        sceneFrame.getLayoutParams().height = (int) screenHeight;

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.CENTER_HORIZONTAL;

        listenNameCard.setY(150 * scale);

        // The credit and the buttons sit below the card: the card's dimension resource plus 150
        // and 200 scaled units.
        tvCredit.setY((getResources().getDimensionPixelSize(R.dimen.listen_name_card_dm)) + (150 * scale));

        buttonsLayout.setY((getResources().getDimensionPixelSize(R.dimen.listen_name_card_dm)) + (200 * scale));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so view inflation in this activity passes through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @OnClick
    public void close() {
        finish();
        // Called after finish so this exit keeps the screen still and fades it out instead of
        // using the default transition.
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same exit transition as close, applied after super has finished the activity.
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    /**
     * Required by NameClickListener; tapping a name has no effect on this screen.
     */
    @Override
    public void onNameClick(int position) {
        //do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_asmaul_husna);

        WindowStyler.applyNavigationBarColor(this.getWindow());

        // Bound fields are null until this runs, so it must precede setupLayout, togglePlay and
        // every view access.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        setupLayout();

        // MediaPlayer.create returns a prepared player, so start() can be called right away.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), voiceResIds[0]);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Completion runs stop while isPlaying is still true, so it pauses, rewinds to 0,
                // clears the name and shows the start image.
                stop();
            }
        });

        // names must be filled before togglePlay starts the polling that indexes into it.
        names = new ArrayList<>();
        loadNames();

        //start
        togglePlay();

        // Selected state is what lets a marquee-ellipsized TextView scroll long text.
        tvName.setSelected(true);
        tvArabic.setSelected(true);

        // banner ad
        Bundle extras = new Bundle();
        // Caps AdMob ad content at the G rating for this banner request.
        extras.putString("max_ad_content_rating", "G");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        adView.loadAd(adRequest);

        showInterstitialAd();

        tvSubtitle.setSelected(true);

        Answers.getInstance().logCustom(new CustomEvent("Listen Asmaul Husna Screen"));

        // supportListenScreenOpen stays true for this screen's whole life, paused included, and is
        // cleared only in onDestroy.
        AppActions.supportListenScreenOpen = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_listen_asmaul_husna, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {

        // Polling is removed before the player is released, because the Runnable calls
        // getCurrentPosition, which a released MediaPlayer rejects.
        handler.removeCallbacks(progressUpdater);
        releasePlayer();

        if (adView != null) {
            adView.destroy();
        }

        AppActions.supportListenScreenOpen = false;

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each menu action is logged as an analytics event before it runs.
        if (id == R.id.action_rate) {
            Answers.getInstance().logCustom(new CustomEvent("Rate App").putCustomAttribute("screenName", "listen").putCustomAttribute("from", "overflow menu"));
            AppActions.rateApp(this);
        } else if (id == R.id.action_share) {
            Answers.getInstance().logCustom(new CustomEvent("Share App").putCustomAttribute("screenName", "listen").putCustomAttribute("from", "top right menu"));
            AppActions.shareApp(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        // The screen may turn off while this activity is hidden; onResume sets the flag again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must be read before isPlaying is forced to false below.
        wasPlayingBeforePause = isPlaying;

        isPlaying = false;
        isStopped = false;
        pausePlayback();

        if (adView != null) {
            adView.pause();
        }

        AppActions.supportListenScreenOpen = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //if it was in the progress of playing, the user resumes playing
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Only a recitation that was running resumes; after onPause a stopped state has become a
        // plain pause, so togglePlay will not clear the card.
        if (wasPlayingBeforePause) {
            isPlaying = true;
            wasPlayingBeforePause = false;
            isStopped = false;
            startPlayback();
        }

        // banner ad
        if (adView != null) {
            adView.resume();
        }

        AppActions.supportListenScreenOpen = true;

    }

    @OnClick
    public void stop() {

        // When paused, stop rewinds and shows the start image but leaves the last name visible;
        // togglePlay clears it later because isStopped is true.
        if (!isPlaying) {
            isStopped = true;
            resetPlayback();
            showStartButton();
        } else {
            isStopped = true;
            isPlaying = false;
            // When playing, stop pauses first, then rewinds to 0 and clears the name at once.
            pausePlayback();
            resetPlayback();

            showStartButton();
            clearNameViews();
        }

        // Both paths end with the same pulse on the stop button.
        ViewAnimator.animate(btnStop)
                .scale(1, 1.2f, 1)
                .accelerate()
                .duration(400L)
                .start();
    }

    @OnClick
    public void togglePlay() {

        if (!isPlaying) {
            // The card is reset before the audio restarts from position 0.
            if (isStopped) {
                clearNameViews();
                showStartButton();
            }

            isPlaying = true;
            isStopped = false;
            startPlayback();
        } else {
            isPlaying = false;
            isStopped = false;
            pausePlayback();
        }

        ViewAnimator.animate(btnPlayPause)
                .scale(1, 1.2f, 1)
                .accelerate()
                .duration(400L)
                .start();
    }

    /**
     * Rewinds without restarting; polling stays cancelled until startPlayback posts it again.
     */
    private void resetPlayback() {

        handler.removeCallbacks(progressUpdater);
        mediaPlayer.seekTo(0);

    }

    private void clearNameViews() {
        tvName.setText("");
        tvArabic.setText("");
        tvNumber.setText("");
    }

    /**
     * Removing the callback is what stops the polling; the icon switches to play.
     */
    private void pausePlayback() {
        mediaPlayer.pause();
        btnPlayPause.setImageResource(R.drawable.ic_play_arrow_white_36dp);
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Polling begins one interval after the player starts.
     */
    private void startPlayback() {
        mediaPlayer.start();
        btnPlayPause.setImageResource(R.drawable.ic_pause_white_36dp);
        handler.postDelayed(progressUpdater, updateInterval);
    }

    /**
     * Grows the start image from its current scale back to 1, making it visible first if
     * hideStartButton left it invisible.
     */
    private void showStartButton() {
        ViewAnimator.animate(ivStart)
                .scale(ivStart.getScaleX(), 1)
                .accelerate().duration(300L).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        if (ivStart.getVisibility() == View.INVISIBLE)
                        ivStart.setVisibility(View.VISIBLE);
                    }
                }).start();
    }

    /**
     * Shrinks the start image to 0 and hides it only when the animation ends, so the shrink stays
     * visible.
     */
    private void hideStartButton() {
        ViewAnimator.animate(ivStart)
                .scale(1, 0)
                .accelerate().duration(300L).onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        if (ivStart.getVisibility() == View.VISIBLE)
                        ivStart.setVisibility(View.INVISIBLE);
                    }
                }).start();
    }

    /**
     * Called from onDestroy after the polling has been removed.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
