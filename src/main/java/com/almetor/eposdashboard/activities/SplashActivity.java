package com.almetor.eposdashboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.helpers.PreferenceHelper;
import com.almetor.eposdashboard.utils.ActivityBasicMethodForm;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity implements ActivityBasicMethodForm {
    AppControl appControl;
    private ImageView imageAppLogo;
    private TextView textCopyRight;
    /**
     * Created in doWork and cancelled in onDestroy; its background thread runs the delayed
     * navigation.
     */
    private Timer splashTimer;

    @Override
    public void initControls() {
        this.imageAppLogo = (ImageView) findViewById(R.id.splash_screen_image_app_logo);
        this.textCopyRight = (TextView) findViewById(R.id.spalsh_screen_text_copy_right);
        this.appControl = new AppControl(this);
        setupScreen();
    }

    @Override
    public void setupScreen() {
        // AnimationSet(true) makes both children share the set's interpolator. The logo slides up
        // from 200 pixels below its place while fading in from fully transparent, both over one
        // second.
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(1000L);
        alpha.setFillEnabled(true);
        alpha.setFillBefore(false);
        alpha.setFillAfter(false);
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        animation.setDuration(1000L);
        // fillAfter keeps the end offset, which is zero, so the logo stays where the layout put
        // it.
        animation.setFillAfter(true);
        set.addAnimation(animation);
        set.addAnimation(alpha);
        // Clearing first drops any animation left on the view before the new set is attached.
        this.imageAppLogo.clearAnimation();
        this.imageAppLogo.setAnimation(set);
        // The year is read from the device clock each time the screen is set up.
        this.textCopyRight.setText("Cloud Solution By Northwind Systems Inc \u00a9" + Calendar.getInstance().get(Calendar.YEAR));
        setupControls();
    }

    @Override
    public void setupControls() {
        doWork();
    }

    @Override
    public void doWork() {
        // Leave the splash screen after a short delay, unless it was left before (see onDestroy)
        splashTimer = new Timer();
        // The task runs once after 3000 ms, on the timer's own thread rather than the UI thread.
        splashTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The stored login flag picks the next screen; finish removes the splash so Back
                // does not return to it.
                if (AppControl.preferenceHelper.getIsLogin()) {
                    SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    SplashActivity.this.finish();
                    return;
                }
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                SplashActivity.this.finish();
            }
        }, 3000L);
    }

    @Override
    protected void onPause() {
        // Sets the slide transition used while this activity is leaving.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling discards the task if it has not yet run and ends the timer thread, so a
        // closed splash opens no later screen.
        splashTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppControl.preferenceHelper is static and must already be set here, since this
        // activity's own AppControl is only built in initControls. The stored value must not be
        // null, because equals is called on it.
        String applicationTheme = AppControl.preferenceHelper.getApplicationTheme();
        // VAL_DEFAULT stands for no stored choice and maps to the default theme; an unknown
        // value changes nothing.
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
        // The layout is inflated only after the theme choice, and initControls needs the inflated
        // views.
        setContentView(R.layout.activity_splash);
        initControls();
    }
}
