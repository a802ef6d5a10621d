package com.almetor.eposdashboard.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the time-tick broadcasts (every minute, and on a time or time zone change) and calls
 * the one registered listener.
 */
public class TimerBroadcast extends BroadcastReceiver {

    /**
     * Only one listener is held. Setting a new one replaces the old one, and setting null stops
     * the calls.
     */
    private static OnTimeTickListener onTimeTickListener;

    public static void setOnTimeTickListener(OnTimeTickListener listener) {
        onTimeTickListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ticks that arrive before a listener is set are dropped.
        if (onTimeTickListener != null) {
            onTimeTickListener.onTimeTick();
        }
    }

    public interface OnTimeTickListener {
        void onTimeTick();
    }
}
