package com.renlefen.adsdk.tpadmobsdk.entity;

/**
 * What a config is built with: the ad that owns it.
 */
public interface IADMobGenConfiguration {
}
