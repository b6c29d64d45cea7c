/*
 * Runs the 60-second countdown on the get-code button. The owner supplies the button through
 * ISmsCountDown. start disables the button, saves its label and ticks once a second on the main
 * looper; stop, or the end of the count, restores the label and enables the button. Calling start
 * while a count is running restarts the count from 60.
 */
package com.Brirovo.DaMiYinApp.util.pro;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class SmsCountDown {

    /** Disables the SMS button and counts 60 s down in its text, then restores it. */
    public static class SmsCountDownHandler {
        private static final int SECONDS = 60;

        public interface ISmsCountDown {
            TextView getSmsCodeButton();
        }

        private final ISmsCountDown mListener;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * Saved only by a start call made while no count is running, so a restart keeps the real
         * label rather than a "42s" text.
         */
        private CharSequence mOriginalText;
        private int mRemain;
        private boolean mRunning;

        /**
         * Each tick shows the remaining seconds, subtracts one and schedules itself a second
         * later. Starting from 60, the button shows "60s" down to "1s", and the next tick sees 0
         * and calls stop. A missing button also ends the count.
         */
        private final Runnable mTick = new Runnable() {
            @Override
            public void run() {
                TextView button = mListener.getSmsCodeButton();
                if (button == null || mRemain <= 0) {
                    stop();
                    return;
                }
                button.setText(mRemain + "s");
                mRemain--;
                mHandler.postDelayed(this, 1000);
            }
        };

        public SmsCountDownHandler(ISmsCountDown listener) {
            mListener = listener;
        }

        public void start() {
            TextView button = mListener.getSmsCodeButton();
            if (button == null) {
                return;
            }
            // Any pending tick is removed first, so a restart does not leave two chains of ticks
            // counting down twice as fast.
            mHandler.removeCallbacks(mTick);
            if (!mRunning) {
                mOriginalText = button.getText();
                mRunning = true;
            }
            button.setEnabled(false);
            mRemain = SECONDS;
            // The first tick runs at once, so the countdown text appears immediately.
            mTick.run();
        }

        public void stop() {
            mHandler.removeCallbacks(mTick);
            // If no count is running, the label is left alone, because mOriginalText may never
            // have been saved.
            if (!mRunning) {
                return;
            }
            mRunning = false;
            TextView button = mListener.getSmsCodeButton();
            if (button != null) {
                button.setText(mOriginalText);
                button.setEnabled(true);
            }
        }
    }
}
