/*
 * Shared Comparator that orders AbstractMediaItem objects by the natural order of their seqId; any
 * other argument type throws ClassCastException.
 */
package com.maverick.medialist.manager;

import com.maverick.base.modules.medialist.AbstractMediaItem;

import java.util.Comparator;

public final class SeqIdComparator implements Comparator {
    public static final SeqIdComparator instance = new SeqIdComparator();

    private SeqIdComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((AbstractMediaItem) obj).getSeqId().compareTo(((AbstractMediaItem) obj2).getSeqId());
    }

}
