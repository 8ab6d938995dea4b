/*
 * Stores five company and owner details in the private "companyInfo" preferences file, so other
 * code can read them back by fixed keys; the Context given to the constructor is used only to open
 * that file.
 */
package com.jalvator.codeline.leadsmanager.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveCompanyInfoLocally {

    private Context context;
    public static final String COMPANY_INFO_PREF = "companyInfo";

    public SaveCompanyInfoLocally(Context context) {
        this.context = context;
    }

    public void saveInformationLocally(String domain, String logo, String owner_full_name,
                                       String owner_position, String owner_email){
        SharedPreferences preferences = context.getSharedPreferences(COMPANY_INFO_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The stored keys differ from the parameter names ("full_name", "job_position", "e_mail"),
        // so readers must use these exact strings.
        editor.putString("domain", domain);
        editor.putString("logo", logo);
        editor.putString("full_name",owner_full_name);
        editor.putString("job_position", owner_position);
        editor.putString("e_mail", owner_email);
        // commit() writes synchronously on the calling thread, so the values are stored when this
        // returns; calling again overwrites all five keys.
        editor.commit();
    }
}
