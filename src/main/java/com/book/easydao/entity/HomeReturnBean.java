/*
 * Single-motto reply: the shared code and msg from LikeReturnBean plus one nested DataBean with
 * the motto's text, media locations and this user's two flags. data stays null until set, so code
 * is checked before it is read.
 */
package com.book.easydao.entity;

/**
 * Reply to the daily motto request. isCollect and isThumbsUp are 0 for no and 1 for yes.
 */
public class HomeReturnBean extends LikeReturnBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The motto with its author, audio, pictures and this user's collect and like state.
     */
    public static class DataBean {

        /**
         * A Long, so it is null when unset rather than 0.
         */
        private Long mottoId;
        private String mottoText;
        private String mottoAuthor;
        /**
         * Audio and picture locations are kept as plain Strings; nothing here checks their form.
         */
        private String audioUrl;
        private String bgPicUrl;
        private String typePicUrl;
        /**
         * Both flags are ints defaulting to 0, so a motto whose flags were never set reads as
         * neither collected nor liked.
         */
        private int isCollect;
        private int isThumbsUp;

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

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getBgPicUrl() {
            return bgPicUrl;
        }

        public void setBgPicUrl(String bgPicUrl) {
            this.bgPicUrl = bgPicUrl;
        }

        public String getTypePicUrl() {
            return typePicUrl;
        }

        public void setTypePicUrl(String typePicUrl) {
            this.typePicUrl = typePicUrl;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        public int getIsThumbsUp() {
            return isThumbsUp;
        }

        public void setIsThumbsUp(int isThumbsUp) {
            this.isThumbsUp = isThumbsUp;
        }
    }
}
