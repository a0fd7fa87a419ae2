/*
 * Keeps one app-wide Bluetooth LE link to a bike lock. The order of use is init to fetch the
 * adapter, then connect with the lock's MAC, then wait for the services-discovered broadcast
 * before writeData, because the write characteristic is set only in onServicesDiscovered. The
 * adapter, GATT handle and characteristic all live in the singleton and are reset by close.
 * gattCallback runs on Android's Bluetooth callback threads and reports only through broadcasts.
 */
package com.zaltetia.bike.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import cn.wwah.common.Logger;

import com.zaltetia.bike.ble.util.BleConnectionManager;
import com.zaltetia.bike.ble.util.BleConstants;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The GATT client for the bike lock, on Android's BluetoothAdapter. It connects by MAC, discovers
 * the lock's service, turns on notifications and tells BLEService what happens through the
 * BleConstants broadcasts; each notified frame goes out as hex in the extra "data".
 */
public class BleServiceManager {

    private static BleServiceManager instance;

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    /**
     * Set only in onServicesDiscovered and cleared by close; while it is null, writeData returns
     * false.
     */
    private BluetoothGattCharacteristic writeCharacteristic;

    private BleServiceManager() {
    }

    /**
     * synchronized makes the null check and the creation one step, so two threads cannot create
     * two instances.
     */
    public static synchronized BleServiceManager getInstance() {
        if (instance == null) {
            instance = new BleServiceManager();
        }
        return instance;
    }

    /**
     * True when the device has Bluetooth and it is switched on.
     */
    public boolean init(Context context) {
        // The application context is kept so the singleton does not hold an Activity alive.
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        // false both when the device has no Bluetooth and when Bluetooth is off; in the second
        // case the adapter field is still kept.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public boolean connect(String mac) {
        if (bluetoothAdapter == null) {
            return false;
        }
        // A new connect always closes any earlier GATT first, so only one connection exists and
        // the old write characteristic is dropped.
        close();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        // autoConnect false asks for a direct connection now; the result arrives later in
        // onConnectionStateChange, so a non-null return only means the attempt started.
        bluetoothGatt = device.connectGatt(context, false, gattCallback);
        Logger.log("BleServiceManager", "connect " + mac + ": " + (bluetoothGatt != null));
        return bluetoothGatt != null;
    }

    public boolean writeData(byte[] data) {
        // Fails before services are discovered and after close.
        if (bluetoothGatt == null || writeCharacteristic == null) {
            return false;
        }
        writeCharacteristic.setValue(data);
        // true only means the write was queued; Android runs one GATT operation at a time, so a
        // second write before the first completes returns false.
        return bluetoothGatt.writeCharacteristic(writeCharacteristic);
    }

    public void disconnect() {
        if (bluetoothGatt != null) {
            // disconnect keeps the BluetoothGatt object, and onConnectionStateChange then
            // broadcasts the disconnect; close frees the object.
            bluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (bluetoothGatt != null) {
            // Nulling the field makes later writeData and disconnect calls do nothing until the
            // next connect.
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        writeCharacteristic = null;
    }

    public void release() {
        // After release, init must run again before connect, which otherwise returns false;
        // broadcasts also stop because context is null.
        close();
        bluetoothAdapter = null;
        context = null;
    }

    /**
     * AES/ECB of one 16-byte frame. Without a usable key the frame comes back as it was.
     */
    public static byte[] decrypt(byte[] block16, byte[] key) {
        try {
            // ECB with NoPadding decrypts each 16-byte block on its own; a key that is not 16, 24
            // or 32 bytes long, or a frame whose length is not a multiple of 16, throws and lands
            // in the catch.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(block16);
        } catch (Exception e) {
            Logger.log("BleServiceManager", "decrypt failed: " + e);
            // A copy is returned, so changing the result never changes the caller's array.
            return block16.clone();
        }
    }

    private void broadcast(String action, String data) {
        // Callbacks that arrive after release are dropped here instead of using a null context.
        if (context == null) {
            return;
        }
        // The Intent has only an action and no target component, so every receiver registered for
        // that action gets it.
        Intent intent = new Intent(action);
        if (data != null) {
            intent.putExtra(BleConstants.EXTRA_DATA, data);
        }
        context.sendBroadcast(intent);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Other states broadcast nothing; status is not checked, so a failed attempt reported
            // as disconnected also sends ACTION_GATT_DISCONNECTED.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(BleConstants.ACTION_GATT_CONNECTED, null);
                // Service discovery must follow the connection before any characteristic can be
                // found; its result comes back in onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(BleConstants.ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(BleConstants.SERVICE_UUID);
            // On failure no broadcast is sent, so listeners waiting for
            // ACTION_GATT_SERVICES_DISCOVERED hear nothing and writeCharacteristic stays null.
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                Logger.log("BleServiceManager", "lock service not found, status " + status);
                return;
            }
            // Null if the lock's service lacks this characteristic; writeData then returns false.
            writeCharacteristic = service.getCharacteristic(BleConstants.WRITE_UUID);
            BluetoothGattCharacteristic notify = service.getCharacteristic(BleConstants.NOTIFY_UUID);
            // Notifications need two steps: setCharacteristicNotification enables them on the
            // phone, and writing ENABLE_NOTIFICATION_VALUE into the client config descriptor
            // enables them on the lock.
            if (notify != null && gatt.setCharacteristicNotification(notify, true)) {
                BluetoothGattDescriptor config = notify.getDescriptor(BleConstants.CLIENT_CONFIG_UUID);
                if (config != null) {
                    config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(config);
                }
            }
            // Sent even when notifications could not be set up; the descriptor write may still be
            // pending, so an immediate writeData can be refused as busy.
            broadcast(BleConstants.ACTION_GATT_SERVICES_DISCOVERED, null);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // getValue holds the latest notified bytes, which go out as hex text from
            // BleConnectionManager.bytesToHexString; no decryption happens here.
            broadcast(BleConstants.ACTION_BLE_REAL_DATA,
                    BleConnectionManager.bytesToHexString(characteristic.getValue()));
        }
    };
}
