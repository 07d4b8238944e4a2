/*
 * Finds a platform's adapter class for each ad kind. It builds the fully qualified name from the
 * package prefix, the source's markName and a fixed class path, then loads it with Class.forName.
 * A missing class gives null instead of an error. getClassInstance builds an object through the
 * no-argument constructor and gives null when there is no class or construction fails, so callers
 * test for null before casting.
 */
package com.renlefen.adsdk.tpadmobsdk.change;

/**
 * Finds, for an ad kind and a source's markName (a platform name: "gdt", "toutiao"), the adapter
 * class of that platform, loaded by name; null where the platform has none.
 */
public class ControllerImpTool {
    private static final String PLATFORM_PACKAGE = "com.renlefen.adsdk.";

    private static Class<?> find(String markName, String className) {
        try {
            // For example, markName toutiao with the information path gives
            // com.renlefen.adsdk.toutiao.information.ADMobGenInformationAdControllerImp. Only
            // ClassNotFoundException becomes null here; errors raised while initializing a class
            // that was found still propagate.
            return Class.forName(PLATFORM_PACKAGE + markName + "." + className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Class<?> getSdkInitImp(String markName) {
        return find(markName, "SdkInitImp");
    }

    public static Class<?> getBannerAdControllerImp(String markName) {
        return find(markName, "banner.ADMobGenBannerAdControllerImp");
    }

    public static Class<?> getInsertAdControllerImp(String markName) {
        return find(markName, "interstitial.ADMobGenInsertitailAdControllerImp");
    }

    public static Class<?> getSplashAdControllerImp(String markName) {
        return find(markName, "splash.ADMobGenSplashAdControllerImp");
    }

    public static Class<?> getInformationAdControllerImp(String markName) {
        return find(markName, "information.ADMobGenInformationAdControllerImp");
    }

    public static Class<?> getNativeAdControllerImp(String markName) {
        return find(markName, "nativead.ADMobNativeAdControllerImp");
    }

    public static Class<?> getNativeExpressAdControllerImp(String markName) {
        // Express and model adapters both sit in the nativemodel package and differ only in class
        // name.
        return find(markName, "nativemodel.NativeExpressAdControllerImp");
    }

    public static Class<?> getNativeModelAdControllerImp(String markName) {
        return find(markName, "nativemodel.NativeModelAdControllerImp");
    }

    public static Class<?> getVideoAdControllerImp(String markName) {
        return find(markName, "video.ADMobGenVideoAdControllerImp");
    }

    public static Class<?> getFullVideoAdControllerImp(String markName) {
        return find(markName, "video.FullVideoAdControllerImp");
    }

    /** A new instance of the class, or null. */
    public static Object getClassInstance(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            // getDeclaredConstructor also finds a non-public constructor, but newInstance then
            // throws an access error, and null is returned.
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            // The failure is only logged, so the caller gets the same null as for a platform
            // without the class.
            AdcdnLogTool.show("cannot create " + clazz.getName() + ": " + e);
            return null;
        }
    }
}
