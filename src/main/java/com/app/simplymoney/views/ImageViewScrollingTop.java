package com.app.simplymoney.views;

import android.content.Context;
import android.util.AttributeSet;

/** A reel of the slot machine's top row. */
public class ImageViewScrollingTop extends ImageViewScrolling {
    private IEventEndTop eventEnd;

    public ImageViewScrollingTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventEnd(IEventEndTop eventEnd) {
        this.eventEnd = eventEnd;
    }

    public void setValueRandomTop(int image, int rotateCount) {
        scroll(image, rotateCount);
    }

    @Override
    protected void onScrollEnd(int value) {
        if (eventEnd != null) {
            eventEnd.eventEndTop(value, getId());
        }
    }
}
