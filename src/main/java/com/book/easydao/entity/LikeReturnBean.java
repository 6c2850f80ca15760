/*
 * Base of every reply bean here: subclasses add a data field on top of code and msg.
 */
package com.book.easydao.entity;

/**
 * Reply to like, collect, their undo and the ad record: code 0 is success, otherwise msg says why.
 * The other replies share it, and those with data add theirs.
 */
public class LikeReturnBean {

    /**
     * An int, so a reply whose code was never set reads 0.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
