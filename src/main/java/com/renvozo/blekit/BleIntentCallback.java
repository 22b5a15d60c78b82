/*
 * Maps a GATT event for one service to the Intent that reports it; BleIntentGenerator looks up an
 * implementation by service UUID and returns whatever that implementation builds.
 */
package com.renvozo.blekit;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;

import java.util.UUID;

public interface BleIntentCallback {

	public Intent onServiceFailed(UUID serviceUUID);

	public Intent onCharacteristicFailed(UUID characteristicUUID);

	public Intent onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);

	public Intent onCharacteristicRead(BluetoothGattCharacteristic c, int status);

	public Intent onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

}
