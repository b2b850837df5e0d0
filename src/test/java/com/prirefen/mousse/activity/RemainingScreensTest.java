package com.prirefen.mousse.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirefen.mousse.AppTest;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.Host;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.main.MainActivity;
import com.prirefen.mousse.activity.manualflow.ManualActivity;
import com.prirefen.mousse.activity.more.BuyDeviceActivity;
import com.prirefen.mousse.activity.more.HelpActivity;
import com.prirefen.mousse.activity.mp3.Mp3Activity;
import com.prirefen.mousse.application.MyApplication;
import com.prirefen.mousse.musicServer.Mp3Service;
import com.prirefen.mousse.view.RightLetterListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.UUID;

public class RemainingScreensTest extends AppTest {
    @Test
    public void theMusicButtonListsTheSongsByLetterAndPlaysTheTappedOne() throws Exception {
        // Each row is title, album, artist and path; the lower-case "alpha" checks that it is
        // still grouped under A.
        String[][] songs = {{"Beta", "B1", "Bo", "/music/beta.mp3"}, {"alpha", "A1", "Al", "/music/alpha.mp3"},
                {"Avocado", "A2", "Av", "/music/avocado.mp3"}};
        for (String[] song : songs) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, song[0]);
            values.put(MediaStore.Audio.Media.ALBUM, song[1]);
            values.put(MediaStore.Audio.Media.ARTIST, song[2]);
            // The display name is the path after its 7-character "/music/" prefix, so
            // "/music/beta.mp3" gives "beta.mp3".
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, song[3].substring(7));
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        Host.pump(600); // the main screen takes the music service half a second after it opens
        main.findViewById(R.id.music_btn).performClick();
        Intent list = nextStarted();
        Mp3Service music = ((MyApplication) RuntimeEnvironment.getApplication()).getMp3Service();
        // Robolectric's media player needs info for each data source, so every song path is
        // registered with a 1000 ms duration and no preparation delay, letting playback start.
        for (com.prirefen.mousse.musicServer.Mp3 song : music.getAllList()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }

        Mp3Activity screen = Robolectric.buildActivity(Mp3Activity.class, list).setup().get();
        String shown = Host.texts(screen.findViewById(R.id.parentLL));
        // Expected text: a letter header, then each song's title followed by album-artist, group
        // by group, with the song count last.
        assertTrue(shown, shown.startsWith("A | Avocado | A2-Av | alpha | A1-Al | B | Beta | B1-Bo | 3  Songs"));
        RightLetterListView letters = screen.findViewById(R.id.rightLetterListView);
        // The view's private field is read by reflection and must equal the list A, B, matching
        // the two headers above.
        Field bar = RightLetterListView.class.getDeclaredField("b");
        bar.setAccessible(true);
        assertEquals(Arrays.asList("A", "B"), bar.get(letters));

        LinearLayout groups = screen.findViewById(R.id.parentLL);
        // The parent's children alternate header and list (A header, A list, B header, B list), so
        // index 3 is B's list and its item 0 is Beta.
        ListView bGroup = (ListView) groups.getChildAt(3);
        shadowOf(bGroup).performItemClick(0);
        // The service's private player is read by reflection to confirm that the tap started
        // playback.
        Field player = Mp3Service.class.getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(music)).isPlaying());
    }

    @Test
    public void theMenuOpensTheShopHelpAndMail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        main.findViewById(R.id.buychair_btn).performClick();
        BuyDeviceActivity shop = Robolectric.buildActivity(BuyDeviceActivity.class, nextStarted()).setup().get();
        ListView rows = shop.findViewById(R.id.list_device);
        // Row 1 must open a browser view intent on the shop URL string.
        shadowOf(rows).performItemClick(1);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(shop.getString(R.string.url_buy_jd), browser.getDataString());

        main.findViewById(R.id.help_btn).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, nextStarted()).setup().get();
        // The help screen shows the app's version constant.
        assertEquals(MyConstant.VERSION, ((TextView) help.findViewById(R.id.tv_version)).getText().toString());

        main.findViewById(R.id.email_btn).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped in a chooser, and its recipients must include the feedback
        // address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)).contains("feedback@company.example"));
    }

    @Test
    public void theManualScreenOpensAndClosesItsPickerAndTurnsItsPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        main.findViewById(R.id.manual_mode_btn).performClick();
        ManualActivity manual = Robolectric.buildActivity(ManualActivity.class, nextStarted()).setup().get();
        android.view.View panel = manual.findViewById(R.id.time_pick_layout);
        // The picker panel starts hidden; the time label shows it and the close button hides it
        // again.
        assertEquals(android.view.View.GONE, panel.getVisibility());
        manual.findViewById(R.id.tv_time).performClick();
        assertEquals(android.view.View.VISIBLE, manual.findViewById(R.id.time_picker_rlt).getVisibility());
        assertEquals(android.view.View.VISIBLE, panel.getVisibility());
        manual.findViewById(R.id.btn_close_timerlt).performClick();
        assertEquals(android.view.View.GONE, panel.getVisibility());
        android.widget.ViewFlipper pages = manual.findViewById(R.id.viewFlipper);
        // The arrows flip the pages one step each way, from 0 to 1 and back.
        manual.findViewById(R.id.im_right_arrow).performClick();
        assertEquals(1, pages.getDisplayedChild());
        manual.findViewById(R.id.im_left_arrow).performClick();
        assertEquals(0, pages.getDisplayedChild());
    }

    @Test
    public void theManualModesSpeedControlSendsTheSpeedKeyOfEachLevel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        chair = Host.connectChair();
        main.findViewById(R.id.manual_mode_btn).performClick();
        ManualActivity manual = Robolectric.buildActivity(ManualActivity.class, nextStarted()).setup().get();
        android.view.View speed = manual.findViewById(R.id.conview_speed);
        // Drawn first so the control has its size and parts placed before it is touched.
        Host.draw(speed);
        // Seven positions lie evenly from 10 px to the height less 10, the knob at the top (0).
        int x = speed.getWidth() / 2, step = (speed.getHeight() - 20) / 6;
        // Touching at 10 px grabs the knob at position 0; on a 320 px tall control the step is
        // (320 - 20) / 6 = 50, so positions sit at 10, 60, 110 and so on.
        Host.touch(speed, android.view.MotionEvent.ACTION_DOWN, x, 10);
        Host.touch(speed, android.view.MotionEvent.ACTION_MOVE, x, 10 + 2 * step);
        // Two positions down, the chair's speed reads 4; four positions down, it reads 2.
        Host.waitFor(() -> chair.speed == 4);
        Host.touch(speed, android.view.MotionEvent.ACTION_MOVE, x, 10 + 4 * step);
        Host.touch(speed, android.view.MotionEvent.ACTION_UP, x, 10 + 4 * step);
        Host.waitFor(() -> chair.speed == 2);
        // The last two keys the chair received must be 0x31 then 0x2F, one for each level reached.
        assertEquals(java.util.List.of(0x31, 0x2F), chair.keys.subList(chair.keys.size() - 2, chair.keys.size()));
    }

    @Test
    public void theConsoleTestScreenSendsItsFrameToTheChair() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        chair = Host.connectChair();
        main.findViewById(R.id.ble3_control_btn).performClick();
        Ble3ControlActivity test = Robolectric.buildActivity(Ble3ControlActivity.class, nextStarted()).setup().get();
        // The open button's frame must arrive at the chair as key 1.
        test.findViewById(R.id.btn_open).performClick();
        Host.waitFor(() -> chair.keys.contains(1));
    }

    @Test
    public void theBleTestScreenConnectsToTheLastChairSendsAndDisconnects() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        // With no chair ever connected it has no address: 连接 fails and the screen stays.
        main.findViewById(R.id.ble_control_btn).performClick();
        ControlActivity none = Robolectric.buildActivity(ControlActivity.class, nextStarted()).setup().get();
        none.findViewById(R.id.btn_connect).performClick();
        assertEquals("连接中...", ((TextView) none.findViewById(R.id.tv_status)).getText().toString());
        // After a connect through the scan screen, the test screen opens its GATT connection to
        // this chair.
        chair = Host.connectChair();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Host.CHAIR_ADDRESS);
        main.findViewById(R.id.ble_control_btn).performClick();
        ControlActivity screen = Robolectric.buildActivity(ControlActivity.class, nextStarted()).setup().get();
        TextView status = screen.findViewById(R.id.tv_status);
        screen.findViewById(R.id.btn_connect).performClick();
        assertEquals("连接中...", status.getText().toString());
        // Robolectric records each GATT connection the device opens; the screen's connection is
        // the first.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // A primary service with one writable characteristic is offered for discovery, so the
        // screen has somewhere to write once connected.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        // The connected state is simulated here; that change is what makes the screen show its
        // success text.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        Host.waitFor(() -> "连接成功".equals(status.getText().toString()));

        screen.findViewById(R.id.btn_send).performClick();
        // The send button must write exactly this five-byte frame.
        assertArrayEquals(new byte[]{(byte) 0xF0, 0x01, 0x68, 0x16, (byte) 0xF1}, shadowOf(gatt).getLatestWrittenBytes());

        screen.findViewById(R.id.btn_disconnect).performClick();
        // After the disconnect click the state change is simulated again; the screen must show its
        // disconnected text and close the GATT connection.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        Host.waitFor(() -> "断开连接".equals(status.getText().toString()));
        Host.waitFor(() -> shadowOf(gatt).isClosed());
        // Disconnecting leaves the phone's Bluetooth adapter on.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }
}
