/*
 * Holds one note as a mutable bean: an int id and four string fields (title, body, date, time),
 * exposed through plain getters and setters that store and return values unchanged, with no checks
 * or parsing.
 */
package com.evterix.PasswordManger.model;

public class Notes {
    private int id;
    private String title;
    private String note;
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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
