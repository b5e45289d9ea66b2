/*
 * Stand-in for the app's backend (not part of the app): the HTTP side of the local server that
 * tests and the start command run instead of the real backend. Built on the JDK's
 * com.sun.net.httpserver. It reads the app's requests the way its Retrofit interfaces send them
 * (query parameters and url-encoded forms; the API token in the Authorization header as
 * "Bearer <access token>" or "Token <auth token>") and answers with protobuf LobbyProto messages
 * derived from the in-memory state (StubState), with the HTTP status and ResponseCode values the
 * app checks. One handler method per endpoint; only endpoints the app calls are served.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.MessageLite;
import com.maverick.base.proto.LobbyProto;
import com.maverick.base.proto.LobbyProto.ResponseCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

final class StubHttp {

    /** An answer other than 200: the status and a short text body. */
    static final class HttpError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its parameters (query and form together) and who sent it. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> params = new HashMap<>();
        String authorization;
        StubState.Session session;
        StubState.Account me;

        String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        String required(String name) throws HttpError {
            String v = params.get(name);
            if (v == null) {
                throw new HttpError(400, "missing " + name);
            }
            return v;
        }

        long num(String name, long def) {
            try {
                return Long.parseLong(str(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean bool(String name) {
            String v = str(name).trim().toLowerCase(Locale.ROOT);
            return v.equals("true") || v.equals("1");
        }

        List<String> csv(String name) {
            List<String> out = new ArrayList<>();
            for (String s : str(name).split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
            return out;
        }
    }

    interface Handler {
        MessageLite handle(Req r) throws HttpError;
    }

    /** An endpoint the app reads as JSON (its Gson client). */
    interface JsonHandler {
        JsonObject handle(Req r) throws HttpError;
    }

    private final StubState state;
    private final StubViews views;
    private final StubBroker mqtt;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, JsonHandler> jsonRoutes = new HashMap<>();
    private final Set<String> publicRoutes = new LinkedHashSet<>();
    /** Rooms by id with everyone who has left them, kept after they end (the room history). */
    private final Map<String, StubState.Room> pastRooms = new HashMap<>();
    private final Map<String, Set<String>> pastRoomUsers = new HashMap<>();
    /** Reports received, oldest first: "reporter reported [group] id type desc [in scene N]". */
    final List<String> reports = new ArrayList<>();
    /** The appeal each user sent, by "uid/groupId". */
    private final Map<String, String> appeals = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    StubHttp(StubState state, StubViews views, StubBroker mqtt) {
        this.state = state;
        this.views = views;
        this.mqtt = mqtt;
        // account (no token needed)
        open("POST", "user/SendVerification", this::sendVerification);
        open("POST", "user/Login", this::login);
        open("POST", "user/SignUp", this::signUp);
        open("GET", "oauth/Token", this::oauthToken);
        open("GET", "oauth/RefreshToken", this::oauthRefresh);
        open("GET", "user/GetABTestFlags", this::abTestFlags);
        open("GET", "user/GetAnnouncement", this::announcement);
        open("POST", "Bulk", this::bulk);
        // account and profile
        route("GET", "user/SignUpFinish", this::signUpFinish);
        route("POST", "user/Logout", this::logout);
        route("GET", "user/UserInfo", this::userInfo);
        route("GET", "user/UserByPhone", this::userByPhone);
        route("POST", "user/UpdateProfile", this::updateProfile);
        route("POST", "user/UpdateUserHandle", this::updateUserHandle);
        route("POST", "user/UpdateSelfPics", this::updateSelfPics);
        route("POST", "user/UpdateClientInfo", this::updateClientInfo);
        route("POST", "user/UploadPushToken", this::uploadPushToken);
        route("POST", "user/Badge", this::badge);
        route("GET", "user/Active", this::active);
        route("POST", "user/PushSettings", this::pushSettings);
        route("POST", "user/UpdatePrivacySettings", this::privacySettings);
        route("POST", "user/LockMyself", this::lockMyself);
        route("GET", "user/BindPhone", this::requestBindPhoneCode);
        route("POST", "user/BindPhone", this::bindPhone);
        route("GET", "user/DeviceList", this::deviceList);
        route("POST", "user/DeviceLogout", this::deviceLogout);
        route("GET", "user/BlockUser", this::blockUser);
        route("GET", "user/BlockList", this::blockList);
        route("POST", "user/Add1on1CatchUpCallContact", this::addCatchUpCallContact);
        route("GET", "user/CatchUpCallList", this::catchUpCallList);
        route("GET", "user/SoundcloudAccessToken", this::soundcloudAccessToken);
        route("POST", "sticker/Fav", this::favSticker);
        route("POST", "sticker/UnFav", this::unfavSticker);
        route("GET", "sticker/FavList", this::favStickerList);
        route("GET", "sticker/Search", this::searchStickers);
        // contacts
        route("GET", "user/GetContacts", this::getContacts);
        route("POST", "user/ContactsSorted", this::contactsSorted);
        // follows
        route("POST", "follow/Follow", this::follow);
        route("POST", "follow/UnFollow", this::unfollow);
        route("POST", "follow/AcceptFollowRequest", this::acceptFollowRequest);
        route("POST", "follow/AcceptAllFollowRequest", this::acceptAllFollowRequests);
        route("POST", "follow/RemoveFollower", this::removeFollower);
        route("POST", "follow/Mute", this::mute);
        route("GET", "follow/FollowerList", this::followerList);
        route("GET", "follow/FollowingList", this::followingList);
        route("GET", "follow/FriendList", this::friendList);
        route("GET", "follow/PendingList", this::pendingList);
        route("GET", "follow/MutualFriends", this::mutualFriends);
        route("GET", "follow/MuteList", this::muteList);
        route("GET", "follow/SearchUser", this::searchUser);
        route("GET", "follow/SearchFriend", this::searchFriend);
        route("GET", "user/FiUserRecommend", this::recommendUsers);
        route("GET", "commodity/CommodityList", this::commodityList);
        // rooms
        route("GET", "room/Create", this::createRoom);
        route("GET", "room/Join", this::joinRoom);
        route("GET", "room/playing", this::playingRoom);
        route("POST", "web/GenerateLink", this::generateLink);
        route("GET", "room/Leave", this::leaveRoom);
        route("GET", "room/HistoryDetail", this::historyDetail);
        route("GET", "room/HistoryList", this::historyList);
        route("GET", "room/RoomInfo", this::roomInfo);
        route("GET", "room/SeatsList", this::seatsList);
        route("GET", "room/Kick", this::kick);
        route("POST", "room/UpdateRoomTitle", this::updateRoomTitle);
        route("POST", "room/SetRoomBackground", this::setRoomBackground);
        route("POST", "room/RoomSpeakApply", this::roomSpeakApply);
        route("POST", "room/KnockApply", this::knockApply);
        route("POST", "room/KnockApplyConfirm", this::knockApplyConfirm);
        route("GET", "room/RoomSpeakApplyList", this::roomSpeakApplyList);
        route("POST", "room/ApplyToSpeakIgnore", this::ignoreSpeakApply);
        route("POST", "room/InviteToSpeak", this::inviteToSpeak);
        route("POST", "room/ApplyToSpeakAccept", this::acceptSpeakApply);
        route("POST", "room/RoomSpeakInviteAccept", this::acceptSpeakInvite);
        route("POST", "room/MoveToAudience", this::moveToAudience);
        route("POST", "room/PromoteHost", this::promoteHost);
        route("POST", "room/ForcePromoteHost", this::forcePromoteHost);
        route("POST", "room/ForcePromoteSpeaker", this::forcePromoteSpeaker);
        route("POST", "room/LockItOnMySide", this::lockItOnMySide);
        route("GET", "room/Takeover", this::takeoverRoom);
        route("GET", "room/Match", this::matchGame);
        route("POST", "room/NewbieJoin", this::newbieJoin);
        route("POST", "room/CallUserOutLobby", this::callUserOutLobby);
        route("POST", "room/KickCall", this::kickCall);
        route("POST", "room/GroupPhotoV2", this::groupPhoto);
        route("GET", "room/PushOnclickAction", this::pushOnclickAction);
        route("POST", "room/YoutubeRekognition", this::youtubeRekognition);
        route("GET", "room/SwitchRoomPrivacy", this::switchRoomPrivacy);
        route("POST", "room/InviteUser", this::inviteUser);
        // a poke from a room is an invitation into it
        route("POST", "room/Poke", this::inviteUser);
        // so is a call into the room (the ringing itself is a push this stand-in has no channel for)
        route("POST", "room/CallUser", this::callUser);
        route("POST", "room/FlagInappropriate", this::flagUsersInRoom);
        route("POST", "room/RoomRequest", this::roomRequest);
        route("GET", "room/FriendsPlayingListV2", this::friendsPlaying);
        route("GET", "room/RecommendRoomList", this::recommendRooms);
        route("POST", "room/AddToList", this::addToList);
        route("POST", "room/TryPlayMedia", this::tryPlayMedia);
        route("POST", "room/RemoveFromQueue", r -> removeFromList(r, false));
        route("POST", "room/RemoveFromSuggested", r -> removeFromList(r, true));
        route("POST", "room/ClearUpNext", r -> clearList(r, false));
        route("POST", "room/ClearSuggested", r -> clearList(r, true));
        route("GET", "room/UpNextList", r -> mediaList(r, false));
        route("GET", "room/SuggestedList", r -> mediaList(r, true));
        route("POST", "room/Bump", this::bump);
        route("POST", "room/MoveSuggestToPlaylist", this::moveSuggestToPlaylist);
        jsonRoutes.put("GET room/VideoInfo", this::videoInfo);
        route("GET", "room/TrendingPlaylists", r -> soundCloud.trendingPlaylists(r.me));
        route("GET", "room/GetPlaylistTracks", this::playlistTracks);
        jsonRoutes.put("GET room/YouTubeSearch", this::youTubeSearch);
        route("GET", "room/RTCToken", this::rtcToken);
        route("POST", "room/TryScreenSharing", this::tryScreenSharing);
        route("POST", "room/Screenshot", this::tookScreenshot);
        route("GET", "room/Screenshot", this::screenshotUsers);
        // chats
        route("GET", "user/ChatThreads", this::chatThreads);
        route("GET", "user/ChatMessage", this::chatMessages);
        route("GET", "user/GetChatMessage", this::chatMessage);
        route("POST", "user/DelChatThread", this::deleteChatThread);
        route("POST", "user/DeleteChatMessage", this::deleteChatMessage);
        route("POST", "user/PinChat", this::pinChat);
        // reports and appeals
        route("POST", "user/FlagInappropriate", this::flagUser);
        route("GET", "user/Appeal", this::appealOf);
        route("POST", "user/Appeal", this::submitAppeal);
        // deleting and reactivating an account, visitors, settings, a snap opened, invites, sign-in services
        route("GET", "web/DeleteAccountPage", r -> page("Delete your account: confirm with the code we send you."
                + " Your profile, friends and chats go away unless you sign in again to reactivate it."));
        route("GET", "user/DeleteAccountSendSMS", this::deleteAccountCode);
        route("POST", "user/DeleteAccountVerify", this::deleteAccount);
        route("GET", "web/ReactivatePage", r -> page("Your account was deleted. Reactivate it to keep your profile, friends and chats."));
        route("POST", "user/ReactivateAccount", this::reactivateAccount);
        route("GET", "user/Visitors", this::visitors);
        route("POST", "user/Shared", this::shared);
        route("GET", "room/CheersList", this::cheersList);
        route("POST", "room/Cheers", this::cheer);
        // the tooltip's page, and the text that a tap on its link copies
        route("GET", "web/LobbyWebTooltip", r -> page("Open your profile on the web too.").toBuilder()
                .setMessage("Open your profile on the web too.").build());
        route("GET", "user/SearchSchool", this::searchSchool);
        route("POST", "user/UpdateSchool", this::updateSchool);
        route("POST", "follow/MuteDailyCall", this::muteDailyCall);
        route("POST", "user/Add1on1CatchUpCallUser", r -> catchUpCallUser(r, true));
        route("POST", "user/Disable1on1CatchUpCall", r -> catchUpCallUser(r, false));
        route("POST", "user/DislikeUser", this::dislikeUser);
        route("POST", "user/SetUserCalled", this::setUserCalled);
        route("POST", "user/UpdateHistoryPrivacy", this::updateHistoryPrivacy);
        route("POST", "user/OpenSnap", this::openSnap);
        route("POST", "user/Clipboard", this::clipboard);
        open("GET", "web/GetInviterInfo", this::inviterInfo);
        route("POST", "user/Impression", this::impression);
        route("POST", "user/InviteAmplitude", r -> ok());
        // Instagram and Facebook can't be reached from here: a sign-in or binding is refused, and nothing is connected to disconnect
        route("POST", "third/InstagramAuthentication", r -> answer(ResponseCode.FAILED).build());
        route("POST", "third/DisconnectInstagram", r -> ok());
        route("POST", "user/BindFacebook", r -> answer(ResponseCode.FAILED).build());
        // activities and feeds
        route("GET", "user/ActivityList", this::activityList);
        route("POST", "user/DeleteActivity", this::deleteActivity);
        route("POST", "feed/FeedPost", this::postFeed);
        route("GET", "feed/HomeFeedList", this::homeFeedList);
        route("GET", "feed/FeedList", this::feedList);
        route("GET", "feed/MemoryFeedList", this::memoryFeedList);
        route("POST", "feed/DeleteFeed", this::deleteFeed);
        route("POST", "feed/ReadFeed", this::readFeed);
        // roll calls
        route("POST", "user/AddRollCall", this::addRollCall);
        route("POST", "user/DeleteRollCall", this::deleteRollCall);
        // groups
        route("POST", "group/CreateGroup", this::createGroup);
        route("POST", "group/UpdateGroup", this::updateGroup);
        route("POST", "group/DelGroup", this::deleteGroup);
        route("POST", "group/JoinGroup", this::joinGroup);
        route("POST", "group/LeaveGroup", this::leaveGroup);
        route("POST", "group/AddGroupMember", this::addGroupMember);
        route("POST", "group/AddGroupMembers", this::addGroupMembers);
        route("POST", "group/QuickStart", this::quickStart);
        route("POST", "group/DelGroupMember", this::removeGroupMembers);
        route("POST", "group/MuteGroup", this::muteGroup);
        route("GET", "group/GroupInfo", this::groupInfo);
        route("GET", "group/GroupMemberList", this::groupMemberList);
        route("GET", "group/GroupActiveList", this::groupActiveList);
        route("GET", "group/GroupRoomsList", this::groupRoomsList);
        route("GET", "group/MutualGroupList", this::mutualGroupList);
        route("GET", "group/GroupManagerList", this::groupManagerList);
        route("POST", "group/PromoteGroupManager", r -> setManagers(r, true));
        route("POST", "group/DemoteGroupManager", r -> setManagers(r, false));
        route("POST", "group/SetInvitationApproval", this::setInvitationApproval);
        route("POST", "group/GroupAddApply", this::groupAddApply);
        route("GET", "group/GroupAddApplyList", this::groupAddApplyList);
        route("POST", "group/GroupAddApplyProcess", this::groupAddApplyProcess);
        route("GET", "group/OperateHistoryList", this::operateHistoryList);
        route("POST", "group/SetPartyGroupSettings", this::setPartyGroupSettings);
        route("GET", "web/SignCommunityCulture", this::communityCulture);
        route("POST", "web/SignCommunityCulture", this::signCommunityCulture);
        route("GET", "web/CommunityCulture", this::communityCulture);
        route("GET", "group/SearchInviteUserNew", this::searchInviteUser);
        route("GET", "group/SearchGroupMember", this::searchGroupMember);
        route("POST", "group/SetChangeNameAccess", this::setChangeNameAccess);
        route("POST", "group/MutePopUpParty", this::mutePopUpParty);
        route("POST", "group/ResetGroupProfilePhoto", this::resetGroupProfilePhoto);
        route("POST", "group/FlagInappropriate", this::flagGroup);
        route("GET", "web/RoomShare", this::roomShare);
    }

    private void route(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    private void open(String method, String path, Handler h) {
        route(method, path, h);
        publicRoutes.add(method + " " + path);
    }

    /** The endpoints served, as "METHOD path". */
    List<String> endpoints() {
        List<String> out = new ArrayList<>(routes.keySet());
        out.addAll(jsonRoutes.keySet());
        Collections.sort(out);
        return out;
    }

    void start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.createContext("/", this::exchange);
        // the storage service's stand-in (Amazon S3 and Cognito, see StubStorage)
        s.createContext(StubStorage.PREFIX, new StubStorage(state)::exchange);
        // SoundCloud's API (see StubSoundCloud)
        s.createContext(StubSoundCloud.PREFIX, soundCloud::exchange);
        s.createContext(StubSoundCloud.PARTNER_PREFIX, soundCloud::exchange);
        s.start();
        server = s;
    }

    int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    // ---------------------------------------------------------------- plumbing

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/x-protobuf";
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getRawPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            r.path = path;
            parseInto(ex.getRequestURI().getRawQuery(), r.params);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] raw = readAll(ex.getRequestBody());
            if (raw.length > 0 && (contentType == null || contentType.startsWith("application/x-www-form-urlencoded"))) {
                parseInto(new String(raw, StandardCharsets.UTF_8), r.params);
            }
            Handler h = routes.get(r.method + " " + path);
            JsonHandler jh = jsonRoutes.get(r.method + " " + path);
            if (h == null && jh == null) {
                throw new HttpError(404, "no endpoint " + r.method + " /" + path);
            }
            r.authorization = ex.getRequestHeaders().getFirst("Authorization");
            r.session = state.sessionForHeader(r.authorization);
            r.me = r.session == null ? null : state.account(r.session.uid);
            if (r.me == null && !publicRoutes.contains(r.method + " " + path)) {
                throw new HttpError(401, "not signed in");
            }
            if (jh != null) {
                type = "application/json; charset=utf-8";
                body = jh.handle(r).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                body = h.handle(r).toByteArray();
            }
        } catch (HttpError e) {
            status = e.status;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        StubServer.log("HTTP " + r.method + " /" + r.path + " -> " + status);
        respond(ex, status, type, body);
    }

    /** Writes one answer and ends the exchange. */
    static void respond(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseInto(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static LobbyProto.EnumResponse.Builder answer(ResponseCode code) {
        return LobbyProto.EnumResponse.newBuilder().setCode(code);
    }

    private static LobbyProto.EnumResponse ok() {
        return answer(ResponseCode.SUCCESS).build();
    }

    private StubState.Account userParam(Req r, String name) throws HttpError {
        String uid = r.str(name);
        StubState.Account a = uid.isEmpty() ? r.me : state.account(uid);
        if (a == null) {
            throw new HttpError(404, "no user " + uid);
        }
        return a;
    }

    // ---------------------------------------------------------------- account

    /** Sends a 4-digit code (the length the app's code fields submit at) to the number; a second request within a minute must wait. */
    private MessageLite sendVerification(Req r) throws HttpError {
        String location = r.str("location");
        String phone = r.required("phone_number");
        if (phone.replaceAll("[^0-9]", "").length() < 4) {
            return answer(ResponseCode.FAILED).setError("invalid phone number").build();
        }
        String code = state.sendCode(location, phone, r.bool("voice"));
        if (code == null) {
            return answer(ResponseCode.PLEASE_WAIT_A_MINUTE).build();
        }
        // The code only goes to this server's log, and nothing is texted or phoned to the number
        // as a real verification service does, so it has to be read from the log; the codes for
        // binding a phone and for deleting an account are logged the same way.
        StubServer.log((r.bool("voice") ? "CALL" : "SMS") + " to " + location + " " + phone + ": code " + code);
        return ok();
    }

    /** The answer of a successful sign-in or sign-up: a new session for the account. */
    private LobbyProto.EnumResponse signedIn(Req r, StubState.Account a) {
        synchronized (state) {
            a.language = r.str("language");
            a.country = r.str("country");
            a.timezones = r.str("timezones");
            a.lastActive = StubState.now();
        }
        StubState.Session s = state.openSession(a, r.str("device_name"), r.str("imei"));
        return answer(ResponseCode.SUCCESS)
                .setUser(views.loginUser(a, s))
                .setOauth(views.oauth(s))
                .build();
    }

    /**
     * Phone login: SUCCESS with a session when the code is right and the number has an account,
     * PERMISSION_DENIED (go and sign up) when it has none. Third-party login: by identifier.
     */
    private MessageLite login(Req r) throws HttpError {
        if (r.params.containsKey("identifier")) {
            StubState.Account a = state.accountByThird(r.num("account_type", 0) + ":" + r.str("identifier"));
            return a == null ? answer(ResponseCode.PERMISSION_DENIED).build() : signedIn(r, a);
        }
        String location = r.str("location");
        String phone = r.required("phone_number");
        ResponseCode check = state.checkCode(location, phone, r.str("vcode"));
        if (check != ResponseCode.SUCCESS) {
            return answer(check).build();
        }
        StubState.Account a = state.accountByPhone(location, phone);
        if (a == null) {
            // The code stays valid for the sign-up that follows.
            return answer(ResponseCode.PERMISSION_DENIED).build();
        }
        state.consumeCode(location, phone);
        return signedIn(r, a);
    }

    /** Creates the account (phone + code, or third-party identifier) and signs it in. */
    private MessageLite signUp(Req r) throws HttpError {
        String nickname = r.str("nickname").trim();
        if (nickname.isEmpty()) {
            return answer(ResponseCode.FAILED).setError("nickname required").build();
        }
        if (r.params.containsKey("identifier")) {
            String key = r.num("account_type", 0) + ":" + r.str("identifier");
            synchronized (state) {
                if (state.accountByThird(key) != null) {
                    return answer(ResponseCode.USER_ALREADY_EXISTS).build();
                }
                StubState.Account a = state.createAccount(nickname, r.num("birthday", 0));
                a.thirdKey = key;
                return signedIn(r, a);
            }
        }
        String location = r.str("location");
        String phone = r.required("phone_number");
        ResponseCode check = state.checkCode(location, phone, r.str("vcode"));
        if (check != ResponseCode.SUCCESS) {
            return answer(check).build();
        }
        synchronized (state) {
            if (state.accountByPhone(location, phone) != null) {
                return answer(ResponseCode.USER_ALREADY_EXISTS).build();
            }
            StubState.Account a = state.createAccount(nickname, r.num("birthday", 0));
            a.location = location;
            a.phone = phone;
            state.consumeCode(location, phone);
            return signedIn(r, a);
        }
    }

    /**
     * Exchanges the account's auth token for OAuth tokens. When the request still carries the
     * device's old (expired) access token, that session gets a new access token and keeps its
     * client id; otherwise a new session starts.
     */
    private MessageLite oauthToken(Req r) throws HttpError {
        StubState.Account a = state.accountByAuthToken(r.required("code"));
        if (a == null) {
            throw new HttpError(401, "unknown auth token");
        }
        StubState.Session s = state.sessionForAnyAccess(r.authorization);
        if (s != null && s.uid.equals(a.uid)) {
            state.rotateAccess(s);
        } else {
            s = state.openSession(a, "", "");
        }
        return answer(ResponseCode.SUCCESS).setOauth(views.oauth(s)).setUser(views.loginUser(a, s)).build();
    }

    /** Gives the session of the refresh token a new access token. */
    private MessageLite oauthRefresh(Req r) throws HttpError {
        StubState.Session s;
        synchronized (state) {
            s = state.sessionsByRefresh.get(r.required("refresh_token"));
            if (s == null) {
                throw new HttpError(401, "unknown refresh token");
            }
            state.rotateAccess(s);
        }
        return answer(ResponseCode.SUCCESS).setOauth(views.oauth(s)).build();
    }

    /** No experiments run on this server: the flag set (JSON in message) is empty. */
    private MessageLite abTestFlags(Req r) {
        return ok();
    }

    /** No announcement has been posted on this server. */
    private MessageLite announcement(Req r) {
        return LobbyProto.AnnouncementPB.getDefaultInstance();
    }

    private MessageLite signUpFinish(Req r) {
        synchronized (state) {
            r.me.signUpFinished = true;
        }
        return answer(ResponseCode.SUCCESS).setUser(views.user(r.me, r.me.uid)).build();
    }

    private MessageLite logout(Req r) {
        state.closeSession(r.session);
        // the signed-out device's auth token can't open a session again; the next sign-in hands out a new one
        synchronized (state) {
            r.me.authToken = state.token(20);
        }
        return ok();
    }

    private MessageLite userInfo(Req r) throws HttpError {
        StubState.Account a = userParam(r, "user_id");
        recordVisit(r.me, a);
        return views.user(a, r.me.uid);
    }

    private MessageLite userByPhone(Req r) throws HttpError {
        StubState.Account a = state.accountByDigits(r.required("phone_number"));
        if (a == null) {
            return answer(ResponseCode.FAILED).build();
        }
        return answer(ResponseCode.SUCCESS).setUser(views.user(a, r.me.uid)).build();
    }

    /** Changes only the profile fields that were sent. */
    private MessageLite updateProfile(Req r) {
        synchronized (state) {
            StubState.Account a = r.me;
            if (r.params.containsKey("username")) {
                a.username = r.str("username");
            }
            if (r.params.containsKey("nickname") && !r.str("nickname").trim().isEmpty()) {
                a.nickname = r.str("nickname").trim();
            }
            if (r.params.containsKey("profile_photo")) {
                a.profilePhoto = r.str("profile_photo");
            }
            if (r.params.containsKey("moving_profile_photo")) {
                a.movingProfilePhoto = r.str("moving_profile_photo");
            }
            if (r.params.containsKey("birthday")) {
                a.birthday = r.num("birthday", a.birthday);
            }
            if (r.params.containsKey("brief_intro")) {
                a.briefIntro = r.str("brief_intro");
            }
        }
        return answer(ResponseCode.SUCCESS).setUser(views.user(r.me, r.me.uid)).build();
    }

    /** Replaces the user's profile pictures with the comma-separated list sent. */
    private MessageLite updateSelfPics(Req r) {
        synchronized (state) {
            r.me.pictures.clear();
            for (String p : r.str("pictures").split(",")) {
                if (!p.trim().isEmpty()) {
                    r.me.pictures.add(p.trim());
                }
            }
        }
        return answer(ResponseCode.SUCCESS).setUser(views.user(r.me, r.me.uid)).build();
    }

    /** A handle belongs to one user only. */
    private MessageLite updateUserHandle(Req r) throws HttpError {
        String handle = r.required("handle").trim();
        synchronized (state) {
            for (StubState.Account a : state.accounts.values()) {
                if (a != r.me && a.handle.equalsIgnoreCase(handle)) {
                    return answer(ResponseCode.USER_ALREADY_EXISTS).build();
                }
            }
            r.me.handle = handle;
        }
        return answer(ResponseCode.SUCCESS).setUser(views.user(r.me, r.me.uid)).build();
    }

    private MessageLite updateClientInfo(Req r) {
        synchronized (state) {
            r.me.language = r.str("language");
            r.me.country = r.str("country");
            r.me.timezones = r.str("timezones");
            r.me.foreground = r.num("foreground", 0) == 1;
            r.me.lastActive = StubState.now();
            if (!r.str("device_name").isEmpty()) {
                r.session.deviceName = r.str("device_name");
            }
            // the app takes the signed-in user back from the answer (LoginUtil.updateClientInfo)
            return answer(ResponseCode.SUCCESS).setUser(views.loginUser(r.me, r.session)).build();
        }
    }

    private MessageLite uploadPushToken(Req r) {
        synchronized (state) {
            r.session.pushToken = r.str("token");
            r.session.imei = r.str("imei");
        }
        return ok();
    }

    private MessageLite badge(Req r) {
        synchronized (state) {
            r.me.badge = (int) r.num("badge", 0);
        }
        return ok();
    }

    private MessageLite active(Req r) {
        synchronized (state) {
            r.me.foreground = r.num("foreground", 0) == 1;
            r.me.lastActive = StubState.now();
        }
        return ok();
    }

    private MessageLite pushSettings(Req r) {
        synchronized (state) {
            r.me.pushSettings = (int) r.num("push_settings", r.me.pushSettings);
        }
        return ok();
    }

    private MessageLite privacySettings(Req r) {
        synchronized (state) {
            r.me.privacySettings = (int) r.num("privacy_settings", r.me.privacySettings);
        }
        return ok();
    }

    private MessageLite lockMyself(Req r) {
        synchronized (state) {
            r.me.lockMyself = r.num("lock", 0) == 1;
        }
        return ok();
    }

    /** Sends a code to the number the signed-in user wants to bind. */
    private MessageLite requestBindPhoneCode(Req r) throws HttpError {
        String location = r.str("location");
        String phone = r.required("phone_number");
        StubState.Account owner = state.accountByPhone(location, phone);
        if (owner != null && owner != r.me) {
            return answer(ResponseCode.USER_ALREADY_EXISTS).build();
        }
        String code = state.sendCode(location, phone, r.bool("voice"));
        if (code == null) {
            return answer(ResponseCode.PLEASE_WAIT_A_MINUTE).build();
        }
        StubServer.log("SMS to " + location + " " + phone + ": code " + code);
        return ok();
    }

    /** Binds the number to the signed-in user when the code is right and no one else has it. */
    private MessageLite bindPhone(Req r) throws HttpError {
        String location = r.str("location");
        String phone = r.required("phone_number");
        ResponseCode check = state.checkCode(location, phone, r.str("vcode"));
        if (check != ResponseCode.SUCCESS) {
            return answer(check).build();
        }
        synchronized (state) {
            StubState.Account owner = state.accountByPhone(location, phone);
            if (owner != null && owner != r.me) {
                return answer(ResponseCode.USER_ALREADY_EXISTS).build();
            }
            r.me.location = location;
            r.me.phone = phone;
            state.consumeCode(location, phone);
        }
        return answer(ResponseCode.SUCCESS).setUser(views.user(r.me, r.me.uid)).build();
    }

    private MessageLite deviceList(Req r) {
        LobbyProto.ClientInfoList.Builder b = LobbyProto.ClientInfoList.newBuilder();
        for (StubState.Session s : state.sessionsOf(r.me.uid)) {
            b.addClientInfos(LobbyProto.ClientInfo.newBuilder().setClientId(s.clientId).setDeviceName(s.deviceName));
        }
        return b.build();
    }

    /**
     * Signs out the user's device with that client id: its session ends (its next request gets 401
     * and its refresh token no longer works) and its MQTT connection is dropped.
     */
    private MessageLite deviceLogout(Req r) throws HttpError {
        String clientId = r.required("identifier");
        StubState.Session target = null;
        for (StubState.Session s : state.sessionsOf(r.me.uid)) {
            if (s.clientId.equals(clientId)) {
                target = s;
            }
        }
        if (target == null) {
            return answer(ResponseCode.FAILED).build();
        }
        state.closeSession(target);
        mqtt.disconnect(target.clientId);
        return ok();
    }

    /** block_type 1 blocks (and drops follows both ways), 0 unblocks; total is how many I block. */
    private MessageLite blockUser(Req r) throws HttpError {
        StubState.Account other = userParam(r, "user_id");
        if (other == r.me) {
            return answer(ResponseCode.FAILED).build();
        }
        synchronized (state) {
            if (r.num("block_type", 1) != 0) {
                r.me.blocked.add(other.uid);
                state.unfollow(r.me.uid, other.uid);
                state.unfollow(other.uid, r.me.uid);
            } else {
                r.me.blocked.remove(other.uid);
            }
        }
        return answer(ResponseCode.SUCCESS).setUser(views.user(other, r.me.uid)).setTotal(r.me.blocked.size()).build();
    }

    private MessageLite blockList(Req r) {
        List<StubState.Account> list = views.accounts(new ArrayList<>(r.me.blocked));
        int limit = (int) r.num("limit", 50);
        boolean more = list.size() > limit;
        return views.users(more ? list.subList(0, limit) : list, r.me.uid, more);
    }

    // ---------------------------------------------------------------- catch-up calls, SoundCloud, stickers

    private MessageLite addCatchUpCallContact(Req r) throws HttpError {
        String phone = r.required("phone_number").trim();
        if (phone.isEmpty()) {
            return answer(ResponseCode.FAILED).build();
        }
        synchronized (state) {
            r.me.catchUpCalls.put(phone, r.str("contact_name"));
        }
        return ok();
    }

    /** The catch-up contacts, each as its account when the number has one, else as name + number. */
    private MessageLite catchUpCallList(Req r) {
        LobbyProto.UserList.Builder b = LobbyProto.UserList.newBuilder();
        synchronized (state) {
            for (Map.Entry<String, String> e : r.me.catchUpCalls.entrySet()) {
                StubState.Account a = state.accountByDigits(e.getKey());
                LobbyProto.UserPB.Builder u = a != null ? views.user(a, r.me.uid).toBuilder() : LobbyProto.UserPB.newBuilder();
                b.addPersons(u.setContactName(e.getValue()).setPhoneNumber(e.getKey()));
            }
        }
        return b.setTotal(b.getPersonsCount()).build();
    }

    /** A fresh SoundCloud token (StubSoundCloud) for this user, good for an hour. */
    private MessageLite soundcloudAccessToken(Req r) {
        String token = state.token(24);
        soundCloud.signIn(token, r.me);
        return LobbyProto.OAuthPB.newBuilder()
                .setAccessToken(token)
                .setExpireAt((int) (StubState.now() / 1000) + 3600)
                .build();
    }

    private LobbyProto.StickerPB favSticker(String id, Integer favTime) {
        LobbyProto.StickerPB.Builder b = LobbyProto.StickerPB.newBuilder().setId(id).setIsFav(favTime != null);
        return (favTime != null ? b.setFavTime(favTime) : b).build();
    }

    private MessageLite favSticker(Req r) throws HttpError {
        String id = r.required("sticker_id");
        int now = (int) (StubState.now() / 1000);
        synchronized (state) {
            r.me.favStickers.remove(id);
            r.me.favStickers.put(id, now);
        }
        return favSticker(id, now);
    }

    private MessageLite unfavSticker(Req r) throws HttpError {
        String id = r.required("sticker_id");
        synchronized (state) {
            r.me.favStickers.remove(id);
        }
        return favSticker(id, null);
    }

    /** Newest first; a page starts after the sticker id given as lid. */
    private MessageLite favStickerList(Req r) {
        List<Map.Entry<String, Integer>> all;
        synchronized (state) {
            all = new ArrayList<>(r.me.favStickers.entrySet());
        }
        Collections.reverse(all);
        String lid = r.str("lid");
        int from = 0;
        for (int i = 0; i < all.size() && !lid.isEmpty(); i++) {
            if (all.get(i).getKey().equals(lid)) {
                from = i + 1;
            }
        }
        int limit = (int) r.num("limit", 20);
        LobbyProto.StickerList.Builder b = LobbyProto.StickerList.newBuilder().setTotal(all.size());
        for (Map.Entry<String, Integer> e : all.subList(from, Math.min(all.size(), from + limit))) {
            b.addStickers(favSticker(e.getKey(), e.getValue()));
        }
        return b.build();
    }

    /** The stickers the server knows (those anyone has faved), whose id holds the keyword; paged by offset. */
    private MessageLite searchStickers(Req r) {
        String keyword = r.str("keyword").trim().toLowerCase();
        List<String> found = new ArrayList<>();
        synchronized (state) {
            for (StubState.Account a : state.accounts.values()) {
                for (String id : a.favStickers.keySet()) {
                    if (!found.contains(id) && id.toLowerCase().contains(keyword)) {
                        found.add(id);
                    }
                }
            }
        }
        int offset = (int) Math.max(0, r.num("offset", 0));
        int limit = (int) Math.max(1, r.num("limit", 20));
        LobbyProto.StickerList.Builder b = LobbyProto.StickerList.newBuilder().setTotal(found.size());
        for (String id : found.subList(Math.min(offset, found.size()), Math.min(found.size(), offset + limit))) {
            b.addStickers(favSticker(id, r.me.favStickers.get(id)));
        }
        return b.build();
    }

    // ---------------------------------------------------------------- contacts

    /** The phone book entries, each as its account when the number has one, else as name + number. */
    private LobbyProto.UserList contactUsers(StubState.Account me) {
        LobbyProto.UserList.Builder b = LobbyProto.UserList.newBuilder();
        List<LobbyProto.UserPB> registered = new ArrayList<>();
        List<LobbyProto.UserPB> others = new ArrayList<>();
        synchronized (state) {
            for (Map.Entry<String, String> e : me.contacts.entrySet()) {
                StubState.Account a = state.accountByDigits(e.getKey());
                if (a != null && a != me) {
                    registered.add(views.user(a, me.uid).toBuilder()
                            .setContactName(e.getValue())
                            .setPhoneNumber(e.getKey())
                            .build());
                } else if (a == null) {
                    others.add(LobbyProto.UserPB.newBuilder().setContactName(e.getValue()).setPhoneNumber(e.getKey()).build());
                }
            }
        }
        others.sort((x, y) -> x.getContactName().compareToIgnoreCase(y.getContactName()));
        b.addAllPersons(registered).addAllPersons(others).setTotal(registered.size() + others.size());
        return b.build();
    }

    private MessageLite getContacts(Req r) {
        return contactUsers(r.me);
    }

    /** Replaces the user's phone book with the uploaded one (a JSON array of {"n": name, "p": number}). */
    private MessageLite contactsSorted(Req r) throws HttpError {
        String json = r.str("contact_list").trim();
        LinkedHashMap<String, String> contacts = new LinkedHashMap<>();
        if (!json.isEmpty()) {
            try {
                JsonArray array = JsonParser.parseString(json).getAsJsonArray();
                for (JsonElement el : array) {
                    JsonObject o = el.getAsJsonObject();
                    String p = o.has("p") ? o.get("p").getAsString().trim() : "";
                    String n = o.has("n") && !o.get("n").isJsonNull() ? o.get("n").getAsString() : "";
                    if (!p.isEmpty()) {
                        contacts.put(p, n);
                    }
                }
            } catch (RuntimeException e) {
                throw new HttpError(400, "contact_list is not a JSON array of contacts");
            }
        }
        synchronized (state) {
            r.me.contacts.clear();
            r.me.contacts.putAll(contacts);
        }
        return contactUsers(r.me);
    }

    // ---------------------------------------------------------------- follows

    /**
     * Tells the followee over MQTT: the new follower (type 10, as the followee sees it) and the
     * activity it adds to the followee's list (type 14: 2 a new follower, 17 followed back).
     */
    private void notifyNewFollow(StubState.Account follower, StubState.Account followee) {
        mqtt.publishToUser(followee.uid, LobbyProto.MQTTResponse.newBuilder()
                .setTypeValue(10)
                .setUser(views.user(follower, followee.uid))
                .setTimestamp(StubState.now())
                .build());
        int type = state.follows(followee.uid, follower.uid) ? 17 : 2;
        StubState.Activity activity = state.addActivity(followee.uid, type, follower.uid);
        mqtt.publishToUser(followee.uid, LobbyProto.MQTTResponse.newBuilder()
                .setTypeValue(14)
                .setUserActivity(views.activity(activity))
                .setTimestamp(StubState.now())
                .build());
    }

    private MessageLite follow(Req r) {
        List<StubState.Account> followed = new ArrayList<>();
        for (String uid : r.csv("followee_ids")) {
            StubState.Account other = state.account(uid);
            if (other == null || other == r.me || other.blocked.contains(r.me.uid) || r.me.blocked.contains(uid)) {
                continue;
            }
            if (state.follow(r.me.uid, other.uid) != null) {
                notifyNewFollow(r.me, other);
            }
            followed.add(other);
        }
        return views.users(followed, r.me.uid, false);
    }

    private MessageLite unfollow(Req r) throws HttpError {
        StubState.Account other = userParam(r, "followee_id");
        state.unfollow(r.me.uid, other.uid);
        return views.users(Collections.singletonList(other), r.me.uid, false);
    }

    /** Accepting a request means following back: the two become friends. */
    private MessageLite acceptFollowRequest(Req r) throws HttpError {
        StubState.Account other = userParam(r, "request_user_id");
        if (!state.follows(other.uid, r.me.uid)) {
            throw new HttpError(404, "no follow request from " + other.uid);
        }
        if (state.follow(r.me.uid, other.uid) != null) {
            notifyNewFollow(r.me, other);
        }
        return views.user(other, r.me.uid);
    }

    private MessageLite acceptAllFollowRequests(Req r) {
        List<String> ids = r.csv("request_user_ids");
        if (ids.isEmpty()) {
            for (StubState.Follow f : state.followsOf(r.me.uid, true)) {
                ids.add(f.follower);
            }
        }
        List<StubState.Account> accepted = new ArrayList<>();
        for (String uid : ids) {
            StubState.Account other = state.account(uid);
            if (other != null && state.follows(uid, r.me.uid)) {
                if (state.follow(r.me.uid, uid) != null) {
                    notifyNewFollow(r.me, other);
                }
                accepted.add(other);
            }
        }
        return views.users(accepted, r.me.uid, false);
    }

    private MessageLite removeFollower(Req r) throws HttpError {
        StubState.Account other = userParam(r, "follower_id");
        return answer(state.unfollow(other.uid, r.me.uid) ? ResponseCode.SUCCESS : ResponseCode.FAILED).build();
    }

    private MessageLite mute(Req r) throws HttpError {
        StubState.Account other = userParam(r, "uid");
        synchronized (state) {
            if (r.bool("mute")) {
                r.me.muted.add(other.uid);
            } else {
                r.me.muted.remove(other.uid);
            }
        }
        return ok();
    }

    /** Followers or followees of a user, newest first, paged by follow time (older than the last seen). */
    private MessageLite followPage(Req r, boolean followers) throws HttpError {
        StubState.Account owner = userParam(r, "uid");
        int limit = (int) Math.max(1, r.num("limit", 20));
        long before = r.params.containsKey("last_follow_timestamp") ? r.num("last_follow_timestamp", 0) : 0;
        List<StubState.Follow> all = state.followsOf(owner.uid, followers);
        LobbyProto.UserList.Builder b = LobbyProto.UserList.newBuilder().setTotal(all.size());
        int n = 0;
        boolean more = false;
        for (StubState.Follow f : all) {
            if (before > 0 && f.timestamp >= before) {
                continue;
            }
            if (n == limit) {
                more = true;
                break;
            }
            StubState.Account a = state.account(followers ? f.follower : f.followee);
            if (a != null) {
                b.addPersons(views.user(a, r.me.uid).toBuilder().setFollowTimestamp(f.timestamp));
                n++;
            }
        }
        return b.setMoreData(more).build();
    }

    private MessageLite followerList(Req r) throws HttpError {
        return followPage(r, true);
    }

    private MessageLite followingList(Req r) throws HttpError {
        return followPage(r, false);
    }

    private LobbyProto.UserList page(List<StubState.Account> all, String viewer, long offset, long limit) {
        int from = (int) Math.min(Math.max(0, offset), all.size());
        int to = (int) Math.min(all.size(), from + Math.max(1, limit));
        LobbyProto.UserList list = views.users(all.subList(from, to), viewer, to < all.size());
        return list.toBuilder().setTotal(all.size()).build();
    }

    private MessageLite friendList(Req r) throws HttpError {
        StubState.Account owner = userParam(r, "user_id");
        return page(views.accounts(state.friendsOf(owner.uid)), r.me.uid, r.num("offset", 0), r.num("limit", 20));
    }

    /** Follow requests: users who follow the signed-in user and are not followed back. */
    private MessageLite pendingList(Req r) {
        List<String> ids = new ArrayList<>();
        for (StubState.Follow f : state.followsOf(r.me.uid, true)) {
            if (!state.follows(r.me.uid, f.follower)) {
                ids.add(f.follower);
            }
        }
        return page(views.accounts(ids), r.me.uid, r.num("offset", 0), r.num("limit", 20));
    }

    private MessageLite mutualFriends(Req r) throws HttpError {
        StubState.Account other = userParam(r, "uid");
        List<String> mine = state.friendsOf(r.me.uid);
        List<String> mutual = new ArrayList<>();
        for (String uid : state.friendsOf(other.uid)) {
            if (mine.contains(uid)) {
                mutual.add(uid);
            }
        }
        long limit = r.num("limit", 20);
        return page(views.accounts(mutual), r.me.uid, r.num("page_num", 0) * limit, limit);
    }

    private MessageLite muteList(Req r) {
        List<StubState.Account> list = views.accounts(new ArrayList<>(r.me.muted));
        int limit = (int) Math.max(1, r.num("limit", 50));
        boolean more = list.size() > limit;
        return views.users(more ? list.subList(0, limit) : list, r.me.uid, more);
    }

    private boolean matches(StubState.Account a, String q) {
        String s = q.toLowerCase(Locale.ROOT);
        return a.nickname.toLowerCase(Locale.ROOT).contains(s)
                || a.username.toLowerCase(Locale.ROOT).contains(s)
                || a.handle.toLowerCase(Locale.ROOT).contains(s)
                || (!a.phone.isEmpty() && s.replaceAll("[^0-9]", "").length() >= 4
                && a.phone.replaceAll("[^0-9]", "").contains(s.replaceAll("[^0-9]", "")));
    }

    private MessageLite searchUser(Req r) {
        String q = r.str("q").trim();
        List<StubState.Account> found = new ArrayList<>();
        synchronized (state) {
            for (StubState.Account a : state.accounts.values()) {
                if (a != r.me && !q.isEmpty() && matches(a, q) && !a.blocked.contains(r.me.uid)) {
                    found.add(a);
                }
            }
        }
        return views.users(found, r.me.uid, false);
    }

    private MessageLite searchFriend(Req r) {
        String q = r.str("q").trim();
        List<StubState.Account> found = new ArrayList<>();
        for (StubState.Account a : views.accounts(state.friendsOf(r.me.uid))) {
            if (q.isEmpty() || matches(a, q)) {
                found.add(a);
            }
        }
        return views.users(found, r.me.uid, false);
    }

    /**
     * People the user may know: those the people it follows follow, then registered contacts;
     * never itself, someone it already follows, or someone either side blocked.
     */
    private MessageLite recommendUsers(Req r) {
        Map<String, String> reasons = new LinkedHashMap<>();
        synchronized (state) {
            for (StubState.Follow mine : state.followsOf(r.me.uid, false)) {
                StubState.Account via = state.account(mine.followee);
                for (StubState.Follow theirs : state.followsOf(mine.followee, false)) {
                    if (via != null) {
                        reasons.putIfAbsent(theirs.followee, via.nickname);
                    }
                }
            }
            for (String phone : r.me.contacts.keySet()) {
                StubState.Account a = state.accountByDigits(phone);
                if (a != null) {
                    reasons.putIfAbsent(a.uid, r.me.contacts.get(phone));
                }
            }
            LobbyProto.UserList.Builder b = LobbyProto.UserList.newBuilder();
            for (Map.Entry<String, String> e : reasons.entrySet()) {
                StubState.Account a = state.account(e.getKey());
                if (a == null || a == r.me || state.follows(r.me.uid, a.uid) || r.me.disliked.contains(a.uid)
                        || a.blocked.contains(r.me.uid) || r.me.blocked.contains(a.uid)) {
                    continue;
                }
                b.addPersons(views.user(a, r.me.uid).toBuilder().setRecommendReason(e.getValue()));
            }
            return b.setTotal(b.getPersonsCount()).build();
        }
    }

    /** The premium products on sale, in the stand-in's order; the app asks Play billing for the first. */
    private MessageLite commodityList(Req r) {
        LobbyProto.CommodityList.Builder b = LobbyProto.CommodityList.newBuilder();
        for (String id : state.premiumProducts) {
            b.addCommodities(LobbyProto.CommodityPB.newBuilder().setProductId(id));
        }
        return b.build();
    }

    // ---------------------------------------------------------------- rooms

    private String roomChat(StubState.Room room) {
        return "room_" + room.roomId;
    }

    /** Takes the user out of the room it is in, telling the others (LEAVE). */
    private void leaveCurrentRoom(StubState.Account a) {
        StubState.Room old;
        List<String> others;
        boolean hostPassed;
        synchronized (state) {
            old = state.room(a.currentRoomId);
            if (old == null) {
                a.currentRoomId = "";
                return;
            }
            pastRooms.put(old.roomId, old);
            pastRoomUsers.computeIfAbsent(old.roomId, k -> new LinkedHashSet<>()).addAll(old.seats.keySet());
            String hostBefore = old.hostId;
            state.unseat(old, a);
            others = new ArrayList<>(old.seats.keySet());
            hostPassed = !others.isEmpty() && !old.hostId.equals(hostBefore);
        }
        if (!others.isEmpty()) {
            mqtt.publishToUsers(others, mqtt.event(roomChat(old), LobbyProto.MessageType.MESSAGE_TYPE_LEAVE, a,
                    views.room(old, null), null, null));
        }
        if (hostPassed) {
            tellSeatChanged(old, old.hostId, others);
        }
    }

    /** A seat of the room changed (its user's role): the room hears it (CHANGE_SEAT, the room's `seat` is that seat). */
    private void tellSeatChanged(StubState.Room room, String uid, List<String> told) {
        StubState.Account a = state.account(uid);
        if (a != null) {
            mqtt.publishToUsers(told, mqtt.event(roomChat(room), LobbyProto.MessageType.MESSAGE_TYPE_CHANGE_SEAT, a,
                    views.room(room, uid), null, null));
        }
    }

    private MessageLite createRoom(Req r) {
        leaveCurrentRoom(r.me);
        String groupId = r.str("group_id");
        StubState.Room room = state.createRoom(r.me, r.num("game_id", 0), (int) r.num("private", 0),
                state.group(groupId) == null ? "" : groupId);
        room.seats.get(r.me.uid).clientId = r.session.clientId;
        return views.room(room, r.me.uid);
    }

    /** Whether the user may enter a room that is not open (privacy other than 0). */
    private boolean mayEnter(StubState.Room room, StubState.Account a) {
        synchronized (state) {
            if (room.privacy == 0 || room.invited.contains(a.uid) || room.seats.containsKey(a.uid)) {
                return true;
            }
            StubState.Group g = state.group(room.groupId);
            if (g != null && g.members.containsKey(a.uid)) {
                return true;
            }
            return state.relationship(room.hostId, a.uid) == 3;
        }
    }

    private MessageLite joinRoom(Req r) throws HttpError {
        StubState.Room room = state.room(r.required("room_id"));
        if (room == null) {
            throw new HttpError(404, "room has ended");
        }
        if (!mayEnter(room, r.me)) {
            throw new HttpError(403, "room is locked");
        }
        if (!room.roomId.equals(r.me.currentRoomId)) {
            leaveCurrentRoom(r.me);
        }
        List<String> others;
        synchronized (state) {
            if (state.room(room.roomId) == null) {
                throw new HttpError(404, "room has ended");
            }
            state.seat(room, r.me, (int) r.num("seat_type", StubState.SEAT_AUDIENCE)).clientId = r.session.clientId;
            others = new ArrayList<>(room.seats.keySet());
            others.remove(r.me.uid);
        }
        // the room of a JOIN message carries the newcomer's seat as its seat
        mqtt.publishToUsers(others, mqtt.event(roomChat(room), LobbyProto.MessageType.MESSAGE_TYPE_JOIN, r.me,
                views.room(room, r.me.uid), null, null));
        answerRoomCall(room, r.me);
        return views.room(room, r.me.uid);
    }

    /**
     * Several requests in one: "data" is a JSON array of {request_uri, method, query}; each is answered by its own
     * endpoint with the caller's session, and the answers come back in order (a failing one with empty content).
     */
    private MessageLite bulk(Req r) throws HttpError {
        LobbyProto.HttpResponseListPB.Builder b = LobbyProto.HttpResponseListPB.newBuilder();
        for (JsonElement e : JsonParser.parseString(r.required("data")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Req sub = new Req();
            sub.method = o.has("method") ? o.get("method").getAsString().toUpperCase(Locale.ROOT) : "GET";
            sub.path = o.get("request_uri").getAsString().replaceFirst("^/+", "");
            sub.authorization = r.authorization;
            sub.session = r.session;
            sub.me = r.me;
            if (o.has("query")) {
                for (Map.Entry<String, JsonElement> q : o.getAsJsonObject("query").entrySet()) {
                    sub.params.put(q.getKey(), q.getValue().isJsonPrimitive() ? q.getValue().getAsString() : q.getValue().toString());
                }
            }
            String key = sub.method + " " + sub.path;
            Handler h = routes.get(key);
            com.google.protobuf.ByteString content = com.google.protobuf.ByteString.EMPTY;
            if (h != null && (sub.me != null || publicRoutes.contains(key))) {
                try {
                    content = h.handle(sub).toByteString();
                } catch (HttpError err) {
                    StubServer.log("bulk " + key + " -> " + err.status);
                }
            }
            b.addResponses(LobbyProto.HttpResponsePB.newBuilder().setRequestUri("/" + sub.path).setContent(content));
        }
        return b.build();
    }

    /**
     * An invite link of the user: an app link that names the inviter (and the room or group shared, if any), with
     * a new referral id that the server remembers.
     */
    private MessageLite generateLink(Req r) {
        String referral;
        synchronized (state) {
            referral = state.token(8);
            state.referrals.put(referral, r.me.uid);
            state.scenes.put(referral, new String[] {r.me.uid, r.str("room_id"), r.str("group_id")});
        }
        StringBuilder url = new StringBuilder("deeplobby://invite?uid=").append(r.me.uid).append("&referral_id=").append(referral);
        for (String key : new String[] {"room_id", "group_id"}) {
            if (!r.str(key).isEmpty()) {
                url.append('&').append(key).append('=').append(r.str(key));
            }
        }
        url.append("&scene=").append(referral);
        return answer(ResponseCode.SUCCESS).setMessage(url.toString()).setInviteLink(LobbyProto.InviteLinkPB.newBuilder()
                .setReferralId(referral).setEncryptIdentify(r.me.uid).setIsSuccessful(true)).build();
    }

    /** The room the user is seated in (none: an empty answer) and the client that took the seat. */
    private MessageLite playingRoom(Req r) {
        LobbyProto.EnumResponse.Builder b = LobbyProto.EnumResponse.newBuilder();
        synchronized (state) {
            StubState.Room room = r.me.currentRoomId == null ? null : state.room(r.me.currentRoomId);
            StubState.Seat seat = room == null ? null : room.seats.get(r.me.uid);
            if (seat != null) {
                b.setRoom(views.room(room, r.me.uid)).setOauth(LobbyProto.OAuthPB.newBuilder()
                        .setClientInfo(LobbyProto.ClientInfo.newBuilder().setClientId(seat.clientId)));
            }
        }
        return b.build();
    }

    /** The user's current room is left (event_data carries the app's figures of the stay, a JSON object). */
    private MessageLite leaveRoom(Req r) {
        leaveCurrentRoom(r.me);
        return ok();
    }

    /** The ended rooms a user was seated in, newest first, created before last_timestamp (if given). */
    private MessageLite historyList(Req r) throws HttpError {
        String uid = r.required("user_id");
        long before = r.num("last_timestamp", Long.MAX_VALUE);
        int limit = (int) Math.max(1, r.num("limit", 20));
        synchronized (state) {
            List<StubState.Room> rooms = new ArrayList<>();
            for (Map.Entry<String, Set<String>> e : pastRoomUsers.entrySet()) {
                StubState.Room room = pastRooms.get(e.getKey());
                if (room != null && e.getValue().contains(uid) && room.createdAt < before) {
                    rooms.add(room);
                }
            }
            rooms.sort((x, y) -> Long.compare(y.createdAt, x.createdAt));
            LobbyProto.HistoryListPB.Builder list = LobbyProto.HistoryListPB.newBuilder();
            for (StubState.Room room : rooms.subList(0, Math.min(limit, rooms.size()))) {
                LobbyProto.HistoryPB.Builder b = LobbyProto.HistoryPB.newBuilder()
                        .setRoom(views.room(room, r.me.uid)).setTimestamp(room.createdAt);
                for (String seated : pastRoomUsers.get(room.roomId)) {
                    StubState.Account a = state.account(seated);
                    if (a != null) {
                        b.addUsers(views.user(a, r.me.uid));
                    }
                }
                list.addHistories(b);
            }
            return list.build();
        }
    }

    /** A room (live or ended) with everyone who has been seated in it. */
    private MessageLite historyDetail(Req r) throws HttpError {
        String roomId = r.required("room_id");
        synchronized (state) {
            StubState.Room room = state.room(roomId);
            Set<String> uids = new LinkedHashSet<>(pastRoomUsers.getOrDefault(roomId, Collections.emptySet()));
            if (room != null) {
                uids.addAll(room.seats.keySet());
            } else {
                room = pastRooms.get(roomId);
            }
            if (room == null) {
                throw new HttpError(404, "no such room");
            }
            LobbyProto.HistoryPB.Builder b = LobbyProto.HistoryPB.newBuilder()
                    .setRoom(views.room(room, r.me.uid)).setTimestamp(room.createdAt);
            for (String uid : uids) {
                StubState.Account a = state.account(uid);
                if (a != null) {
                    b.addUsers(views.user(a, r.me.uid));
                }
            }
            return b.build();
        }
    }

    /**
     * Adds a media item (sent as protobuf JSON in "item") to the lists of the sender's room, with a new seq_id and the
     * sender as its user: the host's item plays at once when nothing of its media type plays, otherwise it joins the
     * up-next queue; anyone else's item is a suggestion, and a suggested track shows in the room's chat
     * (TRACK_RECOMMEND, with the track's title).
     */
    private MessageLite addToList(Req r) throws HttpError {
        LobbyProto.MediaItemPB.Builder b = LobbyProto.MediaItemPB.newBuilder();
        try {
            new com.googlecode.protobuf.format.JsonFormat().merge(r.required("item"),
                    com.google.protobuf.ExtensionRegistry.getEmptyRegistry(), b);
        } catch (com.googlecode.protobuf.format.JsonFormat.ParseException e) {
            throw new HttpError(400, "unreadable item");
        }
        StubState.Room room = state.room(r.me.currentRoomId);
        LobbyProto.MediaItemPB item;
        boolean suggestion;
        List<String> members;
        synchronized (state) {
            StubState.Seat seat = room == null ? null : room.seats.get(r.me.uid);
            if (seat == null) {
                throw new HttpError(404, "not in a room");
            }
            item = b.setSeqId(state.nextItemId()).setUser(views.user(r.me, null)).build();
            if (item.getMediaType() == LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE_VALUE && !item.getVideo().getVideoId().isEmpty()) {
                String id = item.getVideo().getVideoId();
                videoUses.merge(id, 1, Integer::sum);
                videos.put(id, item.getVideo().getDataJson());
            }
            suggestion = !seat.host;
            if (suggestion) {
                room.suggested.add(item);
            } else if (room.playing == null || room.playing.getMediaType() != item.getMediaType()) {
                room.playing = item;
            } else {
                room.upNext.add(item);
            }
            members = new ArrayList<>(room.seats.keySet());
        }
        if (room.playing == item) {
            // the room's media changed: its members learn it with the room
            mqtt.publishToUsers(members, mqtt.event(roomChat(room), LobbyProto.MessageType.MESSAGE_TYPE_ROOM_UPDATE, r.me,
                    views.room(room, null), null, null));
        }
        if (suggestion && item.getMediaType() == LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD_VALUE) {
            JsonObject track = JsonParser.parseString(item.getTrack().getDataJson()).getAsJsonObject();
            JsonObject obj = track.has("obj") ? track.getAsJsonObject("obj") : track;
            LobbyProto.MQTTResponse e = mqtt.event(roomChat(room), LobbyProto.MessageType.MESSAGE_TYPE_TRACK_RECOMMEND,
                    r.me, views.room(room, null), null, null);
            mqtt.publishToUsers(members, e.toBuilder().setChat(e.getChat().toBuilder().setMediaItem(item)
                    .setMessage(obj.has("title") ? obj.get("title").getAsString() : "")).build());
        }
        publishListAdd(room, members, r.me, item, suggestion);
        return item;
    }

    /**
     * Tells a room's members that [item] joined its up-next queue (MEDIA_ITEM_ADD_TO_QUEUE) or its suggestions
     * (MEDIA_ITEM_ADD_TO_SUGGESTED; a suggested video also shows in the room's chat as VIDEO_RECOMMEND, with its title).
     */
    private void publishListAdd(StubState.Room room, List<String> members, StubState.Account from,
                                LobbyProto.MediaItemPB item, boolean suggestion) {
        if (!suggestion && room.playing == item) {
            return;
        }
        publishListChange(room, members, from, suggestion ? LobbyProto.MessageType.MESSAGE_TYPE_MEDIA_ITEM_ADD_TO_SUGGESTED
                : LobbyProto.MessageType.MESSAGE_TYPE_MEDIA_ITEM_ADD_TO_QUEUE, item, "");
        if (suggestion && item.getMediaType() == LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE_VALUE) {
            String data = item.getVideo().getDataJson();
            JsonObject video = data.isEmpty() ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
            publishListChange(room, members, from, LobbyProto.MessageType.MESSAGE_TYPE_VIDEO_RECOMMEND, item,
                    video.has("title") ? video.get("title").getAsString() : "");
        }
    }

    /** A room list event of [type] about [item] (for a cleared list, an item of just its media type) to [members]. */
    private void publishListChange(StubState.Room room, List<String> members, StubState.Account from,
                                   LobbyProto.MessageType type, LobbyProto.MediaItemPB item, String message) {
        LobbyProto.MQTTResponse e = mqtt.event(roomChat(room), type, from, views.room(room, null), null, null);
        LobbyProto.ChatPB.Builder chat = e.getChat().toBuilder().setMediaItem(item).setMessage(message);
        if (item.getMediaType() == LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE_VALUE && item.hasVideo()) {
            chat.setYoutubeVideoId(item.getVideo().getVideoId());
        }
        mqtt.publishToUsers(members, e.toBuilder().setChat(chat).build());
    }

    /** The host removes an item (seq_id, media_type) from the room's up-next queue or suggestions; the room hears it. */
    private MessageLite removeFromList(Req r, boolean suggested) throws HttpError {
        String seqId = r.required("seq_id");
        StubState.Room room = state.room(r.me.currentRoomId);
        LobbyProto.MediaItemPB removed = null;
        List<String> members;
        synchronized (state) {
            StubState.Seat seat = room == null ? null : room.seats.get(r.me.uid);
            if (seat == null || !seat.host) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            List<LobbyProto.MediaItemPB> list = suggested ? room.suggested : room.upNext;
            for (LobbyProto.MediaItemPB item : list) {
                if (item.getSeqId().equals(seqId) && item.getMediaType() == r.num("media_type", item.getMediaType())) {
                    removed = item;
                }
            }
            if (removed == null) {
                throw new HttpError(404, "no such item");
            }
            list.remove(removed);
            members = new ArrayList<>(room.seats.keySet());
        }
        publishListChange(room, members, r.me, suggested ? LobbyProto.MessageType.MESSAGE_TYPE_MEDIA_ITEM_REMOVE_FROM_SUGGESTED
                : LobbyProto.MessageType.MESSAGE_TYPE_MEDIA_ITEM_REMOVE_FROM_QUEUE, removed, "");
        return ok();
    }

    /** The host empties the room's up-next queue or suggestions of one media type (media_type); the room hears it. */
    private MessageLite clearList(Req r, boolean suggested) throws HttpError {
        int mediaType = (int) r.num("media_type", 0);
        StubState.Room room = state.room(r.me.currentRoomId);
        List<String> members;
        synchronized (state) {
            StubState.Seat seat = room == null ? null : room.seats.get(r.me.uid);
            if (seat == null || !seat.host) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            (suggested ? room.suggested : room.upNext).removeIf(item -> item.getMediaType() == mediaType);
            members = new ArrayList<>(room.seats.keySet());
        }
        publishListChange(room, members, r.me, suggested ? LobbyProto.MessageType.MESSAGE_TYPE_MEDIA_ITEM_CLEAR_SUGGESTED
                : LobbyProto.MessageType.MESSAGE_TYPE_MEDIA_ITEM_CLEAR_QUEUE,
                LobbyProto.MediaItemPB.newBuilder().setMediaType(mediaType).build(), "");
        return ok();
    }

    /** SoundCloud's API as this server stands in for it. */
    private final StubSoundCloud soundCloud = new StubSoundCloud();

    /**
     * A page of the sender's room's up-next queue of one media type (media_type), led by the item of that type playing
     * (the app takes a first page's first item for the one playing), or of its suggestions, oldest first: the limit
     * items after last_id (forward) or before it.
     */
    private MessageLite mediaList(Req r, boolean suggested) throws HttpError {
        int mediaType = (int) r.num("media_type", 0);
        StubState.Room room = state.room(r.me.currentRoomId);
        List<LobbyProto.MediaItemPB> items = new ArrayList<>();
        synchronized (state) {
            if (room == null || !room.seats.containsKey(r.me.uid)) {
                throw new HttpError(404, "not in a room");
            }
            if (!suggested && room.playing != null) {
                items.add(room.playing);
            }
            items.addAll(suggested ? room.suggested : room.upNext);
        }
        items.removeIf(item -> item.getMediaType() != mediaType);
        int from = 0;
        int to = items.size();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSeqId().equals(r.str("last_id"))) {
                from = r.bool("forward") ? i + 1 : 0;
                to = r.bool("forward") ? to : i;
            }
        }
        int limit = (int) r.num("limit", 50);
        return LobbyProto.MediaListPB.newBuilder().setMediaTypeValue(mediaType).addAllItems(r.bool("forward")
                ? items.subList(from, Math.min(to, from + limit)) : items.subList(Math.max(from, to - limit), to)).build();
    }

    /**
     * The host bumps an item (seq_id) of the room's up-next queue to the head of its media type's (media_type) queue.
     * The queue keeps its seq_ids in their order (the app orders a list by them): the bumped item takes the first one
     * and each item it passed the next; the room hears those items leave the queue and join it again.
     */
    private MessageLite bump(Req r) throws HttpError {
        String seqId = r.required("seq_id");
        StubState.Room room = state.room(r.me.currentRoomId);
        List<Integer> at = new ArrayList<>();
        List<LobbyProto.MediaItemPB> passed = new ArrayList<>();
        List<LobbyProto.MediaItemPB> moved = new ArrayList<>();
        List<String> members;
        synchronized (state) {
            StubState.Seat seat = room == null ? null : room.seats.get(r.me.uid);
            if (seat == null || !seat.host) {
                throw new HttpError(403, "only the room's host bumps media");
            }
            boolean found = false;
            for (int i = 0; i < room.upNext.size() && !found; i++) {
                if (room.upNext.get(i).getMediaType() == r.num("media_type", 0)) {
                    at.add(i);
                    passed.add(room.upNext.get(i));
                    found = room.upNext.get(i).getSeqId().equals(seqId);
                }
            }
            if (!found) {
                throw new HttpError(404, "no such item in the queue");
            }
            List<LobbyProto.MediaItemPB> order = new ArrayList<>(passed);
            order.add(0, order.remove(order.size() - 1));
            for (int i = 0; i < order.size(); i++) {
                moved.add(order.get(i).toBuilder().setSeqId(passed.get(i).getSeqId()).build());
                room.upNext.set(at.get(i), moved.get(i));
            }
            members = new ArrayList<>(room.seats.keySet());
        }
        for (LobbyProto.MediaItemPB item : passed) {
            publishListChange(room, members, r.me, LobbyProto.MessageType.MESSAGE_TYPE_MEDIA_ITEM_REMOVE_FROM_QUEUE, item, "");
        }
        for (LobbyProto.MediaItemPB item : moved) {
            publishListChange(room, members, r.me, LobbyProto.MessageType.MESSAGE_TYPE_MEDIA_ITEM_ADD_TO_QUEUE,
                    item.toBuilder().setHiddenInChat(true).build(), "");
        }
        return moved.get(0);
    }

    /**
     * The host takes a suggestion (seq_id, media_type) into the room's up-next queue, at its end with a new seq_id; the
     * room hears it leave the suggestions and join the queue.
     */
    private MessageLite moveSuggestToPlaylist(Req r) throws HttpError {
        String seqId = r.required("seq_id");
        StubState.Room room = state.room(r.me.currentRoomId);
        LobbyProto.MediaItemPB suggestion = null;
        LobbyProto.MediaItemPB queued;
        List<String> members;
        synchronized (state) {
            StubState.Seat seat = room == null ? null : room.seats.get(r.me.uid);
            if (seat == null || !seat.host) {
                throw new HttpError(403, "only the room's host queues media");
            }
            for (LobbyProto.MediaItemPB item : room.suggested) {
                if (item.getSeqId().equals(seqId) && item.getMediaType() == r.num("media_type", item.getMediaType())) {
                    suggestion = item;
                }
            }
            if (suggestion == null) {
                throw new HttpError(404, "no such suggestion");
            }
            room.suggested.remove(suggestion);
            queued = suggestion.toBuilder().setSeqId(state.nextItemId()).build();
            room.upNext.add(queued);
            members = new ArrayList<>(room.seats.keySet());
        }
        publishListChange(room, members, r.me, LobbyProto.MessageType.MESSAGE_TYPE_MEDIA_ITEM_REMOVE_FROM_SUGGESTED, suggestion, "");
        publishListChange(room, members, r.me, LobbyProto.MessageType.MESSAGE_TYPE_MEDIA_ITEM_ADD_TO_QUEUE, queued, "");
        return queued;
    }

    /** A YouTube video's info (video_id) in YouTube's video JSON, from the videos added to rooms here, or its error. */
    private JsonObject videoInfo(Req r) throws HttpError {
        String id = r.required("video_id");
        synchronized (state) {
            if (videos.containsKey(id)) {
                return youTubeVideo(id, videos.get(id));
            }
        }
        JsonObject error = new JsonObject();
        error.addProperty("error", "This video is unavailable");
        return error;
    }

    /** A video added to a room here (its data JSON as the app sent it) in YouTube's video JSON. */
    private static JsonObject youTubeVideo(String id, String dataJson) {
        JsonObject data = JsonParser.parseString(dataJson).getAsJsonObject();
        JsonObject thumbs = new JsonObject();
        // Only the medium and high thumbnails are built, each with a url alone; YouTube's video
        // resource also has a default thumbnail and gives a width and height with each one.
        for (String size : new String[] {"medium", "high"}) {
            JsonObject t = new JsonObject();
            t.addProperty("url", jsonString(data, size + "ThumbUrl"));
            thumbs.add(size, t);
        }
        JsonObject snippet = new JsonObject();
        for (String key : new String[] {"title", "channelId", "channelTitle", "description", "publishedAt", "liveBroadcastContent"}) {
            snippet.addProperty(key, jsonString(data, key));
        }
        snippet.add("thumbnails", thumbs);
        JsonObject details = new JsonObject();
        // contentDetails holds only the duration, and the snippet only the six keys above, each
        // present even when empty; YouTube's resource also has fields such as categoryId in the
        // snippet and definition and caption in contentDetails, plus an etag.
        details.addProperty("duration", jsonString(data, "duration"));
        JsonObject v = new JsonObject();
        v.addProperty("kind", "youtube#video");
        v.addProperty("id", id);
        v.add("snippet", snippet);
        v.add("contentDetails", details);
        return v;
    }

    /** A SoundCloud playlist's tracks (playlist_id), as the app's server hands them on. */
    private MessageLite playlistTracks(Req r) throws HttpError {
        LobbyProto.TrackListPB tracks = soundCloud.playlistTracks(r.required("playlist_id"), r.me);
        if (tracks == null) {
            throw new HttpError(404, "no such playlist");
        }
        return tracks;
    }

    /** YouTube videos added to rooms on this server (their data JSON by video id, newest last) and how often each was added. */
    private final Map<String, String> videos = new LinkedHashMap<>();
    private final Map<String, Integer> videoUses = new HashMap<>();
    private static final int VIDEO_PAGE = 20;

    /**
     * The trending videos (chart=mostPopular) in YouTube's search-list JSON: the videos added to rooms here, the most
     * added first (then the newest); pageToken is the offset of the page, nextPageToken that of the next page.
     */
    private JsonObject youTubeSearch(Req r) throws HttpError {
        List<String> ids;
        synchronized (state) {
            ids = new ArrayList<>(videos.keySet());
            Collections.reverse(ids);
            // Ranking counts only how often each video was added to rooms on this server, unlike
            // YouTube's mostPopular chart, which ranks videos from all of YouTube for a region.
            ids.sort((a, b) -> videoUses.get(b) - videoUses.get(a));
        }
        int from = (int) Math.max(0, r.num("pageToken", 0));
        JsonArray items = new JsonArray();
        // Pages are always VIDEO_PAGE long; a maxResults parameter, which YouTube honours (default
        // 5, at most 50), is not read here.
        for (String id : ids.subList(Math.min(from, ids.size()), Math.min(from + VIDEO_PAGE, ids.size()))) {
            synchronized (state) {
                items.add(youTubeVideo(id, videos.get(id)));
            }
        }
        JsonObject pageInfo = new JsonObject();
        // YouTube's pageInfo also carries resultsPerPage, and its list response an etag; this
        // answer has neither.
        pageInfo.addProperty("totalResults", ids.size());
        JsonObject out = new JsonObject();
        out.addProperty("kind", "youtube#videoListResponse");
        // The page tokens are plain offsets such as "20", where YouTube's are opaque strings. On
        // the last page this field is sent as an empty string, where YouTube leaves nextPageToken
        // out.
        out.addProperty("nextPageToken", from + VIDEO_PAGE < ids.size() ? String.valueOf(from + VIDEO_PAGE) : "");
        out.add("pageInfo", pageInfo);
        out.add("items", items);
        return out;
    }

    /** The host plays an item of the room's up-next queue or suggestions ("queue"): it leaves that list and plays. */
    private MessageLite tryPlayMedia(Req r) throws HttpError {
        String seqId = r.required("seq_id");
        StubState.Room room = state.room(r.me.currentRoomId);
        LobbyProto.MediaItemPB played = null;
        List<String> members = null;
        synchronized (state) {
            StubState.Seat seat = room == null ? null : room.seats.get(r.me.uid);
            if (seat == null || !seat.host) {
                throw new HttpError(403, "only the room's host plays media");
            }
            List<LobbyProto.MediaItemPB> queue = "suggested".equals(r.str("queue")) ? room.suggested : room.upNext;
            for (LobbyProto.MediaItemPB item : queue) {
                if (item.getSeqId().equals(seqId) && item.getMediaType() == r.num("media_type", item.getMediaType())) {
                    queue.remove(item);
                    room.playing = item;
                    played = item;
                    members = new ArrayList<>(room.seats.keySet());
                    break;
                }
            }
        }
        if (played != null) {
            // it left its list: the room's members learn that too
            publishListChange(room, members, r.me, "suggested".equals(r.str("queue"))
                    ? LobbyProto.MessageType.MESSAGE_TYPE_MEDIA_ITEM_REMOVE_FROM_SUGGESTED
                    : LobbyProto.MessageType.MESSAGE_TYPE_MEDIA_ITEM_REMOVE_FROM_QUEUE, played, "");
            return played;
        }
        throw new HttpError(404, "no such item in the " + r.str("queue") + " list");
    }

    /** Voice (message) and screen-sharing (broadcast_token) tokens of a seated user for the room's channel. */
    private MessageLite rtcToken(Req r) throws HttpError {
        StubState.Room room = state.room(r.required("room_id"));
        synchronized (state) {
            if (room == null || !room.seats.containsKey(r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            return answer(ResponseCode.SUCCESS).setMessage("rtc-" + room.roomId + "-" + r.me.uid + "-" + state.token(6))
                    .setBroadcastToken("screen-" + room.roomId + "-" + r.me.uid + "-" + state.token(6)).build();
        }
    }

    /** Who took a screenshot of a room, by room id, in order (kept after the room ends). */
    private final Map<String, Set<String>> screenshotters = new HashMap<>();

    /** A seated user took a screenshot of the room (room_id). */
    private MessageLite tookScreenshot(Req r) throws HttpError {
        String roomId = r.required("room_id");
        synchronized (state) {
            StubState.Room room = state.room(roomId);
            if (room == null || !room.seats.containsKey(r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            screenshotters.computeIfAbsent(roomId, k -> new LinkedHashSet<>()).add(r.me.uid);
            return ok();
        }
    }

    /** The users who took a screenshot of room_id. */
    private MessageLite screenshotUsers(Req r) throws HttpError {
        String roomId = r.required("room_id");
        synchronized (state) {
            Set<String> uids = screenshotters.getOrDefault(roomId, Collections.emptySet());
            return views.users(views.accounts(uids), r.me.uid, false);
        }
    }

    /** Who shares the screen, by room id. */
    private final Map<String, String> screenSharers = new HashMap<>();

    /** A seated user starts sharing the screen in the current room, unless someone else already does. */
    private MessageLite tryScreenSharing(Req r) {
        synchronized (state) {
            StubState.Room room = state.room(r.me.currentRoomId);
            if (room == null || !room.seats.containsKey(r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            String sharer = screenSharers.get(room.roomId);
            if (sharer != null && !sharer.equals(r.me.uid) && room.seats.containsKey(sharer)) {
                return answer(ResponseCode.FAILED).build();
            }
            screenSharers.put(room.roomId, r.me.uid);
            return ok();
        }
    }

    private MessageLite roomInfo(Req r) throws HttpError {
        StubState.Room room = state.room(r.required("room_id"));
        if (room == null) {
            throw new HttpError(404, "room has ended");
        }
        return views.room(room, r.me.uid);
    }

    /** Seats of the user's current room that changed after last_seq_id, in seat order. */
    private MessageLite seatsList(Req r) throws HttpError {
        StubState.Room room = state.room(r.me.currentRoomId);
        if (room == null) {
            throw new HttpError(404, "not in a room");
        }
        long after = r.num("last_seq_id", 0);
        int limit = (int) Math.max(1, r.num("limit", 50));
        LobbyProto.SeatsListPB.Builder b = LobbyProto.SeatsListPB.newBuilder();
        synchronized (state) {
            List<StubState.Seat> seats = new ArrayList<>(room.seats.values());
            seats.sort((x, y) -> Long.compare(x.seqId, y.seqId));
            long last = after;
            for (StubState.Seat s : seats) {
                if (s.seqId <= after) {
                    continue;
                }
                if (b.getSeatsCount() == limit) {
                    b.setMoreData(true);
                    break;
                }
                b.addSeats(views.seat(room, s, r.me.uid));
                last = s.seqId;
            }
            b.setLastSeqId(last).setSeatingOccupied(room.seats.size());
        }
        return b.build();
    }

    /** Only the host removes someone; the kicked user and the room hear it (KICKED). */
    private MessageLite kick(Req r) throws HttpError {
        StubState.Room room = state.room(r.required("room_id"));
        StubState.Account target = userParam(r, "user_id");
        if (room == null) {
            throw new HttpError(404, "room has ended");
        }
        List<String> told;
        LobbyProto.SeatPB kicked;
        synchronized (state) {
            if (!r.me.uid.equals(room.hostId) || target == r.me) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            StubState.Seat seat = room.seats.get(target.uid);
            kicked = seat == null ? null : views.seat(room, seat, null);
            if (!state.unseat(room, target)) {
                return answer(ResponseCode.FAILED).build();
            }
            told = new ArrayList<>(room.seats.keySet());
            told.add(target.uid);
        }
        // the room of a KICKED message lists the seats taken away
        mqtt.publishToUsers(told, mqtt.event(roomChat(room), LobbyProto.MessageType.MESSAGE_TYPE_KICKED, target,
                views.room(room, null).toBuilder().clearSeats().addSeats(kicked).build(), null, null));
        return ok();
    }

    /** Speak requests by room id: applicant uid -> request time, oldest first. */
    private final Map<String, LinkedHashMap<String, Long>> speakApplies = new HashMap<>();

    /** A seated listener asks the host for the word. */
    private MessageLite roomSpeakApply(Req r) throws HttpError {
        StubState.Room room = state.room(r.required("room_id"));
        if (room == null) {
            throw new HttpError(404, "room has ended");
        }
        synchronized (state) {
            if (!room.seats.containsKey(r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            if (speakApplies.computeIfAbsent(room.roomId, k -> new LinkedHashMap<>()).putIfAbsent(r.me.uid, System.currentTimeMillis()) != null) {
                return ok();
            }
        }
        // the host hears of a new request from the applicant
        mqtt.publishToUser(room.hostId, mqtt.event(roomChat(room), LobbyProto.MessageType.MESSAGE_TYPE_ROOM_SPEAK_APPLY, r.me,
                views.room(room, room.hostId), null, null));
        return ok();
    }

    /** The host turns down a listener's (user_id) speak request; the applicant hears it. */
    private MessageLite ignoreSpeakApply(Req r) throws HttpError {
        StubState.Account applicant = userParam(r, "user_id");
        StubState.Room room = state.room(r.me.currentRoomId);
        if (room == null) {
            throw new HttpError(404, "not in a room");
        }
        synchronized (state) {
            if (!r.me.uid.equals(room.hostId)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            LinkedHashMap<String, Long> applies = speakApplies.get(room.roomId);
            if (applies == null || applies.remove(applicant.uid) == null) {
                return answer(ResponseCode.FAILED).build();
            }
        }
        mqtt.publishToUser(applicant.uid, mqtt.event(roomChat(room), LobbyProto.MessageType.MESSAGE_TYPE_IGNORE_ROOM_SPEAK_APPLY,
                r.me, views.room(room, applicant.uid), null, null));
        return ok();
    }

    /** Who the host invited to speak, by room id. */
    private final Map<String, Set<String>> speakInvites = new HashMap<>();

    /** The host invites a user seated in the room (user_id) to speak; the user hears it. */
    private MessageLite inviteToSpeak(Req r) throws HttpError {
        StubState.Account target = userParam(r, "user_id");
        StubState.Room room = state.room(r.me.currentRoomId);
        if (room == null) {
            throw new HttpError(404, "not in a room");
        }
        synchronized (state) {
            if (!r.me.uid.equals(room.hostId) || target == r.me) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            if (!room.seats.containsKey(target.uid)) {
                return answer(ResponseCode.FAILED).build();
            }
            speakInvites.computeIfAbsent(room.roomId, k -> new LinkedHashSet<>()).add(target.uid);
        }
        mqtt.publishToUser(target.uid, mqtt.event(roomChat(room), LobbyProto.MessageType.MESSAGE_TYPE_INVITE_ROOM_USER_SPEAK,
                r.me, views.room(room, target.uid), null, null));
        return ok();
    }

    /** Everyone seated in the room hears a seat's new role (CHANGE_SEAT, the room's `seat` is that seat). */
    private void tellRoomSeatChanged(StubState.Room room, String... uids) {
        List<String> told;
        synchronized (state) {
            told = new ArrayList<>(room.seats.keySet());
        }
        for (String uid : uids) {
            tellSeatChanged(room, uid, told);
        }
    }

    /** The host accepts a listener's (user_id) speak request: the applicant takes a speaker seat. */
    private MessageLite acceptSpeakApply(Req r) throws HttpError {
        StubState.Account applicant = userParam(r, "user_id");
        StubState.Room room = state.room(r.me.currentRoomId);
        if (room == null) {
            throw new HttpError(404, "not in a room");
        }
        synchronized (state) {
            if (!r.me.uid.equals(room.hostId)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            LinkedHashMap<String, Long> applies = speakApplies.get(room.roomId);
            if (applies == null || applies.remove(applicant.uid) == null
                    || state.changeSeatType(room, applicant.uid, StubState.SEAT_SPEAKER) == null) {
                return answer(ResponseCode.FAILED).build();
            }
        }
        tellRoomSeatChanged(room, applicant.uid);
        return ok();
    }

    /** A listener the host invited to speak (room_id) accepts: a speaker seat; the answer carries the room. */
    private MessageLite acceptSpeakInvite(Req r) throws HttpError {
        StubState.Room room = state.room(r.required("room_id"));
        if (room == null) {
            throw new HttpError(404, "room has ended");
        }
        synchronized (state) {
            Set<String> invited = speakInvites.get(room.roomId);
            if (invited == null || !invited.remove(r.me.uid)
                    || state.changeSeatType(room, r.me.uid, StubState.SEAT_SPEAKER) == null) {
                return answer(ResponseCode.FAILED).build();
            }
        }
        tellRoomSeatChanged(room, r.me.uid);
        return answer(ResponseCode.SUCCESS).setRoom(views.room(room, r.me.uid)).build();
    }

    /** The host moves a speaker (user_id) to the audience, or a speaker steps down; the host stays. */
    private MessageLite moveToAudience(Req r) throws HttpError {
        StubState.Account target = userParam(r, "user_id");
        StubState.Room room = state.room(r.me.currentRoomId);
        if (room == null) {
            throw new HttpError(404, "not in a room");
        }
        synchronized (state) {
            if (!r.me.uid.equals(room.hostId) && target != r.me) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            if (state.changeSeatType(room, target.uid, StubState.SEAT_AUDIENCE) == null) {
                return answer(ResponseCode.FAILED).build();
            }
        }
        tellRoomSeatChanged(room, target.uid);
        return ok();
    }

    /** The host hands the host role to a seated user (user_id); both seats change. */
    private MessageLite promoteHost(Req r) throws HttpError {
        StubState.Account target = userParam(r, "user_id");
        StubState.Room room = state.room(r.me.currentRoomId);
        if (room == null) {
            throw new HttpError(404, "not in a room");
        }
        synchronized (state) {
            if (!r.me.uid.equals(room.hostId) || target == r.me) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            if (state.passHost(room, target.uid) == null) {
                return answer(ResponseCode.FAILED).build();
            }
        }
        tellRoomSeatChanged(room, r.me.uid, target.uid);
        return ok();
    }

    /** Whether the user owns or manages the group whose room this is (who may take the host or a speaker seat). */
    private boolean adminOfRoomGroup(StubState.Room room, String uid) {
        StubState.Group g = state.group(room.groupId);
        return g != null && isAdmin(g, uid);
    }

    /** The group's owner or a manager makes themself the host of the group's room. */
    private MessageLite forcePromoteHost(Req r) throws HttpError {
        StubState.Room room = state.room(r.me.currentRoomId);
        if (room == null) {
            throw new HttpError(404, "not in a room");
        }
        String before;
        synchronized (state) {
            if (!adminOfRoomGroup(room, r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            before = state.passHost(room, r.me.uid);
        }
        tellRoomSeatChanged(room, before, r.me.uid);
        return ok();
    }

    /** The group's owner or a manager takes a speaker seat in the group's room. */
    private MessageLite forcePromoteSpeaker(Req r) throws HttpError {
        StubState.Room room = state.room(r.me.currentRoomId);
        if (room == null) {
            throw new HttpError(404, "not in a room");
        }
        synchronized (state) {
            if (!adminOfRoomGroup(room, r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            state.changeSeatType(room, r.me.uid, StubState.SEAT_SPEAKER);
        }
        tellRoomSeatChanged(room, r.me.uid);
        return ok();
    }

    /** The user locks (lock=true) or unlocks the room on their side; answers the user's seat. */
    private MessageLite lockItOnMySide(Req r) throws HttpError {
        StubState.Room room = state.room(r.me.currentRoomId);
        StubState.Seat seat = room == null ? null : room.seats.get(r.me.uid);
        if (seat == null) {
            throw new HttpError(404, "not in a room");
        }
        synchronized (state) {
            seat.lockItOnMySide = r.bool("lock");
        }
        tellRoomSeatChanged(room, r.me.uid);
        return views.seat(room, seat, r.me.uid);
    }

    /** The user's seat, held by another of the user's apps, moves to this app (the answer is the room). */
    private MessageLite takeoverRoom(Req r) throws HttpError {
        StubState.Room room = state.room(r.me.currentRoomId);
        StubState.Seat seat = room == null ? null : room.seats.get(r.me.uid);
        if (seat == null) {
            throw new HttpError(404, "not in a room");
        }
        synchronized (state) {
            seat.clientId = r.session.clientId;
        }
        return views.room(room, r.me.uid);
    }

    /** Seats the user in an open room of the game with the fewest people, or starts one; the room hears the join. */
    private StubState.Room matchRoom(Req r, long gameId) {
        StubState.Room match = null;
        synchronized (state) {
            for (StubState.Room room : state.rooms.values()) {
                if (room.gameId == gameId && room.privacy == 0 && room.groupId.isEmpty() && !room.seats.containsKey(r.me.uid)
                        && (match == null || room.seats.size() < match.seats.size())) {
                    match = room;
                }
            }
        }
        if (match == null) {
            leaveCurrentRoom(r.me);
            StubState.Room room = state.createRoom(r.me, gameId, 0, "");
            room.seats.get(r.me.uid).clientId = r.session.clientId;
            return room;
        }
        r.params.put("room_id", match.roomId);
        try {
            joinRoom(r);
        } catch (HttpError e) {
            return null;
        }
        return match;
    }

    /** Matches the user into a room of the game (game_id). */
    private MessageLite matchGame(Req r) {
        StubState.Room room = matchRoom(r, r.num("game_id", 0));
        return room == null ? answer(ResponseCode.FAILED).build() : answer(ResponseCode.SUCCESS).setRoom(views.room(room, r.me.uid)).build();
    }

    /** A new user joins an open just-chilling room (or starts one). */
    private MessageLite newbieJoin(Req r) throws HttpError {
        StubState.Room room = matchRoom(r, StubState.GAME_JUST_CHILLING);
        if (room == null) {
            throw new HttpError(404, "room has ended");
        }
        return views.room(room, r.me.uid);
    }

    /** Calls out of the app, by caller uid: phone number -> "calling" or "cancelled". */
    private final Map<String, Map<String, String>> outCalls = new HashMap<>();

    /** The caller phones a number from the room; the answer is the user with that number (registered or not). */
    private MessageLite callUserOutLobby(Req r) throws HttpError {
        String phone = r.required("phone_number");
        StubState.Account a = state.accountByDigits(phone);
        synchronized (state) {
            outCalls.computeIfAbsent(r.me.uid, k -> new HashMap<>()).put(phone, "calling");
        }
        LobbyProto.UserPB user = a != null ? views.user(a, r.me.uid) : LobbyProto.UserPB.newBuilder().setPhoneNumber(phone).build();
        return answer(ResponseCode.SUCCESS).setUser(user).build();
    }

    /** The caller cancels a call to a number. */
    private MessageLite kickCall(Req r) throws HttpError {
        String phone = r.required("phone_number");
        synchronized (state) {
            Map<String, String> calls = outCalls.get(r.me.uid);
            if (calls == null || calls.replace(phone, "cancelled") == null) {
                return answer(ResponseCode.FAILED).build();
            }
        }
        return ok();
    }

    /** Someone seated starts the room's group photo: the answer is when it starts, and the others count down (GROUP_PHOTO_COUNTDOWN_V3). */
    private MessageLite groupPhoto(Req r) throws HttpError {
        StubState.Room room = state.room(r.required("room_id"));
        if (room == null) {
            throw new HttpError(404, "room has ended");
        }
        long start = StubState.now() + 3500;
        List<String> others;
        synchronized (state) {
            if (!room.seats.containsKey(r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            others = new ArrayList<>(room.seats.keySet());
            others.remove(r.me.uid);
        }
        mqtt.publishToUsers(others, mqtt.event(roomChat(room), LobbyProto.MessageType.MESSAGE_TYPE_GROUP_PHOTO_COUNTDOWN_V3, r.me,
                views.room(room, null), null, null));
        return answer(ResponseCode.SUCCESS).setTimestamp(start).build();
    }

    /**
     * Where a push about a user (user_id) takes the caller: 1 their room (carried), when the caller may enter it;
     * 2 a room request, when they are online; else 3 a chat with them.
     */
    private MessageLite pushOnclickAction(Req r) throws HttpError {
        StubState.Account a = userParam(r, "user_id");
        StubState.Room room = state.room(a.currentRoomId);
        if (room != null && mayEnter(room, r.me)) {
            return answer(ResponseCode.SUCCESS).setPushOnclickAction(1).setRoom(views.room(room, r.me.uid)).build();
        }
        return answer(ResponseCode.SUCCESS).setPushOnclickAction(a.foreground ? 2 : 3).build();
    }

    /** A video (video_id) about to play in the room (room_id) is checked: only someone seated there may ask. */
    private MessageLite youtubeRekognition(Req r) throws HttpError {
        StubState.Room room = state.room(r.required("room_id"));
        r.required("video_id");
        synchronized (state) {
            return room != null && room.seats.containsKey(r.me.uid) ? ok() : answer(ResponseCode.PERMISSION_DENIED).build();
        }
    }

    /** The room's speak requests of users still seated, oldest first, after last_timestamp. */
    private MessageLite roomSpeakApplyList(Req r) throws HttpError {
        StubState.Room room = state.room(r.required("room_id"));
        if (room == null) {
            throw new HttpError(404, "room has ended");
        }
        long after = r.num("last_timestamp", 0);
        int limit = (int) Math.max(1, r.num("limit", 50));
        LobbyProto.RoomSpeakApplyListPB.Builder b = LobbyProto.RoomSpeakApplyListPB.newBuilder();
        synchronized (state) {
            int total = 0;
            for (Map.Entry<String, Long> e : speakApplies.getOrDefault(room.roomId, new LinkedHashMap<>()).entrySet()) {
                StubState.Account a = state.account(e.getKey());
                if (a == null || !room.seats.containsKey(a.uid)) {
                    continue;
                }
                total++;
                if (e.getValue() > after && b.getAppliesCount() < limit) {
                    b.addApplies(LobbyProto.SpeakApplyPB.newBuilder().setUser(views.user(a, r.me.uid)).setTimestamp(e.getValue()));
                }
            }
            b.setTotal(total);
        }
        return b.build();
    }

    /** Who knocked on each room (room id -> uid -> server id of the knock message). */
    private final Map<String, LinkedHashMap<String, String>> knocks = new HashMap<>();

    /** Someone outside a room knocks on it: everyone seated in it hears the knock (KNOCK_APPLY). */
    private MessageLite knockApply(Req r) throws HttpError {
        StubState.Room room = state.room(r.required("room_id"));
        if (room == null) {
            throw new HttpError(404, "room has ended");
        }
        List<String> told;
        synchronized (state) {
            if (room.seats.containsKey(r.me.uid)) {
                return answer(ResponseCode.FAILED).build();
            }
            told = new ArrayList<>(room.seats.keySet());
        }
        LobbyProto.MQTTResponse event = mqtt.event(roomChat(room), LobbyProto.MessageType.MESSAGE_TYPE_KNOCK_APPLY, r.me,
                views.room(room, null), null, null);
        synchronized (state) {
            knocks.computeIfAbsent(room.roomId, k -> new LinkedHashMap<>()).put(r.me.uid, event.getChat().getServerMessageId());
        }
        mqtt.publishToUsers(told, event);
        return ok();
    }

    /** Someone seated lets a knocker in: the knocker may enter, and the room and the knocker hear it (KNOCK_APPLY_CONFIRM). */
    private MessageLite knockApplyConfirm(Req r) throws HttpError {
        StubState.Room room = state.room(r.required("room_id"));
        StubState.Account applicant = userParam(r, "applicant_id");
        if (room == null) {
            throw new HttpError(404, "room has ended");
        }
        List<String> told;
        synchronized (state) {
            LinkedHashMap<String, String> waiting = knocks.get(room.roomId);
            if (!room.seats.containsKey(r.me.uid) || waiting == null || waiting.remove(applicant.uid) == null) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            room.invited.add(applicant.uid);
            told = new ArrayList<>(room.seats.keySet());
            told.add(applicant.uid);
        }
        LobbyProto.MQTTResponse event = mqtt.event(roomChat(room), LobbyProto.MessageType.MESSAGE_TYPE_KNOCK_APPLY_CONFIRM, r.me,
                views.room(room, null), null, null);
        event = event.toBuilder().setChat(event.getChat().toBuilder().addAtUsers(views.user(applicant, null))).build();
        mqtt.publishToUsers(told, event);
        return ok();
    }

    /** The host changes who may enter the caller's room (room_privacy: 0 public, 1 locked, 2 friends). */
    private MessageLite switchRoomPrivacy(Req r) throws HttpError {
        StubState.Room room = state.room(r.me.currentRoomId);
        if (room == null) {
            throw new HttpError(404, "not in a room");
        }
        List<String> told;
        synchronized (state) {
            if (!r.me.uid.equals(room.hostId)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            room.privacy = (int) r.num("room_privacy", 0);
            told = new ArrayList<>(room.seats.keySet());
        }
        LobbyProto.RoomPB view = views.room(room, null);
        mqtt.publishToUsers(told, mqtt.event(roomChat(room), LobbyProto.MessageType.MESSAGE_TYPE_ROOM_UPDATE, r.me,
                view, null, null));
        tellLockChanged(room, r.me, told);
        return ok();
    }

    /** The others in the room hear its new lock (ROOM_JOIN_LOCK_UPDATE; the room's roomLock is the new privacy). */
    private void tellLockChanged(StubState.Room room, StubState.Account by, List<String> told) {
        List<String> others = new ArrayList<>(told);
        others.remove(by.uid);
        mqtt.publishToUsers(others, mqtt.event(roomChat(room), LobbyProto.MessageType.MESSAGE_TYPE_ROOM_JOIN_LOCK_UPDATE,
                by, views.room(room, null), null, null));
    }

    /** The host sets the background of the caller's room; the others in it hear it (ROOM_BACKGROUND_UPDATE). */
    private MessageLite setRoomBackground(Req r) throws HttpError {
        StubState.Room room = state.room(r.me.currentRoomId);
        if (room == null) {
            throw new HttpError(404, "not in a room");
        }
        List<String> others;
        synchronized (state) {
            if (!r.me.uid.equals(room.hostId)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            room.background = r.str("background");
            others = new ArrayList<>(room.seats.keySet());
            others.remove(r.me.uid);
        }
        mqtt.publishToUsers(others, mqtt.event(roomChat(room), LobbyProto.MessageType.MESSAGE_TYPE_ROOM_BACKGROUND_UPDATE,
                r.me, views.room(room, null), null, null));
        return ok();
    }

    private MessageLite updateRoomTitle(Req r) throws HttpError {
        StubState.Room room = state.room(r.me.currentRoomId);
        if (room == null) {
            throw new HttpError(404, "not in a room");
        }
        List<String> told;
        synchronized (state) {
            if (!r.me.uid.equals(room.hostId)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            // the app sends limit=1 with every title, a mode rather than a length
            room.title = r.required("title").trim();
            told = new ArrayList<>(room.seats.keySet());
        }
        LobbyProto.RoomPB view = views.room(room, null);
        mqtt.publishToUsers(told, mqtt.event(roomChat(room), LobbyProto.MessageType.MESSAGE_TYPE_ROOM_UPDATE, r.me,
                view, null, null));
        return answer(ResponseCode.SUCCESS).setRoom(view).build();
    }

    /** Invites a user into a room the sender sits in: they may enter it even when it is locked. */
    /** A user asks a friend to open a room for them: the friend gets a room request from the asker. */
    private MessageLite roomRequest(Req r) throws HttpError {
        StubState.Account target = userParam(r, "user_id");
        synchronized (state) {
            if (target.blocked.contains(r.me.uid)) {
                return answer(ResponseCode.FAILED).build();
            }
        }
        mqtt.publishToUser(target.uid, mqtt.event(StubState.privateChatId(r.me.uid, target.uid),
                LobbyProto.MessageType.MESSAGE_TYPE_ROOM_REQUEST, r.me, null, null, null));
        return ok();
    }

    /** Users called into a room and not yet there: callee uid -> the caller's uid and the room id. */
    private final Map<String, String[]> roomCalls = new HashMap<>();

    /** A seated user calls another into the room: an invite to it that the callee answers by joining. */
    private MessageLite callUser(Req r) throws HttpError {
        MessageLite answer = inviteUser(r);
        if (answer instanceof LobbyProto.EnumResponse && ((LobbyProto.EnumResponse) answer).getCode() == ResponseCode.SUCCESS) {
            synchronized (state) {
                roomCalls.put(userParam(r, "user_id").uid, new String[]{r.me.uid, r.str("room_id").isEmpty() ? r.me.currentRoomId : r.str("room_id")});
            }
        }
        return answer;
    }

    /** The callee joined the room they were called into: the caller hears the call answered. */
    private void answerRoomCall(StubState.Room room, StubState.Account callee) {
        String[] call;
        synchronized (state) {
            call = roomCalls.get(callee.uid);
            if (call == null || !call[1].equals(room.roomId)) {
                return;
            }
            roomCalls.remove(callee.uid);
        }
        mqtt.publishToUser(call[0], mqtt.event(roomChat(room), LobbyProto.MessageType.MESSAGE_TYPE_ANSWER_ROOM_CALL, callee,
                null, null, null));
    }

    private MessageLite inviteUser(Req r) throws HttpError {
        StubState.Account target = userParam(r, "user_id");
        String roomId = r.str("room_id").isEmpty() ? r.me.currentRoomId : r.str("room_id");
        StubState.Room room = state.room(roomId);
        if (room == null) {
            throw new HttpError(404, "room has ended");
        }
        synchronized (state) {
            if (!room.seats.containsKey(r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            if (target.blocked.contains(r.me.uid)) {
                return answer(ResponseCode.FAILED).build();
            }
            room.invited.add(target.uid);
        }
        mqtt.publishToUser(target.uid, mqtt.event(StubState.privateChatId(r.me.uid, target.uid),
                LobbyProto.MessageType.MESSAGE_TYPE_INVITE_USER_GAME, r.me, views.room(room, target.uid), null, null));
        return ok();
    }

    /** Rooms where people the user follows are seated, then the user's friends who are in no room. */
    private MessageLite friendsPlaying(Req r) {
        LobbyProto.FriendsPlayingListPB.Builder b = LobbyProto.FriendsPlayingListPB.newBuilder();
        synchronized (state) {
            int order = 0;
            for (StubState.Room room : state.rooms.values()) {
                if (room.seats.containsKey(r.me.uid)) {
                    continue;
                }
                for (String uid : room.seats.keySet()) {
                    if (state.follows(r.me.uid, uid)) {
                        b.addFriendsPlayingUnits(LobbyProto.FriendsPlayingUnitPB.newBuilder()
                                .setRoom(views.room(room, r.me.uid))
                                .setUser(views.user(state.account(uid), r.me.uid))
                                .setSortOrder(order++));
                        break;
                    }
                }
            }
            for (String uid : state.friendsOf(r.me.uid)) {
                StubState.Account friend = state.account(uid);
                if (friend != null && friend.currentRoomId.isEmpty()) {
                    b.addFriendsPlayingUnits(LobbyProto.FriendsPlayingUnitPB.newBuilder()
                            .setUser(views.user(friend, r.me.uid)).setSortOrder(order++));
                }
            }
        }
        return b.build();
    }

    /** Open rooms the user is not in, fullest first. */
    private MessageLite recommendRooms(Req r) {
        LobbyProto.FriendsPlayingListPB.Builder b = LobbyProto.FriendsPlayingListPB.newBuilder();
        synchronized (state) {
            List<StubState.Room> open = new ArrayList<>();
            for (StubState.Room room : state.rooms.values()) {
                if (room.privacy == 0 && !room.seats.containsKey(r.me.uid) && !room.seats.isEmpty()) {
                    open.add(room);
                }
            }
            open.sort((x, y) -> Integer.compare(y.seats.size(), x.seats.size()));
            int order = 0;
            for (StubState.Room room : open) {
                b.addFriendsPlayingUnits(LobbyProto.FriendsPlayingUnitPB.newBuilder()
                        .setRoom(views.room(room, r.me.uid))
                        .setSortOrder(order++));
            }
        }
        return b.build();
    }

    // ---------------------------------------------------------------- chats

    /** The chat id a request names: a prefixed or private chat id as is, a bare uid as the private chat with it. */
    private String chatIdParam(Req r) throws HttpError {
        String id = r.required("chat_id");
        if (id.startsWith("room_") || id.startsWith("group_") || id.startsWith("profile_") || id.contains("_")) {
            return id;
        }
        return StubState.privateChatId(r.me.uid, id);
    }

    /** The user's chat threads, newest first; a non-empty server_message_id pages to older ones. */
    private MessageLite chatThreads(Req r) {
        String before = r.str("server_message_id");
        int limit = (int) Math.max(1, r.num("limit", 20));
        LobbyProto.ChatThreadList.Builder b = LobbyProto.ChatThreadList.newBuilder();
        synchronized (state) {
            for (StubState.ChatLog t : state.threadsOf(r.me.uid)) {
                String last = t.lastServerId();
                if (!before.isEmpty() && !before.equals("0") && last.compareTo(before) >= 0) {
                    continue;
                }
                if (b.getChatThreadsCount() == limit) {
                    b.setMoreData(true);
                    break;
                }
                LobbyProto.ChatThreadPB.Builder tb = LobbyProto.ChatThreadPB.newBuilder()
                        .setChatId(t.chatId)
                        .setServerMessageId(last)
                        .setSortKey(last)
                        .setPin(t.pinnedBy.contains(r.me.uid))
                        .setReadMessageId(r.me.readMessageIds.getOrDefault(t.chatId, ""))
                        .setChatMessages(LobbyProto.MessageList.newBuilder()
                                .addMessages(t.messages.get(t.messages.size() - 1)));
                if (t.chatId.startsWith("group_")) {
                    StubState.Group g = state.group(t.chatId.substring(6));
                    if (g != null) {
                        tb.setGroup(views.groupBrief(g, r.me.uid));
                    }
                } else if (!t.chatId.startsWith("profile_")) {
                    for (String uid : t.participants) {
                        if (!uid.equals(r.me.uid) && state.account(uid) != null) {
                            tb.setUser(views.user(state.account(uid), r.me.uid));
                            StubState.Account other = state.account(uid);
                            tb.setSeenMessageId(other.readMessageIds.getOrDefault(t.chatId, ""));
                        }
                    }
                }
                b.addChatThreads(tb);
            }
        }
        return b.build();
    }

    /**
     * Messages of a chat in time order: with forward, those after last_id; otherwise the newest
     * ones before last_id (or the newest of all when it is empty).
     */
    private MessageLite chatMessages(Req r) throws HttpError {
        String chatId = chatIdParam(r);
        String lastId = r.str("last_id");
        int limit = (int) Math.max(1, r.num("limit", 20));
        boolean forward = r.bool("forward");
        LobbyProto.MessageList.Builder b = LobbyProto.MessageList.newBuilder();
        synchronized (state) {
            StubState.ChatLog t = state.thread(chatId, false);
            if (t == null) {
                return b.build();
            }
            if (!t.participants.contains(r.me.uid)) {
                throw new HttpError(403, "not in this chat");
            }
            List<LobbyProto.MQTTResponse> selected = new ArrayList<>();
            for (LobbyProto.MQTTResponse m : t.messages) {
                String id = m.getChat().getServerMessageId();
                boolean take = lastId.isEmpty() || lastId.equals("0") ? true
                        : forward ? id.compareTo(lastId) > 0 : id.compareTo(lastId) < 0;
                if (take) {
                    selected.add(m);
                }
            }
            boolean more = selected.size() > limit;
            if (more) {
                selected = forward && !(lastId.isEmpty() || lastId.equals("0"))
                        ? selected.subList(0, limit)
                        : selected.subList(selected.size() - limit, selected.size());
            }
            b.addAllMessages(selected).setMoreData(more);
        }
        return b.build();
    }

    private MessageLite chatMessage(Req r) throws HttpError {
        String chatId = chatIdParam(r);
        String messageId = r.required("message_id");
        synchronized (state) {
            StubState.ChatLog t = state.thread(chatId, false);
            if (t != null && t.participants.contains(r.me.uid)) {
                for (LobbyProto.MQTTResponse m : t.messages) {
                    if (m.getChat().getServerMessageId().equals(messageId) || m.getChat().getMessageId().equals(messageId)) {
                        return m;
                    }
                }
            }
        }
        throw new HttpError(404, "no message " + messageId);
    }

    /** Hides the thread from the user's list until a new message arrives in it. */
    private MessageLite deleteChatThread(Req r) throws HttpError {
        String chatId = chatIdParam(r);
        synchronized (state) {
            r.me.hiddenChats.add(chatId);
        }
        notifyThreadDeleted(r.me, chatId);
        return ok();
    }

    /** The user's other devices drop the deleted thread too (DELETE_CHAT_THREAD, from the user). */
    private void notifyThreadDeleted(StubState.Account me, String chatId) {
        mqtt.publishToUser(me.uid, mqtt.event(chatId, LobbyProto.MessageType.MESSAGE_TYPE_DELETE_CHAT_THREAD, me, null, null, null));
    }

    /** The sender removes a message; everyone in the chat hears it (DELETE_MESSAGE). */
    private MessageLite deleteChatMessage(Req r) throws HttpError {
        String chatId = chatIdParam(r);
        String messageId = r.required("message_id");
        List<String> told;
        LobbyProto.MQTTResponse removed = null;
        synchronized (state) {
            StubState.ChatLog t = state.thread(chatId, false);
            if (t == null) {
                return answer(ResponseCode.FAILED).build();
            }
            for (LobbyProto.MQTTResponse m : t.messages) {
                if (m.getChat().getServerMessageId().equals(messageId) || m.getChat().getMessageId().equals(messageId)) {
                    removed = m;
                }
            }
            if (removed == null) {
                return answer(ResponseCode.FAILED).build();
            }
            if (!removed.getChat().getFromUser().getUid().equals(r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            t.messages.remove(removed);
            told = new ArrayList<>(t.participants);
        }
        LobbyProto.MQTTResponse event = mqtt.event(chatId, LobbyProto.MessageType.MESSAGE_TYPE_DELETE_MESSAGE, r.me, null, null, null);
        // The event names the removed message, both as its text and as its server id.
        event = event.toBuilder().setChat(event.getChat().toBuilder().setMessage(removed.getChat().getServerMessageId())
                .setServerMessageId(removed.getChat().getServerMessageId())).build();
        mqtt.publishToUsers(told, event);
        return ok();
    }

    /** A report on one user (from a profile, chat...); the reported user must exist. */
    private MessageLite flagUser(Req r) throws HttpError {
        StubState.Account target = userParam(r, "user_id");
        synchronized (reports) {
            reports.add(r.me.uid + " reported " + target.uid + " " + r.num("report_type", 0) + " " + r.str("report_desc")
                    + " in scene " + r.num("report_scene", 0));
        }
        return ok();
    }

    /** A report from a room on the users listed (comma separated), each of whom must exist. */
    private MessageLite flagUsersInRoom(Req r) throws HttpError {
        List<String> uids = r.csv("user_ids");
        for (String uid : uids) {
            if (state.account(uid) == null) {
                throw new HttpError(404, "no user " + uid);
            }
        }
        synchronized (reports) {
            for (String uid : uids) {
                reports.add(r.me.uid + " reported " + uid + " " + r.num("report_type", 0) + " " + r.str("report_desc"));
            }
        }
        return ok();
    }

    /** The appeal the user sent about a ban (in a group, or "" for the account), "" before any. */
    private MessageLite appealOf(Req r) {
        synchronized (appeals) {
            return answer(ResponseCode.SUCCESS).setMessage(appeals.getOrDefault(r.me.uid + "/" + r.str("group_id"), "")).build();
        }
    }

    private MessageLite submitAppeal(Req r) throws HttpError {
        String appeal = r.required("appeal").trim();
        if (appeal.isEmpty()) {
            return answer(ResponseCode.FAILED).build();
        }
        synchronized (appeals) {
            appeals.put(r.me.uid + "/" + r.str("group_id"), appeal);
        }
        return ok();
    }

    /** A page the app shows in a WebView: the HTML in message (and html). */
    private static LobbyProto.EnumResponse page(String text) {
        String html = "<html><body><p>" + text + "</p></body></html>";
        return answer(ResponseCode.SUCCESS).setMessage(html).setHtml(html).build();
    }

    /** Sends a code to the user's own number, as a sign-in does. */
    private MessageLite deleteAccountCode(Req r) {
        if (r.me.phone.isEmpty()) {
            return answer(ResponseCode.FAILED).build();
        }
        String code = state.sendCode(r.me.location, r.me.phone, r.bool("voice"));
        if (code == null) {
            return answer(ResponseCode.PLEASE_WAIT_A_MINUTE).build();
        }
        StubServer.log("SMS to " + r.me.location + " " + r.me.phone + ": code " + code);
        return ok();
    }

    /**
     * Checks the code (confirm false) or deletes the account with it (confirm true); a deleted
     * account signs in to the reactivation page. A third-party sign-in can't be checked here.
     */
    private MessageLite deleteAccount(Req r) {
        if (r.num("account_type", 0) != 0) {
            return answer(ResponseCode.FAILED).build();
        }
        ResponseCode check = state.checkCode(r.me.location, r.me.phone, r.str("code"));
        if (check != ResponseCode.SUCCESS || !r.bool("confirm")) {
            return answer(check).build();
        }
        synchronized (state) {
            state.consumeCode(r.me.location, r.me.phone);
            r.me.deleted = true;
        }
        return ok();
    }

    /** The account is back; logout "1" also ends this session. */
    private MessageLite reactivateAccount(Req r) {
        synchronized (state) {
            r.me.deleted = false;
        }
        if (r.str("logout").equals("1")) {
            state.closeSession(r.session);
        }
        return answer(ResponseCode.SUCCESS).setUser(views.loginUser(r.me, r.session)).build();
    }

    /** A user opened [owner]'s profile (user/UserInfo of someone else). */
    private void recordVisit(StubState.Account visitor, StubState.Account owner) {
        if (visitor != owner) {
            synchronized (state) {
                owner.visitors.remove(visitor.uid);
                owner.visitors.put(visitor.uid, StubState.now());
            }
        }
    }

    /** Who opened the user's profile, newest first; until the user shares the app, the app blurs them. */
    private MessageLite visitors(Req r) throws HttpError {
        StubState.Account owner = userParam(r, "user_id");
        LobbyProto.UserList.Builder b = LobbyProto.UserList.newBuilder();
        synchronized (state) {
            List<Map.Entry<String, Long>> visits = new ArrayList<>(owner.visitors.entrySet());
            Collections.reverse(visits);
            for (Map.Entry<String, Long> v : visits) {
                StubState.Account a = state.account(v.getKey());
                if (a != null) {
                    b.addPersons(views.user(a, r.me.uid).toBuilder().setVisitTimestamp(v.getValue() / 1000));
                }
            }
            return b.setTotal(b.getPersonsCount()).setSharingRequired(!owner.shared).build();
        }
    }

    private MessageLite shared(Req r) {
        synchronized (state) {
            r.me.shared = true;
        }
        return ok();
    }

    /** Cheers received, by user id: who cheered, newest last. */
    private final Map<String, List<LobbyProto.CheersActionPB>> cheers = new HashMap<>();

    /** A user in room_id cheers another user of that room; the answer carries the cheered user's count. */
    private MessageLite cheer(Req r) throws HttpError {
        StubState.Room room = state.room(r.required("room_id"));
        StubState.Account target = userParam(r, "user_id");
        synchronized (state) {
            if (room == null || target == r.me || !room.seats.containsKey(r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            List<LobbyProto.CheersActionPB> got = cheers.computeIfAbsent(target.uid, k -> new ArrayList<>());
            got.add(LobbyProto.CheersActionPB.newBuilder().setUser(views.user(r.me, target.uid))
                    .setCheersId(target.uid + "_" + got.size()).setCheersTimestamp(System.currentTimeMillis() / 1000).build());
            LobbyProto.UserPB user = views.user(target, r.me.uid).toBuilder()
                    .setCheers(LobbyProto.CheersPB.newBuilder().setCheers(got.size())).build();
            return answer(ResponseCode.SUCCESS).setUser(user).build();
        }
    }

    /** The cheers that user_id received, newest first. */
    private MessageLite cheersList(Req r) throws HttpError {
        StubState.Account a = userParam(r, "user_id");
        synchronized (state) {
            List<LobbyProto.CheersActionPB> got = new ArrayList<>(cheers.getOrDefault(a.uid, Collections.emptyList()));
            Collections.reverse(got);
            return LobbyProto.CheersActionList.newBuilder().addAllCheers(got).build();
        }
    }

    /** The schools of the directory whose name holds the keyword, paged by offset. */
    private MessageLite searchSchool(Req r) {
        String q = r.str("q").trim().toLowerCase(Locale.ROOT);
        List<LobbyProto.School> found = new ArrayList<>();
        synchronized (state) {
            for (LobbyProto.School s : state.schools) {
                if (s.getName().toLowerCase(Locale.ROOT).contains(q)) {
                    found.add(s);
                }
            }
        }
        int offset = (int) Math.min(found.size(), Math.max(0, r.num("offset", 0)));
        int end = (int) Math.min(found.size(), offset + Math.max(1, r.num("limit", 20)));
        return LobbyProto.SchoolList.newBuilder().addAllSchools(found.subList(offset, end)).setMoreData(end < found.size()).build();
    }

    /** My schools become those of the directory with the ids sent; the answer holds me with them. */
    private MessageLite updateSchool(Req r) {
        List<String> ids = r.csv("school_ids");
        synchronized (state) {
            r.me.schools.clear();
            for (LobbyProto.School s : state.schools) {
                if (ids.contains(s.getSchoolId())) {
                    r.me.schools.add(s);
                }
            }
        }
        return answer(ResponseCode.SUCCESS).setUser(views.user(r.me, r.me.uid)).build();
    }

    private MessageLite muteDailyCall(Req r) throws HttpError {
        StubState.Account other = userParam(r, "uid");
        synchronized (state) {
            if (r.bool("mute")) {
                r.me.mutedDailyCalls.add(other.uid);
            } else {
                r.me.mutedDailyCalls.remove(other.uid);
            }
        }
        return ok();
    }

    /** Adds or removes a user among the 1-on-1 catch-up calls; the answer holds the user as now seen. */
    private MessageLite catchUpCallUser(Req r, boolean add) throws HttpError {
        StubState.Account other = userParam(r, "user_id");
        synchronized (state) {
            if (add) {
                r.me.catchUpCallUsers.add(other.uid);
            } else {
                r.me.catchUpCallUsers.remove(other.uid);
            }
        }
        return answer(ResponseCode.SUCCESS).setUser(views.user(other, r.me.uid)).build();
    }

    /** Not interested: the user is no longer suggested (user/FiUserRecommend). */
    private MessageLite dislikeUser(Req r) throws HttpError {
        StubState.Account other = userParam(r, "user_id");
        synchronized (state) {
            r.me.disliked.add(other.uid);
        }
        return ok();
    }

    private MessageLite setUserCalled(Req r) {
        synchronized (state) {
            r.me.disableCalled = r.bool("disable_called");
        }
        return ok();
    }

    private MessageLite updateHistoryPrivacy(Req r) {
        synchronized (state) {
            r.me.historyPrivacy = (int) r.num("history_privacy", r.me.historyPrivacy);
        }
        return ok();
    }

    /** A snap opened: read up to it, and the sender's app hears it as a read receipt (as a chat read). */
    private MessageLite openSnap(Req r) throws HttpError {
        String chatId = chatIdParam(r);
        String messageId = r.required("message_id");
        List<String> to = mqtt.recipients(chatId, r.me.uid);
        if (to == null) {
            return answer(ResponseCode.FAILED).build();
        }
        synchronized (state) {
            r.me.readMessageIds.put(chatId, messageId);
        }
        LobbyProto.MQTTResponse e = mqtt.event(chatId, LobbyProto.MessageType.MESSAGE_TYPE_READ_CHAT, r.me, null, null, null);
        to.remove(r.me.uid);
        mqtt.publishToUsers(to, e.toBuilder().setChat(e.getChat().toBuilder().setServerMessageId(messageId).setMessage(messageId)).build());
        return ok();
    }

    /** The inviter of the invite link in [text] (one of the referral ids handed out), or null. */
    private StubState.Account inviterIn(String text) {
        synchronized (state) {
            for (Map.Entry<String, String> e : state.referrals.entrySet()) {
                if (text.contains(e.getKey())) {
                    return state.account(e.getValue());
                }
            }
        }
        return null;
    }

    /** An invite link on the clipboard credits its inviter. */
    private MessageLite clipboard(Req r) {
        StubState.Account inviter = inviterIn(r.str("s"));
        if (inviter == null || inviter == r.me) {
            return answer(ResponseCode.FAILED).build();
        }
        synchronized (state) {
            r.me.invitedBy = inviter.uid;
        }
        return ok();
    }

    private MessageLite inviterInfo(Req r) {
        StubState.Account inviter = inviterIn(r.str("scene"));
        if (inviter == null) {
            return answer(ResponseCode.FAILED).build();
        }
        return answer(ResponseCode.SUCCESS).setUser(views.user(inviter, r.me == null ? null : r.me.uid)).build();
    }

    private MessageLite impression(Req r) {
        synchronized (state) {
            r.me.impressions.addAll(r.csv("user_ids"));
        }
        return ok();
    }

    private MessageLite pinChat(Req r) throws HttpError {
        String chatId = chatIdParam(r);
        synchronized (state) {
            StubState.ChatLog t = state.thread(chatId, false);
            if (t == null || !t.participants.contains(r.me.uid)) {
                return answer(ResponseCode.FAILED).build();
            }
            if (r.bool("pin")) {
                t.pinnedBy.add(r.me.uid);
            } else {
                t.pinnedBy.remove(r.me.uid);
            }
        }
        return ok();
    }

    // ---------------------------------------------------------------- activities and feeds

    /**
     * The user's activities, newest first. filter_type 1 keeps friend requests (2 and 17), 2 the
     * others; activity_types (comma separated) narrows further. last_id pages to older ones, or
     * with forward to newer ones.
     */
    private MessageLite activityList(Req r) {
        int limit = (int) Math.max(1, r.num("limit", 20));
        String lastId = r.str("last_id");
        boolean forward = r.bool("forward");
        long filter = r.num("filter_type", 0);
        List<String> types = r.csv("activity_types");
        LobbyProto.UserActivityListPB.Builder b = LobbyProto.UserActivityListPB.newBuilder();
        List<StubState.Activity> all = state.activitiesOf(r.me.uid);
        if (forward) {
            Collections.reverse(all);
        }
        for (StubState.Activity a : all) {
            boolean friendRequest = a.type == 2 || a.type == 17;
            if ((filter == 1 && !friendRequest) || (filter == 2 && friendRequest)) {
                continue;
            }
            if (!types.isEmpty() && !types.contains(Integer.toString(a.type))) {
                continue;
            }
            if (!lastId.isEmpty() && (forward ? a.activityId.compareTo(lastId) <= 0 : a.activityId.compareTo(lastId) >= 0)) {
                continue;
            }
            if (b.getUserActivitysCount() == limit) {
                break;
            }
            b.addUserActivitys(views.activity(a));
        }
        return b.build();
    }

    private MessageLite deleteActivity(Req r) throws HttpError {
        String id = r.required("activity_id");
        synchronized (state) {
            boolean removed = state.activities.removeIf(a -> a.activityId.equals(id) && a.ownerUid.equals(r.me.uid));
            return answer(removed ? ResponseCode.SUCCESS : ResponseCode.FAILED).build();
        }
    }

    private static String jsonString(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Posts a feed: media is JSON {"image", "video"}, meta JSON with room_id, group_id, current_people, source. */
    private MessageLite postFeed(Req r) throws HttpError {
        JsonObject media;
        JsonObject meta;
        try {
            media = r.str("media").trim().isEmpty() ? new JsonObject() : JsonParser.parseString(r.str("media")).getAsJsonObject();
            meta = r.str("meta").trim().isEmpty() ? new JsonObject() : JsonParser.parseString(r.str("meta")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new HttpError(400, "media and meta must be JSON objects");
        }
        StubState.Feed f = new StubState.Feed();
        f.image = jsonString(media, "image");
        f.video = jsonString(media, "video");
        if (f.image.isEmpty() && f.video.isEmpty()) {
            throw new HttpError(400, "a feed needs an image or a video");
        }
        f.roomId = jsonString(meta, "room_id");
        f.groupId = jsonString(meta, "group_id");
        f.source = jsonString(meta, "source");
        try {
            f.currentPeople = Integer.parseInt(jsonString(meta, "current_people"));
        } catch (NumberFormatException e) {
            f.currentPeople = 0;
        }
        synchronized (state) {
            f.feedId = state.nextItemId();
            f.senderUid = r.me.uid;
            f.createTime = StubState.now();
            state.feeds.add(f);
        }
        return views.feed(f, r.me.uid);
    }

    /** Feeds newest first, older than last_feed_id, that the filter accepts. */
    private LobbyProto.FeedListPB feedPage(Req r, java.util.function.Predicate<StubState.Feed> accept) {
        int limit = (int) Math.max(1, r.num("limit", 20));
        String lastId = r.str("last_feed_id");
        LobbyProto.FeedListPB.Builder b = LobbyProto.FeedListPB.newBuilder();
        synchronized (state) {
            for (int i = state.feeds.size() - 1; i >= 0; i--) {
                StubState.Feed f = state.feeds.get(i);
                if (!accept.test(f) || (!lastId.isEmpty() && f.feedId.compareTo(lastId) >= 0)) {
                    continue;
                }
                if (b.getFeedsCount() == limit) {
                    b.setMoreData(true);
                    break;
                }
                b.addFeeds(views.feed(f, r.me.uid));
            }
        }
        return b.build();
    }

    /** Feeds of the user and of the people it follows. */
    private MessageLite feedList(Req r) {
        return feedPage(r, f -> f.senderUid.equals(r.me.uid) || state.follows(r.me.uid, f.senderUid));
    }

    /** Feeds of friends the user has not read yet. */
    private MessageLite homeFeedList(Req r) {
        return feedPage(r, f -> !f.senderUid.equals(r.me.uid) && state.relationship(r.me.uid, f.senderUid) == 3
                && !f.readBy.contains(r.me.uid));
    }

    /** The user's own feeds (memories). */
    private MessageLite memoryFeedList(Req r) {
        return feedPage(r, f -> f.senderUid.equals(r.me.uid));
    }

    private MessageLite deleteFeed(Req r) throws HttpError {
        StubState.Feed f = state.feed(r.required("feed_id"));
        if (f == null) {
            throw new HttpError(404, "no feed " + r.str("feed_id"));
        }
        if (!f.senderUid.equals(r.me.uid)) {
            throw new HttpError(403, "not your feed");
        }
        synchronized (state) {
            state.feeds.remove(f);
        }
        return views.feed(f, r.me.uid);
    }

    // ---------------------------------------------------------------- roll calls

    /**
     * A roll call posted (the RollCallPB as protobuf JSON in "roll_call": its type, caption and media keys), kept with a
     * new id, the poster, the time it was made and the time it expires (a day later; both in seconds, as the app reads
     * expire_at); the poster's friends hear it (MQTT type 18).
     */
    private MessageLite addRollCall(Req r) throws HttpError {
        LobbyProto.RollCallPB.Builder b = LobbyProto.RollCallPB.newBuilder();
        try {
            new com.googlecode.protobuf.format.JsonFormat().merge(r.required("roll_call"),
                    com.google.protobuf.ExtensionRegistry.getEmptyRegistry(), b);
        } catch (com.googlecode.protobuf.format.JsonFormat.ParseException e) {
            throw new HttpError(400, "unreadable roll_call");
        }
        long now = StubState.now() / 1000;
        LobbyProto.RollCallPB rollCall = b.setRollCallId(state.nextItemId()).setUser(views.user(r.me, null))
                .setCreateAt(now).setExpireAt(now + 24 * 60 * 60).build();
        synchronized (state) {
            state.rollCalls.put(rollCall.getRollCallId(), rollCall);
        }
        mqtt.publishToUsers(state.friendsOf(r.me.uid), LobbyProto.MQTTResponse.newBuilder()
                .setTypeValue(18).setRollCall(rollCall).setTimestamp(StubState.now()).build());
        return rollCall;
    }

    /** Deletes a roll call of the signed-in user's own; the poster's friends hear it gone (MQTT type 19). */
    private MessageLite deleteRollCall(Req r) throws HttpError {
        LobbyProto.RollCallPB rollCall;
        synchronized (state) {
            rollCall = state.rollCalls.get(r.required("roll_call_id"));
            if (rollCall == null) {
                throw new HttpError(404, "no roll call " + r.str("roll_call_id"));
            }
            if (!rollCall.getUser().getUid().equals(r.me.uid)) {
                throw new HttpError(403, "not your roll call");
            }
            state.rollCalls.remove(rollCall.getRollCallId());
        }
        mqtt.publishToUsers(state.friendsOf(r.me.uid), LobbyProto.MQTTResponse.newBuilder()
                .setTypeValue(19).setRollCall(rollCall).setTimestamp(StubState.now()).build());
        return ok();
    }

    private MessageLite readFeed(Req r) throws HttpError {
        StubState.Feed f = state.feed(r.required("feed_id"));
        if (f == null) {
            return answer(ResponseCode.FAILED).build();
        }
        synchronized (state) {
            f.readBy.add(r.me.uid);
        }
        return ok();
    }

    // ---------------------------------------------------------------- groups

    /** The group's host and managers, host first. */
    private MessageLite groupManagerList(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        LobbyProto.UserList.Builder b = LobbyProto.UserList.newBuilder();
        synchronized (state) {
            for (String uid : g.members.keySet()) {
                StubState.Account a = state.account(uid);
                if (a != null && isAdmin(g, uid)) {
                    if (uid.equals(g.hostId)) {
                        b.addPersons(0, views.user(a, r.me.uid));
                    } else {
                        b.addPersons(views.user(a, r.me.uid));
                    }
                }
            }
            b.setTotal(b.getPersonsCount());
        }
        return b.build();
    }

    /** The host makes members managers ([promote]) or plain members again (GROUP_USER_PROMOTED/DEMOTED to the group). */
    private MessageLite setManagers(Req r, boolean promote) throws HttpError {
        StubState.Group g = groupParam(r);
        List<LobbyProto.UserPB> moved = new ArrayList<>();
        synchronized (state) {
            if (!g.hostId.equals(r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            boolean changed = false;
            for (String uid : r.csv("user_ids")) {
                if (!uid.equals(g.hostId) && g.members.containsKey(uid)
                        && (promote ? g.managers.add(uid) : g.managers.remove(uid))) {
                    changed = true;
                    StubState.Account a = state.account(uid);
                    if (a != null) {
                        moved.add(views.user(a, null));
                    }
                    record(g, r.me, state.account(uid), promote
                            ? "[operatornickname] made [usernickname] a manager"
                            : "[operatornickname] removed [usernickname] as a manager");
                }
            }
            if (!changed) {
                return answer(ResponseCode.FAILED).build();
            }
        }
        tellManagersChanged(g, r.me, promote, moved);
        return answer(ResponseCode.SUCCESS).setGroup(views.group(g, r.me.uid)).build();
    }

    /** Tells the group's members who became managers ([promote]) or stopped being ones. */
    private void tellManagersChanged(StubState.Group g, StubState.Account by, boolean promote, List<LobbyProto.UserPB> moved) {
        List<String> told;
        synchronized (state) {
            told = new ArrayList<>(g.members.keySet());
        }
        mqtt.publishToUsers(told, mqtt.event("group_" + g.groupId, promote
                ? LobbyProto.MessageType.MESSAGE_TYPE_GROUP_USER_PROMOTED
                : LobbyProto.MessageType.MESSAGE_TYPE_GROUP_USER_DEMOTED, by, null, views.groupBrief(g, null), moved));
    }

    private MessageLite setInvitationApproval(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        synchronized (state) {
            if (!g.hostId.equals(r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            g.invitationApproval = r.bool("invitation_approval");
        }
        return answer(ResponseCode.SUCCESS).setGroup(views.group(g, r.me.uid)).build();
    }

    private MessageLite setPartyGroupSettings(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        synchronized (state) {
            if (!isAdmin(g, r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            g.popUpParty = r.bool("enable");
            g.partyTimeLimit = (int) r.num("party_time_limit", g.partyTimeLimit);
            g.partyFrequency = (int) r.num("frequency", g.partyFrequency);
        }
        return answer(ResponseCode.SUCCESS).setGroup(views.group(g, r.me.uid)).build();
    }

    /** The community rules, as the plainest HTML page. */
    private MessageLite communityCulture(Req r) {
        return answer(ResponseCode.SUCCESS).setMessage("<html><body><h2>Community rules</h2><p>Be kind to everyone here."
                + "</p><p>No harassment, hate speech, slurs, or sexual or disturbing content.</p></body></html>").build();
    }

    /** The user signs the rules: flag bit 0x40 is set, and the user answered with it. */
    private MessageLite signCommunityCulture(Req r) {
        synchronized (state) {
            r.me.flag |= 0x40;
        }
        return answer(ResponseCode.SUCCESS).setUser(views.user(r.me, r.me.uid)).build();
    }

    /** The user's friends that the query names, to invite into a new group; page_num counts pages of limit from 0. */
    private MessageLite searchInviteUser(Req r) {
        String q = r.str("q").trim();
        long limit = Math.max(1, r.num("limit", 50));
        List<StubState.Account> found = new ArrayList<>();
        for (StubState.Account a : views.accounts(state.friendsOf(r.me.uid))) {
            if (!q.isEmpty() && matches(a, q)) {
                found.add(a);
            }
        }
        return page(found, r.me.uid, Math.max(0, r.num("page_num", 0)) * limit, limit);
    }

    /** The group's members that the query names, from offset. */
    private MessageLite searchGroupMember(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        String q = r.str("q").trim();
        List<StubState.Account> found = new ArrayList<>();
        for (StubState.Account a : views.accounts(g.members.keySet())) {
            if (!q.isEmpty() && matches(a, q)) {
                found.add(a);
            }
        }
        return page(found, r.me.uid, r.num("offset", 0), r.num("limit", 50));
    }

    /** Whether the user may change the group's name and pictures: an admin, or any member of a public group open to renaming. */
    private static boolean mayEditInfo(StubState.Group g, String uid) {
        return isAdmin(g, uid) || (g.privacy == 1 && g.changeNameAccess != 2 && g.members.containsKey(uid));
    }

    /** An admin sets who may rename the group (change_name_access); the members hear the group as it now is. */
    private MessageLite setChangeNameAccess(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        List<String> told;
        synchronized (state) {
            if (!isAdmin(g, r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            g.changeNameAccess = (int) r.num("change_name_access", g.changeNameAccess);
            told = new ArrayList<>(g.members.keySet());
        }
        tellGroupInfoChanged(told, views.groupBrief(g, null));
        return answer(ResponseCode.SUCCESS).setGroup(views.group(g, r.me.uid)).build();
    }

    /** A member mutes (or unmutes) the group's pop-up parties for itself. */
    private MessageLite mutePopUpParty(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        synchronized (state) {
            if (!g.members.containsKey(r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            if (r.bool("mute")) {
                g.popUpMutedBy.add(r.me.uid);
            } else {
                g.popUpMutedBy.remove(r.me.uid);
            }
        }
        return answer(ResponseCode.SUCCESS).setGroup(views.group(g, r.me.uid)).build();
    }

    /** The group's picture goes back to the default; the members hear the group as it now is. */
    private MessageLite resetGroupProfilePhoto(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        List<String> told;
        synchronized (state) {
            if (!mayEditInfo(g, r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            g.profilePic = "";
            told = new ArrayList<>(g.members.keySet());
        }
        tellGroupInfoChanged(told, views.groupBrief(g, null));
        return answer(ResponseCode.SUCCESS).setGroup(views.group(g, r.me.uid)).build();
    }

    /** A report on a group; the group must exist. */
    private MessageLite flagGroup(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        synchronized (reports) {
            reports.add(r.me.uid + " reported group " + g.groupId + " " + r.str("report_desc"));
        }
        return ok();
    }

    /**
     * What a shared link's scene was made for (web/GenerateLink): its room while it lasts (the room id as the
     * message), its group and the user who made it.
     */
    private MessageLite roomShare(Req r) throws HttpError {
        String[] made;
        synchronized (state) {
            made = state.scenes.get(r.required("scene"));
        }
        if (made == null) {
            throw new HttpError(404, "no link " + r.str("scene"));
        }
        LobbyProto.EnumResponse.Builder b = answer(ResponseCode.SUCCESS);
        StubState.Room room = state.room(made[1]);
        if (room != null) {
            b.setMessage(room.roomId).setRoom(views.room(room, r.me.uid));
        }
        StubState.Group g = state.group(made[2]);
        if (g != null) {
            b.setGroup(views.groupBrief(g, r.me.uid));
        }
        StubState.Account maker = state.account(made[0]);
        if (maker != null) {
            b.setUser(views.user(maker, r.me.uid));
        }
        return b.build();
    }

    /** What the admins of each group did, by group id, oldest first. */
    private final Map<String, List<LobbyProto.OperateHistoryPB>> operateHistory = new HashMap<>();
    private long operateSeq;

    /** Notes an admin's action on [user] in the group's audit log (call holding the state lock). */
    private void record(StubState.Group g, StubState.Account operator, StubState.Account user, String describe) {
        if (user == null) {
            return;
        }
        operateHistory.computeIfAbsent(g.groupId, k -> new ArrayList<>()).add(LobbyProto.OperateHistoryPB.newBuilder()
                .setGroupId(g.groupId)
                .setSeqId(Long.toString(++operateSeq))
                .setOperator(views.user(operator, null))
                .setUser(views.user(user, null))
                .setDescribe(describe)
                .setTimestamp(StubState.now() / 1000)
                .build());
    }

    /** The group's audit log for its admins, newest first; last_seq_id pages to older entries. */
    private MessageLite operateHistoryList(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        String after = r.str("last_seq_id");
        long before = after.isEmpty() ? Long.MAX_VALUE : Long.parseLong(after);
        int limit = (int) Math.max(1, r.num("limit", 20));
        LobbyProto.OperateHistroyListPB.Builder b = LobbyProto.OperateHistroyListPB.newBuilder();
        synchronized (state) {
            if (!isAdmin(g, r.me.uid)) {
                throw new HttpError(403, "not an admin of " + g.groupId);
            }
            List<LobbyProto.OperateHistoryPB> all = new ArrayList<>(operateHistory.getOrDefault(g.groupId, new ArrayList<>()));
            Collections.reverse(all);
            for (LobbyProto.OperateHistoryPB h : all) {
                if (Long.parseLong(h.getSeqId()) < before) {
                    if (b.getOperateHistoriesCount() == limit) {
                        b.setMoreData(true);
                        break;
                    }
                    b.addOperateHistories(h);
                }
            }
        }
        return b.build();
    }

    /** Applications to join, by group id, then by applicant uid in order of asking. */
    private final Map<String, LinkedHashMap<String, LobbyProto.GroupAddApplyPB>> applies = new HashMap<>();

    private MessageLite groupAddApply(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        synchronized (state) {
            if (g.members.containsKey(r.me.uid)) {
                return answer(ResponseCode.FAILED).build();
            }
            applies.computeIfAbsent(g.groupId, k -> new LinkedHashMap<>()).put(r.me.uid, LobbyProto.GroupAddApplyPB.newBuilder()
                    .setGroupId(g.groupId)
                    .setUser(views.user(r.me, null))
                    .setIntroduction(r.str("introduction"))
                    .setTimestamp(StubState.now() / 1000)
                    .build());
        }
        return answer(ResponseCode.SUCCESS).setGroup(views.groupBrief(g, r.me.uid)).build();
    }

    /** Open applications, newest first; last_timestamp pages to older ones. */
    private MessageLite groupAddApplyList(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        long before = r.num("last_timestamp", 0);
        int limit = (int) Math.max(1, r.num("limit", 50));
        LobbyProto.GroupAddApplyListPB.Builder b = LobbyProto.GroupAddApplyListPB.newBuilder();
        synchronized (state) {
            if (!isAdmin(g, r.me.uid)) {
                throw new HttpError(403, "not an admin of " + g.groupId);
            }
            List<LobbyProto.GroupAddApplyPB> all = new ArrayList<>(applies.getOrDefault(g.groupId, new LinkedHashMap<>()).values());
            Collections.reverse(all);
            for (LobbyProto.GroupAddApplyPB a : all) {
                if ((before <= 0 || a.getTimestamp() < before) && b.getAppliesCount() < limit) {
                    b.addApplies(a);
                }
            }
            b.setTotal(all.size());
        }
        return b.build();
    }

    /** An admin accepts (result 1) or declines an application. */
    private MessageLite groupAddApplyProcess(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        StubState.Account applicant;
        synchronized (state) {
            if (!isAdmin(g, r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            LinkedHashMap<String, LobbyProto.GroupAddApplyPB> open = applies.get(g.groupId);
            if (open == null || open.remove(r.str("user_id")) == null) {
                return answer(ResponseCode.FAILED).build();
            }
            applicant = state.account(r.str("user_id"));
        }
        if (r.num("result", 0) == 1 && applicant != null) {
            addMembers(g, r.me, Collections.singletonList(applicant));
        }
        return answer(ResponseCode.SUCCESS).setGroup(views.group(g, r.me.uid)).build();
    }

    private StubState.Group groupParam(Req r) throws HttpError {
        StubState.Group g = state.group(r.required("group_id"));
        if (g == null) {
            throw new HttpError(404, "no group " + r.str("group_id"));
        }
        return g;
    }

    private static boolean isAdmin(StubState.Group g, String uid) {
        return g.hostId.equals(uid) || g.managers.contains(uid);
    }

    /** Adds users to the group and tells its members (GROUP_USER_JOINED, with the new members). */
    private void addMembers(StubState.Group g, StubState.Account by, List<StubState.Account> added) {
        List<String> told;
        List<LobbyProto.UserPB> members = new ArrayList<>();
        synchronized (state) {
            for (StubState.Account a : added) {
                g.members.putIfAbsent(a.uid, StubState.now());
                members.add(views.user(a, null));
            }
            g.lastActive = StubState.now();
            told = new ArrayList<>(g.members.keySet());
        }
        if (!added.isEmpty()) {
            mqtt.publishToUsers(told, mqtt.event("group_" + g.groupId, LobbyProto.MessageType.MESSAGE_TYPE_GROUP_USER_JOINED,
                    by, null, views.groupBrief(g, null), members));
        }
    }

    private MessageLite createGroup(Req r) {
        StubState.Group g = state.createGroup(r.me, r.str("name"), r.str("description"), r.str("profile_pic"),
                r.str("background"), (int) r.num("privacy", 0));
        // The app's pop-up party create names where it started (venue): such a group has pop-up parties on.
        if (!r.str("venue").isEmpty()) {
            synchronized (state) {
                g.popUpParty = true;
            }
        }
        return answer(ResponseCode.SUCCESS).setGroup(views.group(g, r.me.uid)).build();
    }

    private MessageLite updateGroup(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        List<String> told;
        synchronized (state) {
            if (!mayEditInfo(g, r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            if (r.params.containsKey("name") && !r.str("name").trim().isEmpty()) {
                g.name = r.str("name").trim();
            }
            if (r.params.containsKey("description")) {
                g.description = r.str("description");
            }
            if (r.params.containsKey("profile_pic")) {
                g.profilePic = r.str("profile_pic");
            }
            if (r.params.containsKey("background")) {
                g.background = r.str("background");
            }
            told = new ArrayList<>(g.members.keySet());
        }
        LobbyProto.GroupPB view = views.groupBrief(g, null);
        // MQTT type 13: the group changed.
        mqtt.publishToUsers(told, LobbyProto.MQTTResponse.newBuilder()
                .setTypeValue(13)
                .setGroup(view)
                .setTimestamp(StubState.now())
                .build());
        tellGroupInfoChanged(told, view);
        return answer(ResponseCode.SUCCESS).setGroup(views.group(g, r.me.uid)).build();
    }

    /** MQTT type 12: the group's info (name, pictures, description, host and managers) as it now is, to its members. */
    private void tellGroupInfoChanged(List<String> told, LobbyProto.GroupPB view) {
        mqtt.publishToUsers(told, LobbyProto.MQTTResponse.newBuilder()
                .setTypeValue(12)
                .setGroup(view)
                .setTimestamp(StubState.now())
                .build());
    }

    private MessageLite deleteGroup(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        List<String> told;
        synchronized (state) {
            if (!g.hostId.equals(r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            state.groups.remove(g.groupId);
            told = new ArrayList<>(g.members.keySet());
        }
        // MQTT type 17: the group is gone.
        mqtt.publishToUsers(told, LobbyProto.MQTTResponse.newBuilder()
                .setTypeValue(17)
                .setGroup(views.groupBrief(g, null))
                .setTimestamp(StubState.now())
                .build());
        return ok();
    }

    /** Joins through a link or an invitation; a group that needs approval only takes it as an application. */
    private MessageLite joinGroup(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        synchronized (state) {
            if (g.members.containsKey(r.me.uid)) {
                return answer(ResponseCode.SUCCESS).setGroup(views.group(g, r.me.uid)).build();
            }
            String inviter = r.str("user_id");
            boolean invitedByAdmin = !inviter.isEmpty() && isAdmin(g, inviter);
            if (g.invitationApproval && !invitedByAdmin) {
                return answer(ResponseCode.INVITATION_APPROVAL_SENT).setGroup(views.groupBrief(g, r.me.uid)).build();
            }
        }
        addMembers(g, r.me, Collections.singletonList(r.me));
        return answer(ResponseCode.SUCCESS).setGroup(views.group(g, r.me.uid)).build();
    }

    /** Leaves the group; a leaving host hands the group to the earliest remaining member. */
    private MessageLite leaveGroup(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        List<String> told;
        synchronized (state) {
            if (g.members.remove(r.me.uid) == null) {
                return answer(ResponseCode.FAILED).build();
            }
            g.managers.remove(r.me.uid);
            if (g.members.isEmpty()) {
                state.groups.remove(g.groupId);
                return ok();
            }
            if (g.hostId.equals(r.me.uid)) {
                g.hostId = g.members.keySet().iterator().next();
            }
            told = new ArrayList<>(g.members.keySet());
        }
        // MQTT type 13: the group changed (one member fewer).
        mqtt.publishToUsers(told, LobbyProto.MQTTResponse.newBuilder()
                .setTypeValue(13)
                .setGroup(views.groupBrief(g, null))
                .setUser(views.user(r.me, null))
                .setTimestamp(StubState.now())
                .build());
        return ok();
    }

    private MessageLite addGroupMembers(Req r, List<String> uids) throws HttpError {
        StubState.Group g = groupParam(r);
        synchronized (state) {
            if (!g.members.containsKey(r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            if (g.invitationApproval && !isAdmin(g, r.me.uid)) {
                return answer(ResponseCode.INVITATION_APPROVAL_SENT).build();
            }
        }
        List<StubState.Account> added = new ArrayList<>();
        for (StubState.Account a : views.accounts(uids)) {
            if (!g.members.containsKey(a.uid) && !a.blocked.contains(r.me.uid)) {
                added.add(a);
            }
        }
        addMembers(g, r.me, added);
        return answer(added.isEmpty() ? ResponseCode.FAILED : ResponseCode.SUCCESS).setGroup(views.group(g, r.me.uid)).build();
    }

    private MessageLite addGroupMember(Req r) throws HttpError {
        return addGroupMembers(r, r.csv("user_id"));
    }

    private MessageLite addGroupMembers(Req r) throws HttpError {
        return addGroupMembers(r, r.csv("user_ids"));
    }

    /** A group made at once from the users listed (comma separated), named after them: the caller hosts it. */
    private MessageLite quickStart(Req r) {
        List<StubState.Account> added = views.accounts(r.csv("user_ids"));
        List<String> names = new ArrayList<>();
        for (StubState.Account a : added) {
            names.add(a.nickname);
        }
        StubState.Group g = state.createGroup(r.me, String.join(", ", names), "", "", "", 0);
        addMembers(g, r.me, added);
        return answer(ResponseCode.SUCCESS).setGroup(views.group(g, r.me.uid)).build();
    }

    /** The host or a manager removes members (GROUP_USER_KICKED to the group and to them). */
    private MessageLite removeGroupMembers(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        List<String> told;
        List<LobbyProto.UserPB> removed = new ArrayList<>();
        synchronized (state) {
            if (!isAdmin(g, r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            told = new ArrayList<>(g.members.keySet());
            for (String uid : r.csv("user_ids")) {
                if (!uid.equals(g.hostId) && g.members.remove(uid) != null) {
                    g.managers.remove(uid);
                    StubState.Account a = state.account(uid);
                    if (a != null) {
                        removed.add(views.user(a, null));
                    }
                }
            }
        }
        if (removed.isEmpty()) {
            return answer(ResponseCode.FAILED).build();
        }
        mqtt.publishToUsers(told, mqtt.event("group_" + g.groupId, LobbyProto.MessageType.MESSAGE_TYPE_GROUP_USER_KICKED,
                r.me, null, views.groupBrief(g, null), removed));
        return ok();
    }

    private MessageLite muteGroup(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        synchronized (state) {
            if (!g.members.containsKey(r.me.uid)) {
                return answer(ResponseCode.PERMISSION_DENIED).build();
            }
            if (r.bool("mute")) {
                g.mutedBy.add(r.me.uid);
            } else {
                g.mutedBy.remove(r.me.uid);
            }
        }
        return ok();
    }

    private MessageLite groupInfo(Req r) throws HttpError {
        return views.group(groupParam(r), r.me.uid);
    }

    private MessageLite groupMemberList(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        int offset = (int) Math.max(0, r.num("offset", 0));
        int limit = (int) Math.max(1, r.num("limit", 50));
        LobbyProto.GroupMemberList.Builder b = LobbyProto.GroupMemberList.newBuilder();
        synchronized (state) {
            List<Map.Entry<String, Long>> all = new ArrayList<>(g.members.entrySet());
            int to = Math.min(all.size(), offset + limit);
            for (int i = Math.min(offset, all.size()); i < to; i++) {
                StubState.Account a = state.account(all.get(i).getKey());
                if (a == null) {
                    continue;
                }
                LobbyProto.UserPB u = views.user(a, r.me.uid);
                b.addMembers(u).addUserGroups(LobbyProto.GroupUserPB.newBuilder()
                        .setGroupId(g.groupId)
                        .setUser(u)
                        .setIsMute(g.mutedBy.contains(a.uid))
                        .setTimestamp(all.get(i).getValue() / 1000));
            }
            b.setTotal(all.size()).setMoreData(to < all.size());
        }
        return b.build();
    }

    /** The user's groups, most recently active first; last_active pages to older ones. */
    private MessageLite groupActiveList(Req r) {
        long before = r.num("last_active", 0);
        LobbyProto.GroupList.Builder b = LobbyProto.GroupList.newBuilder();
        for (StubState.Group g : state.groupsOf(r.me.uid)) {
            if (before <= 0 || g.lastActive / 1000 < before) {
                b.addGroups(views.groupBrief(g, r.me.uid));
            }
        }
        return b.build();
    }

    private MessageLite groupRoomsList(Req r) throws HttpError {
        StubState.Group g = groupParam(r);
        LobbyProto.RoomListPB.Builder b = LobbyProto.RoomListPB.newBuilder();
        for (StubState.Room room : state.roomsOfGroup(g.groupId)) {
            b.addRooms(views.room(room, r.me.uid));
        }
        return b.build();
    }

    private MessageLite mutualGroupList(Req r) throws HttpError {
        StubState.Account other = userParam(r, "user_id");
        LobbyProto.GroupList.Builder b = LobbyProto.GroupList.newBuilder();
        for (StubState.Group g : state.groupsOf(r.me.uid)) {
            if (g.members.containsKey(other.uid)) {
                b.addGroups(views.groupBrief(g, r.me.uid));
            }
        }
        return b.build();
    }
}
