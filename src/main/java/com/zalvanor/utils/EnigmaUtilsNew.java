package com.zalvanor.utils;

/**
 * Stand-in for the app's string hider. It runs while Constants loads, so it must exist and must
 * not throw; by the project's rule it decodes nothing and gives no text in place of the hidden
 * value (nothing reads Constants.update_mac).
 */
public class EnigmaUtilsNew {
    public static String enigmatization(byte[] bytes) {
        return "";
    }
}
