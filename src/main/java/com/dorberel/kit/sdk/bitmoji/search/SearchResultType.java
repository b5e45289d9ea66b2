package com.dorberel.kit.sdk.bitmoji.search;

import com.dorberel.kit.sdk.bitmoji.models.Sticker;

import java.util.List;

/**
 * Defines the types of search terms {@link SearchEngine} should return when a search is performed
 */
public enum SearchResultType {
    /**
     * Indicates that search terms of solomoji stickers should be considered in the returned results
     */
    SOLOMOJI(new Filter() {
        @Override
        public boolean test(Sticker sticker) {
            // The two filters split on isFriendmoji, so every sticker passes exactly one of them.
            return !sticker.isFriendmoji();
        }
    }),
    /**
     * Indicates that search terms of friendmoji stickers should be considered in the returned
     * results
     */
    FRIENDMOJI(new Filter() {
        @Override
        public boolean test(Sticker sticker) {
            return sticker.isFriendmoji();
        }
    });

    private final Filter mFilter;

    SearchResultType(Filter filter) {
        mFilter = filter;
    }

    public static Filter getFilter(SearchResultType searchResultType) {
        return searchResultType.mFilter;
    }

    /**
     * Accepts a sticker if any listed type's filter accepts it, so an empty list accepts nothing.
     * The list is read on every test, so later changes to it take effect.
     */
    public static Filter isOneOf(final List<SearchResultType> searchResultTypes) {
        return new Filter() {
            @Override
            public boolean test(Sticker sticker) {
                for (SearchResultType searchResultType :
                        searchResultTypes) {
                    if (getFilter(searchResultType).test(sticker)) {
                        return true;
                    }
                }

                return false;
            }
        };
    }

    public interface Filter {
        boolean test(Sticker sticker);
    }
}
