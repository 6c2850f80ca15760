/*
 * Adds an int scene to ResetBean's three fields, so one object carries all four.
 */
package com.book.easydao.entity;

/**
 * JSON body of the SMS registration: the reset's mobile, SMS code and password, with the SMS scene.
 */
public class RegisterBean extends ResetBean {

    private int scene;

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
