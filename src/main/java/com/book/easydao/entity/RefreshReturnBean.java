/*
 * Extends the shared code and msg reply with one nested DataBean that holds only the token pair,
 * without the user fields of LoginReturnBean's data.
 */
package com.book.easydao.entity;

/**
 * Reply to the token refresh. On code 0, data holds the new token pair.
 */
public class RefreshReturnBean extends LikeReturnBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The new access and refresh tokens.
     */
    public static class DataBean {

        /**
         * Both tokens stay null until set.
         */
        private String accessToken;
        private String refreshToken;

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
    }
}
