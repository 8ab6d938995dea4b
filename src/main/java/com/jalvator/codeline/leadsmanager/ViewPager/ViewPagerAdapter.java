/*
 * Builds one carousel page per Lead for a ViewPager and wires four icons on each page. A page
 * shows the title, company, cost, date, an alarm bell and a coloured status. The contact and
 * description icons open activities with some of the lead's fields as extras, and the bell opens
 * DateAndTime with every field. The delete icon removes the lead's document from a Firestore
 * collection named after the device id, and on success drops it from the list. That list is the
 * caller's own reference, so deletions shrink it for the caller too, and the changed data is shown
 * because getItemPosition makes every page rebuild.
 */
package com.jalvator.codeline.leadsmanager.ViewPager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.jalvator.codeline.leadsmanager.Contact;
import com.jalvator.codeline.leadsmanager.Description;
import com.jalvator.codeline.leadsmanager.Leads.Lead;
import com.jalvator.codeline.leadsmanager.R;
import com.jalvator.codeline.leadsmanager.SetAlarm.DateAndTime;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Shared with the click listeners below; the delete path removes elements from it in place.
     */
    private List<Lead> leadList;

    public ViewPagerAdapter(List<Lead> leadList, Context context) {
        this.leadList = leadList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // LeadsPool hands in no list when it may not read the device id.
        return leadList == null ? 0 : leadList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated page view itself as the page key, so identity
        // comparison is enough.
        return view == o;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and added by hand on the next line, so the page view
        // itself, not the container, is returned as the key.
        View item_view = inflater.inflate(R.layout.fragment_of_carusel_view, container, false);
        container.addView(item_view);
        TextView lead_title = item_view.findViewById(R.id.text_title);
        TextView company = item_view.findViewById(R.id.text_company);
        TextView cost = item_view.findViewById(R.id.text_cost);
        TextView date = item_view.findViewById(R.id.text_date);
        TextView show_status = item_view.findViewById(R.id.text_show_status);
        ImageView contact_open = item_view.findViewById(R.id.img_contact);
        ImageView description_open = item_view.findViewById(R.id.img_description);
        ImageView notification = item_view.findViewById(R.id.img_notification);
        ImageView delete = item_view.findViewById(R.id.img_delete);
        // COLD is checked before HOT, so a lead with both flags shows COLD, and one with neither
        // shows WARM; isWarm is never read here.
        boolean cold = leadList.get(position).isCold();
        boolean hot = leadList.get(position).isHot();
        // String concatenation turns the numeric cost into text, e.g. a cost of 250 displays as
        // "250 cost".
        String lead_cost = ""+leadList.get(position).getLead_Cost();
        lead_title.setText(leadList.get(position).getLead_Title());
        company.setText(leadList.get(position).getCompany_Name());
        cost.setText(lead_cost+" cost");
        date.setText(leadList.get(position).getDate());

        // A red bell marks a lead with an alarm set, and a white bell marks one without.
        if (leadList.get(position).isAlarm_status()){
            notification.setImageResource(R.drawable.redbell);
        }else {
            notification.setImageResource(R.drawable.whitebell);
        }

        if (cold){
            SpannableString cold_status = new SpannableString("Status: COLD");
            // "Status: " is eight characters, so the span from 8 to 12 colours only the word
            // "COLD"; HOT below uses 8 to 11 for its three letters.
            cold_status.setSpan(new ForegroundColorSpan(Color.parseColor("#42cbf4")),8,12,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            show_status.setText(cold_status);
            // setTextSize(float) takes scaled pixels, so the status follows the user's font size
            // setting.
            show_status.setTextSize(18);
        }else if (hot){
            SpannableString red_status = new SpannableString("Status: HOT");
            red_status.setSpan(new ForegroundColorSpan(Color.parseColor("#ce0a0a")),8,11,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            show_status.setText(red_status);
            show_status.setTextSize(18);
        }else {
            SpannableString orange = new SpannableString("Status: WARM");
            orange.setSpan(new ForegroundColorSpan(Color.parseColor("#f28100")),8,12,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            show_status.setText(orange);
            show_status.setTextSize(18);
        }

        contact_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the final parameter captured when this page was built; the pages are
                // rebuilt after a data change, so each listener reads the index of its current
                // page.
                Log.d("Position",""+position);
                Intent intent = new Intent(context, Contact.class);
                intent.putExtra("contact_Full_Name",leadList.get(position).
                        getContact_Full_Name());
                intent.putExtra("contact_Position",leadList.get(position).
                        getContact_Position());
                intent.putExtra("contact_Email",leadList.get(position).
                        getContact_Email());
                intent.putExtra("contact_Phone",leadList.get(position).
                        getContact_Phone());
                intent.putExtra("contact_Address",leadList.get(position).
                        getContact_Address());
                context.startActivity(intent);
            }
        });

        description_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("Position",""+position);
                Intent intent = new Intent(context, Description.class);
                intent.putExtra("lead_Description",leadList.get(position).
                        getLead_Description());
                context.startActivity(intent);
            }
        });

        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("Position",""+position);
                Intent intent = new Intent(context, DateAndTime.class);
                // The event id joins the phone and the stored time as text, e.g. "555123" + "1700"
                // gives "5551231700".
                String eventId = leadList.get(position).getContact_Phone()+
                        leadList.get(position).getCurrentTime();
                intent.putExtra("contact_Full_Name",leadList.get(position).
                        getContact_Full_Name());
                intent.putExtra("contact_Position",leadList.get(position).
                        getContact_Position());
                intent.putExtra("contact_Email",leadList.get(position).
                        getContact_Email());
                intent.putExtra("contact_Phone",leadList.get(position).
                        getContact_Phone());
                intent.putExtra("contact_Address",leadList.get(position).
                        getContact_Address());
                intent.putExtra("company_Name",leadList.get(position).getCompany_Name());
                intent.putExtra("lead_Title",leadList.get(position).getLead_Title());
                intent.putExtra("lead_Cost",leadList.get(position).getLead_Cost());
                intent.putExtra("lead_Description",leadList.get(position).getLead_Description());
                intent.putExtra("hot",leadList.get(position).isHot());
                intent.putExtra("warm",leadList.get(position).isWarm());
                intent.putExtra("cold",leadList.get(position).isCold());
                intent.putExtra("currentTime",leadList.get(position).getCurrentTime());
                intent.putExtra("event_date",leadList.get(position).getEvent_date());
                intent.putExtra("event_time",leadList.get(position).getEvent_time());
                intent.putExtra("eventId",eventId);
                // A fixed marker extra whose value equals its key, passed alongside the lead's
                // data.
                intent.putExtra("leadDetails","leadDetails");
                context.startActivity(intent);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Reading the device id needs READ_PHONE_STATE; without it nothing is deleted.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // Leads are stored in a collection named after the device id
                final String deviceId = telephonyManager.getDeviceId();
                // The lead itself leaves the list, so a second tap before the first delete ends
                // does not remove another lead at the same index.
                final Lead deleted = leadList.get(position);
                // The default Firestore instance; the task listeners below run after the network
                // call, not within onClick.
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                // The document id is the lead title, so titles serve as keys within one device's
                // collection.
                db.collection(deviceId)
                        .document(deleted.getLead_Title())
                        .delete()
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // The lead leaves the local list only when the store deleted it.
                                if (!task.isSuccessful()) {
                                    return;
                                }
                                // List.remove(Object) drops the first element equal to the
                                // captured lead, not whatever now sits at position.
                                leadList.remove(deleted);
                                // Together with POSITION_NONE in getItemPosition, this destroys
                                // and re-instantiates the visible pages, so the pages and their
                                // captured positions match the shortened list.
                                notifyDataSetChanged();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // This runs on a failed delete, next to the completion listener's
                                // early return for the same task, so the user sees an error while
                                // the list stays unchanged.
                                Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });

        return item_view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed from the
        // container directly.
        container.removeView((View) object);
    }

    // Forces all pages to be recreated when the data set changes
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Rebuilding costs inflation of every visible page on each change, but it keeps no page
        // bound to a removed or shifted lead.
        return POSITION_NONE;
    }
}
