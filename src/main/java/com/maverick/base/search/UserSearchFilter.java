/*
 * Searches lobby users by wrapping each UserPB in a UserSearchItem. The parent constructor indexes
 * the nickname followed by the contact name, so typed text can match either one.
 */
package com.maverick.base.search;

import com.maverick.base.proto.LobbyProto;

import java.util.List;

public class UserSearchFilter extends SearchFilter<LobbyProto.UserPB> {

    public UserSearchFilter(List<LobbyProto.UserPB> values, ResultCallback<SearchItem<LobbyProto.UserPB>> listener) {
        super(values, listener);
    }

    @Override
    public SearchItem<LobbyProto.UserPB> createItem(LobbyProto.UserPB value) {
        return new UserSearchItem(value);
    }

    public static final class UserSearchItem extends SearchItem<LobbyProto.UserPB> {//不是简单的user 需要加拼音属性

        public UserSearchItem(LobbyProto.UserPB value) {
            super(value);
        }
    }

}
