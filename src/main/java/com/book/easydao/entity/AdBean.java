/*
 * Plain bean with one String field, read and written only through its accessors.
 */
package com.book.easydao.entity;

/**
 * JSON body of the ad-view record: the id of the ad that was watched.
 */
public class AdBean {

    private String adId;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
