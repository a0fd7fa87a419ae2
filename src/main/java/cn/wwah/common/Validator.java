/*
 * Whole-string regex checks that all return false for null.
 */
package cn.wwah.common;

/**
 * The one rule for each input check: a mobile number is 11 digits starting with 1; an ID card
 * number is 15 digits, or 17 digits followed by a digit or X.
 */
public class Validator {

    public static boolean isPhoneNumber(String phone) {
        // matches requires the whole string to fit, so a leading +86 or any spaces make it fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isIdCard(String idCard) {
        return idCard != null && idCard.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    /**
     * Whitespace counts as content: " " is not empty.
     */
    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
