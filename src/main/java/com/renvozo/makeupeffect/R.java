package com.renvozo.makeupeffect;

public final class R {
}
