/*
 * The reply nests info, then result, a list holding one ResultBean per invited user. Every field
 * starts null, and invitePayment starts at 0, until the reply sets it.
 */
package com.velsarix.recordtime.entity;

import java.util.List;

/**
 * Users this user invited.
 */
public class Friendentity extends Codeentity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private String headTmg;
            private String nickname;
            /**
             * The only numeric field, so it needs no parsing; it reads 0 when the reply lacks it.
             */
            private int invitePayment;
            private String phone;
            private String regTime;

            public String getHeadTmg() {
                return headTmg;
            }

            public String getNickname() {
                return nickname;
            }

            public int getInvitePayment() {
                return invitePayment;
            }

            public String getPhone() {
                return phone;
            }

            public String getRegTime() {
                return regTime;
            }
        }
    }
}
