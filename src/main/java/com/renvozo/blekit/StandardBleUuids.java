/*
 * Static tables for the standard-form UUIDs the remote uses: a name map and a map from
 * characteristic to service. Both are filled in static initialisers and are read afterwards only
 * through getCharacteristicName and getParentUuid.
 */
package com.renvozo.blekit;

import java.util.HashMap;
import java.util.UUID;

public class StandardBleUuids {

	private static final String TAG = StandardBleUuids.class.getSimpleName();

	/**
	 * It is in neither map, so name and parent lookups return the default or null for it.
	 */
	public final static UUID DESCRIPTOR_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public final static UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");

	public final static UUID BATTERY_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
	public final static UUID AUTHORISED_SERVICE_UUID = UUID.fromString("00002BD5-0000-1000-8000-00805F9B34FB");
	public final static UUID RANDOM_VALUE_UUID = UUID.fromString("0000143D-0000-1000-8000-00805F9B34FB");
	public final static UUID VERIFY_VALUE_UUID = UUID.fromString("0000143E-0000-1000-8000-00805F9B34FB");

	private static HashMap<UUID, String> names = new HashMap<UUID, String>();

	static {
		names.put(BATTERY_SERVICE_UUID, "Battery Service");
		names.put(BATTERY_LEVEL_UUID, "Battery Level");
		names.put(AUTHORISED_SERVICE_UUID, "Authorised Service");
		names.put(RANDOM_VALUE_UUID, "Random Value");
		names.put(VERIFY_VALUE_UUID, "Verify Value");
	}

	/**
	 * Random and verify both map to AUTHORISED_SERVICE_UUID, so BleIntentGenerator routes their
	 * events to whatever callback is registered under that service, not under SERVICE_UUID.
	 */
	private static HashMap<UUID, UUID> parentUuids = new HashMap<UUID, UUID>();
	static {
		// map standard service(s)
		parentUuids.put(BATTERY_LEVEL_UUID, BATTERY_SERVICE_UUID);

		parentUuids.put(RANDOM_VALUE_UUID, AUTHORISED_SERVICE_UUID);
		parentUuids.put(VERIFY_VALUE_UUID, AUTHORISED_SERVICE_UUID);
	}

	/**
	 * Returns defaultName, which may itself be null, for any UUID without an entry.
	 */
	public static String getCharacteristicName(UUID uuid, String defaultName) {
		String result = names.get(uuid);
		if (null == result) {
			result = defaultName;
		}

		return result;
	}

	/**
	 * Returns null for any UUID without a parent entry.
	 */
	public static UUID getParentUuid(UUID child) {
		return parentUuids.get(child);
	}

}
