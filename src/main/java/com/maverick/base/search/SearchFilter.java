/*
 * Filters a fixed list of values by matching typed text against each value's pinyin search unit,
 * as an Android Filter. The constructor wraps every input value once through createItem.
 * performFiltering then scans the wrapped items on the filter's worker thread, and publishResults
 * hands the matched list to the callback on the main thread.
 */
package com.maverick.base.search;

import android.text.TextUtils;
import android.widget.Filter;

import com.pinyinsearch.util.QwertyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 可搜索的过滤器（可通过 昵称匹配、拼音匹配）
 * @param <T> The value matched
 */
public abstract class SearchFilter<T> extends Filter {

    public List<SearchItem<T>> items = new ArrayList<>();
    public ResultCallback<SearchItem<T>> listener;

    /**
     * createItem runs inside this constructor, before any subclass field is assigned, so an
     * override must not read its own fields. Null or empty values leave items as an empty list, so
     * every later filter reports zero results.
     */
    public SearchFilter(List<T> values, ResultCallback<SearchItem<T>> listener) {
        this.listener = listener;
        if(null != values && values.size() > 0) {
            List<SearchItem<T>> temp = new ArrayList<>();
            for(T value : values) {
                temp.add(createItem(value));
            }
            items = temp;
        }
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        String filterString = constraint == null ? "" : constraint.toString();
        FilterResults results = new FilterResults();
        // Null or empty text returns the items list itself, not a copy, so with three items the
        // count is 3.
        if(TextUtils.isEmpty(constraint)) {
            results.values = items;
            results.count = items.size();
        } else {
            // A new list for each query, so one query's results never share a list with another's.
            List<SearchItem<T>> values = new ArrayList<>();
            for(SearchItem<T> item : items) {
                if(QwertyUtil.match(item.pinyinUnit, filterString)) { //匹配成功
                    values.add(item);
                }
            }
            results.values = values;
            results.count = values.size();
        }
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        List<SearchItem<T>> result = (List<SearchItem<T>>)results.values;
        // With no listener the filtered list is dropped.
        if(null != listener) {
            listener.onResults(result);
        }
    }

    public abstract SearchItem<T> createItem(T value);
}
