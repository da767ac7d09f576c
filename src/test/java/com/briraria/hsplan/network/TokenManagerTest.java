/*
 * Tests TokenManager's validity rule and its persistence. Each test resets the singleton through
 * reflection so getInstance builds a new manager. The tests expect a token to be valid just when
 * its access token is non-empty and its expiry parses and lies more than seven days ahead. A saved
 * token must survive a fresh manager, and logout must empty both the stored token and the saved
 * user.
 */
package com.briraria.hsplan.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briraria.hsplan.model.TokenInfo;
import com.briraria.hsplan.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import lol.niconico.dev.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class TokenManagerTest {

    /**
     * Formats now plus the given days in the same pattern and GMT+08:00 zone as the local_time
     * string below, for example eight days ahead for the first valid case.
     */
    private static String inDays(int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format.format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days)));
    }

    private static boolean validWith(String accessToken, String expiresAt) {
        TokenInfo token = new TokenInfo();
        token.setAccessToken(accessToken);
        token.setExpiresAt(expiresAt);
        TokenManager.getInstance().saveToken(token);
        return TokenManager.getInstance().isTokenValid();
    }

    @Test
    public void tokenIsValidOnlyWhenItExpiresAfterSevenDays() {
        ReflectionHelpers.setStaticField(TokenManager.class, "instance", null);
        assertFalse("nothing saved yet", TokenManager.getInstance().isTokenValid());
        // Eight days ahead passes and six fails, so the cut-off lies between them.
        assertTrue(validWith("a", inDays(8)));
        assertFalse("within 7 days", validWith("a", inDays(6)));
        assertFalse("unparsable", validWith("a", "next week"));
        assertFalse("no expiry", validWith("a", ""));
        assertFalse("no access token", validWith("", inDays(30)));
    }

    @Test
    public void tokenComesBackFromStorageAfterARestart() {
        ReflectionHelpers.setStaticField(TokenManager.class, "instance", null);
        assertTrue(validWith("a", inDays(30)));
        TokenManager.getInstance().getToken().setLocal_time("2026-12-13T08:00:00.000GMT+08:00");

        // Dropping the singleton again makes the next getInstance build a new manager, and both
        // the token and the local_time set after saving are expected to come back.
        ReflectionHelpers.setStaticField(TokenManager.class, "instance", null);
        assertTrue(TokenManager.getInstance().isTokenValid());
        assertEquals("2026-12-13T08:00:00.000GMT+08:00", TokenManager.getInstance().getToken().getLocal_time());
    }

    @Test
    public void logoutClearsTheTokenAndTheUser() {
        ReflectionHelpers.setStaticField(TokenManager.class, "instance", null);
        assertTrue(validWith("a", inDays(30)));
        User user = new User();
        user.setLogin_name("13800138000");
        User.createFromNet(user);

        TokenManager.getInstance().logout();
        assertFalse(TokenManager.getInstance().isTokenValid());
        // The default "gone" is not returned, so the key is left holding an empty string rather
        // than removed.
        assertEquals("", PrefsUtils.getInstance().getString("access_token", "gone"));
        assertEquals("", User.createFromSP().getLogin_name());
    }
}
