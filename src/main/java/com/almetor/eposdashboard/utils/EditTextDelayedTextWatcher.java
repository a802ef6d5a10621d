package com.almetor.eposdashboard.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A text watcher that also reports the text once typing has paused for the given delay, so a
 * search is sent once per pause rather than once per key.
 */
public abstract class EditTextDelayedTextWatcher implements TextWatcher {

    private final EditText editText;
    private final long delayMillis;
    /**
     * The main looper makes onDelayedTextChange run on the UI thread, where it may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable delayedChange = new Runnable() {
        @Override
        public void run() {
            // This reads the text as it is when the call runs, not as it was at the change that
            // scheduled it.
            onDelayedTextChange(editText.getText().toString());
        }
    };

    public EditTextDelayedTextWatcher(EditText editText, long delayMillis) {
        this.editText = editText;
        this.delayMillis = delayMillis;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeTextChanged(s.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChanged(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removing the pending run first restarts the wait on every change. For example, with 500
        // ms and keys at 0, 200 and 400 ms, one call comes at 900 ms.
        handler.removeCallbacks(delayedChange);
        handler.postDelayed(delayedChange, delayMillis);
    }

    public abstract void beforeTextChanged(String currentValue);

    public abstract void onTextChanged(String currentValue);

    public abstract void onDelayedTextChange(String currentValue);
}
