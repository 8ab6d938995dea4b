/*
 * Second wizard step: takes a lead description, a cost and one of three temperature radio buttons,
 * and passes them to Add_new_lead_three together with the title, company and date from step one. A
 * TextWatcher regroups the cost with comma thousands separators as it is typed. The three radio
 * listeners keep at most one button checked and mirror the choice into the hot, warm and cold
 * flags. onClick sends those flags rather than the buttons' states, and it sends the cost string
 * with its commas.
 */
package com.jalvator.codeline.leadsmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class Add_new_lead_two extends AppCompatActivity implements View.OnClickListener {

    // Variables
    private ImageView btn_next_2;
    private EditText editText_lead_description, editText_lead_cost;
    private RadioButton radioButton_hot, radioButton_warm, radioButton_cold;
    /**
     * hot, warm and cold each follow their own button through its listener, so after any change at
     * most one of them is true.
     */
    private boolean hot = false, warm = false, cold = false, state = false;
    private Intent intento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_lead_two);
        intento = getIntent();

        // Initial views
        initViews();
    }

    private void initViews() {
        // Next button: go to next activity
        btn_next_2 = findViewById(R.id.btn_next_activity_2);
        btn_next_2.setOnClickListener(this);

        // Id's
        editText_lead_description = findViewById(R.id.edit_text_lead_description);

        editText_lead_cost = findViewById(R.id.edit_text_lead_cost);
        editText_lead_cost.addTextChangedListener(onTextChangedListener());

        // Radio button boolean checked
        radioButton_hot = findViewById(R.id.radio_button_hot);
        // Checking hot unchecks warm and cold; their own listeners then fire with isChecked false
        // and clear their flags. Picking hot after warm therefore leaves hot true and warm false.
        // Calling setChecked(true) on hot itself fires nothing, because its state does not change.
        radioButton_hot.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                state = isChecked;
                if(isChecked) {
                    hot = true;
                    radioButton_hot.setChecked(true);
                    radioButton_warm.setChecked(false);
                    radioButton_cold.setChecked(false);
                } else {
                    hot = false;
                }
            }
        });

        // Radio button boolean checked
        radioButton_warm = findViewById(R.id.radio_button_warm);
        // Same exclusion as the hot listener, with warm as the button that stays checked.
        radioButton_warm.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                state = isChecked;
                if(isChecked) {
                    warm = true;
                    radioButton_hot.setChecked(false);
                    radioButton_warm.setChecked(true);
                    radioButton_cold.setChecked(false);
                } else {
                    warm = false;
                }
            }
        });

        // Radio button boolean checked
        radioButton_cold = findViewById(R.id.radio_button_cold);
        // Same exclusion again, keeping cold checked and clearing the other two.
        radioButton_cold.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                state = isChecked;
                if(isChecked) {
                    cold = true;
                    radioButton_hot.setChecked(false);
                    radioButton_warm.setChecked(false);
                    radioButton_cold.setChecked(true);
                } else {
                    cold = false;
                }
            }
        });
    }

    private TextWatcher onTextChangedListener() {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is removed while setText runs, because setText would otherwise call
                // afterTextChanged again and recurse. It is re-added at the end even when parsing
                // fails.
                editText_lead_cost.removeTextChangedListener(this);
                try {
                    String cost = s.toString();

                    // Removing the commas from the previous pass gives plain digits: typing a 6
                    // after "12,345" gives "12,3456", which becomes "123456".
                    if (cost.contains(",")) {
                        cost = cost.replaceAll(",", "");
                    }

                    Long longval;
                    // Empty text (for example after deleting every digit), any non-digit or a
                    // number beyond the long range throws NumberFormatException; it is caught and
                    // the text stays exactly as typed.
                    longval = Long.parseLong(cost);

                    // Locale.US fixes the comma as the grouping separator whatever the device
                    // locale; with this pattern 123456 formats as "123,456" and 1250000 as
                    // "1,250,000".
                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    formatter.applyPattern("#,###,###,###");
                    String formattedString = formatter.format(longval);
                    editText_lead_cost.setText(formattedString);
                    // setText resets the cursor, so it is moved to the end to let typing continue
                    // after the last digit.
                    editText_lead_cost.setSelection(editText_lead_cost.getText().length());

                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                editText_lead_cost.addTextChangedListener(this);
            }

        };
    }


    @Override
    public void onClick(View v) {
        // Check if one of Edit text is empty
        if (editText_lead_description.getText().toString().isEmpty()) {
            editText_lead_description.setError("Please subscribe lead");
        } else {
            // At least one of the radio buttons must be checked
            if (radioButton_cold.isChecked() || radioButton_hot.isChecked() || radioButton_warm.isChecked()) {
                // The cost only has to be non-empty here; it is sent as displayed, commas
                // included, e.g. "1,250,000".
                if (!editText_lead_cost.getText().toString().isEmpty()) {
                    Intent intent = new Intent(this, Add_new_lead_three.class);
                    intent.putExtra("lead_Description", editText_lead_description.getText().toString());
                    intent.putExtra("date", intento.getStringExtra("date"));
                    intent.putExtra("lead_Title", intento.getStringExtra("lead_Title"));
                    intent.putExtra("company_Name", intento.getStringExtra("company_Name"));
                    intent.putExtra("lead_Cost", editText_lead_cost.getText().toString());
                    intent.putExtra("hot", hot);
                    intent.putExtra("warm", warm);
                    intent.putExtra("cold", cold);
                    startActivity(intent);
                } else {
                    editText_lead_cost.setError("Please enter project cost");
                }

            } else {
                Toast.makeText(Add_new_lead_two.this, "Please choose at least one option", Toast.LENGTH_LONG).show();
            }
        }

    }
}
