package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's AdRequest (not served by the registries): a plain request that
 * asks for nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
