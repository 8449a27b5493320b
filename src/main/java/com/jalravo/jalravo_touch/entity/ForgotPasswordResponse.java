package com.jalravo.jalravo_touch.entity;

/**
 * Answer of the forgot-password call; Status is "true" when a mail was sent.
 */
public class ForgotPasswordResponse {

    private String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

}
