/*
 * Request bean of five Strings sent as one object; fields left unset stay null, and only the
 * accessors touch them.
 */
package com.book.easydao.entity;

/**
 * JSON body of the phone and password login. The social fields are sent empty for a plain login.
 */
public class LoginBean {

    private String mobile;
    /**
     * The password is held as given; nothing here transforms it.
     */
    private String password;
    /**
     * The three social fields are part of every LoginBean, whether or not they are filled.
     */
    private String socialCode;
    private String socialState;
    private String socialType;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSocialCode() {
        return socialCode;
    }

    public void setSocialCode(String socialCode) {
        this.socialCode = socialCode;
    }

    public String getSocialState() {
        return socialState;
    }

    public void setSocialState(String socialState) {
        this.socialState = socialState;
    }

    public String getSocialType() {
        return socialType;
    }

    public void setSocialType(String socialType) {
        this.socialType = socialType;
    }
}
