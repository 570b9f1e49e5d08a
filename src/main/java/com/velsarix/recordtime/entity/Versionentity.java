/*
 * The version sits under info as text, so comparing it with the installed version needs parsing:
 * as strings, "10" sorts before "9".
 */
package com.velsarix.recordtime.entity;

/**
 * Newest published version of the app.
 */
public class Versionentity extends Codeentity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String versionNumber;
        private String updateContent;

        public String getVersionNumber() {
            return versionNumber;
        }

        public String getUpdateContent() {
            return updateContent;
        }
    }
}
