/*
 * Models the cover as a 20 by 20 grid of flags with a running count of cleared cells. Touches
 * clear a square of cells around each sampled point, and onDraw paints only the cells still
 * covered. Once the count reaches half the grid, fill clears the rest and the listener fires;
 * touches are then no longer consumed until reset.
 */
package com.app.simplymoney.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.app.simplymoney.R;

import java.util.Arrays;

/**
 * A scratch card's cover over what lies beneath it: a drag clears it where the finger goes; once
 * half of it is cleared, the rest goes too and the listener is told.
 */
public class ScratchView extends View {
    private static final int CELLS = 20;
    private static final int BRUSH = 2;

    /**
     * Indexed [column][row]: the first index follows x and the second follows y, in both clear and
     * onDraw.
     */
    private final boolean[][] cleared = new boolean[CELLS][CELLS];
    private final Paint paint = new Paint();
    private int clearedCount;
    private OnScratchedListener listener;

    public interface OnScratchedListener {
        void onScratched();
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.gameScratchCover));
    }

    public void setOnScratchedListener(OnScratchedListener listener) {
        this.listener = listener;
    }

    /** Covers the whole card again. */
    public void reset() {
        fill(false);
    }

    private void fill(boolean clear) {
        for (boolean[] column : cleared) {
            Arrays.fill(column, clear);
        }
        clearedCount = clear ? CELLS * CELLS : 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / (float) CELLS;
        float height = getHeight() / (float) CELLS;
        for (int i = 0; i < CELLS; i++) {
            for (int j = 0; j < CELLS; j++) {
                if (!cleared[i][j]) {
                    canvas.drawRect(i * width, j * height, (i + 1) * width, (j + 1) * height, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Half means 200 of the 400 cells; a finished card returns false, so later touches are not
        // consumed.
        if (clearedCount * 2 >= CELLS * CELLS) {
            return false;
        }
        for (int h = 0; h < event.getHistorySize(); h++) {
            clear(event.getHistoricalX(h), event.getHistoricalY(h));
        }
        clear(event.getX(), event.getY());
        if (clearedCount * 2 >= CELLS * CELLS) {
            fill(true);
            listener.onScratched();
        }
        invalidate();
        return true;
    }

    private void clear(float x, float y) {
        // Maps the point to its cell: x = 150 on a 300-pixel width gives column 150 * 20 / 300 =
        // 10, and BRUSH 2 then clears columns 8 to 12, up to 25 cells in all. At an edge the range
        // is clipped, so column 0 clears only columns 0 to 2.
        int column = (int) (x * CELLS / getWidth());
        int row = (int) (y * CELLS / getHeight());
        for (int i = Math.max(0, column - BRUSH); i <= Math.min(CELLS - 1, column + BRUSH); i++) {
            for (int j = Math.max(0, row - BRUSH); j <= Math.min(CELLS - 1, row + BRUSH); j++) {
                if (!cleared[i][j]) {
                    cleared[i][j] = true;
                    clearedCount++;
                }
            }
        }
    }
}
