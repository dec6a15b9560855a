/*
 * Orders MovieModel items by getAdded, descending, through one shared stateless instance.
 */
package com.zalvanor.activity.home;

import com.zalvanor.models.MovieModel;

import java.util.Comparator;

public final class HomeActivityAddedComparator implements Comparator {
    public static final HomeActivityAddedComparator INSTANCE = new HomeActivityAddedComparator();

    // Newest added first
    @Override
    public final int compare(Object left, Object right) {
        // Swapping the operands reverses the natural order; a null getAdded on the right item
        // throws.
        return ((MovieModel) right).getAdded().compareTo(((MovieModel) left).getAdded());
    }
}
