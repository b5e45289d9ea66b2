/*
 * Supplies a SearchEngine for a given Android Context.
 */
package com.dorberel.kit.sdk.bitmoji.search;

import android.content.Context;

public interface SearchEngineProvider {
    SearchEngine getSearchEngine(Context context);
}
