package com.prirefen.mousse.utils;

import android.util.Log;

/**
 * Watchdog thread that calls its callback once no Bluetooth response has been flagged for about 22
 * seconds. Each two-second round lowers overTime by 2 from 20, and if isBleCallBack is true after
 * the sleep the count goes back to 20. run clears the flag only at its start, and an interrupt
 * during sleep is only printed.
 */
public class BleOverTimeCheckThreadUtil extends Thread {

    BleCheckThreadCallBack bleCheckThreadCallBack;
    public boolean isBleCallBack;

    int overTime;

    public BleOverTimeCheckThreadUtil(BleCheckThreadCallBack bleCheckThreadCallBack) {
        this.bleCheckThreadCallBack = bleCheckThreadCallBack;
    }

    @Override
    public void run() {
        super.run();
        boolean threadCancle = false;
        isBleCallBack = false;
        overTime = 20;
        Log.d("蓝牙检测线程开始", "yes");
        while (!threadCancle) {
            Log.d("蓝牙检测线程开始", "" + overTime + ".");
            overTime = overTime - 2;
            try {
                sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (isBleCallBack) {
                overTime = 20;
            }
            // Without resets the count goes 18, 16, and so on; after the eleventh round it is -2,
            // the callback fires once and the loop ends.
            if (overTime < 0) {
                bleCheckThreadCallBack.callback();
                Log.d("蓝牙检测线程开始", "callback");
                threadCancle = true;
            }
        }
    }

    public interface BleCheckThreadCallBack {
        void callback();
    }

}
