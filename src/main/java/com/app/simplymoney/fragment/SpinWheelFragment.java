/*
 * Runs spin-and-win on top of GameFragment: a tap picks a sector uniformly at random, the wheel
 * animates to it, and that sector's prize is credited when the animation ends.
 */
package com.app.simplymoney.fragment;

import android.view.View;
import android.widget.Button;

import com.app.simplymoney.R;
import com.app.simplymoney.activity.MainActivity;
import com.app.simplymoney.common.Constant;
import com.app.simplymoney.views.WheelView;

import java.util.Random;

/** Spin & win: the wheel turns to a random sector, whose prize is credited. */
public class SpinWheelFragment extends GameFragment {
    /**
     * Index i is both wheel sector i and its prize, so 0 comes up 2 times in 8 and 30 once in 8.
     */
    private static final int[] PRIZES = {5, 10, 0, 20, 5, 30, 0, 10};

    private WheelView wheelView;
    private Button spinButton;

    public SpinWheelFragment() {
        super(R.layout.fragment_spin_wheel, "Spin Wheel Credit", Constant.ADD_SPIN_URL);
    }

    @Override
    void initView(View view) {
        wheelView = view.findViewById(R.id.wheelView);
        wheelView.setPrizes(PRIZES);
        spinButton = view.findViewById(R.id.spinButton);
        spinButton.setOnClickListener(v -> {
            // Stays disabled until ready re-enables it, so a second tap cannot start another spin
            // and credit.
            spinButton.setEnabled(false);
            final int sector = new Random().nextInt(PRIZES.length);
            wheelView.spinTo(sector, () -> credit(String.valueOf(PRIZES[sector])));
        });
    }

    @Override
    String dailyLimit(boolean free) {
        return free ? MainActivity.daily_spin_limit : MainActivity.daily_spin_limit_sub;
    }

    @Override
    void ready() {
        spinButton.setEnabled(true);
    }
}
