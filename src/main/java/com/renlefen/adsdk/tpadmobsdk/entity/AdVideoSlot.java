/*
 * Holds the request options for a rewarded video, readable from outside and filled only through
 * Builder; a video controller's loadAd() receives the built slot alongside the source's ADIntent.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

/**
 * What a rewarded video is asked with; the code id is the ad place.
 */
public class AdVideoSlot {
    /**
     * Unset fields keep Java defaults: null strings, false, and 0 for the sizes, reward amount and
     * orientation.
     */
    private String codeId;
    private boolean supportDeepLink;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;
    private String rewardName;
    private int rewardAmount;
    private String userID;
    private String mediaExtra;
    private int orientation;

    public String getCodeId() {
        return codeId;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getUserID() {
        return userID;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Each Builder owns exactly one slot from the start; every setter writes into it and returns
     * the builder for chaining.
     */
    public static class Builder {
        private final AdVideoSlot slot = new AdVideoSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        /**
         * Sets both sizes together; there is no setter for just one of them.
         */
        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgAcceptedWidth = width;
            slot.imgAcceptedHeight = height;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        /**
         * Returns that same slot each time rather than a copy, so calling build() twice gives one
         * object, and a setter called afterwards changes the slot already handed out.
         */
        public AdVideoSlot build() {
            return slot;
        }
    }
}
