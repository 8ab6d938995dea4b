/*
 * Displays the description passed in the launching intent's "lead_Description" extra in a single
 * text view. setDescription must run after initViews, which finds that view.
 */
package com.jalvator.codeline.leadsmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Description extends AppCompatActivity {

    private TextView txt_description;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        initViews();

        setDescription();
    }

    private void initViews() {
        txt_description = findViewById(R.id.text_show_description_scroll);
    }

    public void setDescription() {
        intent = getIntent();

        txt_description.setText(intent.getStringExtra("lead_Description"));
    }
}
