/*
 * Reports a rewarded video's load failure, show, click, close and end of play, the outcome of the
 * video download, and the reward check together with its slot.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.listener;

import com.renlefen.adsdk.tpadmobsdk.entity.AdVideoSlot;

public interface AdcdnVideoAdListener {
    void onAdClick();

    void onAdClose();

    void onAdFailed(String error);

    void onAdShow();

    void onRewardVerify(boolean verify, AdVideoSlot adSlot);

    void onVideoDownloadFailed();

    void onVideoDownloadSuccess();

    void playCompletion();
}
