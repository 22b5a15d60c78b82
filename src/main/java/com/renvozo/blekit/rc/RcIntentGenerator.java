/*
 * Callback for the remote's services that turns GATT events into Intents. Failures map to fixed
 * actions, battery reads and notifications carry the level as an extra, and verify notifications
 * report the service's authorised flag. Control notifications drive a press state machine shared
 * with RcEventHandler: the handler broadcasts press, release and long-press events, while this
 * class returns the kind of release. state is written both here and on the handler's thread, and
 * is volatile.
 */
package com.renvozo.blekit.rc;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renvozo.blekit.BleIntentCallback;
import com.renvozo.blekit.BleUtils;
import com.renvozo.blekit.MTBluetoothLeService;
import com.renvozo.blekit.MeituRCUuids;
import com.renvozo.blekit.StandardBleUuids;

import java.util.Timer;
import java.util.UUID;

public class RcIntentGenerator implements BleIntentCallback {

	private static final String TAG = RcIntentGenerator.class.getSimpleName();
	/**
	 * These are instance fields rather than constants, and RcEventHandler compares and assigns
	 * state through them.
	 */
	int STATE_IDLE = 0;
	int STATE_PRESSED = 1;
	int STATE_LONG_PRESSED = 2;
	volatile int state = STATE_IDLE;
	/**
	 * Owned by RcEventHandler, which cancels and replaces it on each press.
	 */
	Timer timer;
	Context context;
	private MTBluetoothLeService service = null;

	public RcIntentGenerator(Context ctx, MTBluetoothLeService service) {
		this.context = ctx;
		this.service = service;
	}

	public Intent onServiceFailed(UUID serviceUUID) {
		Intent intent;

		// Any other service, including null, gives the none action.
		if (MeituRCUuids.SERVICE_UUID.equals(serviceUUID)) {
			intent = new Intent("com.renvozo.android.intent.ble.rc_service_failed");
		} else if (StandardBleUuids.BATTERY_SERVICE_UUID.equals(serviceUUID)) {
			intent = new Intent("com.renvozo.android.intent.ble.battery_service_failed");
		} else if (StandardBleUuids.AUTHORISED_SERVICE_UUID.equals(serviceUUID)) {
			intent = new Intent("com.renvozo.android.intent.ble.authorised_service_failed");
		} else {
			intent = new Intent("com.renvozo.android.intent.ble.none");
		}

		return intent;
	}

	public Intent onCharacteristicFailed(UUID characteristicUUID) {
		Intent intent;

		if (MeituRCUuids.CONTROL_CHARACTERISTIC_UUID.equals(characteristicUUID)) {
			intent = new Intent("com.renvozo.android.intent.ble.rc_characteristic_failed");
		} else if (StandardBleUuids.BATTERY_LEVEL_UUID.equals(characteristicUUID)) {
			intent = new Intent("com.renvozo.android.intent.ble.battery_characteristic_failed");
		} else if (StandardBleUuids.RANDOM_VALUE_UUID.equals(characteristicUUID)) {
			intent = new Intent("com.renvozo.android.intent.ble.authorised_characteristic_random_failed");
		} else if (StandardBleUuids.VERIFY_VALUE_UUID.equals(characteristicUUID)) {
			intent = new Intent("com.renvozo.android.intent.ble.authorised_characteristic_verify_failed");
		} else {
			intent = new Intent("com.renvozo.android.intent.ble.none");
		}

		return intent;
	}

	public Intent onCharacteristicWrite(BluetoothGattCharacteristic c, int status) {
		Intent intent;

		// c must be non-null; BleIntentGenerator never passes null here.
		if (StandardBleUuids.RANDOM_VALUE_UUID.equals(c.getUuid())) {
			// a successful random value write sends no intent
			Log.d(TAG, "getBleIntentOnGattCharacteristicWrite,AUTHORISED_CHARACTERISTIC_RANDOM_VALUE,status: " + status);
			if (status != BluetoothGatt.GATT_SUCCESS) {
				intent = new Intent("com.renvozo.android.intent.ble.authorised_random_value_write_failed");
			} else {
				intent = new Intent("com.renvozo.android.intent.ble.none");
			}
		} else {
			intent = new Intent("com.renvozo.android.intent.ble.none");
		}

		return intent;
	}

	public Intent onCharacteristicRead(BluetoothGattCharacteristic c, int status) {
		Intent intent;

		if (StandardBleUuids.BATTERY_LEVEL_UUID.equals(c.getUuid())) {
			Log.d(TAG, "getBleIntentOnGattCharacteristicRead,BATTERY_CHARACTERISTIC,status: " + status);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				intent = new Intent("com.renvozo.android.intent.ble.notify_ble_device_battery_level");
				// For example, a one-byte value {0x5A} yields 90.
				int value = BleUtils.bytesToInt(c.getValue());
				Log.d(TAG, "getBleIntentOnGattCharacteristicRead,Battery: " + value);
				intent.putExtra("com.renvozo.android.intent.ble.notify_ble_device_battery_level-extra-battery_power", value);
			} else {
				intent = new Intent("com.renvozo.android.intent.ble.none");
			}
		} else if (StandardBleUuids.VERIFY_VALUE_UUID.equals(c.getUuid())) {
			Log.d(TAG, "getBleIntentOnGattCharacteristicRead,AUTHORISED_CHARACTERISTIC_VERIFY_VALUE,status: " + status);
			// A verify read gives the none action whether or not it succeeded; verification
			// results come through onCharacteristicChanged instead.
			intent = new Intent("com.renvozo.android.intent.ble.none");
		} else {
			intent = new Intent("com.renvozo.android.intent.ble.none");
		}

		return intent;

	}

	public Intent onCharacteristicChanged(BluetoothGattCharacteristic c) {
		Intent intent;

		if (MeituRCUuids.CONTROL_CHARACTERISTIC_UUID.equals(c.getUuid())) {
			// Any positive value counts as a press, and zero or a negative value counts as a
			// release; for example, {0x00, 0x01} gives 256, which is a press.
			int v = BleUtils.bytesToInt(c.getValue());
			if (v > 0) {
				// This method sets the pressed state itself, so a second press notification that
				// arrives before the handler runs is also ignored and only the first press sends
				// message 1.
				if (state == STATE_IDLE) {
					state = STATE_PRESSED;
					Message msg = Message.obtain();
					msg.what = 1;
					handler.sendMessage(msg);

					// The press broadcast itself comes from RcEventHandler when it handles message
					// 1.
					intent = new Intent("com.renvozo.android.intent.ble.undetermined");
				} else {
					intent = new Intent("com.renvozo.android.intent.ble.none");
				}
			} else {
				// The kind of release depends on whether the 500 ms timer has already moved state
				// to long-pressed. For example, a release at 300 ms gives a short press and a
				// release at 800 ms gives a long press.
				if (state == STATE_PRESSED) {
					intent = new Intent("com.renvozo.android.intent.ble.rc_short_press_released");
				} else if (state == STATE_LONG_PRESSED) {
					intent = new Intent("com.renvozo.android.intent.ble.rc_long_press_released");
				} else {
					intent = new Intent("com.renvozo.android.intent.ble.none");
				}
				state = STATE_IDLE;

				Message msg = Message.obtain();
				msg.what = 2;
				// Message 2 is sent for every release, even from idle, so RcEventHandler can
				// broadcast a release that no press preceded.
				handler.sendMessage(msg);
			}
		} else if (StandardBleUuids.BATTERY_LEVEL_UUID.equals(c.getUuid())) {
			int value = BleUtils.bytesToInt(c.getValue());
			intent = new Intent("com.renvozo.android.intent.ble.notify_ble_device_battery_level");
			Log.d(TAG, "Battery: " + value);
			intent.putExtra("com.renvozo.android.intent.ble.notify_ble_device_battery_level-extra-battery_power", value);
		} else if (StandardBleUuids.VERIFY_VALUE_UUID.equals(c.getUuid())) {
			// authorised is read when the notification arrives, so the result reflects whatever
			// the service has set by then.
			if (null != service) {
				Log.d(TAG, "mIsAuthorised: " + service.authorised);
				if (service.authorised) {
					intent = new Intent("com.renvozo.android.intent.ble.authorised_success");
				} else {
					intent = new Intent("com.renvozo.android.intent.ble.authorised_failed");
				}
			} else {
				intent = new Intent("com.renvozo.android.intent.ble.none");
			}
		} else {
			intent = new Intent("com.renvozo.android.intent.ble.none");
		}

		return intent;
	}

	/**
	 * The Handler binds to the looper of the thread that constructs this generator, which in
	 * MeituRCService is the thread running onCreate.
	 */
	Handler handler = new RcEventHandler(this);

}
