/*
 * Runs an Android service that finds a BLE device by its advertised name, connects to its GATT
 * server and runs a notification and challenge exchange that sets authorised. scanLeDevice starts
 * a timed scan. On a name match, scanCallback stops the scan and posts a connect through
 * mainHandler, using what is left of the scan budget. gattCallback then discovers services, caches
 * the target characteristics and enables notifications in a fixed chain (control, battery level,
 * verify value), each step started from the previous descriptor write, before sendVerifyRandom
 * writes nRandom. timeoutHandler enforces the scan, connect, write and read deadlines and resets
 * connectionState, and progress and failures are reported as broadcast Intents.
 */
package com.renvozo.blekit;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Provide abstraction of managing bluetooth device.
 * This class provide methods of service discovery,
 * read service and received service data notification.
 */
public abstract class MTBluetoothLeService extends Service {
	final static String TAG = MTBluetoothLeService.class.getSimpleName();

	/**
	 * Static default characteristic list for the service UUID. The constructor compares
	 * activeUuids against it by reference to tell whether a subclass supplied its own list.
	 */
	private static ArrayList<UUID> defaultUuids = MeituRCUuids
	        .getSupportedServices(MeituRCUuids.SERVICE_UUID);
	/**
	 * Static and shared by all instances. The constructor sets it from getUuids and then points it
	 * back at defaultUuids, so each new instance starts from the defaults.
	 */
	private static ArrayList<UUID> activeUuids = defaultUuids;
	private static String defaultDeviceName = "Self-Timer";
	/**
	 * Static like activeUuids: the constructor sets it briefly from getDeviceName and then
	 * restores the default value.
	 */
	private static String deviceName = defaultDeviceName;

	/**
	 * String read at offset 0 from the verify-value notification. It is compared against
	 * verifyValue to decide authorised.
	 */
	protected String encryptKey;
	/**
	 * Expected answer to the challenge. It must be set before the verify notification arrives, or
	 * authorised stays false.
	 */
	public String verifyValue;
	/**
	 * Challenge string that sendVerifyRandom writes to the random-value characteristic.
	 */
	public String nRandom;
	public boolean authorised = false;
	protected String secretTag = "MTDYQZzP";

	public BluetoothAdapter mBluetoothAdapter;
	BluetoothGatt mBluetoothGatt;
	protected BluetoothManager mBluetoothManager;
	/**
	 * When true, the service disables the adapter again after a GATT disconnect or in onDestroy.
	 */
	public boolean bluetoothSwitchedByService = false;
	/**
	 * Set true to make the STATE_ON broadcast start a scan. It is cleared on STATE_ON and on
	 * STATE_OFF.
	 */
	public boolean waitingForBluetoothOn = false;

	protected boolean scanning = false;
	/**
	 * Advertised name that scanCallback matches exactly. The constructor sets it from
	 * getDeviceName or the default.
	 */
	String targetDeviceName;
	/**
	 * Decides which disconnect Intent message 5 broadcasts and whether lastErrorCode becomes -1 or
	 * -2.
	 */
	public boolean disconnectInitiated = false;
	/**
	 * Codes used here: -1 none or an initiated disconnect, -2 a passive disconnect, -3 the adapter
	 * closed by the service, -4 no adapter, -5 a null address, -7 an unexpected error from
	 * getRemoteDevice.
	 */
	public int lastErrorCode = -1;
	protected BluetoothDevice targetDevice = null;
	/**
	 * Last battery level decoded from a notification. It stays -1 until the first one arrives.
	 */
	public int readValue = -1;
	public long scanTimeout = 15000;
	/**
	 * Overwritten by scanCallback with the remaining scan time before each connect posted through
	 * MSG_CONNECT.
	 */
	protected long connectTimeout = scanTimeout;
	/**
	 * Set when a scan starts and read by scanCallback to work out the remaining time. It stays -1
	 * until the first scan.
	 */
	protected long scanStartTime = -1;

	/**
	 * The state values are compared only for equality. Their numbers do not follow the connection
	 * sequence, for example SCANNING is 5 and CONNECTING is 1.
	 */
	public static final int CONNECTION_STATE_UNKNOWN = 0;
	public static final int CONNECTION_STATE_SCANNING = 5;
	public static final int CONNECTION_STATE_CONNECTING = 1;
	public static final int CONNECTION_STATE_CONNECTED = 2;
	public static final int CONNECTION_STATE_DISCONNECTING = 4;
	public static final int CONNECTION_STATE_VERIFY_VALUE_SENT = 6;
	public static final int CONNECTION_STATE_VERIFY_VALUE_RECEIVED = 7;
	public int connectionState = CONNECTION_STATE_UNKNOWN;

	/**
	 * Message codes for mainHandler and timeoutHandler. timeoutHandler also handles the literal
	 * codes 3 and 5, which have no named constant.
	 */
	protected final static int MSG_GATT_CONNECT_TIMEOUT = 2;
	protected final static int MSG_SCAN_TIMEOUT = 1;
	protected final static int MSG_REQUEST_DISCONNECT = 7;
	protected final static int MSG_CONNECT = 6;
	protected static final int MSG_CLOSE_BLUETOOTH = 4;
	protected static final int MSG_START_TO_SCAN = 10;
	protected static final int MSG_WRITE_RANDOM_VALUE_TIMEOUT = 8;
	protected static final int MSG_READ_VERIFY_VALUE_TIMEOUT = 9;

	protected static final long TIMEOUT_WRITE_RANDOM_VALUE = 5000;
	protected static final long TIMEOUT_READ_VERIFY_VALUE = 5000;

	/**
	 * Runs connect and disconnect on the main looper, so scanCallback and requestDisconnect post
	 * here instead of calling gatt methods directly.
	 */
	protected Handler mainHandler = new Handler(Looper.getMainLooper(), new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_REQUEST_DISCONNECT:
					disconnectGatt();
					break;
				case MSG_CONNECT:
					// targetDevice was set by scanCallback just before this message was posted.
					connect(targetDevice.getAddress(), connectTimeout, false);
					break;
			}
			return false;
		}
	});

	/**
	 * Created without a looper argument, so it is bound to the looper of the thread that
	 * constructs the service. Delayed messages here act as deadlines that later success paths
	 * cancel with removeMessages.
	 */
	protected Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "handleMessage ,  msg.what= " + msg.what);
			switch (msg.what) {
				case MSG_WRITE_RANDOM_VALUE_TIMEOUT:
					authorised = false;
					broadcast(new Intent("com.renvozo.android.intent.ble.authorised_random_value_write_failed"));
					// Setting VERIFY_VALUE_RECEIVED on a timeout makes onCharacteristicChanged
					// ignore any late verify notification, so a failed exchange cannot later turn
					// into authorised.
					connectionState = CONNECTION_STATE_VERIFY_VALUE_RECEIVED;
					break;
				case MSG_READ_VERIFY_VALUE_TIMEOUT:
					authorised = false;
					broadcast(new Intent("com.renvozo.android.intent.ble.authorised_verify_value_read_failed"));
					connectionState = CONNECTION_STATE_VERIFY_VALUE_RECEIVED;

					break;
				case MSG_CLOSE_BLUETOOTH:
					if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
						Log.e(TAG, "Close bluetooth for saving client power.");
						mBluetoothAdapter.disable();
						bluetoothSwitchedByService = false;
						lastErrorCode = -3;
					}
					break;
				case MSG_SCAN_TIMEOUT:
					if (scanning) {
						scanLeDevice(false);
					}
					// Clearing targetDevice and resetting the state means a scan timeout leaves
					// nothing queued for MSG_CONNECT to use.
					targetDevice = null;
					connectionState = CONNECTION_STATE_UNKNOWN;
					broadcast(new Intent("com.renvozo.android.intent.ble.scan_target_device_timeout"));
					break;
				case MSG_START_TO_SCAN:
					scanLeDevice(true);
					break;
				case MSG_GATT_CONNECT_TIMEOUT:
					// Unlike case 3, this keeps targetDevice, so the found device is still
					// available after a connect timeout.
					connectionState = CONNECTION_STATE_UNKNOWN;
					broadcast(new Intent("com.renvozo.android.intent.ble.gatt_connect_timeout"));
					break;
				case 3:
					Log.d(TAG, "handleMessage: auto connect time out!");
					targetDevice = null;
					connectionState = CONNECTION_STATE_UNKNOWN;
					broadcast(new Intent("com.renvozo.android.intent.ble.gatt_connect_timeout"));
					break;
				case 5:
					broadcast(new Intent(disconnectInitiated ? "com.renvozo.intent.ble.rc.initiative_disconnected"
					        : "com.renvozo.intent.ble.rc.passive_disconnected"));
					// Example: after STATE_OFF sets disconnectInitiated, message 5 broadcasts the
					// initiative Intent and sets lastErrorCode to -1, then clears the flag.
					lastErrorCode = disconnectInitiated ? -1 : -2;
					disconnectInitiated = false;
					break;
			}
		}
	};
	private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				Log.d(TAG, "onReceive: state = " + state);
				switch (state) {
					case BluetoothAdapter.STATE_OFF:
						Log.e(TAG, "Bluetooth off!");
						waitingForBluetoothOn = false;
						// Marks the disconnect as initiated, so message 5 reports a power-off as
						// initiative rather than passive.
						disconnectInitiated = true;
						if (scanning) {
							scanLeDevice(false);
						}
						if (timeoutHandler != null) {
							// Pending connect and scan-start messages are dropped because neither
							// can succeed with the adapter off.
							timeoutHandler.removeMessages(MSG_GATT_CONNECT_TIMEOUT);
							timeoutHandler.removeMessages(MSG_START_TO_SCAN);
						}
						connectionState = CONNECTION_STATE_UNKNOWN;
						broadcast(new Intent("com.renvozo.android.intent.ble.bluetooth_off"));
						break;
					case BluetoothAdapter.STATE_ON:
						if (waitingForBluetoothOn) {
							Log.e(TAG, "start to scan device on bluetooth on!");
							Message msg = Message.obtain();
							msg.what = MSG_START_TO_SCAN;
							// The scan starts 200 ms after STATE_ON through MSG_START_TO_SCAN
							// rather than directly inside the broadcast receiver.
							timeoutHandler.sendMessageDelayed(msg, 200);
							waitingForBluetoothOn = false;
						}
						break;
				}
			}
		}
	};

	// Stops scanning and schedules a connect once the target device name is seen.
	LeScanCallback scanCallback = new LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			Log.e(TAG, "##### onLeScan callback device name = " + device.getName()
			        + " mac: " + device.getAddress());
			// getName can be null for devices without an advertised name. The equality check skips
			// them.
			if (device.getName() != null && device.getName().equals(targetDeviceName)) {
				if (timeoutHandler != null) {
					// The scan timeout is removed first so MSG_SCAN_TIMEOUT cannot clear
					// targetDevice after the device has been found.
					timeoutHandler.removeMessages(MSG_SCAN_TIMEOUT);
				}
				Log.e(TAG, "### Stop scan on find target device: " + device.getName() +
				        " address: " + device.getAddress());
				mBluetoothAdapter.stopLeScan(scanCallback);
				scanning = false;
				targetDevice = device;
				Intent targetFoundIntent = new Intent(
				        "com.renvozo.android.intent.ble.target_device_found");
				broadcast(targetFoundIntent);
				// Example with scanTimeout 15000: found after 4000 ms gives timeRemain 11000, so
				// connectTimeout becomes 11000. Found after 14800 ms gives 200, which is raised to
				// the 500 floor. A value above scanTimeout only occurs if the clock moved
				// backwards.
				long timeRemain = scanTimeout - (System.currentTimeMillis() - scanStartTime);
				if (timeRemain > scanTimeout) {
					connectTimeout = scanTimeout;
				} else if (timeRemain < 500) {
					connectTimeout = 500;
				} else {
					connectTimeout = timeRemain;
				}
				Message mMsg = Message.obtain();
				mMsg.what = MSG_CONNECT;
				// The connect runs on the main looper through mainHandler rather than inside the
				// scan callback.
				mainHandler.sendMessage(mMsg);
			}
		}
	};
	BleIntentGenerator intentGenerator = BleIntentGenerator.getInstance();
	/**
	 * Records which characteristics had notification turned on, so closeGatt can turn them off
	 * again.
	 */
	private HashMap<UUID, Boolean> notifyEnabled = new HashMap<>();
	/**
	 * Characteristics found in onServicesDiscovered, keyed by characteristic UUID. Notification
	 * setup and sendVerifyRandom look them up here.
	 */
	HashMap<UUID, BluetoothGattCharacteristic> targetCharacteristics = new HashMap<>();

	private int clientCount = 0;
	private boolean receiverRegistered = false;
	/**
	 * Implements callback methods for GATT events that the app cares about.  For example,
	 * connection change and services discovered.
	 */
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			Log.e(TAG + "(MTBluetoothLeService.java)" + "@thread: " + Thread.currentThread().getId(),
			        " ### onConnectionStateChange ###, gatt = [" + gatt + "], status = [" + status + "], "
			        + "newState = [" + newState + "]");
			switch (newState) {
				case BluetoothProfile.STATE_CONNECTED:
					Log.d(TAG, "##### onConnectionStateChange: Bluetooth connected.");
					// A new connection clears authorised, so a previous session's result never
					// carries over.
					connectionState = CONNECTION_STATE_CONNECTED;
					disconnectInitiated = false;
					authorised = false;
					// Cancels the deadline that connect posted.
					timeoutHandler.removeMessages(MSG_GATT_CONNECT_TIMEOUT);
					if (mBluetoothGatt != null) {
						Log.d(TAG, "onConnectionStateChange: start to discoverServices ");
						mBluetoothGatt.discoverServices();
					}
					broadcast(new Intent("com.renvozo.android.intent.ble.gatt_connected"));
					lastErrorCode = -1;
					break;
				case BluetoothProfile.STATE_DISCONNECTED:
					Log.d(TAG, "##### onConnectionStateChange: Bluetooth disconnected.");
					connectionState = CONNECTION_STATE_UNKNOWN;
					// The challenge deadlines are cancelled so they do not broadcast failures for
					// a link that is already gone.
					timeoutHandler.removeMessages(MSG_WRITE_RANDOM_VALUE_TIMEOUT);
					timeoutHandler.removeMessages(MSG_READ_VERIFY_VALUE_TIMEOUT);
					// closeGatt turns off the recorded notifications and then closes and nulls
					// mBluetoothGatt, so the next connect starts with a fresh gatt.
					closeGatt();
					broadcast(new Intent("com.renvozo.android.intent.ble.gatt_disconnected"));
					if (bluetoothSwitchedByService) {
						Log.d(TAG, " BT switch by service.");
						if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
							mBluetoothAdapter.disable();
							bluetoothSwitchedByService = false;
						}
					} else {
						Log.d(TAG, " BT switch NOT by service.");
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			Log.d(TAG, "onServicesDiscovered begin! status = " + status);
			// Only GATT_SUCCESS is handled. Any other status leaves targetCharacteristics empty
			// and starts no notification chain.
			switch (status) {
				case BluetoothGatt.GATT_SUCCESS:
					Log.d(TAG, "Target characteristic uuid size: " + targetUuids.size());
					for (UUID uuid : targetUuids) {
						// resolveUuid maps a characteristic UUID to the service that should hold
						// it. A null result skips the UUID without broadcasting anything.
						UUID serviceId = MeituRCUuids.resolveUuid(uuid);
						Log.d(TAG, "##### SERVICE ID: " + serviceId);
						if (serviceId != null) {
							Log.d(TAG, "Service: " + MeituRCUuids.getServiceName(serviceId, serviceId.toString())
							        + " uuid:" + serviceId.toString());
							BluetoothGattService service = gatt.getService(serviceId);
							if (service != null) {
								Log.d(TAG, "##### SERVICE ID: " + serviceId + " not null");
								BluetoothGattCharacteristic mCharacteristic = service
								        .getCharacteristic(uuid);
								if (mCharacteristic != null) {
									Log.d(TAG, "##### characteristic uuid ID: " + uuid + " not null " +
									        "for service id: " + serviceId);
									targetCharacteristics.put(uuid, mCharacteristic);
									int charaProp = mCharacteristic.getProperties();
								} else {
									Log.d(TAG, "##### onServicesDiscovered: get characteristic "
									        + "failed: " + MeituRCUuids.getServiceName(uuid, uuid.toString())
									        + " uuid:" + uuid.toString());
									broadcast(intentGenerator
									        .getIntentOnCharacteristicFailed(uuid));
								}
							} else {
								broadcast(intentGenerator
								        .getIntentOnServiceFailed(serviceId));
							}
						}
					}

					// Starts the notification chain with the control characteristic. Each later
					// step starts from onDescriptorWrite, so the chain advances only when a
					// descriptor write completes.
					setNotifyForTargetCharacteristic(MeituRCUuids.CONTROL_CHARACTERISTIC_UUID);
					break;
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
		        BluetoothGattCharacteristic characteristic,
		        int status) {
			Log.d(TAG, "onCharacteristicRead begin! characteristic uuid = "
			        + characteristic.getUuid()
			        + " ,status = " + status);
			// With a generator, each read turns into a broadcast Intent. Without one, the base
			// callback runs.
			if (intentGenerator != null) {
				broadcast(intentGenerator.getIntentOnCharacteristicRead(characteristic, status));
			} else {
				super.onCharacteristicRead(gatt, characteristic, status);
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
		        BluetoothGattCharacteristic characteristic,
		        int status) {
			Log.d(TAG, "onCharacteristicWrite begin! characteristic uuid = "
			        + characteristic.getUuid()
			        + " ,status = " + status);
			// A completed write of the random value swaps the write deadline for the read
			// deadline. The device then has 5000 ms to notify the verify value.
			if (StandardBleUuids.RANDOM_VALUE_UUID.equals(characteristic.getUuid())) {
				timeoutHandler.removeMessages(MSG_WRITE_RANDOM_VALUE_TIMEOUT);
				Message msg = Message.obtain();
				msg.what = MSG_READ_VERIFY_VALUE_TIMEOUT;
				timeoutHandler.sendMessageDelayed(msg, TIMEOUT_READ_VERIFY_VALUE);
			}
			if (intentGenerator != null) {
				broadcast(intentGenerator.getIntentOnCharacteristicWrite(characteristic, status));
			} else {
				super.onCharacteristicWrite(gatt, characteristic, status);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
		        BluetoothGattCharacteristic characteristic) {
			Log.d(TAG, "##### onCharacteristicChanged begin! characteristic = "
			        + characteristic.getUuid()
			        .toString());
			if (StandardBleUuids.BATTERY_LEVEL_UUID.equals(characteristic.getUuid())){
				// bytesToInt decodes the battery notification bytes into readValue.
				readValue = BleUtils.bytesToInt(characteristic.getValue());
			}
			if (StandardBleUuids.VERIFY_VALUE_UUID
			        .equals(characteristic.getUuid())) {
				// Once a verify result exists, either matched or timed out, later verify
				// notifications are ignored for this connection.
				if (connectionState == CONNECTION_STATE_VERIFY_VALUE_RECEIVED){
					return;
				}
				timeoutHandler.removeMessages(MSG_READ_VERIFY_VALUE_TIMEOUT);
				encryptKey = characteristic.getStringValue(0);
				Log.d(TAG, "##### onCharacteristicChanged: AUTHORISED_CHARACTERISTIC_VERIFY_VALUE " +
				        ",mGetEncryptKey is "
				        + (encryptKey != null ? "set" : "null"));
				// authorised is true only when both strings are non-null and equal. Any null or
				// mismatch gives false.
				if (encryptKey != null && verifyValue != null && verifyValue
				        .equals(
				                encryptKey)) {
					authorised = true;
				} else {
					authorised = false;
				}
				connectionState = CONNECTION_STATE_VERIFY_VALUE_RECEIVED;
			}
			if (intentGenerator != null) {
				Log.d(TAG, "##### onCharacteristicChanged broadcast BleIntentGenerator intent! ");
				broadcast(intentGenerator.getIntentOnCharacteristicChanged(characteristic));
			} else {
				super.onCharacteristicChanged(gatt, characteristic);
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
		        int status) {
			super.onDescriptorWrite(gatt, descriptor, status);
			Log.d(TAG, "##### onDescriptorWrite: begin! descriptor is for Characteristic,uuid = "
			        + descriptor.getCharacteristic().getUuid());
			// Chain order: the control descriptor write enables battery level, and the battery
			// descriptor write enables verify value. If the verify value cannot take
			// notifications, the battery step sends the challenge right away. Otherwise the
			// challenge waits for the verify descriptor write.
			if (MeituRCUuids.CONTROL_CHARACTERISTIC_UUID.equals(
			        descriptor.getCharacteristic().getUuid())) {
				setNotifyForTargetCharacteristic(StandardBleUuids.BATTERY_LEVEL_UUID);
			} else if (StandardBleUuids.BATTERY_LEVEL_UUID.equals(
			        descriptor.getCharacteristic().getUuid())) {
				if (!setNotifyForTargetCharacteristic(StandardBleUuids.VERIFY_VALUE_UUID)){
					sendVerifyRandom();
				}
			} else if (StandardBleUuids.VERIFY_VALUE_UUID.equals(
			        descriptor.getCharacteristic().getUuid())){
				sendVerifyRandom();
			}
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
		        int status) {
			super.onDescriptorRead(gatt, descriptor, status);
		}

		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			super.onReliableWriteCompleted(gatt, status);
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			super.onReadRemoteRssi(gatt, rssi, status);
		}
	};
	/**
	 * Characteristic UUIDs this instance works with, fixed in the constructor from getUuids or the
	 * defaults.
	 */
	ArrayList<UUID> targetUuids;

	public abstract ArrayList<UUID> getUuids();

	public abstract String getDeviceName();

	/**
	 * Calls the abstract getters while the object is being constructed, so subclass
	 * implementations must not depend on their own instance fields being set yet.
	 */
	public MTBluetoothLeService() {
		super();
		ArrayList<UUID> uuids = getUuids();
		if (uuids != null) {
			activeUuids = uuids;
		}
		String name = getDeviceName();
		if (name != null) {
			deviceName = name;
		}
		// Example: if getDeviceName returns a name other than the default, targetDeviceName takes
		// that name and the static deviceName is reset to the default. If it returns null, the
		// default name is the target.
		if (!defaultDeviceName.equals(deviceName)) {
			targetDeviceName = deviceName;
			deviceName = defaultDeviceName;
		} else {
			targetDeviceName = defaultDeviceName;
		}
		if (activeUuids != defaultUuids) {
			// A subclass list is cloned, so targetUuids does not share the list the subclass
			// returned.
			targetUuids = (ArrayList<UUID>) activeUuids.clone();
			activeUuids = defaultUuids;
		} else {
			targetUuids = defaultUuids;
		}
	}

	/**
	 * Disconnects an existing connection or cancel a pending connection.
	 */
	final void disconnectGatt() {
		Log.d(TAG, "Call gatt to disconnect.");
		// mBluetoothGatt may have been closed since requestDisconnect posted the message.
		BluetoothGatt gatt = mBluetoothGatt;
		if (gatt != null) {
			gatt.disconnect();
		}
	}

	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 *
	 * @param address The device address of the destination device.
	 * @return The connecting state if the connection is initiated, otherwise a negative
	 * error code. The connection result is reported asynchronously through the {@code
	 * BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 * callback.
	 */
	public int connect(final String address, long timeout, boolean isAutoConnect) {
		int state;
		if (mBluetoothAdapter == null) {
			Log.e(TAG, "BluetoothAdapter not initialized or unspecified address.");
			lastErrorCode = -4;
			return -4;
		}
		if (address == null) {
			lastErrorCode = -5;
			return -5;
		}
		// Steps: validate the adapter and address, resolve the device, close any previous gatt,
		// open a new one, post the connect deadline and report CONNECTING.
		final BluetoothDevice device;

		try {
			device = mBluetoothAdapter.getRemoteDevice(address);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "Failed to get remote device for address: " + address);
			return -5;
		} catch (Exception ex) {
			lastErrorCode = -7;
			return -7;
		}
		if (mBluetoothGatt != null) {
			// The previous gatt is closed before a new connectGatt so only one client object is
			// open at a time.
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		mBluetoothGatt = device.connectGatt(this, isAutoConnect, gattCallback);
		Message msg = Message.obtain();
		msg.what = MSG_GATT_CONNECT_TIMEOUT;
		// MSG_GATT_CONNECT_TIMEOUT fires after timeout ms unless onConnectionStateChange reports
		// STATE_CONNECTED first and removes it.
		timeoutHandler.sendMessageDelayed(msg, timeout);
		connectionState = CONNECTION_STATE_CONNECTING;
		state = connectionState;
		return state;
	}

	/**
	 * Enables or disables notification on a give characteristic.
	 *
	 * @param characteristic Characteristic to act on.
	 * @param enabled        If true, enable notification.  False otherwise.
	 */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
	        boolean enabled) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null || characteristic == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		// Enables delivery to the callback locally. The device itself only starts sending
		// notifications once the client configuration descriptor below is written.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		// The flag is recorded even when the descriptor is missing, so closeGatt will still try to
		// disable it later.
		notifyEnabled.put(characteristic.getUuid(), enabled);
		BluetoothGattDescriptor descriptor =
		        characteristic.getDescriptor(StandardBleUuids.DESCRIPTOR_CONFIG_UUID);
		if (descriptor != null) {
			Log.d(TAG, "setCharacteristicNotification getDescriptor is not null, "
			        + "characteristic uuid is : " + characteristic.getUuid());
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
			        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			// When this write completes, onDescriptorWrite runs and advances the notification
			// chain.
			mBluetoothGatt.writeDescriptor(descriptor);
		} else {
			Log.d(TAG, "setCharacteristicNotification getDescriptor is null, "
			        + "characteristic uuid is : " +
			        characteristic.getUuid());
		}
	}

	protected void broadcast(final Intent intent) {
		sendBroadcast(intent);
	}

	public void registerIntentMapper(BleIntentCallback mBleIntentCallback) {
		Log.d(TAG, "Register ble intent mapper.");
		// Resets every target's notification flag to false and registers the callback under the
		// service UUID resolved for each characteristic.
		if (targetUuids != null && intentGenerator != null) {
			for (UUID uuid : targetUuids) {
				notifyEnabled.put(uuid, false);
				intentGenerator.registerCallback(MeituRCUuids.resolveUuid(uuid), mBleIntentCallback);
			}
		}
	}

	public void scanLeDevice(final boolean enable) {
		Log.d(TAG, "scanLeDeviceAndConnect begin! enable = " + enable);
		// Enabling records scanStartTime and posts MSG_SCAN_TIMEOUT after scanTimeout ms.
		// Disabling stops the scan and removes that timeout but leaves connectionState unchanged.
		if (enable) {
			scanning = true;
			connectionState = CONNECTION_STATE_SCANNING;
			scanStartTime = System.currentTimeMillis();
			mBluetoothAdapter.startLeScan(scanCallback);
			if (timeoutHandler != null) {
				Message msg = Message.obtain();
				msg.what = MSG_SCAN_TIMEOUT;
				timeoutHandler.sendMessageDelayed(msg, scanTimeout);
			}
		} else {
			scanning = false;
			mBluetoothAdapter.stopLeScan(scanCallback);
			if (timeoutHandler != null) {
				timeoutHandler.removeMessages(MSG_SCAN_TIMEOUT);
			}
		}
	}

	/**
	 * Set notification on a target characteristic.
	 */
	public boolean setNotifyForTargetCharacteristic(UUID uuid) {
		Log.d(TAG, "setCharacteristicNotificationForTargetCharacteristic, uuid = "
		        + uuid.toString());
		boolean setNotifyRequested;
		BluetoothGattCharacteristic
		        mCharacteristic =
		        targetCharacteristics.get(uuid);
		if (mCharacteristic != null) {
			int charaProp = mCharacteristic.getProperties();
			// Notification is requested only for a cached characteristic that has the NOTIFY
			// property. The return value tells onDescriptorWrite whether a descriptor write
			// callback will follow.
			if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
				Log.d(TAG, "##### set notify on characteristic: "
				        + (MeituRCUuids.getServiceName(uuid, uuid.toString()))
				        + " uuid:"
				        + uuid.toString());
				setCharacteristicNotification(mCharacteristic, true);
				setNotifyRequested = true;
			} else {
				Log.d(TAG,
				        "setCharacteristicNotificationForTargetCharacteristic, this uuid's "
				                + "characteristic doesn't need to set notification!");
				setNotifyRequested = false;
			}
		} else {
			Log.d(TAG,
			        "setCharacteristicNotificationForTargetCharacteristic, this uuid's "
			                + "characteristic is not include in mTargetCharacteristics!");
			setNotifyRequested = false;
		}
		return setNotifyRequested;
	}

	public void unregisterIntentMapper(BleIntentCallback mBleIntentCallback) {
		Log.d(TAG, "Unregister ble intent mapper.");
		if (targetUuids != null && intentGenerator != null) {
			for (UUID uuid : targetUuids) {
				// Resets the same flags as registerIntentMapper, then removes the callback from
				// each resolved service UUID.
				notifyEnabled.put(uuid, false);
				intentGenerator.unregisterCallback(MeituRCUuids.resolveUuid(uuid),
				        mBleIntentCallback);
			}
		}
	}

	/**
	 * Initializes a reference to the local Bluetooth adapter.
	 *
	 * @return Return true if the initialization is successful.
	 */
	public boolean initializeBluetooth() {
		Log.d(TAG, "initializeBluetooth");
		// The manager is cached after the first success, but the adapter is fetched again on every
		// call.
		if (mBluetoothManager == null) {
			mBluetoothManager =
			        (BluetoothManager) getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		return true;
	}

	public void requestDisconnect() {
		if (mBluetoothAdapter != null && mBluetoothGatt != null) {
			Message msg = Message.obtain();
			msg.what = MSG_REQUEST_DISCONNECT;
			// The disconnect runs later on the main looper, but connectionState becomes
			// DISCONNECTING right away.
			mainHandler.sendMessage(msg);
			connectionState = CONNECTION_STATE_DISCONNECTING;
		} else {
			Log.e(TAG, "BluetoothAdapter not initialized");
		}
	}

	public void closeGatt() {
		// Notifications must be disabled before mBluetoothGatt is nulled, because
		// setCharacteristicNotification returns early without a gatt. A UUID with no cached
		// characteristic is skipped by the same null check.
		for (UUID uuid : notifyEnabled.keySet()) {
			if (notifyEnabled.get(uuid).booleanValue()) {
				setCharacteristicNotification(targetCharacteristics.get(uuid), false);
			}
		}
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}

	/**
	 * Write generate random value to BLE device.
	 */
	public void sendVerifyRandom() {
		Log.d(TAG, "##### sendVerifyRandom: start to send verify random!");
		// Without a gatt or any cached characteristics there is nothing to write, so no deadline
		// is posted and the state is left unchanged.
		if (targetCharacteristics == null || targetCharacteristics.size() <= 0
		        || mBluetoothGatt == null) {
			return;
		}
		BluetoothGattCharacteristic
		        RandomValueCharacteristic =
		        targetCharacteristics.get(StandardBleUuids.RANDOM_VALUE_UUID);
		if (RandomValueCharacteristic != null) {
			Log.d(TAG, "##### onServicesDiscovered: nRandom = " + nRandom);
			Log.d(TAG, "##### onServicesDiscovered: mVerifyValue is " + (verifyValue != null ? "set" : "null"));
			// Uses a write without response. The write deadline is cleared by
			// onCharacteristicWrite for this UUID, or it fires after 5000 ms and marks the
			// exchange failed.
			RandomValueCharacteristic.setWriteType(BluetoothGattCharacteristic
			        .WRITE_TYPE_NO_RESPONSE);
			RandomValueCharacteristic.setValue(
			        nRandom);
			mBluetoothGatt.writeCharacteristic(
			        RandomValueCharacteristic);
			Log.d(TAG, "##### onServicesDiscovered: start to writeCharacteristic!");
			Message msg = Message.obtain();
			msg.what = MSG_WRITE_RANDOM_VALUE_TIMEOUT;
			timeoutHandler.sendMessageDelayed(msg, TIMEOUT_WRITE_RANDOM_VALUE);
			connectionState = CONNECTION_STATE_VERIFY_VALUE_SENT;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only counts clients. Returning null gives binders no interface to call.
		clientCount++;
		Log.d(TAG, "======== Bind a client, current connected client count: "
				+ clientCount + " from pid: " + Process.myPid() + " intent: " + intent.getPackage());
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// stopSelf only asks for the service to stop, so onCreate still goes on to
		// initializeBluetooth below.
		if (!BleUtils.isBleSupported(getApplicationContext())) {
			Log.e(TAG, "Doesn't support BLE feature, stop ble service.");
			broadcast(new Intent("com.renvozo.android.intent.ble.ble_not_supported"));
			stopSelf();
		}
		if (initializeBluetooth()) {
			registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
			receiverRegistered = true;
		} else {
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG + "(MTBluetoothLeService.java)", "### onDestroy ###, from pid: " + Process.myPid());
		// Unregisters only if onCreate registered the receiver, which happens only if
		// initializeBluetooth succeeded.
		if (receiverRegistered) {
			unregisterReceiver(stateReceiver);
			receiverRegistered = false;
		}
		// Stops any running scan and removes all five delayed messages, so no timeout broadcast or
		// scan start fires after destruction.
		if (scanning) {
			scanLeDevice(false);
		}
		timeoutHandler.removeMessages(MSG_SCAN_TIMEOUT);
		timeoutHandler.removeMessages(MSG_GATT_CONNECT_TIMEOUT);
		timeoutHandler.removeMessages(MSG_WRITE_RANDOM_VALUE_TIMEOUT);
		timeoutHandler.removeMessages(MSG_READ_VERIFY_VALUE_TIMEOUT);
		timeoutHandler.removeMessages(MSG_START_TO_SCAN);
		// Notifications are disabled and the gatt is closed before the adapter may be turned off
		// below.
		closeGatt();
		if (bluetoothSwitchedByService) {
			Log.d(TAG, " BT switch by service.");
			if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.disable();
				bluetoothSwitchedByService = false;
			}
		} else {
			Log.d(TAG, " BT switch NOT by service.");
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		clientCount--;
		Log.d(TAG, "======== Unbind a client, current connected client count: "
				+ clientCount + " from pid: " + Process.myPid());
		// The base Service returns false, so no rebind callback is requested.
		return super.onUnbind(intent);
	}
}
