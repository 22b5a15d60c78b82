package com.renvozo.widget;

public final class R {
}
