// Stand-in for the sign-in service's callback manager. The login screen of the real service is not
// here, so no result ever comes by itself: only a test's own activity result completes a login, with
// RESULT_OK and the profile as JSON text under PROFILE (none: the Graph request then fails).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackManagerImpl implements CallbackManager {
    public static final String PROFILE = "profile";
    private FacebookCallback<LoginResult> loginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /**
     * The request code is ignored here, unlike the real manager, which routes results by it.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginCallback == null || resultCode != Activity.RESULT_OK || data == null) {
            return false;
        }
        String profile = data.getStringExtra(PROFILE);
        try {
            AccessToken accessToken = new AccessToken(profile == null ? null : new JSONObject(profile));
            AccessToken.setCurrentAccessToken(accessToken);
            loginCallback.onSuccess(new LoginResult(accessToken));
        } catch (JSONException e) {
            loginCallback.onError(new FacebookException(e.getMessage()));
        }
        return true;
    }
}
