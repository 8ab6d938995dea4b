/*
 * Lets the user pick a lead filter and opens LeadsPool with it as an intent extra: a whole number
 * under "less then" or "more then", or a status under "cold", "warm" or "hot". The radio buttons
 * and the status buttons both write the chosen status into one static field, and the status
 * handler reads it later, so the latest pick from either set wins. The number handlers parse their
 * field first and open nothing on bad input.
 */
package com.jalvator.codeline.leadsmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

public class FilterLeads extends AppCompatActivity {

    RadioButton radioButtonHot;
    RadioButton radioButtonWarm;
    RadioButton radioButtonCold;
    EditText edt_date;
    Button button_less_then;
    Button button_more_then;
    Button button_by_status;
    EditText edt_less;
    EditText edt_more;
    Button btn_cold;
    Button btn_warm;
    Button btn_hot;
    /**
     * Static, so the choice is shared by every instance of this screen and survives a recreated
     * activity in the same process; it stays null until a status is first picked.
     */
    private static String statusState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_leads);

        // findViewById only works once setContentView has inflated the layout, so this call must
        // follow it.
        initViews();
    }

    private void initViews() {
        button_less_then = findViewById(R.id.btn_less_then);
        button_more_then = findViewById(R.id.btn_more_then);
        button_by_status = findViewById(R.id.btn_status);
        edt_less = findViewById(R.id.edt_less_then);
        edt_more = findViewById(R.id.edt_more_then);

        radioButtonHot = findViewById(R.id.radio_button_hot_1);
        radioButtonWarm = findViewById(R.id.radio_button_warm_1);
        radioButtonCold = findViewById(R.id.radio_button_cold_1);

        btn_cold = findViewById(R.id.btn_cold);
        btn_warm = findViewById(R.id.btn_warm);
        btn_hot = findViewById(R.id.btn_hot);

        // Each radio listener checks its own button and clears the other two, so exactly one stays
        // checked after any click; it also records the matching status string.
        radioButtonCold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                radioButtonHot.setChecked(false);
                radioButtonCold.setChecked(true);
                radioButtonWarm.setChecked(false);
                statusState = "cold";
            }
        });

        radioButtonWarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButtonHot.setChecked(false);
                radioButtonCold.setChecked(false);
                radioButtonWarm.setChecked(true);
                statusState = "warm";
            }
        });

        radioButtonHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButtonHot.setChecked(true);
                radioButtonCold.setChecked(false);
                radioButtonWarm.setChecked(false);
                statusState = "hot";
            }
        });
    }

    /**
     * Click handler named in the layout. Empty or non-numeric text, or a value outside the int
     * range, shows an error on the field and opens nothing.
     */
    public void lessThen(View view) {
        Integer less = numberIn(edt_less);
        if (less == null) {
            return;
        }
        Intent lessIntent = new Intent(this, LeadsPool.class);
        // The key must match the one LeadsPool reads: typing 50 lists leads whose lead_Cost is
        // below 50. LeadsPool uses -1 as its no-value marker for this key, so a typed -1 reads as
        // absent.
        lessIntent.putExtra("less then", less.intValue());
        startActivity(lessIntent);
    }

    /**
     * The field's whole number, or null after showing "Enter a number" on the field.
     */
    private Integer numberIn(EditText field) {
        try {
            // parseInt accepts only an optional sign followed by digits: "42" gives 42 and "-7"
            // gives -7, while "", " 42" and "4.2" throw and land in the catch.
            return Integer.parseInt(field.getText().toString());
        } catch (NumberFormatException e) {
            field.setError("Enter a number");
            return null;
        }
    }

    public void moreThen(View view) {
        Integer more = numberIn(edt_more);
        if (more == null) {
            return;
        }
        Intent moreIntent = new Intent(this, LeadsPool.class);
        // Read by LeadsPool: for example, 100 lists leads whose lead_Cost is above 100.
        moreIntent.putExtra("more then", more.intValue());
        startActivity(moreIntent);

    }

    public void status(View view) {
        // No status selected yet
        if (statusState == null) {
            return;
        }
        // Each branch waits 1.5 seconds on a countdown and then opens LeadsPool with the status as
        // both key and value. onTick does nothing, so the timer serves only as a delay. The status
        // is read now, so a pick made during the wait does not change which branch runs.
        switch (statusState) {
            case "cold": {
                new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // FilterLeads.this is needed here because a plain this would refer to the
                        // timer.
                        Intent intent = new Intent(FilterLeads.this, LeadsPool.class);
                        intent.putExtra("cold", "cold");
                        startActivity(intent);
                    }
                }.start();
                // Without break, control would fall into the next case and start a second timer.
                break;
            }
            case "warm": {
                new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        Intent intent = new Intent(FilterLeads.this, LeadsPool.class);
                        intent.putExtra("warm", "warm");
                        startActivity(intent);
                    }
                }.start();
                break;
            }
            case "hot": {
                new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        Intent intent = new Intent(FilterLeads.this, LeadsPool.class);
                        intent.putExtra("hot", "hot");
                        startActivity(intent);
                    }
                }.start();
                break;
            }
        }
    }

    /**
     * Click handlers named in the layout: mark the status button chosen and record its status.
     */
    public void setStatusCold(View view) {
        // Only the pressed button's background changes; the other two keep whatever background
        // they had.
        btn_cold.setBackgroundResource(R.drawable.cold_btn_selected);
        statusState = "cold";
    }

    public void setStatusWarm(View view) {
        btn_warm.setBackgroundResource(R.drawable.warm_btn_selected);
        statusState = "warm";
    }

    public void setStatusHot(View view) {
        btn_hot.setBackgroundResource(R.drawable.hot_btn_selected);
        statusState = "hot";
    }
}
