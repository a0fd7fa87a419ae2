/*
 * Static getters and setters over PrefsHelper, one constant key each, with the helper fetched from
 * the context on every call so that no value is held in this class. Missing strings read as "",
 * ints as 0 and the flag as false. Two values are derived on read: the login state combines the
 * flag with the account number, and the balance parses the stored text.
 */
package com.zaltetia.bike.util;

import android.content.Context;
import android.text.TextUtils;

import cn.wwah.common.PrefsHelper;

/**
 * The signed-in user's profile, kept in the app's one preferences file (PrefsHelper). The key
 * names are the ones the logout screens remove.
 */
public class UserPrefs {

    /**
     * These literals are the stored key names; renaming one leaves values already saved under the
     * old name unread.
     */
    private static final String KEY_LOGGED_IN = "is_login";
    private static final String KEY_ACCOUNT_NO = "account_no";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_IDENTIFICATION = "identification";
    private static final String KEY_NET_HEAD_URL = "netHead_url";
    private static final String KEY_LOCAL_HEAD_URL = "localHead_url";
    private static final String KEY_NAME = "name";
    private static final String KEY_BALANCE = "balance";
    private static final String KEY_STATUS = "status";
    private static final String KEY_SCORE = "score";

    private static PrefsHelper prefs(Context context) {
        return PrefsHelper.getInstance(context);
    }

    /**
     * Logged in means the flag is set and an account number is stored (logout removes the
     * account number).
     */
    public static boolean isLoggedIn(Context context) {
        // Both conditions must hold; for example, a true flag with an account number of "" reads
        // as logged out.
        return prefs(context).getBoolean(KEY_LOGGED_IN, false) && !TextUtils.isEmpty(getAccountNo(context));
    }

    /**
     * Clearing the flag alone is enough to make isLoggedIn false; the account number is left as it
     * was.
     */
    public static void setLoggedIn(Context context, boolean loggedIn) {
        prefs(context).putBoolean(KEY_LOGGED_IN, loggedIn);
    }

    /**
     * The account number is the user's phone number; every request that names the user sends it.
     */
    public static String getAccountNo(Context context) {
        return prefs(context).getString(KEY_ACCOUNT_NO, "");
    }

    public static void setAccountNo(Context context, String accountNo) {
        prefs(context).putString(KEY_ACCOUNT_NO, accountNo);
    }

    public static void setAccountId(Context context, Object accountId) {
        // The id is stored as text whatever its type; null becomes "" and, for example, the number
        // 42 becomes "42".
        prefs(context).putString(KEY_ACCOUNT_ID, accountId == null ? "" : String.valueOf(accountId));
    }

    public static String getAlias(Context context) {
        return prefs(context).getString(KEY_ALIAS, "");
    }

    public static void setAlias(Context context, String alias) {
        prefs(context).putString(KEY_ALIAS, alias);
    }

    public static void setIdentification(Context context, String identification) {
        prefs(context).putString(KEY_IDENTIFICATION, identification);
    }

    /**
     * The avatar URL on the server.
     */
    public static String getNetHeadUrl(Context context) {
        return prefs(context).getString(KEY_NET_HEAD_URL, "");
    }

    public static void setNetHeadUrl(Context context, String url) {
        prefs(context).putString(KEY_NET_HEAD_URL, url);
    }

    /**
     * The path of the avatar picked on this device.
     */
    public static String getLocalHeadUrl(Context context) {
        return prefs(context).getString(KEY_LOCAL_HEAD_URL, "");
    }

    public static void setLocalHeadUrl(Context context, String path) {
        prefs(context).putString(KEY_LOCAL_HEAD_URL, path);
    }

    public static String getName(Context context) {
        return prefs(context).getString(KEY_NAME, "");
    }

    public static void setName(Context context, String name) {
        prefs(context).putString(KEY_NAME, name);
    }

    /**
     * Stored as the server's text; read as a number (0 when absent or not a number).
     */
    public static float getBalance(Context context) {
        String balance = prefs(context).getString(KEY_BALANCE, "");
        try {
            // For example, "12.50" reads as 12.5, while "", a null or "abc" read as 0;
            // TextUtils.isEmpty also covers null.
            return TextUtils.isEmpty(balance) ? 0f : Float.parseFloat(balance);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * The text is stored unchecked, so an unparsable value is kept and later read as 0 by
     * getBalance.
     */
    public static void setBalance(Context context, String balance) {
        prefs(context).putString(KEY_BALANCE, balance);
    }

    /**
     * 0 = not verified, 1 = verified, 2 = abnormal.
     */
    public static int getStatus(Context context) {
        // An absent status reads as 0, which is the not-verified value.
        return prefs(context).getInt(KEY_STATUS, 0);
    }

    public static void setStatus(Context context, int status) {
        prefs(context).putInt(KEY_STATUS, status);
    }

    public static int getScore(Context context) {
        return prefs(context).getInt(KEY_SCORE, 0);
    }

    public static void setScore(Context context, int score) {
        prefs(context).putInt(KEY_SCORE, score);
    }
}
