/*
 * Binder interface for controlling the remote's BLE connection; MeituRCServiceStub dispatches
 * incoming transactions to these methods.
 */
package com.renvozo.blekit;

import android.os.IInterface;

public interface IMeituRCService extends IInterface {

	public int disconnect();

	public int connect(long touts, boolean clearError);

	public int getConnectionState();

	public int getConnectCount();

	public int getLastError();

	public void resetConnection();

	public boolean isAuthorised();
}
