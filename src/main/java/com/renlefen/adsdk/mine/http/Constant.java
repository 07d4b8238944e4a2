/*
 * Builds the server endpoints once, at class load, from system properties with fixed defaults; the
 * config, report and ad addresses all extend the one base, while the IP address has its own
 * property.
 */
package com.renlefen.adsdk.mine.http;

/**
 * The server's addresses. The base addresses are settings (system properties), so runs and tests
 * point them at the server stand-in on this machine.
 */
public class Constant {
    /**
     * Read only once, so setting the property after this class has loaded changes none of the
     * addresses below.
     */
    public static final String BASEURL = System.getProperty("adcdn.server", "http://api.adcdn.example");
    /** The app's ad-place configuration. */
    public static final String CONFIGURL = BASEURL + "/sdk/config";
    /** Exposures, clicks, failed sources and exceptions. */
    public static final String UPLOADURL = BASEURL + "/sdk/report";
    /** The API (HTML) ads. */
    public static final String ADINAllURL = BASEURL + "/sdk/ad";
    /** Answers the device's public IP. */
    public static final String IPURL = System.getProperty("adcdn.ip.server", "http://ip.adservice.example:8002/");
}
