/*
 * Declares a sticker search contract: search takes a query and the wanted SearchResultType list,
 * and reports the matching stickers, alternative words and the original query through a callback.
 */
package com.dorberel.kit.sdk.bitmoji.search;

import com.dorberel.kit.sdk.bitmoji.models.Sticker;

import java.util.List;

public interface SearchEngine {
    boolean isInitialized();

    void search(String query, List<SearchResultType> searchResultTypes, boolean searchFullQuery, SearchCompletionCallback completionCallback);

    void setStickerTagIndex(StickerTagIndex stickerTagIndex);

    public interface SearchCompletionCallback {
        void onSearchComplete(List<Sticker> stickers, List<String> alternativeWords, String originalQuery);
    }
}
