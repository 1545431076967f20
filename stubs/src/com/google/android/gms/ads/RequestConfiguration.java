// Stand-in for the Google Mobile Ads SDK (AdMob, not served here): settings for all ad requests.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    private RequestConfiguration() {
    }

    public static class Builder {
        /**
         * The ids are ignored here, unlike the SDK, which keeps them.
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
