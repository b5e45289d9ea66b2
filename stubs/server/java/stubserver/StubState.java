/*
 * Stand-in for the app's backend (not part of the app): the in-memory state of the small local
 * server that tests and the start command run instead of the real backend. It keeps accounts,
 * sessions, verification codes, follows, contacts, rooms with seats, groups and chat messages.
 * Ids, tokens and codes are computed here (sequences and random numbers), never fixed.
 * All methods that touch the state synchronize on this object.
 */
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import com.maverick.base.proto.LobbyProto;

final class StubState {

    /** How long a verification code stays valid, and how long a new one must wait. */
    static final long CODE_TTL_MS = 10 * 60 * 1000L;
    static final long CODE_RESEND_MS = 60 * 1000L;
    /** Lifetime of an access token (seconds), as sent in OAuthPB.expire_at. */
    static final int ACCESS_TOKEN_TTL_S = 7 * 24 * 3600;

    static final int SEAT_HOST = 1;
    static final int SEAT_AUDIENCE = 2;
    /** Speakers sit in seat type 1, the host among them. */
    static final int SEAT_SPEAKER = 1;
    /** The app's just-chilling game: id and game type 3 (GameType.JUST_CHILLING), the rooms that play media. */
    static final int GAME_JUST_CHILLING = 3;
    /** The premium subscriptions on sale (their Play product ids), as commodity/CommodityList lists them. */
    final List<String> premiumProducts = List.of("premium");

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong userSeq = new AtomicLong(100000 + new SecureRandom().nextInt(800000));
    private final AtomicLong roomSeq = new AtomicLong(1 + new SecureRandom().nextInt(9000));
    private final AtomicLong groupSeq = new AtomicLong(1 + new SecureRandom().nextInt(9000));
    private final AtomicLong seatSeq = new AtomicLong(1);
    /** Server message ids: fixed width, so the app's string comparison orders them by time. */
    private final AtomicLong messageSeq = new AtomicLong(System.currentTimeMillis() * 1000L);

    // ---------------------------------------------------------------- model

    static final class Account {
        String uid;
        long autoIncrement;
        String location = "";
        String phone = "";
        /** "type:identifier" of a third-party login, or "". */
        String thirdKey = "";
        String nickname = "";
        String username = "";
        String handle = "";
        String profilePhoto = "";
        String movingProfilePhoto = "";
        String briefIntro = "";
        long birthday;
        long dateJoined;
        String authToken;
        boolean signUpFinished;
        int pushSettings;
        int privacySettings;
        /** The user's flag bits (0x40: signed the community rules). */
        int flag;
        boolean lockMyself;
        int badge;
        String language = "";
        String country = "";
        String timezones = "";
        long lastActive;
        boolean foreground;
        String currentRoomId = "";
        /** Phone book uploaded by this user: contact name by phone number, in upload order. */
        final LinkedHashMap<String, String> contacts = new LinkedHashMap<>();
        final Set<String> blocked = new HashSet<>();
        final Set<String> muted = new HashSet<>();
        final Set<String> hiddenChats = new HashSet<>();
        final Map<String, String> readMessageIds = new HashMap<>();
        /** 1-on-1 catch-up call contacts: name by phone number, in the order added. */
        final LinkedHashMap<String, String> catchUpCalls = new LinkedHashMap<>();
        /** Favourite stickers: the time each was faved (seconds) by sticker id, oldest first. */
        final LinkedHashMap<String, Integer> favStickers = new LinkedHashMap<>();
        /** Profile pictures (user/UpdateSelfPics), in the user's order. */
        final List<String> pictures = new ArrayList<>();
        /** Deleted with its SMS code (user/DeleteAccountVerify) until reactivated: signs in to the reactivation page. */
        boolean deleted;
        /** Who opened this user's profile: the time of each one's last visit (ms) by uid, oldest first. */
        final LinkedHashMap<String, Long> visitors = new LinkedHashMap<>();
        /** Shared the app (user/Shared), which shows the visitors without sharing first. */
        boolean shared;
        /** Who may call this user, and who sees its hangout history. */
        boolean disableCalled;
        int historyPrivacy;
        /** This user's schools (user/UpdateSchool), from the school directory. */
        final List<LobbyProto.School> schools = new ArrayList<>();
        /** Friends whose daily call this user muted, users for 1-on-1 catch-up calls, users marked not interested. */
        final Set<String> mutedDailyCalls = new HashSet<>();
        final Set<String> catchUpCallUsers = new HashSet<>();
        final Set<String> disliked = new HashSet<>();
        /** Explore users shown to this user (user/Impression), and who invited it (its clipboard's invite link). */
        final Set<String> impressions = new HashSet<>();
        String invitedBy = "";
    }

    static final class Session {
        String uid;
        String accessToken;
        String refreshToken;
        String clientId;
        String deviceName = "";
        String imei = "";
        String pushToken = "";
        int expireAt;
        /** Access tokens this session had before; an MQTT client reconnecting with one is still let in. */
        final Set<String> pastAccessTokens = new HashSet<>();
    }

    static final class Code {
        String code;
        long sentAt;
        boolean voice;
    }

    static final class Seat {
        String uid;
        int seatType;
        long seqId;
        boolean host;
        long joinTimestamp;
        /** The app install that took the seat. */
        String clientId = "";
        /** The user locked the room on their side (room/LockItOnMySide). */
        boolean lockItOnMySide;
    }

    static final class Room {
        String roomId;
        String title = "";
        String groupId = "";
        long gameId;
        int privacy;
        String background = "";
        long createdAt;
        String hostId = "";
        /** Seated users by uid, in joining order. */
        final LinkedHashMap<String, Seat> seats = new LinkedHashMap<>();
        final Set<String> invited = new HashSet<>();
        /** The room's game type (0: none); the app starts its media rooms with game_id 3, type 3 (just chilling). */
        int gameType;
        /** The media item playing (null: none), the up-next queue and the listeners' suggestions, oldest first. */
        LobbyProto.MediaItemPB playing;
        final List<LobbyProto.MediaItemPB> upNext = new ArrayList<>();
        final List<LobbyProto.MediaItemPB> suggested = new ArrayList<>();
    }

    static final class Group {
        String groupId;
        String name = "";
        String description = "";
        String profilePic = "";
        String background = "";
        String hostId;
        int privacy;
        long createdAt;
        long lastActive;
        boolean invitationApproval;
        /** Pop-up parties: on or off, their time limit and how many a week. */
        boolean popUpParty;
        int partyTimeLimit;
        int partyFrequency;
        /** Who may rename the group: 0 or 1 any member (of a public group), 2 only its admins. */
        int changeNameAccess;
        /** Members who muted its pop-up parties. */
        final Set<String> popUpMutedBy = new HashSet<>();
        final Set<String> managers = new HashSet<>();
        /** Members by uid with the time they joined, in joining order. */
        final LinkedHashMap<String, Long> members = new LinkedHashMap<>();
        final Set<String> mutedBy = new HashSet<>();
    }

    static final class Follow {
        final String follower;
        final String followee;
        final long timestamp;

        Follow(String follower, String followee, long timestamp) {
            this.follower = follower;
            this.followee = followee;
            this.timestamp = timestamp;
        }
    }

    /** A chat thread (chat log): every message sent to one chat id, oldest first. */
    static final class ChatLog {
        final String chatId;
        final List<LobbyProto.MQTTResponse> messages = new ArrayList<>();
        final Set<String> participants = new HashSet<>();
        final Set<String> pinnedBy = new HashSet<>();

        ChatLog(String chatId) {
            this.chatId = chatId;
        }

        String lastServerId() {
            return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getChat().getServerMessageId();
        }
    }

    /** Something that happened to a user, for its activity list (e.g. a new follower). */
    static final class Activity {
        String activityId;
        String ownerUid;
        /** 2 someone followed the owner, 17 someone followed the owner back (now friends). */
        int type;
        long time;
        /** The user the activity is about. */
        String aboutUid;
        String content = "";
    }

    static final class Feed {
        String feedId;
        String senderUid;
        long createTime;
        String image = "";
        String video = "";
        String roomId = "";
        String groupId = "";
        int currentPeople;
        String source = "";
        final Set<String> readBy = new HashSet<>();
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessionsByAccess = new HashMap<>();
    final Map<String, Session> sessionsByRefresh = new HashMap<>();
    final Map<String, Session> sessionsByClient = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    /** Every code sent, newest last, by phone key: what the user would read on the phone. */
    final Map<String, List<String>> outbox = new HashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, ChatLog> threads = new LinkedHashMap<>();
    /** Activities, oldest first. */
    final List<Activity> activities = new ArrayList<>();
    /** Feeds, oldest first. */
    final List<Feed> feeds = new ArrayList<>();
    /** Roll calls posted (user/AddRollCall) and not deleted, by roll call id. */
    final Map<String, LobbyProto.RollCallPB> rollCalls = new LinkedHashMap<>();
    /** The school directory that user/SearchSchool searches (see StubServer.addSchool), in the order added. */
    final List<LobbyProto.School> schools = new ArrayList<>();
    /** Inviter uid by the referral id of each invite link handed out. */
    final Map<String, String> referrals = new HashMap<>();
    /** What each shared link's scene (its referral id) was made for: {maker uid, room id, group id}. */
    final Map<String, String[]> scenes = new HashMap<>();
    /** Stands in for Amazon S3's storage: uploaded object bytes by "bucket/key" (see StubStorage). */
    final Map<String, byte[]> storedObjects = new java.util.concurrent.ConcurrentHashMap<>();
    /** Stands in for Amazon Cognito's identity pool: the identity ids handed out (see StubStorage). */
    final Set<String> storageIdentities = java.util.concurrent.ConcurrentHashMap.newKeySet();

    // ---------------------------------------------------------------- ids and tokens

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder(bytes * 2);
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    String newCode() {
        return String.format("%04d", random.nextInt(10_000));
    }

    String nextServerMessageId() {
        return String.format("%019d", messageSeq.incrementAndGet());
    }

    /** Activity and feed ids: fixed width, so later ones sort after earlier ones. */
    String nextItemId() {
        return String.format("%019d", messageSeq.incrementAndGet());
    }

    String nextRoomId() {
        return Long.toString(roomSeq.incrementAndGet());
    }

    String nextGroupId() {
        return Long.toString(groupSeq.incrementAndGet());
    }

    long nextSeatSeq() {
        return seatSeq.incrementAndGet();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /** The key a phone number is stored under: its digits, with the region it was given with. */
    static String phoneKey(String location, String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9+]", "");
        return (location == null ? "" : location.trim().toUpperCase()) + ":" + digits;
    }

    // ---------------------------------------------------------------- accounts and sessions

    synchronized Account accountByPhone(String location, String phone) {
        String key = phoneKey(location, phone);
        for (Account a : accounts.values()) {
            if (!a.phone.isEmpty() && phoneKey(a.location, a.phone).equals(key)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Whether two numbers are the same line: equal digits, or one is the other with a country
     * prefix (at least 7 digits in common).
     */
    static boolean samePhone(String x, String y) {
        String a = x == null ? "" : x.replaceAll("[^0-9]", "");
        String b = y == null ? "" : y.replaceAll("[^0-9]", "");
        if (a.length() < 7 || b.length() < 7) {
            return !a.isEmpty() && a.equals(b);
        }
        return a.endsWith(b) || b.endsWith(a);
    }

    /** A registered user with this number, whatever region it was registered in. */
    synchronized Account accountByDigits(String phone) {
        for (Account a : accounts.values()) {
            if (samePhone(a.phone, phone)) {
                return a;
            }
        }
        return null;
    }

    synchronized Account accountByThird(String key) {
        for (Account a : accounts.values()) {
            if (!a.thirdKey.isEmpty() && a.thirdKey.equals(key)) {
                return a;
            }
        }
        return null;
    }

    synchronized Account account(String uid) {
        return uid == null ? null : accounts.get(uid);
    }

    synchronized Account accountByAuthToken(String authToken) {
        for (Account a : accounts.values()) {
            if (a.authToken.equals(authToken)) {
                return a;
            }
        }
        return null;
    }

    synchronized Account createAccount(String nickname, long birthday) {
        Account a = new Account();
        a.autoIncrement = userSeq.incrementAndGet();
        a.uid = Long.toString(a.autoIncrement);
        a.nickname = nickname == null ? "" : nickname;
        a.birthday = birthday;
        a.dateJoined = now() / 1000;
        a.authToken = token(20);
        accounts.put(a.uid, a);
        return a;
    }

    synchronized Session openSession(Account a, String deviceName, String imei) {
        Session s = new Session();
        s.uid = a.uid;
        s.accessToken = token(24);
        s.refreshToken = token(24);
        s.clientId = "c" + a.uid + "-" + token(6);
        s.deviceName = deviceName == null ? "" : deviceName;
        s.imei = imei == null ? "" : imei;
        s.expireAt = (int) (now() / 1000) + ACCESS_TOKEN_TTL_S;
        sessionsByAccess.put(s.accessToken, s);
        sessionsByRefresh.put(s.refreshToken, s);
        sessionsByClient.put(s.clientId, s);
        return s;
    }

    /** Gives a session a new access token (the refresh token and client id stay). */
    synchronized void rotateAccess(Session s) {
        sessionsByAccess.remove(s.accessToken);
        s.pastAccessTokens.add(s.accessToken);
        s.accessToken = token(24);
        s.expireAt = (int) (now() / 1000) + ACCESS_TOKEN_TTL_S;
        sessionsByAccess.put(s.accessToken, s);
    }

    synchronized void closeSession(Session s) {
        sessionsByAccess.remove(s.accessToken);
        sessionsByRefresh.remove(s.refreshToken);
        sessionsByClient.remove(s.clientId);
    }

    synchronized List<Session> sessionsOf(String uid) {
        List<Session> out = new ArrayList<>();
        for (Session s : sessionsByClient.values()) {
            if (s.uid.equals(uid)) {
                out.add(s);
            }
        }
        return out;
    }

    /**
     * The session a request's Authorization header names: "Bearer access-token" (the OAuth
     * scheme), or "Token auth-token" (the older scheme; the newest session of that account).
     */
    synchronized Session sessionForHeader(String header) {
        if (header == null) {
            return null;
        }
        String h = header.trim();
        if (h.startsWith("Bearer ")) {
            // a request sent while its session's token was being rotated still names that session
            Session s = sessionForAnyAccess(h);
            if (s != null && s.expireAt > now() / 1000) {
                return s;
            }
            return null;
        }
        if (h.startsWith("Token ")) {
            Account a = accountByAuthToken(h.substring(6).trim());
            if (a == null || h.substring(6).trim().isEmpty()) {
                return null;
            }
            List<Session> list = sessionsOf(a.uid);
            return list.isEmpty() ? openSession(a, "", "") : list.get(list.size() - 1);
        }
        return null;
    }

    /** The session of a "Bearer" header's access token, expired or not. */
    synchronized Session sessionForAnyAccess(String header) {
        if (header == null || !header.trim().startsWith("Bearer ")) {
            return null;
        }
        String token = header.trim().substring(7).trim();
        Session s = sessionsByAccess.get(token);
        // a token rotated away by a concurrent exchange still names its session (as for MQTT sign-in)
        for (Session past : s == null ? sessionsByClient.values() : java.util.List.<Session>of()) {
            if (past.pastAccessTokens.contains(token)) {
                return past;
            }
        }
        return s;
    }

    /** MQTT sign-in: the user name is the uid and the password one of its API tokens. */
    synchronized boolean mqttLoginValid(String clientId, String uid, String password) {
        Account a = account(uid);
        if (a == null || password == null) {
            return false;
        }
        if (a.authToken.equals(password)) {
            return true;
        }
        for (Session s : sessionsByClient.values()) {
            if (s.uid.equals(uid) && (s.accessToken.equals(password) || s.pastAccessTokens.contains(password))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- verification codes

    /**
     * Sends a new code to the number unless one went out less than a minute ago.
     * Returns the code, or null when the caller must wait.
     */
    synchronized String sendCode(String location, String phone, boolean voice) {
        String key = phoneKey(location, phone);
        Code old = codes.get(key);
        if (old != null && now() - old.sentAt < CODE_RESEND_MS) {
            return null;
        }
        Code c = new Code();
        c.code = newCode();
        c.sentAt = now();
        c.voice = voice;
        codes.put(key, c);
        outbox.computeIfAbsent(key, k -> new ArrayList<>()).add(c.code);
        return c.code;
    }

    /** SUCCESS, WRONG_VCODE or VCODE_EXPIRED for the code given with this number. */
    synchronized LobbyProto.ResponseCode checkCode(String location, String phone, String code) {
        Code c = codes.get(phoneKey(location, phone));
        if (c == null || code == null || !c.code.equals(code.trim())) {
            return LobbyProto.ResponseCode.WRONG_VCODE;
        }
        if (now() - c.sentAt > CODE_TTL_MS) {
            return LobbyProto.ResponseCode.VCODE_EXPIRED;
        }
        return LobbyProto.ResponseCode.SUCCESS;
    }

    /** A code is used up once it signed someone in or up. */
    synchronized void consumeCode(String location, String phone) {
        codes.remove(phoneKey(location, phone));
    }

    synchronized String lastCode(String location, String phone) {
        List<String> list = outbox.get(phoneKey(location, phone));
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The last code sent to a number in any region (matched on its digits). */
    synchronized String lastCodeAnyRegion(String phone) {
        String best = null;
        long bestAt = -1;
        for (Map.Entry<String, Code> e : codes.entrySet()) {
            String own = e.getKey().substring(e.getKey().indexOf(':') + 1);
            if (samePhone(own, phone) && e.getValue().sentAt > bestAt) {
                best = e.getValue().code;
                bestAt = e.getValue().sentAt;
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- follows

    synchronized Follow follow(String follower, String followee) {
        for (Follow f : follows) {
            if (f.follower.equals(follower) && f.followee.equals(followee)) {
                return null;
            }
        }
        // Strictly increasing, so paging by follow time never skips a follow made in the same ms.
        long ts = follows.isEmpty() ? now() : Math.max(now(), follows.get(follows.size() - 1).timestamp + 1);
        Follow f = new Follow(follower, followee, ts);
        follows.add(f);
        return f;
    }

    synchronized boolean unfollow(String follower, String followee) {
        return follows.removeIf(f -> f.follower.equals(follower) && f.followee.equals(followee));
    }

    synchronized boolean follows(String follower, String followee) {
        for (Follow f : follows) {
            if (f.follower.equals(follower) && f.followee.equals(followee)) {
                return true;
            }
        }
        return false;
    }

    /** Relationship of [other] as seen by [viewer]: 0 none, 1 follows viewer, 2 followed, 3 friends. */
    synchronized int relationship(String viewer, String other) {
        if (viewer == null || other == null || viewer.equals(other)) {
            return 0;
        }
        boolean iFollow = follows(viewer, other);
        boolean theyFollow = follows(other, viewer);
        return iFollow && theyFollow ? 3 : iFollow ? 2 : theyFollow ? 1 : 0;
    }

    /** Follows into [uid] (followers) or out of it (following), newest first. */
    synchronized List<Follow> followsOf(String uid, boolean followers) {
        List<Follow> out = new ArrayList<>();
        for (Follow f : follows) {
            if (followers ? f.followee.equals(uid) : f.follower.equals(uid)) {
                out.add(f);
            }
        }
        Collections.reverse(out);
        return out;
    }

    synchronized List<String> friendsOf(String uid) {
        List<String> out = new ArrayList<>();
        for (Follow f : followsOf(uid, false)) {
            if (follows(f.followee, uid)) {
                out.add(f.followee);
            }
        }
        return out;
    }

    synchronized long followerCount(String uid) {
        return followsOf(uid, true).size();
    }

    synchronized long followeeCount(String uid) {
        return followsOf(uid, false).size();
    }

    // ---------------------------------------------------------------- rooms

    synchronized Room room(String roomId) {
        return roomId == null ? null : rooms.get(roomId);
    }

    synchronized Room createRoom(Account host, long gameId, int privacy, String groupId) {
        Room r = new Room();
        r.roomId = nextRoomId();
        r.gameId = gameId;
        r.gameType = gameId == GAME_JUST_CHILLING ? GAME_JUST_CHILLING : 0;
        r.privacy = privacy;
        r.groupId = groupId == null ? "" : groupId;
        r.createdAt = now();
        r.hostId = host.uid;
        r.title = host.nickname.isEmpty() ? "" : host.nickname + "'s room";
        rooms.put(r.roomId, r);
        seat(r, host, SEAT_HOST);
        return r;
    }

    /** Seats the user in the room (leaving its previous room is the caller's job). */
    synchronized Seat seat(Room r, Account a, int seatType) {
        Seat s = r.seats.get(a.uid);
        if (s == null) {
            s = new Seat();
            s.uid = a.uid;
            s.joinTimestamp = now();
            r.seats.put(a.uid, s);
        }
        s.seqId = nextSeatSeq();
        s.host = a.uid.equals(r.hostId);
        s.seatType = s.host ? SEAT_HOST : (seatType == SEAT_HOST || seatType == SEAT_AUDIENCE ? seatType : SEAT_AUDIENCE);
        a.currentRoomId = r.roomId;
        r.invited.remove(a.uid);
        return s;
    }

    /**
     * Takes the user off the room's seats. The host role passes to the earliest seated user; an
     * empty room ends. Returns true when the user was seated there.
     */
    synchronized boolean unseat(Room r, Account a) {
        Seat s = r.seats.remove(a.uid);
        if (a.currentRoomId.equals(r.roomId)) {
            a.currentRoomId = "";
        }
        if (s == null) {
            return false;
        }
        if (r.seats.isEmpty()) {
            rooms.remove(r.roomId);
        } else if (a.uid.equals(r.hostId)) {
            Seat next = r.seats.values().iterator().next();
            r.hostId = next.uid;
            next.host = true;
            next.seatType = SEAT_HOST;
            next.seqId = nextSeatSeq();
        }
        return true;
    }

    /** Moves a seated user to the speakers or the audience; the host stays a speaker. Null: not seated, or the host. */
    synchronized Seat changeSeatType(Room r, String uid, int seatType) {
        Seat s = r.seats.get(uid);
        if (s == null || (s.host && seatType != SEAT_SPEAKER)) {
            return null;
        }
        s.seatType = seatType;
        s.seqId = nextSeatSeq();
        return s;
    }

    /** The host role passes to a seated user, who speaks; the previous host stays a speaker. Returns the previous host. */
    synchronized String passHost(Room r, String uid) {
        Seat next = r.seats.get(uid);
        Seat old = r.seats.get(r.hostId);
        if (next == null) {
            return null;
        }
        String before = r.hostId;
        if (old != null) {
            old.host = false;
            old.seqId = nextSeatSeq();
        }
        r.hostId = uid;
        next.host = true;
        changeSeatType(r, uid, SEAT_SPEAKER);
        return before;
    }

    // ---------------------------------------------------------------- groups

    synchronized Group group(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    synchronized Group createGroup(Account host, String name, String description, String profilePic,
                                   String background, int privacy) {
        Group g = new Group();
        g.groupId = nextGroupId();
        g.name = name == null ? "" : name;
        g.description = description == null ? "" : description;
        g.profilePic = profilePic == null ? "" : profilePic;
        g.background = background == null ? "" : background;
        g.hostId = host.uid;
        g.privacy = privacy;
        g.createdAt = now();
        g.lastActive = g.createdAt;
        g.members.put(host.uid, g.createdAt);
        groups.put(g.groupId, g);
        return g;
    }

    synchronized List<Group> groupsOf(String uid) {
        List<Group> out = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.containsKey(uid)) {
                out.add(g);
            }
        }
        out.sort((x, y) -> Long.compare(y.lastActive, x.lastActive));
        return out;
    }

    synchronized List<Room> roomsOfGroup(String groupId) {
        List<Room> out = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.groupId.equals(groupId)) {
                out.add(r);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- chats

    static String privateChatId(String a, String b) {
        return a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
    }

    synchronized ChatLog thread(String chatId, boolean create) {
        ChatLog t = threads.get(chatId);
        if (t == null && create) {
            t = new ChatLog(chatId);
            threads.put(chatId, t);
        }
        return t;
    }

    /** Threads the user takes part in and has not deleted, newest message first. */
    synchronized List<ChatLog> threadsOf(String uid) {
        List<ChatLog> out = new ArrayList<>();
        for (ChatLog t : threads.values()) {
            Account a = account(uid);
            if (t.participants.contains(uid) && !t.messages.isEmpty() && (a == null || !a.hiddenChats.contains(t.chatId))) {
                out.add(t);
            }
        }
        out.sort((x, y) -> y.lastServerId().compareTo(x.lastServerId()));
        return out;
    }

    // ---------------------------------------------------------------- activities and feeds

    synchronized Activity addActivity(String ownerUid, int type, String aboutUid) {
        Activity a = new Activity();
        a.activityId = nextItemId();
        a.ownerUid = ownerUid;
        a.type = type;
        a.time = now();
        a.aboutUid = aboutUid;
        Account about = account(aboutUid);
        // Tagged text as the app's SpanXmlHandler reads it: the name styled, then what happened.
        a.content = "<activity><lobby-nickname>" + xmlEscape(about == null ? "" : about.nickname)
                + "</lobby-nickname>" + (type == 17 ? " followed you back" : " followed you") + "</activity>";
        activities.add(a);
        return a;
    }

    private static String xmlEscape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** The user's activities, newest first. */
    synchronized List<Activity> activitiesOf(String uid) {
        List<Activity> out = new ArrayList<>();
        for (Activity a : activities) {
            if (a.ownerUid.equals(uid)) {
                out.add(a);
            }
        }
        Collections.reverse(out);
        return out;
    }

    synchronized Feed feed(String feedId) {
        for (Feed f : feeds) {
            if (f.feedId.equals(feedId)) {
                return f;
            }
        }
        return null;
    }
}
