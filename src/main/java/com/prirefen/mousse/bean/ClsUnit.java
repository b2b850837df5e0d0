/*
 * Builds a five-byte command frame: start byte, fixed marker byte, command, checksum and end byte.
 */
package com.prirefen.mousse.bean;

public class ClsUnit {
    public final byte SOI = (byte) 0xf0;
    public final byte EOI = (byte) 0xf1;
    public final byte VOI = (byte) 0x83;

    public byte[] getData(byte commond) {
        byte[] data = new byte[5];
        byte checkNum = 0;
        data[0] = SOI;
        data[1] = VOI;
        data[2] = commond;
        // The checksum is the complement of command plus marker, kept to seven bits; e.g. command
        // 0x01: 0x01+0x83=0x84, complement 0x7B, masked 0x7B.
        checkNum = (byte) ~(byte) (commond + data[1]);
        data[3] = (byte) (checkNum & 0x7f);
        data[4] = EOI;
        return data;
    }
}
