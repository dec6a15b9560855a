package com.zalvanor.activity.home;

import android.os.Build;

public class ExoHelper {

    /**
     * Produces "Dalvik/<vm> (Linux; U; Android <release>; <model> Build/<id>)".
     */
    public static String getDefaultUserAgent() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("Dalvik/");
        sb.append(System.getProperty("java.vm.version"));
        sb.append(" (Linux; U; Android ");
        String str = Build.VERSION.RELEASE;
        if (str.length() <= 0) {
            // An empty release string is replaced by "1.0" so the version part is never blank.
            str = "1.0";
        }
        sb.append(str);
        // The model is added only on release builds, and only when it is not empty.
        if ("REL".equals(Build.VERSION.CODENAME)) {
            String str2 = Build.MODEL;
            if (str2.length() > 0) {
                sb.append("; ");
                sb.append(str2);
            }
        }
        String str3 = Build.ID;
        if (str3.length() > 0) {
            sb.append(" Build/");
            sb.append(str3);
        }
        sb.append(")");
        return sb.toString();
    }
}
