/*
 * Extends the shared code and msg reply with a list of motto types; the list stays null until
 * setData is called, so code is checked before the list is read.
 */
package com.book.easydao.entity;

import java.util.List;

/**
 * Reply to the motto type request: the list of types.
 */
public class ClassReturnBean extends LikeReturnBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One motto type. The id is a Long, passed on as the "id" extra of the type's list.
     */
    public static class DataBean {

        /**
         * A Long rather than long, so a missing id stays null and unboxing it would throw.
         */
        private Long id;
        private String typeName;
        private String typePicUrl;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getTypePicUrl() {
            return typePicUrl;
        }

        public void setTypePicUrl(String typePicUrl) {
            this.typePicUrl = typePicUrl;
        }
    }
}
