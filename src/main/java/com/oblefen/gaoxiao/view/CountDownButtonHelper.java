package com.oblefen.gaoxiao.view;

import android.os.CountDownTimer;
import android.widget.Button;

import com.oblefen.gaoxiao.R;

/**
 * Turns a button into a countdown: start() disables it and shows the seconds left each
 * interval; at the end it is enabled again with its default text and the finish listener runs.
 * A start after a finished countdown counts the full time again.
 */
public class CountDownButtonHelper {

    public interface OnFinishListener {
        void finish();
    }

    private final Button mButton;
    private final String mDefaultText;
    private final int mSeconds;
    private final int mIntervalSeconds;
    private int mStopTime;
    private CountDownTimer mTimer;
    private OnFinishListener mListener;

    public CountDownButtonHelper(Button button, String defaultText, int seconds, int intervalSeconds) {
        mButton = button;
        mDefaultText = defaultText;
        mSeconds = seconds;
        mIntervalSeconds = intervalSeconds;
        mStopTime = seconds;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mListener = listener;
    }

    /**
     * @return the seconds left (0 once the countdown has ended)
     */
    public int getStopTime() {
        return mStopTime;
    }

    public void start() {
        cancel();
        if (mStopTime <= 0) {
            mStopTime = mSeconds;
        }
        mButton.setEnabled(false);
        mTimer = new CountDownTimer(mStopTime * 1000L, mIntervalSeconds * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mStopTime = (int) ((millisUntilFinished + 999) / 1000);
                mButton.setText(mButton.getContext().getString(R.string.parts_countdown, mStopTime));
            }

            @Override
            public void onFinish() {
                mStopTime = 0;
                mButton.setEnabled(true);
                mButton.setText(mDefaultText);
                if (mListener != null) {
                    mListener.finish();
                }
            }
        }.start();
    }

    /**
     * Stops the countdown and gives the button back; the seconds left are kept.
     */
    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mButton.setEnabled(true);
            mButton.setText(mDefaultText);
        }
    }
}
