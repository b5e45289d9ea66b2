package com.maverick.base.search;

import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinUtil;

public abstract class SearchItem<T> {

    public final T value;
    public PinyinSearchUnit pinyinUnit;

    /**
     * Defaults to building the pinyin unit.
     */
    public SearchItem(T value) {
        this(value, true);
    }

    public SearchItem(T value, boolean containPinyin) {
        this.value = value;
        if(containPinyin) {
            // Casts this to UserSearchItem, so with containPinyin true only that subclass can be
            // built; nickname and contact name are joined with no separator.
            String nickName = ((UserSearchFilter.UserSearchItem)this).value.getNickname() + ((UserSearchFilter.UserSearchItem)this).value.getContactName();
            pinyinUnit = new PinyinSearchUnit(nickName);
            PinyinUtil.parse(pinyinUnit);
        }
    }


}
