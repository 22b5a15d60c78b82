package com.renvozo.mv.core;

public final class R
{
}
