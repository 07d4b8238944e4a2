// GDT stand-in: the multi-process switch.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    private static boolean multiProcess;

    public static void setMultiProcess(boolean on) {
        multiProcess = on;
    }

    public static boolean isMultiProcess() {
        return multiProcess;
    }
}
