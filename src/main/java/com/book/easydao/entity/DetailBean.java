/*
 * Plain holder of filter and paging fields for a quote list query: author, text, type id, creation
 * time and page number and size, read and written through getters and setters.
 */
package com.book.easydao.entity;

import java.util.List;

public class DetailBean {

    /**
     * The element type is left open as List<?>.
     */
    private List<?> createTime;
    private String mottoAuthor;
    private String mottoText;
    /**
     * The boxed Long can stay null when no type is chosen. The page fields are ints and default to
     * 0 if never set.
     */
    private Long mottoTypeId;
    private int pageNo;
    private int pageSize;

    public List<?> getCreateTime() {
        return createTime;
    }

    public void setCreateTime(List<?> createTime) {
        this.createTime = createTime;
    }

    public String getMottoAuthor() {
        return mottoAuthor;
    }

    public void setMottoAuthor(String mottoAuthor) {
        this.mottoAuthor = mottoAuthor;
    }

    public String getMottoText() {
        return mottoText;
    }

    public void setMottoText(String mottoText) {
        this.mottoText = mottoText;
    }

    public Long getMottoTypeId() {
        return mottoTypeId;
    }

    public void setMottoTypeId(Long mottoTypeId) {
        this.mottoTypeId = mottoTypeId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
