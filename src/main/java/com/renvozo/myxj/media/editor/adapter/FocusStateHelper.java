/*
 * Stores the focus state as an int in a preference file, defaulting to 1 when unset; each write
 * also logs the value.
 */
package com.renvozo.myxj.media.editor.adapter;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.storage.PreferenceUtils;

public class FocusStateHelper {
	public static int getFocusState() {
		return PreferenceUtils.getInt("meitu_data", "FOCUS_STATE", 1);
	}

	public static void setFocusState(int state) {
		Debug.debug("FocusState", ">>>setFocusState = " + state);
		PreferenceUtils.putInt("meitu_data", "FOCUS_STATE", state);
	}

}
