/*
 * Captures List<GuideRecommendEntity> as a Gson TypeToken subclass, so parsing the packages array
 * yields entities instead of generic maps.
 */
package com.renvozo.lib.guiderecommendlib;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RecommendListTypeToken extends TypeToken<List<GuideRecommendEntity>> {
    final PullCallback owner;

    RecommendListTypeToken(PullCallback pullCallback) {
        super();
        owner = pullCallback;
    }
}
