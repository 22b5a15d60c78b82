/*
 * Subclass of BaseSettings that adds no members, so it inherits all of its behavior unchanged.
 */
package com.renvozo.realtime.util;

import com.renvozo.realtime.render.BaseSettings;

public class DefaultSettings extends BaseSettings {
}
