/*
 * Three levels deep: the reply holds a page, the page holds a list of motto rows, and code and msg
 * come from LikeReturnBean. Each level stays null until its setter is called, so readers check
 * code, then data, then list before reading rows.
 */
package com.book.easydao.entity;

import java.util.List;

/**
 * Reply to the paged motto lists (by type, or the user's collection).
 */
public class DetailReturnBean extends LikeReturnBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One page of mottos.
     */
    public static class DataBean {

        /**
         * The rows of this page in the order set; an empty page and an unset list are different
         * states, empty versus null.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One motto row. id and mottoId both carry the motto's id; isCollect is 1 when this user
         * collected it.
         */
        public static class ListBean {

            /**
             * id and mottoId are separate Long fields; nothing here keeps them equal, and either
             * stays null if unset.
             */
            private Long id;
            private Long mottoId;
            private String mottoText;
            private String mottoAuthor;
            private String typeName;
            private String bgPic;
            /**
             * An int, so a row whose flag was never set reads 0, the not-collected value.
             */
            private int isCollect;

            public Long getId() {
                return id;
            }

            public void setId(Long id) {
                this.id = id;
            }

            public Long getMottoId() {
                return mottoId;
            }

            public void setMottoId(Long mottoId) {
                this.mottoId = mottoId;
            }

            public String getMottoText() {
                return mottoText;
            }

            public void setMottoText(String mottoText) {
                this.mottoText = mottoText;
            }

            public String getMottoAuthor() {
                return mottoAuthor;
            }

            public void setMottoAuthor(String mottoAuthor) {
                this.mottoAuthor = mottoAuthor;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getBgPic() {
                return bgPic;
            }

            public void setBgPic(String bgPic) {
                this.bgPic = bgPic;
            }

            public int getIsCollect() {
                return isCollect;
            }

            public void setIsCollect(int isCollect) {
                this.isCollect = isCollect;
            }
        }
    }
}
