/*
 * Resource ids for four XML resources, so code refers to them by name instead of literal numbers.
 */
package com.renvozo.meiyancamera;

public final class R$xml {
	public static final int plist_auto_beauty = 2131099648;
	public static final int plist_camera_dream = 2131099649;
	public static final int plist_camera_effect = 2131099650;
	public static final int plist_meiyan = 2131099651;
}
