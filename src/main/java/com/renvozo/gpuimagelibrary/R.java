package com.renvozo.gpuimagelibrary;

public final class R {
}
