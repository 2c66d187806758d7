package com.app.simplymoney.views;

import android.content.Context;
import android.util.AttributeSet;

/** A reel of the slot machine's bottom row. */
public class ImageViewScrollingBottom extends ImageViewScrolling {
    private IEventEndBottom eventEnd;

    public ImageViewScrollingBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventEnd(IEventEndBottom eventEnd) {
        this.eventEnd = eventEnd;
    }

    public void setValueRandomBottom(int image, int rotateCount) {
        scroll(image, rotateCount);
    }

    @Override
    protected void onScrollEnd(int value) {
        if (eventEnd != null) {
            eventEnd.eventEndBottom(value, getId());
        }
    }
}
