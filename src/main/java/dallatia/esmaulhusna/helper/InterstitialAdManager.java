/*
 * Creates two interstitial ads with separate unit ids and one request carrying a G content-rating
 * extra. When AppConfig.testAdsEnabled is set, both ads use the test id instead. Nothing loads in
 * the constructor: callers call loadFirstAd or loadSecondAd, then take the ads from the getters to
 * show them.
 */
package dallatia.esmaulhusna.helper;

import android.content.Context;
import android.os.Bundle;

import com.esmaulhusna.asmaulhusna.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdManager {

    private final int firstAdStep = 2;
    private final int secondAdStep = 2;
    private InterstitialAd firstAd;
    private InterstitialAd secondAd;
    /**
     * Shared by both ads. The second build in initAds replaces the first with an identical
     * request.
     */
    private AdRequest adRequest;
    private Context context;

    public InterstitialAdManager(Context context) {

        this.context = context;

        initAds();

        hookAfterInit();

    }

    private void hookAfterInit() {

    }

    private void initAds() {
        Bundle bundle = new Bundle();
        // The max_ad_content_rating extra asks the AdMob adapter to serve only ads rated G.
        bundle.putString("max_ad_content_rating", "G");

        // Ad unit ids are set here, at construction, so they are in place before any loadAd call.
        firstAd = new InterstitialAd(context);

        firstAd.setAdUnitId(context.getString(AppConfig.testAdsEnabled
                ? R.string.interstitial_ad_unit_id_test : R.string.interstitial_ad_unit_id_main));


        // Create ad request.
        adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .build();

        firstAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }
        });


        secondAd = new InterstitialAd(context);

        secondAd.setAdUnitId(context.getString(AppConfig.testAdsEnabled
                ? R.string.interstitial_ad_unit_id_test : R.string.interstitial_ad_unit_id_other));


        // Create ad request.
        adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .build();

        secondAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // When this listener's onAdClosed() callback runs, the second ad requests a fresh
                // load. The first ad's listener only calls super.
                loadSecondAd();
            }
        });


    }

    public void loadSecondAd() {
        // Uses the same request as loadFirstAd, so both ads load with the same extras.
        secondAd.loadAd(adRequest);
    }

    /**
     * Negative odd numbers give a remainder of -1, so -3 is correctly reported as not even.
     */
    public boolean isEvenIndex(int index) {
        return index % 2 == 0;
    }

    public void loadFirstAd() {
        firstAd.loadAd(adRequest);
    }

    /**
     * Same test as isEvenIndex. For example, 4 gives true and 7 gives false.
     */
    public boolean isEvenPosition(int index) {
        return index % 2 == 0;
    }

    public InterstitialAd getFirstAd() {
        return firstAd;
    }

    public InterstitialAd getSecondAd() {
        return secondAd;
    }
}
