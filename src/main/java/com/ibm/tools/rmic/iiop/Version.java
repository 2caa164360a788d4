/*
 * Reports the tool's fixed build identifier, and probes once, at class initialization, whether the
 * ORB runtime's version class is loadable. It records the runtime's build level and major version
 * so callers can test loadability and compare the runtime's major version with the tool's own.
 */
package com.ibm.tools.rmic.iiop;

import com.ibm.rmi.util.PartnerVersionUtil;

/**
 * Version contains build identification information. It must not fail when the ORB runtime
 * classes are not found in the classpath.
 */
public class Version {
    public static final String PROJECT_NAME = "IBM Compiler for RMI over IIOP";

    /**
     * BUILD is declared before FULL, so it is already set when FULL is built from it.
     */
    public static final String BUILD = getBuildId();

    public static final String FULL = PROJECT_NAME + " build " + BUILD;

    private static String runtimeBuildLevel;
    private static short runtimeVersionMajor = 0;
    private static short inlineVersionMajor = PartnerVersionUtil.ORB_MAJOR;

    static {
        try {
            // Probing by name turns an absent runtime into the ClassNotFoundException handled
            // below, which leaves the runtime build level null.
            Class.forName("com.ibm.rmi.util.Version");

            try {
                runtimeBuildLevel = com.ibm.rmi.util.Version.getBuildLevel();
            } catch (NoSuchMethodError e) {
                // A runtime without this method still counts as loadable.
                runtimeBuildLevel = "unknown";
            }

            try {
                runtimeVersionMajor = com.ibm.rmi.util.Version.getVersionMajor();
            } catch (NoSuchMethodError e) {
                // runtime without a major version; keep 0
            }

        } catch (ClassNotFoundException e) {
            runtimeBuildLevel = null;
        }
    }

    private static String getBuildId() {
        return "orb626-20141203.00";
    }

    public static String asString() {
        return FULL;
    }

    public static String getBuildLevel() {
        return BUILD;
    }

    public static String getRuntimeBuildLevel() {
        return runtimeBuildLevel;
    }

    public static boolean runtimeIsLoadable() {
        return runtimeBuildLevel != null;
    }

    public static boolean runtimeAndToolsAreCompatible() {
        // An absent runtime leaves runtimeVersionMajor at 0, so this returns false unless the
        // tool's major is also 0.
        return runtimeVersionMajor == inlineVersionMajor;
    }

    public static short getVersionMajor() {
        return inlineVersionMajor;
    }

    public static short getRuntimeVersionMajor() {
        return runtimeVersionMajor;
    }

    public static void main(String[] args) {
        System.out.println(FULL);
    }

}
