/*
 * Server side of a hand-written Binder protocol. The constructor registers this object under the
 * interface descriptor. onTransact then unmarshals each call by its transaction code, invokes the
 * matching abstract IMeituRCService method and writes the result. Subclasses supply the behaviour,
 * and this class handles only the Parcel layout.
 */
package com.renvozo.blekit;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MeituRCServiceStub extends Binder implements IMeituRCService {

	/**
	 * These codes must match what the caller sends; any code outside this set falls through to
	 * Binder.onTransact.
	 */
	private static final int TRANSACTION_connect = 1;
	private static final int TRANSACTION_disconnect = 2;
	private static final int TRANSACTION_getConnectionState = 3;
	private static final int TRANSACTION_getConnectCount = 4;
	private static final int TRANSACTION_getLastError = 5;
	private static final int TRANSACTION_resetConnection = 6;
	private static final int TRANSACTION_isAuthorised = 7;

	public MeituRCServiceStub() {
		// Lets queryLocalInterface return this object to callers in the same process, so those
		// calls skip Parcel marshalling.
		attachInterface(this, "com.renvozo.blekit.IMeituRCService");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			// Answers descriptor queries without calling enforceInterface, since this query is how
			// a caller learns the descriptor.
			case INTERFACE_TRANSACTION:
				reply.writeString("com.renvozo.blekit.IMeituRCService");
				return true;
			case TRANSACTION_connect: {
				// Rejects a Parcel whose leading descriptor differs by throwing SecurityException,
				// before any argument is read.
				data.enforceInterface("com.renvozo.blekit.IMeituRCService");
				// The argument order is fixed: a long timeout first, then the boolean sent as an
				// int, where any nonzero value means true.
				long _arg0 = data.readLong();
				boolean _arg1;
				_arg1 = (data.readInt() != 0);
				int _result = this.connect(_arg0, _arg1);
				// The no-exception header is written before the result, so the reader must call
				// readException before readInt.
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_disconnect: {
				data.enforceInterface("com.renvozo.blekit.IMeituRCService");
				int _result = this.disconnect();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getConnectionState: {
				data.enforceInterface("com.renvozo.blekit.IMeituRCService");
				int _result = this.getConnectionState();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getConnectCount: {
				data.enforceInterface("com.renvozo.blekit.IMeituRCService");
				int _result = this.getConnectCount();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getLastError: {
				data.enforceInterface("com.renvozo.blekit.IMeituRCService");
				int _result = this.getLastError();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_resetConnection: {
				data.enforceInterface("com.renvozo.blekit.IMeituRCService");
				// No value follows the exception header for this void call.
				this.resetConnection();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isAuthorised: {
				data.enforceInterface("com.renvozo.blekit.IMeituRCService");
				boolean _result = this.isAuthorised();
				reply.writeNoException();
				// The boolean is sent as 1 or 0.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
		}
		// Unknown codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
