/*
 * Request bean for one page of collected mottos, with the paging values as ints and the motto
 * filter as a Long.
 */
package com.book.easydao.entity;

/**
 * Paged query of the user's collected mottos: pageNo and pageSize, with an optional mottoId filter.
 */
public class CollectBean {

    private int pageNo;
    /**
     * Stays null unless set, unlike the int fields, which default to 0.
     */
    private Long mottoId;
    private int pageSize;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public Long getMottoId() {
        return mottoId;
    }

    public void setMottoId(Long mottoId) {
        this.mottoId = mottoId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
