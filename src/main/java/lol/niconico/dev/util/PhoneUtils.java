package lol.niconico.dev.util;

import java.util.regex.Pattern;

public class PhoneUtils {
    /**
     * Mainland mobile numbers: 11 digits starting with 1.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
