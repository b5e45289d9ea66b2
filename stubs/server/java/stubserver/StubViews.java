/*
 * Stand-in for the app's backend (not part of the app): turns the stand-in server's in-memory
 * state into the LobbyProto messages the app reads (users as seen by a given viewer, rooms with
 * their seats, groups, sessions as OAuthPB).
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import com.maverick.base.proto.LobbyProto;

/**
 * Builds each message by reading the shared state while holding its lock; nested builders such as
 * room, seat and user take the same lock again, which Java allows. Every view of a user depends on
 * the viewer: the viewer's block, mute and call lists, and the name saved in the viewer's uploaded
 * phone book, are applied only when another account is looking, while the private fields are
 * filled only when the user looks at itself. Stored times are divided by 1000 before they are
 * sent.
 */
final class StubViews {

    /** The user's flag bit of a deleted account (FlagUtils.isAccountDeleted), and the login flag bit of a phone sign-in. */
    static final int FLAG_DELETED = 0x20;
    static final int LOGIN_FLAG_PHONE = 1;

    private final StubState state;

    StubViews(StubState state) {
        this.state = state;
    }

    /** A user as [viewerUid] sees it; private fields (phone, tokens) only for the user itself. */
    LobbyProto.UserPB user(StubState.Account a, String viewerUid) {
        synchronized (state) {
            boolean self = a.uid.equals(viewerUid);
            LobbyProto.UserPB.Builder b = LobbyProto.UserPB.newBuilder()
                    .setUid(a.uid)
                    .setUsername(a.username)
                    .setNickname(a.nickname)
                    .setHandle(a.handle)
                    .setProfilePhoto(a.profilePhoto)
                    .setIsDefaultPfp(a.profilePhoto.isEmpty())
                    .setMovingProfilePhoto(a.movingProfilePhoto)
                    .setBriefIntro(a.briefIntro)
                    .setBirthday(a.birthday)
                    .setAutoIncrement(a.autoIncrement)
                    .setDateJoined(a.dateJoined)
                    .setFollowerCount(state.followerCount(a.uid))
                    .setFolloweeCount(state.followeeCount(a.uid))
                    .setFriendsCount(state.friendsOf(a.uid).size())
                    .setRelationship(state.relationship(viewerUid, a.uid))
                    .setOfflineTimestamp(a.foreground ? 0 : a.lastActive / 1000)
                    .setUserStatus(a.currentRoomId.isEmpty() ? 0 : 1)
                    .setPrivacySettings(a.privacySettings)
                    .addAllPictures(a.pictures)
                    .setSchoolList(LobbyProto.SchoolList.newBuilder().addAllSchools(a.schools));
            if (viewerUid != null && !self) {
                StubState.Account viewer = state.account(viewerUid);
                if (viewer != null) {
                    b.setBlocked(viewer.blocked.contains(a.uid) ? 1 : 0)
                            .setBlockedMe(a.blocked.contains(viewerUid))
                            .setMute(viewer.muted.contains(a.uid))
                            .setMuteDailyCall(viewer.mutedDailyCalls.contains(a.uid))
                            .setCatchUpCall(LobbyProto.CatchUpCallPB.newBuilder().setEnabled(viewer.catchUpCallUsers.contains(a.uid)));
                    String contactName = contactName(viewer, a);
                    if (contactName != null) {
                        b.setContactName(contactName);
                    }
                }
            }
            if (self) {
                b.setPhoneNumber(a.phone)
                        .setOriginalPhoneNumber(a.phone)
                        .setPushSettings(a.pushSettings)
                        .setFlag(a.deleted ? a.flag | FLAG_DELETED : a.flag)
                        .setLockMyself(a.lockMyself)
                        .setBlockCount(a.blocked.size())
                        .setLoginFlag(a.phone.isEmpty() ? 0 : LOGIN_FLAG_PHONE)
                        .setVisitorCount(a.visitors.size())
                        .setDisableCalled(a.disableCalled)
                        .setHistoryPrivacy(a.historyPrivacy)
                        .setTimestamp(StubState.now() / 1000);
            }
            return b.build();
        }
    }

    /** The user, with the login-only fields (MQTT client id, auth token) of the given session. */
    LobbyProto.UserPB loginUser(StubState.Account a, StubState.Session s) {
        return user(a, a.uid).toBuilder()
                .setMqttClientId(s.clientId)
                .setAuthToken(a.authToken)
                .build();
    }

    LobbyProto.OAuthPB oauth(StubState.Session s) {
        return LobbyProto.OAuthPB.newBuilder()
                .setAccessToken(s.accessToken)
                .setRefreshToken(s.refreshToken)
                .setExpireAt(s.expireAt)
                .setClientInfo(LobbyProto.ClientInfo.newBuilder()
                        .setClientId(s.clientId)
                        .setDeviceName(s.deviceName))
                .build();
    }

    /** The name [viewer] saved for [a] in the phone book it uploaded, or null. */
    private String contactName(StubState.Account viewer, StubState.Account a) {
        if (a.phone.isEmpty()) {
            return null;
        }
        for (java.util.Map.Entry<String, String> e : viewer.contacts.entrySet()) {
            if (StubState.samePhone(a.phone, e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    LobbyProto.UserList users(List<StubState.Account> list, String viewerUid, boolean moreData) {
        LobbyProto.UserList.Builder b = LobbyProto.UserList.newBuilder().setTotal(list.size()).setMoreData(moreData);
        for (StubState.Account a : list) {
            b.addPersons(user(a, viewerUid));
        }
        return b.build();
    }

    LobbyProto.SeatPB seat(StubState.Room r, StubState.Seat s, String viewerUid) {
        synchronized (state) {
            StubState.Account a = state.account(s.uid);
            LobbyProto.SeatPB.Builder b = LobbyProto.SeatPB.newBuilder()
                    .setSeatType(s.seatType)
                    .setSeqId(s.seqId)
                    .setIsHost(s.host)
                    .setLockItOnMySide(s.lockItOnMySide)
                    .setJoinTimestamp(s.joinTimestamp);
            if (a != null) {
                b.setUser(user(a, viewerUid));
            }
            return b.build();
        }
    }

    /** The room with its seats; [viewerUid]'s own seat also goes in `seat`. */
    LobbyProto.RoomPB room(StubState.Room r, String viewerUid) {
        synchronized (state) {
            LobbyProto.RoomPB.Builder b = LobbyProto.RoomPB.newBuilder()
                    .setRoomId(r.roomId)
                    .setTitle(r.title)
                    .setGroupId(r.groupId)
                    .setGameId(r.gameId == 0 ? "" : Long.toString(r.gameId))
                    .setPrivacy(r.privacy)
                    .setRoomLock(r.privacy)
                    .setBackground(r.background)
                    .setTimestamp(r.createdAt / 1000)
                    .setHostUserId(r.hostId)
                    .setSeatingOccupied(r.seats.size());
            long lastSeq = 0;
            for (StubState.Seat s : r.seats.values()) {
                LobbyProto.SeatPB seat = seat(r, s, viewerUid);
                b.addSeats(seat);
                if (s.uid.equals(viewerUid)) {
                    b.setSeat(seat);
                }
                lastSeq = Math.max(lastSeq, s.seqId);
            }
            b.setLastSeqId(lastSeq);
            if (r.gameType != 0) {
                b.setGame(LobbyProto.GamePB.newBuilder().setGameId((int) r.gameId).setGameType(r.gameType));
            }
            if (r.playing != null) {
                b.setMediaItem(r.playing);
            }
            StubState.Group g = state.group(r.groupId);
            if (g != null) {
                b.setGroup(groupBrief(g, viewerUid));
            }
            return b.build();
        }
    }

    /** A group without its member and room lists. */
    LobbyProto.GroupPB groupBrief(StubState.Group g, String viewerUid) {
        synchronized (state) {
            int online = 0;
            for (String uid : g.members.keySet()) {
                StubState.Account a = state.account(uid);
                if (a != null && a.foreground) {
                    online++;
                }
            }
            return LobbyProto.GroupPB.newBuilder()
                    .setGroupId(g.groupId)
                    .setName(g.name)
                    .setDescription(g.description)
                    .setProfilePic(g.profilePic)
                    .setIsDefaultPfp(g.profilePic.isEmpty())
                    .setBackground(g.background)
                    .setHostId(g.hostId)
                    .addAllManagers(g.managers)
                    .setMemberCount(g.members.size())
                    .setOnlineMemberCount(online)
                    .setPrivacy(g.privacy)
                    .setIsMember(viewerUid != null && g.members.containsKey(viewerUid))
                    .setInvitationApproval(g.invitationApproval)
                    .setEnablePopUpParty(g.popUpParty)
                    .setPartyTimeLimit(g.partyTimeLimit)
                    .setPartyFrequency(g.partyFrequency)
                    .setMute(viewerUid != null && g.mutedBy.contains(viewerUid))
                    .setChangeNameAccess(g.changeNameAccess)
                    .setMutePopUpParty(viewerUid != null && g.popUpMutedBy.contains(viewerUid))
                    .setTimestamp(g.createdAt / 1000)
                    .setLastActiveTimestamp(g.lastActive / 1000)
                    .setRoomCount(state.roomsOfGroup(g.groupId).size())
                    .build();
        }
    }

    /** A group with its members and its live rooms. */
    LobbyProto.GroupPB group(StubState.Group g, String viewerUid) {
        synchronized (state) {
            LobbyProto.GroupPB.Builder b = groupBrief(g, viewerUid).toBuilder();
            for (String uid : g.members.keySet()) {
                StubState.Account a = state.account(uid);
                if (a != null) {
                    b.addMembers(user(a, viewerUid));
                }
            }
            for (StubState.Room r : state.roomsOfGroup(g.groupId)) {
                b.addRooms(room(r, viewerUid));
            }
            return b.build();
        }
    }

    List<StubState.Account> accounts(Iterable<String> uids) {
        synchronized (state) {
            List<StubState.Account> out = new ArrayList<>();
            for (String uid : uids) {
                StubState.Account a = state.account(uid);
                if (a != null) {
                    out.add(a);
                }
            }
            return out;
        }
    }

    LobbyProto.UserActivityPB activity(StubState.Activity a) {
        synchronized (state) {
            LobbyProto.UserActivityPB.Builder b = LobbyProto.UserActivityPB.newBuilder()
                    .setActivityId(a.activityId)
                    .setActivityTime(a.time / 1000)
                    .setActivityType(a.type)
                    .setContent(a.content)
                    .setSeqId(a.activityId);
            StubState.Account about = state.account(a.aboutUid);
            if (about != null) {
                LobbyProto.UserPB u = user(about, a.ownerUid);
                b.setRecommendUser(u).setRedirectToUser(u);
            }
            return b.build();
        }
    }

    LobbyProto.FeedPB feed(StubState.Feed f, String viewerUid) {
        synchronized (state) {
            LobbyProto.FeedPB.Builder b = LobbyProto.FeedPB.newBuilder()
                    .setFeedId(f.feedId)
                    .setCreateTime(f.createTime / 1000)
                    .setMedia(LobbyProto.MediaPB.newBuilder().setImage(f.image).setVideo(f.video))
                    .setMeta(LobbyProto.FeedMetaPB.newBuilder()
                            .setRoomId(f.roomId)
                            .setGroupId(f.groupId)
                            .setCurrentPeople(f.currentPeople)
                            .setSource(f.source));
            StubState.Account sender = state.account(f.senderUid);
            if (sender != null) {
                b.setSender(user(sender, viewerUid));
            }
            return b.build();
        }
    }
}
