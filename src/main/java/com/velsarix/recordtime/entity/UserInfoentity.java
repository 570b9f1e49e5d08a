/*
 * The profile sits under info. Every field is a string except vtype, an int that reads 0 when the
 * reply lacks it.
 */
package com.velsarix.recordtime.entity;

/**
 * The user's profile; phone is Base64-encoded, times are "yyyy-MM-dd HH:mm:ss".
 */
public class UserInfoentity extends Codeentity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String nickname;
        private String headTmg;
        private String id;
        private String invitationUrl;
        private String account;
        /**
         * Decode this before showing or comparing it, since the stored text is not the plain
         * number.
         */
        private String phone;
        private String regTime;
        private String accountstatus;
        private int vtype;
        /**
         * Parse with the same pattern as regTime before comparing it with the current time.
         */
        private String dueTime;

        public String getNickname() {
            return nickname;
        }

        public String getHeadTmg() {
            return headTmg;
        }

        public String getId() {
            return id;
        }

        public String getInvitationUrl() {
            return invitationUrl;
        }

        public String getAccount() {
            return account;
        }

        public String getPhone() {
            return phone;
        }

        public String getRegTime() {
            return regTime;
        }

        public String getAccountstatus() {
            return accountstatus;
        }

        public int getVtype() {
            return vtype;
        }

        public String getDueTime() {
            return dueTime;
        }
    }
}
