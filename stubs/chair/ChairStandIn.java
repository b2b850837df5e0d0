/*
 * Stand-in for the massage chair (a device, not rebuilt): it reads what the app writes on the
 * RFCOMM link and answers as a chair would, on plain streams.
 *
 * From the app: key frames F0 83 key check F1 (check = ~(0x83 + key) & 0x7F), a key of 0x80 and
 * up starting a DIY program (speed + preference*2 + part*8 + pressure*32 + 128); edit frames
 * F0 A5 b2 b3 p p check F1 (10 01 p p install into slot p, 10 02 p p clear slot p, 11 00 00 00
 * end edit); the XMODEM-CRC upload after an install frame (01 n ~n, 128 data bytes, CRC-16 high
 * and low, then 04 at the end, 18 to cancel); and single bytes 55 (report the slots), 06, 18.
 *
 * To the app: a status frame D5 + 22 bytes after every command and every second, laid out as
 * DeviceResponse.setValue reads it; the slot report D6 s1 s2 s3 s4 (the program id in each of the
 * four slots, 0 when empty) every three seconds and after each install or delete; the single
 * install replies 43 (send the file), 06 (block taken), 15 (block refused); and D7, the edit
 * report, once an installed program is written, asking the app to end the edit.
 * A program file's first byte is its program id.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ChairStandIn {
    public static final int STANDBY = 0, RESET = 1, ON = 2, RUNNING = 3;
    private static final int RESET_SECONDS = 2, CHECK_SECONDS = 20;

    private final InputStream fromApp;
    private final OutputStream toApp;
    private final LinkedBlockingQueue<byte[]> incoming = new LinkedBlockingQueue<>();
    private volatile boolean running;

    /** Every key the chair took, in order. */
    public final List<Integer> keys = Collections.synchronizedList(new ArrayList<>());
    public volatile int runState = STANDBY;
    public volatile int program;            // 1-6 built-in, 7 manual, 8 DIY, 9-12 cloud slots 1-4
    public volatile int manualMode, locate, width, speed, rollerSpeed, airStrength, airPart, presetTime = 1;
    public volatile boolean heat, roller, zeroGravity;
    public volatile int walkPosition = 6, leftSeconds, checkSeconds;
    public final int[] slots = new int[4];
    private int walkDirection, resetLeft;

    // XMODEM receive state
    private int installSlot;
    private int expectedBlock;
    private java.io.ByteArrayOutputStream file;
    private final java.io.ByteArrayOutputStream pending = new java.io.ByteArrayOutputStream();

    public ChairStandIn(InputStream fromApp, OutputStream toApp) {
        this.fromApp = fromApp;
        this.toApp = toApp;
    }

    public void start() {
        running = true;
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[512];
            try {
                int n;
                while (running && (n = fromApp.read(buffer)) != -1) {
                    byte[] chunk = new byte[n];
                    System.arraycopy(buffer, 0, chunk, 0, n);
                    incoming.add(chunk);
                }
            } catch (IOException e) {
                // the app closed the link
            }
        }, "chair-reader");
        reader.setDaemon(true);
        reader.start();
        Thread chair = new Thread(this::loop, "chair");
        chair.setDaemon(true);
        chair.start();
    }

    public void stop() {
        running = false;
    }

    /** Drops the link: the app's side reads its end. */
    public void hangUp() throws IOException {
        stop();
        toApp.close();
    }

    private void loop() {
        long nextTick = System.currentTimeMillis() + 1000;
        int ticks = 0;
        try {
            while (running) {
                byte[] chunk = incoming.poll(Math.max(1, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
                if (chunk != null) {
                    pending.write(chunk, 0, chunk.length);
                    parse();
                }
                if (System.currentTimeMillis() >= nextTick) {
                    nextTick += 1000;
                    tick();
                    send(status());
                    if (++ticks % 3 == 0) {
                        send(slotReport());
                    }
                }
            }
        } catch (InterruptedException | IOException e) {
            running = false;
        }
    }

    // ---------------------------------------------------------------- input

    private void parse() throws IOException {
        byte[] data = pending.toByteArray();
        int at = 0;
        while (at < data.length) {
            int used = file != null ? xmodem(data, at) : command(data, at);
            if (used == 0) {
                break;
            }
            at += used;
        }
        pending.reset();
        pending.write(data, at, data.length - at);
    }

    /** One command at data[at]; returns the bytes used, 0 when more are needed. */
    private int command(byte[] data, int at) throws IOException {
        int b = data[at] & 0xFF;
        if (b != 0xF0) {
            if (b == 0x55) {
                send(slotReport());
            }
            return 1;
        }
        if (data.length - at < 2) {
            return 0;
        }
        int kind = data[at + 1] & 0xFF;
        int length = kind == 0xA5 ? 8 : 5;
        if (data.length - at < length) {
            return 0;
        }
        int sum = 0;
        for (int i = 1; i < length - 2; i++) {
            sum += data[at + i] & 0xFF;
        }
        if ((data[at + length - 1] & 0xFF) != 0xF1 || (data[at + length - 2] & 0xFF) != (~sum & 0x7F)) {
            return 1;
        }
        if (kind == 0x83) {
            key(data[at + 2] & 0xFF);
            send(status());
        } else if (kind == 0xA5) {
            edit(data[at + 2] & 0xFF, data[at + 3] & 0xFF, data[at + 4] & 0xFF);
        }
        return length;
    }

    private void edit(int mode, int action, int slot) throws IOException {
        if (mode != 0x10 || slot < 1 || slot > 4) {
            return;
        }
        if (action == 0x01) {
            installSlot = slot;
            expectedBlock = 1;
            file = new java.io.ByteArrayOutputStream();
            send(new byte[]{0x43});
        } else if (action == 0x02) {
            slots[slot - 1] = 0;
            send(slotReport());
        }
    }

    private int xmodem(byte[] data, int at) throws IOException {
        int b = data[at] & 0xFF;
        if (b == 0x04) {
            byte[] received = file.toByteArray();
            slots[installSlot - 1] = received.length > 0 ? received[0] & 0x7F : 0;
            file = null;
            send(new byte[]{0x06});
            send(slotReport());
            send(new byte[]{(byte) 0xD7});
            return 1;
        }
        if (b == 0x18 || b == 0x55) {
            file = null;
            return 1;
        }
        if (b != 0x01) {
            return 1;
        }
        if (data.length - at < 133) {
            return 0;
        }
        byte[] block = new byte[128];
        System.arraycopy(data, at + 3, block, 0, 128);
        int crc = ((data[at + 131] & 0xFF) << 8) | (data[at + 132] & 0xFF);
        boolean good = (data[at + 1] & 0xFF) == (expectedBlock & 0xFF)
                && (data[at + 2] & 0xFF) == (255 - expectedBlock & 0xFF) && crc == crc16(block);
        if (good) {
            file.write(block, 0, 128);
            expectedBlock++;
        }
        send(new byte[]{(byte) (good ? 0x06 : 0x15)});
        return 133;
    }

    /** CRC-16 of XMODEM: polynomial 0x1021, start 0. */
    static int crc16(byte[] data) {
        int crc = 0;
        for (byte d : data) {
            crc ^= (d & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    private void key(int k) {
        keys.add(k);
        if (k == 0x01) {
            if (runState == STANDBY) {
                runState = ON;
            } else if (runState != RESET) {
                runState = RESET;
                resetLeft = RESET_SECONDS;
                program = 0;
                zeroGravity = false;
            }
        } else if (k >= 0x10 && k <= 0x15) {
            startProgram(k - 0x0F);
            checkSeconds = CHECK_SECONDS;
        } else if (k >= 0x71 && k <= 0x74 && slots[k - 0x71] != 0) {
            startProgram(9 + k - 0x71);
        } else if (k == 0x20 || k == 0x21 || k == 0x24 || k == 0x23 || k == 0x22 || k == 0x26) {
            if (program != 7) {
                speed = 3; // a started technique begins at a middle speed and width
                width = 2;
            }
            startProgram(7);
            manualMode = new int[]{1, 2, 5, 4, 3, 0, 6}[k - 0x20];
        } else if (k == 0x2A || k == 0x28 || k == 0x29) {
            locate = k == 0x2A ? 1 : k == 0x28 ? 2 : 3;
        } else if (k >= 0x2B && k <= 0x2D) {
            width = k - 0x2A;
        } else if (k >= 0x2E && k <= 0x33) {
            speed = k - 0x2D;
        } else if (k >= 0x34 && k <= 0x36) {
            rollerSpeed = k - 0x33;
            roller = true;
        } else if (k == 0x37) {
            rollerSpeed = 0;
            roller = false;
        } else if (k == 0x27) {
            heat = !heat;
        } else if (k >= 0x40 && k <= 0x44) {
            airPart = new int[]{1, 4, 2, 8, 16}[k - 0x40];
        } else if (k >= 0x45 && k <= 0x49) {
            airStrength = k - 0x44;
        } else if (k == 0x4A) {
            airStrength = 0;
        } else if (k >= 0x50 && k <= 0x52) {
            presetTime = k - 0x4F;
            leftSeconds = minutes() * 60;
        } else if (k == 0x60 || k == 0x62) {
            walkDirection = k == 0x60 ? -1 : 1;
        } else if (k == 0x61 || k == 0x63) {
            walkDirection = 0;
        } else if (k == 0x70) {
            zeroGravity = !zeroGravity;
        } else if (k >= 0x80) {
            startProgram(8);
        }
    }

    private int minutes() {
        return 10 * (presetTime + 1);
    }

    private void startProgram(int which) {
        if (runState == STANDBY || runState == RESET) {
            return;
        }
        if (runState != RUNNING) {
            leftSeconds = minutes() * 60;
        }
        runState = RUNNING;
        program = which;
    }

    private void tick() {
        if (runState == RESET && --resetLeft <= 0) {
            runState = STANDBY;
        }
        if (runState == RUNNING) {
            walkPosition = Math.max(0, Math.min(12, walkPosition + walkDirection));
            checkSeconds = Math.max(0, checkSeconds - 1);
            if (--leftSeconds <= 0) {
                runState = RESET;
                resetLeft = RESET_SECONDS;
                program = 0;
            }
        }
    }

    // ---------------------------------------------------------------- output

    private void send(byte[] data) throws IOException {
        toApp.write(data);
        toApp.flush();
    }

    byte[] status() {
        byte[] f = new byte[23];
        f[0] = (byte) 0xD5;
        f[1] = (byte) (0x01 | 0x04 | (manualMode & 0x07) << 3 | (runState == STANDBY ? 0 : 0x40));
        f[2] = (byte) (width & 0x03 | (speed & 0x07) << 2 | (heat ? 0x40 : 0));
        f[3] = (byte) (airStrength & 0x07);
        int seconds = Math.max(0, Math.min(4095, leftSeconds));
        f[4] = (byte) (seconds >> 7 & 0x1F | (locate & 0x03) << 5);
        f[5] = (byte) (seconds & 0x7F);
        f[6] = (byte) ((rollerSpeed & 0x03) << 5);
        f[7] = (byte) (runState & 0x0F);
        f[8] = (byte) (walkPosition & 0x1F);
        f[9] = (byte) (checkSeconds > 0 ? 0x20 | 0x40 : 0);
        f[10] = (byte) (zeroGravity ? 0x40 : 0);
        f[12] = (byte) (presetTime & 0x03 | (airPart & 0x1F) << 2);
        f[13] = (byte) ((roller ? 0x01 : 0) | (program & 0x0F) << 2);
        return f;
    }

    byte[] slotReport() {
        return new byte[]{(byte) 0xD6, (byte) slots[0], (byte) slots[1], (byte) slots[2], (byte) slots[3]};
    }
}
