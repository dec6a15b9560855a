/*
 * Singleton comparator that orders EPGChannel objects ascending by their num string, parsed as an
 * int.
 */
package com.zalvanor.activity.live;

import com.zalvanor.models.EPGChannel;

import java.util.Comparator;

public final class LiveTVActivityNumberComparator implements Comparator {
    public static final LiveTVActivityNumberComparator INSTANCE = new LiveTVActivityNumberComparator();

    public final int compare(Object o1, Object o2) {
        int n2 = 0;
        EPGChannel s1 = (EPGChannel) o1;
        EPGChannel s2 = (EPGChannel) o2;
        int n1;
        // A null, non-numeric or out-of-range num, such as "12a" or "9999999999", fails to parse
        // and counts as 0, so it sorts with channel 0, ahead of channel 1.
        try {
            n1 = Integer.parseInt(s1.getNum());
        } catch (Exception e) {
            n1 = 0;
        }

        try {
            n2 = Integer.parseInt(s2.getNum());
        } catch (Exception e) {
        }

        // Equal numbers compare as 0, as Collections.sort requires of a comparator.
        return Integer.compare(n1, n2);
    }
}
