// Stand-in for the sign-in service's login manager: its login screen is not here, so asking for a
// login shows nothing and nobody signs in by itself.
package com.facebook.login;

import android.app.Activity;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
    }
}
