/*
 * Routes GATT events to the callback registered for the owning service, and falls back to an
 * Intent with the none action whenever no callback applies. Characteristic events first resolve
 * the characteristic UUID to a parent service UUID through MeituRCUuids.resolveUuid, so a callback
 * must be registered under the service UUID, not the characteristic UUID. Service failures use
 * their UUID as the key directly. Every getIntent method returns a fresh none Intent on any miss
 * and otherwise returns exactly what the callback returns.
 */
package com.renvozo.blekit;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

public class BleIntentGenerator {

	private static final String TAG = BleIntentGenerator.class.getSimpleName();
	/**
	 * Created lazily on the first getInstance call, so every caller shares this one object and its
	 * callback map.
	 */
	private static BleIntentGenerator instance = null;
	/**
	 * Keyed by service UUID and holds one callback per service, so a later registerCallback with
	 * the same key replaces the earlier callback.
	 */
	private HashMap<UUID, BleIntentCallback> callbacks = new HashMap<UUID, BleIntentCallback>();

	private BleIntentGenerator() {
	}

	public static BleIntentGenerator getInstance() {
		if (instance == null) {
			instance = new BleIntentGenerator();
		}
		return instance;
	}

	public Intent getIntentOnServiceFailed(UUID serviceUUID) {
		Intent intent;
		// A null UUID never reaches the map and always yields the none action.
		if (null == serviceUUID) {
			intent = new Intent("com.renvozo.android.intent.ble.none");
		} else {
			// The UUID is the key as given; unlike the characteristic methods, no parent lookup is
			// done.
			BleIntentCallback intentGenerator = callbacks.get(serviceUUID);
			if (null != intentGenerator) {
				intent = intentGenerator.onServiceFailed(serviceUUID);
			} else {
				intent = new Intent("com.renvozo.android.intent.ble.none");
			}
		}

		return intent;
	}

	public Intent getIntentOnCharacteristicFailed(UUID charUuid) {
		Log.d(TAG + "(MTBleIntentGenerator.java)" + "@thread: " + Thread.currentThread().getId(),
				" ### getBleIntentOnGattCharacteristicFailed ###, characteristicUuid = [" + charUuid + "]");

		Intent intent;
		if (null == charUuid) {
			intent = new Intent("com.renvozo.android.intent.ble.none");
		} else {
			// For example, CONTROL_CHARACTERISTIC_UUID resolves to SERVICE_UUID, so the callback
			// registered for SERVICE_UUID receives the failure. An unmapped UUID resolves to null
			// and yields the none action.
			UUID serviceUuid = MeituRCUuids.resolveUuid(charUuid);
			if (null != serviceUuid) {
				BleIntentCallback intentGenerator = callbacks.get(serviceUuid);
				if (null != intentGenerator) {
					intent = intentGenerator.onCharacteristicFailed(charUuid);
				} else {
					intent = new Intent("com.renvozo.android.intent.ble.none");
				}
			} else {
				intent = new Intent("com.renvozo.android.intent.ble.none");
			}
		}

		return intent;
	}

	public Intent getIntentOnCharacteristicChanged(BluetoothGattCharacteristic c) {
		Intent intent;

		if (null == c) {
			intent = new Intent("com.renvozo.android.intent.ble.none");
		} else {

			// c.getUuid() goes through the same parent lookup, and a characteristic with no known
			// parent gets the none action.
			UUID serviceUuid = MeituRCUuids.resolveUuid(c.getUuid());
			if (null == serviceUuid) {
				intent = new Intent("com.renvozo.android.intent.ble.none");
			} else {
				BleIntentCallback intentGenerator = callbacks.get(serviceUuid);
				if (null != intentGenerator) {
					intent = intentGenerator.onCharacteristicChanged(c);
				} else {
					intent = new Intent("com.renvozo.android.intent.ble.none");
				}
			}
		}

		return intent;
	}

	public Intent getIntentOnCharacteristicWrite(BluetoothGattCharacteristic c, int status) {
		Log.d(TAG, " ### getBleIntentOnGattCharacteristicRead ###, status = " + status);
		Intent intent;

		if (null == c) {
			intent = new Intent("com.renvozo.android.intent.ble.none");
		} else {

			UUID serviceUuid = MeituRCUuids.resolveUuid(c.getUuid());
			if (null == serviceUuid) {
				intent = new Intent("com.renvozo.android.intent.ble.none");
			} else {
				BleIntentCallback intentGenerator = callbacks.get(serviceUuid);
				if (null != intentGenerator) {
					intent = intentGenerator.onCharacteristicWrite(c, status);
				} else {
					intent = new Intent("com.renvozo.android.intent.ble.none");
				}
			}
		}

		return intent;
	}

	public Intent getIntentOnCharacteristicRead(BluetoothGattCharacteristic c, int status) {
		Log.d(TAG, " ### getBleIntentOnGattCharacteristicRead ###, status = " + status);
		Intent intent;

		if (null == c) {
			intent = new Intent("com.renvozo.android.intent.ble.none");
		} else {

			UUID serviceUuid = MeituRCUuids.resolveUuid(c.getUuid());
			if (null == serviceUuid) {
				intent = new Intent("com.renvozo.android.intent.ble.none");
			} else {
				BleIntentCallback intentGenerator = callbacks.get(serviceUuid);
				if (null != intentGenerator) {
					intent = intentGenerator.onCharacteristicRead(c, status);
				} else {
					intent = new Intent("com.renvozo.android.intent.ble.none");
				}
			}
		}

		return intent;
	}

	/**
	 * Neither argument is checked; a null key or value is stored as HashMap allows.
	 */
	public void registerCallback(UUID serviceUUID, BleIntentCallback intentMapper) {
		callbacks.put(serviceUUID, intentMapper);
	}

	/**
	 * Removes the entry only when the stored callback equals the one passed in, so a mapping that
	 * another callback has since replaced is kept.
	 */
	public void unregisterCallback(UUID serviceUUID, BleIntentCallback intentMapper) {
		BleIntentCallback intentGenerator = callbacks.get(serviceUUID);
		if (null != intentGenerator && intentGenerator.equals(intentMapper)) {
			callbacks.remove(serviceUUID);
		}
	}

}
