/*
 * Holds the Bluetooth LE advertising data type codes and a static lookup that scans a raw
 * advertisement for one of them. The scan walks the length-prefixed fields in order and stops at
 * the first field of the wanted type. It returns that field's value bytes, or null when no field
 * matches or the data is malformed.
 */
package com.zaltetia.bike.ble.util;

import android.util.Log;

public class BleAdvDataParser {

    /*
     *	Walks the BLE advertising data (length, type, value) fields
     *	and returns the value of the first field with the requested AD type.
     */
    private final static String TAG = "ParseLeAdvData";

    public final static short AD_TYPE_FLAGS = 0x01;
    public final static short AD_TYPE_INCOMPLETE_UUID16 = 0x02;
    public final static short AD_TYPE_COMPLETE_UUID16 = 0x03;
    public final static short AD_TYPE_INCOMPLETE_UUID32 = 0x04;
    public final static short AD_TYPE_COMPLETE_UUID32 = 0x05;
    public final static short AD_TYPE_INCOMPLETE_UUID128 = 0x06;
    public final static short AD_TYPE_COMPLETE_UUID128 = 0x07;
    public final static short AD_TYPE_SHORT_LOCAL_NAME = 0x08;
    public final static short AD_TYPE_COMPLETE_LOCAL_NAME = 0x09;
    public final static short AD_TYPE_TX_POWER_LEVEL = 0x0A;
    public final static short AD_TYPE_CLASS_OF_DEVICE = 0x0D;
    public final static short AD_TYPE_SIMPLE_PAIRING_HASH = 0x0E;
    public final static short AD_TYPE_SIMPLE_PAIRING_RANDOMIZER = 0x0F;
    public final static short AD_TYPE_DEVICE_ID = 0x10;
    public final static short AD_TYPE_SECURITY_MANAGER_TK = 0x11;
    public final static short AD_TYPE_SLAVE_CONNECTION_INTERVAL = 0x12;
    public final static short AD_TYPE_SERVICE_SOLICITATION_UUID16 = 0x14;
    public final static short AD_TYPE_SERVICE_SOLICITATION_UUID128 = 0x15;
    public final static short AD_TYPE_SERVICE_DATA_UUID16 = 0x16;
    public final static short AD_TYPE_PUBLIC_TARGET_ADDRESS = 0x17;
    public final static short AD_TYPE_RANDOM_TARGET_ADDRESS = 0x18;
    public final static short AD_TYPE_APPEARANCE = 0x19;
    /**
     * 0xFF fits in a short as 255. findAdData casts the type to byte, which gives -1 and so equals
     * a raw 0xFF type byte.
     */
    public final static short AD_TYPE_MANUFACTURER_DATA = 0xFF;

    public BleAdvDataParser(){
        Log.d(TAG, "ParseLeAdvData init....");
    }

    //find a field according type
    public final static byte[] findAdData(short type, byte[] advData) {
        int length = advData.length;
        int pointer = 0;
        byte field_len;
        byte field_type;
        byte[] value = null;

        while (pointer < length)
        {
            // A single trailing byte makes pointer + 1 run past the array, and the caught
            // exception ends the scan with null.
            try {
                field_len = advData[pointer];
                field_type = advData[pointer + 1];
            }catch(Exception e){
                Log.d(TAG,"There is a exception here.");
                return null;
            }

            int fieldLength = field_len & 0xFF;
            // A zero length ends the search with null, even if more fields follow it.
            if (fieldLength == 0)
            {
                return null;
            }
            // The field fills bytes pointer through pointer + fieldLength, so that last index must
            // be below length. With 5 bytes at pointer 0, a length of 4 passes and a length of 5
            // is rejected.
            if (pointer + fieldLength >= length)
            {
                Log.d(TAG,"Field length exceeds advertising data.");
                return null;
            }

            if (field_type == (byte)type)
            {
                // The length counts the type byte, so the value is one byte shorter and starts two
                // bytes after pointer: 02 01 06 yields the one-byte value 06.
                value = new byte[fieldLength - 1];
                for (int i = 0; i < (fieldLength - 1) ; i++)
                {
                    value[i] = advData[2 + pointer + i];
                }
                return value;
            }
            // Skip the length byte plus the bytes it counts.
            pointer = pointer + fieldLength + 1;
        }

        return null;
    }
}
