package com.renvozo.realtime.util;

import com.renvozo.realtime.config.BaseSettings;

public class DefaultSettings extends BaseSettings {
}
