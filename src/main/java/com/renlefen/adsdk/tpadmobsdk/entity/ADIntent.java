/*
 * Carries the ids of one ad source as plain mutable strings. UpdataUtil copies appId, controlId,
 * adPlaceId, sdkName, source_id and adapter_id into each report, and every controller's loadAd()
 * takes one.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

/**
 * One ad source of an ad place, as a config hands it to a platform adapter and to the reports.
 */
public class ADIntent {
    /**
     * All fields start null, and a report sends a null field as the text "null".
     */
    private String appId;
    private String adPlaceId;
    private String adapter_id;
    private String source_id;
    private String controlId;
    private String sdkName;
    private String openadLive;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getAdapter_id() {
        return adapter_id;
    }

    public void setAdapter_id(String adapter_id) {
        this.adapter_id = adapter_id;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getControlId() {
        return controlId;
    }

    public void setControlId(String controlId) {
        this.controlId = controlId;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setOpenadLive(String openadLive) {
        this.openadLive = openadLive;
    }
}
