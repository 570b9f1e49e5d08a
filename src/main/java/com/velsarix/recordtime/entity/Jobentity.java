/*
 * A page of postings sits as a list under data. Each DataBean holds one posting, every value kept
 * as a string. JobAdapter prints xinzi_xia-xinzi_shang as the 元/月 range and
 * renshu_xia-renshu_shang as the 人 range.
 */
package com.velsarix.recordtime.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of job postings. DataBean travels to the details screen as a Serializable extra.
 */
public class Jobentity extends Codeentity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every field is a String or a List of String. A new field must also be serializable, or
     * writing the bean into the Intent fails.
     */
    public static class DataBean implements Serializable {
        /**
         * JobAdapter.issignup compares this with Signupentity.DataBean.zhiwei_id using equals, so
         * both sides must use the same string form of an id.
         */
        private String id;
        private String title;
        private String texing;
        private String addr;
        private String renshu_xia;
        private String renshu_shang;
        private String company_name;
        private String xinzi_xia;
        private String xinzi_shang;
        private List<String> youshi;
        private String description;

        public String getId() {
            return id;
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

        public List<String> getYoushi() {
            return youshi;
        }

        public String getDescription() {
            return description;
        }
    }
}
