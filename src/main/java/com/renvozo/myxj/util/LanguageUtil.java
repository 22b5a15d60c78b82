package com.renvozo.myxj.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.renvozo.MyxjApplication;
import com.renvozo.util.app.ApplicationConfigure;

import java.util.Locale;

public class LanguageUtil {
	
	/**
	 * Maps the app language setting to a short code; unlisted values, including 3, fall back to
	 * "en".
	 */
	public static String getLanguageCode() {
		int language = ApplicationConfigure.getInstance().getAppLanguage(MyxjApplication.getApplication(), true);
		String languageCode = "en";
		if (language == 1) {
			languageCode = "zh";
		} else if (language == 2) {
			languageCode = "tw";
		} else if (language == 5) {
			languageCode = "jp";
		} else if (language == 4) {
			languageCode = "kor";
		}
		return languageCode;
	}


	/**
	 * The system language as an app language number: 1 simplified Chinese, 2 traditional
	 * Chinese, 3 English, 4 Korean, 5 Japanese, 0 for any other language.
	 */
	public static int getSystemLanguage() {
		Locale locale = Resources.getSystem().getConfiguration().locale;
		String language = locale.getLanguage();
		if ("zh".equals(language)) {
			String country = locale.getCountry();
			boolean traditional = "Hant".equals(locale.getScript()) || "TW".equals(country)
					|| "HK".equals(country) || "MO".equals(country);
			return traditional ? 2 : 1;
		} else if ("en".equals(language)) {
			return 3;
		} else if ("ko".equals(language)) {
			return 4;
		} else if ("ja".equals(language)) {
			return 5;
		}
		return 0;
	}

	/**
	 * Switches the context's resources to the locale of an app language number; 0 and unknown
	 * numbers use the system locale.
	 */
	public static void setLanguage(Context context, int language) {
		Locale locale;
		switch (language) {
			case 1:
				locale = Locale.SIMPLIFIED_CHINESE;
				break;
			case 2:
				locale = Locale.TRADITIONAL_CHINESE;
				break;
			case 3:
				locale = Locale.ENGLISH;
				break;
			case 4:
				locale = Locale.KOREA;
				break;
			case 5:
				locale = Locale.JAPAN;
				break;
			default:
				locale = Resources.getSystem().getConfiguration().locale;
				break;
		}
		Resources res = context.getResources();
		Configuration config = res.getConfiguration();
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/**
	 * Whether an app language number is simplified or traditional Chinese.
	 */
	public static boolean isChinese(int language) {
		return language == 1 || language == 2;
	}

	/**
	 * Whether an app language number is one the app has texts for (1 to 5).
	 */
	public static boolean isSupported(int language) {
		return language >= 1 && language <= 5;
	}
}
