/*
 * Holds one sales lead: company, contact details, hot/warm/cold rating, cost, and optional event
 * and alarm data. It travels between Android components either through Java serialization or as a
 * Parcel. writeToParcel flattens the fields in a fixed sequence, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence, so the two must always change
 * together. The two boxed fields carry a presence byte so that null survives the round trip, while
 * the no-argument constructor and the setters let callers fill a lead one field at a time.
 */
package com.jalvator.codeline.leadsmanager.Leads;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Lead implements Serializable, Parcelable {

    /**
     * Android's Parcelable machinery looks up this static field to rebuild leads. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates empty slots, so a size of 3
     * gives an array of three nulls.
     */
    public static final Creator<Lead> CREATOR = new Creator<Lead>() {
        @Override
        public Lead createFromParcel(Parcel in) {
            return new Lead(in);
        }

        @Override
        public Lead[] newArray(int size) {
            return new Lead[size];
        }
    };
    private String Company_Name;
    private String Lead_Title;
    private String Lead_Description;
    private int Lead_Cost;
    private String Date;
    /**
     * The rating is kept as three independent flags, and this class does not require exactly one
     * of Hot, Warm and Cold to be true.
     */
    private boolean Hot;
    private boolean Warm;
    private boolean Cold;
    private String Contact_Full_Name;
    private String Contact_Position;
    private String Contact_Phone;
    private String Contact_Email;
    private String Contact_Address;
    private String Leads_pool;
    /**
     * CurrentTime is a primitive and reads 0 when never set. createdTime below is boxed and can be
     * null, which is why only createdTime needs a presence byte in the Parcel format.
     */
    private long CurrentTime;
    private Long createdTime;
    /**
     * Boxed so that null stays distinct from an id of 0, both in memory and across a Parcel.
     */
    private Integer alarmId;
    private String place;
    private String eventName;
    private String eventId;
    private String event_date;
    private String event_time;
    /**
     * Primitive, so it is always written to a Parcel and is 0 if never set.
     */
    private long alarm_Time;
    /**
     * Kept as a String rather than an Android PendingIntent object, so it passes through
     * writeString like the other text fields.
     */
    private String pendingIntent;
    private boolean alarm_status;

    /**
     * Fills only the lead and contact fields. Leads_pool, createdTime, alarmId, alarm_status and
     * all event and alarm fields stay at their defaults (null, 0 or false) until set through
     * setters.
     */
    public Lead(String company_Name, String lead_Title, String lead_Description, int lead_Cost,
                String date, boolean hot, boolean warm,
                boolean cold, String contact_Full_Name, String contact_Position, String contact_Phone,
                String contact_Email, String contact_Address, long CurrentTime) {
        this.Company_Name = company_Name;
        this.Lead_Title = lead_Title;
        this.Lead_Description = lead_Description;
        this.Lead_Cost = lead_Cost;
        this.Date = date;
        this.Hot = hot;
        this.Warm = warm;
        this.Cold = cold;
        this.Contact_Full_Name = contact_Full_Name;
        this.Contact_Position = contact_Position;
        this.Contact_Phone = contact_Phone;
        this.Contact_Email = contact_Email;
        this.Contact_Address = contact_Address;
        this.CurrentTime = CurrentTime;

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering a read on only one side shifts every later value
     * into the wrong field.
     */
    protected Lead(Parcel in) {
        this.Company_Name = in.readString();
        this.Lead_Title = in.readString();
        this.Lead_Description = in.readString();
        this.Lead_Cost = in.readInt();
        this.Date = in.readString();
        // Any nonzero byte counts as true; writeToParcel only ever writes 1 or 0.
        this.Hot = in.readByte() != 0;
        this.Warm = in.readByte() != 0;
        this.Cold = in.readByte() != 0;
        this.Contact_Full_Name = in.readString();
        this.Contact_Position = in.readString();
        this.Contact_Phone = in.readString();
        this.Contact_Email = in.readString();
        this.Contact_Address = in.readString();
        this.Leads_pool = in.readString();
        this.CurrentTime = in.readLong();
        // A 0 marker means createdTime was null and no long follows; otherwise the long comes
        // next. For example, a null createdTime is written as byte 0 alone, while 42 is written as
        // byte 1 followed by 42L.
        if (in.readByte() == 0) {
            createdTime = null;
        } else {
            createdTime = in.readLong();
        }

        // Same presence-byte scheme as createdTime: byte 0 alone means null, and byte 1 is
        // followed by the int.
        if (in.readByte() == 0) {
            alarmId = null;
        } else {
            alarmId = in.readInt();
        }
        this.alarm_status = in.readByte() != 0;
        this.place = in.readString();
        this.eventName = in.readString();
        this.eventId = in.readString();
        this.event_date = in.readString();
        this.event_time = in.readString();
        this.alarm_Time = in.readLong();
        this.pendingIntent = in.readString();
    }

    /**
     * Leaves every field at its Java default (null, 0 or false), so a caller can build the lead
     * entirely through setters.
     */
    public Lead() {
    }

    public long getCurrentTime() {
        return CurrentTime;
    }

    public void setCurrentTime(long currentTime) {
        CurrentTime = currentTime;
    }

    public String getCompany_Name() {
        return Company_Name;
    }

    public void setCompany_Name(String company_Name) {
        Company_Name = company_Name;
    }

    public String getLead_Title() {
        return Lead_Title;
    }

    public void setLead_Title(String lead_Title) {
        Lead_Title = lead_Title;
    }

    public String getLead_Description() {
        return Lead_Description;
    }

    public void setLead_Description(String lead_Description) {
        Lead_Description = lead_Description;
    }

    public int getLead_Cost() {
        return Lead_Cost;
    }

    public void setLead_Cost(int lead_Cost) {
        Lead_Cost = lead_Cost;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public boolean isHot() {
        return Hot;
    }

    public void setHot(boolean hot) {
        Hot = hot;
    }

    public boolean isWarm() {
        return Warm;
    }

    public void setWarm(boolean warm) {
        Warm = warm;
    }

    public boolean isCold() {
        return Cold;
    }

    public void setCold(boolean cold) {
        Cold = cold;
    }

    public String getContact_Full_Name() {
        return Contact_Full_Name;
    }

    public void setContact_Full_Name(String contact_Full_Name) {
        Contact_Full_Name = contact_Full_Name;
    }

    public String getContact_Position() {
        return Contact_Position;
    }

    public void setContact_Position(String contact_Position) {
        Contact_Position = contact_Position;
    }

    public String getContact_Phone() {
        return Contact_Phone;
    }

    public void setContact_Phone(String contact_Phone) {
        Contact_Phone = contact_Phone;
    }

    public String getContact_Email() {
        return Contact_Email;
    }

    public void setContact_Email(String contact_Email) {
        Contact_Email = contact_Email;
    }

    public String getContact_Address() {
        return Contact_Address;
    }

    public void setContact_Address(String contact_Address) {
        Contact_Address = contact_Address;
    }

    public String getLeads_pool() {
        return Leads_pool;
    }

    public void setLeads_pool(String leads_pool) {
        Leads_pool = leads_pool;
    }

    /**
     * May return null when no created time was set, so unboxing the result into a long would then
     * throw NullPointerException.
     */
    public Long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * May return null; the Parcel format preserves the difference between null and 0.
     */
    public Integer getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(Integer alarmId) {
        this.alarmId = alarmId;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(String pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public long getAlarm_Time() {
        return alarm_Time;
    }

    public void setAlarm_Time(long alarm_Time) {
        this.alarm_Time = alarm_Time;
    }

    public boolean isAlarm_status() {
        return alarm_status;
    }

    public void setAlarm_status(boolean alarm_status) {
        this.alarm_status = alarm_status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Company_Name);
        dest.writeString(this.Lead_Title);
        dest.writeString(this.Lead_Description);
        dest.writeInt(this.Lead_Cost);
        dest.writeString(this.Date);
        // Booleans go out as single bytes, 1 or 0, because the reader only compares against 0.
        dest.writeByte((byte) (this.Hot ? 1 : 0));
        dest.writeByte((byte) (this.Warm ? 1 : 0));
        dest.writeByte((byte) (this.Cold ? 1 : 0));
        dest.writeString(this.Contact_Full_Name);
        dest.writeString(this.Contact_Position);
        dest.writeString(this.Contact_Phone);
        dest.writeString(this.Contact_Email);
        dest.writeString(this.Contact_Address);
        dest.writeString(this.Leads_pool);
        dest.writeLong(this.CurrentTime);
        // A boxed field gets a presence byte so that null can be told apart from a stored value
        // without writing a placeholder number.
        if (createdTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(createdTime);
        }
        if (alarmId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(alarmId);
        }
        // alarm_status is written after the alarmId block, matching the read order rather than the
        // order in which the fields are declared.
        dest.writeByte((byte) (alarm_status ? 1 : 0));
        dest.writeString(this.place);
        dest.writeString(this.eventName);
        dest.writeString(this.eventId);
        dest.writeString(this.event_date);
        dest.writeString(this.event_time);
        // Written unconditionally as a long, so a lead whose alarm time was never set carries 0
        // here.
        dest.writeLong(this.alarm_Time);
        dest.writeString(this.pendingIntent);
    }

}
