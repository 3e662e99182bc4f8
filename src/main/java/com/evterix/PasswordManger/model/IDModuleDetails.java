/*
 * Holds one identity-document record as a mutable bean: an int id plus seven string fields, read
 * and written only through plain getters and setters, with no validation or derived values.
 */
package com.evterix.PasswordManger.model;

public class IDModuleDetails {
    private int id;
    private String title;
    private String name;
    private String number;
    private String issuedDate;
    private String issuedBy;
    /**
     * Date and time, like issuedDate, are kept as strings, so whatever format a caller writes is
     * returned unchanged and nothing here parses or orders them.
     */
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIssuedDate() {
        return issuedDate;
    }

    public void setIssuedDate(String issuedDate) {
        this.issuedDate = issuedDate;
    }

    public String getIssuedBy() {
        return issuedBy;
    }

    public void setIssuedBy(String issuedBy) {
        this.issuedBy = issuedBy;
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
