/*
 * Plain holder for one expected-expense record, with an int id and text fields, each read and
 * written unchanged by its getter and setter.
 */
package com.evterix.PasswordManger.model;

public class ExpectedExpenses {
    private int id;
    private String title;
    /**
     * Held as text, so this class does no number parsing or checks.
     */
    private String amount;
    private String date;
    private String time;
    private String type;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
