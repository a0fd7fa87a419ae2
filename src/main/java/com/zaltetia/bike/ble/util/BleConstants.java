/*
 * Constants shared by the Bluetooth lock code: the GATT UUIDs used to talk to the lock, and the
 * broadcast actions that carry connection state, notified data and unlock requests between
 * components. makeGattUpdateIntentFilter gathers all the actions for a single receiver.
 */
package com.zaltetia.bike.ble.util;

import android.content.IntentFilter;

import java.util.UUID;

/**
 * The lock's GATT service and characteristics, and the broadcasts BleServiceManager sends and
 * BLEService receives.
 */
public class BleConstants {

    /**
     * The write and notify characteristics below belong to this service.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000ab00-0000-1000-8000-00805f9b34fb");
    /** The app writes its 16-byte commands here. */
    public static final UUID WRITE_UUID = UUID.fromString("0000ab01-0000-1000-8000-00805f9b34fb");
    /** The lock notifies its 16-byte answers here. */
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ab02-0000-1000-8000-00805f9b34fb");
    /** Client characteristic configuration descriptor (Bluetooth standard). */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Intent actions match only as exact strings, so senders and receivers must both use these
     * constants rather than copies.
     */
    public static final String ACTION_GATT_CONNECTED = "com.nokelock..ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.nokelock..ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.nokelock..ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_BLE_REAL_DATA = "com.nokelock..ACTION_BLE_REAL_DATA";
    public static final String ACTION_UNLOCK_BIKE = "com.zaltetia.bike.ACTION_UNLOCK_BIKE";
    /** Extra of ACTION_BLE_REAL_DATA: the notified frame as a hex string. */
    public static final String EXTRA_DATA = "data";

    /**
     * Builds a new filter on every call with all five actions. One receiver therefore gets every
     * connection, data and unlock broadcast and must branch on the action.
     */
    public static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GATT_CONNECTED);
        filter.addAction(ACTION_GATT_DISCONNECTED);
        filter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(ACTION_BLE_REAL_DATA);
        filter.addAction(ACTION_UNLOCK_BIKE);
        return filter;
    }
}
