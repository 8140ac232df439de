package com.ln.lockapp.theapplock.apprecycler;

import com.facebook.ads.NativeAd;

/**
 * The native ad as a row of the app list; its name and pkgname are never null, so search and the
 * Locked tab pass over it.
 */
public class FbApp extends App {
    public NativeAd ad;

    public FbApp(NativeAd ad) {
        super("Sponsored", "", null);
        this.ad = ad;
    }
}
