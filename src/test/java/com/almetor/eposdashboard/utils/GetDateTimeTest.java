/*
 * Plain JUnit tests of the date and number helpers. One Calendar is formatted in database,
 * day-month-year and 12-hour forms. The parse helpers are checked on 12-hour text, and they must
 * return null for a mismatch or null input. The last test checks decimal limiting, which rounds
 * half up and returns text that is not a number unchanged.
 */
package com.almetor.eposdashboard.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import org.junit.Test;

public class GetDateTimeTest {

    @Test
    public void formatsTheServerAndScreenFormsOfOneDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, 5, 14, 7, 9);
        GetDateTime dateTime = new GetDateTime(calendar);
        assertEquals("2024-03-05", dateTime.getDBFormatDate());
        assertEquals("05-03-2024", dateTime.getDMYFormatDate());
        assertEquals("02:07 PM", dateTime.getFormattedReadableTime());
        assertEquals("14", dateTime.getHour24());
        assertEquals("07", dateTime.getMinute());
    }

    @Test
    public void parsesTwelveHourTimesAndRefusesTextThatDoesNotMatch() {
        // "09:30 PM" must parse to 21:30, showing that the AM/PM marker is applied. The text is
        // parsed twice, once for the hour and once for the minute.
        assertEquals("21:30", GetDateTime.getParseDateTime("yyyy-MM-dd hh:mm a", "2020-01-05 09:30 PM").getHour24()
                + ":" + GetDateTime.getParseDateTime("yyyy-MM-dd hh:mm a", "2020-01-05 09:30 PM").getMinute());
        assertNull(GetDateTime.getParseDate("yyyy-MM-dd", "05/01/2020"));
        assertNull(GeneralUtils.getParseDateTime("yyyy-MM-dd", null));
    }

    @Test
    public void limitsDecimalsHalfUpAndLeavesTextThatIsNoNumber() {
        // 12.345 becomes 12.35, so halves round up. " 7 " becomes "7.00", so surrounding spaces
        // are accepted and the result is padded to two places.
        assertEquals("12.35", GeneralUtils.limitDecimalPoints("12.345", 2));
        assertEquals("7.00", GeneralUtils.limitDecimalPoints(" 7 ", 2));
        assertEquals("n/a", GeneralUtils.limitDecimalPoints("n/a", 2));
    }
}
