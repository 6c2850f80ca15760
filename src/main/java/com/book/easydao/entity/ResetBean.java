/*
 * Three-String request bean; RegisterBean extends it, so the reset and registration bodies share
 * these fields.
 */
package com.book.easydao.entity;

/**
 * JSON body of the password reset: mobile, SMS code and the new password.
 */
public class ResetBean {

    private String mobile;
    private String code;
    private String password;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
