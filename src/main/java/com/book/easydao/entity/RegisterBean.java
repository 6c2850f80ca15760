package com.book.easydao.entity;

/**
 * JSON body of the SMS registration: mobile, SMS code, password and the SMS scene.
 */
public class RegisterBean {

    private String mobile;
    private String code;
    private String password;
    private int scene;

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

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
