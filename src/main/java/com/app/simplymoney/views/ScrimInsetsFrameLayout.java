/*
 * A FrameLayout that adds no behaviour of its own: its three constructors pass straight to
 * FrameLayout's, and the two-argument one lets layouts inflate it from XML.
 */
package com.app.simplymoney.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimInsetsFrameLayout extends FrameLayout {

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
