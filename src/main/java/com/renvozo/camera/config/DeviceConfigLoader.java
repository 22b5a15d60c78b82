/*
 * Loads per-device camera values from a JSON asset and keeps the entry for the running device
 * model. The static initializer and both getters call loadCurrentConfig. While no entry for this
 * model has been found, that call rereads and reparses the whole asset, so on an unlisted device
 * every getter call repeats the read. The getters return 0 when no entry exists.
 */
package com.renvozo.camera.config;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.device.DeviceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceConfigLoader {
	private static final String tag = DeviceConfigLoader.class.getSimpleName();
	private static final String DEVICE_CONFIG_FILE_NAME = "real_filter/shader/Shader_CameraValue.mtls2";
	/**
	 * Holds at most the current model's entry, because parseDevices adds only entries that match
	 * it.
	 */
	private static HashMap<String, DeviceConfig> devicesByModel;
	private static DeviceConfig currentConfig;
	static {
		devicesByModel = new HashMap<String, DeviceConfig>();
		currentConfig = null;
		loadCurrentConfig();
	}

	public static int getFrontPictureValue() {
		loadCurrentConfig();

		return currentConfig != null ? currentConfig.frontPictureValue : 0;
	}

	public static int getBackPictureValue() {
		loadCurrentConfig();

		return currentConfig != null ? currentConfig.backPictureValue : 0;
	}

	private static void loadCurrentConfig() {
		if (currentConfig == null) {
			// The whole map is replaced, and it stays null when the asset is missing or the JSON
			// fails before the loop starts.
			devicesByModel = parseDevices();
			if (devicesByModel != null) {
				currentConfig = devicesByModel.get(DeviceUtil.getDeviceModel());
			}
		}
	}

	private static HashMap<String, DeviceConfig> parseDevices() {
		HashMap<String, DeviceConfig> devices = null;
		String shaderCameraValue = readConfigFile();
		if (shaderCameraValue != null) {
			try {
				JSONObject jsonObj = new JSONObject(shaderCameraValue);
				// A missing or non-array "devices" key throws JSONException, which is caught
				// below, so the method returns null.
				JSONArray array = jsonObj.getJSONArray("devices");
				if (array != null) {
					int size = array.length();
					devices = new HashMap<String, DeviceConfig>();
					JSONObject json = null;
					for (int i = 0; i < size; i++) {
						json = array.getJSONObject(i);
						String modelsString = json.getString("mode");
						// "mode" lists models separated by semicolons, and a model matches only by
						// exact, case-sensitive equality; for example, "A;B" matches a device
						// named B but not b.
						String[] models = modelsString.split(";");
						boolean flag = false;
						if (models != null) {
							for (String model : models) {
								if (model.equals(DeviceUtil.getDeviceModel())) {
									flag = true;
									break;
								}
							}
						}

						if (flag) {
							DeviceConfig config = new DeviceConfig();
							config.deviceModel = DeviceUtil.getDeviceModel();

							// A missing or non-integer key throws and ends parsing, and entries
							// added before that stay in the returned map.
							config.frontPreviewValue = json.getInt("front_camera_preview_value");
							config.frontPictureValue = json.getInt("front_camera_picture_value");
							config.backPreviewValue = json.getInt("back_camera_preview_value");
							config.backPictureValue = json.getInt("back_camera_picture_value");
							// Only the value 1 means supported; any other integer is false.
							config.supportsEffectMode = (json.getInt("is_support_effect_mode") == 1);

							// A later matching entry overwrites an earlier one under the same
							// model key.
							devices.put(config.deviceModel, config);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return devices;
	}

	private static String readConfigFile() {
		String result = null;

		InputStream inputStream = null;
		try {
			inputStream = BaseApplication.getApplication().getAssets().open(DEVICE_CONFIG_FILE_NAME);
			StringBuffer sbuffer = new StringBuffer();
			byte[] buff = new byte[4096];
			int length = 0;
			// Each 4096-byte chunk becomes a String using the platform default charset.
			while ((length = inputStream.read(buff)) != -1) {
				sbuffer.append(new String(buff, 0, length));
			}
			result = sbuffer.toString();
			// URL decoding turns + into a space and decodes %XX escapes. A malformed escape throws
			// IllegalArgumentException, which the IOException catch does not handle; an
			// IOException makes the method return null.
			result = URLDecoder.decode(result, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}
}
