/*
 * Runs the Bluetooth LE unlock and lock exchange with one bike lock in the background.
 * onStartCommand loads the saved MAC address and comma-separated key bytes, initializes the shared
 * BleServiceManager, and posts MSG_START_SCAN to the handler. The handler scans for the lock's
 * service UUID in 5 s windows and retries up to twice more before aborting. The scan callback
 * connects when the MAC matches; GATT broadcasts then make the handler write a token request, and
 * handleRealData decrypts each reply and queues the next command by its leading bytes. Every step
 * shares the fields below and runs in order on the handler's queue.
 */
package com.zaltetia.bike.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.wwah.common.Logger;
import cn.wwah.common.PrefsHelper;

import com.zaltetia.bike.activity.scan.UnlockActivity;
import com.zaltetia.bike.ble.util.BleConnectionManager;
import com.zaltetia.bike.ble.util.BleConstants;
import com.zaltetia.bike.util.BikePrefs;

import java.util.UUID;

/**
 * ================================
 * 描述：蓝牙操作服务类
 * 先开启蓝牙，然后扫描设备，扫描到之后连接设备，在服务发现的广播中获取token
 * ================================
 */
public class BLEService extends Service {
    /**
     * Bound compared with scanRetryCount before each counted rescan: with 2, a lock that never
     * appears gets three scans (count 0, 1, 2) before MSG_SCAN_ABORT.
     */
    private final int maxScanRetries = 2;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Address from preferences that onLeScan compares against each scanned device with
     * String.equals, so the comparison is case-sensitive.
     */
    private String macAddress;
    /**
     * Parsed from the stored comma-separated key only when both key and pass are non-empty;
     * otherwise it keeps its previous value, null on the first start, when handleRealData
     * decrypts.
     */
    private byte[] cipherKey;
    private byte[] cipherIv;

    private boolean bleInitialized = false;
    /**
     * Set by a successful connect in onLeScan and cleared on GATT disconnect; the scan timeout
     * reads it to decide whether to rescan.
     */
    private boolean deviceConnected = false;
    public static final int INIT_TIMEOUT_MS = 10000;
    public static final int SCAN_PERIOD_MS = 5000;

    /**
     * Message codes handled in handleMessage; most are posted with a delay so the steps of the
     * exchange are spaced apart.
     */
    private static final int MSG_GET_TOKEN = 0x1000;
    private static final int MSG_VERIFY_TOKEN = 0x1001;
    private static final int MSG_SEND_UNLOCK_CMD = 0x1002;
    private static final int MSG_RETRY_INIT = 0x1003;
    private static final int MSG_START_SCAN = 0x1004;
    private static final int MSG_SEND_STOP_CMD = 0x1005;
    private static final int MSG_SEND_LOCK_CMD = 0x1006;
    private static final int MSG_SCAN_ABORT = 0x1007;

    /**
     * Written unchanged once GATT services are discovered; its reply is recognised by the 0602
     * prefix in handleRealData.
     */
    byte tokenRequest[] = {0x06, 0x01, 0x01, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00};
    /**
     * Four bytes copied from the token reply (decrypted positions 3 to 6) and placed at positions
     * 4 to 7 of the verify command.
     */
    private byte[] tokenPayload = new byte[4];
    byte unlockCommand[] = null;
    /**
     * Set only by the unlock broadcast; MSG_SEND_UNLOCK_CMD keeps reposting itself every second
     * until it is true.
     */
    private boolean unlockRequested = false;

    /**
     * Counts rescans started after an empty or failed scan; the disconnect path rescans without
     * raising it.
     */
    private int scanRetryCount = 0;

    public BLEService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; they reach this service through startService
        // and broadcasts.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("BLEService", "=============================BLE service onCreate.");

        // Registered with a broadcast permission, so only senders holding it reach this receiver;
        // onDestroy unregisters it.
        registerReceiver(gattReceiver, BleConstants.makeGattUpdateIntentFilter(), UnlockActivity.BROADCAST_PERMISSION, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("BLEService", "=============================BLE service onStartCommand.");

        // Read on every start command, so a bike changed in preferences takes effect at the next
        // start.
        macAddress = BikePrefs.getMac(this);
        String key = BikePrefs.getKey(this);
        String pass = BikePrefs.getPass(this);
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(pass)) {
            cipherKey = BleConnectionManager.commaStringToBytes(key);
            cipherIv = BleConnectionManager.commaStringToBytes(pass);
        }

        // On failure the first retry waits 2000 ms; MSG_RETRY_INIT then retries every 500 ms with
        // no count, and only a successful init leads to scanning.
        bleInitialized = BleServiceManager.getInstance().init(this);
        if (bleInitialized) {
            Logger.log("BLEService", "=============================BLE init success.");
            bluetoothAdapter = BleServiceManager.getInstance().getBluetoothAdapter();
            Logger.log("BLEService", "==getBluetoothAdapter()是否为null===" + (bluetoothAdapter == null));

            // Scanning starts from the handler rather than inline, so the scan, its timeout and
            // the retries all run from the same queue.
            handler.sendEmptyMessage(MSG_START_SCAN);

        } else {
            Logger.logTagged("BLEService", "=============================BLE init failed. Delay 2s to try again.");
            handler.sendEmptyMessageDelayed(MSG_RETRY_INIT, 2000);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("BLEService", "=============================BLE service onDestroy.");

        // Nulling the field after unregistering keeps a second onDestroy from unregistering it
        // again.
        if (gattReceiver != null) {
            unregisterReceiver(gattReceiver);
            gattReceiver = null;
        }

        BleServiceManager.getInstance().disconnect();
        BleServiceManager.getInstance().close();

        // Drops pending scans, retries, token steps and the scan timeout Runnable so none of them
        // runs after the connection is closed.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * 广播接收器
     */
    private BroadcastReceiver gattReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.nokelock..ACTION_GATT_CONNECTED":
                    Logger.log("BLEService.BroadcastReceiver", "");
                    break;
                case "com.nokelock..ACTION_GATT_DISCONNECTED":
                    // The rescan below retries or aborts only while no device counts as connected.
                    deviceConnected = false;
                    // For example, with scanRetryCount at 2 a disconnect aborts at once; below 2
                    // it rescans after 500 ms.
                    if (scanRetryCount < maxScanRetries) {
                        handler.sendEmptyMessageDelayed(MSG_START_SCAN, 500);
                    } else {
                        handler.sendEmptyMessage(MSG_SCAN_ABORT);
                    }
                    Logger.log("BLEService.BroadcastReceiver", "");
                    break;
                // 设备的服务已经注册好了,可以进行读写操作
                case "com.nokelock..ACTION_GATT_SERVICES_DISCOVERED":
                    Logger.log("BLEService.BroadcastReceiver", "");
                    // The token request is written from the handler 300 ms after discovery, not
                    // from the receiver itself.
                    handler.sendEmptyMessageDelayed(MSG_GET_TOKEN, 300); //获取token
                    break;
                case "com.nokelock..ACTION_BLE_REAL_DATA":
                    Logger.log("BLEService.BroadcastReceiver", "");
                    // Replies arrive as a hex string in the data extra; handleRealData parses and
                    // routes them.
                    handleRealData(intent.getStringExtra("data"));
                    break;
                case "com.zaltetia.bike.ACTION_UNLOCK_BIKE":
                    Logger.log("BLEService.BroadcastReceiver", "");
                    // Only sets the flag; a polling MSG_SEND_UNLOCK_CMD picks it up within a
                    // second.
                    unlockRequested = true;
                    break;
            }
        }
    };

    /**
     * 扫描监听器
     */
    private BluetoothAdapter.LeScanCallback leScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    Logger.log("BLEService", "=============================LeScanCallback onLeScan. mac: " + device.getAddress() +
                            ", rssi: " + rssi);
                    // Only the saved lock is connected; other devices advertising the same service
                    // UUID are logged and ignored.
                    if (macAddress.equals(device.getAddress())) {
                        Logger.log("BLEService", "=============================mac matched. start to connect.");

                        // deviceConnected takes connect's return value, so a failed attempt leaves
                        // the scan running and the timeout decides on a rescan.
                        deviceConnected = BleServiceManager.getInstance().connect(macAddress);

                        if (deviceConnected) {
                            Logger.log("BLEService", "=============================connect success. stop scan.");

                            // Passing this stops the same callback instance that startLeScan
                            // registered.
                            bluetoothAdapter.stopLeScan(this);
                        }
                    }
                }
            };

    /**
     * 消息、延迟消息处理者
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_SCAN:
                    Logger.logLine(scanRetryCount + "");

                    // The UUID filter limits callbacks to devices advertising
                    // BleConstants.SERVICE_UUID.
                    boolean result = bluetoothAdapter.startLeScan(new UUID[]{BleConstants.SERVICE_UUID}, leScanCallback);

                    Logger.log("BLEService", "=============================BLE bluetoothAdapter start scan: " + result);

                    if (result) {
                        Logger.log("BLEService", "=============================BLE bluetoothAdapter start scan success.");

                        // Each successful scan start schedules its own stop after SCAN_PERIOD_MS
                        // (5000 ms); with no connection by then it rescans 500 ms later, or aborts
                        // once the bound is reached.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.log("BLEService", "=============================BLE mHandler stop bluetoothAdapter scan after "
                                        + SCAN_PERIOD_MS + " ms");

                                // Runs even after a connection, when onLeScan has already stopped
                                // the same callback.
                                bluetoothAdapter.stopLeScan(leScanCallback);

                                if (!deviceConnected) {
                                    if (scanRetryCount < maxScanRetries) {
                                        handler.sendEmptyMessageDelayed(MSG_START_SCAN, 500);
                                        // The count rises after posting, so successive checks see
                                        // 0 then 1, and the third empty scan finds 2 and aborts.
                                        scanRetryCount++;
                                    } else {
                                        handler.sendEmptyMessage(MSG_SCAN_ABORT);
                                    }
                                }

                            }
                        }, SCAN_PERIOD_MS);

                    } else {
                        Logger.log("BLEService", "=============================BLE bluetoothAdapter start scan failed. Try again after 500ms");
                        // Counted as the scans that find nothing are, so a scan that never starts
                        // ends in the abort too.
                        if (scanRetryCount < maxScanRetries) {
                            handler.sendEmptyMessageDelayed(MSG_START_SCAN, 500);
                            scanRetryCount++;
                        } else {
                            handler.sendEmptyMessage(MSG_SCAN_ABORT);
                        }

                    }

                    break;

                case MSG_RETRY_INIT:
                    // BLEService.this is needed because this here refers to the Handler.
                    bleInitialized = BleServiceManager.getInstance().init(BLEService.this);
                    if (bleInitialized) {
                        Logger.logTagged("BLEService", "=============================BLE init success after delayed.");
                        bluetoothAdapter = BleServiceManager.getInstance().getBluetoothAdapter();
                        // The adapter is fetched before scanning because MSG_START_SCAN
                        // dereferences it.
                        sendEmptyMessageDelayed(MSG_START_SCAN, 500);
                    } else {
                        sendEmptyMessageDelayed(MSG_RETRY_INIT, 500);
                    }
                    break;

                case MSG_GET_TOKEN:
                    Logger.log("mHandler", "================获取token");

                    // The reply comes back through ACTION_BLE_REAL_DATA and is matched in
                    // handleRealData.
                    BleServiceManager.getInstance().writeData(tokenRequest);
                    break;
                case MSG_VERIFY_TOKEN:
                    Logger.log("mHandler", "");

                    // Built from tokenPayload at send time, so handleRealData must have filled it
                    // first; its 1000 ms delay orders the two steps.
                    byte[] verifyTokenCommand = new byte[]{0x02, 0x01, 0x01, 0x01, tokenPayload[0], tokenPayload[1],
                            tokenPayload[2], tokenPayload[3], 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

                    BleServiceManager.getInstance().writeData(verifyTokenCommand);
                    break;
                case MSG_SEND_UNLOCK_CMD:
                    Logger.log("mHandler", "");

                    // Polls once a second until the unlock broadcast sets unlockRequested; only
                    // removeCallbacksAndMessages ends the poll otherwise.
                    if (unlockRequested) {
                        Logger.log("mHandler", "");

                        unlockCommand = new byte[]{};
                        BleServiceManager.getInstance().writeData(unlockCommand);
                    } else {
                        Logger.log("mHandler", "");

                        handler.sendEmptyMessageDelayed(MSG_SEND_UNLOCK_CMD, 1000);
                    }
                    break;

                case MSG_SEND_STOP_CMD:
                    unlockCommand = new byte[]{};
                    BleServiceManager.getInstance().writeData(unlockCommand);
                    break;

                case MSG_SEND_LOCK_CMD:

                    unlockCommand = new byte[]{};
                    BleServiceManager.getInstance().writeData(unlockCommand);

                    break;
                case MSG_SCAN_ABORT:
                    //开锁失败，停止搜索蓝牙并关闭自己
                    handler.removeCallbacksAndMessages(null);
                    bluetoothAdapter.stopLeScan(leScanCallback);
                    BleServiceManager.getInstance().disconnect();
                    BleServiceManager.getInstance().close();

                    // Listeners learn of the failure only through this broadcast, sent before the
                    // service stops itself.
                    Intent unlockFailIntent = new Intent("com.zaltetia.bike.ACTION_UNLOCK_BIKE_FAILED");
                    sendBroadcast(unlockFailIntent);
                    stopSelf();
                    break;
            }
        }
    };

    /**
     * 处理接收到的实时数据
     */
    private void handleRealData(String value) {
        // Input is a hex string; anything that does not parse to at least 16 bytes is logged and
        // dropped.
        byte[] data = BleConnectionManager.hexStringToBytes(value);
        if (data == null || data.length < 16) {
            Logger.log("BLEService" , "value length invalid");
            return;
        }
        // Only the first 16 bytes are decrypted, with cipherKey; any further bytes are ignored.
        byte[] encrypted = new byte[16];
        System.arraycopy(data, 0, encrypted, 0, 16);
        byte[] decrypted = BleServiceManager.decrypt(encrypted, cipherKey);
        String decryptedHex = BleConnectionManager.bytesToHexString(decrypted);
        // Upper-casing makes the prefix checks below match whatever letter case the hex converter
        // produces.
        decryptedHex = decryptedHex.toUpperCase();
        Logger.log("BLEService" , "value:" + decryptedHex);
        // Branches are chosen by the leading decrypted bytes as upper-case hex, tested in this
        // order; the first match wins.
        if (decryptedHex.startsWith("0602")) {
            Logger.log("BLEService" , "=================token  返回");
            // Checks the bytes themselves before reading positions 3 to 6.
            if (decrypted != null && decrypted.length == 16 && decrypted[0] == 0x06 && decrypted[1] == 0x02) {
                tokenPayload[0] = decrypted[3];
                tokenPayload[1] = decrypted[4];
                tokenPayload[2] = decrypted[5];
                tokenPayload[3] = decrypted[6];

                // Verify goes out one second later from the handler, after tokenPayload is filled.
                handler.sendEmptyMessageDelayed(MSG_VERIFY_TOKEN, 1000);
            }
        } else if (decryptedHex.startsWith("0202")) {
            if (decryptedHex.startsWith("")) {
                Logger.log("BLEService" , "");
            } else {
                // Characters 6 and 7 of the hex string are the fourth decrypted byte, read in base
                // 16; for example "0202015A..." gives 0x5A, saved as "90".
                int electricity = Integer.parseInt(decryptedHex.substring(6, 8), 16);
                BikePrefs.saveElectricity(this , String.valueOf(electricity));
                Logger.log("BLEService" , "===============获取电量成功: " + electricity);

                // The stored BLE state picks the next command: when isBleActive is true the stop
                // command is sent, otherwise the unlock poll starts.
                if (BikePrefs.isBleActive(this)) { //骑行结束
                    Logger.log("BLEService" , "");
                    handler.sendEmptyMessage(MSG_SEND_STOP_CMD);
                } else { //骑行开始，发送开锁指令
                    handler.sendEmptyMessage(MSG_SEND_UNLOCK_CMD);
                }
            }
        } else if (decryptedHex.startsWith("0502")) {
            if (decryptedHex.startsWith("")) {
                Logger.log("BLEService" , "");
            } else {
                Logger.log("BLEService" , "================开锁成功，上传信息");
                // The upload itself is left to whoever receives this broadcast.
                Intent intent = new Intent("com.zaltetia.bike.ACTION_UPLOAD_UNLOCK");
                sendBroadcast(intent);
            }
        } else if (decryptedHex.startsWith("")) {
            // Cancels an abort already queued so it cannot tear down the connection while this
            // reply is handled.
            handler.removeMessages(MSG_SCAN_ABORT);
            if (decryptedHex.startsWith("")) {
                Logger.log("BLEService" , "");
                // Disconnect and stopping the location service happen only while an order number
                // exists and the riding flag is set, and stopping MyLocationService lets its
                // onDestroy save the last point and start the upload; stopSelf runs in either
                // case.
                if (!TextUtils.isEmpty(BikePrefs.getOrderNo(this)) && PrefsHelper.getInstance(this).getBoolean(MyLocationService.RIDING_KEY, false)) {

                    BleServiceManager.getInstance().disconnect();
                    BleServiceManager.getInstance().close();

                    stopService(new Intent(this, MyLocationService.class));
                }
                stopSelf();
            } else {
                Logger.log("BLEService" , "");
            }
        } else if (decryptedHex.startsWith("")) {
            if (decryptedHex.startsWith("")) {
                Logger.log("BLEService" , "");
            } else {
                Logger.log("BLEService" , "");
            }

        } else if (decryptedHex.startsWith("0508")) {
            if (decryptedHex.startsWith("")) {
                Logger.log("BLEService" , "");
            } else {
                Logger.log("BLEService" , "================上锁成功，上传信息");
                // The connection is closed first; stopping MyLocationService then triggers its
                // end-of-ride save and upload before this service stops.
                BleServiceManager.getInstance().disconnect();
                BleServiceManager.getInstance().close();

                stopService(new Intent(this , MyLocationService.class));
                stopSelf();
            }
        }

    }
}
