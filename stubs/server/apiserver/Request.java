// Stand-in for the store's reporting server (which cannot be had here): one request's values.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * The JSON object the app sends in the form field "postData". The app builds it with
 * org.json's accumulate, so every value arrives as a string; numbers are accepted too.
 */
public class Request {

    /** Bad input: the message becomes the answer's status text, which the app shows. */
    public static class BadRequest extends Exception {
        private static final long serialVersionUID = 1L;

        public BadRequest(String message) {
            super(message);
        }
    }

    static final DateTimeFormatter DB_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private final JsonObject json;

    public Request(JsonObject json) {
        this.json = json;
    }

    /** The trimmed value, or null when the key is missing, null or blank. */
    public String optional(String key) {
        JsonElement e = json.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return null;
        }
        String value = e.getAsString().trim();
        return value.isEmpty() ? null : value;
    }

    public String required(String key) throws BadRequest {
        String value = optional(key);
        if (value == null) {
            throw new BadRequest("Missing " + key);
        }
        return value;
    }

    /** A date in the app's DB format, yyyy-MM-dd. */
    public LocalDate date(String key) throws BadRequest {
        String value = required(key);
        try {
            return LocalDate.parse(value, DB_DATE);
        } catch (DateTimeParseException e) {
            throw new BadRequest("Invalid " + key + " '" + value + "', expected yyyy-MM-dd");
        }
    }

    public double number(String key) throws BadRequest {
        String value = required(key);
        try {
            double d = Double.parseDouble(value);
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new NumberFormatException();
            }
            return d;
        } catch (NumberFormatException e) {
            throw new BadRequest("Invalid " + key + " '" + value + "', expected a number");
        }
    }
}
