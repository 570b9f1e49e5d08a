/*
 * The settings arrive under info as nine strings in three sets: lucknumber1 to lucknumber3,
 * withdrawalamount1 to withdrawalamount3, then thirdday, sevenday and fourteenday. Each is null
 * when the reply lacks it.
 */
package com.velsarix.recordtime.entity;

/**
 * Task settings: the wheel's gold slots, the withdrawal presets and the sign-in rewards.
 */
public class Taskentity extends Codeentity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * Kept as strings even though they hold amounts, so a caller that does arithmetic must
         * parse them and handle a null or non-numeric value.
         */
        private String lucknumber1;
        private String lucknumber2;
        private String lucknumber3;
        private String withdrawalamount1;
        private String withdrawalamount2;
        private String withdrawalamount3;
        private String thirdday;
        private String sevenday;
        private String fourteenday;

        public String getLucknumber1() {
            return lucknumber1;
        }

        public String getLucknumber2() {
            return lucknumber2;
        }

        public String getLucknumber3() {
            return lucknumber3;
        }

        public String getWithdrawalamount1() {
            return withdrawalamount1;
        }

        public String getWithdrawalamount2() {
            return withdrawalamount2;
        }

        public String getWithdrawalamount3() {
            return withdrawalamount3;
        }

        public String getThirdday() {
            return thirdday;
        }

        public String getSevenday() {
            return sevenday;
        }

        public String getFourteenday() {
            return fourteenday;
        }
    }
}
