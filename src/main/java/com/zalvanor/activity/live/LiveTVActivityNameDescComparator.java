/*
 * Singleton comparator that orders EPGChannel objects by name, in descending order.
 */
package com.zalvanor.activity.live;

import com.zalvanor.models.EPGChannel;

import java.util.Comparator;

public final class LiveTVActivityNameDescComparator implements Comparator {
    public static final LiveTVActivityNameDescComparator INSTANCE = new LiveTVActivityNameDescComparator();

    public final int compare(Object o1, Object o2) {
        EPGChannel first = (EPGChannel) o1;
        EPGChannel second = (EPGChannel) o2;
        // Swapping the operands reverses String.compareTo, so "b" comes before "a"; a null name
        // throws NullPointerException.
        return second.getName().compareTo(first.getName());
    }
}
