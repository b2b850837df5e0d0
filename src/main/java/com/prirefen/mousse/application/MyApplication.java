/*
 * Holds application-wide references to the music and Bluetooth LE services; two ServiceConnections
 * fill these in asynchronously, and activities read them through the getters. onCreate resets the
 * BLE flag and launches the services. It then prepares the storage folders, opens the database,
 * and publishes a shared Toast and the screen density in MyConstant. Each service getter returns
 * null before its connection arrives and after it drops.
 */
package com.prirefen.mousse.application;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.prirefen.mousse.DBmanager.base.DaoCenter;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.bleServer.BluetoothLeService;
import com.prirefen.mousse.musicServer.Mp3Service;
import com.velrotro.dz.bt.manager.DZBluetoothService;
import com.velrotro.library.console.al.AlApplication;

import java.io.File;

/**
 * Starts and binds Mp3Service, binds BluetoothLeService, starts DZBluetoothService, creates the storage folders and opens
 * the database.
 */
public class MyApplication extends AlApplication {
    /**
     * Null until bound, after a disconnect, or when initialize() reports failure.
     */
    private BluetoothLeService mBluetoothLeService;
    private Mp3Service mp3Service;
    DaoCenter daoCenter;

    public Mp3Service getMp3Service() {
        return mp3Service;
    }

    public void setMp3Service(Mp3Service mp3Service) {
        this.mp3Service = mp3Service;
    }

    public BluetoothLeService getmBluetoothLeService() {
        return mBluetoothLeService;
    }

    public void setmBluetoothLeService(BluetoothLeService mBluetoothLeService) {
        this.mBluetoothLeService = mBluetoothLeService;
    }

    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            Log.e("bind", "bind");
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // A service that fails initialize() is discarded, so callers get null rather than an
            // uninitialised instance.
            if (!mBluetoothLeService.initialize()) {
                mBluetoothLeService = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };
    private final ServiceConnection mMp3ServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Mp3Service.LocalBinder binder = (Mp3Service.LocalBinder) service;
            mp3Service = binder.getService();
            mp3Service.setNote(getApplicationContext());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mp3Service = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        MyConstant.isBleConnect = false;
        Intent mp3ServerIntent = new Intent(this, Mp3Service.class);
        // Starting the service before binding keeps Mp3Service running even if this binding is
        // later released.
        startService(mp3ServerIntent);
        bindService(mp3ServerIntent, mMp3ServiceConnection, BIND_AUTO_CREATE);
        // BluetoothLeService is only bound, not started, so its lifetime follows this binding.
        bindService(new Intent(this, BluetoothLeService.class), mServiceConnection, BIND_AUTO_CREATE);
        Intent intent = new Intent(this, DZBluetoothService.class);
        startService(intent);
        File rootDir = new File(MyConstant.FILE_ROOT);
        // mkdir creates a single directory level and returns false instead of throwing when it
        // cannot, so startup continues either way.
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }
        File ssDir = new File(MyConstant.FILE_SCREENSHOT_DIR);
        if (!ssDir.exists()) {
            ssDir.mkdir();
        }
        File binDir = new File(MyConstant.FILE_BIN_DIR);
        if (!binDir.exists()) {
            binDir.mkdir();
        }
        daoCenter = DaoCenter.getInstance();
        // initDaoCenter runs with this context before open(), and both run once at application
        // start.
        daoCenter.initDaoCenter(this);
        daoCenter.open();
        MyConstant.toast = new Toast(this);
        // Density is the dp-to-pixel scale factor of the current display, kept in a static field
        // for use elsewhere.
        MyConstant.device_density = getResources().getDisplayMetrics().density;
    }
}
