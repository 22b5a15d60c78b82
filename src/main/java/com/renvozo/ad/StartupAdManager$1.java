/*
 * Captures the List<StartupInfo> type so Gson can deserialize the generic list.
 */
package com.renvozo.ad;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class StartupAdManager$1 extends TypeToken<List<AdData.StartupInfo>> {

}
