/*
 * Creates one instance of each shared helper when the process starts, keeps the application object
 * in a static field, and lets any screen reach the helpers through getInstance() and the getters.
 * The static bus is made when the class loads, so it already exists before onCreate runs.
 * getInstance and the getters return null until onCreate has run.
 */
package dallatia.esmaulhusna;

import android.app.Application;

import com.esmaulhusna.asmaulhusna.R;
import com.onesignal.OneSignal;

import org.greenrobot.eventbus.EventBus;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import dallatia.esmaulhusna.helper.AppConfig;
import dallatia.esmaulhusna.helper.InterstitialAdManager;
import dallatia.esmaulhusna.helper.NotificationOpenHandler;
import dallatia.esmaulhusna.helper.PreferenceHelper;
import dallatia.esmaulhusna.helper.TextDecoder;
import dallatia.esmaulhusna.helper.ToastHelper;

/**
 * The application: starts the fonts, the ads and the push service, and hands out the helpers
 * that the screens share.
 */
public class EsmaulHusnaApp extends Application {

    /**
     * Carries the settings' changes and bookmark removals to the screens that subscribe to them.
     */
    public static EventBus bus = EventBus.getDefault();

    /**
     * Set in onCreate, so code that runs before the application has been created gets null from
     * getInstance.
     */
    private static EsmaulHusnaApp instance;

    private PreferenceHelper preferences;
    private TextDecoder decoder;
    private InterstitialAdManager adManager;
    private ToastHelper toastHelper;

    public static EsmaulHusnaApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the helpers are built, so a helper constructor that calls getInstance
        // already gets this object.
        instance = this;

        preferences = new PreferenceHelper(this);
        decoder = new TextDecoder();
        adManager = new InterstitialAdManager(this);
        toastHelper = new ToastHelper(this);

        // Installs the font interceptor for the whole process: views inflated through a
        // ViewPump-wrapped context get the regular font from assets/fonts unless their fontPath
        // attribute names another.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/" + AppConfig.regularFontFile)
                        .setFontAttrId(R.attr.fontPath)
                        .build()))
                .build());
        // Starts the push service; a tapped notification is handed to NotificationOpenHandler,
        // which gets the application as its context.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenHandler(this))
                .init();
    }

    public PreferenceHelper getPreferences() {
        return preferences;
    }

    public TextDecoder getDecoder() {
        return decoder;
    }

    public InterstitialAdManager getAdManager() {
        return adManager;
    }

    public ToastHelper getToastHelper() {
        return toastHelper;
    }
}
