package com.almetor.eposdashboard.models.loginResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Login response data on success: the user, the groups and the spaces with their
 * staff. It is stored as JSON in the preferences and read again at every start.
 */
public class LoginResponsePojo {

    /**
     * If the response has no "data" key, this is null, and everything below is then unreachable.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * userData is a list. An empty or missing list gives no user, so callers read the first
         * element only after checking.
         */
        @SerializedName("userData")
        @Expose
        private List<UserData> userData;

        @SerializedName("groupList")
        @Expose
        private List<GroupList> groupList;

        /**
         * Each space carries its staff, so the staff list is not sent separately.
         */
        @SerializedName("spaceList")
        @Expose
        private List<SpaceData> spaceList;

        public List<UserData> getUserData() {
            return userData;
        }

        public List<GroupList> getGroupList() {
            return groupList;
        }

        public List<SpaceData> getSpaceList() {
            return spaceList;
        }
    }

}
