package com.app.simplymoney.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.app.simplymoney.R;

/**
 * The spin wheel: one coloured sector per prize, the first starting at the top and the others
 * following clockwise, each with its prize written in it.
 */
public class WheelView extends View {
    private static final int[] COLORS = {0xFFEF9A9A, 0xFFFFCC80, 0xFFFFF59D, 0xFFA5D6A7,
            0xFF90CAF9, 0xFFCE93D8, 0xFF80DEEA, 0xFFBCAAA4};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] prizes = {};

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDimension(R.dimen.gameWheelText));
    }

    public void setPrizes(int[] prizes) {
        this.prizes = prizes;
        invalidate();
    }

    /** Turns five times round and on until the middle of the given sector is at the top, then runs end. */
    public void spinTo(int sector, Runnable end) {
        float sweep = 360f / prizes.length;
        setRotation(getRotation() % 360);
        animate().rotation(6 * 360 - (sector + 0.5f) * sweep).setDuration(3000)
                .setInterpolator(new DecelerateInterpolator()).withEndAction(end).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sweep = 360f / prizes.length;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        for (int i = 0; i < prizes.length; i++) {
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, -90 + i * sweep, sweep, true, paint);
            double middle = Math.toRadians(-90 + (i + 0.5) * sweep);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.colorText));
            canvas.drawText(String.valueOf(prizes[i]), centerX + (float) (0.65 * radius * Math.cos(middle)),
                    centerY + (float) (0.65 * radius * Math.sin(middle)) + paint.getTextSize() / 3, paint);
        }
    }
}
