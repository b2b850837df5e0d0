package com.prirefen.mousse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.prirefen.mousse.AppTest;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.Host;
import com.prirefen.mousse.R;
import com.prirefen.mousse.application.MyApplication;
import com.prirefen.mousse.bean.ClsUnit;
import com.prirefen.mousse.data.DeviceRequest;
import com.prirefen.mousse.data.DeviceResponse;
import com.velrotro.library.console.bean.XConnectionMessage;
import com.velrotro.library.console.bean.XSendMessage;
import com.velrotro.library.console.listener.DataReceiverListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class ChairLinkTest extends AppTest {
    /**
     * Responses and connection statuses each have their own lock, since the listener fills them
     * while the test thread reads them in waitFor.
     */
    private final List<DeviceResponse> received = new ArrayList<>();
    private final List<Integer> reports = new ArrayList<>();

    /**
     * Replaces the console's listener and ignores its send callbacks, so only what arrives after
     * this call is recorded.
     */
    private void listen() {
        ((MyApplication) RuntimeEnvironment.getApplication()).getConsole().setDataReceiverListener(new DataReceiverListener() {
            public void dataReceive(DeviceResponse r) {
                synchronized (received) {
                    received.add(r);
                }
            }

            public void dataSend(byte[] bytes) {
            }

            public void dataSendReport(XSendMessage m) {
            }

            public void connectionReport(XConnectionMessage m) {
                synchronized (reports) {
                    reports.add(m.getConnectionStatus());
                }
            }
        });
    }

    @Test
    public void theScanScreenListsBondedChairsOrTurnsBluetoothOnAndConnectsWithOneTap() {
        chair = Host.chair();
        Ble3ScanActivity scan = Robolectric.buildActivity(Ble3ScanActivity.class).setup().get();
        ListView list = scan.findViewById(R.id.bluetooth_listview);
        shadowOf(list).populateItems();
        // The row shows a display name rather than the bonded name, followed by the chair's
        // address.
        assertEquals(1, list.getCount());
        assertTrue(Host.texts(list.getChildAt(0)).contains("示例按摩椅-A1 | " + Host.CHAIR_ADDRESS));

        // With the adapter off, the scan screen must show its open-Bluetooth panel instead of the
        // list.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<Ble3ScanActivity> off = Robolectric.buildActivity(Ble3ScanActivity.class).setup();
        assertEquals(View.VISIBLE, off.get().findViewById(R.id.llt_open_ble).getVisibility());
        off.get().findViewById(R.id.btn_ble_open).performClick();
        // The phone announces the adapter on.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // Idling delivers the broadcast; after that the list is visible and the bonded chair can
        // be tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ListView offList = off.get().findViewById(R.id.bluetooth_listview);
        assertEquals(View.VISIBLE, offList.getVisibility());
        shadowOf(offList).populateItems();
        shadowOf(offList).performItemClick(0);
        // The connection counts as made only when both the link flag and the data flag hold.
        Host.waitFor(() -> MyConstant.isBleConnect && MyConstant.isDataCorrect);
    }

    @Test
    public void aTapOnTheChairConnectsAndItsStatusReachesTheScreens() {
        chair = Host.connectChair();
        assertEquals(Host.CHAIR_ADDRESS, MyConstant.device_add);
        // Before any command the run state is 0; the builder command below must move it to 2.
        assertEquals(0, BluetoothTransfer.nChairRunState);
        assertTrue(MyConstant.isDataCorrect);

        // A screen's key goes out on MyConstant.mStream as its 5-byte frame.
        try {
            MyConstant.mStream.write(new ClsUnit().getData((byte) 0x27));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        Host.waitFor(() -> chair.keys.contains(0x27));
        // A builder command goes through the console; the chair's status comes back to the
        // listener and into BluetoothTransfer.
        listen();
        ((MyApplication) RuntimeEnvironment.getApplication()).getBuilder().buildCMD(DeviceRequest.setCommond(1));
        // The command goes out after listen, so the recorded responses start from here; the wait
        // ends once BluetoothTransfer holds run state 2.
        Host.waitFor(() -> BluetoothTransfer.nChairRunState == 2);
        synchronized (received) {
            // The last recorded response carries state 2, the same value BluetoothTransfer took
            // up.
            assertTrue(received.get(received.size() - 1).getChairState() == 2);
        }
    }

    @Test
    public void losingTheLinkIsReportedAs667() throws Exception {
        chair = Host.connectChair();
        listen();
        // Dropping the link from the chair's side must show up as connection status 667 in the
        // listener's reports.
        chair.hangUp();
        Host.waitFor(() -> {
            synchronized (reports) {
                return reports.contains(667);
            }
        });
    }
}
