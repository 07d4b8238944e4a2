/*
 * Holds eight string fields, each null until its setter runs. The setters store values without
 * checks, so a later call replaces an earlier one, and empty strings are kept as given.
 */
package com.renlefen.adsdk.mine.business;

/**
 * What a platform listener knows of its ad, for a report.
 */
public class UploadDataBean {
    private String adId;
    private String adType;
    private String appId;
    private String appType;
    private String sdkName;
    private String sdkVersion;
    private String packageName;
    private String sdkAction;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSdkAction(String sdkAction) {
        this.sdkAction = sdkAction;
    }
}
