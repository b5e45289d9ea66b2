/*
 * Interface that receives the list a search filter publishes.
 */
package com.maverick.base.search;

import java.util.List;

public interface ResultCallback<T>{
    /**
     * 搜索结果回调
     * @param result
     */
    void onResults(List<T> result);
}
