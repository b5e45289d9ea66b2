/*
 * Stand-in for the app's backend and MQTT broker (not part of the app). Tests and the start
 * command run it on localhost in place of the real servers: an HTTP server answering the app's
 * Retrofit endpoints from in-memory state (StubHttp, StubState) and an in-process Moquette broker
 * that relays chat messages and carries the events the state changes cause (StubBroker).
 *
 * Point the app at it with the JVM properties the app reads (AppEnvConfig):
 *   -Dapp.server.url=http://127.0.0.1:<httpPort>/  -Dapp.mqtt.url=tcp://127.0.0.1:<mqttPort>
 * Verification codes are random; the code sent to a number can be read with
 * [lastVerificationCode] (what the user would read in the SMS), and is logged when logging is on.
 *
 * Standalone: java stubserver.StubServer [httpPort] [mqttPort]   (defaults 8080 and 1883)
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.maverick.base.proto.LobbyProto;

public final class StubServer {

    private static volatile boolean logging = Boolean.getBoolean("stubserver.log");

    private final StubState state = new StubState();
    private final StubViews views = new StubViews(state);
    private final StubBroker broker = new StubBroker(state, views);
    private final StubHttp http = new StubHttp(state, views, broker);
    private boolean running;

    /** Starts the HTTP server and the MQTT broker on 127.0.0.1 (port 0 picks a free port). */
    public synchronized void start(int httpPort, int mqttPort) throws IOException {
        if (running) {
            return;
        }
        broker.start(mqttPort);
        try {
            http.start(httpPort);
        } catch (IOException e) {
            broker.stop();
            throw e;
        }
        running = true;
        log("stub server: http://127.0.0.1:" + httpPort() + "/  mqtt tcp://127.0.0.1:" + mqttPort());
    }

    public synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        http.stop();
        broker.stop();
    }

    public int httpPort() {
        return http.port();
    }

    public int mqttPort() {
        return broker.port();
    }

    /** The base URL to give the app as app.server.url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + httpPort() + "/";
    }

    /** The broker URI to give the app as app.mqtt.url. */
    public String mqttUrl() {
        return "tcp://127.0.0.1:" + mqttPort();
    }

    /** Sets app.server.url and app.mqtt.url for an app running in this JVM. */
    public void pointAppHere() {
        System.setProperty("app.server.url", baseUrl());
        System.setProperty("app.mqtt.url", mqttUrl());
    }

    /** The last code sent to this number (region as the app sends it, e.g. "US"), or null. */
    public String lastVerificationCode(String location, String phone) {
        String code = state.lastCode(location, phone);
        return code != null ? code : state.lastCodeAnyRegion(phone);
    }

    /** The last code sent to this number in any region, or null. */
    public String lastVerificationCode(String phone) {
        return state.lastCodeAnyRegion(phone);
    }

    /**
     * What the service's staff send a live room (a warning, a notice): a room alert to everyone
     * seated in it, with [subType] saying whom it is for (0 everyone, 1 speakers, 2 the audience,
     * 3 a notice the host confirms) and [button] the confirm label. False when no such room.
     */
    public boolean alertRoom(String roomId, int subType, String title, String message, String button) {
        StubState.Room room = state.room(roomId);
        if (room == null) {
            return false;
        }
        List<String> members;
        synchronized (state) {
            members = new ArrayList<>(room.seats.keySet());
        }
        LobbyProto.MQTTResponse e = broker.event("room_" + roomId,
                LobbyProto.MessageType.MESSAGE_TYPE_ROOM_ALERT, null, views.room(room, null), null, null);
        e = e.toBuilder().setChat(e.getChat().toBuilder().setSubType(subType).setTitle(title).setMessage(message)
                .setAlert(button)).build();
        broker.publishToUsers(members, e);
        return true;
    }

    /** Adds a school to the directory that user/SearchSchool searches (the service's own list); returns its id. */
    public String addSchool(String name, String city, String region, String type) {
        synchronized (state) {
            String id = state.token(6);
            state.schools.add(LobbyProto.School.newBuilder().setSchoolId(id).setName(name).setCity(city).setState(region).setSchoolType(type).build());
            return id;
        }
    }

    /** Whether the account with this uid is deleted (until it is reactivated). */
    public boolean isDeleted(String uid) {
        StubState.Account a = state.account(uid);
        return a != null && a.deleted;
    }

    /** The roll calls this user posted (user/AddRollCall) and has not deleted, oldest first. */
    public List<LobbyProto.RollCallPB> rollCalls(String uid) {
        List<LobbyProto.RollCallPB> out = new ArrayList<>();
        synchronized (state) {
            for (LobbyProto.RollCallPB r : state.rollCalls.values()) {
                if (r.getUser().getUid().equals(uid)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** The reports received, oldest first: "reporter reported [group] id type-or-desc", a user's report ending "in scene N". */
    public List<String> reports() {
        synchronized (http.reports) {
            return new ArrayList<>(http.reports);
        }
    }

    /** The endpoints served, as "METHOD path". */
    public List<String> endpoints() {
        return http.endpoints();
    }

    public static void setLogging(boolean on) {
        logging = on;
    }

    static void log(String line) {
        if (logging) {
            System.out.println("[stub] " + line);
        }
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int mqttPort = args.length > 1 ? Integer.parseInt(args[1]) : 1883;
        setLogging(true);
        StubServer server = new StubServer();
        server.start(httpPort, mqttPort);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop, "stub-stop"));
        System.out.println("Stand-in server running: app.server.url=" + server.baseUrl()
                + " app.mqtt.url=" + server.mqttUrl() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }
}
