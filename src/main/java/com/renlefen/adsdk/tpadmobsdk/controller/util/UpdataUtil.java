/*
 * Sends one POST report to Constant.UPLOADURL for each ad event. The public methods only pick an
 * action word and pass either the source's ADIntent or a stack-trace text to report(), which
 * builds the parameter map. Every report carries the action and the SDK's app id. Ad events add
 * the source's ids, and exception reports add the message instead. getStackTraceInfo() turns a
 * Throwable into the text that httpRequestException() takes.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.util;

import com.renlefen.adsdk.admobhttp.HttpCall;
import com.renlefen.adsdk.admobhttp.HttpRequest;
import com.renlefen.adsdk.mine.http.Constant;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * Reports to the server: exposures, clicks, failed sources, an ad place whose sources all failed,
 * and exceptions.
 */
public class UpdataUtil {
    private static UpdataUtil instance;

    /**
     * Created on the first call; synchronized so that two threads can't each create one.
     */
    public static synchronized UpdataUtil instance() {
        if (instance == null) {
            instance = new UpdataUtil();
        }
        return instance;
    }

    public void httpRequestClick(ADIntent intent) {
        report("click", intent, null);
    }

    public void httpRequestExposure(ADIntent intent) {
        report("exposure", intent, null);
    }

    /** A source that failed. */
    public void httpRequestCounts(ADIntent intent) {
        report("failed", intent, null);
    }

    public void httpRequestAllFailed(ADIntent intent) {
        report("allfailed", intent, null);
    }

    public void httpRequestException(String stackTrace) {
        report("exception", null, stackTrace);
    }

    /**
     * Every value is a string: a null field of the intent becomes the text "null" through
     * String.valueOf rather than being left out, so a missing sdkName still sends sdkName=null.
     */
    private void report(String action, ADIntent intent, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        // appType holds the SDK-wide app id, while appId below is the one the intent carries.
        params.put("appType", String.valueOf(AdcdnMobSDK.instance().getAppId()));
        if (intent != null) {
            params.put("appId", String.valueOf(intent.getAppId()));
            params.put("controlId", String.valueOf(intent.getControlId()));
            params.put("adPlaceId", String.valueOf(intent.getAdPlaceId()));
            params.put("sdkName", String.valueOf(intent.getSdkName()));
            params.put("source_id", String.valueOf(intent.getSource_id()));
            params.put("adapter_id", String.valueOf(intent.getAdapter_id()));
        }
        if (message != null) {
            params.put("message", message);
        }
        HttpCall call = new HttpCall();
        call.setMethodtype(HttpCall.POST);
        call.setUrl(Constant.UPLOADURL);
        call.setParams(params);
        new HttpRequest().execute(call);
    }

    public static String getStackTraceInfo(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
