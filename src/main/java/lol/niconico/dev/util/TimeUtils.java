package lol.niconico.dev.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {

    /**
     * The time in millis, or 0 when it can't be parsed with the pattern.
     */
    public static long stringToMillis(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
