/*
 * Drives a middle-row slot reel: setValueRandomMiddle starts the base scroll, and when the last
 * step lands the result goes to the IEventEndMiddle listener.
 */
package com.app.simplymoney.views;

import android.content.Context;
import android.util.AttributeSet;

/** A reel of the slot machine's middle row. */
public class ImageViewScrollingMiddle extends ImageViewScrolling<IEventEndMiddle> {

    public ImageViewScrollingMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValueRandomMiddle(int image, int rotateCount) {
        scroll(image, rotateCount);
    }

    @Override
    protected void onScrollEnd(int value) {
        // Assumes setEventEnd was called before the scroll ends, since the listener is used
        // directly.
        eventEnd.eventEndMiddle(value, getId());
    }
}
