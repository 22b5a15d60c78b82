package com.renvozo.lib.guiderecommendlib;

public final class R {
}
