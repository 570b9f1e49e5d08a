/*
 * The sign-ups sit as a list under data. Each DataBean repeats a posting's display fields under
 * the same names as Jobentity.DataBean, adds zhiwei_id and ctime, and has no id of its own.
 * JobAdapter reads only zhiwei_id from it.
 */
package com.velsarix.recordtime.entity;

import java.util.List;

/**
 * The user's sign-ups: each carries the job's fields, zhiwei_id of the job and the sign-up time.
 */
public class Signupentity extends Codeentity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Unlike Jobentity.DataBean this class is not Serializable, so as written it cannot be put
     * into an Intent as a Serializable extra.
     */
    public static class DataBean {
        /**
         * Matched by equals against Jobentity.DataBean.getId() in JobAdapter.issignup; a null here
         * simply never matches.
         */
        private String zhiwei_id;
        private String title;
        private String texing;
        private String addr;
        private String renshu_xia;
        private String renshu_shang;
        private String company_name;
        private String xinzi_xia;
        private String xinzi_shang;
        private String ctime;

        public String getZhiwei_id() {
            return zhiwei_id;
        }

        public String getTitle() {
            return title;
        }

        public String getTexing() {
            return texing;
        }

        public String getAddr() {
            return addr;
        }

        public String getRenshu_xia() {
            return renshu_xia;
        }

        public String getRenshu_shang() {
            return renshu_shang;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getXinzi_xia() {
            return xinzi_xia;
        }

        public String getXinzi_shang() {
            return xinzi_shang;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
