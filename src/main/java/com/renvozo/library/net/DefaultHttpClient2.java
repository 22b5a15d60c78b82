/*
 * A BaseHttpClient with no added behaviour, constructible only within this package.
 */
package com.renvozo.library.net;

public final class DefaultHttpClient2 extends BaseHttpClient {

    protected DefaultHttpClient2() {
    }
}
