package com.app.simplymoney.fragment;

import android.view.View;
import android.widget.TextView;

import com.app.simplymoney.R;
import com.app.simplymoney.activity.MainActivity;
import com.app.simplymoney.common.Constant;
import com.app.simplymoney.views.ScratchView;

import java.util.Random;

/** Scratch & win: each card hides a random prize under a cover; scratching half of it away credits the prize. */
public class ScratchWinFragment extends GameFragment {
    private static final int[] PRIZES = {0, 5, 10, 20, 30};

    private TextView prizeTv;
    private ScratchView scratchView;
    private int prize;

    public ScratchWinFragment() {
        super(R.layout.fragment_scratch_win, "Scratch Card Credit", Constant.ADD_SCRATCH_URL);
    }

    @Override
    void initView(View view) {
        prizeTv = view.findViewById(R.id.prizeTv);
        scratchView = view.findViewById(R.id.scratchView);
        scratchView.setOnScratchedListener(() -> credit(String.valueOf(prize)));
        ready();
    }

    @Override
    String dailyLimit(boolean free) {
        return free ? MainActivity.daily_scratch_limit : MainActivity.daily_scratch_limit_sub;
    }

    /** A new card: a random prize under the whole cover. */
    @Override
    void ready() {
        prize = PRIZES[new Random().nextInt(PRIZES.length)];
        prizeTv.setText(getString(R.string.game_scratch_prize, prize));
        scratchView.reset();
    }

    public interface TimerListener {
        void onTick(long milliseconds);

        void onFinish();
    }
}
