/*
 * Reports a full-screen video's error, caching, show, bar click, close, completion or skip.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.listener;

public interface AdcdnVideoFullAdListener {
    void onError(String error);

    void onFullScreenVideoCached();

    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();
}
