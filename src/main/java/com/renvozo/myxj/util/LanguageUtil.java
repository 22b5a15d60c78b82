package com.renvozo.myxj.util;

import com.renvozo.MyxjApplication;
import com.renvozo.util.app.ApplicationConfigure;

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

}
