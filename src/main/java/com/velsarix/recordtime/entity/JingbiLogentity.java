package com.velsarix.recordtime.entity;

import java.util.List;

/**
 * The user's gold log: when each reward arrived and what it was for.
 */
public class JingbiLogentity extends Codeentity {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String creTime;
        private String type;

        public String getCreTime() {
            return creTime;
        }

        public String getType() {
            return type;
        }
    }
}
