package com.ln.lockapp.theapplock.utils;

import com.mikepenz.crossfader.Crossfader;
import com.mikepenz.materialdrawer.interfaces.ICrossfader;

/**
 * Lets the MiniDrawer switch the Crossfader between the full and the mini drawer.
 */
public class CrossfadeWrapper implements ICrossfader {

    private final Crossfader crossfader;

    public CrossfadeWrapper(Crossfader crossfader) {
        this.crossfader = crossfader;
    }

    @Override
    public void crossfade() {
        crossfader.crossFade();
    }

    @Override
    public boolean isCrossfaded() {
        return crossfader.isCrossFaded();
    }
}
