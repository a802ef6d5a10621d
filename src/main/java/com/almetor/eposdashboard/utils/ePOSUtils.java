/*
 * Rebuilds the list of spaces from the login response JSON stored in preferences, parsing it with
 * Gson into LoginResponsePojo.
 */
package com.almetor.eposdashboard.utils;

import com.google.gson.Gson;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.helpers.PreferenceHelper;
import com.almetor.eposdashboard.models.loginResponsePojo.LoginResponsePojo;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;

import java.util.ArrayList;
import java.util.List;

public class ePOSUtils {

    /**
     * Returns an empty list when nothing usable is stored or when any step throws, for example on
     * malformed JSON or a missing data object. Otherwise it returns the parsed response's space
     * list.
     */
    public static List<SpaceData> getSpaceList(){
        List<SpaceData> listData = new ArrayList<>();

        try {
            // Parsing is skipped while the stored value still equals PreferenceHelper.VAL_DEFAULT.
            if(!AppControl.preferenceHelper.getLoginResponse().equals(PreferenceHelper.VAL_DEFAULT)) {
                LoginResponsePojo loginResponsePojo = new Gson()
                        .fromJson(AppControl.preferenceHelper.getLoginResponse(), LoginResponsePojo.class);

                listData = loginResponsePojo.getData().getSpaceList();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return listData;
    }

}
