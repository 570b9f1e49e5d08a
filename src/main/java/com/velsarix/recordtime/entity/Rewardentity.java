/*
 * One resume sits under data as a single bean, not a list. Every field is a string, age and sex
 * included, so sex is tested with equals against "1" or "2", not compared as a number.
 */
package com.velsarix.recordtime.entity;

/**
 * The user's resume; sex is "1" for male and "2" for female.
 */
public class Rewardentity extends Codeentity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String sex;
        private String age;
        private String phone;
        private String qiwang_city;
        private String shanchang;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getPhone() {
            return phone;
        }

        public String getQiwang_city() {
            return qiwang_city;
        }

        public String getShanchang() {
            return shanchang;
        }
    }
}
