/*
 * Stand-in for the ad SDK's request. It carries nothing, because AdView's stand-in loads no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
