/*
 * Checks Utils helpers used around XMODEM blocks (the CRC and byte slicing), the mobile number
 * check, and MD5Util's digit-array addition.
 */
package com.prirefen.mousse.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {
    @Test
    public void anXmodemBlockIsCutAndCheckedAsTheProtocolWants() {
        // CRC-16/XMODEM of "123456789" is 0x31C3.
        assertEquals(0x31C3, Utils.CRC_CCITT(1, "123456789".getBytes()));
        byte[] block = new byte[133];
        for (int i = 0; i < block.length; i++) {
            block[i] = (byte) i;
        }
        // copyByte(src, start, end) takes start up to end exclusive: 50 to 99, 50 bytes.
        byte[] middle = Utils.copyByte(block, 50, 100);
        assertEquals(50, middle.length);
        assertEquals(50, middle[0]);
        assertEquals(99, middle[49]);
        // The three slices 0-50, 50-100 and 100-133 rebuild the 133-byte block exactly, so no byte
        // is repeated or lost at the cuts.
        byte[] joined = new byte[133];
        System.arraycopy(Utils.copyByte(block, 0, 50), 0, joined, 0, 50);
        System.arraycopy(middle, 0, joined, 50, 50);
        System.arraycopy(Utils.copyByte(block, 100, 133), 0, joined, 100, 33);
        assertArrayEquals(block, joined);
    }

    @Test
    public void onlyElevenDigitMobileNumbersPass() {
        assertTrue(Utils.isMobileNO("13800138000"));
        // Prefix 12 fails, ten digits fail and a letter fails, while an eleven-digit number
        // starting 13 passes.
        assertFalse(Utils.isMobileNO("12800138000"));
        assertFalse(Utils.isMobileNO("1380013800"));
        assertFalse(Utils.isMobileNO("1380013800a"));
    }

    @Test
    public void theLongerNumbersDigitsAreKeptInASum() {
        // Digits run least significant first: 123 + 4 = 127.
        assertArrayEquals(new Byte[]{7, 2, 1, 0}, MD5Util.Add(MD5Util.StringToByte("123"), MD5Util.StringToByte("4")));
    }
}
