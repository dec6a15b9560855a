/*
 * Builds a user-agent string in the Dalvik HTTP style from the VM version, the Android release,
 * the device model and the build ID.
 */
package com.zalvanor.activity.home;

import android.os.Build;

public class ExoHelper {

    public static String getDefaultUserAgent() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("Dalvik/");
        sb.append(System.getProperty("java.vm.version"));
        sb.append(" (Linux; U; Android ");
        String release = Build.VERSION.RELEASE;
        // An empty release string is replaced by "1.0".
        if (release.length() <= 0) {
            release = "1.0";
        }
        sb.append(release);
        // The device model is added only on release builds, where the codename is "REL".
        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0) {
                sb.append("; ");
                sb.append(model);
            }
        }
        String id = Build.ID;
        // The " Build/" part is left out entirely when the build ID is empty.
        if (id.length() > 0) {
            sb.append(" Build/");
            sb.append(id);
        }
        sb.append(")");
        return sb.toString();
    }
}
