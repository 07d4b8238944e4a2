/*
 * Serves as the base of the configs that drive an ad view's loads. Subclasses bind a view,
 * implement adDestroy to drop the last platform ad and load again, and implement destroy to
 * release it. Views reach destroy only through the final release.
 */
package com.renlefen.adsdk.tpadmobsdk.controller;

import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenConfiguration;

/**
 * The base of the configs that walk an ad view's sources: adDestroy() releases the last platform
 * ad and starts a new load.
 */
public abstract class Config<T> {
    protected IADMobGenConfiguration configuration;

    public Config(IADMobGenConfiguration configuration) {
        this.configuration = configuration;
    }

    public abstract void setView(T view);

    public abstract void adDestroy();

    protected abstract void destroy();

    /** Called by the view when it is destroyed, so the platform ad is released. */
    public final void release() {
        destroy();
    }
}
