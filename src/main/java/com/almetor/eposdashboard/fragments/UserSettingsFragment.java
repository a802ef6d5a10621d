/*
 * Shows the user settings screen from the preference_screen_user_settings XML inside
 * UserSettingsActivity. Its values are stored in the named preference file from PreferenceHelper
 * instead of the default one.
 */
package com.almetor.eposdashboard.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.UserSettingsActivity;
import com.almetor.eposdashboard.helpers.PreferenceHelper;

public class UserSettingsFragment extends PreferenceFragment {

    private UserSettingsActivity userSettingsActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException under any other host activity.
        userSettingsActivity = (UserSettingsActivity) getActivity();

        //Set a custom SharedPreference file name
        getPreferenceManager().setSharedPreferencesName(PreferenceHelper.PREFERENCE_NAME_APP_DEFAULT);
        // The file name has to be set before this call, because preferences bind to the manager's
        // SharedPreferences when they are added.
        addPreferencesFromResource(R.xml.preference_screen_user_settings);
    }

}
