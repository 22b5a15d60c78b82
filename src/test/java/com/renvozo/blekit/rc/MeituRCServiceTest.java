/*
 * Drives the remote-control path end to end under Robolectric. Setup opens the camera in remote
 * mode and waits until the selfie fragment can capture. It then binds the RC service in-process,
 * feeds it one scan result and a connected GATT that exposes the control characteristic, and
 * checks that the service reports connected. The tests either push key values through the shadow
 * GATT callback and expect the beauty page to open, or drop the connection and expect the
 * disconnected tip. Every step that hands work to the service is followed by idling the main
 * looper, so that work posted there runs before anything is checked.
 */
package com.renvozo.blekit.rc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.myetueutu.meiamera.R;

import com.renvozo.blekit.IMeituRCService;
import com.renvozo.blekit.MeituRCUuids;
import com.renvozo.blekit.StandardBleUuids;
import com.renvozo.myxj.camera.FrontCameraDevice;
import com.renvozo.myxj.camera.activity.CameraActivity;
import com.renvozo.myxj.camera.activity.PictureBeautyActivity;
import com.renvozo.myxj.camera.selfie.SelfieCameraFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The Self-Timer remote's shutter key, seen by MeituRCService over GATT, takes a photo in CameraActivity. */
@RunWith(RobolectricTestRunner.class)
public class MeituRCServiceTest {

    /**
     * These fields are shared between setup and the tests: the activity whose started intents are
     * checked, the GATT the service opened, the control characteristic whose notifications carry
     * key values, and the bound service interface.
     */
    private CameraActivity camera;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic control;
    private IMeituRCService rc;

    @Before
    public void startRemoteCamera() throws Exception {
        // The front camera is installed before the activity is built. BLE support and an enabled
        // default adapter are set before the service is bound, so that a scan can be started.
        FrontCameraDevice.install();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        // Remote mode, as the remote's companion app opens the camera.
        camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent("com.renvozo.ble.intent.capture_with_rc")).setup().windowFocusChanged(true).get();
        SelfieCameraFragment fragment = (SelfieCameraFragment) camera.getSupportFragmentManager()
                .findFragmentByTag(SelfieCameraFragment.TAG);
        // Polls for up to 5 seconds. Each round sleeps 20 ms of real time for background camera
        // work and advances the main looper by 250 ms, so timed posts also run. The assert after
        // the loop fails if the fragment never became ready.
        long end = System.currentTimeMillis() + 5000;
        while (!fragment.canCapture() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(fragment.canCapture());

        // A client binds the service and asks it to find and connect the remote.
        rc = (IMeituRCService) Robolectric.buildService(MeituRCService.class).create().get()
                .onBind(new Intent()).queryLocalInterface("com.renvozo.blekit.IMeituRCService");
        // connect must register one LE scan callback, because getSingleLeScanCallback fetches that
        // callback. The callback is given one result named "Self-Timer", and the looper is idled
        // so the service's reaction runs.
        rc.connect(15000, false);
        BluetoothDevice remote = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(remote).setName("Self-Timer");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(remote, -50, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();

        // Takes the first GATT that the service opened on the device. A primary service with a
        // notify-only control characteristic and its client-config descriptor is added to it
        // before the connection is reported, so the service is there to be discovered.
        gatt = shadowOf(remote).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(MeituRCUuids.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        control = new BluetoothGattCharacteristic(MeituRCUuids.CONTROL_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        control.addDescriptor(new BluetoothGattDescriptor(StandardBleUuids.DESCRIPTOR_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(control);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(remote).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        // 2 is BluetoothProfile.STATE_CONNECTED, so setup fails unless the connection went
        // through.
        assertEquals(2, rc.getConnectionState());
    }

    @Test
    public void pressAndReleaseTakesAPhoto() {
        // Both values are sent, and each is followed by looper idling, before anything is checked.
        key(1);
        key(0);
        // The shot waits for the camera to focus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // The shot shows up as the camera starting the beauty page. A null here means no photo was
        // taken within the idled time.
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PictureBeautyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void remoteGoingAwayShowsTheDisconnectedTip() throws Exception {
        // The disconnect is reported through the same shadow device used in setup, which drives
        // the service's GATT callback. 0 is BluetoothProfile.STATE_DISCONNECTED.
        shadowOf(gatt.getDevice()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, rc.getConnectionState());
        // The latest dialog must be showing, and its message view must hold the disconnected tip
        // string.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(camera.getString(R.string.selfie__mt_rec_disconnected_tips),
                ((TextView) tip.findViewById(R.id.message)).getText().toString());
    }

    /** What the GATT stack does when the remote notifies the control characteristic. */
    private void key(int value) {
        // The byte is set on the characteristic and also passed to the three-argument
        // onCharacteristicChanged, so both ways of reading it see the same value. The looper is
        // idled so the posted handling runs before the caller continues.
        byte[] bytes = {(byte) value};
        control.setValue(bytes);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, control, bytes);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
