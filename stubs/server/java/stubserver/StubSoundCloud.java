/*
 * Stand-in for SoundCloud's API (not part of the app): SoundCloud can't be reached from here, so the app's
 * SoundCloudService and SoundCloudPartnerService (SoundCloudApi) are pointed at this server's "/soundcloud/" and
 * "/soundcloud-partner/" paths. It keeps its own tracks and playlists, which SoundCloud users upload here
 * (POST /soundcloud/tracks?title=&genre=&tag_list=&duration= with the audio as the body, POST
 * /soundcloud/playlists?title=&tracks=<id,id>), and each user's likes and play history. A SoundCloud user is the app
 * user to whom user/SoundcloudAccessToken gave the token that a request carries ("Authorization: OAuth <token>");
 * without a known token the answer is 401, on which the app fetches a new token and retries. Answers are the JSON of
 * SoundCloud's API that the app's Gson models read (TrackEntity, PlaylistEntity, UserEntity, TrackUrnEntity). A
 * track's stream_url is /soundcloud/tracks/<id>/stream here: it serves the uploaded audio and records the play in
 * the listener's play history.
 */
package stubserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.maverick.base.proto.LobbyProto;
import com.sun.net.httpserver.HttpExchange;

/**
 * Answers SoundCloud API calls from in-memory tracks, playlists, likes and play history: each
 * request's numeric track or playlist id is swapped for a placeholder to pick a route, and the
 * answer is built as SoundCloud-shaped JSON under one lock. Unlike SoundCloud, whose OAuth tokens
 * expire, a token signed in here stays valid for as long as the server runs.
 */
final class StubSoundCloud {

    static final String PREFIX = "/soundcloud/";
    static final String PARTNER_PREFIX = "/soundcloud-partner/";

    private static final class Track {
        String id;
        StubState.Account user;
        String title;
        String genre;
        String tags;
        long durationMs;
        long createdAt;
        String streamUrl;
        byte[] audio;
        int plays;
    }

    private static final class Playlist {
        String id;
        StubState.Account user;
        String title;
        long createdAt;
        final List<String> trackIds = new ArrayList<>();
    }

    /** SoundCloud users by access token; tracks and playlists by id, oldest first. */
    private final Map<String, StubState.Account> tokens = new HashMap<>();
    private final Map<String, Track> tracks = new LinkedHashMap<>();
    private final Map<String, Playlist> playlists = new LinkedHashMap<>();
    /** Each user's liked track and playlist ids (oldest first) and played track ids (newest first), by uid. */
    private final Map<String, Set<String>> likedTracks = new HashMap<>();
    private final Map<String, Set<String>> likedPlaylists = new HashMap<>();
    private final Map<String, List<String>> history = new HashMap<>();
    private long nextId = 100000;

    /** [token] (given out by user/SoundcloudAccessToken) signs [user] in to SoundCloud. */
    synchronized void signIn(String token, StubState.Account user) {
        tokens.put(token, user);
    }

    void exchange(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath();
        boolean partner = path.startsWith(PARTNER_PREFIX);
        path = path.substring((partner ? PARTNER_PREFIX : PREFIX).length());
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        byte[] raw = StubHttp.readAll(ex.getRequestBody());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        // a track's or playlist's id stands in the route as the app's API names it
        String[] seg = path.split("/");
        String id = "";
        for (int i = 1; i < seg.length; i++) {
            if (seg[i].matches("\\d+") && (seg[i - 1].equals("tracks") || seg[i - 1].equals("playlists"))) {
                id = seg[i];
                seg[i] = seg[i - 1].equals("tracks") ? "{trackId}" : "{playlistId}";
            }
        }
        String route = method + " " + (partner ? PARTNER_PREFIX : PREFIX).substring(1) + String.join("/", seg);
        synchronized (this) {
            StubState.Account me = auth != null && auth.startsWith("OAuth ") ? tokens.get(auth.substring(6)) : null;
            Track track = tracks.get(id);
            Playlist playlist = playlists.get(id);
            Object out = null;
            if (me == null) {
                status = 401;
                out = error("401 - Unauthorized");
            } else {
                switch (route) {
                    case "GET soundcloud-partner/me/play-history/tracks": {
                        JsonArray urns = new JsonArray();
                        for (String played : page(history.getOrDefault(me.uid, Collections.emptyList()), q)) {
                            JsonObject urn = new JsonObject();
                            urn.addProperty("urn", "soundcloud:tracks:" + played);
                            urns.add(urn);
                        }
                        out = urns;
                        break;
                    }
                    case "GET soundcloud/me": {
                        JsonObject user = miniUser(me);
                        user.addProperty("full_name", me.nickname);
                        user.addProperty("description", me.briefIntro);
                        out = user;
                        break;
                    }
                    // Unlike SoundCloud's upload, which takes a multipart form with the audio as
                    // one field, this reads the metadata from query parameters and treats the
                    // whole request body as the audio. The track is playable at once, with no
                    // processing step.
                    case "POST soundcloud/tracks": {
                        Track t = new Track();
                        t.id = String.valueOf(nextId++);
                        t.user = me;
                        t.title = q.getOrDefault("title", "");
                        t.genre = q.getOrDefault("genre", "");
                        t.tags = q.getOrDefault("tag_list", "");
                        t.durationMs = Long.parseLong(q.getOrDefault("duration", "0"));
                        t.createdAt = StubState.now();
                        t.streamUrl = "http://" + ex.getRequestHeaders().getFirst("Host") + PREFIX + "tracks/" + t.id + "/stream";
                        t.audio = raw;
                        tracks.put(t.id, t);
                        status = 201;
                        out = json(t, me);
                        break;
                    }
                    case "GET soundcloud/tracks": {
                        List<String> ids = q.containsKey("ids") ? List.of(q.get("ids").split(",")) : null;
                        out = trackList(page(find(tracks.values(), t -> (ids == null || ids.contains(t.id))
                                && matches(q.get("q"), t.title, t.user.nickname, t.genre, t.tags)), q), me);
                        break;
                    }
                    case "GET soundcloud/tracks/{trackId}":
                        out = track == null ? null : json(track, me);
                        break;
                    // Related tracks here are just those by the same uploader or in the same genre
                    // (case ignored), in upload order, not SoundCloud's own recommendations.
                    case "GET soundcloud/tracks/{trackId}/related":
                        out = track == null ? null : trackList(page(find(tracks.values(), t -> t != track
                                && (t.user == track.user || !t.genre.isEmpty() && t.genre.equalsIgnoreCase(track.genre))), q), me);
                        break;
                    // SoundCloud's stream endpoint answers with a redirect to a media URL. Here
                    // the uploaded bytes are sent directly with status 200 and always labelled
                    // audio/mpeg, whatever was uploaded.
                    case "GET soundcloud/tracks/{trackId}/stream":
                        if (track != null) {
                            track.plays++;
                            List<String> played = history.computeIfAbsent(me.uid, k -> new ArrayList<>());
                            played.remove(track.id);
                            played.add(0, track.id);
                            type = "audio/mpeg";
                            out = track.audio;
                        }
                        break;
                    case "POST soundcloud/playlists": {
                        Playlist pl = new Playlist();
                        pl.id = String.valueOf(nextId++);
                        pl.user = me;
                        pl.title = q.getOrDefault("title", "");
                        pl.createdAt = StubState.now();
                        for (String t : q.getOrDefault("tracks", "").split(",")) {
                            if (tracks.containsKey(t)) {
                                pl.trackIds.add(t);
                            }
                        }
                        playlists.put(pl.id, pl);
                        status = 201;
                        out = json(pl, me);
                        break;
                    }
                    case "GET soundcloud/playlists":
                        out = playlistList(page(find(playlists.values(), pl -> matches(q.get("q"), pl.title, pl.user.nickname)), q), me);
                        break;
                    case "GET soundcloud/playlists/{playlistId}/tracks":
                        out = playlist == null ? null : trackList(find(tracks.values(), t -> playlist.trackIds.contains(t.id)), me);
                        break;
                    case "GET soundcloud/me/playlists":
                        out = playlistList(page(newestFirst(find(playlists.values(), pl -> pl.user == me)), q), me);
                        break;
                    case "GET soundcloud/me/likes/tracks": {
                        List<String> liked = new ArrayList<>(likedTracks.getOrDefault(me.uid, Collections.emptySet()));
                        Collections.reverse(liked);
                        List<Track> list = new ArrayList<>();
                        liked.forEach(t -> list.add(tracks.get(t)));
                        out = trackList(page(list, q), me);
                        break;
                    }
                    case "POST soundcloud/likes/tracks/{trackId}":
                    case "DELETE soundcloud/likes/tracks/{trackId}":
                    case "POST soundcloud/likes/playlists/{playlistId}":
                    case "DELETE soundcloud/likes/playlists/{playlistId}": {
                        boolean isTrack = route.contains("/tracks/");
                        if (isTrack ? track != null : playlist != null) {
                            Set<String> likes = (isTrack ? likedTracks : likedPlaylists).computeIfAbsent(me.uid, k -> new LinkedHashSet<>());
                            if (method.equals("POST")) {
                                likes.add(id);
                            } else {
                                likes.remove(id);
                            }
                            out = isTrack ? json(track, me) : json(playlist, me);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            if (out == null) {
                status = 404;
                out = error("404 - Not Found");
            }
            if (out instanceof byte[]) {
                body = (byte[]) out;
            } else {
                body = out.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        StubServer.log("SoundCloud " + method + " /" + path + " -> " + status);
        StubHttp.respond(ex, status, type, body);
    }

    /** The playlists the app's server shows as trending: the most liked first, then the newest. */
    synchronized LobbyProto.PlaylistListPB trendingPlaylists(StubState.Account me) {
        List<Playlist> list = newestFirst(new ArrayList<>(playlists.values()));
        list.sort((a, b) -> likes(likedPlaylists, b.id) - likes(likedPlaylists, a.id));
        LobbyProto.PlaylistListPB.Builder b = LobbyProto.PlaylistListPB.newBuilder();
        for (Playlist pl : list) {
            b.addPlaylists(LobbyProto.PlaylistPB.newBuilder().setDataJson(wrapped(json(pl, me))));
        }
        return b.build();
    }

    /** A playlist's tracks as the app's server hands them on; null when there is no such playlist. */
    synchronized LobbyProto.TrackListPB playlistTracks(String playlistId, StubState.Account me) {
        Playlist pl = playlists.get(playlistId);
        if (pl == null) {
            return null;
        }
        LobbyProto.TrackListPB.Builder b = LobbyProto.TrackListPB.newBuilder();
        for (String id : pl.trackIds) {
            b.addTracks(LobbyProto.TrackPB.newBuilder().setDataJson(wrapped(json(tracks.get(id), me))));
        }
        return b.build();
    }

    private static String wrapped(JsonObject obj) {
        JsonObject o = new JsonObject();
        o.add("obj", obj);
        return o.toString();
    }

    private static JsonObject error(String message) {
        JsonObject e = new JsonObject();
        JsonObject m = new JsonObject();
        m.addProperty("error_message", message);
        JsonArray errors = new JsonArray();
        errors.add(m);
        e.add("errors", errors);
        return e;
    }

    /** True when every word of [query] (none: any) is in one of [texts], ignoring case. */
    private static boolean matches(String query, String... texts) {
        String all = String.join(" ", texts).toLowerCase(Locale.ROOT);
        for (String word : (query == null ? "" : query).toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!all.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static <T> List<T> find(Iterable<T> all, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        all.forEach(x -> {
            if (test.test(x)) {
                out.add(x);
            }
        });
        return out;
    }

    private static <T> List<T> newestFirst(List<T> list) {
        Collections.reverse(list);
        return list;
    }

    /** The page of [list] that offset and limit (SoundCloud's default 50) ask for. */
    private static <T> List<T> page(List<T> list, Map<String, String> q) {
        int from = Math.min(list.size(), Integer.parseInt(q.getOrDefault("offset", "0")));
        return list.subList(from, Math.min(list.size(), from + Integer.parseInt(q.getOrDefault("limit", "50"))));
    }

    private static int likes(Map<String, Set<String>> likes, String id) {
        int n = 0;
        for (Set<String> s : likes.values()) {
            n += s.contains(id) ? 1 : 0;
        }
        return n;
    }

    private static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static JsonObject miniUser(StubState.Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("id", a.uid);
        u.addProperty("kind", "user");
        u.addProperty("username", a.nickname);
        u.addProperty("permalink", a.handle);
        u.addProperty("avatar_url", a.profilePhoto);
        return u;
    }

    private JsonArray trackList(List<Track> list, StubState.Account me) {
        JsonArray out = new JsonArray();
        list.forEach(t -> out.add(json(t, me)));
        return out;
    }

    private JsonArray playlistList(List<Playlist> list, StubState.Account me) {
        JsonArray out = new JsonArray();
        list.forEach(pl -> out.add(json(pl, me)));
        return out;
    }

    /** A track as SoundCloud's API shows it to [me]. */
    private JsonObject json(Track t, StubState.Account me) {
        JsonObject o = new JsonObject();
        // SoundCloud sends id, user_id and duration as JSON numbers. This stub sends each of them
        // as a string.
        o.addProperty("id", t.id);
        o.addProperty("kind", "track");
        o.addProperty("created_at", date(t.createdAt));
        o.addProperty("user_id", t.user.uid);
        o.add("user", miniUser(t.user));
        o.addProperty("title", t.title);
        o.addProperty("genre", t.genre);
        o.addProperty("tag_list", t.tags);
        o.addProperty("duration", String.valueOf(t.durationMs));
        // Fixed values: every track is reported as public, streamable and playable. SoundCloud
        // reports each track's own sharing and access settings.
        o.addProperty("sharing", "public");
        o.addProperty("streamable", true);
        o.addProperty("access", "playable");
        o.addProperty("stream_url", t.streamUrl);
        o.addProperty("uri", t.streamUrl.substring(0, t.streamUrl.length() - "/stream".length()));
        o.addProperty("playback_count", t.plays);
        o.addProperty("favoritings_count", likes(likedTracks, t.id));
        o.addProperty("user_favorite", likedTracks.getOrDefault(me.uid, Collections.emptySet()).contains(t.id));
        return o;
    }

    /** A playlist with its tracks as SoundCloud's API shows it to [me]. */
    private JsonObject json(Playlist pl, StubState.Account me) {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        long duration = 0;
        for (String id : pl.trackIds) {
            JsonElement t = json(tracks.get(id), me);
            duration += tracks.get(id).durationMs;
            list.add(t);
        }
        o.addProperty("id", pl.id);
        o.addProperty("kind", "playlist");
        o.addProperty("created_at", date(pl.createdAt));
        o.addProperty("user_id", pl.user.uid);
        o.add("user", miniUser(pl.user));
        o.addProperty("title", pl.title);
        o.addProperty("duration", String.valueOf(duration));
        o.addProperty("sharing", "public");
        o.addProperty("streamable", true);
        o.addProperty("track_count", pl.trackIds.size());
        o.addProperty("likes_count", likes(likedPlaylists, pl.id));
        o.add("tracks", list);
        return o;
    }
}
