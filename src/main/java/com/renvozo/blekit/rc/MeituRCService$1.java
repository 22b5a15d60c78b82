/*
 * Binder implementation that reads and writes the owning MeituRCService's fields directly. connect
 * and disconnect set scan and connection flags and start the matching BLE action, while the
 * getters return the service's current values. Connection states are compared as raw ints.
 */
package com.renvozo.blekit.rc;

import android.util.Log;

import com.renvozo.blekit.MeituRCServiceStub;

class MeituRCService$1 extends MeituRCServiceStub {

	final MeituRCService service;

	MeituRCService$1(MeituRCService service) {
		this.service = service;
	}

	@Override
	public int disconnect() {
		Log.d(MeituRCService.TAG, "#### Call disconnect on state: " + service.connectionState);
		// The flag is set even when no disconnect request is made because the state is neither 2
		// nor 1.
		service.disconnectInitiated = true;
		if (service.connectionState == 2 || service.connectionState == 1) {
			service.requestDisconnect();
		}

		return service.connectionState;
	}

	@Override
	public int connect(long timeout, boolean clearError) {
		// Timeouts at or below 10000 become 10000; for example, 3000 is raised to 10000 and 15000
		// is kept.
		if (timeout <= 10000) {
			timeout = 10000;
		}
		service.scanTimeout = timeout;

		// If Bluetooth is off, no scan starts in this call; waitingForBluetoothOn is set instead.
		if (!service.mBluetoothAdapter.isEnabled()) {
			service.waitingForBluetoothOn = true;
			Log.d(MeituRCService.TAG, "### CONNECT: open bluetooth");
			// If enable() returns false, bluetoothSwitchedByService is left as it was.
			boolean rl = service.mBluetoothAdapter.enable();
			if (rl) {
				service.bluetoothSwitchedByService = true;
				Log.d(MeituRCService.TAG, "### CONNECT: open bluetooth -- immediately success.");
			} else {
				Log.d(MeituRCService.TAG, "### CONNECT: open bluetooth -- need user confirm or failed.");
			}
		} else {
			Log.d(MeituRCService.TAG, "### CONNECT, state: " + service.connectionState);
			if (service.connectionState == 2) {
				// nothing to do, just hold on.
			} else {
				Log.d(MeituRCService.TAG, "### CONNECT, find target device before connectGatt.");
				service.scanLeDevice(true);
			}
		}
		// Returns the state right after the action is started, not the outcome of the connection.
		return service.connectionState;
	}

	@Override
	public int getConnectionState() {
		Log.d(MeituRCService.TAG, "Get connection state: " + service.connectionState + " pid: " + android.os.Process.myPid());
		return service.connectionState;
	}

	@Override
	public int getConnectCount() {
		// Returns readValue as the connect count, whatever the service stores there.
		return service.readValue;
	}

	@Override
	public int getLastError() {
		return service.lastErrorCode;
	}

	@Override
	public void resetConnection() {
		// Only state 5 is reset to 0, with scanning stopped; every other state is left alone.
		if (service.connectionState == 5) {
			service.connectionState = 0;
			service.scanLeDevice(false);
		}
	}

	@Override
	public boolean isAuthorised() {
		return service.authorised;
	}

}
