/*
 * Reads one dimension attribute from the context's theme in pixels, giving 0 when it is unset; the
 * finally recycles the TypedArray even if reading throws.
 */
package com.app.simplymoney.utility;

import android.content.Context;
import android.content.res.TypedArray;

public class UtilsMiscellaneous {

    public static int getThemeAttributeDimensionSize(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }
    }
}
