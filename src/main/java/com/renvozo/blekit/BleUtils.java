/*
 * Static helpers: one turns a little-endian byte array into an int, and the other reports whether
 * the Bluetooth LE feature is present. With a Context it asks PackageManager; without one it reads
 * the framework feature constant by reflection.
 */
package com.renvozo.blekit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class BleUtils {

	/**
	 * 以LITTLE-ENDIAN方式将字节数组换算为数值
	 * 
	 * @param b
	 *            字节数组
	 * @return 数值
	 */
	public static int bytesToInt(byte[] b) {
		int value = 0;
		for (int i = 0; i < b.length; i++) {
			// Each byte is masked to 0..255 and shifted 8 bits further per index; for {0x64, 0x01}
			// this gives 0x64 + 0x100 = 356. A null array throws NullPointerException.
			value += (b[i] & 0xFF) << i * 8;
		}
		return value;
	}

	/**
	 * 判定Android手机是否支持BLE设备传输
	 * 
	 * @param ctx
	 *            上下文
	 * @return true, 支持 false, 不支持
	 */
	public static boolean isBleSupported(Context ctx) {
		boolean isBleSupported = false;

		if (null != ctx) {
			PackageManager pm = ctx.getPackageManager();

		    // Three feature names are tried, and any one match is enough.
		    if (pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
		        || pm.hasSystemFeature("android.hardware.bluetooth_le")
		        || pm.hasSystemFeature("com.android.hardware.bluetooth_le"))
			{
				isBleSupported = true;
			}
		} else {
			// without a context, look up the feature constant through reflection
			Class<?> BleFeatureClass = null;
			try {
				BleFeatureClass = Class.forName("android.content.pm.PackageManager");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return false;
			}

			Field field = null;
			try {
				field = BleFeatureClass.getField("FEATURE_BLUETOOTH_LE");
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
				return false;
			}

			try {
				// The field is static, so the argument to get is ignored. The result is true when
				// the constant equals either feature name, and no device query is made on this
				// path.
				String value = (String) field.get(BleFeatureClass);
				if (TextUtils.equals("android.hardware.bluetooth_le", value) || TextUtils.equals(
						"com.android.hardware.bluetooth_le", value)) {
					isBleSupported = true;
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return isBleSupported;
	}

}
