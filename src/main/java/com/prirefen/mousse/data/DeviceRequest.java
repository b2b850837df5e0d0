/*
 * Builds the fixed-length byte frames this program sends over its device link, all from static
 * methods with no shared state. Each frame starts with SOI and ends with EOI, and the byte before
 * EOI is a 7-bit checksum over the bytes in between. setCommond wraps one of the H10_KEY codes
 * into a five-byte frame. The other four methods build eight-byte frames for the key-edit
 * commands, and the code enforces no order between them.
 */
package com.prirefen.mousse.data;

/**
 * 按摩椅底层通讯界面=帧头帧尾+控制指令
 *
 */
public class DeviceRequest {

    public static final int H10_KEY_NONE = 0x7F;

    /**
     * Key codes for setCommond. Only the number reaches the frame, so constants that share a value
     * produce identical frames.
     */
    public static final int H10_KEY_POWER_SWITCH = 0x01;
    public static final int H10_KEY_MENU = 0x02;
    /**
     * H10_KEY_HEAT_ON and H10_KEY_HEAT are both 0x27.
     */
    public static final int H10_KEY_HEAT_ON = 0x27;
    public static final int H10_KEY_HEAT = 0x27;
    public static final int H10_KEY_LOCATE_PART = 0x28;
    public static final int H10_KEY_LOCATE_POINT = 0x29;
    public static final int H10_KEY_LOCATE_FULL = 0x2A;
    public static final int H10_KEY_MUSIC = 0x26;
    public static final int H10_KEY_MANUAL = 0x25; //手动模式
    public static final int H10_KEY_WAVELET = 0x24;
    public static final int H10_KEY_SOFT_KNOCK = 0x23;
    public static final int H10_KEY_PRESS = 0x22;
    public static final int H10_KEY_KNOCK = 0x21;
    public static final int H10_KEY_KNEAD = 0x20;

    public static final int H10_KEY_WIDTH_MIN = 0x2B;
    public static final int H10_KEY_WIDTH_MED = 0x2C;//宽度
    public static final int H10_KEY_WIDTH_MAX = 0x2D;
    public static final int H10_KEY_WIDTH_INCREASE = 0x90;
    public static final int H10_KEY_WIDTH_DECREASE = 0x91;

    public static final int H10_KEY_SPEED_1 = 0x2E;
    public static final int H10_KEY_SPEED_2= 0x2F;
    public static final int H10_KEY_SPEED_3= 0x30;
    public static final int H10_KEY_SPEED_4 = 0x31;//速度
    public static final int H10_KEY_SPEED_5 = 0x32;
    public static final int H10_KEY_SPEED_6 = 0x33;
    /**
     * 0x39 is also H10_KEY_3DMODE_1 below.
     */
    public static final int H10_KEY_SPEED_DECREASE = 0x39;

    public static final int H10_KEY_3DMODE_1 = 0x39;
    public static final int H10_KEY_3DMODE_2= 0x3A;
    public static final int H10_KEY_3DMODE_3= 0x3B;
    public static final int H10_KEY_3DMODE = 0x3D;//3D模式
    public static final int H10_KEY_3D_STRENGTH = 0x57;//3D模式强度
    public static final int H10_KEY_3DSPEED_1= 0x58;
    public static final int H10_KEY_3DSPEED_2 = 0x59;
    public static final int H10_KEY_3DSPEED_3 = 0x5A;
    public static final int H10_KEY_3DSPEED_4 = 0x5B;
    public static final int H10_KEY_3DSPEED_5= 0x5C;//3D速度

    public static final int H10_KEY_AIRBAG_LEG = 0x40;
    public static final int H10_KEY_AIRBAG_ARM = 0x41;
    public static final int H10_KEY_AIRBAG_WAIST = 0x42;
    public static final int H10_KEY_AIRBAG_BUTTOCKS = 0x43;
    public static final int H10_KEY_AIRBAG_AUTO = 0x44;
    public static final int H10_KEY_AIRBAG_STRENGTH_1 = 0x45;
    public static final int H10_KEY_AIRBAG_STRENGTH_2 = 0x46;
    public static final int H10_KEY_AIRBAG_STRENGTH_3 = 0x47;
    public static final int H10_KEY_AIRBAG_STRENGTH_4 = 0x48;
    public static final int H10_KEY_AIRBAG_STRENGTH_5 = 0x49;
    public static final int H10_KEY_AIRBAG_STRENGTH_OFF = 0x4A;//气袋强度及自动

    /**
     * 0x14 and 0x15 each appear under three names here and below, including H10_KEY_CHAIR_AUTO_4
     * and H10_KEY_CHAIR_AUTO_5.
     */
    public static final int H10_KEY_NECK_SHOULDER_AUTO = 0x14;
    public static final int H10_KEY_BACK_WAIST_AUTO = 0x15;//腰
    public static final int H10_KEY_CHAIR_UP_BACK = 0x14;//椅背向上
    public static final int H10_KEY_CHAIR_DOWN_BACK = 0x15;//椅背向下
    /**
     * These reuse the values of H10_KEY_AIRBAG_STRENGTH_1, _3 and _5 above.
     */
    public static final int H10_KEY_AIRBAG_STRENGTH_WEAK = 0x45;//气袋强度 轻 中 强 关
    public static final int H10_KEY_AIRBAG_STRENGTH_MIDDLE = 0x47;//气袋强度 轻 中 强 关
    public static final int H10_KEY_AIRBAG_STRENGTH_STRONG = 0x49;//气袋强度 轻 中 强 关
    public static final int H10_KEY_BACK_LIGHT_SLOW= 0x55;//点背光 轻 中 强 关
    public static final int H10_KEY_BACK_LIGHT_MED= 0x56;//点背光 轻 中 强 关
    /**
     * 0x57 is also H10_KEY_3D_STRENGTH.
     */
    public static final int H10_KEY_BACK_LIGHT_HIGH= 0x57;//点背光 轻 中 强 关
    public static final int H10_KEY_RESET = 0x7E;//复位
    public static final int H10_KEY_MUSIC_LAST = 0x7A;//音乐 上一首
    public static final int H10_KEY_MUSIC_NEXT = 0x7B;//音乐 下一首
    public static final int H10_KEY_MUSIC_ADD= 0x7C;//音乐 增加
    public static final int H10_KEY_MUSIC_MINUS = 0x7D;//音乐 减小
    public static final int H10_KEY_OZON_SWITCH = 0x38;//臭氧消毒


    /**
     * Same value as H10_KEY_NETCLOUD.
     */
    public static final int H10_KEY_ZERO_START= 0x70;
    public static final int H10_KEY_NETCLOUD = 0x70;//云端
    public static final int H10_KEY_1 = 0x71;
    public static final int H10_KEY_2 = 0x72;
    public static final int H10_KEY_3 = 0x73;
    public static final int H10_KEY_4 = 0x74;

    public static final int H10_KEY_BLUETOOTH_POWER_SWITCH = 0x53;//蓝牙开关
    public static final int H10_KEY_WHEEL_SPEED_SLOW = 0x34;// 乐康滚轮速度
    public static final int H10_KEY_WHEEL_SPEED_MED = 0x35;
    public static final int H10_KEY_WHEEL_SPEED_FAST= 0x36;
    public static final int H10_KEY_WHEEL_SPEED_OFF= 0x37;
    public static final int H10_KEY_LEGPAD_UP_START = 0x68;
    public static final int H10_KEY_LEGPAD_UP_STOP = 0x69;
    public static final int H10_KEY_LEGPAD_DOWN_START = 0x6A;
    public static final int H10_KEY_LEGPAD_DOWN_STOP = 0x6B;
    public static final int H10_KEY_LEGPAD_EXTEND_START = 0x6C;
    public static final int H10_KEY_LEGPAD_EXTEND_STOP = 0x6D;
    public static final int H10_KEY_LEGPAD_CONTRACT_START = 0x6E;
    public static final int H10_KEY_LEGPAD_CONTRACT_STOP = 0x6F;
    public static final int H10_KEY_WALK_UP_START = 0x60;
    public static final int H10_KEY_WALK_UP_STOP = 0x61;
    public static final int H10_KEY_WALK_DOWN_START = 0x62;
    public static final int H10_KEY_WALK_DOWN_STOP = 0x63;
    public static final int H10_KEY_BACKPAD_UP_START = 0x64;
    public static final int H10_KEY_BACKPAD_UP_STOP = 0x65;
    public static final int H10_KEY_BACKPAD_DOWN_START = 0x66;
    public static final int H10_KEY_BACKPAD_DOWN_STOP = 0x67;

    public static final int H10_KEY_WORK_TIME_10MIN = 0x50;
    public static final int H10_KEY_WORK_TIME_20MIN = 0x51;
    public static final int H10_KEY_WORK_TIME_30MIN = 0x52;
    public static final int H10_KEY_CHAIR_AUTO_0 = 0x10;
    public static final int H10_KEY_CHAIR_AUTO_1 = 0x11;
    public static final int H10_KEY_CHAIR_AUTO_2 = 0x12;
    public static final int H10_KEY_CHAIR_AUTO_3 = 0x13;
    public static final int H10_KEY_CHAIR_AUTO_4 = 0x14;
    public static final int H10_KEY_CHAIR_AUTO_5 = 0x15;

    /**
     * Framing bytes that open and close every frame built in this class.
     */
    public static final int SOI = 0xF0;
    public static final int EOI = 0xF1;
    public static final int CONTROL_CODE = 0x82;//控制主板

    /**
     * Returns a new five-byte frame: SOI, 0x83, key, checksum, EOI. Each call allocates its own
     * array, so callers may keep or change it.
     */
    public static byte[] setCommond(int key) {
        byte[] command = new byte[]{
                (byte) SOI,
                (byte) 0x83,
                (byte) 0x00,
                (byte) 0x00,
                (byte) EOI};
        // The cast keeps only the low eight bits of key, so 0x90 is stored as the signed byte -112
        // but sent as 0x90.
        command[2] = (byte) key;
        // The bytes are signed, so 0x83 adds as -125. That shifts the sum only by a multiple of
        // 256, which leaves the low seven bits unchanged.
        int sum = command[1] + command[2];
        byte sumHighBit = (byte) (sum & 0x7f);
        // The checksum makes bytes 1 to 3 add up to 0x7F in their low seven bits. For key 0x01 the
        // sum is -124, its low seven bits are 0x04, and this gives 0x7B, so 0x83+0x01+0x7B = 0xFF.
        command[3] = (byte) (~sumHighBit & 0x7f);
        return command;
    }
    /*  允许编辑钥匙开机按键 */
    public static byte[] startEditMode() {
        // The checksum is fixed here. 0xA5+0x10 = 0xB5, whose low seven bits 0x35 invert to 0x4A,
        // so it follows the same rule as setCommond.
        byte[] commond = new byte[]{
                (byte) SOI,
                (byte) 0xA5,
                (byte) 0x10,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x4A,
                (byte) EOI};
        return commond;
    }
    /*  不允许编辑钥匙开机按键 */
    public static byte[] endEditMode() {
        // The same rule over 0xA5+0x11 = 0xB6 gives 0x36, which inverts to 0x49.
        byte[] commond = new byte[]{
                (byte) SOI,
                (byte) 0xA5,
                (byte) 0x11,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x49,
                (byte) EOI};
        return commond;
    }
    /*  写入钥匙开机按键 */
    public static byte[] installMassage(int massage) {
        // The 0x4A in byte 6 is only a placeholder; it is recomputed below once the massage bytes
        // are set.
        byte[] commond = new byte[]{
                (byte) SOI,
                (byte) 0xA5,
                (byte) 0x10,
                (byte) 0x01,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x4A,
                (byte) EOI };
        // The low eight bits of massage go into both bytes 4 and 5, and each copy counts in the
        // checksum.
        commond[4] = (byte) massage;
        commond[5] = (byte) massage;
        int sum = commond[1] + commond[2] + commond[3] + commond[4] + commond[5];
        byte sumHighBit = (byte) (sum & 0x7f);
        // For massage 0x10 the sum is 0xA5+0x10+0x01+0x10+0x10 = 0xD6. Its low seven bits are
        // 0x56, giving checksum 0x29.
        commond[6] = (byte) (~sumHighBit & 0x7f);
        return commond;
    }
    /*  清除钥匙开机按键 */
    public static byte[] deleteMassage(int massage) {
        // Same layout as installMassage except that byte 3 is 0x02, so for the same massage the
        // checksum comes out one lower.
        byte[] commond = new byte[]{
                (byte) SOI,
                (byte) 0xA5,
                (byte) 0x10,
                (byte) 0x02,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x4A,
                (byte) EOI };
        commond[4] = (byte) massage;
        commond[5] = (byte) massage;
        int sum = commond[1] + commond[2] + commond[3] + commond[4] + commond[5];
        byte sumHighBit = (byte) (sum & 0x7f);
        // For massage 0x10 the sum is 0xD7. Its low seven bits are 0x57, giving checksum 0x28.
        commond[6] = (byte) (~sumHighBit & 0x7f);
        return commond;
    }
}
