/*
 * Holds a quote id and a user id; the banner adapter fills both and serialises them to JSON as the
 * collect and uncollect request body.
 */
package com.book.easydao.entity;

public class LikeBean {

    private Long mottoId;
    private Long userId;

    public Long getMottoId() {
        return mottoId;
    }

    public void setMottoId(Long mottoId) {
        this.mottoId = mottoId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
