package com.renvozo.meiyancamera.getuipush;

import java.io.Serializable;

/**
 * Common base of the push, ad and material beans, so that any of them can be put into a Bundle or
 * Intent.
 */
public class BaseBean implements Serializable {
}
