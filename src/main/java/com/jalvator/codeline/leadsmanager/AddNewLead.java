package com.jalvator.codeline.leadsmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * First of a four-screen lead wizard; each screen copies the earlier extras forward by hand, so
 * the extra keys used here must match those read in the later screens.
 */
public class AddNewLead extends AppCompatActivity implements View.OnClickListener {

    // Variables
    private ImageView btn_next;
    private EditText editText_company_name, editText_lead_title;
    private boolean state = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_lead);

        // Initial views
        initViews();

    }

    /*****
     // Initial all views
     *****/
    private void initViews() {
        btn_next = findViewById(R.id.btn_next_activity);
        btn_next.setOnClickListener(this);
        editText_company_name = findViewById(R.id.edit_text_company_name);
        editText_lead_title = findViewById(R.id.edit_text_lead_title);
    }

    @Override
    public void onClick(View v) {
        // Extracting the today date
        long date = System.currentTimeMillis();
        // Formatted with the device's default locale and time zone; the result is kept as a
        // display string, not parsed back, so later screens store it as text.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yyyy, hh:mm aaa");
        String dateString = sdf.format(new Date(date));
        Log.d("Date", dateString);

        // Check if one of Edit text is empty
        if (editText_lead_title.getText().toString().isEmpty()) {
            editText_lead_title.setError("You must set title of lead!");
        }
        // The title becomes the lead's document key, where a slash would split the path.
        if (editText_lead_title.getText().toString().contains("/")) {
            editText_lead_title.setError("Title of lead can't contain /");
        }
        // Both checks run before the combined test so each empty field shows its own error at
        // once.
        if (editText_company_name.getText().toString().isEmpty()) {
            editText_company_name.setError("You must set company name!");
        }

        // Re-reads both fields so the wizard advances only when neither is empty and the title
        // has no slash.
        if (!editText_company_name.getText().toString().isEmpty() &&
                !editText_lead_title.getText().toString().isEmpty() &&
                !editText_lead_title.getText().toString().contains("/")) {
            Intent intent = new Intent(this, Add_new_lead_two.class);
            intent.putExtra("company_Name", editText_company_name.getText().toString());
            intent.putExtra("lead_Title", editText_lead_title.getText().toString());
            intent.putExtra("date", dateString);
            startActivity(intent);
        }

    }
}
