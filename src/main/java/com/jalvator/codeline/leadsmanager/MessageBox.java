package com.jalvator.codeline.leadsmanager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class MessageBox extends AppCompatActivity {

    /**
     * Reads the preferences file "FaceBookLogin", which is separate from the "companyInfo" file
     * used by MainActivity.
     */
    private static final String PREF_NAME = "FaceBookLogin";

    private TextView full_name;
    private ImageView image_profile;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_box);

        preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

        full_name = findViewById(R.id.txv_user_full_name);
        image_profile = findViewById(R.id.img_user_picture);

        // Missing names default to "", so a profile with neither name shows just a single space.
        full_name.setText(preferences.getString("first_name","") + " " +
                preferences.getString("last_name",""));

        // With no url stored Picasso makes no request and shows the placeholder, the launcher
        // icon; a url that fails to load shows the same icon through error().
        Picasso.get().load(preferences.getString("url",null))
                .error(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.ic_launcher)
                .into(image_profile);
    }
}
