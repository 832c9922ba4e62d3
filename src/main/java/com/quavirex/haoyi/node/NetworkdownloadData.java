/*
 * Carries three strings, appType, maxVersionNumber and filePath, exactly as set; because the
 * version is text, ordering two versions needs parsing, since plain string comparison puts "10"
 * before "9".
 */
package com.quavirex.haoyi.node;

public class NetworkdownloadData {
    private String appType;
    private String maxVersionNumber;
    private String filePath;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getMaxVersionNumber() {
        return maxVersionNumber;
    }

    public void setMaxVersionNumber(String maxVersionNumber) {
        this.maxVersionNumber = maxVersionNumber;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
