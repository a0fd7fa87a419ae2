/*
 * Gives static, typed access to the ride state that the screens and the BLE service share. Each
 * setter writes one preferences entry and each getter reads it back, with no caching here, so a
 * value set in one place is seen by the next read anywhere. Unset strings come back as "", and
 * only getCreateTime, getRideMinutes and getCharge turn that into a default.
 */
package com.zaltetia.bike.util;

import android.content.Context;
import android.text.TextUtils;

import cn.wwah.common.PrefsHelper;

/**
 * The current bike and order, kept in the app's one preferences file (PrefsHelper) under the
 * key names the logout screen removes. Values that callers write both as numbers and as "" are
 * stored as text and parsed on read.
 */
public class BikePrefs {

    /**
     * Changing a key text leaves the old entry behind and makes values already stored unreadable.
     */
    private static final String KEY_ORDER_NO = "order_current_no";
    private static final String KEY_ORDER_STATE = "current_order_status";
    private static final String KEY_ORDER_INFO = "order_info";
    private static final String KEY_CREATE_TIME = "order_create_time";
    private static final String KEY_BIKE_SN = "current_bike_sn";
    private static final String KEY_MAC = "mac";
    private static final String KEY_KEY = "key";
    private static final String KEY_PASS = "pass";
    private static final String KEY_BIKE_TYPE = "bike_type";
    private static final String KEY_FILE_URL = "Adfile_url";
    private static final String KEY_BLE_ACTIVE = "ble_is_rebind";
    private static final String KEY_ELECTRICITY = "electricity";
    private static final String KEY_HAS_PATH_POINT = "has_path_point";
    private static final String KEY_RIDE_MINUTES = "ride_minutes";
    private static final String KEY_CHARGE = "charge";

    private static PrefsHelper prefs(Context context) {
        return PrefsHelper.getInstance(context);
    }

    private static String get(Context context, String key) {
        // Missing keys read as "" rather than null, so a null check alone does not detect an unset
        // value.
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, Object value) {
        // null is stored as "" and any other object through String.valueOf; for example Integer 2
        // becomes "2" and Float 3.5f becomes "3.5".
        prefs(context).putString(key, value == null ? "" : String.valueOf(value));
    }

    public static String getOrderNo(Context context) {
        return get(context, KEY_ORDER_NO);
    }

    public static void setOrderNo(Context context, String orderNo) {
        put(context, KEY_ORDER_NO, orderNo);
    }

    /**
     * 0 = riding, 1 = ended, 2 = ended and to be paid; "" clears it.
     */
    public static void setOrderState(Context context, Object state) {
        // Any Object is accepted, and nothing checks that it is one of the listed states.
        put(context, KEY_ORDER_STATE, state);
    }

    public static void saveOrderInfo(Context context, String info) {
        put(context, KEY_ORDER_INFO, info);
    }

    /**
     * The order's start in epoch milliseconds; the current time when none is stored.
     */
    public static String getCreateTime(Context context) {
        String time = get(context, KEY_CREATE_TIME);
        // Falling back to now means parsing the result as a long still works when no order time
        // was saved, and the elapsed time then starts near zero.
        return TextUtils.isEmpty(time) ? String.valueOf(System.currentTimeMillis()) : time;
    }

    public static void setCreateTime(Context context, String createTime) {
        put(context, KEY_CREATE_TIME, createTime);
    }

    public static String getBikeSn(Context context) {
        return get(context, KEY_BIKE_SN);
    }

    public static void setBikeSn(Context context, String bikeSn) {
        put(context, KEY_BIKE_SN, bikeSn);
    }

    public static String getMac(Context context) {
        return get(context, KEY_MAC);
    }

    public static void setMac(Context context, String mac) {
        put(context, KEY_MAC, mac);
    }

    public static String getKey(Context context) {
        return get(context, KEY_KEY);
    }

    public static void saveKey(Context context, String key) {
        put(context, KEY_KEY, key);
    }

    public static String getPass(Context context) {
        return get(context, KEY_PASS);
    }

    public static void savePass(Context context, String pass) {
        put(context, KEY_PASS, pass);
    }

    public static void saveBikeType(Context context, Object bikeType) {
        put(context, KEY_BIKE_TYPE, bikeType);
    }

    /**
     * The advert image shown while unlocking.
     */
    public static String getFileUrl(Context context) {
        return get(context, KEY_FILE_URL);
    }

    public static void saveFileUrl(Context context, String fileUrl) {
        put(context, KEY_FILE_URL, fileUrl);
    }

    /**
     * The BLE service's mode: false sends the unlock command, true the stop (lock) command.
     */
    public static boolean isBleActive(Context context) {
        // Stored as a boolean rather than text, and false until first set.
        return prefs(context).getBoolean(KEY_BLE_ACTIVE, false);
    }

    public static void setBleActive(Context context, boolean active) {
        prefs(context).putBoolean(KEY_BLE_ACTIVE, active);
    }

    public static String getElectricity(Context context) {
        return get(context, KEY_ELECTRICITY);
    }

    public static void saveElectricity(Context context, String electricity) {
        put(context, KEY_ELECTRICITY, electricity);
    }

    public static boolean hasPathPoint(Context context) {
        // false until set; nothing here ties it to the PATH_POINT_ENTITY rows, so the flag and the
        // table can disagree if only one is changed.
        return prefs(context).getBoolean(KEY_HAS_PATH_POINT, false);
    }

    public static void setHasPathPoint(Context context, boolean hasPathPoint) {
        prefs(context).putBoolean(KEY_HAS_PATH_POINT, hasPathPoint);
    }

    /**
     * 0 when absent or cleared with "".
     */
    public static int getRideMinutes(Context context) {
        String minutes = get(context, KEY_RIDE_MINUTES);
        // Integer.parseInt turns "12" into 12 but throws NumberFormatException for other text,
        // such as "12.5" stored from a Double through setRideMinutes.
        return TextUtils.isEmpty(minutes) ? 0 : Integer.parseInt(minutes);
    }

    public static void setRideMinutes(Context context, Object minutes) {
        // Takes Object so that both a number and "" can be passed; getRideMinutes parses the text
        // again.
        put(context, KEY_RIDE_MINUTES, minutes);
    }

    /**
     * 0 when absent or cleared with "".
     */
    public static float getCharge(Context context) {
        String charge = get(context, KEY_CHARGE);
        // Float.parseFloat reads any number text setCharge wrote, so Double 2.5 stored as "2.5"
        // reads back as 2.5f; non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(charge) ? 0f : Float.parseFloat(charge);
    }

    public static void setCharge(Context context, Object charge) {
        // Like setRideMinutes, it takes a number or "" and stores either as text.
        put(context, KEY_CHARGE, charge);
    }
}
