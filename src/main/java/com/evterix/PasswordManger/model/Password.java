/*
 * Holds one saved login entry as a mutable bean: an int id plus eight string fields, set and read
 * through plain getters and setters with no validation, conversion or derived values.
 */
package com.evterix.PasswordManger.model;

public class Password {
    private int id;
    private String title;
    private String website;
    private String username;
    /**
     * This class applies no encoding to the password: getPassword returns exactly the String last
     * passed to setPassword, or null if none was set.
     */
    private String password;
    private String note;
    /**
     * Type is free text, and nothing here restricts it to a fixed set of values.
     */
    private String type;
    private String date;
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
