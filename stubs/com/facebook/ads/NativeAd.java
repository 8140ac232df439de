/*
 * Part of the stand-in for the Facebook Audience Network SDK (see Ad): loadAd() always answers
 * through onError, since there is no ad network here.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError());
        }
    }
}
