package com.renvozo.ad;

import com.google.gson.b.a;

import java.util.List;

final class StartupAdManager$1 extends a<List<AdData.StartupInfo>> {

}
