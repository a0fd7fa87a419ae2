// Stands in for the bike's Bluetooth lock, a device that can't be had here. It takes a seeded bike's
// MAC and key from bikeserver/bikes.csv (through the server stand-in's reader), advertises its GATT
// service to the phone's LE scans and answers what the app writes to it, its answers AES-encrypted
// with the bike's key and notified on the notify characteristic. It plugs into the Bluetooth of the
// host (Robolectric's Bluetooth shadows, reached at run time, as the app build does not carry
// Robolectric). Of the lock's commands it knows only what the app spells out: the token request
// (06 01 ...), answered with 06 02 04 and a fresh 4-byte token, and the token check (02 01 01 01 +
// token), answered with 02 02 01 and the battery level. Anything else gets no answer.
package bikelock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.zaltetia.bike.ble.util.BleConstants;

import bikeserver.BikeServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LockStandIn {
    /** Time between two advertisements, and from a write to its answer. */
    private static final int ADVERTISE_INTERVAL_MS = 500;
    private static final int ANSWER_DELAY_MS = 50;

    private final String mac;
    private final byte[] key;
    /**
     * Every token-check answer reports a battery level of 80 in this stub, while a real lock
     * reports the level its battery is at.
     */
    private final int battery = 80;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean notifying;
    private byte[] token;
    private boolean verified;

    private LockStandIn(String mac, byte[] key) {
        this.mac = mac;
        this.key = key;
        service = new BluetoothGattService(BleConstants.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleConstants.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notifyCharacteristic = new BluetoothGattCharacteristic(BleConstants.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(BleConstants.CLIENT_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyCharacteristic);
    }

    /** Powers on the lock of a bike from bikes.csv: it starts advertising and takes connections. */
    public static LockStandIn switchOn(String bikeSn) {
        BikeServer.Bike bike = BikeServer.seedBikes().get(bikeSn);
        if (bike == null) {
            throw new IllegalArgumentException("no bike " + bikeSn + " in bikes.csv");
        }
        String[] parts = bike.key.split(",");
        byte[] key = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            key[i] = (byte) Integer.parseInt(parts[i]);
        }
        LockStandIn lock = new LockStandIn(bike.mac, key);
        lock.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(lock.mac);
        Class<?> onConnect = hostClass("org.robolectric.shadows.ShadowBluetoothDevice$BluetoothGattConnectionInterceptor");
        Object interceptor = Proxy.newProxyInstance(onConnect.getClassLoader(), new Class<?>[]{onConnect},
                (proxy, method, args) -> {
                    if ("onNewGattConnection".equals(method.getName())) {
                        lock.accept((BluetoothGatt) args[0]);
                    }
                    return null;
                });
        host(lock.device, "setGattConnectionInterceptor", onConnect, interceptor);
        lock.handler.post(lock.advertise);
        return lock;
    }

    /** Powers the lock off: it stops advertising and drops its connection. */
    public void switchOff() {
        handler.removeCallbacks(advertise);
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /** True once a client has sent back the token this lock handed it. */
    public boolean isVerified() {
        return verified;
    }

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            if (gatt == null) {
                Set<?> scans = (Set<?>) host(BluetoothAdapter.getDefaultAdapter(), "getLeScanCallbacks", null, null);
                byte[] record = advertisement();
                // Every scan callback gets the same signal strength of -60 in this stub, while
                // Android's LE scanning reports the strength it measured for each advertisement it
                // received.
                for (Object scan : new ArrayList<>(scans)) {
                    ((BluetoothAdapter.LeScanCallback) scan).onLeScan(device, -60, record);
                }
            }
            handler.postDelayed(this, ADVERTISE_INTERVAL_MS);
        }
    };

    /** A client's connectGatt reached this lock: offer the service, then connect. */
    private void accept(final BluetoothGatt newGatt) {
        if (gatt != null) {
            return;
        }
        gatt = newGatt;
        app = (BluetoothGattCallback) host(gatt, "getGattCallback", null, null);
        host(gatt, "addDiscoverableService", BluetoothGattService.class, service);
        host(gatt, "allowCharacteristicNotification", BluetoothGattCharacteristic.class, notifyCharacteristic);
        host(gatt, "setGattCallback", BluetoothGattCallback.class, new Link());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                newGatt.connect();
            }
        }, ANSWER_DELAY_MS);
    }

    private void onWritten(byte[] command) {
        if (command == null || command.length != 16) {
            return;
        }
        byte[] answer = new byte[16];
        if (command[0] == 0x06 && command[1] == 0x01) {
            token = new byte[4];
            random.nextBytes(token);
            answer[0] = 0x06;
            answer[1] = 0x02;
            answer[2] = 0x04;
            System.arraycopy(token, 0, answer, 3, 4);
        } else if (command[0] == 0x02 && command[1] == 0x01 && token != null
                && Arrays.equals(token, Arrays.copyOfRange(command, 4, 8))) {
            verified = true;
            answer[0] = 0x02;
            answer[1] = 0x02;
            answer[2] = 0x01;
            answer[3] = (byte) battery;
        } else {
            return;
        }
        final byte[] frame = encrypt(answer);
        final BluetoothGatt to = gatt;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (to == gatt && notifying) {
                    notifyCharacteristic.setValue(frame);
                    app.onCharacteristicChanged(to, notifyCharacteristic, frame);
                }
            }
        }, ANSWER_DELAY_MS);
    }

    private byte[] encrypt(byte[] block) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(block);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Flags, then the complete list of 128-bit service UUIDs (least significant byte first). */
    private static byte[] advertisement() {
        byte[] record = new byte[21];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = 17;
        record[4] = 0x07;
        long low = BleConstants.SERVICE_UUID.getLeastSignificantBits();
        long high = BleConstants.SERVICE_UUID.getMostSignificantBits();
        for (int i = 0; i < 8; i++) {
            record[5 + i] = (byte) (low >>> (8 * i));
            record[13 + i] = (byte) (high >>> (8 * i));
        }
        return record;
    }

    /** Sits between the host's GATT and the app's callback, so the lock sees what reaches it. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == android.bluetooth.BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                gatt = null;
                notifying = false;
                token = null;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            notifying = Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, descriptor.getValue());
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(g, characteristic, status);
            if (BleConstants.WRITE_UUID.equals(characteristic.getUuid())) {
                onWritten(characteristic.getValue());
            }
        }
    }

    private static Class<?> hostClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the lock needs Robolectric's Bluetooth to reach the app", e);
        }
    }

    /** Calls a method of the host's shadow of a framework object. */
    private static Object host(Object real, String method, Class<?> type, Object arg) {
        try {
            Object shadow = hostClass("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, real);
            return type == null ? shadow.getClass().getMethod(method).invoke(shadow)
                    : shadow.getClass().getMethod(method, type).invoke(shadow, arg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(method, e);
        }
    }
}
