/*
 * Drives a top-row slot reel: setValueRandomTop starts the base scroll, and when the last step
 * lands the result goes to the IEventEndTop listener.
 */
package com.app.simplymoney.views;

import android.content.Context;
import android.util.AttributeSet;

/** A reel of the slot machine's top row. */
public class ImageViewScrollingTop extends ImageViewScrolling<IEventEndTop> {

    public ImageViewScrollingTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValueRandomTop(int image, int rotateCount) {
        scroll(image, rotateCount);
    }

    @Override
    protected void onScrollEnd(int value) {
        // Assumes setEventEnd was called before the scroll ends, since the listener is used
        // directly.
        eventEnd.eventEndTop(value, getId());
    }
}
