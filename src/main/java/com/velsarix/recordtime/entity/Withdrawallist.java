/*
 * The withdrawals sit as a list under info with every field a string, so the waiting check is
 * "1".equals(status), not a number comparison.
 */
package com.velsarix.recordtime.entity;

import java.util.List;

/**
 * The user's withdrawals; status "1" is waiting for payment.
 */
public class Withdrawallist extends Codeentity {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String status;
        private String ctime;
        private String amount;

        public String getStatus() {
            return status;
        }

        public String getCtime() {
            return ctime;
        }

        public String getAmount() {
            return amount;
        }
    }
}
