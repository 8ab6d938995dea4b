/*
 * A mutable bean of four strings with plain getters and setters; the underscored accessor names
 * keep the first_name and last_name keys seen in the profile JSON, and nothing here checks or
 * converts a value.
 */
package com.jalvator.codeline.leadsmanager;

/**
 * Profile fields of the logged-in user, as FacebookLogin reads them from the Graph "me" request.
 */
public class User {

    private String id;
    private String first_name;
    private String last_name;
    /**
     * In the profile JSON the picture address sits nested under picture, data, url, not as a
     * top-level url key.
     */
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
