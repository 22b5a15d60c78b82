/* Stand-in for the Facebook Android SDK (not available here): no session exists and a login ends in an error. */
package com.facebook;

public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    /** The token of the signed-in user; null, as nobody can sign in. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }
}
