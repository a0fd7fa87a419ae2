/*
 * The Application object, reachable through a static getter once onCreate has run. It holds a
 * lazily opened greenDAO session and the last known location, which is shared between threads.
 */
package com.zaltetia.bike;

import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Location;

import com.zaltetia.bike.entity.DaoMaster;
import com.zaltetia.bike.entity.DaoSession;

public class MyApp extends Application {

    private static MyApp instance;

    private DaoSession daoSession;

    /**
     * The last known position, written by the map screen and the location service and read when
     * the unlock and lock reports are built.
     */
    private volatile Location location;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null before the application has been created.
        instance = this;
    }

    public static MyApp getInstance() {
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        // Opened on first use under the instance lock, so all callers share one session. The first
        // caller opens the database on its own thread.
        if (daoSession == null) {
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // rises, so stored rows are lost on such an upgrade.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "simple-db", null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    /**
     * The field is volatile, so a location written on one thread is visible to readers on another
     * without locking. It is null until first set.
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    /** The installed version code, which the update check sends and compares with the server's. */
    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
