/*
 * Third wizard step: asks for the contact's full name and position and, once both are filled,
 * forwards everything received from step two plus these two values to Add_new_lead_four. Nothing
 * is stored here. Extras are copied key for key, so the keys must match the ones step two sends
 * and step four reads.
 */
package com.jalvator.codeline.leadsmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalvator.codeline.leadsmanager.Leads.Lead;

import java.util.ArrayList;
import java.util.List;

public class Add_new_lead_three extends AppCompatActivity implements View.OnClickListener {

    // Variables
    private EditText editText_full_name, editText_position;
    private ImageView btn_next_3;
    /**
     * Launching intent from step two, kept so onClick can forward its extras.
     */
    private Intent intento;
    private List<Lead> leadList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_lead_three);

        initViews();
    }

    private void initViews() {
        leadList = new ArrayList<>();

        // Initial intent
        intento = getIntent();

        // Id's
        editText_full_name = findViewById(R.id.edit_text_contact_full_name);
        editText_position = findViewById(R.id.edit_text_contact_position);
        btn_next_3 = findViewById(R.id.btn_next_activity_3);
        btn_next_3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fields are checked in order: when the full name is empty only it gets an error, and the
        // position is checked only once the name is filled.
        if (!editText_full_name.getText().toString().isEmpty()) {
            if (!editText_position.getText().toString().isEmpty()) {
                Intent intent = new Intent(this, Add_new_lead_four.class);
                intent.putExtra("lead_Description", intento.getStringExtra("lead_Description"));
                intent.putExtra("date", intento.getStringExtra("date"));
                intent.putExtra("lead_Title", intento.getStringExtra("lead_Title"));
                intent.putExtra("company_Name", intento.getStringExtra("company_Name"));
                // The cost is forwarded still formatted with commas; step four removes them before
                // parsing.
                intent.putExtra("lead_Cost", intento.getStringExtra("lead_Cost"));
                intent.putExtra("hot", intento.getBooleanExtra("hot", false));
                intent.putExtra("warm", intento.getBooleanExtra("warm", false));
                intent.putExtra("cold", intento.getBooleanExtra("cold", false));
                intent.putExtra("contact_Full_Name", editText_full_name.getText().toString());
                intent.putExtra("contact_Position", editText_position.getText().toString());
                startActivity(intent);
            } else {
                editText_position.setError("Please fill the field");
            }
        } else {
            editText_full_name.setError("Please fill the field");
        }
    }
}
