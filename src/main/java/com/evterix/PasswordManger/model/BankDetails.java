/*
 * Plain holder for one bank account record: an int id and text fields, each with a getter and
 * setter that store and return the value unchanged.
 */
package com.evterix.PasswordManger.model;

public class BankDetails {
    /**
     * Stays 0 until setId is called; the class assigns no ids itself.
     */
    private int id;
    private String title;
    private String bank_name;
    private String account_number;
    /**
     * All fields other than id are plain strings, so values such as account numbers get no format
     * or length checks here.
     */
    private String account_type;
    private String ifsc;
    private String branch_name;
    private String branch_address;
    private String phone_number;
    private String bank_notes;
    /**
     * Date and time are kept as text, so this class does no parsing or formatting; any format
     * comes from whoever sets them.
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

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getBranch_address() {
        return branch_address;
    }

    public void setBranch_address(String branch_address) {
        this.branch_address = branch_address;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getBank_notes() {
        return bank_notes;
    }

    public void setBank_notes(String bank_notes) {
        this.bank_notes = bank_notes;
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
