/*
 * Holds app-wide string constants: a JSON status key, placeholder date and time strings, the
 * success status value, the rupee sign and a tilde separator.
 */
package com.almetor.eposdashboard.utils;

public class Constants {

    // JSON keys
    public static final String KEY_JSON_STATUS = "status";


    // JSON String values
    public static final String VAL_JSON_DATE = "0000-00-00";
    public static final String VAL_JSON_TIME = "00:00:00";
    public static final String VAL_JSON_SUCCESS = "Success";


    public static final String RUPEE_SYMBOL = "\u20B9";

    public static final String SEPARATOR = "~";

}
