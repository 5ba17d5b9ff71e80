package com.google.android.gms.ads;

import java.util.List;

/**
 * Stand-in for the AdMob SDK's RequestConfiguration (not served by the registries): no ad is ever
 * requested here, so the test device ids are accepted and not used.
 */
public class RequestConfiguration {

    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
