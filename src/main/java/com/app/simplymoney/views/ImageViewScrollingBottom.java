/*
 * Drives a bottom-row slot reel: setValueRandomBottom starts the base scroll, and when the last
 * step lands the result goes to the IEventEndBottom listener.
 */
package com.app.simplymoney.views;

import android.content.Context;
import android.util.AttributeSet;

/** A reel of the slot machine's bottom row. */
public class ImageViewScrollingBottom extends ImageViewScrolling<IEventEndBottom> {

    public ImageViewScrollingBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValueRandomBottom(int image, int rotateCount) {
        scroll(image, rotateCount);
    }

    @Override
    protected void onScrollEnd(int value) {
        // Assumes setEventEnd was called before the scroll ends, since the listener is used
        // directly.
        eventEnd.eventEndBottom(value, getId());
    }
}
