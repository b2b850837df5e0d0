/*
 * Checks the chair link's framing and decoding: DemoProtocolAdapter cutting raw reads into 23-byte
 * status frames that start with D5, DeviceResponse.setValue filling BluetoothTransfer's static
 * fields, and XProtocolConvert splitting a value into bytes. status() builds frames in the layout
 * the chair sends.
 */
package com.prirefen.mousse.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.activity.BluetoothTransfer;
import com.velrotro.library.console.demo.DemoProtocolAdapter;
import com.velrotro.library.console.protocol.XProtocolConvert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChairProtocolTest {
    /**
     * Builds a 23-byte frame: D5, then the given bytes from index 1, with the rest zero; more than
     * 22 values overflow the array.
     */
    private static byte[] status(int... bytes) {
        byte[] frame = new byte[23];
        frame[0] = (byte) 0xD5;
        for (int i = 0; i < bytes.length; i++) {
            frame[i + 1] = (byte) bytes[i];
        }
        return frame;
    }

    @Test
    public void readsAreCutIntoWholeStatusFrames() {
        DemoProtocolAdapter adapter = new DemoProtocolAdapter();
        // Bytes 0D 5A hold "d5" across a byte boundary; it must not cut the frame.
        byte[] first = status(0x0D, 0x5A, 0x01);
        byte[] second = status(0x02);
        byte[] both = new byte[46];
        System.arraycopy(first, 0, both, 0, 23);
        System.arraycopy(second, 0, both, 23, 23);
        // Two frames back to back must come out as two, with the first frame's 0x5A still at index
        // 2.
        ArrayList<byte[]> frames = adapter.doReceiveDataSplit(both);
        assertEquals(2, frames.size());
        assertEquals(0x5A, frames.get(0)[2]);

        // A frame split over two reads comes out whole once its end arrives.
        byte[] head = new byte[10];
        byte[] tail = new byte[13];
        System.arraycopy(first, 0, head, 0, 10);
        System.arraycopy(first, 10, tail, 0, 13);
        // The same adapter holds the 10-byte head and returns nothing until the 13-byte tail
        // completes 23 bytes, so it must be reused across reads.
        assertEquals(0, adapter.doReceiveDataSplit(head).size());
        assertEquals(1, adapter.doReceiveDataSplit(tail).size());
    }

    @Test
    public void aStatusFrameSetsTheStatusTheScreensRead() {
        // Cleared first so the last assertion shows setValue itself set it.
        MyConstant.isDataCorrect = false;
        // running (state 3), program 2, manual sub-mode 5, heat, 400 s left, locate 2,
        // zero gravity, timer 3, airbag shoulder (4), walk position 7, shoulder adjusting.
        new DeviceResponse().setValue(status(0x40 | 5 << 3, 0x40, 0, 0x03 | 2 << 5, 0x10, 0, 3, 7, 0x20, 0x40, 0,
                3 | 4 << 2, 2 << 2));
        // Worked bytes: byte 1 is 0x40 | 5<<3 = 0x68, giving non-standby and sub-mode 5; bytes 4
        // and 5 are 0x43 and 0x10, so seconds = 3*128 + 16 = 400 and locate = 2 from bits 5-6;
        // byte 12, 3 | 4<<2, gives timer 3 and airbag 4.
        assertEquals(3, BluetoothTransfer.nChairRunState);
        assertEquals(2, BluetoothTransfer.nBackSubRunMode);
        assertEquals(5, BluetoothTransfer.nMaunalSubMode);
        assertEquals(1, BluetoothTransfer.bKeyWaistHeat);
        assertEquals(400, BluetoothTransfer.timeSecond);
        assertEquals(2, BluetoothTransfer.nKeyBackLocate);
        assertTrue(BluetoothTransfer.zeroLocate);
        assertEquals(3, BluetoothTransfer.settingTime);
        assertEquals(4, BluetoothTransfer.airBagPosition);
        assertEquals(7, BluetoothTransfer.WalkMotorPosition);
        assertEquals(1, BluetoothTransfer.isCanAdjust);
        assertTrue(!BluetoothTransfer.isStandby);
        assertTrue(MyConstant.isDataCorrect);
    }

    @Test
    public void aValueWiderThanItsSlotsKeepsItsLowBytes() {
        // The anonymous subclass exposes the inherited spiltValue to the test.
        var helper = new XProtocolConvert() {
            int[] split(long value, int size) {
                return spiltValue(value, size);
            }
        };
        assertArrayEquals(new int[]{0x12, 0x34}, helper.split(0x1234L, 2));
        // Bytes come high first; -1 keeps only its low two bytes, FF FF.
        assertArrayEquals(new int[]{0xFF, 0xFF}, helper.split(-1L, 2));
    }
}
