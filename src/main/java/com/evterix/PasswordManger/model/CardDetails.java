package com.evterix.PasswordManger.model;

/**
 * Carries one card between the card screens and the database handler. The add and update screens
 * fill every text field except date and time with encrypt's hex output, so getters return cipher
 * text that must go through decrypt before display.
 */
public class CardDetails {
    /**
     * Zero on a new card; the update screen sets it from the "ID" extra before saving, so the
     * handler knows which row to change.
     */
    private int id;
    private String cardtype;
    private String cardnumber;
    private String validtill;
    private String nameoncard;
    private String cardissuedby;
    private String cardcvv;
    private String pin;
    /**
     * Set as plain text: the date as yyyy-MM-dd and the time in the device locale's default
     * format.
     */
    private String date;
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getCardnumber() {
        return cardnumber;
    }

    public void setCardnumber(String cardnumber) {
        this.cardnumber = cardnumber;
    }

    public String getValidtill() {
        return validtill;
    }

    public void setValidtill(String validtill) {
        this.validtill = validtill;
    }

    public String getNameoncard() {
        return nameoncard;
    }

    public void setNameoncard(String nameoncard) {
        this.nameoncard = nameoncard;
    }

    public String getCardissuedby() {
        return cardissuedby;
    }

    public void setCardissuedby(String cardissuedby) {
        this.cardissuedby = cardissuedby;
    }

    public String getCardcvv() {
        return cardcvv;
    }

    public void setCardcvv(String cardcvv) {
        this.cardcvv = cardcvv;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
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
