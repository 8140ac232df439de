/*
 * Part of the stand-in for com.mikepenz:crossfader (see Crossfader).
 */
package com.mikepenz.crossfader.util;

import android.content.Context;

public class UIUtils {
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
