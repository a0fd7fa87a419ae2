/*
 * Static converters between strings and byte arrays: hex text to bytes and back, and
 * comma-separated decimal numbers to bytes. No method keeps state, so the calls can be made in any
 * order.
 */
package com.zaltetia.bike.ble.util;

import android.text.TextUtils;

public class BleConnectionManager {

    /*
     * 十六进制字符串转换为byte数组
     */
    public static byte[] hexStringToBytes(String hexString) {
        byte[] bytes;
        if ((hexString == null) || (hexString.equals(""))) {
            bytes = null;
        } else {
            String str = hexString.toUpperCase();
            // Lowercase digits are uppercased to match the digit table. An odd trailing character
            // is dropped, so ABC gives one byte, 0xAB.
            int byteCount = str.length() / 2;
            char[] hexChars = str.toCharArray();
            bytes = new byte[byteCount];
            for (int j = 0; j < byteCount; j++) {
                int charIndex = j * 2;
                // The high digit is shifted four bits and OR-ed with the low one: 1f becomes (1 <<
                // 4) | 15 = 0x1F.
                bytes[j] = ((byte) ((hexDigitValue(hexChars[charIndex]) << 4) | hexDigitValue(hexChars[(charIndex + 1)])));
            }
        }
        return bytes;
    }

    private static byte hexDigitValue(char hexChar) {
        // Returns -1 for any character outside 0-9 and A-F.
        return (byte) "0123456789ABCDEF".indexOf(hexChar);
    }
    public static String bytesToHexString(byte[] temp_Bytes)
    {
        String tempString = null;
        StringBuilder strBuilder = new StringBuilder("");
        if ( temp_Bytes != null && temp_Bytes.length > 0 )
        {
            for (int i=0; i<temp_Bytes.length; i++ )
            {
                // Masking with 0xFF stops sign extension, so byte -1 gives ff, not ffffffff.
                // One-digit results get a leading zero, so 5 gives 05. Null or empty input returns
                // null, not an empty string.
                String str = Integer.toHexString(temp_Bytes[i] & 0xFF);
                if (str.length() < 2)
                {
                    strBuilder.append(0);
                }
                strBuilder.append(str);
            }
            tempString = strBuilder.toString();
        }
        return tempString;
    }

    /**
     * 逗号隔开的字符串转换为byte数组
     */
    public static byte[] commaStringToBytes(String commaString) {
        int value;
        if (TextUtils.isEmpty(commaString)) {
            return null;
        }
        String str[] = commaString.split(",");
        byte[] bytes = new byte[str.length];
        for (int i = 0; i < str.length; i++) {
            value = Integer.parseInt(str[i]);
            // Only the low eight bits are kept: 255 becomes -1 and 256 becomes 0. A part that is
            // not a plain integer makes parseInt throw.
            bytes[i] = (byte) value;
        }
        return bytes;
    }

    /**
     * 将以逗号隔开的十进制数先转为十六进制写法, 再按十进制解析为byte数组
     *
     */
    public static byte[] decimalCsvToHexBytes(String commaString) {
        String str[] = commaString.split(",");
        byte bytes[];

        bytes = new byte[str.length];
        for (int i = 0; i < str.length; i++) {
            int x = Integer.parseInt(str[i]);
            String s = Integer.toHexString(x);
            if (s == null) {
                return null;
            } else {
                int y = 0;
                try {
                    // The hex digits are read again as decimal. 18 gives 12, stored as byte 12,
                    // while 26 gives 1a, which fails to parse and leaves 0.
                    y = Integer.parseInt(s);
                } catch (Exception e) {
                    e.getMessage();
                }
                bytes[i] = (byte) y;
            }
        }
        return bytes;
    }

    public static byte[] parseHexBytes(String content) {
        int start;
        int end;
        if (content.length() % 2 != 0) {//对于前面是0的就给补齐
            content = "0" + content;
        }
        byte barray[] = new byte[content.length() / 2];
        int i = 0;
        for (start = 0; start < content.length(); ) {
            end = start + 1;
            byte last = (byte) content.charAt(start);
            // ASCII offsets map a-f by 87, A-F by 55 and digits by 48, each to 0-15, so 'a' (97)
            // becomes 10.
            if (last >= 'a') {
                last -= 87;
            } else {
                if (last >= 'A') {
                    last -= 55;
                } else {
                    last -= 48;
                }
            }
            start = end + 1;
            byte preLast = (byte) content.charAt(end);
            if (preLast >= 'a') {
                preLast -= 87;
            } else {
                if (preLast >= 'A') {
                    preLast -= 55;
                } else {
                    preLast -= 48;
                }
            }
            // For ff the high nibble is 15 << 4 = 240, cast to -16, and adding 15 gives -1, which
            // is 0xFF.
            barray[i] = (byte) (last << 4);
            barray[i] += preLast;
            i++;
        }
        return barray;
    }


}
