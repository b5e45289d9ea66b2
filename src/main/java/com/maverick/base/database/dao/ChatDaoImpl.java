package com.maverick.base.database.dao;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.maverick.base.database.entity.Chat;
import com.maverick.base.proto.LobbyProto;
import com.maverick.base.proto.Media;
import com.maverick.base.proto.WebMessage;
import com.maverick.base.util.JsonUtils;
import converters.ProtoConverter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of ChatDao over the chats table: one row per message, keyed by the
 * autoincrement id. chatId names the conversation a message belongs to, sendAt orders messages
 * and isRead carries the unread state. Proto and list columns are stored as JSON text.
 */
public final class ChatDaoImpl extends ChatDao {
  public final ProtoConverter __protoConverter = new ProtoConverter();

  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Chat> __insertionAdapterOfChat;

  public final EntityDeletionOrUpdateAdapter<Chat> __deletionAdapterOfChat;

  public final EntityDeletionOrUpdateAdapter<Chat> __updateAdapterOfChat;

  public final SharedSQLiteStatement __preparedStmtOfRemoveChat;

  public final SharedSQLiteStatement __preparedStmtOfDeleteChat;

  public final SharedSQLiteStatement __preparedStmtOfRemoveById;

  public final SharedSQLiteStatement __preparedStmtOfClearAllChats;

  public final SharedSQLiteStatement __preparedStmtOfClearUnread;

  public final SharedSQLiteStatement __preparedStmtOfClearMessages;

  public final SharedSQLiteStatement __preparedStmtOfUpdateLastMessage;

  public final SharedSQLiteStatement __preparedStmtOfUpdateName;

  public ChatDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChat = new EntityInsertionAdapter<Chat>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `chats` (`chatId`,`roomId`,`chatType`,`messageType`,`messageSubType`,`messageIdClient`,`messageIdServer`,`fromUserId`,`fromUser`,`text`,`isRead`,`isReadInServer`,`hasSent`,`sendAt`,`webMessage`,`mediaInfo`,`rearVideo`,`rearCover`,`frontVideo`,`frontCover`,`rollCallType`,`peekWidth`,`peekHeight`,`rearVideoMd5`,`frontVideoMd5`,`peekDuration`,`peekModerationStatus`,`rollCallId`,`rollCallReplyUserId`,`rollCallReplyUserNick`,`rollCallReplyUserHead`,`rollCallCaption`,`rollCallCreateAt`,`rollCallExpireAt`,`imageLocal`,`videoLocal`,`widthLocal`,`heightLocal`,`rearVideoLocal`,`rearCoverLocal`,`frontVideoLocal`,`frontCoverLocal`,`mediaDuration`,`mediaFilePathCopy`,`isMediaRead`,`isMediaDownloaded`,`showProfileImprovement`,`iceBreakerQuestion`,`atUsers`,`members`,`groupInfo`,`inviteRequestAction`,`mediaItemPB`,`roomActivityInfo`,`popupPartyRoomId`,`popupPartyGroupId`,`isPopupPartyRoom`,`popupPartyIsJoined`,`popupPartyIsPosted`,`popupPartyIsExpired`,`partyStartTime`,`roomEndTime`,`partyTimeLimit`,`roomSeatingOccupied`,`feedId`,`feedCover`,`feedVideo`,`feedCreateTime`,`feedSenderUserId`,`feedSenderUserNick`,`feedSenderUserHead`,`feedSenderMovingUserHead`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chat value) {
        if (value.getChatId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChatId());
        }
        if (value.getRoomId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRoomId());
        }
        stmt.bindLong(3, value.getChatType());
        stmt.bindLong(4, value.getMessageType());
        stmt.bindLong(5, value.getMessageSubType());
        if (value.getMessageIdClient() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessageIdClient());
        }
        if (value.getMessageIdServer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMessageIdServer());
        }
        if (value.getFromUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFromUserId());
        }
        final String _tmp;
        _tmp = value.getFromUser() == null ? null : __protoConverter.messageToJson(value.getFromUser());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        if (value.getText() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getText());
        }
        final int _tmp_1;
        _tmp_1 = value.isRead() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isReadInServer() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getHasSent() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        stmt.bindLong(14, value.getSendAt());
        final String _tmp_4;
        _tmp_4 = value.getWebMessage() == null ? null : JsonUtils.toJson(value.getWebMessage());
        if (_tmp_4 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = value.getMediaInfo() == null ? null : JsonUtils.toJson(value.getMediaInfo());
        if (_tmp_5 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_5);
        }
        if (value.getRearVideo() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRearVideo());
        }
        if (value.getRearCover() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRearCover());
        }
        if (value.getFrontVideo() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFrontVideo());
        }
        if (value.getFrontCover() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFrontCover());
        }
        stmt.bindLong(21, value.getRollCallType());
        stmt.bindLong(22, value.getPeekWidth());
        stmt.bindLong(23, value.getPeekHeight());
        if (value.getRearVideoMd5() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getRearVideoMd5());
        }
        if (value.getFrontVideoMd5() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFrontVideoMd5());
        }
        stmt.bindLong(26, value.getPeekDuration());
        stmt.bindLong(27, value.getPeekModerationStatus());
        if (value.getRollCallId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getRollCallId());
        }
        if (value.getRollCallReplyUserId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getRollCallReplyUserId());
        }
        if (value.getRollCallReplyUserNick() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getRollCallReplyUserNick());
        }
        if (value.getRollCallReplyUserHead() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getRollCallReplyUserHead());
        }
        if (value.getRollCallCaption() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getRollCallCaption());
        }
        stmt.bindLong(33, value.getRollCallCreateAt());
        stmt.bindLong(34, value.getRollCallExpireAt());
        if (value.getImageLocal() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getImageLocal());
        }
        if (value.getVideoLocal() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getVideoLocal());
        }
        stmt.bindLong(37, value.getWidthLocal());
        stmt.bindLong(38, value.getHeightLocal());
        if (value.getRearVideoLocal() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getRearVideoLocal());
        }
        if (value.getRearCoverLocal() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getRearCoverLocal());
        }
        if (value.getFrontVideoLocal() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getFrontVideoLocal());
        }
        if (value.getFrontCoverLocal() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getFrontCoverLocal());
        }
        stmt.bindLong(43, value.getMediaDuration());
        if (value.getMediaFilePathCopy() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getMediaFilePathCopy());
        }
        final int _tmp_6;
        _tmp_6 = value.isMediaRead() ? 1 : 0;
        stmt.bindLong(45, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isMediaDownloaded() ? 1 : 0;
        stmt.bindLong(46, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.getShowProfileImprovement() ? 1 : 0;
        stmt.bindLong(47, _tmp_8);
        if (value.getIceBreakerQuestion() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getIceBreakerQuestion());
        }
        final String _tmp_9;
        _tmp_9 = value.getAtUsers() == null ? null : __protoConverter.usersToJson(value.getAtUsers());
        if (_tmp_9 == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, _tmp_9);
        }
        final String _tmp_10;
        _tmp_10 = value.getMembers() == null ? null : __protoConverter.membershipsToJson(value.getMembers());
        if (_tmp_10 == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = value.getGroup() == null ? null : __protoConverter.messageToJson(value.getGroup());
        if (_tmp_11 == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, _tmp_11);
        }
        final int _tmp_12;
        _tmp_12 = value.getInviteRequestAction() ? 1 : 0;
        stmt.bindLong(52, _tmp_12);
        final String _tmp_13;
        _tmp_13 = value.getMediaItemPB() == null ? null : __protoConverter.messageToJson(value.getMediaItemPB());
        if (_tmp_13 == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, _tmp_13);
        }
        final String _tmp_14;
        _tmp_14 = value.getRoomActivityInfo() == null ? null : __protoConverter.messageToJson(value.getRoomActivityInfo());
        if (_tmp_14 == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, _tmp_14);
        }
        if (value.getPopupPartyRoomId() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getPopupPartyRoomId());
        }
        if (value.getPopupPartyGroupId() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getPopupPartyGroupId());
        }
        final int _tmp_15;
        _tmp_15 = value.isPopupPartyRoom() ? 1 : 0;
        stmt.bindLong(57, _tmp_15);
        final int _tmp_16;
        _tmp_16 = value.getPopupPartyIsJoined() ? 1 : 0;
        stmt.bindLong(58, _tmp_16);
        final int _tmp_17;
        _tmp_17 = value.getPopupPartyIsPosted() ? 1 : 0;
        stmt.bindLong(59, _tmp_17);
        final int _tmp_18;
        _tmp_18 = value.getPopupPartyIsExpired() ? 1 : 0;
        stmt.bindLong(60, _tmp_18);
        stmt.bindLong(61, value.getPartyStartTime());
        stmt.bindLong(62, value.getRoomEndTime());
        stmt.bindLong(63, value.getPartyTimeLimit());
        stmt.bindLong(64, value.getRoomSeatingOccupied());
        if (value.getFeedId() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.getFeedId());
        }
        if (value.getFeedCover() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindString(66, value.getFeedCover());
        }
        if (value.getFeedVideo() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, value.getFeedVideo());
        }
        stmt.bindLong(68, value.getFeedCreateTime());
        if (value.getFeedSenderUserId() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, value.getFeedSenderUserId());
        }
        if (value.getFeedSenderUserNick() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindString(70, value.getFeedSenderUserNick());
        }
        if (value.getFeedSenderUserHead() == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindString(71, value.getFeedSenderUserHead());
        }
        if (value.getFeedSenderMovingUserHead() == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindString(72, value.getFeedSenderMovingUserHead());
        }
        stmt.bindLong(73, value.getId());
      }
    };
    this.__deletionAdapterOfChat = new EntityDeletionOrUpdateAdapter<Chat>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chats` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chat value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfChat = new EntityDeletionOrUpdateAdapter<Chat>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `chats` SET `chatId` = ?,`roomId` = ?,`chatType` = ?,`messageType` = ?,`messageSubType` = ?,`messageIdClient` = ?,`messageIdServer` = ?,`fromUserId` = ?,`fromUser` = ?,`text` = ?,`isRead` = ?,`isReadInServer` = ?,`hasSent` = ?,`sendAt` = ?,`webMessage` = ?,`mediaInfo` = ?,`rearVideo` = ?,`rearCover` = ?,`frontVideo` = ?,`frontCover` = ?,`rollCallType` = ?,`peekWidth` = ?,`peekHeight` = ?,`rearVideoMd5` = ?,`frontVideoMd5` = ?,`peekDuration` = ?,`peekModerationStatus` = ?,`rollCallId` = ?,`rollCallReplyUserId` = ?,`rollCallReplyUserNick` = ?,`rollCallReplyUserHead` = ?,`rollCallCaption` = ?,`rollCallCreateAt` = ?,`rollCallExpireAt` = ?,`imageLocal` = ?,`videoLocal` = ?,`widthLocal` = ?,`heightLocal` = ?,`rearVideoLocal` = ?,`rearCoverLocal` = ?,`frontVideoLocal` = ?,`frontCoverLocal` = ?,`mediaDuration` = ?,`mediaFilePathCopy` = ?,`isMediaRead` = ?,`isMediaDownloaded` = ?,`showProfileImprovement` = ?,`iceBreakerQuestion` = ?,`atUsers` = ?,`members` = ?,`groupInfo` = ?,`inviteRequestAction` = ?,`mediaItemPB` = ?,`roomActivityInfo` = ?,`popupPartyRoomId` = ?,`popupPartyGroupId` = ?,`isPopupPartyRoom` = ?,`popupPartyIsJoined` = ?,`popupPartyIsPosted` = ?,`popupPartyIsExpired` = ?,`partyStartTime` = ?,`roomEndTime` = ?,`partyTimeLimit` = ?,`roomSeatingOccupied` = ?,`feedId` = ?,`feedCover` = ?,`feedVideo` = ?,`feedCreateTime` = ?,`feedSenderUserId` = ?,`feedSenderUserNick` = ?,`feedSenderUserHead` = ?,`feedSenderMovingUserHead` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chat value) {
        if (value.getChatId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChatId());
        }
        if (value.getRoomId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRoomId());
        }
        stmt.bindLong(3, value.getChatType());
        stmt.bindLong(4, value.getMessageType());
        stmt.bindLong(5, value.getMessageSubType());
        if (value.getMessageIdClient() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessageIdClient());
        }
        if (value.getMessageIdServer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMessageIdServer());
        }
        if (value.getFromUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFromUserId());
        }
        final String _tmp;
        _tmp = value.getFromUser() == null ? null : __protoConverter.messageToJson(value.getFromUser());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        if (value.getText() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getText());
        }
        final int _tmp_1;
        _tmp_1 = value.isRead() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isReadInServer() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getHasSent() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        stmt.bindLong(14, value.getSendAt());
        final String _tmp_4;
        _tmp_4 = value.getWebMessage() == null ? null : JsonUtils.toJson(value.getWebMessage());
        if (_tmp_4 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = value.getMediaInfo() == null ? null : JsonUtils.toJson(value.getMediaInfo());
        if (_tmp_5 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_5);
        }
        if (value.getRearVideo() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRearVideo());
        }
        if (value.getRearCover() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRearCover());
        }
        if (value.getFrontVideo() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFrontVideo());
        }
        if (value.getFrontCover() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFrontCover());
        }
        stmt.bindLong(21, value.getRollCallType());
        stmt.bindLong(22, value.getPeekWidth());
        stmt.bindLong(23, value.getPeekHeight());
        if (value.getRearVideoMd5() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getRearVideoMd5());
        }
        if (value.getFrontVideoMd5() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFrontVideoMd5());
        }
        stmt.bindLong(26, value.getPeekDuration());
        stmt.bindLong(27, value.getPeekModerationStatus());
        if (value.getRollCallId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getRollCallId());
        }
        if (value.getRollCallReplyUserId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getRollCallReplyUserId());
        }
        if (value.getRollCallReplyUserNick() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getRollCallReplyUserNick());
        }
        if (value.getRollCallReplyUserHead() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getRollCallReplyUserHead());
        }
        if (value.getRollCallCaption() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getRollCallCaption());
        }
        stmt.bindLong(33, value.getRollCallCreateAt());
        stmt.bindLong(34, value.getRollCallExpireAt());
        if (value.getImageLocal() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getImageLocal());
        }
        if (value.getVideoLocal() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getVideoLocal());
        }
        stmt.bindLong(37, value.getWidthLocal());
        stmt.bindLong(38, value.getHeightLocal());
        if (value.getRearVideoLocal() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getRearVideoLocal());
        }
        if (value.getRearCoverLocal() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getRearCoverLocal());
        }
        if (value.getFrontVideoLocal() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getFrontVideoLocal());
        }
        if (value.getFrontCoverLocal() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getFrontCoverLocal());
        }
        stmt.bindLong(43, value.getMediaDuration());
        if (value.getMediaFilePathCopy() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getMediaFilePathCopy());
        }
        final int _tmp_6;
        _tmp_6 = value.isMediaRead() ? 1 : 0;
        stmt.bindLong(45, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isMediaDownloaded() ? 1 : 0;
        stmt.bindLong(46, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.getShowProfileImprovement() ? 1 : 0;
        stmt.bindLong(47, _tmp_8);
        if (value.getIceBreakerQuestion() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getIceBreakerQuestion());
        }
        final String _tmp_9;
        _tmp_9 = value.getAtUsers() == null ? null : __protoConverter.usersToJson(value.getAtUsers());
        if (_tmp_9 == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, _tmp_9);
        }
        final String _tmp_10;
        _tmp_10 = value.getMembers() == null ? null : __protoConverter.membershipsToJson(value.getMembers());
        if (_tmp_10 == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = value.getGroup() == null ? null : __protoConverter.messageToJson(value.getGroup());
        if (_tmp_11 == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, _tmp_11);
        }
        final int _tmp_12;
        _tmp_12 = value.getInviteRequestAction() ? 1 : 0;
        stmt.bindLong(52, _tmp_12);
        final String _tmp_13;
        _tmp_13 = value.getMediaItemPB() == null ? null : __protoConverter.messageToJson(value.getMediaItemPB());
        if (_tmp_13 == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, _tmp_13);
        }
        final String _tmp_14;
        _tmp_14 = value.getRoomActivityInfo() == null ? null : __protoConverter.messageToJson(value.getRoomActivityInfo());
        if (_tmp_14 == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, _tmp_14);
        }
        if (value.getPopupPartyRoomId() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getPopupPartyRoomId());
        }
        if (value.getPopupPartyGroupId() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getPopupPartyGroupId());
        }
        final int _tmp_15;
        _tmp_15 = value.isPopupPartyRoom() ? 1 : 0;
        stmt.bindLong(57, _tmp_15);
        final int _tmp_16;
        _tmp_16 = value.getPopupPartyIsJoined() ? 1 : 0;
        stmt.bindLong(58, _tmp_16);
        final int _tmp_17;
        _tmp_17 = value.getPopupPartyIsPosted() ? 1 : 0;
        stmt.bindLong(59, _tmp_17);
        final int _tmp_18;
        _tmp_18 = value.getPopupPartyIsExpired() ? 1 : 0;
        stmt.bindLong(60, _tmp_18);
        stmt.bindLong(61, value.getPartyStartTime());
        stmt.bindLong(62, value.getRoomEndTime());
        stmt.bindLong(63, value.getPartyTimeLimit());
        stmt.bindLong(64, value.getRoomSeatingOccupied());
        if (value.getFeedId() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.getFeedId());
        }
        if (value.getFeedCover() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindString(66, value.getFeedCover());
        }
        if (value.getFeedVideo() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, value.getFeedVideo());
        }
        stmt.bindLong(68, value.getFeedCreateTime());
        if (value.getFeedSenderUserId() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, value.getFeedSenderUserId());
        }
        if (value.getFeedSenderUserNick() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindString(70, value.getFeedSenderUserNick());
        }
        if (value.getFeedSenderUserHead() == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindString(71, value.getFeedSenderUserHead());
        }
        if (value.getFeedSenderMovingUserHead() == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindString(72, value.getFeedSenderMovingUserHead());
        }
        stmt.bindLong(73, value.getId());
        stmt.bindLong(74, value.getId());
      }
    };
    this.__preparedStmtOfDeleteChat = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chats WHERE messageIdServer = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chats WHERE messageIdClient = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveChat = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chats WHERE chatId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllChats = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chats";
        return _query;
      }
    };
    this.__preparedStmtOfClearUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chats SET isRead = 1 WHERE chatId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chats SET text = '', webMessage = NULL, mediaInfo = NULL, sendAt = 0, atUsers = NULL, isRead = 1 WHERE chatId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chats SET text = ?, webMessage = NULL, mediaInfo = NULL, atUsers = NULL, isRead = 1, sendAt = 0 WHERE chatId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chats SET text = ? WHERE chatId = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Chat obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfChat.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends Chat> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfChat.insertAndReturnIdsList(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Chat obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfChat.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Chat obj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfChat.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends Chat> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChat.handleMultiple(objList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final Chat obj) {
    // The inherited insert-then-update runs as one transaction.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateAll(final List<? extends Chat> list) {
    __db.beginTransaction();
    try {
      super.insertOrUpdateAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Chat findById(final String id) {
    final String _sql = "SELECT * FROM chats WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMessageSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSubType");
      final int _cursorIndexOfMessageIdClient = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdClient");
      final int _cursorIndexOfMessageIdServer = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdServer");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsReadInServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadInServer");
      final int _cursorIndexOfHasSent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSent");
      final int _cursorIndexOfSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAt");
      final int _cursorIndexOfWebMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "webMessage");
      final int _cursorIndexOfMediaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaInfo");
      final int _cursorIndexOfRearVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideo");
      final int _cursorIndexOfRearCover = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCover");
      final int _cursorIndexOfFrontVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideo");
      final int _cursorIndexOfFrontCover = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCover");
      final int _cursorIndexOfRollCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallType");
      final int _cursorIndexOfPeekWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "peekWidth");
      final int _cursorIndexOfPeekHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "peekHeight");
      final int _cursorIndexOfRearVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoMd5");
      final int _cursorIndexOfFrontVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoMd5");
      final int _cursorIndexOfPeekDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "peekDuration");
      final int _cursorIndexOfPeekModerationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "peekModerationStatus");
      final int _cursorIndexOfRollCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallId");
      final int _cursorIndexOfRollCallReplyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserId");
      final int _cursorIndexOfRollCallReplyUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserNick");
      final int _cursorIndexOfRollCallReplyUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserHead");
      final int _cursorIndexOfRollCallCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCaption");
      final int _cursorIndexOfRollCallCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCreateAt");
      final int _cursorIndexOfRollCallExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallExpireAt");
      final int _cursorIndexOfImageLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLocal");
      final int _cursorIndexOfVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLocal");
      final int _cursorIndexOfWidthLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "widthLocal");
      final int _cursorIndexOfHeightLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "heightLocal");
      final int _cursorIndexOfRearVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoLocal");
      final int _cursorIndexOfRearCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCoverLocal");
      final int _cursorIndexOfFrontVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoLocal");
      final int _cursorIndexOfFrontCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCoverLocal");
      final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDuration");
      final int _cursorIndexOfMediaFilePathCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePathCopy");
      final int _cursorIndexOfIsMediaRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaRead");
      final int _cursorIndexOfIsMediaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaDownloaded");
      final int _cursorIndexOfShowProfileImprovement = CursorUtil.getColumnIndexOrThrow(_cursor, "showProfileImprovement");
      final int _cursorIndexOfIceBreakerQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "iceBreakerQuestion");
      final int _cursorIndexOfAtUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "atUsers");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "groupInfo");
      final int _cursorIndexOfInviteRequestAction = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteRequestAction");
      final int _cursorIndexOfMediaItemPB = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaItemPB");
      final int _cursorIndexOfRoomActivityInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "roomActivityInfo");
      final int _cursorIndexOfPopupPartyRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyRoomId");
      final int _cursorIndexOfPopupPartyGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyGroupId");
      final int _cursorIndexOfIsPopupPartyRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopupPartyRoom");
      final int _cursorIndexOfPopupPartyIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsJoined");
      final int _cursorIndexOfPopupPartyIsPosted = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsPosted");
      final int _cursorIndexOfPopupPartyIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsExpired");
      final int _cursorIndexOfPartyStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "partyStartTime");
      final int _cursorIndexOfRoomEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "roomEndTime");
      final int _cursorIndexOfPartyTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "partyTimeLimit");
      final int _cursorIndexOfRoomSeatingOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "roomSeatingOccupied");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfFeedCover = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCover");
      final int _cursorIndexOfFeedVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "feedVideo");
      final int _cursorIndexOfFeedCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCreateTime");
      final int _cursorIndexOfFeedSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserId");
      final int _cursorIndexOfFeedSenderUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserNick");
      final int _cursorIndexOfFeedSenderUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserHead");
      final int _cursorIndexOfFeedSenderMovingUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderMovingUserHead");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final Chat _result;
      if(_cursor.moveToFirst()) {
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        final String _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageSubType;
        _tmpMessageSubType = _cursor.getInt(_cursorIndexOfMessageSubType);
        final String _tmpMessageIdClient;
        if (_cursor.isNull(_cursorIndexOfMessageIdClient)) {
          _tmpMessageIdClient = null;
        } else {
          _tmpMessageIdClient = _cursor.getString(_cursorIndexOfMessageIdClient);
        }
        final String _tmpMessageIdServer;
        if (_cursor.isNull(_cursorIndexOfMessageIdServer)) {
          _tmpMessageIdServer = null;
        } else {
          _tmpMessageIdServer = _cursor.getString(_cursorIndexOfMessageIdServer);
        }
        final String _tmpFromUserId;
        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
          _tmpFromUserId = null;
        } else {
          _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
        }
        final LobbyProto.UserPB _tmpFromUser;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFromUser);
        }
        _tmpFromUser = __protoConverter.toUserPB(_tmp);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        final boolean _tmpIsReadInServer;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsReadInServer);
        _tmpIsReadInServer = _tmp_2 != 0;
        final boolean _tmpHasSent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasSent);
        _tmpHasSent = _tmp_3 != 0;
        final long _tmpSendAt;
        _tmpSendAt = _cursor.getLong(_cursorIndexOfSendAt);
        final WebMessage _tmpWebMessage;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfWebMessage)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfWebMessage);
        }
        _tmpWebMessage = __protoConverter.toWebMessage(_tmp_4);
        final Media _tmpMediaInfo;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMediaInfo)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMediaInfo);
        }
        _tmpMediaInfo = __protoConverter.toMedia(_tmp_5);
        final String _tmpRearVideo;
        if (_cursor.isNull(_cursorIndexOfRearVideo)) {
          _tmpRearVideo = null;
        } else {
          _tmpRearVideo = _cursor.getString(_cursorIndexOfRearVideo);
        }
        final String _tmpRearCover;
        if (_cursor.isNull(_cursorIndexOfRearCover)) {
          _tmpRearCover = null;
        } else {
          _tmpRearCover = _cursor.getString(_cursorIndexOfRearCover);
        }
        final String _tmpFrontVideo;
        if (_cursor.isNull(_cursorIndexOfFrontVideo)) {
          _tmpFrontVideo = null;
        } else {
          _tmpFrontVideo = _cursor.getString(_cursorIndexOfFrontVideo);
        }
        final String _tmpFrontCover;
        if (_cursor.isNull(_cursorIndexOfFrontCover)) {
          _tmpFrontCover = null;
        } else {
          _tmpFrontCover = _cursor.getString(_cursorIndexOfFrontCover);
        }
        final int _tmpRollCallType;
        _tmpRollCallType = _cursor.getInt(_cursorIndexOfRollCallType);
        final int _tmpPeekWidth;
        _tmpPeekWidth = _cursor.getInt(_cursorIndexOfPeekWidth);
        final int _tmpPeekHeight;
        _tmpPeekHeight = _cursor.getInt(_cursorIndexOfPeekHeight);
        final String _tmpRearVideoMd5;
        if (_cursor.isNull(_cursorIndexOfRearVideoMd5)) {
          _tmpRearVideoMd5 = null;
        } else {
          _tmpRearVideoMd5 = _cursor.getString(_cursorIndexOfRearVideoMd5);
        }
        final String _tmpFrontVideoMd5;
        if (_cursor.isNull(_cursorIndexOfFrontVideoMd5)) {
          _tmpFrontVideoMd5 = null;
        } else {
          _tmpFrontVideoMd5 = _cursor.getString(_cursorIndexOfFrontVideoMd5);
        }
        final int _tmpPeekDuration;
        _tmpPeekDuration = _cursor.getInt(_cursorIndexOfPeekDuration);
        final int _tmpPeekModerationStatus;
        _tmpPeekModerationStatus = _cursor.getInt(_cursorIndexOfPeekModerationStatus);
        final String _tmpRollCallId;
        if (_cursor.isNull(_cursorIndexOfRollCallId)) {
          _tmpRollCallId = null;
        } else {
          _tmpRollCallId = _cursor.getString(_cursorIndexOfRollCallId);
        }
        final String _tmpRollCallReplyUserId;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserId)) {
          _tmpRollCallReplyUserId = null;
        } else {
          _tmpRollCallReplyUserId = _cursor.getString(_cursorIndexOfRollCallReplyUserId);
        }
        final String _tmpRollCallReplyUserNick;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserNick)) {
          _tmpRollCallReplyUserNick = null;
        } else {
          _tmpRollCallReplyUserNick = _cursor.getString(_cursorIndexOfRollCallReplyUserNick);
        }
        final String _tmpRollCallReplyUserHead;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserHead)) {
          _tmpRollCallReplyUserHead = null;
        } else {
          _tmpRollCallReplyUserHead = _cursor.getString(_cursorIndexOfRollCallReplyUserHead);
        }
        final String _tmpRollCallCaption;
        if (_cursor.isNull(_cursorIndexOfRollCallCaption)) {
          _tmpRollCallCaption = null;
        } else {
          _tmpRollCallCaption = _cursor.getString(_cursorIndexOfRollCallCaption);
        }
        final long _tmpRollCallCreateAt;
        _tmpRollCallCreateAt = _cursor.getLong(_cursorIndexOfRollCallCreateAt);
        final long _tmpRollCallExpireAt;
        _tmpRollCallExpireAt = _cursor.getLong(_cursorIndexOfRollCallExpireAt);
        final String _tmpImageLocal;
        if (_cursor.isNull(_cursorIndexOfImageLocal)) {
          _tmpImageLocal = null;
        } else {
          _tmpImageLocal = _cursor.getString(_cursorIndexOfImageLocal);
        }
        final String _tmpVideoLocal;
        if (_cursor.isNull(_cursorIndexOfVideoLocal)) {
          _tmpVideoLocal = null;
        } else {
          _tmpVideoLocal = _cursor.getString(_cursorIndexOfVideoLocal);
        }
        final int _tmpWidthLocal;
        _tmpWidthLocal = _cursor.getInt(_cursorIndexOfWidthLocal);
        final int _tmpHeightLocal;
        _tmpHeightLocal = _cursor.getInt(_cursorIndexOfHeightLocal);
        final String _tmpRearVideoLocal;
        if (_cursor.isNull(_cursorIndexOfRearVideoLocal)) {
          _tmpRearVideoLocal = null;
        } else {
          _tmpRearVideoLocal = _cursor.getString(_cursorIndexOfRearVideoLocal);
        }
        final String _tmpRearCoverLocal;
        if (_cursor.isNull(_cursorIndexOfRearCoverLocal)) {
          _tmpRearCoverLocal = null;
        } else {
          _tmpRearCoverLocal = _cursor.getString(_cursorIndexOfRearCoverLocal);
        }
        final String _tmpFrontVideoLocal;
        if (_cursor.isNull(_cursorIndexOfFrontVideoLocal)) {
          _tmpFrontVideoLocal = null;
        } else {
          _tmpFrontVideoLocal = _cursor.getString(_cursorIndexOfFrontVideoLocal);
        }
        final String _tmpFrontCoverLocal;
        if (_cursor.isNull(_cursorIndexOfFrontCoverLocal)) {
          _tmpFrontCoverLocal = null;
        } else {
          _tmpFrontCoverLocal = _cursor.getString(_cursorIndexOfFrontCoverLocal);
        }
        final int _tmpMediaDuration;
        _tmpMediaDuration = _cursor.getInt(_cursorIndexOfMediaDuration);
        final String _tmpMediaFilePathCopy;
        if (_cursor.isNull(_cursorIndexOfMediaFilePathCopy)) {
          _tmpMediaFilePathCopy = null;
        } else {
          _tmpMediaFilePathCopy = _cursor.getString(_cursorIndexOfMediaFilePathCopy);
        }
        final boolean _tmpIsMediaRead;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsMediaRead);
        _tmpIsMediaRead = _tmp_6 != 0;
        final boolean _tmpIsMediaDownloaded;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsMediaDownloaded);
        _tmpIsMediaDownloaded = _tmp_7 != 0;
        final boolean _tmpShowProfileImprovement;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowProfileImprovement);
        _tmpShowProfileImprovement = _tmp_8 != 0;
        final String _tmpIceBreakerQuestion;
        if (_cursor.isNull(_cursorIndexOfIceBreakerQuestion)) {
          _tmpIceBreakerQuestion = null;
        } else {
          _tmpIceBreakerQuestion = _cursor.getString(_cursorIndexOfIceBreakerQuestion);
        }
        final List<LobbyProto.UserPB> _tmpAtUsers;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfAtUsers)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfAtUsers);
        }
        _tmpAtUsers = __protoConverter.toUserList(_tmp_9);
        final List<LobbyProto.Membership> _tmpMembers;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfMembers);
        }
        _tmpMembers = __protoConverter.toMembershipList(_tmp_10);
        final LobbyProto.GroupPB _tmpGroup;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfGroup);
        }
        _tmpGroup = __protoConverter.toGroupPB(_tmp_11);
        final boolean _tmpInviteRequestAction;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfInviteRequestAction);
        _tmpInviteRequestAction = _tmp_12 != 0;
        final LobbyProto.MediaItemPB _tmpMediaItemPB;
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfMediaItemPB)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfMediaItemPB);
        }
        _tmpMediaItemPB = __protoConverter.toMediaItemPB(_tmp_13);
        final LobbyProto.RoomActivityPB _tmpRoomActivityInfo;
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfRoomActivityInfo)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfRoomActivityInfo);
        }
        _tmpRoomActivityInfo = __protoConverter.toRoomActivityPB(_tmp_14);
        final String _tmpPopupPartyRoomId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyRoomId)) {
          _tmpPopupPartyRoomId = null;
        } else {
          _tmpPopupPartyRoomId = _cursor.getString(_cursorIndexOfPopupPartyRoomId);
        }
        final String _tmpPopupPartyGroupId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyGroupId)) {
          _tmpPopupPartyGroupId = null;
        } else {
          _tmpPopupPartyGroupId = _cursor.getString(_cursorIndexOfPopupPartyGroupId);
        }
        final boolean _tmpIsPopupPartyRoom;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsPopupPartyRoom);
        _tmpIsPopupPartyRoom = _tmp_15 != 0;
        final boolean _tmpPopupPartyIsJoined;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfPopupPartyIsJoined);
        _tmpPopupPartyIsJoined = _tmp_16 != 0;
        final boolean _tmpPopupPartyIsPosted;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfPopupPartyIsPosted);
        _tmpPopupPartyIsPosted = _tmp_17 != 0;
        final boolean _tmpPopupPartyIsExpired;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfPopupPartyIsExpired);
        _tmpPopupPartyIsExpired = _tmp_18 != 0;
        final long _tmpPartyStartTime;
        _tmpPartyStartTime = _cursor.getLong(_cursorIndexOfPartyStartTime);
        final long _tmpRoomEndTime;
        _tmpRoomEndTime = _cursor.getLong(_cursorIndexOfRoomEndTime);
        final int _tmpPartyTimeLimit;
        _tmpPartyTimeLimit = _cursor.getInt(_cursorIndexOfPartyTimeLimit);
        final int _tmpRoomSeatingOccupied;
        _tmpRoomSeatingOccupied = _cursor.getInt(_cursorIndexOfRoomSeatingOccupied);
        final String _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfFeedId)) {
          _tmpFeedId = null;
        } else {
          _tmpFeedId = _cursor.getString(_cursorIndexOfFeedId);
        }
        final String _tmpFeedCover;
        if (_cursor.isNull(_cursorIndexOfFeedCover)) {
          _tmpFeedCover = null;
        } else {
          _tmpFeedCover = _cursor.getString(_cursorIndexOfFeedCover);
        }
        final String _tmpFeedVideo;
        if (_cursor.isNull(_cursorIndexOfFeedVideo)) {
          _tmpFeedVideo = null;
        } else {
          _tmpFeedVideo = _cursor.getString(_cursorIndexOfFeedVideo);
        }
        final long _tmpFeedCreateTime;
        _tmpFeedCreateTime = _cursor.getLong(_cursorIndexOfFeedCreateTime);
        final String _tmpFeedSenderUserId;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserId)) {
          _tmpFeedSenderUserId = null;
        } else {
          _tmpFeedSenderUserId = _cursor.getString(_cursorIndexOfFeedSenderUserId);
        }
        final String _tmpFeedSenderUserNick;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserNick)) {
          _tmpFeedSenderUserNick = null;
        } else {
          _tmpFeedSenderUserNick = _cursor.getString(_cursorIndexOfFeedSenderUserNick);
        }
        final String _tmpFeedSenderUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserHead)) {
          _tmpFeedSenderUserHead = null;
        } else {
          _tmpFeedSenderUserHead = _cursor.getString(_cursorIndexOfFeedSenderUserHead);
        }
        final String _tmpFeedSenderMovingUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderMovingUserHead)) {
          _tmpFeedSenderMovingUserHead = null;
        } else {
          _tmpFeedSenderMovingUserHead = _cursor.getString(_cursorIndexOfFeedSenderMovingUserHead);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result = new Chat();
        _result.setChatId(_tmpChatId);
        _result.setRoomId(_tmpRoomId);
        _result.setChatType(_tmpChatType);
        _result.setMessageType(_tmpMessageType);
        _result.setMessageSubType(_tmpMessageSubType);
        _result.setMessageIdClient(_tmpMessageIdClient);
        _result.setMessageIdServer(_tmpMessageIdServer);
        _result.setFromUserId(_tmpFromUserId);
        _result.setFromUser(_tmpFromUser);
        _result.setText(_tmpText);
        _result.setRead(_tmpIsRead);
        _result.setReadInServer(_tmpIsReadInServer);
        _result.setHasSent(_tmpHasSent);
        _result.setSendAt(_tmpSendAt);
        _result.setWebMessage(_tmpWebMessage);
        _result.setMediaInfo(_tmpMediaInfo);
        _result.setRearVideo(_tmpRearVideo);
        _result.setRearCover(_tmpRearCover);
        _result.setFrontVideo(_tmpFrontVideo);
        _result.setFrontCover(_tmpFrontCover);
        _result.setRollCallType(_tmpRollCallType);
        _result.setPeekWidth(_tmpPeekWidth);
        _result.setPeekHeight(_tmpPeekHeight);
        _result.setRearVideoMd5(_tmpRearVideoMd5);
        _result.setFrontVideoMd5(_tmpFrontVideoMd5);
        _result.setPeekDuration(_tmpPeekDuration);
        _result.setPeekModerationStatus(_tmpPeekModerationStatus);
        _result.setRollCallId(_tmpRollCallId);
        _result.setRollCallReplyUserId(_tmpRollCallReplyUserId);
        _result.setRollCallReplyUserNick(_tmpRollCallReplyUserNick);
        _result.setRollCallReplyUserHead(_tmpRollCallReplyUserHead);
        _result.setRollCallCaption(_tmpRollCallCaption);
        _result.setRollCallCreateAt(_tmpRollCallCreateAt);
        _result.setRollCallExpireAt(_tmpRollCallExpireAt);
        _result.setImageLocal(_tmpImageLocal);
        _result.setVideoLocal(_tmpVideoLocal);
        _result.setWidthLocal(_tmpWidthLocal);
        _result.setHeightLocal(_tmpHeightLocal);
        _result.setRearVideoLocal(_tmpRearVideoLocal);
        _result.setRearCoverLocal(_tmpRearCoverLocal);
        _result.setFrontVideoLocal(_tmpFrontVideoLocal);
        _result.setFrontCoverLocal(_tmpFrontCoverLocal);
        _result.setMediaDuration(_tmpMediaDuration);
        _result.setMediaFilePathCopy(_tmpMediaFilePathCopy);
        _result.setMediaRead(_tmpIsMediaRead);
        _result.setMediaDownloaded(_tmpIsMediaDownloaded);
        _result.setShowProfileImprovement(_tmpShowProfileImprovement);
        _result.setIceBreakerQuestion(_tmpIceBreakerQuestion);
        _result.setAtUsers(_tmpAtUsers);
        _result.setMembers(_tmpMembers);
        _result.setGroup(_tmpGroup);
        _result.setInviteRequestAction(_tmpInviteRequestAction);
        _result.setMediaItemPB(_tmpMediaItemPB);
        _result.setRoomActivityInfo(_tmpRoomActivityInfo);
        _result.setPopupPartyRoomId(_tmpPopupPartyRoomId);
        _result.setPopupPartyGroupId(_tmpPopupPartyGroupId);
        _result.setPopupPartyRoom(_tmpIsPopupPartyRoom);
        _result.setPopupPartyIsJoined(_tmpPopupPartyIsJoined);
        _result.setPopupPartyIsPosted(_tmpPopupPartyIsPosted);
        _result.setPopupPartyIsExpired(_tmpPopupPartyIsExpired);
        _result.setPartyStartTime(_tmpPartyStartTime);
        _result.setRoomEndTime(_tmpRoomEndTime);
        _result.setPartyTimeLimit(_tmpPartyTimeLimit);
        _result.setRoomSeatingOccupied(_tmpRoomSeatingOccupied);
        _result.setFeedId(_tmpFeedId);
        _result.setFeedCover(_tmpFeedCover);
        _result.setFeedVideo(_tmpFeedVideo);
        _result.setFeedCreateTime(_tmpFeedCreateTime);
        _result.setFeedSenderUserId(_tmpFeedSenderUserId);
        _result.setFeedSenderUserNick(_tmpFeedSenderUserNick);
        _result.setFeedSenderUserHead(_tmpFeedSenderUserHead);
        _result.setFeedSenderMovingUserHead(_tmpFeedSenderMovingUserHead);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Chat findChat(final String messageIdServer) {
    final String _sql = "SELECT * FROM chats WHERE messageIdServer = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageIdServer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageIdServer);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMessageSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSubType");
      final int _cursorIndexOfMessageIdClient = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdClient");
      final int _cursorIndexOfMessageIdServer = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdServer");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsReadInServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadInServer");
      final int _cursorIndexOfHasSent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSent");
      final int _cursorIndexOfSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAt");
      final int _cursorIndexOfWebMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "webMessage");
      final int _cursorIndexOfMediaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaInfo");
      final int _cursorIndexOfRearVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideo");
      final int _cursorIndexOfRearCover = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCover");
      final int _cursorIndexOfFrontVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideo");
      final int _cursorIndexOfFrontCover = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCover");
      final int _cursorIndexOfRollCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallType");
      final int _cursorIndexOfPeekWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "peekWidth");
      final int _cursorIndexOfPeekHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "peekHeight");
      final int _cursorIndexOfRearVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoMd5");
      final int _cursorIndexOfFrontVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoMd5");
      final int _cursorIndexOfPeekDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "peekDuration");
      final int _cursorIndexOfPeekModerationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "peekModerationStatus");
      final int _cursorIndexOfRollCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallId");
      final int _cursorIndexOfRollCallReplyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserId");
      final int _cursorIndexOfRollCallReplyUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserNick");
      final int _cursorIndexOfRollCallReplyUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserHead");
      final int _cursorIndexOfRollCallCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCaption");
      final int _cursorIndexOfRollCallCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCreateAt");
      final int _cursorIndexOfRollCallExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallExpireAt");
      final int _cursorIndexOfImageLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLocal");
      final int _cursorIndexOfVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLocal");
      final int _cursorIndexOfWidthLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "widthLocal");
      final int _cursorIndexOfHeightLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "heightLocal");
      final int _cursorIndexOfRearVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoLocal");
      final int _cursorIndexOfRearCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCoverLocal");
      final int _cursorIndexOfFrontVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoLocal");
      final int _cursorIndexOfFrontCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCoverLocal");
      final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDuration");
      final int _cursorIndexOfMediaFilePathCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePathCopy");
      final int _cursorIndexOfIsMediaRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaRead");
      final int _cursorIndexOfIsMediaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaDownloaded");
      final int _cursorIndexOfShowProfileImprovement = CursorUtil.getColumnIndexOrThrow(_cursor, "showProfileImprovement");
      final int _cursorIndexOfIceBreakerQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "iceBreakerQuestion");
      final int _cursorIndexOfAtUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "atUsers");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "groupInfo");
      final int _cursorIndexOfInviteRequestAction = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteRequestAction");
      final int _cursorIndexOfMediaItemPB = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaItemPB");
      final int _cursorIndexOfRoomActivityInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "roomActivityInfo");
      final int _cursorIndexOfPopupPartyRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyRoomId");
      final int _cursorIndexOfPopupPartyGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyGroupId");
      final int _cursorIndexOfIsPopupPartyRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopupPartyRoom");
      final int _cursorIndexOfPopupPartyIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsJoined");
      final int _cursorIndexOfPopupPartyIsPosted = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsPosted");
      final int _cursorIndexOfPopupPartyIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsExpired");
      final int _cursorIndexOfPartyStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "partyStartTime");
      final int _cursorIndexOfRoomEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "roomEndTime");
      final int _cursorIndexOfPartyTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "partyTimeLimit");
      final int _cursorIndexOfRoomSeatingOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "roomSeatingOccupied");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfFeedCover = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCover");
      final int _cursorIndexOfFeedVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "feedVideo");
      final int _cursorIndexOfFeedCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCreateTime");
      final int _cursorIndexOfFeedSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserId");
      final int _cursorIndexOfFeedSenderUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserNick");
      final int _cursorIndexOfFeedSenderUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserHead");
      final int _cursorIndexOfFeedSenderMovingUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderMovingUserHead");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final Chat _result;
      if(_cursor.moveToFirst()) {
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        final String _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageSubType;
        _tmpMessageSubType = _cursor.getInt(_cursorIndexOfMessageSubType);
        final String _tmpMessageIdClient;
        if (_cursor.isNull(_cursorIndexOfMessageIdClient)) {
          _tmpMessageIdClient = null;
        } else {
          _tmpMessageIdClient = _cursor.getString(_cursorIndexOfMessageIdClient);
        }
        final String _tmpMessageIdServer;
        if (_cursor.isNull(_cursorIndexOfMessageIdServer)) {
          _tmpMessageIdServer = null;
        } else {
          _tmpMessageIdServer = _cursor.getString(_cursorIndexOfMessageIdServer);
        }
        final String _tmpFromUserId;
        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
          _tmpFromUserId = null;
        } else {
          _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
        }
        final LobbyProto.UserPB _tmpFromUser;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFromUser);
        }
        _tmpFromUser = __protoConverter.toUserPB(_tmp);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        final boolean _tmpIsReadInServer;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsReadInServer);
        _tmpIsReadInServer = _tmp_2 != 0;
        final boolean _tmpHasSent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasSent);
        _tmpHasSent = _tmp_3 != 0;
        final long _tmpSendAt;
        _tmpSendAt = _cursor.getLong(_cursorIndexOfSendAt);
        final WebMessage _tmpWebMessage;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfWebMessage)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfWebMessage);
        }
        _tmpWebMessage = __protoConverter.toWebMessage(_tmp_4);
        final Media _tmpMediaInfo;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMediaInfo)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMediaInfo);
        }
        _tmpMediaInfo = __protoConverter.toMedia(_tmp_5);
        final String _tmpRearVideo;
        if (_cursor.isNull(_cursorIndexOfRearVideo)) {
          _tmpRearVideo = null;
        } else {
          _tmpRearVideo = _cursor.getString(_cursorIndexOfRearVideo);
        }
        final String _tmpRearCover;
        if (_cursor.isNull(_cursorIndexOfRearCover)) {
          _tmpRearCover = null;
        } else {
          _tmpRearCover = _cursor.getString(_cursorIndexOfRearCover);
        }
        final String _tmpFrontVideo;
        if (_cursor.isNull(_cursorIndexOfFrontVideo)) {
          _tmpFrontVideo = null;
        } else {
          _tmpFrontVideo = _cursor.getString(_cursorIndexOfFrontVideo);
        }
        final String _tmpFrontCover;
        if (_cursor.isNull(_cursorIndexOfFrontCover)) {
          _tmpFrontCover = null;
        } else {
          _tmpFrontCover = _cursor.getString(_cursorIndexOfFrontCover);
        }
        final int _tmpRollCallType;
        _tmpRollCallType = _cursor.getInt(_cursorIndexOfRollCallType);
        final int _tmpPeekWidth;
        _tmpPeekWidth = _cursor.getInt(_cursorIndexOfPeekWidth);
        final int _tmpPeekHeight;
        _tmpPeekHeight = _cursor.getInt(_cursorIndexOfPeekHeight);
        final String _tmpRearVideoMd5;
        if (_cursor.isNull(_cursorIndexOfRearVideoMd5)) {
          _tmpRearVideoMd5 = null;
        } else {
          _tmpRearVideoMd5 = _cursor.getString(_cursorIndexOfRearVideoMd5);
        }
        final String _tmpFrontVideoMd5;
        if (_cursor.isNull(_cursorIndexOfFrontVideoMd5)) {
          _tmpFrontVideoMd5 = null;
        } else {
          _tmpFrontVideoMd5 = _cursor.getString(_cursorIndexOfFrontVideoMd5);
        }
        final int _tmpPeekDuration;
        _tmpPeekDuration = _cursor.getInt(_cursorIndexOfPeekDuration);
        final int _tmpPeekModerationStatus;
        _tmpPeekModerationStatus = _cursor.getInt(_cursorIndexOfPeekModerationStatus);
        final String _tmpRollCallId;
        if (_cursor.isNull(_cursorIndexOfRollCallId)) {
          _tmpRollCallId = null;
        } else {
          _tmpRollCallId = _cursor.getString(_cursorIndexOfRollCallId);
        }
        final String _tmpRollCallReplyUserId;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserId)) {
          _tmpRollCallReplyUserId = null;
        } else {
          _tmpRollCallReplyUserId = _cursor.getString(_cursorIndexOfRollCallReplyUserId);
        }
        final String _tmpRollCallReplyUserNick;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserNick)) {
          _tmpRollCallReplyUserNick = null;
        } else {
          _tmpRollCallReplyUserNick = _cursor.getString(_cursorIndexOfRollCallReplyUserNick);
        }
        final String _tmpRollCallReplyUserHead;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserHead)) {
          _tmpRollCallReplyUserHead = null;
        } else {
          _tmpRollCallReplyUserHead = _cursor.getString(_cursorIndexOfRollCallReplyUserHead);
        }
        final String _tmpRollCallCaption;
        if (_cursor.isNull(_cursorIndexOfRollCallCaption)) {
          _tmpRollCallCaption = null;
        } else {
          _tmpRollCallCaption = _cursor.getString(_cursorIndexOfRollCallCaption);
        }
        final long _tmpRollCallCreateAt;
        _tmpRollCallCreateAt = _cursor.getLong(_cursorIndexOfRollCallCreateAt);
        final long _tmpRollCallExpireAt;
        _tmpRollCallExpireAt = _cursor.getLong(_cursorIndexOfRollCallExpireAt);
        final String _tmpImageLocal;
        if (_cursor.isNull(_cursorIndexOfImageLocal)) {
          _tmpImageLocal = null;
        } else {
          _tmpImageLocal = _cursor.getString(_cursorIndexOfImageLocal);
        }
        final String _tmpVideoLocal;
        if (_cursor.isNull(_cursorIndexOfVideoLocal)) {
          _tmpVideoLocal = null;
        } else {
          _tmpVideoLocal = _cursor.getString(_cursorIndexOfVideoLocal);
        }
        final int _tmpWidthLocal;
        _tmpWidthLocal = _cursor.getInt(_cursorIndexOfWidthLocal);
        final int _tmpHeightLocal;
        _tmpHeightLocal = _cursor.getInt(_cursorIndexOfHeightLocal);
        final String _tmpRearVideoLocal;
        if (_cursor.isNull(_cursorIndexOfRearVideoLocal)) {
          _tmpRearVideoLocal = null;
        } else {
          _tmpRearVideoLocal = _cursor.getString(_cursorIndexOfRearVideoLocal);
        }
        final String _tmpRearCoverLocal;
        if (_cursor.isNull(_cursorIndexOfRearCoverLocal)) {
          _tmpRearCoverLocal = null;
        } else {
          _tmpRearCoverLocal = _cursor.getString(_cursorIndexOfRearCoverLocal);
        }
        final String _tmpFrontVideoLocal;
        if (_cursor.isNull(_cursorIndexOfFrontVideoLocal)) {
          _tmpFrontVideoLocal = null;
        } else {
          _tmpFrontVideoLocal = _cursor.getString(_cursorIndexOfFrontVideoLocal);
        }
        final String _tmpFrontCoverLocal;
        if (_cursor.isNull(_cursorIndexOfFrontCoverLocal)) {
          _tmpFrontCoverLocal = null;
        } else {
          _tmpFrontCoverLocal = _cursor.getString(_cursorIndexOfFrontCoverLocal);
        }
        final int _tmpMediaDuration;
        _tmpMediaDuration = _cursor.getInt(_cursorIndexOfMediaDuration);
        final String _tmpMediaFilePathCopy;
        if (_cursor.isNull(_cursorIndexOfMediaFilePathCopy)) {
          _tmpMediaFilePathCopy = null;
        } else {
          _tmpMediaFilePathCopy = _cursor.getString(_cursorIndexOfMediaFilePathCopy);
        }
        final boolean _tmpIsMediaRead;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsMediaRead);
        _tmpIsMediaRead = _tmp_6 != 0;
        final boolean _tmpIsMediaDownloaded;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsMediaDownloaded);
        _tmpIsMediaDownloaded = _tmp_7 != 0;
        final boolean _tmpShowProfileImprovement;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowProfileImprovement);
        _tmpShowProfileImprovement = _tmp_8 != 0;
        final String _tmpIceBreakerQuestion;
        if (_cursor.isNull(_cursorIndexOfIceBreakerQuestion)) {
          _tmpIceBreakerQuestion = null;
        } else {
          _tmpIceBreakerQuestion = _cursor.getString(_cursorIndexOfIceBreakerQuestion);
        }
        final List<LobbyProto.UserPB> _tmpAtUsers;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfAtUsers)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfAtUsers);
        }
        _tmpAtUsers = __protoConverter.toUserList(_tmp_9);
        final List<LobbyProto.Membership> _tmpMembers;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfMembers);
        }
        _tmpMembers = __protoConverter.toMembershipList(_tmp_10);
        final LobbyProto.GroupPB _tmpGroup;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfGroup);
        }
        _tmpGroup = __protoConverter.toGroupPB(_tmp_11);
        final boolean _tmpInviteRequestAction;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfInviteRequestAction);
        _tmpInviteRequestAction = _tmp_12 != 0;
        final LobbyProto.MediaItemPB _tmpMediaItemPB;
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfMediaItemPB)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfMediaItemPB);
        }
        _tmpMediaItemPB = __protoConverter.toMediaItemPB(_tmp_13);
        final LobbyProto.RoomActivityPB _tmpRoomActivityInfo;
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfRoomActivityInfo)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfRoomActivityInfo);
        }
        _tmpRoomActivityInfo = __protoConverter.toRoomActivityPB(_tmp_14);
        final String _tmpPopupPartyRoomId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyRoomId)) {
          _tmpPopupPartyRoomId = null;
        } else {
          _tmpPopupPartyRoomId = _cursor.getString(_cursorIndexOfPopupPartyRoomId);
        }
        final String _tmpPopupPartyGroupId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyGroupId)) {
          _tmpPopupPartyGroupId = null;
        } else {
          _tmpPopupPartyGroupId = _cursor.getString(_cursorIndexOfPopupPartyGroupId);
        }
        final boolean _tmpIsPopupPartyRoom;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsPopupPartyRoom);
        _tmpIsPopupPartyRoom = _tmp_15 != 0;
        final boolean _tmpPopupPartyIsJoined;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfPopupPartyIsJoined);
        _tmpPopupPartyIsJoined = _tmp_16 != 0;
        final boolean _tmpPopupPartyIsPosted;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfPopupPartyIsPosted);
        _tmpPopupPartyIsPosted = _tmp_17 != 0;
        final boolean _tmpPopupPartyIsExpired;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfPopupPartyIsExpired);
        _tmpPopupPartyIsExpired = _tmp_18 != 0;
        final long _tmpPartyStartTime;
        _tmpPartyStartTime = _cursor.getLong(_cursorIndexOfPartyStartTime);
        final long _tmpRoomEndTime;
        _tmpRoomEndTime = _cursor.getLong(_cursorIndexOfRoomEndTime);
        final int _tmpPartyTimeLimit;
        _tmpPartyTimeLimit = _cursor.getInt(_cursorIndexOfPartyTimeLimit);
        final int _tmpRoomSeatingOccupied;
        _tmpRoomSeatingOccupied = _cursor.getInt(_cursorIndexOfRoomSeatingOccupied);
        final String _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfFeedId)) {
          _tmpFeedId = null;
        } else {
          _tmpFeedId = _cursor.getString(_cursorIndexOfFeedId);
        }
        final String _tmpFeedCover;
        if (_cursor.isNull(_cursorIndexOfFeedCover)) {
          _tmpFeedCover = null;
        } else {
          _tmpFeedCover = _cursor.getString(_cursorIndexOfFeedCover);
        }
        final String _tmpFeedVideo;
        if (_cursor.isNull(_cursorIndexOfFeedVideo)) {
          _tmpFeedVideo = null;
        } else {
          _tmpFeedVideo = _cursor.getString(_cursorIndexOfFeedVideo);
        }
        final long _tmpFeedCreateTime;
        _tmpFeedCreateTime = _cursor.getLong(_cursorIndexOfFeedCreateTime);
        final String _tmpFeedSenderUserId;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserId)) {
          _tmpFeedSenderUserId = null;
        } else {
          _tmpFeedSenderUserId = _cursor.getString(_cursorIndexOfFeedSenderUserId);
        }
        final String _tmpFeedSenderUserNick;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserNick)) {
          _tmpFeedSenderUserNick = null;
        } else {
          _tmpFeedSenderUserNick = _cursor.getString(_cursorIndexOfFeedSenderUserNick);
        }
        final String _tmpFeedSenderUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserHead)) {
          _tmpFeedSenderUserHead = null;
        } else {
          _tmpFeedSenderUserHead = _cursor.getString(_cursorIndexOfFeedSenderUserHead);
        }
        final String _tmpFeedSenderMovingUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderMovingUserHead)) {
          _tmpFeedSenderMovingUserHead = null;
        } else {
          _tmpFeedSenderMovingUserHead = _cursor.getString(_cursorIndexOfFeedSenderMovingUserHead);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result = new Chat();
        _result.setChatId(_tmpChatId);
        _result.setRoomId(_tmpRoomId);
        _result.setChatType(_tmpChatType);
        _result.setMessageType(_tmpMessageType);
        _result.setMessageSubType(_tmpMessageSubType);
        _result.setMessageIdClient(_tmpMessageIdClient);
        _result.setMessageIdServer(_tmpMessageIdServer);
        _result.setFromUserId(_tmpFromUserId);
        _result.setFromUser(_tmpFromUser);
        _result.setText(_tmpText);
        _result.setRead(_tmpIsRead);
        _result.setReadInServer(_tmpIsReadInServer);
        _result.setHasSent(_tmpHasSent);
        _result.setSendAt(_tmpSendAt);
        _result.setWebMessage(_tmpWebMessage);
        _result.setMediaInfo(_tmpMediaInfo);
        _result.setRearVideo(_tmpRearVideo);
        _result.setRearCover(_tmpRearCover);
        _result.setFrontVideo(_tmpFrontVideo);
        _result.setFrontCover(_tmpFrontCover);
        _result.setRollCallType(_tmpRollCallType);
        _result.setPeekWidth(_tmpPeekWidth);
        _result.setPeekHeight(_tmpPeekHeight);
        _result.setRearVideoMd5(_tmpRearVideoMd5);
        _result.setFrontVideoMd5(_tmpFrontVideoMd5);
        _result.setPeekDuration(_tmpPeekDuration);
        _result.setPeekModerationStatus(_tmpPeekModerationStatus);
        _result.setRollCallId(_tmpRollCallId);
        _result.setRollCallReplyUserId(_tmpRollCallReplyUserId);
        _result.setRollCallReplyUserNick(_tmpRollCallReplyUserNick);
        _result.setRollCallReplyUserHead(_tmpRollCallReplyUserHead);
        _result.setRollCallCaption(_tmpRollCallCaption);
        _result.setRollCallCreateAt(_tmpRollCallCreateAt);
        _result.setRollCallExpireAt(_tmpRollCallExpireAt);
        _result.setImageLocal(_tmpImageLocal);
        _result.setVideoLocal(_tmpVideoLocal);
        _result.setWidthLocal(_tmpWidthLocal);
        _result.setHeightLocal(_tmpHeightLocal);
        _result.setRearVideoLocal(_tmpRearVideoLocal);
        _result.setRearCoverLocal(_tmpRearCoverLocal);
        _result.setFrontVideoLocal(_tmpFrontVideoLocal);
        _result.setFrontCoverLocal(_tmpFrontCoverLocal);
        _result.setMediaDuration(_tmpMediaDuration);
        _result.setMediaFilePathCopy(_tmpMediaFilePathCopy);
        _result.setMediaRead(_tmpIsMediaRead);
        _result.setMediaDownloaded(_tmpIsMediaDownloaded);
        _result.setShowProfileImprovement(_tmpShowProfileImprovement);
        _result.setIceBreakerQuestion(_tmpIceBreakerQuestion);
        _result.setAtUsers(_tmpAtUsers);
        _result.setMembers(_tmpMembers);
        _result.setGroup(_tmpGroup);
        _result.setInviteRequestAction(_tmpInviteRequestAction);
        _result.setMediaItemPB(_tmpMediaItemPB);
        _result.setRoomActivityInfo(_tmpRoomActivityInfo);
        _result.setPopupPartyRoomId(_tmpPopupPartyRoomId);
        _result.setPopupPartyGroupId(_tmpPopupPartyGroupId);
        _result.setPopupPartyRoom(_tmpIsPopupPartyRoom);
        _result.setPopupPartyIsJoined(_tmpPopupPartyIsJoined);
        _result.setPopupPartyIsPosted(_tmpPopupPartyIsPosted);
        _result.setPopupPartyIsExpired(_tmpPopupPartyIsExpired);
        _result.setPartyStartTime(_tmpPartyStartTime);
        _result.setRoomEndTime(_tmpRoomEndTime);
        _result.setPartyTimeLimit(_tmpPartyTimeLimit);
        _result.setRoomSeatingOccupied(_tmpRoomSeatingOccupied);
        _result.setFeedId(_tmpFeedId);
        _result.setFeedCover(_tmpFeedCover);
        _result.setFeedVideo(_tmpFeedVideo);
        _result.setFeedCreateTime(_tmpFeedCreateTime);
        _result.setFeedSenderUserId(_tmpFeedSenderUserId);
        _result.setFeedSenderUserNick(_tmpFeedSenderUserNick);
        _result.setFeedSenderUserHead(_tmpFeedSenderUserHead);
        _result.setFeedSenderMovingUserHead(_tmpFeedSenderMovingUserHead);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Chat findByOwner(final String ownerId) {
    final String _sql = "SELECT * FROM chats WHERE chatId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMessageSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSubType");
      final int _cursorIndexOfMessageIdClient = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdClient");
      final int _cursorIndexOfMessageIdServer = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdServer");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsReadInServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadInServer");
      final int _cursorIndexOfHasSent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSent");
      final int _cursorIndexOfSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAt");
      final int _cursorIndexOfWebMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "webMessage");
      final int _cursorIndexOfMediaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaInfo");
      final int _cursorIndexOfRearVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideo");
      final int _cursorIndexOfRearCover = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCover");
      final int _cursorIndexOfFrontVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideo");
      final int _cursorIndexOfFrontCover = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCover");
      final int _cursorIndexOfRollCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallType");
      final int _cursorIndexOfPeekWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "peekWidth");
      final int _cursorIndexOfPeekHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "peekHeight");
      final int _cursorIndexOfRearVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoMd5");
      final int _cursorIndexOfFrontVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoMd5");
      final int _cursorIndexOfPeekDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "peekDuration");
      final int _cursorIndexOfPeekModerationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "peekModerationStatus");
      final int _cursorIndexOfRollCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallId");
      final int _cursorIndexOfRollCallReplyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserId");
      final int _cursorIndexOfRollCallReplyUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserNick");
      final int _cursorIndexOfRollCallReplyUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserHead");
      final int _cursorIndexOfRollCallCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCaption");
      final int _cursorIndexOfRollCallCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCreateAt");
      final int _cursorIndexOfRollCallExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallExpireAt");
      final int _cursorIndexOfImageLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLocal");
      final int _cursorIndexOfVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLocal");
      final int _cursorIndexOfWidthLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "widthLocal");
      final int _cursorIndexOfHeightLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "heightLocal");
      final int _cursorIndexOfRearVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoLocal");
      final int _cursorIndexOfRearCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCoverLocal");
      final int _cursorIndexOfFrontVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoLocal");
      final int _cursorIndexOfFrontCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCoverLocal");
      final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDuration");
      final int _cursorIndexOfMediaFilePathCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePathCopy");
      final int _cursorIndexOfIsMediaRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaRead");
      final int _cursorIndexOfIsMediaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaDownloaded");
      final int _cursorIndexOfShowProfileImprovement = CursorUtil.getColumnIndexOrThrow(_cursor, "showProfileImprovement");
      final int _cursorIndexOfIceBreakerQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "iceBreakerQuestion");
      final int _cursorIndexOfAtUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "atUsers");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "groupInfo");
      final int _cursorIndexOfInviteRequestAction = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteRequestAction");
      final int _cursorIndexOfMediaItemPB = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaItemPB");
      final int _cursorIndexOfRoomActivityInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "roomActivityInfo");
      final int _cursorIndexOfPopupPartyRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyRoomId");
      final int _cursorIndexOfPopupPartyGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyGroupId");
      final int _cursorIndexOfIsPopupPartyRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopupPartyRoom");
      final int _cursorIndexOfPopupPartyIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsJoined");
      final int _cursorIndexOfPopupPartyIsPosted = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsPosted");
      final int _cursorIndexOfPopupPartyIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsExpired");
      final int _cursorIndexOfPartyStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "partyStartTime");
      final int _cursorIndexOfRoomEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "roomEndTime");
      final int _cursorIndexOfPartyTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "partyTimeLimit");
      final int _cursorIndexOfRoomSeatingOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "roomSeatingOccupied");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfFeedCover = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCover");
      final int _cursorIndexOfFeedVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "feedVideo");
      final int _cursorIndexOfFeedCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCreateTime");
      final int _cursorIndexOfFeedSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserId");
      final int _cursorIndexOfFeedSenderUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserNick");
      final int _cursorIndexOfFeedSenderUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserHead");
      final int _cursorIndexOfFeedSenderMovingUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderMovingUserHead");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final Chat _result;
      if(_cursor.moveToFirst()) {
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        final String _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageSubType;
        _tmpMessageSubType = _cursor.getInt(_cursorIndexOfMessageSubType);
        final String _tmpMessageIdClient;
        if (_cursor.isNull(_cursorIndexOfMessageIdClient)) {
          _tmpMessageIdClient = null;
        } else {
          _tmpMessageIdClient = _cursor.getString(_cursorIndexOfMessageIdClient);
        }
        final String _tmpMessageIdServer;
        if (_cursor.isNull(_cursorIndexOfMessageIdServer)) {
          _tmpMessageIdServer = null;
        } else {
          _tmpMessageIdServer = _cursor.getString(_cursorIndexOfMessageIdServer);
        }
        final String _tmpFromUserId;
        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
          _tmpFromUserId = null;
        } else {
          _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
        }
        final LobbyProto.UserPB _tmpFromUser;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFromUser);
        }
        _tmpFromUser = __protoConverter.toUserPB(_tmp);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        final boolean _tmpIsReadInServer;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsReadInServer);
        _tmpIsReadInServer = _tmp_2 != 0;
        final boolean _tmpHasSent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasSent);
        _tmpHasSent = _tmp_3 != 0;
        final long _tmpSendAt;
        _tmpSendAt = _cursor.getLong(_cursorIndexOfSendAt);
        final WebMessage _tmpWebMessage;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfWebMessage)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfWebMessage);
        }
        _tmpWebMessage = __protoConverter.toWebMessage(_tmp_4);
        final Media _tmpMediaInfo;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMediaInfo)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMediaInfo);
        }
        _tmpMediaInfo = __protoConverter.toMedia(_tmp_5);
        final String _tmpRearVideo;
        if (_cursor.isNull(_cursorIndexOfRearVideo)) {
          _tmpRearVideo = null;
        } else {
          _tmpRearVideo = _cursor.getString(_cursorIndexOfRearVideo);
        }
        final String _tmpRearCover;
        if (_cursor.isNull(_cursorIndexOfRearCover)) {
          _tmpRearCover = null;
        } else {
          _tmpRearCover = _cursor.getString(_cursorIndexOfRearCover);
        }
        final String _tmpFrontVideo;
        if (_cursor.isNull(_cursorIndexOfFrontVideo)) {
          _tmpFrontVideo = null;
        } else {
          _tmpFrontVideo = _cursor.getString(_cursorIndexOfFrontVideo);
        }
        final String _tmpFrontCover;
        if (_cursor.isNull(_cursorIndexOfFrontCover)) {
          _tmpFrontCover = null;
        } else {
          _tmpFrontCover = _cursor.getString(_cursorIndexOfFrontCover);
        }
        final int _tmpRollCallType;
        _tmpRollCallType = _cursor.getInt(_cursorIndexOfRollCallType);
        final int _tmpPeekWidth;
        _tmpPeekWidth = _cursor.getInt(_cursorIndexOfPeekWidth);
        final int _tmpPeekHeight;
        _tmpPeekHeight = _cursor.getInt(_cursorIndexOfPeekHeight);
        final String _tmpRearVideoMd5;
        if (_cursor.isNull(_cursorIndexOfRearVideoMd5)) {
          _tmpRearVideoMd5 = null;
        } else {
          _tmpRearVideoMd5 = _cursor.getString(_cursorIndexOfRearVideoMd5);
        }
        final String _tmpFrontVideoMd5;
        if (_cursor.isNull(_cursorIndexOfFrontVideoMd5)) {
          _tmpFrontVideoMd5 = null;
        } else {
          _tmpFrontVideoMd5 = _cursor.getString(_cursorIndexOfFrontVideoMd5);
        }
        final int _tmpPeekDuration;
        _tmpPeekDuration = _cursor.getInt(_cursorIndexOfPeekDuration);
        final int _tmpPeekModerationStatus;
        _tmpPeekModerationStatus = _cursor.getInt(_cursorIndexOfPeekModerationStatus);
        final String _tmpRollCallId;
        if (_cursor.isNull(_cursorIndexOfRollCallId)) {
          _tmpRollCallId = null;
        } else {
          _tmpRollCallId = _cursor.getString(_cursorIndexOfRollCallId);
        }
        final String _tmpRollCallReplyUserId;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserId)) {
          _tmpRollCallReplyUserId = null;
        } else {
          _tmpRollCallReplyUserId = _cursor.getString(_cursorIndexOfRollCallReplyUserId);
        }
        final String _tmpRollCallReplyUserNick;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserNick)) {
          _tmpRollCallReplyUserNick = null;
        } else {
          _tmpRollCallReplyUserNick = _cursor.getString(_cursorIndexOfRollCallReplyUserNick);
        }
        final String _tmpRollCallReplyUserHead;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserHead)) {
          _tmpRollCallReplyUserHead = null;
        } else {
          _tmpRollCallReplyUserHead = _cursor.getString(_cursorIndexOfRollCallReplyUserHead);
        }
        final String _tmpRollCallCaption;
        if (_cursor.isNull(_cursorIndexOfRollCallCaption)) {
          _tmpRollCallCaption = null;
        } else {
          _tmpRollCallCaption = _cursor.getString(_cursorIndexOfRollCallCaption);
        }
        final long _tmpRollCallCreateAt;
        _tmpRollCallCreateAt = _cursor.getLong(_cursorIndexOfRollCallCreateAt);
        final long _tmpRollCallExpireAt;
        _tmpRollCallExpireAt = _cursor.getLong(_cursorIndexOfRollCallExpireAt);
        final String _tmpImageLocal;
        if (_cursor.isNull(_cursorIndexOfImageLocal)) {
          _tmpImageLocal = null;
        } else {
          _tmpImageLocal = _cursor.getString(_cursorIndexOfImageLocal);
        }
        final String _tmpVideoLocal;
        if (_cursor.isNull(_cursorIndexOfVideoLocal)) {
          _tmpVideoLocal = null;
        } else {
          _tmpVideoLocal = _cursor.getString(_cursorIndexOfVideoLocal);
        }
        final int _tmpWidthLocal;
        _tmpWidthLocal = _cursor.getInt(_cursorIndexOfWidthLocal);
        final int _tmpHeightLocal;
        _tmpHeightLocal = _cursor.getInt(_cursorIndexOfHeightLocal);
        final String _tmpRearVideoLocal;
        if (_cursor.isNull(_cursorIndexOfRearVideoLocal)) {
          _tmpRearVideoLocal = null;
        } else {
          _tmpRearVideoLocal = _cursor.getString(_cursorIndexOfRearVideoLocal);
        }
        final String _tmpRearCoverLocal;
        if (_cursor.isNull(_cursorIndexOfRearCoverLocal)) {
          _tmpRearCoverLocal = null;
        } else {
          _tmpRearCoverLocal = _cursor.getString(_cursorIndexOfRearCoverLocal);
        }
        final String _tmpFrontVideoLocal;
        if (_cursor.isNull(_cursorIndexOfFrontVideoLocal)) {
          _tmpFrontVideoLocal = null;
        } else {
          _tmpFrontVideoLocal = _cursor.getString(_cursorIndexOfFrontVideoLocal);
        }
        final String _tmpFrontCoverLocal;
        if (_cursor.isNull(_cursorIndexOfFrontCoverLocal)) {
          _tmpFrontCoverLocal = null;
        } else {
          _tmpFrontCoverLocal = _cursor.getString(_cursorIndexOfFrontCoverLocal);
        }
        final int _tmpMediaDuration;
        _tmpMediaDuration = _cursor.getInt(_cursorIndexOfMediaDuration);
        final String _tmpMediaFilePathCopy;
        if (_cursor.isNull(_cursorIndexOfMediaFilePathCopy)) {
          _tmpMediaFilePathCopy = null;
        } else {
          _tmpMediaFilePathCopy = _cursor.getString(_cursorIndexOfMediaFilePathCopy);
        }
        final boolean _tmpIsMediaRead;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsMediaRead);
        _tmpIsMediaRead = _tmp_6 != 0;
        final boolean _tmpIsMediaDownloaded;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsMediaDownloaded);
        _tmpIsMediaDownloaded = _tmp_7 != 0;
        final boolean _tmpShowProfileImprovement;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowProfileImprovement);
        _tmpShowProfileImprovement = _tmp_8 != 0;
        final String _tmpIceBreakerQuestion;
        if (_cursor.isNull(_cursorIndexOfIceBreakerQuestion)) {
          _tmpIceBreakerQuestion = null;
        } else {
          _tmpIceBreakerQuestion = _cursor.getString(_cursorIndexOfIceBreakerQuestion);
        }
        final List<LobbyProto.UserPB> _tmpAtUsers;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfAtUsers)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfAtUsers);
        }
        _tmpAtUsers = __protoConverter.toUserList(_tmp_9);
        final List<LobbyProto.Membership> _tmpMembers;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfMembers);
        }
        _tmpMembers = __protoConverter.toMembershipList(_tmp_10);
        final LobbyProto.GroupPB _tmpGroup;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfGroup);
        }
        _tmpGroup = __protoConverter.toGroupPB(_tmp_11);
        final boolean _tmpInviteRequestAction;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfInviteRequestAction);
        _tmpInviteRequestAction = _tmp_12 != 0;
        final LobbyProto.MediaItemPB _tmpMediaItemPB;
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfMediaItemPB)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfMediaItemPB);
        }
        _tmpMediaItemPB = __protoConverter.toMediaItemPB(_tmp_13);
        final LobbyProto.RoomActivityPB _tmpRoomActivityInfo;
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfRoomActivityInfo)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfRoomActivityInfo);
        }
        _tmpRoomActivityInfo = __protoConverter.toRoomActivityPB(_tmp_14);
        final String _tmpPopupPartyRoomId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyRoomId)) {
          _tmpPopupPartyRoomId = null;
        } else {
          _tmpPopupPartyRoomId = _cursor.getString(_cursorIndexOfPopupPartyRoomId);
        }
        final String _tmpPopupPartyGroupId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyGroupId)) {
          _tmpPopupPartyGroupId = null;
        } else {
          _tmpPopupPartyGroupId = _cursor.getString(_cursorIndexOfPopupPartyGroupId);
        }
        final boolean _tmpIsPopupPartyRoom;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsPopupPartyRoom);
        _tmpIsPopupPartyRoom = _tmp_15 != 0;
        final boolean _tmpPopupPartyIsJoined;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfPopupPartyIsJoined);
        _tmpPopupPartyIsJoined = _tmp_16 != 0;
        final boolean _tmpPopupPartyIsPosted;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfPopupPartyIsPosted);
        _tmpPopupPartyIsPosted = _tmp_17 != 0;
        final boolean _tmpPopupPartyIsExpired;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfPopupPartyIsExpired);
        _tmpPopupPartyIsExpired = _tmp_18 != 0;
        final long _tmpPartyStartTime;
        _tmpPartyStartTime = _cursor.getLong(_cursorIndexOfPartyStartTime);
        final long _tmpRoomEndTime;
        _tmpRoomEndTime = _cursor.getLong(_cursorIndexOfRoomEndTime);
        final int _tmpPartyTimeLimit;
        _tmpPartyTimeLimit = _cursor.getInt(_cursorIndexOfPartyTimeLimit);
        final int _tmpRoomSeatingOccupied;
        _tmpRoomSeatingOccupied = _cursor.getInt(_cursorIndexOfRoomSeatingOccupied);
        final String _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfFeedId)) {
          _tmpFeedId = null;
        } else {
          _tmpFeedId = _cursor.getString(_cursorIndexOfFeedId);
        }
        final String _tmpFeedCover;
        if (_cursor.isNull(_cursorIndexOfFeedCover)) {
          _tmpFeedCover = null;
        } else {
          _tmpFeedCover = _cursor.getString(_cursorIndexOfFeedCover);
        }
        final String _tmpFeedVideo;
        if (_cursor.isNull(_cursorIndexOfFeedVideo)) {
          _tmpFeedVideo = null;
        } else {
          _tmpFeedVideo = _cursor.getString(_cursorIndexOfFeedVideo);
        }
        final long _tmpFeedCreateTime;
        _tmpFeedCreateTime = _cursor.getLong(_cursorIndexOfFeedCreateTime);
        final String _tmpFeedSenderUserId;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserId)) {
          _tmpFeedSenderUserId = null;
        } else {
          _tmpFeedSenderUserId = _cursor.getString(_cursorIndexOfFeedSenderUserId);
        }
        final String _tmpFeedSenderUserNick;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserNick)) {
          _tmpFeedSenderUserNick = null;
        } else {
          _tmpFeedSenderUserNick = _cursor.getString(_cursorIndexOfFeedSenderUserNick);
        }
        final String _tmpFeedSenderUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserHead)) {
          _tmpFeedSenderUserHead = null;
        } else {
          _tmpFeedSenderUserHead = _cursor.getString(_cursorIndexOfFeedSenderUserHead);
        }
        final String _tmpFeedSenderMovingUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderMovingUserHead)) {
          _tmpFeedSenderMovingUserHead = null;
        } else {
          _tmpFeedSenderMovingUserHead = _cursor.getString(_cursorIndexOfFeedSenderMovingUserHead);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result = new Chat();
        _result.setChatId(_tmpChatId);
        _result.setRoomId(_tmpRoomId);
        _result.setChatType(_tmpChatType);
        _result.setMessageType(_tmpMessageType);
        _result.setMessageSubType(_tmpMessageSubType);
        _result.setMessageIdClient(_tmpMessageIdClient);
        _result.setMessageIdServer(_tmpMessageIdServer);
        _result.setFromUserId(_tmpFromUserId);
        _result.setFromUser(_tmpFromUser);
        _result.setText(_tmpText);
        _result.setRead(_tmpIsRead);
        _result.setReadInServer(_tmpIsReadInServer);
        _result.setHasSent(_tmpHasSent);
        _result.setSendAt(_tmpSendAt);
        _result.setWebMessage(_tmpWebMessage);
        _result.setMediaInfo(_tmpMediaInfo);
        _result.setRearVideo(_tmpRearVideo);
        _result.setRearCover(_tmpRearCover);
        _result.setFrontVideo(_tmpFrontVideo);
        _result.setFrontCover(_tmpFrontCover);
        _result.setRollCallType(_tmpRollCallType);
        _result.setPeekWidth(_tmpPeekWidth);
        _result.setPeekHeight(_tmpPeekHeight);
        _result.setRearVideoMd5(_tmpRearVideoMd5);
        _result.setFrontVideoMd5(_tmpFrontVideoMd5);
        _result.setPeekDuration(_tmpPeekDuration);
        _result.setPeekModerationStatus(_tmpPeekModerationStatus);
        _result.setRollCallId(_tmpRollCallId);
        _result.setRollCallReplyUserId(_tmpRollCallReplyUserId);
        _result.setRollCallReplyUserNick(_tmpRollCallReplyUserNick);
        _result.setRollCallReplyUserHead(_tmpRollCallReplyUserHead);
        _result.setRollCallCaption(_tmpRollCallCaption);
        _result.setRollCallCreateAt(_tmpRollCallCreateAt);
        _result.setRollCallExpireAt(_tmpRollCallExpireAt);
        _result.setImageLocal(_tmpImageLocal);
        _result.setVideoLocal(_tmpVideoLocal);
        _result.setWidthLocal(_tmpWidthLocal);
        _result.setHeightLocal(_tmpHeightLocal);
        _result.setRearVideoLocal(_tmpRearVideoLocal);
        _result.setRearCoverLocal(_tmpRearCoverLocal);
        _result.setFrontVideoLocal(_tmpFrontVideoLocal);
        _result.setFrontCoverLocal(_tmpFrontCoverLocal);
        _result.setMediaDuration(_tmpMediaDuration);
        _result.setMediaFilePathCopy(_tmpMediaFilePathCopy);
        _result.setMediaRead(_tmpIsMediaRead);
        _result.setMediaDownloaded(_tmpIsMediaDownloaded);
        _result.setShowProfileImprovement(_tmpShowProfileImprovement);
        _result.setIceBreakerQuestion(_tmpIceBreakerQuestion);
        _result.setAtUsers(_tmpAtUsers);
        _result.setMembers(_tmpMembers);
        _result.setGroup(_tmpGroup);
        _result.setInviteRequestAction(_tmpInviteRequestAction);
        _result.setMediaItemPB(_tmpMediaItemPB);
        _result.setRoomActivityInfo(_tmpRoomActivityInfo);
        _result.setPopupPartyRoomId(_tmpPopupPartyRoomId);
        _result.setPopupPartyGroupId(_tmpPopupPartyGroupId);
        _result.setPopupPartyRoom(_tmpIsPopupPartyRoom);
        _result.setPopupPartyIsJoined(_tmpPopupPartyIsJoined);
        _result.setPopupPartyIsPosted(_tmpPopupPartyIsPosted);
        _result.setPopupPartyIsExpired(_tmpPopupPartyIsExpired);
        _result.setPartyStartTime(_tmpPartyStartTime);
        _result.setRoomEndTime(_tmpRoomEndTime);
        _result.setPartyTimeLimit(_tmpPartyTimeLimit);
        _result.setRoomSeatingOccupied(_tmpRoomSeatingOccupied);
        _result.setFeedId(_tmpFeedId);
        _result.setFeedCover(_tmpFeedCover);
        _result.setFeedVideo(_tmpFeedVideo);
        _result.setFeedCreateTime(_tmpFeedCreateTime);
        _result.setFeedSenderUserId(_tmpFeedSenderUserId);
        _result.setFeedSenderUserNick(_tmpFeedSenderUserNick);
        _result.setFeedSenderUserHead(_tmpFeedSenderUserHead);
        _result.setFeedSenderMovingUserHead(_tmpFeedSenderMovingUserHead);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Callers pass a server message id: the stored copy of that message, or null.
   */
  @Override
  public Chat findByGroup(final String groupId) {
    final String _sql = "SELECT * FROM chats WHERE messageIdServer = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMessageSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSubType");
      final int _cursorIndexOfMessageIdClient = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdClient");
      final int _cursorIndexOfMessageIdServer = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdServer");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsReadInServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadInServer");
      final int _cursorIndexOfHasSent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSent");
      final int _cursorIndexOfSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAt");
      final int _cursorIndexOfWebMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "webMessage");
      final int _cursorIndexOfMediaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaInfo");
      final int _cursorIndexOfRearVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideo");
      final int _cursorIndexOfRearCover = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCover");
      final int _cursorIndexOfFrontVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideo");
      final int _cursorIndexOfFrontCover = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCover");
      final int _cursorIndexOfRollCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallType");
      final int _cursorIndexOfPeekWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "peekWidth");
      final int _cursorIndexOfPeekHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "peekHeight");
      final int _cursorIndexOfRearVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoMd5");
      final int _cursorIndexOfFrontVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoMd5");
      final int _cursorIndexOfPeekDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "peekDuration");
      final int _cursorIndexOfPeekModerationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "peekModerationStatus");
      final int _cursorIndexOfRollCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallId");
      final int _cursorIndexOfRollCallReplyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserId");
      final int _cursorIndexOfRollCallReplyUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserNick");
      final int _cursorIndexOfRollCallReplyUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserHead");
      final int _cursorIndexOfRollCallCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCaption");
      final int _cursorIndexOfRollCallCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCreateAt");
      final int _cursorIndexOfRollCallExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallExpireAt");
      final int _cursorIndexOfImageLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLocal");
      final int _cursorIndexOfVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLocal");
      final int _cursorIndexOfWidthLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "widthLocal");
      final int _cursorIndexOfHeightLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "heightLocal");
      final int _cursorIndexOfRearVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoLocal");
      final int _cursorIndexOfRearCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCoverLocal");
      final int _cursorIndexOfFrontVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoLocal");
      final int _cursorIndexOfFrontCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCoverLocal");
      final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDuration");
      final int _cursorIndexOfMediaFilePathCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePathCopy");
      final int _cursorIndexOfIsMediaRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaRead");
      final int _cursorIndexOfIsMediaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaDownloaded");
      final int _cursorIndexOfShowProfileImprovement = CursorUtil.getColumnIndexOrThrow(_cursor, "showProfileImprovement");
      final int _cursorIndexOfIceBreakerQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "iceBreakerQuestion");
      final int _cursorIndexOfAtUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "atUsers");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "groupInfo");
      final int _cursorIndexOfInviteRequestAction = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteRequestAction");
      final int _cursorIndexOfMediaItemPB = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaItemPB");
      final int _cursorIndexOfRoomActivityInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "roomActivityInfo");
      final int _cursorIndexOfPopupPartyRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyRoomId");
      final int _cursorIndexOfPopupPartyGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyGroupId");
      final int _cursorIndexOfIsPopupPartyRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopupPartyRoom");
      final int _cursorIndexOfPopupPartyIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsJoined");
      final int _cursorIndexOfPopupPartyIsPosted = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsPosted");
      final int _cursorIndexOfPopupPartyIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsExpired");
      final int _cursorIndexOfPartyStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "partyStartTime");
      final int _cursorIndexOfRoomEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "roomEndTime");
      final int _cursorIndexOfPartyTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "partyTimeLimit");
      final int _cursorIndexOfRoomSeatingOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "roomSeatingOccupied");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfFeedCover = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCover");
      final int _cursorIndexOfFeedVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "feedVideo");
      final int _cursorIndexOfFeedCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCreateTime");
      final int _cursorIndexOfFeedSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserId");
      final int _cursorIndexOfFeedSenderUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserNick");
      final int _cursorIndexOfFeedSenderUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserHead");
      final int _cursorIndexOfFeedSenderMovingUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderMovingUserHead");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final Chat _result;
      if(_cursor.moveToFirst()) {
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        final String _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageSubType;
        _tmpMessageSubType = _cursor.getInt(_cursorIndexOfMessageSubType);
        final String _tmpMessageIdClient;
        if (_cursor.isNull(_cursorIndexOfMessageIdClient)) {
          _tmpMessageIdClient = null;
        } else {
          _tmpMessageIdClient = _cursor.getString(_cursorIndexOfMessageIdClient);
        }
        final String _tmpMessageIdServer;
        if (_cursor.isNull(_cursorIndexOfMessageIdServer)) {
          _tmpMessageIdServer = null;
        } else {
          _tmpMessageIdServer = _cursor.getString(_cursorIndexOfMessageIdServer);
        }
        final String _tmpFromUserId;
        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
          _tmpFromUserId = null;
        } else {
          _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
        }
        final LobbyProto.UserPB _tmpFromUser;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFromUser);
        }
        _tmpFromUser = __protoConverter.toUserPB(_tmp);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        final boolean _tmpIsReadInServer;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsReadInServer);
        _tmpIsReadInServer = _tmp_2 != 0;
        final boolean _tmpHasSent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasSent);
        _tmpHasSent = _tmp_3 != 0;
        final long _tmpSendAt;
        _tmpSendAt = _cursor.getLong(_cursorIndexOfSendAt);
        final WebMessage _tmpWebMessage;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfWebMessage)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfWebMessage);
        }
        _tmpWebMessage = __protoConverter.toWebMessage(_tmp_4);
        final Media _tmpMediaInfo;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMediaInfo)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMediaInfo);
        }
        _tmpMediaInfo = __protoConverter.toMedia(_tmp_5);
        final String _tmpRearVideo;
        if (_cursor.isNull(_cursorIndexOfRearVideo)) {
          _tmpRearVideo = null;
        } else {
          _tmpRearVideo = _cursor.getString(_cursorIndexOfRearVideo);
        }
        final String _tmpRearCover;
        if (_cursor.isNull(_cursorIndexOfRearCover)) {
          _tmpRearCover = null;
        } else {
          _tmpRearCover = _cursor.getString(_cursorIndexOfRearCover);
        }
        final String _tmpFrontVideo;
        if (_cursor.isNull(_cursorIndexOfFrontVideo)) {
          _tmpFrontVideo = null;
        } else {
          _tmpFrontVideo = _cursor.getString(_cursorIndexOfFrontVideo);
        }
        final String _tmpFrontCover;
        if (_cursor.isNull(_cursorIndexOfFrontCover)) {
          _tmpFrontCover = null;
        } else {
          _tmpFrontCover = _cursor.getString(_cursorIndexOfFrontCover);
        }
        final int _tmpRollCallType;
        _tmpRollCallType = _cursor.getInt(_cursorIndexOfRollCallType);
        final int _tmpPeekWidth;
        _tmpPeekWidth = _cursor.getInt(_cursorIndexOfPeekWidth);
        final int _tmpPeekHeight;
        _tmpPeekHeight = _cursor.getInt(_cursorIndexOfPeekHeight);
        final String _tmpRearVideoMd5;
        if (_cursor.isNull(_cursorIndexOfRearVideoMd5)) {
          _tmpRearVideoMd5 = null;
        } else {
          _tmpRearVideoMd5 = _cursor.getString(_cursorIndexOfRearVideoMd5);
        }
        final String _tmpFrontVideoMd5;
        if (_cursor.isNull(_cursorIndexOfFrontVideoMd5)) {
          _tmpFrontVideoMd5 = null;
        } else {
          _tmpFrontVideoMd5 = _cursor.getString(_cursorIndexOfFrontVideoMd5);
        }
        final int _tmpPeekDuration;
        _tmpPeekDuration = _cursor.getInt(_cursorIndexOfPeekDuration);
        final int _tmpPeekModerationStatus;
        _tmpPeekModerationStatus = _cursor.getInt(_cursorIndexOfPeekModerationStatus);
        final String _tmpRollCallId;
        if (_cursor.isNull(_cursorIndexOfRollCallId)) {
          _tmpRollCallId = null;
        } else {
          _tmpRollCallId = _cursor.getString(_cursorIndexOfRollCallId);
        }
        final String _tmpRollCallReplyUserId;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserId)) {
          _tmpRollCallReplyUserId = null;
        } else {
          _tmpRollCallReplyUserId = _cursor.getString(_cursorIndexOfRollCallReplyUserId);
        }
        final String _tmpRollCallReplyUserNick;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserNick)) {
          _tmpRollCallReplyUserNick = null;
        } else {
          _tmpRollCallReplyUserNick = _cursor.getString(_cursorIndexOfRollCallReplyUserNick);
        }
        final String _tmpRollCallReplyUserHead;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserHead)) {
          _tmpRollCallReplyUserHead = null;
        } else {
          _tmpRollCallReplyUserHead = _cursor.getString(_cursorIndexOfRollCallReplyUserHead);
        }
        final String _tmpRollCallCaption;
        if (_cursor.isNull(_cursorIndexOfRollCallCaption)) {
          _tmpRollCallCaption = null;
        } else {
          _tmpRollCallCaption = _cursor.getString(_cursorIndexOfRollCallCaption);
        }
        final long _tmpRollCallCreateAt;
        _tmpRollCallCreateAt = _cursor.getLong(_cursorIndexOfRollCallCreateAt);
        final long _tmpRollCallExpireAt;
        _tmpRollCallExpireAt = _cursor.getLong(_cursorIndexOfRollCallExpireAt);
        final String _tmpImageLocal;
        if (_cursor.isNull(_cursorIndexOfImageLocal)) {
          _tmpImageLocal = null;
        } else {
          _tmpImageLocal = _cursor.getString(_cursorIndexOfImageLocal);
        }
        final String _tmpVideoLocal;
        if (_cursor.isNull(_cursorIndexOfVideoLocal)) {
          _tmpVideoLocal = null;
        } else {
          _tmpVideoLocal = _cursor.getString(_cursorIndexOfVideoLocal);
        }
        final int _tmpWidthLocal;
        _tmpWidthLocal = _cursor.getInt(_cursorIndexOfWidthLocal);
        final int _tmpHeightLocal;
        _tmpHeightLocal = _cursor.getInt(_cursorIndexOfHeightLocal);
        final String _tmpRearVideoLocal;
        if (_cursor.isNull(_cursorIndexOfRearVideoLocal)) {
          _tmpRearVideoLocal = null;
        } else {
          _tmpRearVideoLocal = _cursor.getString(_cursorIndexOfRearVideoLocal);
        }
        final String _tmpRearCoverLocal;
        if (_cursor.isNull(_cursorIndexOfRearCoverLocal)) {
          _tmpRearCoverLocal = null;
        } else {
          _tmpRearCoverLocal = _cursor.getString(_cursorIndexOfRearCoverLocal);
        }
        final String _tmpFrontVideoLocal;
        if (_cursor.isNull(_cursorIndexOfFrontVideoLocal)) {
          _tmpFrontVideoLocal = null;
        } else {
          _tmpFrontVideoLocal = _cursor.getString(_cursorIndexOfFrontVideoLocal);
        }
        final String _tmpFrontCoverLocal;
        if (_cursor.isNull(_cursorIndexOfFrontCoverLocal)) {
          _tmpFrontCoverLocal = null;
        } else {
          _tmpFrontCoverLocal = _cursor.getString(_cursorIndexOfFrontCoverLocal);
        }
        final int _tmpMediaDuration;
        _tmpMediaDuration = _cursor.getInt(_cursorIndexOfMediaDuration);
        final String _tmpMediaFilePathCopy;
        if (_cursor.isNull(_cursorIndexOfMediaFilePathCopy)) {
          _tmpMediaFilePathCopy = null;
        } else {
          _tmpMediaFilePathCopy = _cursor.getString(_cursorIndexOfMediaFilePathCopy);
        }
        final boolean _tmpIsMediaRead;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsMediaRead);
        _tmpIsMediaRead = _tmp_6 != 0;
        final boolean _tmpIsMediaDownloaded;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsMediaDownloaded);
        _tmpIsMediaDownloaded = _tmp_7 != 0;
        final boolean _tmpShowProfileImprovement;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowProfileImprovement);
        _tmpShowProfileImprovement = _tmp_8 != 0;
        final String _tmpIceBreakerQuestion;
        if (_cursor.isNull(_cursorIndexOfIceBreakerQuestion)) {
          _tmpIceBreakerQuestion = null;
        } else {
          _tmpIceBreakerQuestion = _cursor.getString(_cursorIndexOfIceBreakerQuestion);
        }
        final List<LobbyProto.UserPB> _tmpAtUsers;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfAtUsers)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfAtUsers);
        }
        _tmpAtUsers = __protoConverter.toUserList(_tmp_9);
        final List<LobbyProto.Membership> _tmpMembers;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfMembers);
        }
        _tmpMembers = __protoConverter.toMembershipList(_tmp_10);
        final LobbyProto.GroupPB _tmpGroup;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfGroup);
        }
        _tmpGroup = __protoConverter.toGroupPB(_tmp_11);
        final boolean _tmpInviteRequestAction;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfInviteRequestAction);
        _tmpInviteRequestAction = _tmp_12 != 0;
        final LobbyProto.MediaItemPB _tmpMediaItemPB;
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfMediaItemPB)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfMediaItemPB);
        }
        _tmpMediaItemPB = __protoConverter.toMediaItemPB(_tmp_13);
        final LobbyProto.RoomActivityPB _tmpRoomActivityInfo;
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfRoomActivityInfo)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfRoomActivityInfo);
        }
        _tmpRoomActivityInfo = __protoConverter.toRoomActivityPB(_tmp_14);
        final String _tmpPopupPartyRoomId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyRoomId)) {
          _tmpPopupPartyRoomId = null;
        } else {
          _tmpPopupPartyRoomId = _cursor.getString(_cursorIndexOfPopupPartyRoomId);
        }
        final String _tmpPopupPartyGroupId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyGroupId)) {
          _tmpPopupPartyGroupId = null;
        } else {
          _tmpPopupPartyGroupId = _cursor.getString(_cursorIndexOfPopupPartyGroupId);
        }
        final boolean _tmpIsPopupPartyRoom;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsPopupPartyRoom);
        _tmpIsPopupPartyRoom = _tmp_15 != 0;
        final boolean _tmpPopupPartyIsJoined;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfPopupPartyIsJoined);
        _tmpPopupPartyIsJoined = _tmp_16 != 0;
        final boolean _tmpPopupPartyIsPosted;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfPopupPartyIsPosted);
        _tmpPopupPartyIsPosted = _tmp_17 != 0;
        final boolean _tmpPopupPartyIsExpired;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfPopupPartyIsExpired);
        _tmpPopupPartyIsExpired = _tmp_18 != 0;
        final long _tmpPartyStartTime;
        _tmpPartyStartTime = _cursor.getLong(_cursorIndexOfPartyStartTime);
        final long _tmpRoomEndTime;
        _tmpRoomEndTime = _cursor.getLong(_cursorIndexOfRoomEndTime);
        final int _tmpPartyTimeLimit;
        _tmpPartyTimeLimit = _cursor.getInt(_cursorIndexOfPartyTimeLimit);
        final int _tmpRoomSeatingOccupied;
        _tmpRoomSeatingOccupied = _cursor.getInt(_cursorIndexOfRoomSeatingOccupied);
        final String _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfFeedId)) {
          _tmpFeedId = null;
        } else {
          _tmpFeedId = _cursor.getString(_cursorIndexOfFeedId);
        }
        final String _tmpFeedCover;
        if (_cursor.isNull(_cursorIndexOfFeedCover)) {
          _tmpFeedCover = null;
        } else {
          _tmpFeedCover = _cursor.getString(_cursorIndexOfFeedCover);
        }
        final String _tmpFeedVideo;
        if (_cursor.isNull(_cursorIndexOfFeedVideo)) {
          _tmpFeedVideo = null;
        } else {
          _tmpFeedVideo = _cursor.getString(_cursorIndexOfFeedVideo);
        }
        final long _tmpFeedCreateTime;
        _tmpFeedCreateTime = _cursor.getLong(_cursorIndexOfFeedCreateTime);
        final String _tmpFeedSenderUserId;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserId)) {
          _tmpFeedSenderUserId = null;
        } else {
          _tmpFeedSenderUserId = _cursor.getString(_cursorIndexOfFeedSenderUserId);
        }
        final String _tmpFeedSenderUserNick;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserNick)) {
          _tmpFeedSenderUserNick = null;
        } else {
          _tmpFeedSenderUserNick = _cursor.getString(_cursorIndexOfFeedSenderUserNick);
        }
        final String _tmpFeedSenderUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserHead)) {
          _tmpFeedSenderUserHead = null;
        } else {
          _tmpFeedSenderUserHead = _cursor.getString(_cursorIndexOfFeedSenderUserHead);
        }
        final String _tmpFeedSenderMovingUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderMovingUserHead)) {
          _tmpFeedSenderMovingUserHead = null;
        } else {
          _tmpFeedSenderMovingUserHead = _cursor.getString(_cursorIndexOfFeedSenderMovingUserHead);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result = new Chat();
        _result.setChatId(_tmpChatId);
        _result.setRoomId(_tmpRoomId);
        _result.setChatType(_tmpChatType);
        _result.setMessageType(_tmpMessageType);
        _result.setMessageSubType(_tmpMessageSubType);
        _result.setMessageIdClient(_tmpMessageIdClient);
        _result.setMessageIdServer(_tmpMessageIdServer);
        _result.setFromUserId(_tmpFromUserId);
        _result.setFromUser(_tmpFromUser);
        _result.setText(_tmpText);
        _result.setRead(_tmpIsRead);
        _result.setReadInServer(_tmpIsReadInServer);
        _result.setHasSent(_tmpHasSent);
        _result.setSendAt(_tmpSendAt);
        _result.setWebMessage(_tmpWebMessage);
        _result.setMediaInfo(_tmpMediaInfo);
        _result.setRearVideo(_tmpRearVideo);
        _result.setRearCover(_tmpRearCover);
        _result.setFrontVideo(_tmpFrontVideo);
        _result.setFrontCover(_tmpFrontCover);
        _result.setRollCallType(_tmpRollCallType);
        _result.setPeekWidth(_tmpPeekWidth);
        _result.setPeekHeight(_tmpPeekHeight);
        _result.setRearVideoMd5(_tmpRearVideoMd5);
        _result.setFrontVideoMd5(_tmpFrontVideoMd5);
        _result.setPeekDuration(_tmpPeekDuration);
        _result.setPeekModerationStatus(_tmpPeekModerationStatus);
        _result.setRollCallId(_tmpRollCallId);
        _result.setRollCallReplyUserId(_tmpRollCallReplyUserId);
        _result.setRollCallReplyUserNick(_tmpRollCallReplyUserNick);
        _result.setRollCallReplyUserHead(_tmpRollCallReplyUserHead);
        _result.setRollCallCaption(_tmpRollCallCaption);
        _result.setRollCallCreateAt(_tmpRollCallCreateAt);
        _result.setRollCallExpireAt(_tmpRollCallExpireAt);
        _result.setImageLocal(_tmpImageLocal);
        _result.setVideoLocal(_tmpVideoLocal);
        _result.setWidthLocal(_tmpWidthLocal);
        _result.setHeightLocal(_tmpHeightLocal);
        _result.setRearVideoLocal(_tmpRearVideoLocal);
        _result.setRearCoverLocal(_tmpRearCoverLocal);
        _result.setFrontVideoLocal(_tmpFrontVideoLocal);
        _result.setFrontCoverLocal(_tmpFrontCoverLocal);
        _result.setMediaDuration(_tmpMediaDuration);
        _result.setMediaFilePathCopy(_tmpMediaFilePathCopy);
        _result.setMediaRead(_tmpIsMediaRead);
        _result.setMediaDownloaded(_tmpIsMediaDownloaded);
        _result.setShowProfileImprovement(_tmpShowProfileImprovement);
        _result.setIceBreakerQuestion(_tmpIceBreakerQuestion);
        _result.setAtUsers(_tmpAtUsers);
        _result.setMembers(_tmpMembers);
        _result.setGroup(_tmpGroup);
        _result.setInviteRequestAction(_tmpInviteRequestAction);
        _result.setMediaItemPB(_tmpMediaItemPB);
        _result.setRoomActivityInfo(_tmpRoomActivityInfo);
        _result.setPopupPartyRoomId(_tmpPopupPartyRoomId);
        _result.setPopupPartyGroupId(_tmpPopupPartyGroupId);
        _result.setPopupPartyRoom(_tmpIsPopupPartyRoom);
        _result.setPopupPartyIsJoined(_tmpPopupPartyIsJoined);
        _result.setPopupPartyIsPosted(_tmpPopupPartyIsPosted);
        _result.setPopupPartyIsExpired(_tmpPopupPartyIsExpired);
        _result.setPartyStartTime(_tmpPartyStartTime);
        _result.setRoomEndTime(_tmpRoomEndTime);
        _result.setPartyTimeLimit(_tmpPartyTimeLimit);
        _result.setRoomSeatingOccupied(_tmpRoomSeatingOccupied);
        _result.setFeedId(_tmpFeedId);
        _result.setFeedCover(_tmpFeedCover);
        _result.setFeedVideo(_tmpFeedVideo);
        _result.setFeedCreateTime(_tmpFeedCreateTime);
        _result.setFeedSenderUserId(_tmpFeedSenderUserId);
        _result.setFeedSenderUserNick(_tmpFeedSenderUserNick);
        _result.setFeedSenderUserHead(_tmpFeedSenderUserHead);
        _result.setFeedSenderMovingUserHead(_tmpFeedSenderMovingUserHead);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Chat> queryBefore(final String id, final long time) {
    final String _sql = "SELECT * FROM chats WHERE sendAt < ? AND id <> ? ORDER BY sendAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMessageSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSubType");
      final int _cursorIndexOfMessageIdClient = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdClient");
      final int _cursorIndexOfMessageIdServer = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdServer");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsReadInServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadInServer");
      final int _cursorIndexOfHasSent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSent");
      final int _cursorIndexOfSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAt");
      final int _cursorIndexOfWebMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "webMessage");
      final int _cursorIndexOfMediaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaInfo");
      final int _cursorIndexOfRearVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideo");
      final int _cursorIndexOfRearCover = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCover");
      final int _cursorIndexOfFrontVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideo");
      final int _cursorIndexOfFrontCover = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCover");
      final int _cursorIndexOfRollCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallType");
      final int _cursorIndexOfPeekWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "peekWidth");
      final int _cursorIndexOfPeekHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "peekHeight");
      final int _cursorIndexOfRearVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoMd5");
      final int _cursorIndexOfFrontVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoMd5");
      final int _cursorIndexOfPeekDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "peekDuration");
      final int _cursorIndexOfPeekModerationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "peekModerationStatus");
      final int _cursorIndexOfRollCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallId");
      final int _cursorIndexOfRollCallReplyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserId");
      final int _cursorIndexOfRollCallReplyUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserNick");
      final int _cursorIndexOfRollCallReplyUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserHead");
      final int _cursorIndexOfRollCallCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCaption");
      final int _cursorIndexOfRollCallCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCreateAt");
      final int _cursorIndexOfRollCallExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallExpireAt");
      final int _cursorIndexOfImageLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLocal");
      final int _cursorIndexOfVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLocal");
      final int _cursorIndexOfWidthLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "widthLocal");
      final int _cursorIndexOfHeightLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "heightLocal");
      final int _cursorIndexOfRearVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoLocal");
      final int _cursorIndexOfRearCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCoverLocal");
      final int _cursorIndexOfFrontVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoLocal");
      final int _cursorIndexOfFrontCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCoverLocal");
      final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDuration");
      final int _cursorIndexOfMediaFilePathCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePathCopy");
      final int _cursorIndexOfIsMediaRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaRead");
      final int _cursorIndexOfIsMediaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaDownloaded");
      final int _cursorIndexOfShowProfileImprovement = CursorUtil.getColumnIndexOrThrow(_cursor, "showProfileImprovement");
      final int _cursorIndexOfIceBreakerQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "iceBreakerQuestion");
      final int _cursorIndexOfAtUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "atUsers");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "groupInfo");
      final int _cursorIndexOfInviteRequestAction = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteRequestAction");
      final int _cursorIndexOfMediaItemPB = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaItemPB");
      final int _cursorIndexOfRoomActivityInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "roomActivityInfo");
      final int _cursorIndexOfPopupPartyRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyRoomId");
      final int _cursorIndexOfPopupPartyGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyGroupId");
      final int _cursorIndexOfIsPopupPartyRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopupPartyRoom");
      final int _cursorIndexOfPopupPartyIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsJoined");
      final int _cursorIndexOfPopupPartyIsPosted = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsPosted");
      final int _cursorIndexOfPopupPartyIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsExpired");
      final int _cursorIndexOfPartyStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "partyStartTime");
      final int _cursorIndexOfRoomEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "roomEndTime");
      final int _cursorIndexOfPartyTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "partyTimeLimit");
      final int _cursorIndexOfRoomSeatingOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "roomSeatingOccupied");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfFeedCover = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCover");
      final int _cursorIndexOfFeedVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "feedVideo");
      final int _cursorIndexOfFeedCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCreateTime");
      final int _cursorIndexOfFeedSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserId");
      final int _cursorIndexOfFeedSenderUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserNick");
      final int _cursorIndexOfFeedSenderUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserHead");
      final int _cursorIndexOfFeedSenderMovingUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderMovingUserHead");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Chat _item;
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        final String _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageSubType;
        _tmpMessageSubType = _cursor.getInt(_cursorIndexOfMessageSubType);
        final String _tmpMessageIdClient;
        if (_cursor.isNull(_cursorIndexOfMessageIdClient)) {
          _tmpMessageIdClient = null;
        } else {
          _tmpMessageIdClient = _cursor.getString(_cursorIndexOfMessageIdClient);
        }
        final String _tmpMessageIdServer;
        if (_cursor.isNull(_cursorIndexOfMessageIdServer)) {
          _tmpMessageIdServer = null;
        } else {
          _tmpMessageIdServer = _cursor.getString(_cursorIndexOfMessageIdServer);
        }
        final String _tmpFromUserId;
        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
          _tmpFromUserId = null;
        } else {
          _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
        }
        final LobbyProto.UserPB _tmpFromUser;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFromUser);
        }
        _tmpFromUser = __protoConverter.toUserPB(_tmp);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        final boolean _tmpIsReadInServer;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsReadInServer);
        _tmpIsReadInServer = _tmp_2 != 0;
        final boolean _tmpHasSent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasSent);
        _tmpHasSent = _tmp_3 != 0;
        final long _tmpSendAt;
        _tmpSendAt = _cursor.getLong(_cursorIndexOfSendAt);
        final WebMessage _tmpWebMessage;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfWebMessage)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfWebMessage);
        }
        _tmpWebMessage = __protoConverter.toWebMessage(_tmp_4);
        final Media _tmpMediaInfo;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMediaInfo)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMediaInfo);
        }
        _tmpMediaInfo = __protoConverter.toMedia(_tmp_5);
        final String _tmpRearVideo;
        if (_cursor.isNull(_cursorIndexOfRearVideo)) {
          _tmpRearVideo = null;
        } else {
          _tmpRearVideo = _cursor.getString(_cursorIndexOfRearVideo);
        }
        final String _tmpRearCover;
        if (_cursor.isNull(_cursorIndexOfRearCover)) {
          _tmpRearCover = null;
        } else {
          _tmpRearCover = _cursor.getString(_cursorIndexOfRearCover);
        }
        final String _tmpFrontVideo;
        if (_cursor.isNull(_cursorIndexOfFrontVideo)) {
          _tmpFrontVideo = null;
        } else {
          _tmpFrontVideo = _cursor.getString(_cursorIndexOfFrontVideo);
        }
        final String _tmpFrontCover;
        if (_cursor.isNull(_cursorIndexOfFrontCover)) {
          _tmpFrontCover = null;
        } else {
          _tmpFrontCover = _cursor.getString(_cursorIndexOfFrontCover);
        }
        final int _tmpRollCallType;
        _tmpRollCallType = _cursor.getInt(_cursorIndexOfRollCallType);
        final int _tmpPeekWidth;
        _tmpPeekWidth = _cursor.getInt(_cursorIndexOfPeekWidth);
        final int _tmpPeekHeight;
        _tmpPeekHeight = _cursor.getInt(_cursorIndexOfPeekHeight);
        final String _tmpRearVideoMd5;
        if (_cursor.isNull(_cursorIndexOfRearVideoMd5)) {
          _tmpRearVideoMd5 = null;
        } else {
          _tmpRearVideoMd5 = _cursor.getString(_cursorIndexOfRearVideoMd5);
        }
        final String _tmpFrontVideoMd5;
        if (_cursor.isNull(_cursorIndexOfFrontVideoMd5)) {
          _tmpFrontVideoMd5 = null;
        } else {
          _tmpFrontVideoMd5 = _cursor.getString(_cursorIndexOfFrontVideoMd5);
        }
        final int _tmpPeekDuration;
        _tmpPeekDuration = _cursor.getInt(_cursorIndexOfPeekDuration);
        final int _tmpPeekModerationStatus;
        _tmpPeekModerationStatus = _cursor.getInt(_cursorIndexOfPeekModerationStatus);
        final String _tmpRollCallId;
        if (_cursor.isNull(_cursorIndexOfRollCallId)) {
          _tmpRollCallId = null;
        } else {
          _tmpRollCallId = _cursor.getString(_cursorIndexOfRollCallId);
        }
        final String _tmpRollCallReplyUserId;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserId)) {
          _tmpRollCallReplyUserId = null;
        } else {
          _tmpRollCallReplyUserId = _cursor.getString(_cursorIndexOfRollCallReplyUserId);
        }
        final String _tmpRollCallReplyUserNick;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserNick)) {
          _tmpRollCallReplyUserNick = null;
        } else {
          _tmpRollCallReplyUserNick = _cursor.getString(_cursorIndexOfRollCallReplyUserNick);
        }
        final String _tmpRollCallReplyUserHead;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserHead)) {
          _tmpRollCallReplyUserHead = null;
        } else {
          _tmpRollCallReplyUserHead = _cursor.getString(_cursorIndexOfRollCallReplyUserHead);
        }
        final String _tmpRollCallCaption;
        if (_cursor.isNull(_cursorIndexOfRollCallCaption)) {
          _tmpRollCallCaption = null;
        } else {
          _tmpRollCallCaption = _cursor.getString(_cursorIndexOfRollCallCaption);
        }
        final long _tmpRollCallCreateAt;
        _tmpRollCallCreateAt = _cursor.getLong(_cursorIndexOfRollCallCreateAt);
        final long _tmpRollCallExpireAt;
        _tmpRollCallExpireAt = _cursor.getLong(_cursorIndexOfRollCallExpireAt);
        final String _tmpImageLocal;
        if (_cursor.isNull(_cursorIndexOfImageLocal)) {
          _tmpImageLocal = null;
        } else {
          _tmpImageLocal = _cursor.getString(_cursorIndexOfImageLocal);
        }
        final String _tmpVideoLocal;
        if (_cursor.isNull(_cursorIndexOfVideoLocal)) {
          _tmpVideoLocal = null;
        } else {
          _tmpVideoLocal = _cursor.getString(_cursorIndexOfVideoLocal);
        }
        final int _tmpWidthLocal;
        _tmpWidthLocal = _cursor.getInt(_cursorIndexOfWidthLocal);
        final int _tmpHeightLocal;
        _tmpHeightLocal = _cursor.getInt(_cursorIndexOfHeightLocal);
        final String _tmpRearVideoLocal;
        if (_cursor.isNull(_cursorIndexOfRearVideoLocal)) {
          _tmpRearVideoLocal = null;
        } else {
          _tmpRearVideoLocal = _cursor.getString(_cursorIndexOfRearVideoLocal);
        }
        final String _tmpRearCoverLocal;
        if (_cursor.isNull(_cursorIndexOfRearCoverLocal)) {
          _tmpRearCoverLocal = null;
        } else {
          _tmpRearCoverLocal = _cursor.getString(_cursorIndexOfRearCoverLocal);
        }
        final String _tmpFrontVideoLocal;
        if (_cursor.isNull(_cursorIndexOfFrontVideoLocal)) {
          _tmpFrontVideoLocal = null;
        } else {
          _tmpFrontVideoLocal = _cursor.getString(_cursorIndexOfFrontVideoLocal);
        }
        final String _tmpFrontCoverLocal;
        if (_cursor.isNull(_cursorIndexOfFrontCoverLocal)) {
          _tmpFrontCoverLocal = null;
        } else {
          _tmpFrontCoverLocal = _cursor.getString(_cursorIndexOfFrontCoverLocal);
        }
        final int _tmpMediaDuration;
        _tmpMediaDuration = _cursor.getInt(_cursorIndexOfMediaDuration);
        final String _tmpMediaFilePathCopy;
        if (_cursor.isNull(_cursorIndexOfMediaFilePathCopy)) {
          _tmpMediaFilePathCopy = null;
        } else {
          _tmpMediaFilePathCopy = _cursor.getString(_cursorIndexOfMediaFilePathCopy);
        }
        final boolean _tmpIsMediaRead;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsMediaRead);
        _tmpIsMediaRead = _tmp_6 != 0;
        final boolean _tmpIsMediaDownloaded;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsMediaDownloaded);
        _tmpIsMediaDownloaded = _tmp_7 != 0;
        final boolean _tmpShowProfileImprovement;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowProfileImprovement);
        _tmpShowProfileImprovement = _tmp_8 != 0;
        final String _tmpIceBreakerQuestion;
        if (_cursor.isNull(_cursorIndexOfIceBreakerQuestion)) {
          _tmpIceBreakerQuestion = null;
        } else {
          _tmpIceBreakerQuestion = _cursor.getString(_cursorIndexOfIceBreakerQuestion);
        }
        final List<LobbyProto.UserPB> _tmpAtUsers;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfAtUsers)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfAtUsers);
        }
        _tmpAtUsers = __protoConverter.toUserList(_tmp_9);
        final List<LobbyProto.Membership> _tmpMembers;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfMembers);
        }
        _tmpMembers = __protoConverter.toMembershipList(_tmp_10);
        final LobbyProto.GroupPB _tmpGroup;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfGroup);
        }
        _tmpGroup = __protoConverter.toGroupPB(_tmp_11);
        final boolean _tmpInviteRequestAction;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfInviteRequestAction);
        _tmpInviteRequestAction = _tmp_12 != 0;
        final LobbyProto.MediaItemPB _tmpMediaItemPB;
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfMediaItemPB)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfMediaItemPB);
        }
        _tmpMediaItemPB = __protoConverter.toMediaItemPB(_tmp_13);
        final LobbyProto.RoomActivityPB _tmpRoomActivityInfo;
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfRoomActivityInfo)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfRoomActivityInfo);
        }
        _tmpRoomActivityInfo = __protoConverter.toRoomActivityPB(_tmp_14);
        final String _tmpPopupPartyRoomId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyRoomId)) {
          _tmpPopupPartyRoomId = null;
        } else {
          _tmpPopupPartyRoomId = _cursor.getString(_cursorIndexOfPopupPartyRoomId);
        }
        final String _tmpPopupPartyGroupId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyGroupId)) {
          _tmpPopupPartyGroupId = null;
        } else {
          _tmpPopupPartyGroupId = _cursor.getString(_cursorIndexOfPopupPartyGroupId);
        }
        final boolean _tmpIsPopupPartyRoom;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsPopupPartyRoom);
        _tmpIsPopupPartyRoom = _tmp_15 != 0;
        final boolean _tmpPopupPartyIsJoined;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfPopupPartyIsJoined);
        _tmpPopupPartyIsJoined = _tmp_16 != 0;
        final boolean _tmpPopupPartyIsPosted;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfPopupPartyIsPosted);
        _tmpPopupPartyIsPosted = _tmp_17 != 0;
        final boolean _tmpPopupPartyIsExpired;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfPopupPartyIsExpired);
        _tmpPopupPartyIsExpired = _tmp_18 != 0;
        final long _tmpPartyStartTime;
        _tmpPartyStartTime = _cursor.getLong(_cursorIndexOfPartyStartTime);
        final long _tmpRoomEndTime;
        _tmpRoomEndTime = _cursor.getLong(_cursorIndexOfRoomEndTime);
        final int _tmpPartyTimeLimit;
        _tmpPartyTimeLimit = _cursor.getInt(_cursorIndexOfPartyTimeLimit);
        final int _tmpRoomSeatingOccupied;
        _tmpRoomSeatingOccupied = _cursor.getInt(_cursorIndexOfRoomSeatingOccupied);
        final String _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfFeedId)) {
          _tmpFeedId = null;
        } else {
          _tmpFeedId = _cursor.getString(_cursorIndexOfFeedId);
        }
        final String _tmpFeedCover;
        if (_cursor.isNull(_cursorIndexOfFeedCover)) {
          _tmpFeedCover = null;
        } else {
          _tmpFeedCover = _cursor.getString(_cursorIndexOfFeedCover);
        }
        final String _tmpFeedVideo;
        if (_cursor.isNull(_cursorIndexOfFeedVideo)) {
          _tmpFeedVideo = null;
        } else {
          _tmpFeedVideo = _cursor.getString(_cursorIndexOfFeedVideo);
        }
        final long _tmpFeedCreateTime;
        _tmpFeedCreateTime = _cursor.getLong(_cursorIndexOfFeedCreateTime);
        final String _tmpFeedSenderUserId;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserId)) {
          _tmpFeedSenderUserId = null;
        } else {
          _tmpFeedSenderUserId = _cursor.getString(_cursorIndexOfFeedSenderUserId);
        }
        final String _tmpFeedSenderUserNick;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserNick)) {
          _tmpFeedSenderUserNick = null;
        } else {
          _tmpFeedSenderUserNick = _cursor.getString(_cursorIndexOfFeedSenderUserNick);
        }
        final String _tmpFeedSenderUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserHead)) {
          _tmpFeedSenderUserHead = null;
        } else {
          _tmpFeedSenderUserHead = _cursor.getString(_cursorIndexOfFeedSenderUserHead);
        }
        final String _tmpFeedSenderMovingUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderMovingUserHead)) {
          _tmpFeedSenderMovingUserHead = null;
        } else {
          _tmpFeedSenderMovingUserHead = _cursor.getString(_cursorIndexOfFeedSenderMovingUserHead);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item = new Chat();
        _item.setChatId(_tmpChatId);
        _item.setRoomId(_tmpRoomId);
        _item.setChatType(_tmpChatType);
        _item.setMessageType(_tmpMessageType);
        _item.setMessageSubType(_tmpMessageSubType);
        _item.setMessageIdClient(_tmpMessageIdClient);
        _item.setMessageIdServer(_tmpMessageIdServer);
        _item.setFromUserId(_tmpFromUserId);
        _item.setFromUser(_tmpFromUser);
        _item.setText(_tmpText);
        _item.setRead(_tmpIsRead);
        _item.setReadInServer(_tmpIsReadInServer);
        _item.setHasSent(_tmpHasSent);
        _item.setSendAt(_tmpSendAt);
        _item.setWebMessage(_tmpWebMessage);
        _item.setMediaInfo(_tmpMediaInfo);
        _item.setRearVideo(_tmpRearVideo);
        _item.setRearCover(_tmpRearCover);
        _item.setFrontVideo(_tmpFrontVideo);
        _item.setFrontCover(_tmpFrontCover);
        _item.setRollCallType(_tmpRollCallType);
        _item.setPeekWidth(_tmpPeekWidth);
        _item.setPeekHeight(_tmpPeekHeight);
        _item.setRearVideoMd5(_tmpRearVideoMd5);
        _item.setFrontVideoMd5(_tmpFrontVideoMd5);
        _item.setPeekDuration(_tmpPeekDuration);
        _item.setPeekModerationStatus(_tmpPeekModerationStatus);
        _item.setRollCallId(_tmpRollCallId);
        _item.setRollCallReplyUserId(_tmpRollCallReplyUserId);
        _item.setRollCallReplyUserNick(_tmpRollCallReplyUserNick);
        _item.setRollCallReplyUserHead(_tmpRollCallReplyUserHead);
        _item.setRollCallCaption(_tmpRollCallCaption);
        _item.setRollCallCreateAt(_tmpRollCallCreateAt);
        _item.setRollCallExpireAt(_tmpRollCallExpireAt);
        _item.setImageLocal(_tmpImageLocal);
        _item.setVideoLocal(_tmpVideoLocal);
        _item.setWidthLocal(_tmpWidthLocal);
        _item.setHeightLocal(_tmpHeightLocal);
        _item.setRearVideoLocal(_tmpRearVideoLocal);
        _item.setRearCoverLocal(_tmpRearCoverLocal);
        _item.setFrontVideoLocal(_tmpFrontVideoLocal);
        _item.setFrontCoverLocal(_tmpFrontCoverLocal);
        _item.setMediaDuration(_tmpMediaDuration);
        _item.setMediaFilePathCopy(_tmpMediaFilePathCopy);
        _item.setMediaRead(_tmpIsMediaRead);
        _item.setMediaDownloaded(_tmpIsMediaDownloaded);
        _item.setShowProfileImprovement(_tmpShowProfileImprovement);
        _item.setIceBreakerQuestion(_tmpIceBreakerQuestion);
        _item.setAtUsers(_tmpAtUsers);
        _item.setMembers(_tmpMembers);
        _item.setGroup(_tmpGroup);
        _item.setInviteRequestAction(_tmpInviteRequestAction);
        _item.setMediaItemPB(_tmpMediaItemPB);
        _item.setRoomActivityInfo(_tmpRoomActivityInfo);
        _item.setPopupPartyRoomId(_tmpPopupPartyRoomId);
        _item.setPopupPartyGroupId(_tmpPopupPartyGroupId);
        _item.setPopupPartyRoom(_tmpIsPopupPartyRoom);
        _item.setPopupPartyIsJoined(_tmpPopupPartyIsJoined);
        _item.setPopupPartyIsPosted(_tmpPopupPartyIsPosted);
        _item.setPopupPartyIsExpired(_tmpPopupPartyIsExpired);
        _item.setPartyStartTime(_tmpPartyStartTime);
        _item.setRoomEndTime(_tmpRoomEndTime);
        _item.setPartyTimeLimit(_tmpPartyTimeLimit);
        _item.setRoomSeatingOccupied(_tmpRoomSeatingOccupied);
        _item.setFeedId(_tmpFeedId);
        _item.setFeedCover(_tmpFeedCover);
        _item.setFeedVideo(_tmpFeedVideo);
        _item.setFeedCreateTime(_tmpFeedCreateTime);
        _item.setFeedSenderUserId(_tmpFeedSenderUserId);
        _item.setFeedSenderUserNick(_tmpFeedSenderUserNick);
        _item.setFeedSenderUserHead(_tmpFeedSenderUserHead);
        _item.setFeedSenderMovingUserHead(_tmpFeedSenderMovingUserHead);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Chat> queryPage(final String id, final int page) {
    final String _sql = "SELECT * FROM chats WHERE id <> ? ORDER BY sendAt DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMessageSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSubType");
      final int _cursorIndexOfMessageIdClient = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdClient");
      final int _cursorIndexOfMessageIdServer = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdServer");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsReadInServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadInServer");
      final int _cursorIndexOfHasSent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSent");
      final int _cursorIndexOfSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAt");
      final int _cursorIndexOfWebMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "webMessage");
      final int _cursorIndexOfMediaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaInfo");
      final int _cursorIndexOfRearVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideo");
      final int _cursorIndexOfRearCover = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCover");
      final int _cursorIndexOfFrontVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideo");
      final int _cursorIndexOfFrontCover = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCover");
      final int _cursorIndexOfRollCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallType");
      final int _cursorIndexOfPeekWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "peekWidth");
      final int _cursorIndexOfPeekHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "peekHeight");
      final int _cursorIndexOfRearVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoMd5");
      final int _cursorIndexOfFrontVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoMd5");
      final int _cursorIndexOfPeekDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "peekDuration");
      final int _cursorIndexOfPeekModerationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "peekModerationStatus");
      final int _cursorIndexOfRollCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallId");
      final int _cursorIndexOfRollCallReplyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserId");
      final int _cursorIndexOfRollCallReplyUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserNick");
      final int _cursorIndexOfRollCallReplyUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserHead");
      final int _cursorIndexOfRollCallCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCaption");
      final int _cursorIndexOfRollCallCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCreateAt");
      final int _cursorIndexOfRollCallExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallExpireAt");
      final int _cursorIndexOfImageLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLocal");
      final int _cursorIndexOfVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLocal");
      final int _cursorIndexOfWidthLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "widthLocal");
      final int _cursorIndexOfHeightLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "heightLocal");
      final int _cursorIndexOfRearVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoLocal");
      final int _cursorIndexOfRearCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCoverLocal");
      final int _cursorIndexOfFrontVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoLocal");
      final int _cursorIndexOfFrontCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCoverLocal");
      final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDuration");
      final int _cursorIndexOfMediaFilePathCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePathCopy");
      final int _cursorIndexOfIsMediaRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaRead");
      final int _cursorIndexOfIsMediaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaDownloaded");
      final int _cursorIndexOfShowProfileImprovement = CursorUtil.getColumnIndexOrThrow(_cursor, "showProfileImprovement");
      final int _cursorIndexOfIceBreakerQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "iceBreakerQuestion");
      final int _cursorIndexOfAtUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "atUsers");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "groupInfo");
      final int _cursorIndexOfInviteRequestAction = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteRequestAction");
      final int _cursorIndexOfMediaItemPB = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaItemPB");
      final int _cursorIndexOfRoomActivityInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "roomActivityInfo");
      final int _cursorIndexOfPopupPartyRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyRoomId");
      final int _cursorIndexOfPopupPartyGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyGroupId");
      final int _cursorIndexOfIsPopupPartyRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopupPartyRoom");
      final int _cursorIndexOfPopupPartyIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsJoined");
      final int _cursorIndexOfPopupPartyIsPosted = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsPosted");
      final int _cursorIndexOfPopupPartyIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsExpired");
      final int _cursorIndexOfPartyStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "partyStartTime");
      final int _cursorIndexOfRoomEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "roomEndTime");
      final int _cursorIndexOfPartyTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "partyTimeLimit");
      final int _cursorIndexOfRoomSeatingOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "roomSeatingOccupied");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfFeedCover = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCover");
      final int _cursorIndexOfFeedVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "feedVideo");
      final int _cursorIndexOfFeedCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCreateTime");
      final int _cursorIndexOfFeedSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserId");
      final int _cursorIndexOfFeedSenderUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserNick");
      final int _cursorIndexOfFeedSenderUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserHead");
      final int _cursorIndexOfFeedSenderMovingUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderMovingUserHead");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Chat _item;
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        final String _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageSubType;
        _tmpMessageSubType = _cursor.getInt(_cursorIndexOfMessageSubType);
        final String _tmpMessageIdClient;
        if (_cursor.isNull(_cursorIndexOfMessageIdClient)) {
          _tmpMessageIdClient = null;
        } else {
          _tmpMessageIdClient = _cursor.getString(_cursorIndexOfMessageIdClient);
        }
        final String _tmpMessageIdServer;
        if (_cursor.isNull(_cursorIndexOfMessageIdServer)) {
          _tmpMessageIdServer = null;
        } else {
          _tmpMessageIdServer = _cursor.getString(_cursorIndexOfMessageIdServer);
        }
        final String _tmpFromUserId;
        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
          _tmpFromUserId = null;
        } else {
          _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
        }
        final LobbyProto.UserPB _tmpFromUser;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFromUser);
        }
        _tmpFromUser = __protoConverter.toUserPB(_tmp);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        final boolean _tmpIsReadInServer;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsReadInServer);
        _tmpIsReadInServer = _tmp_2 != 0;
        final boolean _tmpHasSent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasSent);
        _tmpHasSent = _tmp_3 != 0;
        final long _tmpSendAt;
        _tmpSendAt = _cursor.getLong(_cursorIndexOfSendAt);
        final WebMessage _tmpWebMessage;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfWebMessage)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfWebMessage);
        }
        _tmpWebMessage = __protoConverter.toWebMessage(_tmp_4);
        final Media _tmpMediaInfo;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMediaInfo)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMediaInfo);
        }
        _tmpMediaInfo = __protoConverter.toMedia(_tmp_5);
        final String _tmpRearVideo;
        if (_cursor.isNull(_cursorIndexOfRearVideo)) {
          _tmpRearVideo = null;
        } else {
          _tmpRearVideo = _cursor.getString(_cursorIndexOfRearVideo);
        }
        final String _tmpRearCover;
        if (_cursor.isNull(_cursorIndexOfRearCover)) {
          _tmpRearCover = null;
        } else {
          _tmpRearCover = _cursor.getString(_cursorIndexOfRearCover);
        }
        final String _tmpFrontVideo;
        if (_cursor.isNull(_cursorIndexOfFrontVideo)) {
          _tmpFrontVideo = null;
        } else {
          _tmpFrontVideo = _cursor.getString(_cursorIndexOfFrontVideo);
        }
        final String _tmpFrontCover;
        if (_cursor.isNull(_cursorIndexOfFrontCover)) {
          _tmpFrontCover = null;
        } else {
          _tmpFrontCover = _cursor.getString(_cursorIndexOfFrontCover);
        }
        final int _tmpRollCallType;
        _tmpRollCallType = _cursor.getInt(_cursorIndexOfRollCallType);
        final int _tmpPeekWidth;
        _tmpPeekWidth = _cursor.getInt(_cursorIndexOfPeekWidth);
        final int _tmpPeekHeight;
        _tmpPeekHeight = _cursor.getInt(_cursorIndexOfPeekHeight);
        final String _tmpRearVideoMd5;
        if (_cursor.isNull(_cursorIndexOfRearVideoMd5)) {
          _tmpRearVideoMd5 = null;
        } else {
          _tmpRearVideoMd5 = _cursor.getString(_cursorIndexOfRearVideoMd5);
        }
        final String _tmpFrontVideoMd5;
        if (_cursor.isNull(_cursorIndexOfFrontVideoMd5)) {
          _tmpFrontVideoMd5 = null;
        } else {
          _tmpFrontVideoMd5 = _cursor.getString(_cursorIndexOfFrontVideoMd5);
        }
        final int _tmpPeekDuration;
        _tmpPeekDuration = _cursor.getInt(_cursorIndexOfPeekDuration);
        final int _tmpPeekModerationStatus;
        _tmpPeekModerationStatus = _cursor.getInt(_cursorIndexOfPeekModerationStatus);
        final String _tmpRollCallId;
        if (_cursor.isNull(_cursorIndexOfRollCallId)) {
          _tmpRollCallId = null;
        } else {
          _tmpRollCallId = _cursor.getString(_cursorIndexOfRollCallId);
        }
        final String _tmpRollCallReplyUserId;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserId)) {
          _tmpRollCallReplyUserId = null;
        } else {
          _tmpRollCallReplyUserId = _cursor.getString(_cursorIndexOfRollCallReplyUserId);
        }
        final String _tmpRollCallReplyUserNick;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserNick)) {
          _tmpRollCallReplyUserNick = null;
        } else {
          _tmpRollCallReplyUserNick = _cursor.getString(_cursorIndexOfRollCallReplyUserNick);
        }
        final String _tmpRollCallReplyUserHead;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserHead)) {
          _tmpRollCallReplyUserHead = null;
        } else {
          _tmpRollCallReplyUserHead = _cursor.getString(_cursorIndexOfRollCallReplyUserHead);
        }
        final String _tmpRollCallCaption;
        if (_cursor.isNull(_cursorIndexOfRollCallCaption)) {
          _tmpRollCallCaption = null;
        } else {
          _tmpRollCallCaption = _cursor.getString(_cursorIndexOfRollCallCaption);
        }
        final long _tmpRollCallCreateAt;
        _tmpRollCallCreateAt = _cursor.getLong(_cursorIndexOfRollCallCreateAt);
        final long _tmpRollCallExpireAt;
        _tmpRollCallExpireAt = _cursor.getLong(_cursorIndexOfRollCallExpireAt);
        final String _tmpImageLocal;
        if (_cursor.isNull(_cursorIndexOfImageLocal)) {
          _tmpImageLocal = null;
        } else {
          _tmpImageLocal = _cursor.getString(_cursorIndexOfImageLocal);
        }
        final String _tmpVideoLocal;
        if (_cursor.isNull(_cursorIndexOfVideoLocal)) {
          _tmpVideoLocal = null;
        } else {
          _tmpVideoLocal = _cursor.getString(_cursorIndexOfVideoLocal);
        }
        final int _tmpWidthLocal;
        _tmpWidthLocal = _cursor.getInt(_cursorIndexOfWidthLocal);
        final int _tmpHeightLocal;
        _tmpHeightLocal = _cursor.getInt(_cursorIndexOfHeightLocal);
        final String _tmpRearVideoLocal;
        if (_cursor.isNull(_cursorIndexOfRearVideoLocal)) {
          _tmpRearVideoLocal = null;
        } else {
          _tmpRearVideoLocal = _cursor.getString(_cursorIndexOfRearVideoLocal);
        }
        final String _tmpRearCoverLocal;
        if (_cursor.isNull(_cursorIndexOfRearCoverLocal)) {
          _tmpRearCoverLocal = null;
        } else {
          _tmpRearCoverLocal = _cursor.getString(_cursorIndexOfRearCoverLocal);
        }
        final String _tmpFrontVideoLocal;
        if (_cursor.isNull(_cursorIndexOfFrontVideoLocal)) {
          _tmpFrontVideoLocal = null;
        } else {
          _tmpFrontVideoLocal = _cursor.getString(_cursorIndexOfFrontVideoLocal);
        }
        final String _tmpFrontCoverLocal;
        if (_cursor.isNull(_cursorIndexOfFrontCoverLocal)) {
          _tmpFrontCoverLocal = null;
        } else {
          _tmpFrontCoverLocal = _cursor.getString(_cursorIndexOfFrontCoverLocal);
        }
        final int _tmpMediaDuration;
        _tmpMediaDuration = _cursor.getInt(_cursorIndexOfMediaDuration);
        final String _tmpMediaFilePathCopy;
        if (_cursor.isNull(_cursorIndexOfMediaFilePathCopy)) {
          _tmpMediaFilePathCopy = null;
        } else {
          _tmpMediaFilePathCopy = _cursor.getString(_cursorIndexOfMediaFilePathCopy);
        }
        final boolean _tmpIsMediaRead;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsMediaRead);
        _tmpIsMediaRead = _tmp_6 != 0;
        final boolean _tmpIsMediaDownloaded;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsMediaDownloaded);
        _tmpIsMediaDownloaded = _tmp_7 != 0;
        final boolean _tmpShowProfileImprovement;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowProfileImprovement);
        _tmpShowProfileImprovement = _tmp_8 != 0;
        final String _tmpIceBreakerQuestion;
        if (_cursor.isNull(_cursorIndexOfIceBreakerQuestion)) {
          _tmpIceBreakerQuestion = null;
        } else {
          _tmpIceBreakerQuestion = _cursor.getString(_cursorIndexOfIceBreakerQuestion);
        }
        final List<LobbyProto.UserPB> _tmpAtUsers;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfAtUsers)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfAtUsers);
        }
        _tmpAtUsers = __protoConverter.toUserList(_tmp_9);
        final List<LobbyProto.Membership> _tmpMembers;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfMembers);
        }
        _tmpMembers = __protoConverter.toMembershipList(_tmp_10);
        final LobbyProto.GroupPB _tmpGroup;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfGroup);
        }
        _tmpGroup = __protoConverter.toGroupPB(_tmp_11);
        final boolean _tmpInviteRequestAction;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfInviteRequestAction);
        _tmpInviteRequestAction = _tmp_12 != 0;
        final LobbyProto.MediaItemPB _tmpMediaItemPB;
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfMediaItemPB)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfMediaItemPB);
        }
        _tmpMediaItemPB = __protoConverter.toMediaItemPB(_tmp_13);
        final LobbyProto.RoomActivityPB _tmpRoomActivityInfo;
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfRoomActivityInfo)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfRoomActivityInfo);
        }
        _tmpRoomActivityInfo = __protoConverter.toRoomActivityPB(_tmp_14);
        final String _tmpPopupPartyRoomId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyRoomId)) {
          _tmpPopupPartyRoomId = null;
        } else {
          _tmpPopupPartyRoomId = _cursor.getString(_cursorIndexOfPopupPartyRoomId);
        }
        final String _tmpPopupPartyGroupId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyGroupId)) {
          _tmpPopupPartyGroupId = null;
        } else {
          _tmpPopupPartyGroupId = _cursor.getString(_cursorIndexOfPopupPartyGroupId);
        }
        final boolean _tmpIsPopupPartyRoom;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsPopupPartyRoom);
        _tmpIsPopupPartyRoom = _tmp_15 != 0;
        final boolean _tmpPopupPartyIsJoined;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfPopupPartyIsJoined);
        _tmpPopupPartyIsJoined = _tmp_16 != 0;
        final boolean _tmpPopupPartyIsPosted;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfPopupPartyIsPosted);
        _tmpPopupPartyIsPosted = _tmp_17 != 0;
        final boolean _tmpPopupPartyIsExpired;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfPopupPartyIsExpired);
        _tmpPopupPartyIsExpired = _tmp_18 != 0;
        final long _tmpPartyStartTime;
        _tmpPartyStartTime = _cursor.getLong(_cursorIndexOfPartyStartTime);
        final long _tmpRoomEndTime;
        _tmpRoomEndTime = _cursor.getLong(_cursorIndexOfRoomEndTime);
        final int _tmpPartyTimeLimit;
        _tmpPartyTimeLimit = _cursor.getInt(_cursorIndexOfPartyTimeLimit);
        final int _tmpRoomSeatingOccupied;
        _tmpRoomSeatingOccupied = _cursor.getInt(_cursorIndexOfRoomSeatingOccupied);
        final String _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfFeedId)) {
          _tmpFeedId = null;
        } else {
          _tmpFeedId = _cursor.getString(_cursorIndexOfFeedId);
        }
        final String _tmpFeedCover;
        if (_cursor.isNull(_cursorIndexOfFeedCover)) {
          _tmpFeedCover = null;
        } else {
          _tmpFeedCover = _cursor.getString(_cursorIndexOfFeedCover);
        }
        final String _tmpFeedVideo;
        if (_cursor.isNull(_cursorIndexOfFeedVideo)) {
          _tmpFeedVideo = null;
        } else {
          _tmpFeedVideo = _cursor.getString(_cursorIndexOfFeedVideo);
        }
        final long _tmpFeedCreateTime;
        _tmpFeedCreateTime = _cursor.getLong(_cursorIndexOfFeedCreateTime);
        final String _tmpFeedSenderUserId;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserId)) {
          _tmpFeedSenderUserId = null;
        } else {
          _tmpFeedSenderUserId = _cursor.getString(_cursorIndexOfFeedSenderUserId);
        }
        final String _tmpFeedSenderUserNick;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserNick)) {
          _tmpFeedSenderUserNick = null;
        } else {
          _tmpFeedSenderUserNick = _cursor.getString(_cursorIndexOfFeedSenderUserNick);
        }
        final String _tmpFeedSenderUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserHead)) {
          _tmpFeedSenderUserHead = null;
        } else {
          _tmpFeedSenderUserHead = _cursor.getString(_cursorIndexOfFeedSenderUserHead);
        }
        final String _tmpFeedSenderMovingUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderMovingUserHead)) {
          _tmpFeedSenderMovingUserHead = null;
        } else {
          _tmpFeedSenderMovingUserHead = _cursor.getString(_cursorIndexOfFeedSenderMovingUserHead);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item = new Chat();
        _item.setChatId(_tmpChatId);
        _item.setRoomId(_tmpRoomId);
        _item.setChatType(_tmpChatType);
        _item.setMessageType(_tmpMessageType);
        _item.setMessageSubType(_tmpMessageSubType);
        _item.setMessageIdClient(_tmpMessageIdClient);
        _item.setMessageIdServer(_tmpMessageIdServer);
        _item.setFromUserId(_tmpFromUserId);
        _item.setFromUser(_tmpFromUser);
        _item.setText(_tmpText);
        _item.setRead(_tmpIsRead);
        _item.setReadInServer(_tmpIsReadInServer);
        _item.setHasSent(_tmpHasSent);
        _item.setSendAt(_tmpSendAt);
        _item.setWebMessage(_tmpWebMessage);
        _item.setMediaInfo(_tmpMediaInfo);
        _item.setRearVideo(_tmpRearVideo);
        _item.setRearCover(_tmpRearCover);
        _item.setFrontVideo(_tmpFrontVideo);
        _item.setFrontCover(_tmpFrontCover);
        _item.setRollCallType(_tmpRollCallType);
        _item.setPeekWidth(_tmpPeekWidth);
        _item.setPeekHeight(_tmpPeekHeight);
        _item.setRearVideoMd5(_tmpRearVideoMd5);
        _item.setFrontVideoMd5(_tmpFrontVideoMd5);
        _item.setPeekDuration(_tmpPeekDuration);
        _item.setPeekModerationStatus(_tmpPeekModerationStatus);
        _item.setRollCallId(_tmpRollCallId);
        _item.setRollCallReplyUserId(_tmpRollCallReplyUserId);
        _item.setRollCallReplyUserNick(_tmpRollCallReplyUserNick);
        _item.setRollCallReplyUserHead(_tmpRollCallReplyUserHead);
        _item.setRollCallCaption(_tmpRollCallCaption);
        _item.setRollCallCreateAt(_tmpRollCallCreateAt);
        _item.setRollCallExpireAt(_tmpRollCallExpireAt);
        _item.setImageLocal(_tmpImageLocal);
        _item.setVideoLocal(_tmpVideoLocal);
        _item.setWidthLocal(_tmpWidthLocal);
        _item.setHeightLocal(_tmpHeightLocal);
        _item.setRearVideoLocal(_tmpRearVideoLocal);
        _item.setRearCoverLocal(_tmpRearCoverLocal);
        _item.setFrontVideoLocal(_tmpFrontVideoLocal);
        _item.setFrontCoverLocal(_tmpFrontCoverLocal);
        _item.setMediaDuration(_tmpMediaDuration);
        _item.setMediaFilePathCopy(_tmpMediaFilePathCopy);
        _item.setMediaRead(_tmpIsMediaRead);
        _item.setMediaDownloaded(_tmpIsMediaDownloaded);
        _item.setShowProfileImprovement(_tmpShowProfileImprovement);
        _item.setIceBreakerQuestion(_tmpIceBreakerQuestion);
        _item.setAtUsers(_tmpAtUsers);
        _item.setMembers(_tmpMembers);
        _item.setGroup(_tmpGroup);
        _item.setInviteRequestAction(_tmpInviteRequestAction);
        _item.setMediaItemPB(_tmpMediaItemPB);
        _item.setRoomActivityInfo(_tmpRoomActivityInfo);
        _item.setPopupPartyRoomId(_tmpPopupPartyRoomId);
        _item.setPopupPartyGroupId(_tmpPopupPartyGroupId);
        _item.setPopupPartyRoom(_tmpIsPopupPartyRoom);
        _item.setPopupPartyIsJoined(_tmpPopupPartyIsJoined);
        _item.setPopupPartyIsPosted(_tmpPopupPartyIsPosted);
        _item.setPopupPartyIsExpired(_tmpPopupPartyIsExpired);
        _item.setPartyStartTime(_tmpPartyStartTime);
        _item.setRoomEndTime(_tmpRoomEndTime);
        _item.setPartyTimeLimit(_tmpPartyTimeLimit);
        _item.setRoomSeatingOccupied(_tmpRoomSeatingOccupied);
        _item.setFeedId(_tmpFeedId);
        _item.setFeedCover(_tmpFeedCover);
        _item.setFeedVideo(_tmpFeedVideo);
        _item.setFeedCreateTime(_tmpFeedCreateTime);
        _item.setFeedSenderUserId(_tmpFeedSenderUserId);
        _item.setFeedSenderUserNick(_tmpFeedSenderUserNick);
        _item.setFeedSenderUserHead(_tmpFeedSenderUserHead);
        _item.setFeedSenderMovingUserHead(_tmpFeedSenderMovingUserHead);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Callers pass a client message id: the stored copy of that message, or null.
   */
  @Override
  public Chat findPrivate(final String userId) {
    final String _sql = "SELECT * FROM chats WHERE messageIdClient = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMessageSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSubType");
      final int _cursorIndexOfMessageIdClient = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdClient");
      final int _cursorIndexOfMessageIdServer = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdServer");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsReadInServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadInServer");
      final int _cursorIndexOfHasSent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSent");
      final int _cursorIndexOfSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAt");
      final int _cursorIndexOfWebMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "webMessage");
      final int _cursorIndexOfMediaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaInfo");
      final int _cursorIndexOfRearVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideo");
      final int _cursorIndexOfRearCover = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCover");
      final int _cursorIndexOfFrontVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideo");
      final int _cursorIndexOfFrontCover = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCover");
      final int _cursorIndexOfRollCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallType");
      final int _cursorIndexOfPeekWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "peekWidth");
      final int _cursorIndexOfPeekHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "peekHeight");
      final int _cursorIndexOfRearVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoMd5");
      final int _cursorIndexOfFrontVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoMd5");
      final int _cursorIndexOfPeekDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "peekDuration");
      final int _cursorIndexOfPeekModerationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "peekModerationStatus");
      final int _cursorIndexOfRollCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallId");
      final int _cursorIndexOfRollCallReplyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserId");
      final int _cursorIndexOfRollCallReplyUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserNick");
      final int _cursorIndexOfRollCallReplyUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserHead");
      final int _cursorIndexOfRollCallCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCaption");
      final int _cursorIndexOfRollCallCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCreateAt");
      final int _cursorIndexOfRollCallExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallExpireAt");
      final int _cursorIndexOfImageLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLocal");
      final int _cursorIndexOfVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLocal");
      final int _cursorIndexOfWidthLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "widthLocal");
      final int _cursorIndexOfHeightLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "heightLocal");
      final int _cursorIndexOfRearVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoLocal");
      final int _cursorIndexOfRearCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCoverLocal");
      final int _cursorIndexOfFrontVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoLocal");
      final int _cursorIndexOfFrontCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCoverLocal");
      final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDuration");
      final int _cursorIndexOfMediaFilePathCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePathCopy");
      final int _cursorIndexOfIsMediaRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaRead");
      final int _cursorIndexOfIsMediaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaDownloaded");
      final int _cursorIndexOfShowProfileImprovement = CursorUtil.getColumnIndexOrThrow(_cursor, "showProfileImprovement");
      final int _cursorIndexOfIceBreakerQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "iceBreakerQuestion");
      final int _cursorIndexOfAtUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "atUsers");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "groupInfo");
      final int _cursorIndexOfInviteRequestAction = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteRequestAction");
      final int _cursorIndexOfMediaItemPB = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaItemPB");
      final int _cursorIndexOfRoomActivityInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "roomActivityInfo");
      final int _cursorIndexOfPopupPartyRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyRoomId");
      final int _cursorIndexOfPopupPartyGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyGroupId");
      final int _cursorIndexOfIsPopupPartyRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopupPartyRoom");
      final int _cursorIndexOfPopupPartyIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsJoined");
      final int _cursorIndexOfPopupPartyIsPosted = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsPosted");
      final int _cursorIndexOfPopupPartyIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsExpired");
      final int _cursorIndexOfPartyStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "partyStartTime");
      final int _cursorIndexOfRoomEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "roomEndTime");
      final int _cursorIndexOfPartyTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "partyTimeLimit");
      final int _cursorIndexOfRoomSeatingOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "roomSeatingOccupied");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfFeedCover = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCover");
      final int _cursorIndexOfFeedVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "feedVideo");
      final int _cursorIndexOfFeedCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCreateTime");
      final int _cursorIndexOfFeedSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserId");
      final int _cursorIndexOfFeedSenderUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserNick");
      final int _cursorIndexOfFeedSenderUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserHead");
      final int _cursorIndexOfFeedSenderMovingUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderMovingUserHead");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final Chat _result;
      if(_cursor.moveToFirst()) {
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        final String _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageSubType;
        _tmpMessageSubType = _cursor.getInt(_cursorIndexOfMessageSubType);
        final String _tmpMessageIdClient;
        if (_cursor.isNull(_cursorIndexOfMessageIdClient)) {
          _tmpMessageIdClient = null;
        } else {
          _tmpMessageIdClient = _cursor.getString(_cursorIndexOfMessageIdClient);
        }
        final String _tmpMessageIdServer;
        if (_cursor.isNull(_cursorIndexOfMessageIdServer)) {
          _tmpMessageIdServer = null;
        } else {
          _tmpMessageIdServer = _cursor.getString(_cursorIndexOfMessageIdServer);
        }
        final String _tmpFromUserId;
        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
          _tmpFromUserId = null;
        } else {
          _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
        }
        final LobbyProto.UserPB _tmpFromUser;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFromUser);
        }
        _tmpFromUser = __protoConverter.toUserPB(_tmp);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        final boolean _tmpIsReadInServer;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsReadInServer);
        _tmpIsReadInServer = _tmp_2 != 0;
        final boolean _tmpHasSent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasSent);
        _tmpHasSent = _tmp_3 != 0;
        final long _tmpSendAt;
        _tmpSendAt = _cursor.getLong(_cursorIndexOfSendAt);
        final WebMessage _tmpWebMessage;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfWebMessage)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfWebMessage);
        }
        _tmpWebMessage = __protoConverter.toWebMessage(_tmp_4);
        final Media _tmpMediaInfo;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMediaInfo)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMediaInfo);
        }
        _tmpMediaInfo = __protoConverter.toMedia(_tmp_5);
        final String _tmpRearVideo;
        if (_cursor.isNull(_cursorIndexOfRearVideo)) {
          _tmpRearVideo = null;
        } else {
          _tmpRearVideo = _cursor.getString(_cursorIndexOfRearVideo);
        }
        final String _tmpRearCover;
        if (_cursor.isNull(_cursorIndexOfRearCover)) {
          _tmpRearCover = null;
        } else {
          _tmpRearCover = _cursor.getString(_cursorIndexOfRearCover);
        }
        final String _tmpFrontVideo;
        if (_cursor.isNull(_cursorIndexOfFrontVideo)) {
          _tmpFrontVideo = null;
        } else {
          _tmpFrontVideo = _cursor.getString(_cursorIndexOfFrontVideo);
        }
        final String _tmpFrontCover;
        if (_cursor.isNull(_cursorIndexOfFrontCover)) {
          _tmpFrontCover = null;
        } else {
          _tmpFrontCover = _cursor.getString(_cursorIndexOfFrontCover);
        }
        final int _tmpRollCallType;
        _tmpRollCallType = _cursor.getInt(_cursorIndexOfRollCallType);
        final int _tmpPeekWidth;
        _tmpPeekWidth = _cursor.getInt(_cursorIndexOfPeekWidth);
        final int _tmpPeekHeight;
        _tmpPeekHeight = _cursor.getInt(_cursorIndexOfPeekHeight);
        final String _tmpRearVideoMd5;
        if (_cursor.isNull(_cursorIndexOfRearVideoMd5)) {
          _tmpRearVideoMd5 = null;
        } else {
          _tmpRearVideoMd5 = _cursor.getString(_cursorIndexOfRearVideoMd5);
        }
        final String _tmpFrontVideoMd5;
        if (_cursor.isNull(_cursorIndexOfFrontVideoMd5)) {
          _tmpFrontVideoMd5 = null;
        } else {
          _tmpFrontVideoMd5 = _cursor.getString(_cursorIndexOfFrontVideoMd5);
        }
        final int _tmpPeekDuration;
        _tmpPeekDuration = _cursor.getInt(_cursorIndexOfPeekDuration);
        final int _tmpPeekModerationStatus;
        _tmpPeekModerationStatus = _cursor.getInt(_cursorIndexOfPeekModerationStatus);
        final String _tmpRollCallId;
        if (_cursor.isNull(_cursorIndexOfRollCallId)) {
          _tmpRollCallId = null;
        } else {
          _tmpRollCallId = _cursor.getString(_cursorIndexOfRollCallId);
        }
        final String _tmpRollCallReplyUserId;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserId)) {
          _tmpRollCallReplyUserId = null;
        } else {
          _tmpRollCallReplyUserId = _cursor.getString(_cursorIndexOfRollCallReplyUserId);
        }
        final String _tmpRollCallReplyUserNick;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserNick)) {
          _tmpRollCallReplyUserNick = null;
        } else {
          _tmpRollCallReplyUserNick = _cursor.getString(_cursorIndexOfRollCallReplyUserNick);
        }
        final String _tmpRollCallReplyUserHead;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserHead)) {
          _tmpRollCallReplyUserHead = null;
        } else {
          _tmpRollCallReplyUserHead = _cursor.getString(_cursorIndexOfRollCallReplyUserHead);
        }
        final String _tmpRollCallCaption;
        if (_cursor.isNull(_cursorIndexOfRollCallCaption)) {
          _tmpRollCallCaption = null;
        } else {
          _tmpRollCallCaption = _cursor.getString(_cursorIndexOfRollCallCaption);
        }
        final long _tmpRollCallCreateAt;
        _tmpRollCallCreateAt = _cursor.getLong(_cursorIndexOfRollCallCreateAt);
        final long _tmpRollCallExpireAt;
        _tmpRollCallExpireAt = _cursor.getLong(_cursorIndexOfRollCallExpireAt);
        final String _tmpImageLocal;
        if (_cursor.isNull(_cursorIndexOfImageLocal)) {
          _tmpImageLocal = null;
        } else {
          _tmpImageLocal = _cursor.getString(_cursorIndexOfImageLocal);
        }
        final String _tmpVideoLocal;
        if (_cursor.isNull(_cursorIndexOfVideoLocal)) {
          _tmpVideoLocal = null;
        } else {
          _tmpVideoLocal = _cursor.getString(_cursorIndexOfVideoLocal);
        }
        final int _tmpWidthLocal;
        _tmpWidthLocal = _cursor.getInt(_cursorIndexOfWidthLocal);
        final int _tmpHeightLocal;
        _tmpHeightLocal = _cursor.getInt(_cursorIndexOfHeightLocal);
        final String _tmpRearVideoLocal;
        if (_cursor.isNull(_cursorIndexOfRearVideoLocal)) {
          _tmpRearVideoLocal = null;
        } else {
          _tmpRearVideoLocal = _cursor.getString(_cursorIndexOfRearVideoLocal);
        }
        final String _tmpRearCoverLocal;
        if (_cursor.isNull(_cursorIndexOfRearCoverLocal)) {
          _tmpRearCoverLocal = null;
        } else {
          _tmpRearCoverLocal = _cursor.getString(_cursorIndexOfRearCoverLocal);
        }
        final String _tmpFrontVideoLocal;
        if (_cursor.isNull(_cursorIndexOfFrontVideoLocal)) {
          _tmpFrontVideoLocal = null;
        } else {
          _tmpFrontVideoLocal = _cursor.getString(_cursorIndexOfFrontVideoLocal);
        }
        final String _tmpFrontCoverLocal;
        if (_cursor.isNull(_cursorIndexOfFrontCoverLocal)) {
          _tmpFrontCoverLocal = null;
        } else {
          _tmpFrontCoverLocal = _cursor.getString(_cursorIndexOfFrontCoverLocal);
        }
        final int _tmpMediaDuration;
        _tmpMediaDuration = _cursor.getInt(_cursorIndexOfMediaDuration);
        final String _tmpMediaFilePathCopy;
        if (_cursor.isNull(_cursorIndexOfMediaFilePathCopy)) {
          _tmpMediaFilePathCopy = null;
        } else {
          _tmpMediaFilePathCopy = _cursor.getString(_cursorIndexOfMediaFilePathCopy);
        }
        final boolean _tmpIsMediaRead;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsMediaRead);
        _tmpIsMediaRead = _tmp_6 != 0;
        final boolean _tmpIsMediaDownloaded;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsMediaDownloaded);
        _tmpIsMediaDownloaded = _tmp_7 != 0;
        final boolean _tmpShowProfileImprovement;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowProfileImprovement);
        _tmpShowProfileImprovement = _tmp_8 != 0;
        final String _tmpIceBreakerQuestion;
        if (_cursor.isNull(_cursorIndexOfIceBreakerQuestion)) {
          _tmpIceBreakerQuestion = null;
        } else {
          _tmpIceBreakerQuestion = _cursor.getString(_cursorIndexOfIceBreakerQuestion);
        }
        final List<LobbyProto.UserPB> _tmpAtUsers;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfAtUsers)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfAtUsers);
        }
        _tmpAtUsers = __protoConverter.toUserList(_tmp_9);
        final List<LobbyProto.Membership> _tmpMembers;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfMembers);
        }
        _tmpMembers = __protoConverter.toMembershipList(_tmp_10);
        final LobbyProto.GroupPB _tmpGroup;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfGroup);
        }
        _tmpGroup = __protoConverter.toGroupPB(_tmp_11);
        final boolean _tmpInviteRequestAction;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfInviteRequestAction);
        _tmpInviteRequestAction = _tmp_12 != 0;
        final LobbyProto.MediaItemPB _tmpMediaItemPB;
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfMediaItemPB)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfMediaItemPB);
        }
        _tmpMediaItemPB = __protoConverter.toMediaItemPB(_tmp_13);
        final LobbyProto.RoomActivityPB _tmpRoomActivityInfo;
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfRoomActivityInfo)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfRoomActivityInfo);
        }
        _tmpRoomActivityInfo = __protoConverter.toRoomActivityPB(_tmp_14);
        final String _tmpPopupPartyRoomId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyRoomId)) {
          _tmpPopupPartyRoomId = null;
        } else {
          _tmpPopupPartyRoomId = _cursor.getString(_cursorIndexOfPopupPartyRoomId);
        }
        final String _tmpPopupPartyGroupId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyGroupId)) {
          _tmpPopupPartyGroupId = null;
        } else {
          _tmpPopupPartyGroupId = _cursor.getString(_cursorIndexOfPopupPartyGroupId);
        }
        final boolean _tmpIsPopupPartyRoom;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsPopupPartyRoom);
        _tmpIsPopupPartyRoom = _tmp_15 != 0;
        final boolean _tmpPopupPartyIsJoined;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfPopupPartyIsJoined);
        _tmpPopupPartyIsJoined = _tmp_16 != 0;
        final boolean _tmpPopupPartyIsPosted;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfPopupPartyIsPosted);
        _tmpPopupPartyIsPosted = _tmp_17 != 0;
        final boolean _tmpPopupPartyIsExpired;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfPopupPartyIsExpired);
        _tmpPopupPartyIsExpired = _tmp_18 != 0;
        final long _tmpPartyStartTime;
        _tmpPartyStartTime = _cursor.getLong(_cursorIndexOfPartyStartTime);
        final long _tmpRoomEndTime;
        _tmpRoomEndTime = _cursor.getLong(_cursorIndexOfRoomEndTime);
        final int _tmpPartyTimeLimit;
        _tmpPartyTimeLimit = _cursor.getInt(_cursorIndexOfPartyTimeLimit);
        final int _tmpRoomSeatingOccupied;
        _tmpRoomSeatingOccupied = _cursor.getInt(_cursorIndexOfRoomSeatingOccupied);
        final String _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfFeedId)) {
          _tmpFeedId = null;
        } else {
          _tmpFeedId = _cursor.getString(_cursorIndexOfFeedId);
        }
        final String _tmpFeedCover;
        if (_cursor.isNull(_cursorIndexOfFeedCover)) {
          _tmpFeedCover = null;
        } else {
          _tmpFeedCover = _cursor.getString(_cursorIndexOfFeedCover);
        }
        final String _tmpFeedVideo;
        if (_cursor.isNull(_cursorIndexOfFeedVideo)) {
          _tmpFeedVideo = null;
        } else {
          _tmpFeedVideo = _cursor.getString(_cursorIndexOfFeedVideo);
        }
        final long _tmpFeedCreateTime;
        _tmpFeedCreateTime = _cursor.getLong(_cursorIndexOfFeedCreateTime);
        final String _tmpFeedSenderUserId;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserId)) {
          _tmpFeedSenderUserId = null;
        } else {
          _tmpFeedSenderUserId = _cursor.getString(_cursorIndexOfFeedSenderUserId);
        }
        final String _tmpFeedSenderUserNick;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserNick)) {
          _tmpFeedSenderUserNick = null;
        } else {
          _tmpFeedSenderUserNick = _cursor.getString(_cursorIndexOfFeedSenderUserNick);
        }
        final String _tmpFeedSenderUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserHead)) {
          _tmpFeedSenderUserHead = null;
        } else {
          _tmpFeedSenderUserHead = _cursor.getString(_cursorIndexOfFeedSenderUserHead);
        }
        final String _tmpFeedSenderMovingUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderMovingUserHead)) {
          _tmpFeedSenderMovingUserHead = null;
        } else {
          _tmpFeedSenderMovingUserHead = _cursor.getString(_cursorIndexOfFeedSenderMovingUserHead);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result = new Chat();
        _result.setChatId(_tmpChatId);
        _result.setRoomId(_tmpRoomId);
        _result.setChatType(_tmpChatType);
        _result.setMessageType(_tmpMessageType);
        _result.setMessageSubType(_tmpMessageSubType);
        _result.setMessageIdClient(_tmpMessageIdClient);
        _result.setMessageIdServer(_tmpMessageIdServer);
        _result.setFromUserId(_tmpFromUserId);
        _result.setFromUser(_tmpFromUser);
        _result.setText(_tmpText);
        _result.setRead(_tmpIsRead);
        _result.setReadInServer(_tmpIsReadInServer);
        _result.setHasSent(_tmpHasSent);
        _result.setSendAt(_tmpSendAt);
        _result.setWebMessage(_tmpWebMessage);
        _result.setMediaInfo(_tmpMediaInfo);
        _result.setRearVideo(_tmpRearVideo);
        _result.setRearCover(_tmpRearCover);
        _result.setFrontVideo(_tmpFrontVideo);
        _result.setFrontCover(_tmpFrontCover);
        _result.setRollCallType(_tmpRollCallType);
        _result.setPeekWidth(_tmpPeekWidth);
        _result.setPeekHeight(_tmpPeekHeight);
        _result.setRearVideoMd5(_tmpRearVideoMd5);
        _result.setFrontVideoMd5(_tmpFrontVideoMd5);
        _result.setPeekDuration(_tmpPeekDuration);
        _result.setPeekModerationStatus(_tmpPeekModerationStatus);
        _result.setRollCallId(_tmpRollCallId);
        _result.setRollCallReplyUserId(_tmpRollCallReplyUserId);
        _result.setRollCallReplyUserNick(_tmpRollCallReplyUserNick);
        _result.setRollCallReplyUserHead(_tmpRollCallReplyUserHead);
        _result.setRollCallCaption(_tmpRollCallCaption);
        _result.setRollCallCreateAt(_tmpRollCallCreateAt);
        _result.setRollCallExpireAt(_tmpRollCallExpireAt);
        _result.setImageLocal(_tmpImageLocal);
        _result.setVideoLocal(_tmpVideoLocal);
        _result.setWidthLocal(_tmpWidthLocal);
        _result.setHeightLocal(_tmpHeightLocal);
        _result.setRearVideoLocal(_tmpRearVideoLocal);
        _result.setRearCoverLocal(_tmpRearCoverLocal);
        _result.setFrontVideoLocal(_tmpFrontVideoLocal);
        _result.setFrontCoverLocal(_tmpFrontCoverLocal);
        _result.setMediaDuration(_tmpMediaDuration);
        _result.setMediaFilePathCopy(_tmpMediaFilePathCopy);
        _result.setMediaRead(_tmpIsMediaRead);
        _result.setMediaDownloaded(_tmpIsMediaDownloaded);
        _result.setShowProfileImprovement(_tmpShowProfileImprovement);
        _result.setIceBreakerQuestion(_tmpIceBreakerQuestion);
        _result.setAtUsers(_tmpAtUsers);
        _result.setMembers(_tmpMembers);
        _result.setGroup(_tmpGroup);
        _result.setInviteRequestAction(_tmpInviteRequestAction);
        _result.setMediaItemPB(_tmpMediaItemPB);
        _result.setRoomActivityInfo(_tmpRoomActivityInfo);
        _result.setPopupPartyRoomId(_tmpPopupPartyRoomId);
        _result.setPopupPartyGroupId(_tmpPopupPartyGroupId);
        _result.setPopupPartyRoom(_tmpIsPopupPartyRoom);
        _result.setPopupPartyIsJoined(_tmpPopupPartyIsJoined);
        _result.setPopupPartyIsPosted(_tmpPopupPartyIsPosted);
        _result.setPopupPartyIsExpired(_tmpPopupPartyIsExpired);
        _result.setPartyStartTime(_tmpPartyStartTime);
        _result.setRoomEndTime(_tmpRoomEndTime);
        _result.setPartyTimeLimit(_tmpPartyTimeLimit);
        _result.setRoomSeatingOccupied(_tmpRoomSeatingOccupied);
        _result.setFeedId(_tmpFeedId);
        _result.setFeedCover(_tmpFeedCover);
        _result.setFeedVideo(_tmpFeedVideo);
        _result.setFeedCreateTime(_tmpFeedCreateTime);
        _result.setFeedSenderUserId(_tmpFeedSenderUserId);
        _result.setFeedSenderUserNick(_tmpFeedSenderUserNick);
        _result.setFeedSenderUserHead(_tmpFeedSenderUserHead);
        _result.setFeedSenderMovingUserHead(_tmpFeedSenderMovingUserHead);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * A private-chat (chatType 1) message between the two users, sent either way.
   */
  @Override
  public Chat findByPair(final String userId, final String peerId) {
    final String _sql = "SELECT * FROM chats WHERE chatType = 1 AND ((fromUserId = ? AND roomId = ?) OR (fromUserId = ? AND roomId = ?))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (peerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, peerId);
    }
    _argIndex = 3;
    if (peerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, peerId);
    }
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMessageSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSubType");
      final int _cursorIndexOfMessageIdClient = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdClient");
      final int _cursorIndexOfMessageIdServer = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdServer");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsReadInServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadInServer");
      final int _cursorIndexOfHasSent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSent");
      final int _cursorIndexOfSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAt");
      final int _cursorIndexOfWebMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "webMessage");
      final int _cursorIndexOfMediaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaInfo");
      final int _cursorIndexOfRearVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideo");
      final int _cursorIndexOfRearCover = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCover");
      final int _cursorIndexOfFrontVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideo");
      final int _cursorIndexOfFrontCover = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCover");
      final int _cursorIndexOfRollCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallType");
      final int _cursorIndexOfPeekWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "peekWidth");
      final int _cursorIndexOfPeekHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "peekHeight");
      final int _cursorIndexOfRearVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoMd5");
      final int _cursorIndexOfFrontVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoMd5");
      final int _cursorIndexOfPeekDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "peekDuration");
      final int _cursorIndexOfPeekModerationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "peekModerationStatus");
      final int _cursorIndexOfRollCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallId");
      final int _cursorIndexOfRollCallReplyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserId");
      final int _cursorIndexOfRollCallReplyUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserNick");
      final int _cursorIndexOfRollCallReplyUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserHead");
      final int _cursorIndexOfRollCallCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCaption");
      final int _cursorIndexOfRollCallCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCreateAt");
      final int _cursorIndexOfRollCallExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallExpireAt");
      final int _cursorIndexOfImageLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLocal");
      final int _cursorIndexOfVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLocal");
      final int _cursorIndexOfWidthLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "widthLocal");
      final int _cursorIndexOfHeightLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "heightLocal");
      final int _cursorIndexOfRearVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoLocal");
      final int _cursorIndexOfRearCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCoverLocal");
      final int _cursorIndexOfFrontVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoLocal");
      final int _cursorIndexOfFrontCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCoverLocal");
      final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDuration");
      final int _cursorIndexOfMediaFilePathCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePathCopy");
      final int _cursorIndexOfIsMediaRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaRead");
      final int _cursorIndexOfIsMediaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaDownloaded");
      final int _cursorIndexOfShowProfileImprovement = CursorUtil.getColumnIndexOrThrow(_cursor, "showProfileImprovement");
      final int _cursorIndexOfIceBreakerQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "iceBreakerQuestion");
      final int _cursorIndexOfAtUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "atUsers");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "groupInfo");
      final int _cursorIndexOfInviteRequestAction = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteRequestAction");
      final int _cursorIndexOfMediaItemPB = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaItemPB");
      final int _cursorIndexOfRoomActivityInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "roomActivityInfo");
      final int _cursorIndexOfPopupPartyRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyRoomId");
      final int _cursorIndexOfPopupPartyGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyGroupId");
      final int _cursorIndexOfIsPopupPartyRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopupPartyRoom");
      final int _cursorIndexOfPopupPartyIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsJoined");
      final int _cursorIndexOfPopupPartyIsPosted = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsPosted");
      final int _cursorIndexOfPopupPartyIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsExpired");
      final int _cursorIndexOfPartyStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "partyStartTime");
      final int _cursorIndexOfRoomEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "roomEndTime");
      final int _cursorIndexOfPartyTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "partyTimeLimit");
      final int _cursorIndexOfRoomSeatingOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "roomSeatingOccupied");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfFeedCover = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCover");
      final int _cursorIndexOfFeedVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "feedVideo");
      final int _cursorIndexOfFeedCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCreateTime");
      final int _cursorIndexOfFeedSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserId");
      final int _cursorIndexOfFeedSenderUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserNick");
      final int _cursorIndexOfFeedSenderUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserHead");
      final int _cursorIndexOfFeedSenderMovingUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderMovingUserHead");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final Chat _result;
      if(_cursor.moveToFirst()) {
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        final String _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageSubType;
        _tmpMessageSubType = _cursor.getInt(_cursorIndexOfMessageSubType);
        final String _tmpMessageIdClient;
        if (_cursor.isNull(_cursorIndexOfMessageIdClient)) {
          _tmpMessageIdClient = null;
        } else {
          _tmpMessageIdClient = _cursor.getString(_cursorIndexOfMessageIdClient);
        }
        final String _tmpMessageIdServer;
        if (_cursor.isNull(_cursorIndexOfMessageIdServer)) {
          _tmpMessageIdServer = null;
        } else {
          _tmpMessageIdServer = _cursor.getString(_cursorIndexOfMessageIdServer);
        }
        final String _tmpFromUserId;
        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
          _tmpFromUserId = null;
        } else {
          _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
        }
        final LobbyProto.UserPB _tmpFromUser;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFromUser);
        }
        _tmpFromUser = __protoConverter.toUserPB(_tmp);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        final boolean _tmpIsReadInServer;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsReadInServer);
        _tmpIsReadInServer = _tmp_2 != 0;
        final boolean _tmpHasSent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasSent);
        _tmpHasSent = _tmp_3 != 0;
        final long _tmpSendAt;
        _tmpSendAt = _cursor.getLong(_cursorIndexOfSendAt);
        final WebMessage _tmpWebMessage;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfWebMessage)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfWebMessage);
        }
        _tmpWebMessage = __protoConverter.toWebMessage(_tmp_4);
        final Media _tmpMediaInfo;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMediaInfo)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMediaInfo);
        }
        _tmpMediaInfo = __protoConverter.toMedia(_tmp_5);
        final String _tmpRearVideo;
        if (_cursor.isNull(_cursorIndexOfRearVideo)) {
          _tmpRearVideo = null;
        } else {
          _tmpRearVideo = _cursor.getString(_cursorIndexOfRearVideo);
        }
        final String _tmpRearCover;
        if (_cursor.isNull(_cursorIndexOfRearCover)) {
          _tmpRearCover = null;
        } else {
          _tmpRearCover = _cursor.getString(_cursorIndexOfRearCover);
        }
        final String _tmpFrontVideo;
        if (_cursor.isNull(_cursorIndexOfFrontVideo)) {
          _tmpFrontVideo = null;
        } else {
          _tmpFrontVideo = _cursor.getString(_cursorIndexOfFrontVideo);
        }
        final String _tmpFrontCover;
        if (_cursor.isNull(_cursorIndexOfFrontCover)) {
          _tmpFrontCover = null;
        } else {
          _tmpFrontCover = _cursor.getString(_cursorIndexOfFrontCover);
        }
        final int _tmpRollCallType;
        _tmpRollCallType = _cursor.getInt(_cursorIndexOfRollCallType);
        final int _tmpPeekWidth;
        _tmpPeekWidth = _cursor.getInt(_cursorIndexOfPeekWidth);
        final int _tmpPeekHeight;
        _tmpPeekHeight = _cursor.getInt(_cursorIndexOfPeekHeight);
        final String _tmpRearVideoMd5;
        if (_cursor.isNull(_cursorIndexOfRearVideoMd5)) {
          _tmpRearVideoMd5 = null;
        } else {
          _tmpRearVideoMd5 = _cursor.getString(_cursorIndexOfRearVideoMd5);
        }
        final String _tmpFrontVideoMd5;
        if (_cursor.isNull(_cursorIndexOfFrontVideoMd5)) {
          _tmpFrontVideoMd5 = null;
        } else {
          _tmpFrontVideoMd5 = _cursor.getString(_cursorIndexOfFrontVideoMd5);
        }
        final int _tmpPeekDuration;
        _tmpPeekDuration = _cursor.getInt(_cursorIndexOfPeekDuration);
        final int _tmpPeekModerationStatus;
        _tmpPeekModerationStatus = _cursor.getInt(_cursorIndexOfPeekModerationStatus);
        final String _tmpRollCallId;
        if (_cursor.isNull(_cursorIndexOfRollCallId)) {
          _tmpRollCallId = null;
        } else {
          _tmpRollCallId = _cursor.getString(_cursorIndexOfRollCallId);
        }
        final String _tmpRollCallReplyUserId;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserId)) {
          _tmpRollCallReplyUserId = null;
        } else {
          _tmpRollCallReplyUserId = _cursor.getString(_cursorIndexOfRollCallReplyUserId);
        }
        final String _tmpRollCallReplyUserNick;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserNick)) {
          _tmpRollCallReplyUserNick = null;
        } else {
          _tmpRollCallReplyUserNick = _cursor.getString(_cursorIndexOfRollCallReplyUserNick);
        }
        final String _tmpRollCallReplyUserHead;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserHead)) {
          _tmpRollCallReplyUserHead = null;
        } else {
          _tmpRollCallReplyUserHead = _cursor.getString(_cursorIndexOfRollCallReplyUserHead);
        }
        final String _tmpRollCallCaption;
        if (_cursor.isNull(_cursorIndexOfRollCallCaption)) {
          _tmpRollCallCaption = null;
        } else {
          _tmpRollCallCaption = _cursor.getString(_cursorIndexOfRollCallCaption);
        }
        final long _tmpRollCallCreateAt;
        _tmpRollCallCreateAt = _cursor.getLong(_cursorIndexOfRollCallCreateAt);
        final long _tmpRollCallExpireAt;
        _tmpRollCallExpireAt = _cursor.getLong(_cursorIndexOfRollCallExpireAt);
        final String _tmpImageLocal;
        if (_cursor.isNull(_cursorIndexOfImageLocal)) {
          _tmpImageLocal = null;
        } else {
          _tmpImageLocal = _cursor.getString(_cursorIndexOfImageLocal);
        }
        final String _tmpVideoLocal;
        if (_cursor.isNull(_cursorIndexOfVideoLocal)) {
          _tmpVideoLocal = null;
        } else {
          _tmpVideoLocal = _cursor.getString(_cursorIndexOfVideoLocal);
        }
        final int _tmpWidthLocal;
        _tmpWidthLocal = _cursor.getInt(_cursorIndexOfWidthLocal);
        final int _tmpHeightLocal;
        _tmpHeightLocal = _cursor.getInt(_cursorIndexOfHeightLocal);
        final String _tmpRearVideoLocal;
        if (_cursor.isNull(_cursorIndexOfRearVideoLocal)) {
          _tmpRearVideoLocal = null;
        } else {
          _tmpRearVideoLocal = _cursor.getString(_cursorIndexOfRearVideoLocal);
        }
        final String _tmpRearCoverLocal;
        if (_cursor.isNull(_cursorIndexOfRearCoverLocal)) {
          _tmpRearCoverLocal = null;
        } else {
          _tmpRearCoverLocal = _cursor.getString(_cursorIndexOfRearCoverLocal);
        }
        final String _tmpFrontVideoLocal;
        if (_cursor.isNull(_cursorIndexOfFrontVideoLocal)) {
          _tmpFrontVideoLocal = null;
        } else {
          _tmpFrontVideoLocal = _cursor.getString(_cursorIndexOfFrontVideoLocal);
        }
        final String _tmpFrontCoverLocal;
        if (_cursor.isNull(_cursorIndexOfFrontCoverLocal)) {
          _tmpFrontCoverLocal = null;
        } else {
          _tmpFrontCoverLocal = _cursor.getString(_cursorIndexOfFrontCoverLocal);
        }
        final int _tmpMediaDuration;
        _tmpMediaDuration = _cursor.getInt(_cursorIndexOfMediaDuration);
        final String _tmpMediaFilePathCopy;
        if (_cursor.isNull(_cursorIndexOfMediaFilePathCopy)) {
          _tmpMediaFilePathCopy = null;
        } else {
          _tmpMediaFilePathCopy = _cursor.getString(_cursorIndexOfMediaFilePathCopy);
        }
        final boolean _tmpIsMediaRead;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsMediaRead);
        _tmpIsMediaRead = _tmp_6 != 0;
        final boolean _tmpIsMediaDownloaded;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsMediaDownloaded);
        _tmpIsMediaDownloaded = _tmp_7 != 0;
        final boolean _tmpShowProfileImprovement;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowProfileImprovement);
        _tmpShowProfileImprovement = _tmp_8 != 0;
        final String _tmpIceBreakerQuestion;
        if (_cursor.isNull(_cursorIndexOfIceBreakerQuestion)) {
          _tmpIceBreakerQuestion = null;
        } else {
          _tmpIceBreakerQuestion = _cursor.getString(_cursorIndexOfIceBreakerQuestion);
        }
        final List<LobbyProto.UserPB> _tmpAtUsers;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfAtUsers)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfAtUsers);
        }
        _tmpAtUsers = __protoConverter.toUserList(_tmp_9);
        final List<LobbyProto.Membership> _tmpMembers;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfMembers);
        }
        _tmpMembers = __protoConverter.toMembershipList(_tmp_10);
        final LobbyProto.GroupPB _tmpGroup;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfGroup);
        }
        _tmpGroup = __protoConverter.toGroupPB(_tmp_11);
        final boolean _tmpInviteRequestAction;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfInviteRequestAction);
        _tmpInviteRequestAction = _tmp_12 != 0;
        final LobbyProto.MediaItemPB _tmpMediaItemPB;
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfMediaItemPB)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfMediaItemPB);
        }
        _tmpMediaItemPB = __protoConverter.toMediaItemPB(_tmp_13);
        final LobbyProto.RoomActivityPB _tmpRoomActivityInfo;
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfRoomActivityInfo)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfRoomActivityInfo);
        }
        _tmpRoomActivityInfo = __protoConverter.toRoomActivityPB(_tmp_14);
        final String _tmpPopupPartyRoomId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyRoomId)) {
          _tmpPopupPartyRoomId = null;
        } else {
          _tmpPopupPartyRoomId = _cursor.getString(_cursorIndexOfPopupPartyRoomId);
        }
        final String _tmpPopupPartyGroupId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyGroupId)) {
          _tmpPopupPartyGroupId = null;
        } else {
          _tmpPopupPartyGroupId = _cursor.getString(_cursorIndexOfPopupPartyGroupId);
        }
        final boolean _tmpIsPopupPartyRoom;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsPopupPartyRoom);
        _tmpIsPopupPartyRoom = _tmp_15 != 0;
        final boolean _tmpPopupPartyIsJoined;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfPopupPartyIsJoined);
        _tmpPopupPartyIsJoined = _tmp_16 != 0;
        final boolean _tmpPopupPartyIsPosted;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfPopupPartyIsPosted);
        _tmpPopupPartyIsPosted = _tmp_17 != 0;
        final boolean _tmpPopupPartyIsExpired;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfPopupPartyIsExpired);
        _tmpPopupPartyIsExpired = _tmp_18 != 0;
        final long _tmpPartyStartTime;
        _tmpPartyStartTime = _cursor.getLong(_cursorIndexOfPartyStartTime);
        final long _tmpRoomEndTime;
        _tmpRoomEndTime = _cursor.getLong(_cursorIndexOfRoomEndTime);
        final int _tmpPartyTimeLimit;
        _tmpPartyTimeLimit = _cursor.getInt(_cursorIndexOfPartyTimeLimit);
        final int _tmpRoomSeatingOccupied;
        _tmpRoomSeatingOccupied = _cursor.getInt(_cursorIndexOfRoomSeatingOccupied);
        final String _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfFeedId)) {
          _tmpFeedId = null;
        } else {
          _tmpFeedId = _cursor.getString(_cursorIndexOfFeedId);
        }
        final String _tmpFeedCover;
        if (_cursor.isNull(_cursorIndexOfFeedCover)) {
          _tmpFeedCover = null;
        } else {
          _tmpFeedCover = _cursor.getString(_cursorIndexOfFeedCover);
        }
        final String _tmpFeedVideo;
        if (_cursor.isNull(_cursorIndexOfFeedVideo)) {
          _tmpFeedVideo = null;
        } else {
          _tmpFeedVideo = _cursor.getString(_cursorIndexOfFeedVideo);
        }
        final long _tmpFeedCreateTime;
        _tmpFeedCreateTime = _cursor.getLong(_cursorIndexOfFeedCreateTime);
        final String _tmpFeedSenderUserId;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserId)) {
          _tmpFeedSenderUserId = null;
        } else {
          _tmpFeedSenderUserId = _cursor.getString(_cursorIndexOfFeedSenderUserId);
        }
        final String _tmpFeedSenderUserNick;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserNick)) {
          _tmpFeedSenderUserNick = null;
        } else {
          _tmpFeedSenderUserNick = _cursor.getString(_cursorIndexOfFeedSenderUserNick);
        }
        final String _tmpFeedSenderUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserHead)) {
          _tmpFeedSenderUserHead = null;
        } else {
          _tmpFeedSenderUserHead = _cursor.getString(_cursorIndexOfFeedSenderUserHead);
        }
        final String _tmpFeedSenderMovingUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderMovingUserHead)) {
          _tmpFeedSenderMovingUserHead = null;
        } else {
          _tmpFeedSenderMovingUserHead = _cursor.getString(_cursorIndexOfFeedSenderMovingUserHead);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result = new Chat();
        _result.setChatId(_tmpChatId);
        _result.setRoomId(_tmpRoomId);
        _result.setChatType(_tmpChatType);
        _result.setMessageType(_tmpMessageType);
        _result.setMessageSubType(_tmpMessageSubType);
        _result.setMessageIdClient(_tmpMessageIdClient);
        _result.setMessageIdServer(_tmpMessageIdServer);
        _result.setFromUserId(_tmpFromUserId);
        _result.setFromUser(_tmpFromUser);
        _result.setText(_tmpText);
        _result.setRead(_tmpIsRead);
        _result.setReadInServer(_tmpIsReadInServer);
        _result.setHasSent(_tmpHasSent);
        _result.setSendAt(_tmpSendAt);
        _result.setWebMessage(_tmpWebMessage);
        _result.setMediaInfo(_tmpMediaInfo);
        _result.setRearVideo(_tmpRearVideo);
        _result.setRearCover(_tmpRearCover);
        _result.setFrontVideo(_tmpFrontVideo);
        _result.setFrontCover(_tmpFrontCover);
        _result.setRollCallType(_tmpRollCallType);
        _result.setPeekWidth(_tmpPeekWidth);
        _result.setPeekHeight(_tmpPeekHeight);
        _result.setRearVideoMd5(_tmpRearVideoMd5);
        _result.setFrontVideoMd5(_tmpFrontVideoMd5);
        _result.setPeekDuration(_tmpPeekDuration);
        _result.setPeekModerationStatus(_tmpPeekModerationStatus);
        _result.setRollCallId(_tmpRollCallId);
        _result.setRollCallReplyUserId(_tmpRollCallReplyUserId);
        _result.setRollCallReplyUserNick(_tmpRollCallReplyUserNick);
        _result.setRollCallReplyUserHead(_tmpRollCallReplyUserHead);
        _result.setRollCallCaption(_tmpRollCallCaption);
        _result.setRollCallCreateAt(_tmpRollCallCreateAt);
        _result.setRollCallExpireAt(_tmpRollCallExpireAt);
        _result.setImageLocal(_tmpImageLocal);
        _result.setVideoLocal(_tmpVideoLocal);
        _result.setWidthLocal(_tmpWidthLocal);
        _result.setHeightLocal(_tmpHeightLocal);
        _result.setRearVideoLocal(_tmpRearVideoLocal);
        _result.setRearCoverLocal(_tmpRearCoverLocal);
        _result.setFrontVideoLocal(_tmpFrontVideoLocal);
        _result.setFrontCoverLocal(_tmpFrontCoverLocal);
        _result.setMediaDuration(_tmpMediaDuration);
        _result.setMediaFilePathCopy(_tmpMediaFilePathCopy);
        _result.setMediaRead(_tmpIsMediaRead);
        _result.setMediaDownloaded(_tmpIsMediaDownloaded);
        _result.setShowProfileImprovement(_tmpShowProfileImprovement);
        _result.setIceBreakerQuestion(_tmpIceBreakerQuestion);
        _result.setAtUsers(_tmpAtUsers);
        _result.setMembers(_tmpMembers);
        _result.setGroup(_tmpGroup);
        _result.setInviteRequestAction(_tmpInviteRequestAction);
        _result.setMediaItemPB(_tmpMediaItemPB);
        _result.setRoomActivityInfo(_tmpRoomActivityInfo);
        _result.setPopupPartyRoomId(_tmpPopupPartyRoomId);
        _result.setPopupPartyGroupId(_tmpPopupPartyGroupId);
        _result.setPopupPartyRoom(_tmpIsPopupPartyRoom);
        _result.setPopupPartyIsJoined(_tmpPopupPartyIsJoined);
        _result.setPopupPartyIsPosted(_tmpPopupPartyIsPosted);
        _result.setPopupPartyIsExpired(_tmpPopupPartyIsExpired);
        _result.setPartyStartTime(_tmpPartyStartTime);
        _result.setRoomEndTime(_tmpRoomEndTime);
        _result.setPartyTimeLimit(_tmpPartyTimeLimit);
        _result.setRoomSeatingOccupied(_tmpRoomSeatingOccupied);
        _result.setFeedId(_tmpFeedId);
        _result.setFeedCover(_tmpFeedCover);
        _result.setFeedVideo(_tmpFeedVideo);
        _result.setFeedCreateTime(_tmpFeedCreateTime);
        _result.setFeedSenderUserId(_tmpFeedSenderUserId);
        _result.setFeedSenderUserNick(_tmpFeedSenderUserNick);
        _result.setFeedSenderUserHead(_tmpFeedSenderUserHead);
        _result.setFeedSenderMovingUserHead(_tmpFeedSenderMovingUserHead);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Chat> queryAllByOwner(final String ownerId) {
    final String _sql = "SELECT * FROM chats WHERE chatId = ? ORDER BY sendAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMessageSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSubType");
      final int _cursorIndexOfMessageIdClient = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdClient");
      final int _cursorIndexOfMessageIdServer = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdServer");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsReadInServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadInServer");
      final int _cursorIndexOfHasSent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSent");
      final int _cursorIndexOfSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAt");
      final int _cursorIndexOfWebMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "webMessage");
      final int _cursorIndexOfMediaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaInfo");
      final int _cursorIndexOfRearVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideo");
      final int _cursorIndexOfRearCover = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCover");
      final int _cursorIndexOfFrontVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideo");
      final int _cursorIndexOfFrontCover = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCover");
      final int _cursorIndexOfRollCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallType");
      final int _cursorIndexOfPeekWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "peekWidth");
      final int _cursorIndexOfPeekHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "peekHeight");
      final int _cursorIndexOfRearVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoMd5");
      final int _cursorIndexOfFrontVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoMd5");
      final int _cursorIndexOfPeekDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "peekDuration");
      final int _cursorIndexOfPeekModerationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "peekModerationStatus");
      final int _cursorIndexOfRollCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallId");
      final int _cursorIndexOfRollCallReplyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserId");
      final int _cursorIndexOfRollCallReplyUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserNick");
      final int _cursorIndexOfRollCallReplyUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserHead");
      final int _cursorIndexOfRollCallCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCaption");
      final int _cursorIndexOfRollCallCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCreateAt");
      final int _cursorIndexOfRollCallExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallExpireAt");
      final int _cursorIndexOfImageLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLocal");
      final int _cursorIndexOfVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLocal");
      final int _cursorIndexOfWidthLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "widthLocal");
      final int _cursorIndexOfHeightLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "heightLocal");
      final int _cursorIndexOfRearVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoLocal");
      final int _cursorIndexOfRearCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCoverLocal");
      final int _cursorIndexOfFrontVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoLocal");
      final int _cursorIndexOfFrontCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCoverLocal");
      final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDuration");
      final int _cursorIndexOfMediaFilePathCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePathCopy");
      final int _cursorIndexOfIsMediaRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaRead");
      final int _cursorIndexOfIsMediaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaDownloaded");
      final int _cursorIndexOfShowProfileImprovement = CursorUtil.getColumnIndexOrThrow(_cursor, "showProfileImprovement");
      final int _cursorIndexOfIceBreakerQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "iceBreakerQuestion");
      final int _cursorIndexOfAtUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "atUsers");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "groupInfo");
      final int _cursorIndexOfInviteRequestAction = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteRequestAction");
      final int _cursorIndexOfMediaItemPB = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaItemPB");
      final int _cursorIndexOfRoomActivityInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "roomActivityInfo");
      final int _cursorIndexOfPopupPartyRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyRoomId");
      final int _cursorIndexOfPopupPartyGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyGroupId");
      final int _cursorIndexOfIsPopupPartyRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopupPartyRoom");
      final int _cursorIndexOfPopupPartyIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsJoined");
      final int _cursorIndexOfPopupPartyIsPosted = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsPosted");
      final int _cursorIndexOfPopupPartyIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsExpired");
      final int _cursorIndexOfPartyStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "partyStartTime");
      final int _cursorIndexOfRoomEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "roomEndTime");
      final int _cursorIndexOfPartyTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "partyTimeLimit");
      final int _cursorIndexOfRoomSeatingOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "roomSeatingOccupied");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfFeedCover = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCover");
      final int _cursorIndexOfFeedVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "feedVideo");
      final int _cursorIndexOfFeedCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCreateTime");
      final int _cursorIndexOfFeedSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserId");
      final int _cursorIndexOfFeedSenderUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserNick");
      final int _cursorIndexOfFeedSenderUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserHead");
      final int _cursorIndexOfFeedSenderMovingUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderMovingUserHead");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Chat _item;
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        final String _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageSubType;
        _tmpMessageSubType = _cursor.getInt(_cursorIndexOfMessageSubType);
        final String _tmpMessageIdClient;
        if (_cursor.isNull(_cursorIndexOfMessageIdClient)) {
          _tmpMessageIdClient = null;
        } else {
          _tmpMessageIdClient = _cursor.getString(_cursorIndexOfMessageIdClient);
        }
        final String _tmpMessageIdServer;
        if (_cursor.isNull(_cursorIndexOfMessageIdServer)) {
          _tmpMessageIdServer = null;
        } else {
          _tmpMessageIdServer = _cursor.getString(_cursorIndexOfMessageIdServer);
        }
        final String _tmpFromUserId;
        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
          _tmpFromUserId = null;
        } else {
          _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
        }
        final LobbyProto.UserPB _tmpFromUser;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFromUser);
        }
        _tmpFromUser = __protoConverter.toUserPB(_tmp);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        final boolean _tmpIsReadInServer;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsReadInServer);
        _tmpIsReadInServer = _tmp_2 != 0;
        final boolean _tmpHasSent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasSent);
        _tmpHasSent = _tmp_3 != 0;
        final long _tmpSendAt;
        _tmpSendAt = _cursor.getLong(_cursorIndexOfSendAt);
        final WebMessage _tmpWebMessage;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfWebMessage)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfWebMessage);
        }
        _tmpWebMessage = __protoConverter.toWebMessage(_tmp_4);
        final Media _tmpMediaInfo;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMediaInfo)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMediaInfo);
        }
        _tmpMediaInfo = __protoConverter.toMedia(_tmp_5);
        final String _tmpRearVideo;
        if (_cursor.isNull(_cursorIndexOfRearVideo)) {
          _tmpRearVideo = null;
        } else {
          _tmpRearVideo = _cursor.getString(_cursorIndexOfRearVideo);
        }
        final String _tmpRearCover;
        if (_cursor.isNull(_cursorIndexOfRearCover)) {
          _tmpRearCover = null;
        } else {
          _tmpRearCover = _cursor.getString(_cursorIndexOfRearCover);
        }
        final String _tmpFrontVideo;
        if (_cursor.isNull(_cursorIndexOfFrontVideo)) {
          _tmpFrontVideo = null;
        } else {
          _tmpFrontVideo = _cursor.getString(_cursorIndexOfFrontVideo);
        }
        final String _tmpFrontCover;
        if (_cursor.isNull(_cursorIndexOfFrontCover)) {
          _tmpFrontCover = null;
        } else {
          _tmpFrontCover = _cursor.getString(_cursorIndexOfFrontCover);
        }
        final int _tmpRollCallType;
        _tmpRollCallType = _cursor.getInt(_cursorIndexOfRollCallType);
        final int _tmpPeekWidth;
        _tmpPeekWidth = _cursor.getInt(_cursorIndexOfPeekWidth);
        final int _tmpPeekHeight;
        _tmpPeekHeight = _cursor.getInt(_cursorIndexOfPeekHeight);
        final String _tmpRearVideoMd5;
        if (_cursor.isNull(_cursorIndexOfRearVideoMd5)) {
          _tmpRearVideoMd5 = null;
        } else {
          _tmpRearVideoMd5 = _cursor.getString(_cursorIndexOfRearVideoMd5);
        }
        final String _tmpFrontVideoMd5;
        if (_cursor.isNull(_cursorIndexOfFrontVideoMd5)) {
          _tmpFrontVideoMd5 = null;
        } else {
          _tmpFrontVideoMd5 = _cursor.getString(_cursorIndexOfFrontVideoMd5);
        }
        final int _tmpPeekDuration;
        _tmpPeekDuration = _cursor.getInt(_cursorIndexOfPeekDuration);
        final int _tmpPeekModerationStatus;
        _tmpPeekModerationStatus = _cursor.getInt(_cursorIndexOfPeekModerationStatus);
        final String _tmpRollCallId;
        if (_cursor.isNull(_cursorIndexOfRollCallId)) {
          _tmpRollCallId = null;
        } else {
          _tmpRollCallId = _cursor.getString(_cursorIndexOfRollCallId);
        }
        final String _tmpRollCallReplyUserId;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserId)) {
          _tmpRollCallReplyUserId = null;
        } else {
          _tmpRollCallReplyUserId = _cursor.getString(_cursorIndexOfRollCallReplyUserId);
        }
        final String _tmpRollCallReplyUserNick;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserNick)) {
          _tmpRollCallReplyUserNick = null;
        } else {
          _tmpRollCallReplyUserNick = _cursor.getString(_cursorIndexOfRollCallReplyUserNick);
        }
        final String _tmpRollCallReplyUserHead;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserHead)) {
          _tmpRollCallReplyUserHead = null;
        } else {
          _tmpRollCallReplyUserHead = _cursor.getString(_cursorIndexOfRollCallReplyUserHead);
        }
        final String _tmpRollCallCaption;
        if (_cursor.isNull(_cursorIndexOfRollCallCaption)) {
          _tmpRollCallCaption = null;
        } else {
          _tmpRollCallCaption = _cursor.getString(_cursorIndexOfRollCallCaption);
        }
        final long _tmpRollCallCreateAt;
        _tmpRollCallCreateAt = _cursor.getLong(_cursorIndexOfRollCallCreateAt);
        final long _tmpRollCallExpireAt;
        _tmpRollCallExpireAt = _cursor.getLong(_cursorIndexOfRollCallExpireAt);
        final String _tmpImageLocal;
        if (_cursor.isNull(_cursorIndexOfImageLocal)) {
          _tmpImageLocal = null;
        } else {
          _tmpImageLocal = _cursor.getString(_cursorIndexOfImageLocal);
        }
        final String _tmpVideoLocal;
        if (_cursor.isNull(_cursorIndexOfVideoLocal)) {
          _tmpVideoLocal = null;
        } else {
          _tmpVideoLocal = _cursor.getString(_cursorIndexOfVideoLocal);
        }
        final int _tmpWidthLocal;
        _tmpWidthLocal = _cursor.getInt(_cursorIndexOfWidthLocal);
        final int _tmpHeightLocal;
        _tmpHeightLocal = _cursor.getInt(_cursorIndexOfHeightLocal);
        final String _tmpRearVideoLocal;
        if (_cursor.isNull(_cursorIndexOfRearVideoLocal)) {
          _tmpRearVideoLocal = null;
        } else {
          _tmpRearVideoLocal = _cursor.getString(_cursorIndexOfRearVideoLocal);
        }
        final String _tmpRearCoverLocal;
        if (_cursor.isNull(_cursorIndexOfRearCoverLocal)) {
          _tmpRearCoverLocal = null;
        } else {
          _tmpRearCoverLocal = _cursor.getString(_cursorIndexOfRearCoverLocal);
        }
        final String _tmpFrontVideoLocal;
        if (_cursor.isNull(_cursorIndexOfFrontVideoLocal)) {
          _tmpFrontVideoLocal = null;
        } else {
          _tmpFrontVideoLocal = _cursor.getString(_cursorIndexOfFrontVideoLocal);
        }
        final String _tmpFrontCoverLocal;
        if (_cursor.isNull(_cursorIndexOfFrontCoverLocal)) {
          _tmpFrontCoverLocal = null;
        } else {
          _tmpFrontCoverLocal = _cursor.getString(_cursorIndexOfFrontCoverLocal);
        }
        final int _tmpMediaDuration;
        _tmpMediaDuration = _cursor.getInt(_cursorIndexOfMediaDuration);
        final String _tmpMediaFilePathCopy;
        if (_cursor.isNull(_cursorIndexOfMediaFilePathCopy)) {
          _tmpMediaFilePathCopy = null;
        } else {
          _tmpMediaFilePathCopy = _cursor.getString(_cursorIndexOfMediaFilePathCopy);
        }
        final boolean _tmpIsMediaRead;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsMediaRead);
        _tmpIsMediaRead = _tmp_6 != 0;
        final boolean _tmpIsMediaDownloaded;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsMediaDownloaded);
        _tmpIsMediaDownloaded = _tmp_7 != 0;
        final boolean _tmpShowProfileImprovement;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowProfileImprovement);
        _tmpShowProfileImprovement = _tmp_8 != 0;
        final String _tmpIceBreakerQuestion;
        if (_cursor.isNull(_cursorIndexOfIceBreakerQuestion)) {
          _tmpIceBreakerQuestion = null;
        } else {
          _tmpIceBreakerQuestion = _cursor.getString(_cursorIndexOfIceBreakerQuestion);
        }
        final List<LobbyProto.UserPB> _tmpAtUsers;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfAtUsers)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfAtUsers);
        }
        _tmpAtUsers = __protoConverter.toUserList(_tmp_9);
        final List<LobbyProto.Membership> _tmpMembers;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfMembers);
        }
        _tmpMembers = __protoConverter.toMembershipList(_tmp_10);
        final LobbyProto.GroupPB _tmpGroup;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfGroup);
        }
        _tmpGroup = __protoConverter.toGroupPB(_tmp_11);
        final boolean _tmpInviteRequestAction;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfInviteRequestAction);
        _tmpInviteRequestAction = _tmp_12 != 0;
        final LobbyProto.MediaItemPB _tmpMediaItemPB;
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfMediaItemPB)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfMediaItemPB);
        }
        _tmpMediaItemPB = __protoConverter.toMediaItemPB(_tmp_13);
        final LobbyProto.RoomActivityPB _tmpRoomActivityInfo;
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfRoomActivityInfo)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfRoomActivityInfo);
        }
        _tmpRoomActivityInfo = __protoConverter.toRoomActivityPB(_tmp_14);
        final String _tmpPopupPartyRoomId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyRoomId)) {
          _tmpPopupPartyRoomId = null;
        } else {
          _tmpPopupPartyRoomId = _cursor.getString(_cursorIndexOfPopupPartyRoomId);
        }
        final String _tmpPopupPartyGroupId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyGroupId)) {
          _tmpPopupPartyGroupId = null;
        } else {
          _tmpPopupPartyGroupId = _cursor.getString(_cursorIndexOfPopupPartyGroupId);
        }
        final boolean _tmpIsPopupPartyRoom;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsPopupPartyRoom);
        _tmpIsPopupPartyRoom = _tmp_15 != 0;
        final boolean _tmpPopupPartyIsJoined;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfPopupPartyIsJoined);
        _tmpPopupPartyIsJoined = _tmp_16 != 0;
        final boolean _tmpPopupPartyIsPosted;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfPopupPartyIsPosted);
        _tmpPopupPartyIsPosted = _tmp_17 != 0;
        final boolean _tmpPopupPartyIsExpired;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfPopupPartyIsExpired);
        _tmpPopupPartyIsExpired = _tmp_18 != 0;
        final long _tmpPartyStartTime;
        _tmpPartyStartTime = _cursor.getLong(_cursorIndexOfPartyStartTime);
        final long _tmpRoomEndTime;
        _tmpRoomEndTime = _cursor.getLong(_cursorIndexOfRoomEndTime);
        final int _tmpPartyTimeLimit;
        _tmpPartyTimeLimit = _cursor.getInt(_cursorIndexOfPartyTimeLimit);
        final int _tmpRoomSeatingOccupied;
        _tmpRoomSeatingOccupied = _cursor.getInt(_cursorIndexOfRoomSeatingOccupied);
        final String _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfFeedId)) {
          _tmpFeedId = null;
        } else {
          _tmpFeedId = _cursor.getString(_cursorIndexOfFeedId);
        }
        final String _tmpFeedCover;
        if (_cursor.isNull(_cursorIndexOfFeedCover)) {
          _tmpFeedCover = null;
        } else {
          _tmpFeedCover = _cursor.getString(_cursorIndexOfFeedCover);
        }
        final String _tmpFeedVideo;
        if (_cursor.isNull(_cursorIndexOfFeedVideo)) {
          _tmpFeedVideo = null;
        } else {
          _tmpFeedVideo = _cursor.getString(_cursorIndexOfFeedVideo);
        }
        final long _tmpFeedCreateTime;
        _tmpFeedCreateTime = _cursor.getLong(_cursorIndexOfFeedCreateTime);
        final String _tmpFeedSenderUserId;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserId)) {
          _tmpFeedSenderUserId = null;
        } else {
          _tmpFeedSenderUserId = _cursor.getString(_cursorIndexOfFeedSenderUserId);
        }
        final String _tmpFeedSenderUserNick;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserNick)) {
          _tmpFeedSenderUserNick = null;
        } else {
          _tmpFeedSenderUserNick = _cursor.getString(_cursorIndexOfFeedSenderUserNick);
        }
        final String _tmpFeedSenderUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserHead)) {
          _tmpFeedSenderUserHead = null;
        } else {
          _tmpFeedSenderUserHead = _cursor.getString(_cursorIndexOfFeedSenderUserHead);
        }
        final String _tmpFeedSenderMovingUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderMovingUserHead)) {
          _tmpFeedSenderMovingUserHead = null;
        } else {
          _tmpFeedSenderMovingUserHead = _cursor.getString(_cursorIndexOfFeedSenderMovingUserHead);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item = new Chat();
        _item.setChatId(_tmpChatId);
        _item.setRoomId(_tmpRoomId);
        _item.setChatType(_tmpChatType);
        _item.setMessageType(_tmpMessageType);
        _item.setMessageSubType(_tmpMessageSubType);
        _item.setMessageIdClient(_tmpMessageIdClient);
        _item.setMessageIdServer(_tmpMessageIdServer);
        _item.setFromUserId(_tmpFromUserId);
        _item.setFromUser(_tmpFromUser);
        _item.setText(_tmpText);
        _item.setRead(_tmpIsRead);
        _item.setReadInServer(_tmpIsReadInServer);
        _item.setHasSent(_tmpHasSent);
        _item.setSendAt(_tmpSendAt);
        _item.setWebMessage(_tmpWebMessage);
        _item.setMediaInfo(_tmpMediaInfo);
        _item.setRearVideo(_tmpRearVideo);
        _item.setRearCover(_tmpRearCover);
        _item.setFrontVideo(_tmpFrontVideo);
        _item.setFrontCover(_tmpFrontCover);
        _item.setRollCallType(_tmpRollCallType);
        _item.setPeekWidth(_tmpPeekWidth);
        _item.setPeekHeight(_tmpPeekHeight);
        _item.setRearVideoMd5(_tmpRearVideoMd5);
        _item.setFrontVideoMd5(_tmpFrontVideoMd5);
        _item.setPeekDuration(_tmpPeekDuration);
        _item.setPeekModerationStatus(_tmpPeekModerationStatus);
        _item.setRollCallId(_tmpRollCallId);
        _item.setRollCallReplyUserId(_tmpRollCallReplyUserId);
        _item.setRollCallReplyUserNick(_tmpRollCallReplyUserNick);
        _item.setRollCallReplyUserHead(_tmpRollCallReplyUserHead);
        _item.setRollCallCaption(_tmpRollCallCaption);
        _item.setRollCallCreateAt(_tmpRollCallCreateAt);
        _item.setRollCallExpireAt(_tmpRollCallExpireAt);
        _item.setImageLocal(_tmpImageLocal);
        _item.setVideoLocal(_tmpVideoLocal);
        _item.setWidthLocal(_tmpWidthLocal);
        _item.setHeightLocal(_tmpHeightLocal);
        _item.setRearVideoLocal(_tmpRearVideoLocal);
        _item.setRearCoverLocal(_tmpRearCoverLocal);
        _item.setFrontVideoLocal(_tmpFrontVideoLocal);
        _item.setFrontCoverLocal(_tmpFrontCoverLocal);
        _item.setMediaDuration(_tmpMediaDuration);
        _item.setMediaFilePathCopy(_tmpMediaFilePathCopy);
        _item.setMediaRead(_tmpIsMediaRead);
        _item.setMediaDownloaded(_tmpIsMediaDownloaded);
        _item.setShowProfileImprovement(_tmpShowProfileImprovement);
        _item.setIceBreakerQuestion(_tmpIceBreakerQuestion);
        _item.setAtUsers(_tmpAtUsers);
        _item.setMembers(_tmpMembers);
        _item.setGroup(_tmpGroup);
        _item.setInviteRequestAction(_tmpInviteRequestAction);
        _item.setMediaItemPB(_tmpMediaItemPB);
        _item.setRoomActivityInfo(_tmpRoomActivityInfo);
        _item.setPopupPartyRoomId(_tmpPopupPartyRoomId);
        _item.setPopupPartyGroupId(_tmpPopupPartyGroupId);
        _item.setPopupPartyRoom(_tmpIsPopupPartyRoom);
        _item.setPopupPartyIsJoined(_tmpPopupPartyIsJoined);
        _item.setPopupPartyIsPosted(_tmpPopupPartyIsPosted);
        _item.setPopupPartyIsExpired(_tmpPopupPartyIsExpired);
        _item.setPartyStartTime(_tmpPartyStartTime);
        _item.setRoomEndTime(_tmpRoomEndTime);
        _item.setPartyTimeLimit(_tmpPartyTimeLimit);
        _item.setRoomSeatingOccupied(_tmpRoomSeatingOccupied);
        _item.setFeedId(_tmpFeedId);
        _item.setFeedCover(_tmpFeedCover);
        _item.setFeedVideo(_tmpFeedVideo);
        _item.setFeedCreateTime(_tmpFeedCreateTime);
        _item.setFeedSenderUserId(_tmpFeedSenderUserId);
        _item.setFeedSenderUserNick(_tmpFeedSenderUserNick);
        _item.setFeedSenderUserHead(_tmpFeedSenderUserHead);
        _item.setFeedSenderMovingUserHead(_tmpFeedSenderMovingUserHead);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Chat> queryPageByOwner(final String ownerId, final int pageSize) {
    final String _sql = "SELECT * FROM chats WHERE chatId = ? ORDER BY sendAt DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSize);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMessageSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSubType");
      final int _cursorIndexOfMessageIdClient = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdClient");
      final int _cursorIndexOfMessageIdServer = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdServer");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsReadInServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadInServer");
      final int _cursorIndexOfHasSent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSent");
      final int _cursorIndexOfSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAt");
      final int _cursorIndexOfWebMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "webMessage");
      final int _cursorIndexOfMediaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaInfo");
      final int _cursorIndexOfRearVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideo");
      final int _cursorIndexOfRearCover = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCover");
      final int _cursorIndexOfFrontVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideo");
      final int _cursorIndexOfFrontCover = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCover");
      final int _cursorIndexOfRollCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallType");
      final int _cursorIndexOfPeekWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "peekWidth");
      final int _cursorIndexOfPeekHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "peekHeight");
      final int _cursorIndexOfRearVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoMd5");
      final int _cursorIndexOfFrontVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoMd5");
      final int _cursorIndexOfPeekDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "peekDuration");
      final int _cursorIndexOfPeekModerationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "peekModerationStatus");
      final int _cursorIndexOfRollCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallId");
      final int _cursorIndexOfRollCallReplyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserId");
      final int _cursorIndexOfRollCallReplyUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserNick");
      final int _cursorIndexOfRollCallReplyUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserHead");
      final int _cursorIndexOfRollCallCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCaption");
      final int _cursorIndexOfRollCallCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCreateAt");
      final int _cursorIndexOfRollCallExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallExpireAt");
      final int _cursorIndexOfImageLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLocal");
      final int _cursorIndexOfVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLocal");
      final int _cursorIndexOfWidthLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "widthLocal");
      final int _cursorIndexOfHeightLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "heightLocal");
      final int _cursorIndexOfRearVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoLocal");
      final int _cursorIndexOfRearCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCoverLocal");
      final int _cursorIndexOfFrontVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoLocal");
      final int _cursorIndexOfFrontCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCoverLocal");
      final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDuration");
      final int _cursorIndexOfMediaFilePathCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePathCopy");
      final int _cursorIndexOfIsMediaRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaRead");
      final int _cursorIndexOfIsMediaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaDownloaded");
      final int _cursorIndexOfShowProfileImprovement = CursorUtil.getColumnIndexOrThrow(_cursor, "showProfileImprovement");
      final int _cursorIndexOfIceBreakerQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "iceBreakerQuestion");
      final int _cursorIndexOfAtUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "atUsers");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "groupInfo");
      final int _cursorIndexOfInviteRequestAction = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteRequestAction");
      final int _cursorIndexOfMediaItemPB = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaItemPB");
      final int _cursorIndexOfRoomActivityInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "roomActivityInfo");
      final int _cursorIndexOfPopupPartyRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyRoomId");
      final int _cursorIndexOfPopupPartyGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyGroupId");
      final int _cursorIndexOfIsPopupPartyRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopupPartyRoom");
      final int _cursorIndexOfPopupPartyIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsJoined");
      final int _cursorIndexOfPopupPartyIsPosted = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsPosted");
      final int _cursorIndexOfPopupPartyIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsExpired");
      final int _cursorIndexOfPartyStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "partyStartTime");
      final int _cursorIndexOfRoomEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "roomEndTime");
      final int _cursorIndexOfPartyTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "partyTimeLimit");
      final int _cursorIndexOfRoomSeatingOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "roomSeatingOccupied");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfFeedCover = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCover");
      final int _cursorIndexOfFeedVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "feedVideo");
      final int _cursorIndexOfFeedCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCreateTime");
      final int _cursorIndexOfFeedSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserId");
      final int _cursorIndexOfFeedSenderUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserNick");
      final int _cursorIndexOfFeedSenderUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserHead");
      final int _cursorIndexOfFeedSenderMovingUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderMovingUserHead");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Chat _item;
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        final String _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageSubType;
        _tmpMessageSubType = _cursor.getInt(_cursorIndexOfMessageSubType);
        final String _tmpMessageIdClient;
        if (_cursor.isNull(_cursorIndexOfMessageIdClient)) {
          _tmpMessageIdClient = null;
        } else {
          _tmpMessageIdClient = _cursor.getString(_cursorIndexOfMessageIdClient);
        }
        final String _tmpMessageIdServer;
        if (_cursor.isNull(_cursorIndexOfMessageIdServer)) {
          _tmpMessageIdServer = null;
        } else {
          _tmpMessageIdServer = _cursor.getString(_cursorIndexOfMessageIdServer);
        }
        final String _tmpFromUserId;
        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
          _tmpFromUserId = null;
        } else {
          _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
        }
        final LobbyProto.UserPB _tmpFromUser;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFromUser);
        }
        _tmpFromUser = __protoConverter.toUserPB(_tmp);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        final boolean _tmpIsReadInServer;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsReadInServer);
        _tmpIsReadInServer = _tmp_2 != 0;
        final boolean _tmpHasSent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasSent);
        _tmpHasSent = _tmp_3 != 0;
        final long _tmpSendAt;
        _tmpSendAt = _cursor.getLong(_cursorIndexOfSendAt);
        final WebMessage _tmpWebMessage;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfWebMessage)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfWebMessage);
        }
        _tmpWebMessage = __protoConverter.toWebMessage(_tmp_4);
        final Media _tmpMediaInfo;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMediaInfo)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMediaInfo);
        }
        _tmpMediaInfo = __protoConverter.toMedia(_tmp_5);
        final String _tmpRearVideo;
        if (_cursor.isNull(_cursorIndexOfRearVideo)) {
          _tmpRearVideo = null;
        } else {
          _tmpRearVideo = _cursor.getString(_cursorIndexOfRearVideo);
        }
        final String _tmpRearCover;
        if (_cursor.isNull(_cursorIndexOfRearCover)) {
          _tmpRearCover = null;
        } else {
          _tmpRearCover = _cursor.getString(_cursorIndexOfRearCover);
        }
        final String _tmpFrontVideo;
        if (_cursor.isNull(_cursorIndexOfFrontVideo)) {
          _tmpFrontVideo = null;
        } else {
          _tmpFrontVideo = _cursor.getString(_cursorIndexOfFrontVideo);
        }
        final String _tmpFrontCover;
        if (_cursor.isNull(_cursorIndexOfFrontCover)) {
          _tmpFrontCover = null;
        } else {
          _tmpFrontCover = _cursor.getString(_cursorIndexOfFrontCover);
        }
        final int _tmpRollCallType;
        _tmpRollCallType = _cursor.getInt(_cursorIndexOfRollCallType);
        final int _tmpPeekWidth;
        _tmpPeekWidth = _cursor.getInt(_cursorIndexOfPeekWidth);
        final int _tmpPeekHeight;
        _tmpPeekHeight = _cursor.getInt(_cursorIndexOfPeekHeight);
        final String _tmpRearVideoMd5;
        if (_cursor.isNull(_cursorIndexOfRearVideoMd5)) {
          _tmpRearVideoMd5 = null;
        } else {
          _tmpRearVideoMd5 = _cursor.getString(_cursorIndexOfRearVideoMd5);
        }
        final String _tmpFrontVideoMd5;
        if (_cursor.isNull(_cursorIndexOfFrontVideoMd5)) {
          _tmpFrontVideoMd5 = null;
        } else {
          _tmpFrontVideoMd5 = _cursor.getString(_cursorIndexOfFrontVideoMd5);
        }
        final int _tmpPeekDuration;
        _tmpPeekDuration = _cursor.getInt(_cursorIndexOfPeekDuration);
        final int _tmpPeekModerationStatus;
        _tmpPeekModerationStatus = _cursor.getInt(_cursorIndexOfPeekModerationStatus);
        final String _tmpRollCallId;
        if (_cursor.isNull(_cursorIndexOfRollCallId)) {
          _tmpRollCallId = null;
        } else {
          _tmpRollCallId = _cursor.getString(_cursorIndexOfRollCallId);
        }
        final String _tmpRollCallReplyUserId;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserId)) {
          _tmpRollCallReplyUserId = null;
        } else {
          _tmpRollCallReplyUserId = _cursor.getString(_cursorIndexOfRollCallReplyUserId);
        }
        final String _tmpRollCallReplyUserNick;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserNick)) {
          _tmpRollCallReplyUserNick = null;
        } else {
          _tmpRollCallReplyUserNick = _cursor.getString(_cursorIndexOfRollCallReplyUserNick);
        }
        final String _tmpRollCallReplyUserHead;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserHead)) {
          _tmpRollCallReplyUserHead = null;
        } else {
          _tmpRollCallReplyUserHead = _cursor.getString(_cursorIndexOfRollCallReplyUserHead);
        }
        final String _tmpRollCallCaption;
        if (_cursor.isNull(_cursorIndexOfRollCallCaption)) {
          _tmpRollCallCaption = null;
        } else {
          _tmpRollCallCaption = _cursor.getString(_cursorIndexOfRollCallCaption);
        }
        final long _tmpRollCallCreateAt;
        _tmpRollCallCreateAt = _cursor.getLong(_cursorIndexOfRollCallCreateAt);
        final long _tmpRollCallExpireAt;
        _tmpRollCallExpireAt = _cursor.getLong(_cursorIndexOfRollCallExpireAt);
        final String _tmpImageLocal;
        if (_cursor.isNull(_cursorIndexOfImageLocal)) {
          _tmpImageLocal = null;
        } else {
          _tmpImageLocal = _cursor.getString(_cursorIndexOfImageLocal);
        }
        final String _tmpVideoLocal;
        if (_cursor.isNull(_cursorIndexOfVideoLocal)) {
          _tmpVideoLocal = null;
        } else {
          _tmpVideoLocal = _cursor.getString(_cursorIndexOfVideoLocal);
        }
        final int _tmpWidthLocal;
        _tmpWidthLocal = _cursor.getInt(_cursorIndexOfWidthLocal);
        final int _tmpHeightLocal;
        _tmpHeightLocal = _cursor.getInt(_cursorIndexOfHeightLocal);
        final String _tmpRearVideoLocal;
        if (_cursor.isNull(_cursorIndexOfRearVideoLocal)) {
          _tmpRearVideoLocal = null;
        } else {
          _tmpRearVideoLocal = _cursor.getString(_cursorIndexOfRearVideoLocal);
        }
        final String _tmpRearCoverLocal;
        if (_cursor.isNull(_cursorIndexOfRearCoverLocal)) {
          _tmpRearCoverLocal = null;
        } else {
          _tmpRearCoverLocal = _cursor.getString(_cursorIndexOfRearCoverLocal);
        }
        final String _tmpFrontVideoLocal;
        if (_cursor.isNull(_cursorIndexOfFrontVideoLocal)) {
          _tmpFrontVideoLocal = null;
        } else {
          _tmpFrontVideoLocal = _cursor.getString(_cursorIndexOfFrontVideoLocal);
        }
        final String _tmpFrontCoverLocal;
        if (_cursor.isNull(_cursorIndexOfFrontCoverLocal)) {
          _tmpFrontCoverLocal = null;
        } else {
          _tmpFrontCoverLocal = _cursor.getString(_cursorIndexOfFrontCoverLocal);
        }
        final int _tmpMediaDuration;
        _tmpMediaDuration = _cursor.getInt(_cursorIndexOfMediaDuration);
        final String _tmpMediaFilePathCopy;
        if (_cursor.isNull(_cursorIndexOfMediaFilePathCopy)) {
          _tmpMediaFilePathCopy = null;
        } else {
          _tmpMediaFilePathCopy = _cursor.getString(_cursorIndexOfMediaFilePathCopy);
        }
        final boolean _tmpIsMediaRead;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsMediaRead);
        _tmpIsMediaRead = _tmp_6 != 0;
        final boolean _tmpIsMediaDownloaded;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsMediaDownloaded);
        _tmpIsMediaDownloaded = _tmp_7 != 0;
        final boolean _tmpShowProfileImprovement;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowProfileImprovement);
        _tmpShowProfileImprovement = _tmp_8 != 0;
        final String _tmpIceBreakerQuestion;
        if (_cursor.isNull(_cursorIndexOfIceBreakerQuestion)) {
          _tmpIceBreakerQuestion = null;
        } else {
          _tmpIceBreakerQuestion = _cursor.getString(_cursorIndexOfIceBreakerQuestion);
        }
        final List<LobbyProto.UserPB> _tmpAtUsers;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfAtUsers)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfAtUsers);
        }
        _tmpAtUsers = __protoConverter.toUserList(_tmp_9);
        final List<LobbyProto.Membership> _tmpMembers;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfMembers);
        }
        _tmpMembers = __protoConverter.toMembershipList(_tmp_10);
        final LobbyProto.GroupPB _tmpGroup;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfGroup);
        }
        _tmpGroup = __protoConverter.toGroupPB(_tmp_11);
        final boolean _tmpInviteRequestAction;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfInviteRequestAction);
        _tmpInviteRequestAction = _tmp_12 != 0;
        final LobbyProto.MediaItemPB _tmpMediaItemPB;
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfMediaItemPB)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfMediaItemPB);
        }
        _tmpMediaItemPB = __protoConverter.toMediaItemPB(_tmp_13);
        final LobbyProto.RoomActivityPB _tmpRoomActivityInfo;
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfRoomActivityInfo)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfRoomActivityInfo);
        }
        _tmpRoomActivityInfo = __protoConverter.toRoomActivityPB(_tmp_14);
        final String _tmpPopupPartyRoomId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyRoomId)) {
          _tmpPopupPartyRoomId = null;
        } else {
          _tmpPopupPartyRoomId = _cursor.getString(_cursorIndexOfPopupPartyRoomId);
        }
        final String _tmpPopupPartyGroupId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyGroupId)) {
          _tmpPopupPartyGroupId = null;
        } else {
          _tmpPopupPartyGroupId = _cursor.getString(_cursorIndexOfPopupPartyGroupId);
        }
        final boolean _tmpIsPopupPartyRoom;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsPopupPartyRoom);
        _tmpIsPopupPartyRoom = _tmp_15 != 0;
        final boolean _tmpPopupPartyIsJoined;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfPopupPartyIsJoined);
        _tmpPopupPartyIsJoined = _tmp_16 != 0;
        final boolean _tmpPopupPartyIsPosted;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfPopupPartyIsPosted);
        _tmpPopupPartyIsPosted = _tmp_17 != 0;
        final boolean _tmpPopupPartyIsExpired;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfPopupPartyIsExpired);
        _tmpPopupPartyIsExpired = _tmp_18 != 0;
        final long _tmpPartyStartTime;
        _tmpPartyStartTime = _cursor.getLong(_cursorIndexOfPartyStartTime);
        final long _tmpRoomEndTime;
        _tmpRoomEndTime = _cursor.getLong(_cursorIndexOfRoomEndTime);
        final int _tmpPartyTimeLimit;
        _tmpPartyTimeLimit = _cursor.getInt(_cursorIndexOfPartyTimeLimit);
        final int _tmpRoomSeatingOccupied;
        _tmpRoomSeatingOccupied = _cursor.getInt(_cursorIndexOfRoomSeatingOccupied);
        final String _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfFeedId)) {
          _tmpFeedId = null;
        } else {
          _tmpFeedId = _cursor.getString(_cursorIndexOfFeedId);
        }
        final String _tmpFeedCover;
        if (_cursor.isNull(_cursorIndexOfFeedCover)) {
          _tmpFeedCover = null;
        } else {
          _tmpFeedCover = _cursor.getString(_cursorIndexOfFeedCover);
        }
        final String _tmpFeedVideo;
        if (_cursor.isNull(_cursorIndexOfFeedVideo)) {
          _tmpFeedVideo = null;
        } else {
          _tmpFeedVideo = _cursor.getString(_cursorIndexOfFeedVideo);
        }
        final long _tmpFeedCreateTime;
        _tmpFeedCreateTime = _cursor.getLong(_cursorIndexOfFeedCreateTime);
        final String _tmpFeedSenderUserId;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserId)) {
          _tmpFeedSenderUserId = null;
        } else {
          _tmpFeedSenderUserId = _cursor.getString(_cursorIndexOfFeedSenderUserId);
        }
        final String _tmpFeedSenderUserNick;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserNick)) {
          _tmpFeedSenderUserNick = null;
        } else {
          _tmpFeedSenderUserNick = _cursor.getString(_cursorIndexOfFeedSenderUserNick);
        }
        final String _tmpFeedSenderUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserHead)) {
          _tmpFeedSenderUserHead = null;
        } else {
          _tmpFeedSenderUserHead = _cursor.getString(_cursorIndexOfFeedSenderUserHead);
        }
        final String _tmpFeedSenderMovingUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderMovingUserHead)) {
          _tmpFeedSenderMovingUserHead = null;
        } else {
          _tmpFeedSenderMovingUserHead = _cursor.getString(_cursorIndexOfFeedSenderMovingUserHead);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item = new Chat();
        _item.setChatId(_tmpChatId);
        _item.setRoomId(_tmpRoomId);
        _item.setChatType(_tmpChatType);
        _item.setMessageType(_tmpMessageType);
        _item.setMessageSubType(_tmpMessageSubType);
        _item.setMessageIdClient(_tmpMessageIdClient);
        _item.setMessageIdServer(_tmpMessageIdServer);
        _item.setFromUserId(_tmpFromUserId);
        _item.setFromUser(_tmpFromUser);
        _item.setText(_tmpText);
        _item.setRead(_tmpIsRead);
        _item.setReadInServer(_tmpIsReadInServer);
        _item.setHasSent(_tmpHasSent);
        _item.setSendAt(_tmpSendAt);
        _item.setWebMessage(_tmpWebMessage);
        _item.setMediaInfo(_tmpMediaInfo);
        _item.setRearVideo(_tmpRearVideo);
        _item.setRearCover(_tmpRearCover);
        _item.setFrontVideo(_tmpFrontVideo);
        _item.setFrontCover(_tmpFrontCover);
        _item.setRollCallType(_tmpRollCallType);
        _item.setPeekWidth(_tmpPeekWidth);
        _item.setPeekHeight(_tmpPeekHeight);
        _item.setRearVideoMd5(_tmpRearVideoMd5);
        _item.setFrontVideoMd5(_tmpFrontVideoMd5);
        _item.setPeekDuration(_tmpPeekDuration);
        _item.setPeekModerationStatus(_tmpPeekModerationStatus);
        _item.setRollCallId(_tmpRollCallId);
        _item.setRollCallReplyUserId(_tmpRollCallReplyUserId);
        _item.setRollCallReplyUserNick(_tmpRollCallReplyUserNick);
        _item.setRollCallReplyUserHead(_tmpRollCallReplyUserHead);
        _item.setRollCallCaption(_tmpRollCallCaption);
        _item.setRollCallCreateAt(_tmpRollCallCreateAt);
        _item.setRollCallExpireAt(_tmpRollCallExpireAt);
        _item.setImageLocal(_tmpImageLocal);
        _item.setVideoLocal(_tmpVideoLocal);
        _item.setWidthLocal(_tmpWidthLocal);
        _item.setHeightLocal(_tmpHeightLocal);
        _item.setRearVideoLocal(_tmpRearVideoLocal);
        _item.setRearCoverLocal(_tmpRearCoverLocal);
        _item.setFrontVideoLocal(_tmpFrontVideoLocal);
        _item.setFrontCoverLocal(_tmpFrontCoverLocal);
        _item.setMediaDuration(_tmpMediaDuration);
        _item.setMediaFilePathCopy(_tmpMediaFilePathCopy);
        _item.setMediaRead(_tmpIsMediaRead);
        _item.setMediaDownloaded(_tmpIsMediaDownloaded);
        _item.setShowProfileImprovement(_tmpShowProfileImprovement);
        _item.setIceBreakerQuestion(_tmpIceBreakerQuestion);
        _item.setAtUsers(_tmpAtUsers);
        _item.setMembers(_tmpMembers);
        _item.setGroup(_tmpGroup);
        _item.setInviteRequestAction(_tmpInviteRequestAction);
        _item.setMediaItemPB(_tmpMediaItemPB);
        _item.setRoomActivityInfo(_tmpRoomActivityInfo);
        _item.setPopupPartyRoomId(_tmpPopupPartyRoomId);
        _item.setPopupPartyGroupId(_tmpPopupPartyGroupId);
        _item.setPopupPartyRoom(_tmpIsPopupPartyRoom);
        _item.setPopupPartyIsJoined(_tmpPopupPartyIsJoined);
        _item.setPopupPartyIsPosted(_tmpPopupPartyIsPosted);
        _item.setPopupPartyIsExpired(_tmpPopupPartyIsExpired);
        _item.setPartyStartTime(_tmpPartyStartTime);
        _item.setRoomEndTime(_tmpRoomEndTime);
        _item.setPartyTimeLimit(_tmpPartyTimeLimit);
        _item.setRoomSeatingOccupied(_tmpRoomSeatingOccupied);
        _item.setFeedId(_tmpFeedId);
        _item.setFeedCover(_tmpFeedCover);
        _item.setFeedVideo(_tmpFeedVideo);
        _item.setFeedCreateTime(_tmpFeedCreateTime);
        _item.setFeedSenderUserId(_tmpFeedSenderUserId);
        _item.setFeedSenderUserNick(_tmpFeedSenderUserNick);
        _item.setFeedSenderUserHead(_tmpFeedSenderUserHead);
        _item.setFeedSenderMovingUserHead(_tmpFeedSenderMovingUserHead);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countUnread(final String id, final String ownerId) {
    final String _sql = "SELECT COUNT(*) FROM chats WHERE id <> ? AND chatId = ? AND isRead = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Chat> queryRecent(final int pageSize) {
    final String _sql = "SELECT * FROM chats ORDER BY sendAt DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pageSize);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMessageSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSubType");
      final int _cursorIndexOfMessageIdClient = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdClient");
      final int _cursorIndexOfMessageIdServer = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdServer");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUser");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsReadInServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadInServer");
      final int _cursorIndexOfHasSent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSent");
      final int _cursorIndexOfSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAt");
      final int _cursorIndexOfWebMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "webMessage");
      final int _cursorIndexOfMediaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaInfo");
      final int _cursorIndexOfRearVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideo");
      final int _cursorIndexOfRearCover = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCover");
      final int _cursorIndexOfFrontVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideo");
      final int _cursorIndexOfFrontCover = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCover");
      final int _cursorIndexOfRollCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallType");
      final int _cursorIndexOfPeekWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "peekWidth");
      final int _cursorIndexOfPeekHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "peekHeight");
      final int _cursorIndexOfRearVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoMd5");
      final int _cursorIndexOfFrontVideoMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoMd5");
      final int _cursorIndexOfPeekDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "peekDuration");
      final int _cursorIndexOfPeekModerationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "peekModerationStatus");
      final int _cursorIndexOfRollCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallId");
      final int _cursorIndexOfRollCallReplyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserId");
      final int _cursorIndexOfRollCallReplyUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserNick");
      final int _cursorIndexOfRollCallReplyUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallReplyUserHead");
      final int _cursorIndexOfRollCallCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCaption");
      final int _cursorIndexOfRollCallCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallCreateAt");
      final int _cursorIndexOfRollCallExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallExpireAt");
      final int _cursorIndexOfImageLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLocal");
      final int _cursorIndexOfVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLocal");
      final int _cursorIndexOfWidthLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "widthLocal");
      final int _cursorIndexOfHeightLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "heightLocal");
      final int _cursorIndexOfRearVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearVideoLocal");
      final int _cursorIndexOfRearCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "rearCoverLocal");
      final int _cursorIndexOfFrontVideoLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontVideoLocal");
      final int _cursorIndexOfFrontCoverLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "frontCoverLocal");
      final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDuration");
      final int _cursorIndexOfMediaFilePathCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePathCopy");
      final int _cursorIndexOfIsMediaRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaRead");
      final int _cursorIndexOfIsMediaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaDownloaded");
      final int _cursorIndexOfShowProfileImprovement = CursorUtil.getColumnIndexOrThrow(_cursor, "showProfileImprovement");
      final int _cursorIndexOfIceBreakerQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "iceBreakerQuestion");
      final int _cursorIndexOfAtUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "atUsers");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "groupInfo");
      final int _cursorIndexOfInviteRequestAction = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteRequestAction");
      final int _cursorIndexOfMediaItemPB = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaItemPB");
      final int _cursorIndexOfRoomActivityInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "roomActivityInfo");
      final int _cursorIndexOfPopupPartyRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyRoomId");
      final int _cursorIndexOfPopupPartyGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyGroupId");
      final int _cursorIndexOfIsPopupPartyRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopupPartyRoom");
      final int _cursorIndexOfPopupPartyIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsJoined");
      final int _cursorIndexOfPopupPartyIsPosted = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsPosted");
      final int _cursorIndexOfPopupPartyIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "popupPartyIsExpired");
      final int _cursorIndexOfPartyStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "partyStartTime");
      final int _cursorIndexOfRoomEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "roomEndTime");
      final int _cursorIndexOfPartyTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "partyTimeLimit");
      final int _cursorIndexOfRoomSeatingOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "roomSeatingOccupied");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfFeedCover = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCover");
      final int _cursorIndexOfFeedVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "feedVideo");
      final int _cursorIndexOfFeedCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "feedCreateTime");
      final int _cursorIndexOfFeedSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserId");
      final int _cursorIndexOfFeedSenderUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserNick");
      final int _cursorIndexOfFeedSenderUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderUserHead");
      final int _cursorIndexOfFeedSenderMovingUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSenderMovingUserHead");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Chat _item;
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        final String _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageSubType;
        _tmpMessageSubType = _cursor.getInt(_cursorIndexOfMessageSubType);
        final String _tmpMessageIdClient;
        if (_cursor.isNull(_cursorIndexOfMessageIdClient)) {
          _tmpMessageIdClient = null;
        } else {
          _tmpMessageIdClient = _cursor.getString(_cursorIndexOfMessageIdClient);
        }
        final String _tmpMessageIdServer;
        if (_cursor.isNull(_cursorIndexOfMessageIdServer)) {
          _tmpMessageIdServer = null;
        } else {
          _tmpMessageIdServer = _cursor.getString(_cursorIndexOfMessageIdServer);
        }
        final String _tmpFromUserId;
        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
          _tmpFromUserId = null;
        } else {
          _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
        }
        final LobbyProto.UserPB _tmpFromUser;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFromUser);
        }
        _tmpFromUser = __protoConverter.toUserPB(_tmp);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        final boolean _tmpIsReadInServer;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsReadInServer);
        _tmpIsReadInServer = _tmp_2 != 0;
        final boolean _tmpHasSent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasSent);
        _tmpHasSent = _tmp_3 != 0;
        final long _tmpSendAt;
        _tmpSendAt = _cursor.getLong(_cursorIndexOfSendAt);
        final WebMessage _tmpWebMessage;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfWebMessage)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfWebMessage);
        }
        _tmpWebMessage = __protoConverter.toWebMessage(_tmp_4);
        final Media _tmpMediaInfo;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMediaInfo)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMediaInfo);
        }
        _tmpMediaInfo = __protoConverter.toMedia(_tmp_5);
        final String _tmpRearVideo;
        if (_cursor.isNull(_cursorIndexOfRearVideo)) {
          _tmpRearVideo = null;
        } else {
          _tmpRearVideo = _cursor.getString(_cursorIndexOfRearVideo);
        }
        final String _tmpRearCover;
        if (_cursor.isNull(_cursorIndexOfRearCover)) {
          _tmpRearCover = null;
        } else {
          _tmpRearCover = _cursor.getString(_cursorIndexOfRearCover);
        }
        final String _tmpFrontVideo;
        if (_cursor.isNull(_cursorIndexOfFrontVideo)) {
          _tmpFrontVideo = null;
        } else {
          _tmpFrontVideo = _cursor.getString(_cursorIndexOfFrontVideo);
        }
        final String _tmpFrontCover;
        if (_cursor.isNull(_cursorIndexOfFrontCover)) {
          _tmpFrontCover = null;
        } else {
          _tmpFrontCover = _cursor.getString(_cursorIndexOfFrontCover);
        }
        final int _tmpRollCallType;
        _tmpRollCallType = _cursor.getInt(_cursorIndexOfRollCallType);
        final int _tmpPeekWidth;
        _tmpPeekWidth = _cursor.getInt(_cursorIndexOfPeekWidth);
        final int _tmpPeekHeight;
        _tmpPeekHeight = _cursor.getInt(_cursorIndexOfPeekHeight);
        final String _tmpRearVideoMd5;
        if (_cursor.isNull(_cursorIndexOfRearVideoMd5)) {
          _tmpRearVideoMd5 = null;
        } else {
          _tmpRearVideoMd5 = _cursor.getString(_cursorIndexOfRearVideoMd5);
        }
        final String _tmpFrontVideoMd5;
        if (_cursor.isNull(_cursorIndexOfFrontVideoMd5)) {
          _tmpFrontVideoMd5 = null;
        } else {
          _tmpFrontVideoMd5 = _cursor.getString(_cursorIndexOfFrontVideoMd5);
        }
        final int _tmpPeekDuration;
        _tmpPeekDuration = _cursor.getInt(_cursorIndexOfPeekDuration);
        final int _tmpPeekModerationStatus;
        _tmpPeekModerationStatus = _cursor.getInt(_cursorIndexOfPeekModerationStatus);
        final String _tmpRollCallId;
        if (_cursor.isNull(_cursorIndexOfRollCallId)) {
          _tmpRollCallId = null;
        } else {
          _tmpRollCallId = _cursor.getString(_cursorIndexOfRollCallId);
        }
        final String _tmpRollCallReplyUserId;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserId)) {
          _tmpRollCallReplyUserId = null;
        } else {
          _tmpRollCallReplyUserId = _cursor.getString(_cursorIndexOfRollCallReplyUserId);
        }
        final String _tmpRollCallReplyUserNick;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserNick)) {
          _tmpRollCallReplyUserNick = null;
        } else {
          _tmpRollCallReplyUserNick = _cursor.getString(_cursorIndexOfRollCallReplyUserNick);
        }
        final String _tmpRollCallReplyUserHead;
        if (_cursor.isNull(_cursorIndexOfRollCallReplyUserHead)) {
          _tmpRollCallReplyUserHead = null;
        } else {
          _tmpRollCallReplyUserHead = _cursor.getString(_cursorIndexOfRollCallReplyUserHead);
        }
        final String _tmpRollCallCaption;
        if (_cursor.isNull(_cursorIndexOfRollCallCaption)) {
          _tmpRollCallCaption = null;
        } else {
          _tmpRollCallCaption = _cursor.getString(_cursorIndexOfRollCallCaption);
        }
        final long _tmpRollCallCreateAt;
        _tmpRollCallCreateAt = _cursor.getLong(_cursorIndexOfRollCallCreateAt);
        final long _tmpRollCallExpireAt;
        _tmpRollCallExpireAt = _cursor.getLong(_cursorIndexOfRollCallExpireAt);
        final String _tmpImageLocal;
        if (_cursor.isNull(_cursorIndexOfImageLocal)) {
          _tmpImageLocal = null;
        } else {
          _tmpImageLocal = _cursor.getString(_cursorIndexOfImageLocal);
        }
        final String _tmpVideoLocal;
        if (_cursor.isNull(_cursorIndexOfVideoLocal)) {
          _tmpVideoLocal = null;
        } else {
          _tmpVideoLocal = _cursor.getString(_cursorIndexOfVideoLocal);
        }
        final int _tmpWidthLocal;
        _tmpWidthLocal = _cursor.getInt(_cursorIndexOfWidthLocal);
        final int _tmpHeightLocal;
        _tmpHeightLocal = _cursor.getInt(_cursorIndexOfHeightLocal);
        final String _tmpRearVideoLocal;
        if (_cursor.isNull(_cursorIndexOfRearVideoLocal)) {
          _tmpRearVideoLocal = null;
        } else {
          _tmpRearVideoLocal = _cursor.getString(_cursorIndexOfRearVideoLocal);
        }
        final String _tmpRearCoverLocal;
        if (_cursor.isNull(_cursorIndexOfRearCoverLocal)) {
          _tmpRearCoverLocal = null;
        } else {
          _tmpRearCoverLocal = _cursor.getString(_cursorIndexOfRearCoverLocal);
        }
        final String _tmpFrontVideoLocal;
        if (_cursor.isNull(_cursorIndexOfFrontVideoLocal)) {
          _tmpFrontVideoLocal = null;
        } else {
          _tmpFrontVideoLocal = _cursor.getString(_cursorIndexOfFrontVideoLocal);
        }
        final String _tmpFrontCoverLocal;
        if (_cursor.isNull(_cursorIndexOfFrontCoverLocal)) {
          _tmpFrontCoverLocal = null;
        } else {
          _tmpFrontCoverLocal = _cursor.getString(_cursorIndexOfFrontCoverLocal);
        }
        final int _tmpMediaDuration;
        _tmpMediaDuration = _cursor.getInt(_cursorIndexOfMediaDuration);
        final String _tmpMediaFilePathCopy;
        if (_cursor.isNull(_cursorIndexOfMediaFilePathCopy)) {
          _tmpMediaFilePathCopy = null;
        } else {
          _tmpMediaFilePathCopy = _cursor.getString(_cursorIndexOfMediaFilePathCopy);
        }
        final boolean _tmpIsMediaRead;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsMediaRead);
        _tmpIsMediaRead = _tmp_6 != 0;
        final boolean _tmpIsMediaDownloaded;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsMediaDownloaded);
        _tmpIsMediaDownloaded = _tmp_7 != 0;
        final boolean _tmpShowProfileImprovement;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowProfileImprovement);
        _tmpShowProfileImprovement = _tmp_8 != 0;
        final String _tmpIceBreakerQuestion;
        if (_cursor.isNull(_cursorIndexOfIceBreakerQuestion)) {
          _tmpIceBreakerQuestion = null;
        } else {
          _tmpIceBreakerQuestion = _cursor.getString(_cursorIndexOfIceBreakerQuestion);
        }
        final List<LobbyProto.UserPB> _tmpAtUsers;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfAtUsers)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfAtUsers);
        }
        _tmpAtUsers = __protoConverter.toUserList(_tmp_9);
        final List<LobbyProto.Membership> _tmpMembers;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfMembers);
        }
        _tmpMembers = __protoConverter.toMembershipList(_tmp_10);
        final LobbyProto.GroupPB _tmpGroup;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfGroup);
        }
        _tmpGroup = __protoConverter.toGroupPB(_tmp_11);
        final boolean _tmpInviteRequestAction;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfInviteRequestAction);
        _tmpInviteRequestAction = _tmp_12 != 0;
        final LobbyProto.MediaItemPB _tmpMediaItemPB;
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfMediaItemPB)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfMediaItemPB);
        }
        _tmpMediaItemPB = __protoConverter.toMediaItemPB(_tmp_13);
        final LobbyProto.RoomActivityPB _tmpRoomActivityInfo;
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfRoomActivityInfo)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfRoomActivityInfo);
        }
        _tmpRoomActivityInfo = __protoConverter.toRoomActivityPB(_tmp_14);
        final String _tmpPopupPartyRoomId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyRoomId)) {
          _tmpPopupPartyRoomId = null;
        } else {
          _tmpPopupPartyRoomId = _cursor.getString(_cursorIndexOfPopupPartyRoomId);
        }
        final String _tmpPopupPartyGroupId;
        if (_cursor.isNull(_cursorIndexOfPopupPartyGroupId)) {
          _tmpPopupPartyGroupId = null;
        } else {
          _tmpPopupPartyGroupId = _cursor.getString(_cursorIndexOfPopupPartyGroupId);
        }
        final boolean _tmpIsPopupPartyRoom;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsPopupPartyRoom);
        _tmpIsPopupPartyRoom = _tmp_15 != 0;
        final boolean _tmpPopupPartyIsJoined;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfPopupPartyIsJoined);
        _tmpPopupPartyIsJoined = _tmp_16 != 0;
        final boolean _tmpPopupPartyIsPosted;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfPopupPartyIsPosted);
        _tmpPopupPartyIsPosted = _tmp_17 != 0;
        final boolean _tmpPopupPartyIsExpired;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfPopupPartyIsExpired);
        _tmpPopupPartyIsExpired = _tmp_18 != 0;
        final long _tmpPartyStartTime;
        _tmpPartyStartTime = _cursor.getLong(_cursorIndexOfPartyStartTime);
        final long _tmpRoomEndTime;
        _tmpRoomEndTime = _cursor.getLong(_cursorIndexOfRoomEndTime);
        final int _tmpPartyTimeLimit;
        _tmpPartyTimeLimit = _cursor.getInt(_cursorIndexOfPartyTimeLimit);
        final int _tmpRoomSeatingOccupied;
        _tmpRoomSeatingOccupied = _cursor.getInt(_cursorIndexOfRoomSeatingOccupied);
        final String _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfFeedId)) {
          _tmpFeedId = null;
        } else {
          _tmpFeedId = _cursor.getString(_cursorIndexOfFeedId);
        }
        final String _tmpFeedCover;
        if (_cursor.isNull(_cursorIndexOfFeedCover)) {
          _tmpFeedCover = null;
        } else {
          _tmpFeedCover = _cursor.getString(_cursorIndexOfFeedCover);
        }
        final String _tmpFeedVideo;
        if (_cursor.isNull(_cursorIndexOfFeedVideo)) {
          _tmpFeedVideo = null;
        } else {
          _tmpFeedVideo = _cursor.getString(_cursorIndexOfFeedVideo);
        }
        final long _tmpFeedCreateTime;
        _tmpFeedCreateTime = _cursor.getLong(_cursorIndexOfFeedCreateTime);
        final String _tmpFeedSenderUserId;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserId)) {
          _tmpFeedSenderUserId = null;
        } else {
          _tmpFeedSenderUserId = _cursor.getString(_cursorIndexOfFeedSenderUserId);
        }
        final String _tmpFeedSenderUserNick;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserNick)) {
          _tmpFeedSenderUserNick = null;
        } else {
          _tmpFeedSenderUserNick = _cursor.getString(_cursorIndexOfFeedSenderUserNick);
        }
        final String _tmpFeedSenderUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderUserHead)) {
          _tmpFeedSenderUserHead = null;
        } else {
          _tmpFeedSenderUserHead = _cursor.getString(_cursorIndexOfFeedSenderUserHead);
        }
        final String _tmpFeedSenderMovingUserHead;
        if (_cursor.isNull(_cursorIndexOfFeedSenderMovingUserHead)) {
          _tmpFeedSenderMovingUserHead = null;
        } else {
          _tmpFeedSenderMovingUserHead = _cursor.getString(_cursorIndexOfFeedSenderMovingUserHead);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item = new Chat();
        _item.setChatId(_tmpChatId);
        _item.setRoomId(_tmpRoomId);
        _item.setChatType(_tmpChatType);
        _item.setMessageType(_tmpMessageType);
        _item.setMessageSubType(_tmpMessageSubType);
        _item.setMessageIdClient(_tmpMessageIdClient);
        _item.setMessageIdServer(_tmpMessageIdServer);
        _item.setFromUserId(_tmpFromUserId);
        _item.setFromUser(_tmpFromUser);
        _item.setText(_tmpText);
        _item.setRead(_tmpIsRead);
        _item.setReadInServer(_tmpIsReadInServer);
        _item.setHasSent(_tmpHasSent);
        _item.setSendAt(_tmpSendAt);
        _item.setWebMessage(_tmpWebMessage);
        _item.setMediaInfo(_tmpMediaInfo);
        _item.setRearVideo(_tmpRearVideo);
        _item.setRearCover(_tmpRearCover);
        _item.setFrontVideo(_tmpFrontVideo);
        _item.setFrontCover(_tmpFrontCover);
        _item.setRollCallType(_tmpRollCallType);
        _item.setPeekWidth(_tmpPeekWidth);
        _item.setPeekHeight(_tmpPeekHeight);
        _item.setRearVideoMd5(_tmpRearVideoMd5);
        _item.setFrontVideoMd5(_tmpFrontVideoMd5);
        _item.setPeekDuration(_tmpPeekDuration);
        _item.setPeekModerationStatus(_tmpPeekModerationStatus);
        _item.setRollCallId(_tmpRollCallId);
        _item.setRollCallReplyUserId(_tmpRollCallReplyUserId);
        _item.setRollCallReplyUserNick(_tmpRollCallReplyUserNick);
        _item.setRollCallReplyUserHead(_tmpRollCallReplyUserHead);
        _item.setRollCallCaption(_tmpRollCallCaption);
        _item.setRollCallCreateAt(_tmpRollCallCreateAt);
        _item.setRollCallExpireAt(_tmpRollCallExpireAt);
        _item.setImageLocal(_tmpImageLocal);
        _item.setVideoLocal(_tmpVideoLocal);
        _item.setWidthLocal(_tmpWidthLocal);
        _item.setHeightLocal(_tmpHeightLocal);
        _item.setRearVideoLocal(_tmpRearVideoLocal);
        _item.setRearCoverLocal(_tmpRearCoverLocal);
        _item.setFrontVideoLocal(_tmpFrontVideoLocal);
        _item.setFrontCoverLocal(_tmpFrontCoverLocal);
        _item.setMediaDuration(_tmpMediaDuration);
        _item.setMediaFilePathCopy(_tmpMediaFilePathCopy);
        _item.setMediaRead(_tmpIsMediaRead);
        _item.setMediaDownloaded(_tmpIsMediaDownloaded);
        _item.setShowProfileImprovement(_tmpShowProfileImprovement);
        _item.setIceBreakerQuestion(_tmpIceBreakerQuestion);
        _item.setAtUsers(_tmpAtUsers);
        _item.setMembers(_tmpMembers);
        _item.setGroup(_tmpGroup);
        _item.setInviteRequestAction(_tmpInviteRequestAction);
        _item.setMediaItemPB(_tmpMediaItemPB);
        _item.setRoomActivityInfo(_tmpRoomActivityInfo);
        _item.setPopupPartyRoomId(_tmpPopupPartyRoomId);
        _item.setPopupPartyGroupId(_tmpPopupPartyGroupId);
        _item.setPopupPartyRoom(_tmpIsPopupPartyRoom);
        _item.setPopupPartyIsJoined(_tmpPopupPartyIsJoined);
        _item.setPopupPartyIsPosted(_tmpPopupPartyIsPosted);
        _item.setPopupPartyIsExpired(_tmpPopupPartyIsExpired);
        _item.setPartyStartTime(_tmpPartyStartTime);
        _item.setRoomEndTime(_tmpRoomEndTime);
        _item.setPartyTimeLimit(_tmpPartyTimeLimit);
        _item.setRoomSeatingOccupied(_tmpRoomSeatingOccupied);
        _item.setFeedId(_tmpFeedId);
        _item.setFeedCover(_tmpFeedCover);
        _item.setFeedVideo(_tmpFeedVideo);
        _item.setFeedCreateTime(_tmpFeedCreateTime);
        _item.setFeedSenderUserId(_tmpFeedSenderUserId);
        _item.setFeedSenderUserNick(_tmpFeedSenderUserNick);
        _item.setFeedSenderUserHead(_tmpFeedSenderUserHead);
        _item.setFeedSenderMovingUserHead(_tmpFeedSenderMovingUserHead);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteChat(final String messageIdServer) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChat.acquire();
    int _argIndex = 1;
    if (messageIdServer == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageIdServer);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChat.release(_stmt);
    }
  }

  @Override
  public void removeById(final String messageIdClient) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveById.acquire();
    int _argIndex = 1;
    if (messageIdClient == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageIdClient);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveById.release(_stmt);
    }
  }

  @Override
  public void removeChat(final String chatId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveChat.acquire();
    int _argIndex = 1;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveChat.release(_stmt);
    }
  }

  @Override
  public Object clearAllChats(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllChats.acquire();
        int _argIndex = 1;
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAllChats.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public void clearUnread(final String chatId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUnread.acquire();
    int _argIndex = 1;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearUnread.release(_stmt);
    }
  }

  @Override
  public void clearMessages(final String chatId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMessages.acquire();
    int _argIndex = 1;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearMessages.release(_stmt);
    }
  }

  @Override
  public void updateLastMessage(final String chatId, final String last) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessage.acquire();
    int _argIndex = 1;
    if (last == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, last);
    }
    _argIndex = 2;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastMessage.release(_stmt);
    }
  }

  @Override
  public void removeChats(final Set<String> chatIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM chats WHERE chatId IN (");
    final int _inputSize = chatIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : chatIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateName(final String chatId, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateName.release(_stmt);
    }
  }
}
