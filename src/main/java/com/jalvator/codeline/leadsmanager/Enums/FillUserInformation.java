/*
 * String keys for a user's profile fields, such as domain, device id, team, job position, logo,
 * full name and e-mail, so each place that uses a key spells it the same way.
 */
package com.jalvator.codeline.leadsmanager.Enums;

public class FillUserInformation {
    public static final String DOMAIN = "domain";
    public static final String DEVICE_ID = "device_id";
    public static final String COMPANIES = "Companies";
    public static final String TEAM = "Team";
    public static final String JOB_POSITION = "job_position";
    public static final String LOGO = "logo";
    public static final String FULL_NAME = "full_name";
    public static final String E_MAIL = "e_mail";
    public static final String NEW_USER = "new_user";
}
