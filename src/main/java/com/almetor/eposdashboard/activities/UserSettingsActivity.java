package com.almetor.eposdashboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.fragments.UserSettingsFragment;

/**
 * Hosts the user settings screen. The main screen finished itself to come here, so Back starts it
 * again, and the changed settings take effect there.
 */
public class UserSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(AppControl.getApplicationTheme());
        // Only on first creation, because a recreated activity gets its fragment back from the
        // fragment manager.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new UserSettingsFragment()).commit();
        }
    }

    /**
     * Back opens the main screen as a new start instead of returning, and finish keeps this screen
     * off the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
