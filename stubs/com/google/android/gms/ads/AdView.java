// Stand-in for the ad service's banner view (not served by any registry here): a plain, empty View
// that takes its size, unit id and request and asks no network for an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Unlike the real view, the size is discarded.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // No ad is fetched: the banner stays empty.
    }
}
