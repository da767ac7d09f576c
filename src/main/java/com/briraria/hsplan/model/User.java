/*
 * Holds one user's profile and account fields and keeps a copy of them in app preferences through
 * PrefsUtils. createFromNet takes an already filled User, writes each of its 26 fields under the
 * matching KEY_ constant and returns that same object. createFromSP builds a fresh User from those
 * keys, and clear overwrites them with the defaults that createFromSP falls back to. The three
 * static methods share one key set, so a new field has to be written, read and cleared under a new
 * key in all three, or it will not survive a reload.
 */
package com.briraria.hsplan.model;

import lol.niconico.dev.util.PrefsUtils;

public class User {

    /**
     * Preference keys used alike by createFromNet, createFromSP and clear; changing a key's text
     * makes createFromSP stop finding values saved under the old text, so those fields come back
     * as defaults.
     */
    private static final String KEY_AGENT_ID = "agent_id";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_CITY = "city";
    private static final String KEY_CREATE_TIME = "create_time";
    private static final String KEY_DISTRICT = "district";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_INITIAL = "initial";
    private static final String KEY_JOIN_TIME = "join_time";
    private static final String KEY_LAST_COORDS_TIME = "last_coords_time";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LOCKED = "locked";
    private static final String KEY_LOGIN_NAME = "login_name";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_NAME_PY = "name_py";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_PROVINCE = "province";
    private static final String KEY_RETURNED_AMOUNT = "returned_amount";
    private static final String KEY_SELECTED_CITY = "selected_city";
    private static final String KEY_SHOP_ID = "shop_id";
    private static final String KEY_UNRETURN_AMOUNT = "unreturn_amount";
    private static final String KEY_UPDATE_TIME = "update_time";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_WX_OPENID = "wx_openid";

    /**
     * Fields are set only through the setters or the static methods, and nothing here checks
     * ranges or nulls; on an object read by createFromSP, a String whose key is missing holds an
     * empty string.
     */
    private int agent_id;
    private int amount;
    private String avatar;
    private String birthday;
    private String city;
    private String create_time;
    private String district;
    /**
     * Stored and read as a plain int; this class gives its values no meaning.
     */
    private int gender;
    private String initial;
    private String join_time;
    private String last_coords_time;
    /**
     * Kept as a double here but saved as a float, so a value such as 31.2304567 saved by
     * createFromNet reads back through createFromSP as roughly 31.230457; longitude behaves the
     * same.
     */
    private double latitude;
    private boolean locked;
    private String login_name;
    private double longitude;
    private String name_py;
    private String nick_name;
    private String phone;
    private String province;
    /**
     * Stored under its own key, independent of amount and unreturn_amount; nothing here keeps the
     * three consistent with each other.
     */
    private int returned_amount;
    private String selected_city;
    private int shop_id;
    private int unreturn_amount;
    private String update_time;
    private int user_id;
    private String wx_openid;

    public int getAgent_id() {
        return agent_id;
    }

    public int getAmount() {
        return amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDistrict() {
        return district;
    }

    public int getGender() {
        return gender;
    }

    public String getInitial() {
        return initial;
    }

    public String getJoin_time() {
        return join_time;
    }

    public String getLast_coords_time() {
        return last_coords_time;
    }

    public double getLatitude() {
        return latitude;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getLogin_name() {
        return login_name;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName_py() {
        return name_py;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public int getReturned_amount() {
        return returned_amount;
    }

    public String getSelected_city() {
        return selected_city;
    }

    public int getShop_id() {
        return shop_id;
    }

    public int getUnreturn_amount() {
        return unreturn_amount;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getWx_openid() {
        return wx_openid;
    }

    public void setAgent_id(int agent_id) {
        this.agent_id = agent_id;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }

    public void setLast_coords_time(String last_coords_time) {
        this.last_coords_time = last_coords_time;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName_py(String name_py) {
        this.name_py = name_py;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setReturned_amount(int returned_amount) {
        this.returned_amount = returned_amount;
    }

    public void setSelected_city(String selected_city) {
        this.selected_city = selected_city;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public void setUnreturn_amount(int unreturn_amount) {
        this.unreturn_amount = unreturn_amount;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setWx_openid(String wx_openid) {
        this.wx_openid = wx_openid;
    }

    /**
     * Persists the given user and returns the same instance without changing it. A null argument
     * throws NullPointerException at the first getter, before any key is written.
     */
    public static User createFromNet(User user) {
        // 存到sp里面
        PrefsUtils prefsUtils = PrefsUtils.getInstance();
        prefsUtils.putIntAsync(KEY_USER_ID, user.getUser_id());
        prefsUtils.putIntAsync(KEY_GENDER, user.getGender());
        // Narrowing cast: the stored float keeps only about seven significant digits of the
        // coordinate.
        prefsUtils.putFloatAsync(KEY_LATITUDE, (float) user.getLatitude());
        prefsUtils.putFloatAsync(KEY_LONGITUDE, (float) user.getLongitude());
        prefsUtils.putIntAsync(KEY_AGENT_ID, user.getAgent_id());
        prefsUtils.putIntAsync(KEY_SHOP_ID, user.getShop_id());
        prefsUtils.putIntAsync(KEY_AMOUNT, user.getAmount());
        prefsUtils.putIntAsync(KEY_RETURNED_AMOUNT, user.getReturned_amount());
        prefsUtils.putIntAsync(KEY_UNRETURN_AMOUNT, user.getUnreturn_amount());
        prefsUtils.putBooleanAsync(KEY_LOCKED, user.isLocked());
        prefsUtils.putStringAsync(KEY_WX_OPENID, user.getWx_openid());
        prefsUtils.putStringAsync(KEY_LOGIN_NAME, user.getLogin_name());
        prefsUtils.putStringAsync(KEY_NICK_NAME, user.getNick_name());
        prefsUtils.putStringAsync(KEY_AVATAR, user.getAvatar());
        prefsUtils.putStringAsync(KEY_BIRTHDAY, user.getBirthday());
        prefsUtils.putStringAsync(KEY_PHONE, user.getPhone());
        prefsUtils.putStringAsync(KEY_PROVINCE, user.getProvince());
        prefsUtils.putStringAsync(KEY_CITY, user.getCity());
        prefsUtils.putStringAsync(KEY_DISTRICT, user.getDistrict());
        prefsUtils.putStringAsync(KEY_NAME_PY, user.getName_py());
        prefsUtils.putStringAsync(KEY_INITIAL, user.getInitial());
        prefsUtils.putStringAsync(KEY_JOIN_TIME, user.getJoin_time());
        prefsUtils.putStringAsync(KEY_SELECTED_CITY, user.getSelected_city());
        prefsUtils.putStringAsync(KEY_CREATE_TIME, user.getCreate_time());
        prefsUtils.putStringAsync(KEY_UPDATE_TIME, user.getUpdate_time());
        prefsUtils.putStringAsync(KEY_LAST_COORDS_TIME, user.getLast_coords_time());

        return user;
    }

    /**
     * Builds a new User from stored values alone. A missing key yields 0, 0f, false or an empty
     * string, so before anything is saved, or after clear, the result has user_id 0, gender 0,
     * locked false and empty strings rather than nulls.
     */
    public static User createFromSP() {
        User user = new User();
        PrefsUtils prefsUtils = PrefsUtils.getInstance();
        user.setUser_id(prefsUtils.getInt(KEY_USER_ID, 0));
        user.setGender(prefsUtils.getInt(KEY_GENDER, 0));
        // The stored float widens back to a double, but digits lost when saving are not recovered.
        user.setLatitude(prefsUtils.getFloat(KEY_LATITUDE, 0f));
        user.setLongitude(prefsUtils.getFloat(KEY_LONGITUDE, 0f));
        user.setAgent_id(prefsUtils.getInt(KEY_AGENT_ID, 0));
        user.setShop_id(prefsUtils.getInt(KEY_SHOP_ID, 0));
        user.setAmount(prefsUtils.getInt(KEY_AMOUNT, 0));
        user.setReturned_amount(prefsUtils.getInt(KEY_RETURNED_AMOUNT, 0));
        user.setUnreturn_amount(prefsUtils.getInt(KEY_UNRETURN_AMOUNT, 0));
        user.setLocked(prefsUtils.getBoolean(KEY_LOCKED, false));
        user.setWx_openid(prefsUtils.getString(KEY_WX_OPENID, ""));
        user.setLogin_name(prefsUtils.getString(KEY_LOGIN_NAME, ""));
        user.setNick_name(prefsUtils.getString(KEY_NICK_NAME, ""));
        user.setAvatar(prefsUtils.getString(KEY_AVATAR, ""));
        user.setBirthday(prefsUtils.getString(KEY_BIRTHDAY, ""));
        user.setPhone(prefsUtils.getString(KEY_PHONE, ""));
        user.setProvince(prefsUtils.getString(KEY_PROVINCE, ""));
        user.setCity(prefsUtils.getString(KEY_CITY, ""));
        user.setDistrict(prefsUtils.getString(KEY_DISTRICT, ""));
        user.setName_py(prefsUtils.getString(KEY_NAME_PY, ""));
        user.setInitial(prefsUtils.getString(KEY_INITIAL, ""));
        user.setJoin_time(prefsUtils.getString(KEY_JOIN_TIME, ""));
        user.setSelected_city(prefsUtils.getString(KEY_SELECTED_CITY, ""));
        user.setCreate_time(prefsUtils.getString(KEY_CREATE_TIME, ""));
        user.setUpdate_time(prefsUtils.getString(KEY_UPDATE_TIME, ""));
        user.setLast_coords_time(prefsUtils.getString(KEY_LAST_COORDS_TIME, ""));
        return user;
    }

    /**
     * Resets every stored field by writing the same defaults that createFromSP uses instead of
     * removing the keys, so a later createFromSP returns a User that matches, field for field, one
     * read before anything was saved. It does not touch any User object already in memory.
     */
    public static void clear() {
        PrefsUtils prefsUtils = PrefsUtils.getInstance();
        prefsUtils.putIntAsync(KEY_USER_ID, 0);
        prefsUtils.putIntAsync(KEY_GENDER, 0);
        prefsUtils.putFloatAsync(KEY_LATITUDE, 0f);
        prefsUtils.putFloatAsync(KEY_LONGITUDE, 0f);
        prefsUtils.putIntAsync(KEY_AGENT_ID, 0);
        prefsUtils.putIntAsync(KEY_SHOP_ID, 0);
        prefsUtils.putIntAsync(KEY_AMOUNT, 0);
        prefsUtils.putIntAsync(KEY_RETURNED_AMOUNT, 0);
        prefsUtils.putIntAsync(KEY_UNRETURN_AMOUNT, 0);
        prefsUtils.putBooleanAsync(KEY_LOCKED, false);
        prefsUtils.putStringAsync(KEY_WX_OPENID, "");
        prefsUtils.putStringAsync(KEY_LOGIN_NAME, "");
        prefsUtils.putStringAsync(KEY_NICK_NAME, "");
        prefsUtils.putStringAsync(KEY_AVATAR, "");
        prefsUtils.putStringAsync(KEY_BIRTHDAY, "");
        prefsUtils.putStringAsync(KEY_PHONE, "");
        prefsUtils.putStringAsync(KEY_PROVINCE, "");
        prefsUtils.putStringAsync(KEY_CITY, "");
        prefsUtils.putStringAsync(KEY_DISTRICT, "");
        prefsUtils.putStringAsync(KEY_NAME_PY, "");
        prefsUtils.putStringAsync(KEY_INITIAL, "");
        prefsUtils.putStringAsync(KEY_JOIN_TIME, "");
        prefsUtils.putStringAsync(KEY_SELECTED_CITY, "");
        prefsUtils.putStringAsync(KEY_CREATE_TIME, "");
        prefsUtils.putStringAsync(KEY_UPDATE_TIME, "");
        prefsUtils.putStringAsync(KEY_LAST_COORDS_TIME, "");
    }
}
