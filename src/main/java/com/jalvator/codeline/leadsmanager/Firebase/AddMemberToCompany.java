/*
 * Holds a company member's full name, job position and e-mail address as plain strings, with a
 * getter and setter for each. Nothing is validated, so any value, including null or an empty
 * string, is stored as given.
 */
package com.jalvator.codeline.leadsmanager.Firebase;

public class AddMemberToCompany {

    /**
     * These fields are public, so callers can read or change them without going through the
     * accessors below.
     */
    public String member_full_name;
    public String member_job_position;
    public String member_e_mail;

    public String getMember_full_name() {
        return member_full_name;
    }

    public void setMember_full_name(String member_full_name) {
        this.member_full_name = member_full_name;
    }

    public String getMember_job_position() {
        return member_job_position;
    }

    public void setMember_job_position(String member_job_position) {
        this.member_job_position = member_job_position;
    }

    public String getMember_e_mail() {
        return member_e_mail;
    }

    public void setMember_e_mail(String member_e_mail) {
        this.member_e_mail = member_e_mail;
    }
}
