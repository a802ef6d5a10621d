package com.almetor.eposdashboard.activities;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.fragments.LoginFragment;

/**
 * Hosts the login screen in the saved theme.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is read from AppControl's static value, so every start uses whatever was last
        // set there.
        setTheme(AppControl.getApplicationTheme());
        // Only on first creation. After a recreation the fragment manager restores the login
        // fragment itself, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new LoginFragment()).commit();
        }
    }

    /**
     * Shows a dialog with a fixed title and the given text; OK only closes it.
     */
    public void showApiError(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Something went wrong...!!!")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
