/*
 * Three counts sit under info, each kept as a string, so they must be parsed before any arithmetic
 * or comparison.
 */
package com.velsarix.recordtime.entity;

/**
 * Gold, signed-in days and invited friends of the user.
 */
public class UserinfoMetaentity extends Codeentity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String jingbi;
        private String qiandaoData;
        private String friendNum;

        public String getJingbi() {
            return jingbi;
        }

        public String getQiandaoData() {
            return qiandaoData;
        }

        public String getFriendNum() {
            return friendNum;
        }
    }
}
