package com.app.simplymoney.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.simplymoney.R;

/**
 * A slot machine reel: scrolls its six symbols one step at a time, then stops on the asked one.
 * The Top, Middle and Bottom reels only differ in the listener L that they tell when it stops.
 */
public abstract class ImageViewScrolling<L> extends FrameLayout {
    private static final int ANIMATION_DURATION = 100;
    private static final int[] SYMBOLS = {R.drawable.slot_symbol1, R.drawable.slot_symbol2, R.drawable.slot_symbol3,
            R.drawable.slot_symbol4, R.drawable.slot_symbol5, R.drawable.slot_symbol6};

    private final ImageView current;
    private final ImageView next;
    private int value;
    L eventEnd;

    public ImageViewScrolling(Context context, AttributeSet attrs) {
        super(context, attrs);
        current = addSymbol();
        next = addSymbol();
        current.setImageResource(SYMBOLS[value]);
    }

    private ImageView addSymbol() {
        ImageView symbol = new ImageView(getContext());
        symbol.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(symbol, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return symbol;
    }

    public void setEventEnd(L eventEnd) {
        this.eventEnd = eventEnd;
    }

    /** The index (0 to 5) of the symbol shown. */
    public int getValue() {
        return value;
    }

    /** Scrolls rotateCount steps through the symbols, then one more onto symbol image (0 to 5). */
    protected void scroll(final int image, final int rotateCount) {
        final int shown = rotateCount > 0 ? (value + 1) % SYMBOLS.length : image;
        next.setImageResource(SYMBOLS[shown]);
        next.setTranslationY(getHeight());
        next.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        current.animate().translationY(-getHeight()).setDuration(ANIMATION_DURATION).withEndAction(() -> {
            current.setImageResource(SYMBOLS[shown]);
            current.setTranslationY(0);
            next.setTranslationY(getHeight());
            value = shown;
            if (rotateCount > 0) {
                scroll(image, rotateCount - 1);
            } else {
                onScrollEnd(value);
            }
        }).start();
    }

    protected abstract void onScrollEnd(int value);
}
