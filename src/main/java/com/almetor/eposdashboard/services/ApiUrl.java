/*
 * Holds the server address the app talks to: a mutable current host, picked from the fixed HOST
 * constants or set at run time, and the API_URL built from it.
 */
package com.almetor.eposdashboard.services;

public class ApiUrl {

    public final static String HOST_0 = "203.0.113.10:81/testing/epos";
    public final static String HOST_1 = "demo-one.example";
    public final static String HOST_2 = "apps-two.example/live";
    public final static String HOST_3 = "retail-three.example/epos200";
    public final static String HOST_4 = "shop-four.example/live";

    private static String CURRENT_HOST = HOST_4;

    public final static String HTTP = "http://";
    public final static String HTTPS = "https://";
    public static String API_URL;

    public static void setCurrentHost(String hostURL) {
        CURRENT_HOST = hostURL;
    }

    public static String getCurrentHost() {
        return CURRENT_HOST;
    }

    public static void initHost() {
        // API_URL is only rebuilt here and is null before the first call, so call this again after
        // setCurrentHost. The URL is always plain http: HTTP, then the host, then
        // /api_mobile/getData.php.
        API_URL = HTTP + CURRENT_HOST + "/api_mobile/getData.php";
    }

}
