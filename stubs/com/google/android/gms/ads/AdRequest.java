/*
 * Stand-in for AdMob's ad request (play-services-ads, not served here). No ad network is asked,
 * so the network extras that the app sets are accepted and dropped.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
