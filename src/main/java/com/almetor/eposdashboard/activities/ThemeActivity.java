/*
 * Lets the user pick one of ten themes from a full-screen layout, stores the choice and returns to
 * MainActivity. onCreate hides the title and status bar and inflates the layout. initControls then
 * finds the ten views and calls setupControls, which gives each view a click listener bound to one
 * preference value. A click saves that value through the shared preference helper, reads it back,
 * maps it to a style and opens MainActivity while finishing this screen. Back also opens
 * MainActivity, without storing anything.
 */
package com.almetor.eposdashboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.helpers.PreferenceHelper;
import com.almetor.eposdashboard.utils.ActivityBasicMethodForm;

public class ThemeActivity extends Activity implements ActivityBasicMethodForm {
    /**
     * Clickable views, one per theme choice; setupControls ties each to one preference value.
     */
    View viewTheme1;
    View viewTheme2;
    View viewTheme3;
    View viewTheme4;
    View viewTheme5;
    View viewTheme6;
    View viewTheme7;
    View viewTheme8;
    View viewTheme9;
    View viewThemeDefault;

    @Override
    public void initControls() {
        this.viewThemeDefault = findViewById(R.id.theme_activity_view_theme_default);
        this.viewTheme1 = findViewById(R.id.theme_activity_view_theme_1);
        this.viewTheme2 = findViewById(R.id.theme_activity_view_theme_2);
        this.viewTheme3 = findViewById(R.id.theme_activity_view_theme_3);
        this.viewTheme4 = findViewById(R.id.theme_activity_view_theme_4);
        this.viewTheme5 = findViewById(R.id.theme_activity_view_theme_5);
        this.viewTheme6 = findViewById(R.id.theme_activity_view_theme_6);
        this.viewTheme7 = findViewById(R.id.theme_activity_view_theme_7);
        this.viewTheme8 = findViewById(R.id.theme_activity_view_theme_8);
        this.viewTheme9 = findViewById(R.id.theme_activity_view_theme_9);
        setupControls();
    }

    @Override
    public void setupScreen() {
        setupControls();
    }

    @Override
    public void setupControls() {
        // Each listener passes a fixed preference constant, so this is the only place a view is
        // paired with a stored value.
        this.viewThemeDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeActivity.this.setupApplicationTheme(PreferenceHelper.VAL_DEFAULT);
            }
        });
        this.viewTheme1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeActivity.this.setupApplicationTheme(PreferenceHelper.VAL_APPLICATION_THEME_1);
            }
        });
        this.viewTheme2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeActivity.this.setupApplicationTheme(PreferenceHelper.VAL_APPLICATION_THEME_2);
            }
        });
        this.viewTheme3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeActivity.this.setupApplicationTheme(PreferenceHelper.VAL_APPLICATION_THEME_3);
            }
        });
        this.viewTheme4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeActivity.this.setupApplicationTheme(PreferenceHelper.VAL_APPLICATION_THEME_4);
            }
        });
        this.viewTheme5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeActivity.this.setupApplicationTheme(PreferenceHelper.VAL_APPLICATION_THEME_5);
            }
        });
        this.viewTheme6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeActivity.this.setupApplicationTheme(PreferenceHelper.VAL_APPLICATION_THEME_6);
            }
        });
        this.viewTheme7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeActivity.this.setupApplicationTheme(PreferenceHelper.VAL_APPLICATION_THEME_7);
            }
        });
        this.viewTheme8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeActivity.this.setupApplicationTheme(PreferenceHelper.VAL_APPLICATION_THEME_8);
            }
        });
        this.viewTheme9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeActivity.this.setupApplicationTheme(PreferenceHelper.VAL_APPLICATION_THEME_9);
            }
        });
        // doWork is empty for this screen; the call completes the form's chain.
        doWork();
    }

    @Override
    public void doWork() {
    }

    /**
     * Saves the chosen value, then reads it back, so the style applied matches what the preference
     * helper returns. A value that matches no branch leaves the current theme as it was. Opening
     * MainActivity and finishing this screen returns the user there whatever the choice.
     */
    private void setupApplicationTheme(String applicationThemeValue) {
        AppControl.preferenceHelper.setApplicationTheme(applicationThemeValue);
        String applicationTheme = AppControl.preferenceHelper.getApplicationTheme();
        // Same value-to-style chain as SplashActivity.onCreate. Adding a theme means changing both
        // chains, plus adding a view and a listener here.
        if (applicationTheme.equals(PreferenceHelper.VAL_DEFAULT)) {
            AppControl.setApplicationTheme(R.style.DefaultAppTheme);
        } else if (applicationTheme.equals(PreferenceHelper.VAL_APPLICATION_THEME_1)) {
            AppControl.setApplicationTheme(R.style.AppTheme1);
        } else if (applicationTheme.equals(PreferenceHelper.VAL_APPLICATION_THEME_2)) {
            AppControl.setApplicationTheme(R.style.AppTheme2);
        } else if (applicationTheme.equals(PreferenceHelper.VAL_APPLICATION_THEME_3)) {
            AppControl.setApplicationTheme(R.style.AppTheme3);
        } else if (applicationTheme.equals(PreferenceHelper.VAL_APPLICATION_THEME_4)) {
            AppControl.setApplicationTheme(R.style.AppTheme4);
        } else if (applicationTheme.equals(PreferenceHelper.VAL_APPLICATION_THEME_5)) {
            AppControl.setApplicationTheme(R.style.AppTheme5);
        } else if (applicationTheme.equals(PreferenceHelper.VAL_APPLICATION_THEME_6)) {
            AppControl.setApplicationTheme(R.style.AppTheme6);
        } else if (applicationTheme.equals(PreferenceHelper.VAL_APPLICATION_THEME_7)) {
            AppControl.setApplicationTheme(R.style.AppTheme7);
        } else if (applicationTheme.equals(PreferenceHelper.VAL_APPLICATION_THEME_8)) {
            AppControl.setApplicationTheme(R.style.AppTheme8);
        } else if (applicationTheme.equals(PreferenceHelper.VAL_APPLICATION_THEME_9)) {
            AppControl.setApplicationTheme(R.style.AppTheme9);
        }
        // Started without intent flags; this activity then finishes so it is not left on the back
        // stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        // Sets the slide transition used while this activity is leaving.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the way a choice does, by opening MainActivity, but stores no theme.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_theme);
        initControls();
        // initControls has already called setupControls; setupScreen calls it again, and the new
        // listeners replace the first ones.
        setupScreen();
    }
}
