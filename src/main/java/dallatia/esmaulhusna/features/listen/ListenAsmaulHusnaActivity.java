/*
 * Plays a single bundled recording of the names and, while it plays, shows the name currently
 * being recited. A Runnable posted every 50 ms on the main-thread Handler reads the player
 * position and finds which segment of positionThresholds it falls in. It then fades the matching
 * entry of the names list into the card; loadListenNames fills that list from NameCatalog for the
 * device language. The play/pause button, the stop button and the player's completion all go
 * through isPlaying and stopped, and startPlayback, pausePlayback and resetPlayback start or
 * cancel the polling along with the player. While resumed the screen keeps the display on and
 * receives meaning-visibility events from the app's event bus; the player is released in
 * onDestroy.
 */
package dallatia.esmaulhusna.features.listen;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esmaulhusna.asmaulhusna.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.greenrobot.eventbus.Subscribe;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dallatia.esmaulhusna.EsmaulHusnaApp;

import com.github.florent37.viewanimator.ViewAnimator;

import events.ListenMeaningsStateChangedEvent;
import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.AppConfig;
import dallatia.esmaulhusna.helper.NameClickListener;
import settings.ListenSettingsBottomSheet;
import dallatia.esmaulhusna.helper.WindowStyler;
import data.NameCatalog;
import model.NameItem;

public class ListenAsmaulHusnaActivity extends AppCompatActivity implements NameClickListener {

    @BindView(R.id.play_pause)
    ImageView btnPlayPause;
    @BindView(R.id.stop)
    ImageView btnStop;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ad_view)
    AdView adView;
    @BindView(R.id.frame)
    FrameLayout sceneFrame;
    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.listen_name_card)
    LinearLayout listenNameCard;
    @BindView(R.id.start)
    ImageView ivStart;
    @BindView(R.id.details)
    RelativeLayout details;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.meaning)
    TextView tvMeaning;
    @BindView(R.id.arabic)
    TextView tvArabic;
    @BindView(R.id.number)
    TextView tvNumber;
    @BindView(R.id.credit)
    TextView tvCredit;
    @BindView(R.id.buttons_layout)
    RelativeLayout buttonsLayout;
    @BindView(R.id.subtitle)
    TextView tvSubtitle;

    /**
     * Start at the 640x1136 design size so designRatio, initialized after them, holds the design's
     * ratio (640/1136 ≈ 0.563); layoutForScreen then overwrites both with the real screen size.
     */
    private float screenWidth = 640f;
    private float screenHeight = 1136f;
    private float designRatio = screenWidth / screenHeight;
    private float scale = 1f;
    private float aspectCorrection = 1f;

    private List<NameItem> names;
    /**
     * One recording; the values in positionThresholds are playback positions within it.
     */
    private int[] mp3FileId = {R.raw.voice_1};
    private MediaPlayer player;
    /**
     * isPlaying says whether the player should be running; wasPlayingOnPause carries that across
     * onPause and onResume; stopped tells the next play to clear the name texts first.
     */
    private boolean isPlaying = false;
    private boolean wasPlayingOnPause = false;
    private boolean stopped = false;
    /**
     * Created when the activity is constructed on the main thread, so the ticker and its view
     * updates run there.
     */
    private Handler handler = new Handler();
    /**
     * Polling period in ms between position checks, about 20 checks per second.
     */
    private final int tickInterval = 50;

    // Playback positions (ms) that separate the names in the recording
    private int[] positionThresholds = {
            10149, 12149, 14000, 15372, 16921, 18396, 20145, 21644, 23098, 24822,
            26421, 28570, 30496, 31944, 33643, 35242, 36866, 38000, 40291, 42000,
            43800, 45414, 47063, 48762, 50511, 51936, 53160, 54285, 56233, 57283,
            58307, 59082, 60597, 62272, 63246, 65170, 66120, 67769, 68919, 70068,
            71293, 72942, 74266, 75791, 77140, 78939, 80588, 81688, 82737, 84162,
            86461, 87585, 88560, 90184, 91908, 92804, 94454, 95428, 96128, 97077,
            97909, 99209, 100758, 101757, 102832, 104373, 106272, 107671, 109500,
            110570, 113702, 115526, 117000, 117900, 119199, 120023, 122715, 124144,
            125339, 126388, 127663, 129312, 130711, 132086, 134720, 138044, 139043,
            140992, 141992, 143127, 145301, 149175, 150374, 152023, 153000, 154322,
            156500, 158021, 159420, 160969
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_asmaul_husna);
        WindowStyler.applyNavigationBarColor(getWindow());
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Needs the bound card, credit and button views, so it must run after ButterKnife.bind.
        layoutForScreen();

        // MediaPlayer.create returns a prepared player, so start can be called right away;
        // completion is routed to stop, which rewinds and shows the start icon.
        player = MediaPlayer.create(getApplicationContext(), mp3FileId[0]);
        player.setOnCompletionListener(mp -> onPlaybackCompleted(mp));
        names = new ArrayList<>();
        // The list must be filled before togglePlay below starts the ticker, which indexes into
        // it.
        loadListenNames();

        // With isPlaying and stopped both false, this starts playback as soon as the screen opens,
        // and logs a toggle_play event like a user tap.
        togglePlay();
        // Initial meaning visibility comes from preferences; later changes arrive as bus events
        // while resumed.
        setMeaningVisible(EsmaulHusnaApp.getInstance().getPreferences().isListenMeaningsVisible());

        tvName.setSelected(true);
        tvMeaning.setSelected(true);
        tvArabic.setSelected(true);

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        // The banner request is limited to G-rated content and sent only when ads are enabled.
        if (AppConfig.adsEnabled) adView.loadAd(adRequest);

        maybeShowInterstitial();

        tvSubtitle.setSelected(true);
        AppActions.logEvent(this, "listen_asmaul_husna_screen", "listen_asmaul_husna_screen");
        AppActions.listenScreenOpen = true;
    }

    @Override
    protected void onDestroy() {
        // The ticker is cancelled before the player is released because each tick reads the
        // player's position.
        handler.removeCallbacks(progressTicker);
        releasePlayer();
        if (adView != null) adView.destroy();
        AppActions.listenScreenOpen = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Paired with register in onResume, so meaning events reach this screen only while it is
        // in the foreground.
        EsmaulHusnaApp.bus.unregister(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The running state is saved before isPlaying is cleared, so onResume can tell whether to
        // restart; stopped is cleared too.
        wasPlayingOnPause = isPlaying;
        isPlaying = false;
        stopped = false;
        pausePlayback();
        if (adView != null) adView.pause();
        AppActions.listenScreenOpen = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EsmaulHusnaApp.bus.register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Playback restarts from where the pause left it only if it was running at pause time; the
        // flag is cleared so the next pause decides afresh.
        if (wasPlayingOnPause) {
            isPlaying = true;
            wasPlayingOnPause = false;
            stopped = false;
            startPlayback();
        }

        if (adView != null) adView.resume();
        AppActions.listenScreenOpen = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_listen_asmaul_husna, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                AppActions.logEvent(this, "share_app_action", "listen_asmaul_husna_screen");
                AppActions.shareApp(this);
                break;
            case R.id.action_rate:
                AppActions.logEvent(this, "rate_app_action", "listen_asmaul_husna_screen");
                AppActions.rateApp(this);
                break;
            case R.id.action_settings:
                AppActions.logEvent(this, "settings_action", "listen_asmaul_husna_screen");
                openSettings();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.play_pause)
    public void togglePlay() {
        AppActions.logEvent(this, "toggle_play", "listen_asmaul_husna_screen");
        // Starting after a stop first clears the old name and brings the start icon back, since
        // stop already rewound the player to 0.
        if (!isPlaying) {
            if (stopped) {
                clearNameTexts();
                fadeInStartIcon();
            }
            isPlaying = true;
            stopped = false;
            startPlayback();
        } else {
            isPlaying = false;
            stopped = false;
            pausePlayback();
        }
        ViewAnimator.animate(btnPlayPause)
                .scale(1f, 1.2f, 1f)
                .accelerate()
                .duration(400L)
                .start();
    }

    @OnClick(R.id.stop)
    public void stop() {
        AppActions.logEvent(this, "stop", "listen_asmaul_husna_screen");
        boolean wasPlaying = isPlaying;
        stopped = true;

        // Both branches cancel the ticker and seek to 0; only a stop during playback also pauses
        // the player and clears the name texts, while after a pause the last name stays shown.
        if (!wasPlaying) {
            resetPlayback();
            fadeInStartIcon();
        } else {
            isPlaying = false;
            pausePlayback();
            resetPlayback();
            fadeInStartIcon();
            clearNameTexts();
        }

        ViewAnimator.animate(btnStop)
                .scale(1f, 1.2f, 1f)
                .accelerate()
                .duration(400L)
                .start();
    }

    private void clearNameTexts() {
        tvName.setText("");
        tvMeaning.setText("");
        tvArabic.setText("");
        tvNumber.setText("");
    }

    @OnClick(R.id.close)
    public void close() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    // Sizes the scene to the screen and places the card and buttons relative to a 640px-wide design
    private void layoutForScreen() {
        // Example at 1080x1920: scale = 1080/640 = 1.6875, so the card sits at y = 85*1.6875 ≈
        // 143.4 px and the buttons at 115*1.6875 ≈ 194.1 px plus the card offset.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        scale = screenWidth / 640f;
        aspectCorrection = screenWidth / screenHeight;

        aspectCorrection = designRatio / aspectCorrection;
        sceneFrame = findViewById(R.id.frame);
        // The frame is sized to the full pixel size of the display reported by the metrics.
        sceneFrame.getLayoutParams().width = (int) screenWidth;
        sceneFrame.getLayoutParams().height = (int) screenHeight;

        // The dimension offset is added to the credit and buttons but not to the card itself.
        float cardOffset = getResources().getDimensionPixelSize(R.dimen.listen_name_card_dm);
        float topMargin = 85 * scale;
        listenNameCard.setY(topMargin);
        tvCredit.setY(topMargin + cardOffset);
        float buttonsTopMargin = 115 * scale;
        buttonsLayout.setY(buttonsTopMargin + cardOffset);
    }

    /**
     * One instance is reposted for the whole screen, so its counters and indices persist across
     * ticks and across pause and resume.
     */
    private Runnable progressTicker = new Runnable() {
        int changeCount = 0;
        int previousIndex = 0;
        int currentIndex = 0;

        @Override
        public void run() {
            // Playback back before the first name (after a stop or the end) starts the names over.
            if (player.getCurrentPosition() < positionThresholds[0]) {
                changeCount = 0;
                previousIndex = 0;
            }

            // Ends the polling chain by not rescheduling once NameCatalog.count name changes have
            // been shown. changeCount counts name changes, not timer ticks.
            if (changeCount == NameCatalog.count) return;

            // Rescheduled before the playing check, so a tick that does nothing still keeps the
            // chain going until pausePlayback or resetPlayback removes it.
            handler.postDelayed(this, tickInterval);
            if (!isPlaying) return;

            // currentIndex becomes the first threshold the position is still below; 11000 ms lies
            // between 10149 and 12149, giving index 1, the first name. Past the last threshold no
            // entry matches and currentIndex keeps its previous value.
            for (int i = 0; i < positionThresholds.length; ++i) {
                if (player.getCurrentPosition() < positionThresholds[i]) {
                    currentIndex = i;
                    break;
                }
            }

            if (previousIndex != currentIndex) {
                // Index 0 means the position is before the first name, so nothing is shown and
                // previousIndex is left as is.
                if (currentIndex == 0) return;

                fadeOutStartIcon();
                // The details fade in over 200 ms and the texts are replaced when the animation
                // starts, so the new name appears with the fade.
                ViewAnimator.animate(details)
                        .fadeIn()
                        .accelerate()
                        .duration(200L)
                        .onStart(this::updateNameViews)
                        .start();
                ++changeCount;
                previousIndex = currentIndex;
            }
        }

        private void updateNameViews() {
            // Index i shows names[i-1] with number i, so segment 1 shows the first entry; index 0
            // falls back to the first entry and number 1. Two newlines follow the meaning text.
            tvArabic.setText(names.get((currentIndex != 0) ? currentIndex - 1 : 0).getArabic());
            tvName.setText(names.get((currentIndex != 0) ? currentIndex - 1 : 0).getName());
            tvMeaning.setText(names.get((currentIndex != 0) ? currentIndex - 1 : 0).getMeaning() + "\n\n");
            tvNumber.setText("" + ((currentIndex != 0) ? currentIndex : 1));
        }
    };

    private void fadeOutStartIcon() {
        // Shrinks the start icon to zero over 300 ms and hides it when the animation stops;
        // hideStartIcon only acts on a visible icon.
        ViewAnimator.animate(ivStart)
                .scale(1f, 0f)
                .accelerate()
                .duration(300L)
                .onStop(this::hideStartIcon)
                .start();
    }

    private void hideStartIcon() {
        if (ivStart.getVisibility() == View.VISIBLE) {
            ivStart.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The end of the recording acts like the stop button; isPlaying is still true here, so stop
     * also pauses, rewinds and clears the texts.
     */
    private void onPlaybackCompleted(MediaPlayer mp) {
        stop();
    }

    private void fadeInStartIcon() {
        // Grows from the current scale rather than 0, so an icon caught mid-shrink grows back from
        // where it is; it is made visible when the animation starts.
        ViewAnimator.animate(ivStart)
                .scale(ivStart.getScaleX(), 1f)
                .accelerate()
                .duration(300L)
                .onStart(this::showStartIcon)
                .start();
    }

    private void showStartIcon() {
        if (ivStart.getVisibility() == View.INVISIBLE) {
            ivStart.setVisibility(View.VISIBLE);
        }
    }

    private void startPlayback() {
        // Each start posts the ticker and each pause or reset removes it, so polling runs only
        // while the player is meant to play.
        player.start();
        btnPlayPause.setImageResource(R.drawable.ic_pause_white_36dp);
        handler.postDelayed(progressTicker, tickInterval);
    }

    private void pausePlayback() {
        player.pause();
        btnPlayPause.setImageResource(R.drawable.ic_play_arrow_white_36dp);
        handler.removeCallbacks(progressTicker);
    }

    private void resetPlayback() {
        handler.removeCallbacks(progressTicker);
        // Rewinds without touching the play/pause icon; callers set isPlaying and the icon
        // themselves.
        player.seekTo(0);
    }

    private void maybeShowInterstitial() {
        // The interstitial is shown only if the shared second ad has already loaded.
        if (EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().isLoaded()) {
            EsmaulHusnaApp.getInstance().getAdManager().getSecondAd().show();
        }
    }

    @Subscribe
    public void onListenAsmaulHusnaMeaningsStateChanged(ListenMeaningsStateChangedEvent message) {
        setMeaningVisible(message.isEnabled());
    }

    private void setMeaningVisible(boolean visible) {
        // GONE also removes the meaning's space from the layout, not just its text.
        tvMeaning.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onNameClick(int position) {
    }

    private void openSettings() {
        ListenSettingsBottomSheet bottomSheet = new ListenSettingsBottomSheet();
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    private void loadListenNames() {
        int i = 0;
        // Turkish locales take the Turkish names and meanings and every other language takes the
        // default arrays. The Arabic text comes from the same array in both cases, and each entry
        // passes through the app's decoder before it is stored.
        String language = Locale.getDefault().getLanguage();
        if (language.equals("tr")) {
            // NameCatalog.count entries are read from each array in catalog order, which is the
            // order the ticker's index maps onto.
            while (i < NameCatalog.count) {
                NameItem nameItem = new NameItem(
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.turkishNames[i]),
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.arabicNames[i]),
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.turkishMeanings[i])
                );
                names.add(nameItem);
                ++i;
            }
        } else {
            while (i < NameCatalog.count) {
                NameItem nameItem = new NameItem(
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.defaultNames[i]),
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.arabicNames[i]),
                        EsmaulHusnaApp.getInstance().getDecoder().decode(NameCatalog.defaultMeanings[i])
                );
                names.add(nameItem);
                ++i;
            }
        }
    }
}
