/*
 * Singleton comparator that orders EPGChannel objects by name using String.compareTo, which is
 * case-sensitive: "Zoo" sorts before "apple" because 'Z' (90) is below 'a' (97).
 */
package com.zalvanor.activity.live;

import com.zalvanor.models.EPGChannel;

import java.util.Comparator;

public final class LiveTVActivityNameAscComparator implements Comparator {
    public static final LiveTVActivityNameAscComparator INSTANCE = new LiveTVActivityNameAscComparator();

    public final int compare(Object o1, Object o2) {
        EPGChannel s1 = (EPGChannel) o1;
        String otherName = ((EPGChannel) o2).getName();
        return s1.getName().compareTo(otherName);
    }
}
