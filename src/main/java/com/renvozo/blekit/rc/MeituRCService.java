/*
 * BLE service for the remote. On creation it registers an RcIntentGenerator as its intent mapper
 * and starts a background thread that prepares a random string and its encoded form. On binding it
 * returns a MeituRCService$1 binder. Its supported characteristics come from MeituRCUuids for
 * SERVICE_UUID.
 */
package com.renvozo.blekit.rc;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.renvozo.blekit.BleIntentCallback;
import com.renvozo.blekit.MTBluetoothLeService;
import com.renvozo.blekit.MeituRCServiceStub;
import com.renvozo.blekit.MeituRCUuids;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public class MeituRCService extends MTBluetoothLeService {

	static final String TAG = MeituRCService.class.getSimpleName();
	/**
	 * Built with this service instance, so every Binder call acts on this object's fields.
	 */
	private final MeituRCServiceStub binder = new MeituRCService$1(this);

	String generateRandomString(int len) {
		// Each of the len characters is picked uniformly from this fixed alphabet using
		// SecureRandom.
		String src = "abcdRSTefjkrstuvwxyzABCDEFGHIJKlmnopqLMNOPQUVghiWXYZ";
		Random rand = new SecureRandom();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			sb.append(src.charAt(rand.nextInt(src.length())));
		}

		return sb.toString();
	}

	// shifts each letter by the alphabet offset of the matching letter of secretTag
	String encodeString(String nString) {
		char[] nEncodeString = new char[8];
		char[] nkeyChar = new char[8];
		int i = 0;
		// Key letters become shifts 0..25 regardless of case, and non-letters keep shift 0.
		for (i = 0; i < secretTag.length(); i++) {
			if (secretTag.charAt(i) >= 'a' && secretTag.charAt(i) <= 'z') {
				nkeyChar[i] = (char) (secretTag.charAt(i) - 'a');
			}

			if (secretTag.charAt(i) >= 'A' && secretTag.charAt(i) <= 'Z') {
				nkeyChar[i] = (char) (secretTag.charAt(i) - 'A');
			}
		}

		for (i = 0; i < nString.length(); i++) {
			if (nString.charAt(i) >= 'a' && nString.charAt(i) <= 'z') {
				// For example, with key letter 'c' (shift 2), 'y' becomes ('y'-'a'+2)%26 = 0,
				// which is 'a'. The key index wraps with i % secretTag.length().
				nEncodeString[i] = (char) ((nString.charAt(i) - 'a' + nkeyChar[i % secretTag.length()]) % 26 + 'a');
			}
			if (nString.charAt(i) >= 'A' && nString.charAt(i) <= 'Z') {
				nEncodeString[i] = (char) ((nString.charAt(i) - 'A' + nkeyChar[i % secretTag.length()]) % 26 + 'A');
			}
		}

		return new String(nEncodeString);
	}

	@Override
	public ArrayList<UUID> getUuids() {
		return MeituRCUuids.getSupportedServices(MeituRCUuids.SERVICE_UUID);
	}

	@Override
	public String getDeviceName() {
		return "Self-Timer";
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind --- " + intent);
		// The superclass result is discarded, and clients always receive binder.
		super.onBind(intent);
		return binder;
	}

	private BleIntentCallback rcIntentGenerator;

	@Override
	public void onCreate() {
		super.onCreate();
		// The generator sends its broadcasts through the application context and reads the
		// authorised flag from this service.
		rcIntentGenerator = new RcIntentGenerator(getApplicationContext(), this);
		registerIntentMapper(rcIntentGenerator);
		// The pairing values are filled in off the calling thread, so nRandom and verifyValue may
		// still be unset right after onCreate returns.
		Thread th = new Thread(new PairingCodeInitTask(this));
		th.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the same instance that onCreate registered.
		unregisterIntentMapper(rcIntentGenerator);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(TAG, "onUnbind --- " + intent);
		return super.onUnbind(intent);
	}

}
