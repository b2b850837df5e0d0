/*
 * Pins the exact bytes the app sends to the chair: 5-byte key frames from ClsUnit.getData and
 * DeviceRequest.setCommond, and 8-byte edit frames from DeviceRequest.
 */
package com.prirefen.mousse.data;

import static org.junit.Assert.assertArrayEquals;

import com.prirefen.mousse.bean.ClsUnit;

import org.junit.Test;

public class KeyFrameTest {
    /**
     * Casting lets the expected frames be written as unsigned values such as 0xF0.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void keyFramesCarryTheSevenBitChecksum() {
        // Check = ~(0x83 + key) & 0x7F: key 1 gives ~0x84 & 0x7F = 0x7B, and key 0x60 gives ~0xE3
        // & 0x7F = 0x1C.
        assertArrayEquals(bytes(0xF0, 0x83, 0x01, 0x7B, 0xF1), new ClsUnit().getData((byte) 1));
        assertArrayEquals(bytes(0xF0, 0x83, 0x60, 0x1C, 0xF1), DeviceRequest.setCommond(0x60));
        // Keys at or above 0x80 (the DIY program byte) keep the same rule.
        assertArrayEquals(bytes(0xF0, 0x83, 0xAD, 0x4F, 0xF1), DeviceRequest.setCommond(173));
        assertArrayEquals(new ClsUnit().getData((byte) 173), DeviceRequest.setCommond(173));
    }

    @Test
    public void editFramesCarryTheirChecksums() {
        // The check covers bytes 1 to 5: A5 + 11 = B6, and ~B6 & 7F = 49; for install 2 the sum BA
        // gives 45; for delete 3, BD gives 42.
        assertArrayEquals(bytes(0xF0, 0xA5, 0x11, 0x00, 0x00, 0x00, 0x49, 0xF1), DeviceRequest.endEditMode());
        assertArrayEquals(bytes(0xF0, 0xA5, 0x10, 0x01, 0x02, 0x02, 0x45, 0xF1), DeviceRequest.installMassage(2));
        assertArrayEquals(bytes(0xF0, 0xA5, 0x10, 0x02, 0x03, 0x03, 0x42, 0xF1), DeviceRequest.deleteMassage(3));
    }
}
