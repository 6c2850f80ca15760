package com.book.easydao.entity;

/**
 * Plain bean holding a mobile number and an integer scene, with getters and setters.
 */
public class SendMsgBean {

    private String mobile;
    private int scene;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
