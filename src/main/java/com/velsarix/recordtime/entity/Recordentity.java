/*
 * The records sit as a list under data, one DataBean per record, and every value is kept as a
 * string, numbers included. Anything that sums hours or income must parse dayDuration, dayIncome
 * or unitWage first.
 */
package com.velsarix.recordtime.entity;

import java.util.List;

/**
 * The user's work-hour records; workingDate is "yyyy-MM-dd".
 */
public class Recordentity extends Codeentity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String recordid;
        /**
         * The fixed-width "yyyy-MM-dd" form puts dates in the same order as plain string
         * comparison.
         */
        private String workingDate;
        private String dayDuration;
        private String dayIncome;
        private String unitWage;
        private String remark;

        public String getRecordid() {
            return recordid;
        }

        public String getWorkingDate() {
            return workingDate;
        }

        public String getDayDuration() {
            return dayDuration;
        }

        public String getDayIncome() {
            return dayIncome;
        }

        public String getUnitWage() {
            return unitWage;
        }

        public String getRemark() {
            return remark;
        }
    }
}
