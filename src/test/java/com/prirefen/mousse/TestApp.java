package com.prirefen.mousse;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.prirefen.mousse.application.MyApplication;
import com.prirefen.mousse.bleServer.BluetoothLeService;
import com.prirefen.mousse.musicServer.Mp3Service;

import org.robolectric.Robolectric;

/**
 * The host's part of the start: it hands the app's bound services their binders, as a phone
 * does, then runs the app's own onCreate.
 */
public class TestApp extends MyApplication {
    @Override
    public void onCreate() {
        hand(Mp3Service.class, Robolectric.setupService(Mp3Service.class).onBind(null));
        hand(BluetoothLeService.class, Robolectric.setupService(BluetoothLeService.class).onBind(null));
        super.onCreate();
    }

    private void hand(Class<?> service, IBinder binder) {
        ComponentName name = new ComponentName(this, service);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent(this, service), name, binder);
    }
}
