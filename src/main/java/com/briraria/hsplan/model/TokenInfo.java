/*
 * Keeps the login token fields and writes each changed value through to preferences. Every setter
 * compares the new value with the current one and stores it only if it differs, so the preferences
 * always hold the latest value. createFromSp rebuilds an instance from those stored values.
 * clear() blanks the fields through the same setters, so the stored copies are blanked too.
 */
package com.briraria.hsplan.model;

import android.text.TextUtils;

import lol.niconico.dev.util.PrefsUtils;

public class TokenInfo {
  /**
   * Not used by any method shown, since the read and write helpers go through the PrefsUtils
   * singleton.
   */
  private static final String SP_FILENAME_TOKEN_INFO = TokenInfo.class.getSimpleName();
  private static final String KEY_ACCESS_TOKEN = "access_token";
  private static final String KEY_REFRESH_TOKEN = "refresh_token";
  /**
   * The user id is stored under "token_user_id", not under the field's own name.
   */
  private static final String KEY_USER_ID = "token_user_id";
  private static final String KEY_EXPIRES_AT = "expires_at";
  private static final String KEY_SERVER_TIME = "server_time";
  private static final String KEY_MAC_KEY = "mac_key";
  private static final String KEY_LOCAL_TIME = "local_time";

  private String access_token;
  private String refresh_token;
  private String expires_at;
  private String server_time;
  private String mac_key;
  private String local_time;
  /**
   * 用户编号
   */
  private String user_id;

  /**
   * 从SP中构建AccessToken对象, 这时候SP中没有值也会保存SP
   */
  public static TokenInfo createFromSp() {
    // The new object starts with null fields, and getString returns "" for a missing key; since ""
    // differs from null, each setter also writes "" back, so absent keys get saved as empty
    // strings.
    TokenInfo accessToken = new TokenInfo();

    accessToken.setAccessToken(getString(KEY_ACCESS_TOKEN));
    accessToken.setRefreshToken(getString(KEY_REFRESH_TOKEN));
    accessToken.setExpiresAt(getString(KEY_EXPIRES_AT));
    accessToken.setMacKey(getString(KEY_MAC_KEY));
    accessToken.setServerTime(getString(KEY_SERVER_TIME));
    accessToken.setUser_id(getString(KEY_USER_ID));
    accessToken.setLocal_time(getString(KEY_LOCAL_TIME));

    return accessToken;
  }

  private static String getString(String key) {
    // The "" default means a missing value reads back as an empty string, never null.
    return PrefsUtils.getInstance().getString(key, "");
  }

  private static void saveString(String key, String value) {
    PrefsUtils.getInstance().putString(key, value);
  }

  /**
   * Blanks six fields, each through its setter, so the stored values are overwritten with "".
   * local_time is not touched.
   */
  public void clear() {
    setAccessToken("");
    setRefreshToken("");
    setExpiresAt("");
    setMacKey("");
    setServerTime("");
    setUser_id("");
  }

  public String getAccessToken() {
    return access_token;
  }

  public String getExpiresAt() {
    return expires_at;
  }

  public String getLocal_time() {
    return local_time;
  }

  public String getMacAlgorithm() {
    // Always returns the same standard JCA name for HMAC with SHA-256, whatever mac_key holds.
    return "HmacSHA256";
  }

  public String getMacKey() {
    return mac_key;
  }

  public String getRefreshToken() {
    return refresh_token;
  }

  public String getServerTime() {
    return server_time;
  }

  public String getUser_id() {
    return user_id;
  }

  public void setAccessToken(String access_token) {
    // TextUtils.equals treats two nulls as equal, so setting null on a fresh object writes
    // nothing. Any other change is saved at once.
    if (TextUtils.equals(this.access_token, access_token)) {
      return;
    }
    this.access_token = access_token;
    saveString(KEY_ACCESS_TOKEN, this.access_token);
  }

  public void setExpiresAt(String expires_at) {
    if (TextUtils.equals(this.expires_at, expires_at)) {
      return;
    }
    this.expires_at = expires_at;
    saveString(KEY_EXPIRES_AT, this.expires_at);
  }

  public void setLocal_time(String local_time) {
    if (TextUtils.equals(this.local_time, local_time)) {
      return;
    }
    this.local_time = local_time;
    saveString(KEY_LOCAL_TIME, local_time);
  }

  public void setMacKey(String mac_key) {
    if (TextUtils.equals(this.mac_key, mac_key)) {
      return;
    }
    this.mac_key = mac_key;
    saveString(KEY_MAC_KEY, this.mac_key);
  }

  public void setRefreshToken(String refresh_token) {
    if (TextUtils.equals(this.refresh_token, refresh_token)) {
      return;
    }

    this.refresh_token = refresh_token;
    saveString(KEY_REFRESH_TOKEN, this.refresh_token);
  }

  public void setServerTime(String server_time) {
    if (TextUtils.equals(this.server_time, server_time)) {
      return;
    }
    this.server_time = server_time;
    saveString(KEY_SERVER_TIME, this.server_time);
  }

  public void setUser_id(String user_id) {
    if (!TextUtils.equals(this.user_id, user_id)) {
      this.user_id = user_id;
      saveString(KEY_USER_ID, user_id);
    }
  }

  @Override
  public String toString() {
    // Prints five of the seven token fields; user_id and local_time are left out.
    return "TokenInfo{" +
            "access_token='" + getAccessToken() + '\'' +
            ", refresh_token='" + getRefreshToken() + '\'' +
            ", expires_at='" + getExpiresAt() + '\'' +
            ", server_time='" + getServerTime() + '\'' +
            ", mac_key='" + getMacKey() + '\'' +
            '}';
  }
}
