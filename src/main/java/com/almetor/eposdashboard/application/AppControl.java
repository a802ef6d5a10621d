/*
 * Sets up process-wide state at start and offers small UI helpers. onCreate fills the static
 * preference helper and Firebase handler, and keeps the application context for logging. It then
 * applies any saved host to ApiUrl before initialising it. Screens read the static theme before
 * setting their content. An instance made with a context serves colours, tinted drawables, toasts
 * and display size; onCreate makes the platform-built instance its own context.
 */
package com.almetor.eposdashboard.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.helpers.FirebaseDatabaseHandler;
import com.almetor.eposdashboard.helpers.PreferenceHelper;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.utils.LogManager;

/**
 * The application. At start it sets up the shared preference helper and the Firebase handler and
 * points ApiUrl at the saved host, so every request goes there. An instance made with a context
 * gives screens their colour, drawable, toast and display helpers.
 */
public class AppControl extends Application {

    public static PreferenceHelper preferenceHelper;
    public static FirebaseDatabaseHandler firebaseDatabaseHandler;

    /**
     * Set only in onCreate; while it is null, makeTextFile writes nothing.
     */
    private static Context applicationContext;
    /**
     * A static value only, so it returns to the default whenever the process starts again.
     */
    private static int applicationTheme = R.style.DefaultAppTheme;

    private Context context;

    public AppControl() {
    }

    public AppControl(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        applicationContext = this;
        preferenceHelper = new PreferenceHelper(this, PreferenceHelper.getPreferenceName());
        firebaseDatabaseHandler = new FirebaseDatabaseHandler();
        // A host equal to the preference default is never passed on, so ApiUrl keeps its current
        // host in that case.
        String host = preferenceHelper.getApplicationHost();
        if (!host.equals(PreferenceHelper.VAL_DEFAULT)) {
            ApiUrl.setCurrentHost(host);
        }
        // Called after the possible override, so the host it starts from is the saved one when
        // there is one.
        ApiUrl.initHost();
    }

    public static void setApplicationTheme(int theme) {
        applicationTheme = theme;
    }

    public static int getApplicationTheme() {
        return applicationTheme;
    }

    public static int convertDpToPixel(float dp, DisplayMetrics metrics) {
        // Truncates toward zero: 10 dp at density 1.5 gives 15 px, while 3 dp gives 4 (4.5 cut
        // down).
        return (int) (dp * metrics.density);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Writes an entry to the application log (only when the log setting is on).
     */
    public static void makeTextFile(String fileName, String dirSub, String data) {
        if (applicationContext != null) {
            new LogManager(applicationContext).makeLogFile(fileName, dirSub, data);
        }
    }

    public int getColorByID(int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public Drawable getDrawableByID(int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    public Drawable getDrawableWithColor(int drawableId, int colorId) {
        // mutate gives this drawable its own state, so the filter does not tint other users of the
        // same resource.
        Drawable drawable = getDrawableByID(drawableId).mutate();
        // SRC_IN keeps the drawable's shape and alpha and takes its colour from the filter.
        drawable.setColorFilter(getColorByID(colorId), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The display's width and height in pixels, as text.
     */
    public String[] getDisplayResolution(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new String[]{String.valueOf(metrics.widthPixels), String.valueOf(metrics.heightPixels)};
    }
}
