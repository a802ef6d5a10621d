/*
 * Process-wide mutable static slots for the logged-in user, the selected space and lists of
 * spaces, order modes and groups; nothing here sets them, so each stays null until some caller
 * assigns it.
 */
package com.almetor.eposdashboard.utils;

import com.almetor.eposdashboard.models.dashboardResponsePojo.OrderMode;
import com.almetor.eposdashboard.models.loginResponsePojo.GroupList;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.models.loginResponsePojo.UserData;

import java.util.List;

public class GlobalValues {

    public static UserData USER_DATA;

    public static SpaceData MAIN_SELECTED_SPACE;

    public static List<SpaceData> SPACE_LIST;

    public static List<OrderMode> ORDER_MODE_LIST;

    public static List<GroupList> GROUP_LIST;

}
