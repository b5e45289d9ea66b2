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
            // A UserSearchItem is searched by nickname and contact name, joined with no separator;
            // any other item is searched by the text of its value.
            String nickName = this instanceof UserSearchFilter.UserSearchItem
                    ? ((UserSearchFilter.UserSearchItem)this).value.getNickname() + ((UserSearchFilter.UserSearchItem)this).value.getContactName()
                    : String.valueOf(value);
            pinyinUnit = new PinyinSearchUnit(nickName);
            PinyinUtil.parse(pinyinUnit);
        }
    }


}
