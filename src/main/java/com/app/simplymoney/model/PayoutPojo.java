/*
 * Holds one plan's fields as plain mutable strings, filled through setters and read through
 * getters. Nothing is validated or converted, so amount and validity stay exactly as they were
 * set.
 */
package com.app.simplymoney.model;

/**
 * One add-coins plan as the server lists it. Getters exist for the fields that a row shows.
 */
public class PayoutPojo {
    /**
     * id, message, status and mode have setters but no getter here, so code outside this class can
     * write them but cannot read them back.
     */
    private String id;
    private String name;
    private String subtitle;
    private String message;
    /**
     * Kept as text, so parse it before any arithmetic.
     */
    private String amount;
    private String validity;
    private String image;
    private String status;
    private String mode;
    private String currency;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
