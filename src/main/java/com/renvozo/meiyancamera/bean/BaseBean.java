package com.renvozo.meiyancamera.bean;

import java.io.Serializable;

/**
 * Common base of the app's data beans, so that any of them can be put into a Bundle or Intent.
 */
public class BaseBean implements Serializable {
}
