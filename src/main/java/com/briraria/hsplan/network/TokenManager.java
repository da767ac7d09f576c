/*
 * Lazily created singleton that holds the current TokenInfo, loaded from stored preferences on
 * first use. saveToken copies a fresh login response into the held object. isTokenValid decides
 * whether the stored session can still be used. logout clears both the token and the user data.
 */
package com.briraria.hsplan.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.briraria.hsplan.app.H5Application;
import com.briraria.hsplan.model.TokenInfo;
import com.briraria.hsplan.model.User;

import java.util.Calendar;

import lol.niconico.dev.util.TimeUtils;

public class TokenManager {
    private static final String TAG = TokenManager.class.getSimpleName();

    private static TokenManager instance;
    private TokenInfo tokenInfo;
    private Context context;

    /**
     * Takes the context from the application's static field, so the application object must be set
     * up before the first getInstance call.
     */
    private TokenManager() {
        this.context = H5Application.appContext;
        tokenInfo = TokenInfo.createFromSp();
    }

    public static TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    /**
     * Copies the response field by field into the existing object instead of replacing it. A null
     * argument leaves the token unchanged and returns the current one.
     */
    public TokenInfo saveToken(TokenInfo token) {
        if (token != null) {
            tokenInfo = getToken();
            tokenInfo.setAccessToken(token.getAccessToken());
            tokenInfo.setServerTime(token.getServerTime());
            tokenInfo.setRefreshToken(token.getRefreshToken());
            tokenInfo.setExpiresAt(token.getExpiresAt());
            tokenInfo.setMacKey(token.getMacKey());
            tokenInfo.setUser_id(token.getUser_id());
        }
        return tokenInfo;
    }

    public TokenInfo getToken() {
        if (tokenInfo == null) {
            tokenInfo = TokenInfo.createFromSp();
        }
        return tokenInfo;
    }

    public boolean isExpiringSoon(TokenInfo token) {
        // The expiry string is parsed with a pattern that includes milliseconds and a time zone.
        long expireTime = TimeUtils.stringToMillis(token.getExpiresAt(), "yyyy-MM-dd'T'HH:mm:ss.SSSz");
        // The threshold 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms (seven days) fits in an int. An
        // expiry 3 days away returns true, 10 days away returns false, and a past expiry gives a
        // negative gap, which also returns true.
        return (expireTime - Calendar.getInstance().getTimeInMillis()) <= 7 * 24 * 60 * 60 * 1000;
    }

    /**
     * Returns true only for a non-empty access token with more than seven days left. An empty
     * token logs an error and returns false.
     */
    public boolean isTokenValid() {
        boolean ret = false;
        TokenInfo token = getToken();
        if (token != null) {
            if (TextUtils.isEmpty(token.getAccessToken())) {
                Log.e("zf", "AccessToken is Empty");
            } else if (!isExpiringSoon(token)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Clears the held token in place rather than dropping it, so later getToken calls return the
     * cleared object.
     */
    public void logout() {
        getToken().clear();
        User.clear();
    }
}
