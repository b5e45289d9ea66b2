/*
 * Maps a stored chat message to a RecyclerView view type and builds the matching MessageHolder by
 * reflection. getViewType first turns text messages with certain subtypes into image or video
 * types, then looks the message type up in sMessageTypeToViewTypeMap and falls back to INVALID.
 * newMessageHolder turns a view type into a holder class through mHolderClazz and calls its (View,
 * IChatHolderSpec) constructor. Both tables are static and are filled once in static initializers
 * when the class loads.
 */
package com.maverick.chat.viewholder;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.maverick.base.database.entity.Chat;
import com.maverick.base.proto.MessageType;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ChatViewHolderFactory {
    private static final String TAG = "ChatViewHolderFactory";
    /**
     * Keys are message type values and values are ViewType ids, and some entries rename the type;
     * for example, the voice message maps to MESSAGE_TYPE_VOICE_CHAT. The map is public and
     * mutable, so edits change getViewType for every caller.
     */
    public static final Map<Integer, Integer> sMessageTypeToViewTypeMap = new HashMap<>();
    /**
     * Snapshot of the map's keys taken in the static block. Entries later added to the public map
     * never reach it.
     */
    private static final Set<Integer> sVisibleChatType = new HashSet<>();

    static {
        sMessageTypeToViewTypeMap.put(MessageType.MESSAGE_TYPE_TEXT.getValue(), ViewType.MESSAGE_TYPE_TEXT);
        sMessageTypeToViewTypeMap.put(MessageType.MESSAGE_TYPE_WEB.getValue(), ViewType.MESSAGE_TYPE_WEB);
        sMessageTypeToViewTypeMap.put(MessageType.MESSAGE_TYPE_GIF.getValue(), ViewType.MESSAGE_TYPE_GIF);
        sMessageTypeToViewTypeMap.put(MessageType.MESSAGE_TYPE_VOICE.getValue(), ViewType.MESSAGE_TYPE_VOICE_CHAT);

        sMessageTypeToViewTypeMap.put(MessageType.MESSAGE_TYPE_GROUP_USER_JOINED.getValue(), ViewType.MESSAGE_TYPE_GROUP_USER_JOINED);
        sMessageTypeToViewTypeMap.put(MessageType.MESSAGE_TYPE_SYSTEM.getValue(), ViewType.MESSAGE_TYPE_SYSTEM);
        sMessageTypeToViewTypeMap.put(MessageType.MESSAGE_TYPE_GROUP_USER_KICKED.getValue(), ViewType.MESSAGE_TYPE_GROUP_USER_KICKED);
        sMessageTypeToViewTypeMap.put(MessageType.MESSAGE_TYPE_INVITE_GROUP_USER.getValue(), ViewType.MESSAGE_TYPE_INVITE_GROUP_USER);
        sMessageTypeToViewTypeMap.put(MessageType.MESSAGE_TYPE_INVITATION_APPROVAL.getValue(), ViewType.MESSAGE_TYPE_INVITATION_APPROVAL);

        sMessageTypeToViewTypeMap.put(MessageType.MESSAGE_TYPE_PERMISSION_REQUEST.getValue(), ViewType.MESSAGE_TYPE_MULTIMEDIA_TEXT);
        sMessageTypeToViewTypeMap.put(MessageType.MESSAGE_TYPE_REDIRECT.getValue(), ViewType.MESSAGE_TYPE_REDIRECT_TEXT);

        sVisibleChatType.clear();
        // The set receives the map keys, which are message type values, not the view types the map
        // produces.
        sVisibleChatType.addAll(sMessageTypeToViewTypeMap.keySet());
    }

    /**
     * Ids used as RecyclerView item view types and as mHolderClazz keys. Each must be distinct,
     * because a duplicate would overwrite another type's holder class.
     */
    public static final class ViewType {
        //------------------------------------------------------------------ // 可支持显示的消息类型
        // 打字通知
        public static final int MESSAGE_TYPE_TYPING = 100004;
        // 文本消息
        public static final int MESSAGE_TYPE_TEXT = 0;
        public static final int MESSAGE_TYPE_WEB = 1;
        // GIF消息
        public static final int MESSAGE_TYPE_GIF = 2;
        // 语音消息
        public static final int MESSAGE_TYPE_VOICE_CHAT = 3;

        // ------------------------------------------------------------------ // 群提醒类
        // 新用户加入群消息
        public static final int MESSAGE_TYPE_GROUP_USER_JOINED = 4;
        // 群通知, 用于通知等措施显示的消息
        public static final int MESSAGE_TYPE_SYSTEM = 5;
        // 群成员被踢出
        public static final int MESSAGE_TYPE_GROUP_USER_KICKED = 6;
        //邀请群成员加入
        public static final int MESSAGE_TYPE_INVITE_GROUP_USER = 7;

        // 重定向文本消息
        public static final int MESSAGE_TYPE_REDIRECT_TEXT = 10;

        /**
         * Declared out of order. Value 8 falls between MESSAGE_TYPE_INVITE_GROUP_USER (7) and
         * MESSAGE_TYPE_MULTIMEDIA_TEXT (9).
         */
        public static final int MESSAGE_TYPE_INVITATION_APPROVAL = 8;

        // 多媒体权限请求文本消息
        public static final int MESSAGE_TYPE_MULTIMEDIA_TEXT = 9;

        /**
         * Neither profile intro id, nor MESSAGE_TYPE_TYPING, has an mHolderClazz entry, so
         * newMessageHolder gives them an EmptyMessageHolder.
         */
        public static final int MESSAGE_TYPE_PROFILE_INTRO = 100003;
        public static final int MESSAGE_TYPE_PROFILE_INTRO_OLD = 100005;

        // 音视频消息
        public static final int MESSAGE_TYPE_VIDEO_CHAT = 11;
        // 图片消息
        public static final int MESSAGE_TYPE_IMAGE_CHAT = 12;
        /**
         * Returned by getViewType for any message type missing from the map. mHolderClazz maps it
         * to EmptyMessageHolder.
         */
        public static final int INVALID = 100000;
    }

    /**
     * Example: a text message with subtype 1 or 3 gives MESSAGE_TYPE_IMAGE_CHAT (12), and subtype
     * 2 gives MESSAGE_TYPE_VIDEO_CHAT (11). Any other subtype reaches the map and gives
     * MESSAGE_TYPE_TEXT (0).
     */
    public static int getViewType(Chat message) {
        int messageType = message.getMessageType();

        // The subtype check must come before the map lookup, because the map sends every text
        // message to MESSAGE_TYPE_TEXT.
        if (messageType == MessageType.MESSAGE_TYPE_TEXT.getValue()) {
            int type = message.getMessageSubType();
            if (type == 1 || type == 3) {
                return ViewType.MESSAGE_TYPE_IMAGE_CHAT;
            } else if (type == 2) {
                return ViewType.MESSAGE_TYPE_VIDEO_CHAT;
            }
        }

        Integer messageViewType = sMessageTypeToViewTypeMap.get(messageType);
        // A message type with no map entry yields null here and becomes INVALID, so the method
        // never returns null.
        if (messageViewType == null) {
            messageViewType = ViewType.INVALID;
        }

        return messageViewType;
    }

    /**
     * Tests membership in sVisibleChatType. A value passes only if it equals one of the map's
     * message type keys.
     */
    public static boolean isVisibleChat(int viewType) {
        return sVisibleChatType.contains(viewType);
    }

    /**
     * SparseArray keyed by the ViewType ints, with INVALID registered explicitly so unknown
     * message types get EmptyMessageHolder.
     */
    private static final SparseArray<Class<? extends MessageHolder>> mHolderClazz;

    static {
        mHolderClazz = new SparseArray<>();
        mHolderClazz.put(ViewType.INVALID, EmptyMessageHolder.class);
        mHolderClazz.put(ViewType.MESSAGE_TYPE_TEXT, TextMessageHolder.class);
        mHolderClazz.put(ViewType.MESSAGE_TYPE_WEB, WebMessageHolder.class);
        mHolderClazz.put(ViewType.MESSAGE_TYPE_GIF, GifMessageHolder.class);
        mHolderClazz.put(ViewType.MESSAGE_TYPE_VOICE_CHAT, VoiceMessageHolder.class);
        mHolderClazz.put(ViewType.MESSAGE_TYPE_GROUP_USER_JOINED, JoinGroupMessageHolder.class);
        mHolderClazz.put(ViewType.MESSAGE_TYPE_SYSTEM, CommonSystemMessageHolder.class);

        mHolderClazz.put(ViewType.MESSAGE_TYPE_GROUP_USER_KICKED, GroupUserKickedMessageHolder.class);
        mHolderClazz.put(ViewType.MESSAGE_TYPE_INVITE_GROUP_USER, InviteGroupUserMessageHolder.class);
        mHolderClazz.put(ViewType.MESSAGE_TYPE_INVITATION_APPROVAL, InviteGroupApprovalMessageHolder.class);
        mHolderClazz.put(ViewType.MESSAGE_TYPE_MULTIMEDIA_TEXT, ServerMultimediaTextMessageHolder.class);
        mHolderClazz.put(ViewType.MESSAGE_TYPE_REDIRECT_TEXT, ServerRedirectTextMessageHolder.class);

        mHolderClazz.put(ViewType.MESSAGE_TYPE_VIDEO_CHAT, ChatVideoMessageHolder.class);
        mHolderClazz.put(ViewType.MESSAGE_TYPE_IMAGE_CHAT, ChatImageMessageHolder.class);
    }

    /**
     * Each registered class needs a public constructor taking (View, IChatHolderSpec), because
     * getConstructor finds only public ones. A type with no entry falls back to EmptyMessageHolder
     * rather than failing.
     */
    public static MessageHolder newMessageHolder(ViewGroup parent, int type, IChatHolderSpec listener) {
        Class<? extends MessageHolder> holderClass = mHolderClazz.get(type);

        if (holderClass == null) {
            holderClass = EmptyMessageHolder.class;
        }

        try {
            Constructor<? extends MessageHolder> constructor = holderClass.getConstructor(View.class,
                    IChatHolderSpec.class);

            // The parent ViewGroup itself is passed as the View argument of the holder
            // constructor.
            return constructor.newInstance(parent, listener);
        } catch (NoSuchMethodException e) {
            // A missing constructor is logged and rethrown unchecked, so holder creation fails
            // loudly instead of returning null.
            Log.e(TAG, "newMessageHolder: no one params constructor for " + holderClass.getName(), e);
            throw new RuntimeException(e);
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
            Log.e(TAG, "newMessageHolder: create instance error for " + holderClass.getName(), e);
            throw new RuntimeException(e);
        }
    }
}
