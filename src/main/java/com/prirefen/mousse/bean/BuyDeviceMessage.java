/*
 * Plain holder for a device's BLE identifier, name and explanation text, plus the integer id of
 * its local device record. Each field is set and read only through its accessor pair with no
 * checks, so null strings and a zero id pass through unchanged.
 */
package com.prirefen.mousse.bean;

public class BuyDeviceMessage {
    private String DeviceBleID;
    private String DeviceName;
    private String DeviceExplain;
    private int deviceIdInLocal;// 本地device表id

    public int getDeviceIdInLocal() {
        return deviceIdInLocal;
    }

    public void setDeviceIdInLocal(int deviceIdInLocal) {
        this.deviceIdInLocal = deviceIdInLocal;
    }

    public String getDeviceBleID() {
        return DeviceBleID;
    }

    public void setDeviceBleID(String deviceBleID) {
        DeviceBleID = deviceBleID;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getDeviceExplain() {
        return DeviceExplain;
    }

    public void setDeviceExplain(String deviceExplain) {
        DeviceExplain = deviceExplain;
    }

}
