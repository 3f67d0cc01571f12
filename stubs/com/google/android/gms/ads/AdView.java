/*
 * Stand-in for the ad SDK's banner view. The ad service is not part of this project and its
 * package is not served here, so this plain View takes its place in activity_game: it holds the
 * banner's area and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * There is no ad service to ask, so nothing is loaded.
     */
    public void loadAd(AdRequest request) {
    }
}
