/*
 * Signs the user in through the Facebook SDK with the public_profile permission, then fetches the
 * profile and saves its id, first name, last name and picture URL before opening MessageBox.
 * onCreate registers the login callback and also starts a login at once. onActivityResult hands
 * the login outcome to the callback manager, whose success callback calls getUserInfo. The Graph
 * request runs asynchronously, and its callback does the saving and the navigation.
 */
package com.jalvator.codeline.leadsmanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLogin extends AppCompatActivity {

    private LoginButton loginButton;
    private CallbackManager callbackManager;
    /**
     * Name of the private preferences file that getUserInfo fills with the profile fields.
     */
    private static final String PREF_NAME = "FaceBookLogin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_login);

        callbackManager = CallbackManager.Factory.create();
        loginButton = findViewById(R.id.login_button);
        loginButton.setReadPermissions(Arrays.asList("public_profile"));
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                getUserInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });


        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if(accessToken != null) {
            accessToken.isExpired();
        }

        // Starts the login flow on every onCreate, whether or not the button is tapped.
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("public_profile"));
    }

    private void getUserInfo(AccessToken currentAccessToken) {
        GraphRequest request = GraphRequest.newMeRequest(currentAccessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted (JSONObject object, GraphResponse response) {
                // When the response carries no JSON body, a long toast is shown and the activity
                // finishes without saving anything.
                if (response.getJSONObject() != null) {
                    try {
                        User user = new User();
                        user.setId(object.getString("id"));
                        user.setFirst_name(object.getString("first_name"));
                        user.setLast_name(object.getString("last_name"));
                        // A missing key at any level (picture, data or url, or any name field
                        // above) throws JSONException. It is caught, so nothing is saved and
                        // MessageBox is not opened.
                        user.setUrl(object.getJSONObject("picture").getJSONObject("data").getString("url"));
                        // Get shared preferences from user information
                        SharedPreferences.Editor editor = getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit();
                        editor.putString("id", user.getId());
                        editor.putString("first_name", user.getFirst_name());
                        editor.putString("last_name", user.getLast_name());
                        editor.putString("url", user.getUrl());
                        // commit writes synchronously, so the profile is stored before MessageBox
                        // starts.
                        editor.commit();
                        showMessageBoxActivity();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else{
                    Toast.makeText(FacebookLogin.this, "מצטערים, בעיית תקשורת גרמה לתקלה תנסו במועד מאוחר יותר", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });

        Bundle parameters = new Bundle();
        // Requests more fields than are read. The picture size asks for an image of about 1024 by
        // 1024 pixels, whose url is the one saved.
        parameters.putString("fields", "id,first_name,last_name,gender," +
                "email,picture.width(1024).height(1024),friends{id,first_name," +
                "last_name,email,picture.type(large)}");
        request.setParameters(parameters);
        request.executeAsync();
    }

    //region Show MessageBox Activity
    private void showMessageBoxActivity() {
        Intent intent = new Intent(this, MessageBox.class);
        startActivity(intent);
    }
    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding here is what delivers the login result to the callback registered in
        // onCreate; without it onSuccess never runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
