/*
 * Extends the shared code and msg reply with a DataBean holding the issued tokens and the user's
 * details; RegisterReturnBean extends this class, so both replies have the same shape.
 */
package com.book.easydao.entity;

/**
 * Reply to the login. On code 0, data holds the new session and the user.
 */
public class LoginReturnBean extends LikeReturnBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The session's tokens and the user's id, nickname and mobile.
     */
    public static class DataBean {

        /**
         * The same token pair that RefreshReturnBean carries, here arriving together with the user
         * fields.
         */
        private String accessToken;
        private String refreshToken;
        private String nickname;
        /**
         * A Long, null when unset, unlike a primitive id.
         */
        private Long userId;
        private String mobile;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public Long getUserId() {
            return userId;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
