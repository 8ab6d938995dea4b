// Stand-in for the sign-in service's access token. Nobody signs in by itself: a token exists only
// after a login that a test completes, and it holds the profile the Graph "me" request answers with.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    private static AccessToken currentAccessToken;
    final JSONObject profile;

    AccessToken(JSONObject profile) {
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    /**
     * Always false here; the real token compares its expiry time.
     */
    public boolean isExpired() {
        return false;
    }
}
