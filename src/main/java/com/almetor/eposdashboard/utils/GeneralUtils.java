package com.almetor.eposdashboard.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

/**
 * Small helpers shared by the report screens. Date parsing is GetDateTime's.
 */
public class GeneralUtils {

    public static Date getParseDate(String pattern, String value) {
        return GetDateTime.getParseDate(pattern, value);
    }

    public static GetDateTime getParseDateTime(String pattern, String value) {
        return GetDateTime.getParseDateTime(pattern, value);
    }

    /**
     * Rounds a number given as text to the given count of decimals, half up, e.g. "12.345" with 2
     * gives "12.35" and "7" gives "7.00". Text that is no number is returned as it is.
     */
    public static String limitDecimalPoints(String value, int decimalPoints) {
        try {
            // trim lets " 12.5 " parse, and toPlainString avoids exponent forms. A negative count
            // rounds left of the point, so "1234" with -2 gives "1200".
            return new BigDecimal(value.trim()).setScale(decimalPoints, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            return value;
        }
    }
}
