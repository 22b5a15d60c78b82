/*
 * Static lookup tables for the remote's custom BLE service: display names, the list of
 * characteristics used for SERVICE_UUID, and a map from characteristic to service. resolveUuid
 * consults StandardBleUuids before its own map, so a UUID present in both tables resolves through
 * the standard one.
 */
package com.renvozo.blekit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class MeituRCUuids {

	private static final String TAG = MeituRCUuids.class.getSimpleName();
	/**
	 * Holds names for both the service and its characteristic.
	 */
	private static HashMap<UUID, String> serviceNames = new HashMap<UUID, String>();
	private static ArrayList<UUID> supportedServices = new ArrayList<UUID>();
	public final static UUID SERVICE_UUID = UUID.fromString("e7868edb-99b6-462b-806f-07cac90065c9");
	public final static UUID CONTROL_CHARACTERISTIC_UUID = UUID.fromString("f4f05cad-4a04-4316-a287-4e45336aa28f");
	private static HashMap<UUID, UUID> parentUuids = new HashMap<UUID, UUID>();

	static {
		serviceNames.put(MeituRCUuids.SERVICE_UUID, "Acme Remote Controller BLE Service");
		serviceNames.put(MeituRCUuids.CONTROL_CHARACTERISTIC_UUID, "Acme Remote Controller, Control");

		parentUuids.put(CONTROL_CHARACTERISTIC_UUID, SERVICE_UUID);

		// The supported list mixes the custom control characteristic with three standard
		// characteristics that belong to other services.
		supportedServices.add(CONTROL_CHARACTERISTIC_UUID);
		supportedServices.add(StandardBleUuids.BATTERY_LEVEL_UUID);
		supportedServices.add(StandardBleUuids.RANDOM_VALUE_UUID);
		supportedServices.add(StandardBleUuids.VERIFY_VALUE_UUID);
	}

	public static String getServiceName(UUID uuid, String service) {
		// The standard lookup always runs and falls back to service, and a name in this class's
		// table wins over both. For example, BATTERY_LEVEL_UUID returns "Battery Level", and an
		// unknown UUID returns service.
		String standardName = StandardBleUuids.getCharacteristicName(uuid, service);
		String result = MeituRCUuids.serviceNames.get(uuid);
		if (null == result) {
			result = standardName;
		}

		return result;
	}

	public static ArrayList<UUID> getSupportedServices(UUID serviceUUID) {

		if (SERVICE_UUID.equals(serviceUUID)) {
			// Returns the shared list itself, so a caller that modifies it changes the result of
			// every later call.
			return supportedServices;
		}

		// Any other UUID, including null, gives null rather than an empty list.
		return null;
	}

	public static UUID resolveUuid(UUID charOrServiceUUID) {
		UUID uuid = StandardBleUuids.getParentUuid(charOrServiceUUID);
		if (null == uuid) {
			uuid = parentUuids.get(charOrServiceUUID);
		}
		return uuid;
	}
}
