/*
 * Stand-in for the app's MQTT broker and chat service (not part of the app): runs a Moquette
 * broker in-process on 127.0.0.1, checks the app's MQTT sign-in (user name = uid, password = API
 * token; anonymous clients are let in too), reads the chat requests the app publishes on topic
 * "chat" (LobbyProto.MQTTRequest), stores them and delivers them as LobbyProto.MQTTResponse to the
 * "user/<uid>" topics of the sender (the acknowledgement, code 200) and of the recipients. The
 * HTTP side publishes the events its state changes cause through the same helpers.
 */
package stubserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import com.maverick.base.proto.LobbyProto;

import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttQoS;

final class StubBroker {

    /** The topic the app publishes its chat requests to. */
    static final String CHAT_TOPIC = "chat";
    /** Client id the server's own publishes are made under. */
    private static final String SERVER_CLIENT_ID = "stub-server";
    /** Response code of a delivered chat message (the app counts 200 and 202 as delivered). */
    static final int CODE_DELIVERED = 200;
    static final int CODE_REJECTED = 403;

    private final StubState state;
    private final StubViews views;
    private Server broker;
    private int port;

    StubBroker(StubState state, StubViews views) {
        this.state = state;
        this.views = views;
    }

    /** Starts the broker on 127.0.0.1 at the port; 0 picks a free one. */
    void start(int mqttPort) throws IOException {
        if (mqttPort == 0) {
            // Moquette binds in the background and may not know the port yet when it returns.
            try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                mqttPort = probe.getLocalPort();
            }
        }
        Properties p = new Properties();
        p.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
        p.setProperty(IConfig.PORT_PROPERTY_NAME, Integer.toString(mqttPort));
        p.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        p.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        p.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
        p.setProperty(IConfig.WEB_SOCKET_PORT_PROPERTY_NAME, "disabled");
        p.setProperty(IConfig.NETTY_MAX_BYTES_PROPERTY_NAME, Integer.toString(1024 * 1024));
        IConfig config = new MemoryConfig(p);
        Server s = new Server();
        IAuthenticator auth = (clientId, username, password) ->
                state.mqttLoginValid(clientId, username, password == null ? null : new String(password));
        s.startServer(config, Collections.singletonList(new ChatInterceptor()), null, auth, null);
        broker = s;
        port = mqttPort;
        awaitListening(mqttPort);
    }

    /** Waits (up to 10 s) until the broker accepts connections, so clients can connect at once. */
    private static void awaitListening(int port) throws IOException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            try (Socket probe = new Socket()) {
                probe.connect(new InetSocketAddress("127.0.0.1", port), 500);
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw new IOException("MQTT broker did not start listening on port " + port, e);
                }
                try {
                    java.lang.Thread.sleep(20);
                } catch (InterruptedException ie) {
                    java.lang.Thread.currentThread().interrupt();
                    throw new IOException("interrupted while starting the MQTT broker", ie);
                }
            }
        }
    }

    int port() {
        return port;
    }

    void stop() {
        Server s = broker;
        broker = null;
        if (s != null) {
            s.stopServer();
        }
    }

    /** Drops the MQTT connection of a client (its session was ended). */
    void disconnect(String clientId) {
        Server s = broker;
        if (s != null && clientId != null) {
            s.disconnectClient(clientId);
        }
    }

    // ---------------------------------------------------------------- publishing

    static String userTopic(String uid) {
        return "user/" + uid;
    }

    /** Publishes a response to the user's own topic (every signed-in device of the user). */
    void publishToUser(String uid, LobbyProto.MQTTResponse response) {
        Server s = broker;
        if (s == null || uid == null || uid.isEmpty()) {
            return;
        }
        MqttPublishMessage msg = MqttMessageBuilders.publish()
                .topicName(userTopic(uid))
                .qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false)
                .payload(Unpooled.wrappedBuffer(response.toByteArray()))
                .build();
        s.internalPublish(msg, SERVER_CLIENT_ID);
    }

    void publishToUsers(Collection<String> uids, LobbyProto.MQTTResponse response) {
        for (String uid : new LinkedHashSet<>(uids)) {
            publishToUser(uid, response);
        }
    }

    /**
     * A server event in a room, group or private chat (join, leave, kick, seat change, group
     * member changes...): a chat message of the given type from [from], sent with MQTT type 0 so
     * the app routes it by its message type.
     */
    LobbyProto.MQTTResponse event(String chatId, LobbyProto.MessageType type, StubState.Account from,
                                  LobbyProto.RoomPB room, LobbyProto.GroupPB group, List<LobbyProto.UserPB> members) {
        String serverId = state.nextServerMessageId();
        LobbyProto.ChatPB.Builder chat = LobbyProto.ChatPB.newBuilder()
                .setChatId(chatId)
                .setMessageId(serverId)
                .setServerMessageId(serverId)
                .setType(type)
                .setTime(StubState.now());
        if (from != null) {
            chat.setFromUser(views.user(from, null));
        }
        if (room != null) {
            chat.setRoom(room);
        }
        if (group != null) {
            chat.setGroup(group);
        }
        if (members != null) {
            for (LobbyProto.UserPB u : members) {
                chat.addMembers(LobbyProto.Membership.newBuilder().setUser(u));
            }
        }
        LobbyProto.MQTTResponse.Builder b = LobbyProto.MQTTResponse.newBuilder()
                .setType(LobbyProto.MQTTType.MQTT_NONE)
                .setCode(CODE_DELIVERED)
                .setChat(chat)
                .setMessageId(serverId)
                .setTimestamp(StubState.now());
        if (from != null) {
            // The user the event is about (who joined, left or was removed) also goes in `user`.
            b.setUser(chat.getFromUser());
        }
        if (room != null) {
            b.setRoom(room);
        }
        if (group != null) {
            b.setGroup(group);
        }
        return b.build();
    }

    // ---------------------------------------------------------------- chat requests

    /** Who receives messages sent to a chat id, and whether [senderUid] may send there. */
    List<String> recipients(String chatId, String senderUid) {
        synchronized (state) {
            List<String> out = new ArrayList<>();
            if (chatId.startsWith("room_")) {
                StubState.Room r = state.room(chatId.substring(5));
                if (r == null || !r.seats.containsKey(senderUid)) {
                    return null;
                }
                out.addAll(r.seats.keySet());
            } else if (chatId.startsWith("group_")) {
                StubState.Group g = state.group(chatId.substring(6));
                if (g == null || !g.members.containsKey(senderUid)) {
                    return null;
                }
                out.addAll(g.members.keySet());
            } else if (chatId.startsWith("profile_")) {
                StubState.Account owner = state.account(chatId.substring(8));
                if (owner == null) {
                    return null;
                }
                out.add(owner.uid);
                out.add(senderUid);
            } else {
                int sep = chatId.indexOf('_');
                if (sep <= 0) {
                    return null;
                }
                String a = chatId.substring(0, sep);
                String b = chatId.substring(sep + 1);
                String other = a.equals(senderUid) ? b : b.equals(senderUid) ? a : null;
                if (other == null || state.account(other) == null) {
                    return null;
                }
                out.add(senderUid);
                out.add(other);
            }
            return out;
        }
    }

    /** Handles one chat request published by [clientId] (signed in as [username], or anonymous). */
    void onChatRequest(String clientId, String username, byte[] payload) {
        LobbyProto.MQTTRequest request;
        try {
            request = LobbyProto.MQTTRequest.parseFrom(payload);
        } catch (IOException e) {
            return;
        }
        StubState.Account sender;
        synchronized (state) {
            StubState.Session session = state.sessionsByClient.get(clientId);
            String uid = session != null ? session.uid : username;
            sender = state.account(uid);
        }
        if (sender == null) {
            return;
        }
        LobbyProto.ChatPB in = request.getChat();
        String chatId = in.getChatId();
        List<String> to = recipients(chatId, sender.uid);
        String serverId = state.nextServerMessageId();
        long now = StubState.now();
        LobbyProto.ChatPB.Builder chat = in.toBuilder()
                .setServerMessageId(serverId)
                .setTime(now)
                .setFromUser(views.user(sender, null));
        LobbyProto.MQTTResponse response = LobbyProto.MQTTResponse.newBuilder()
                .setType(LobbyProto.MQTTType.MQTT_CHAT)
                .setCode(to == null ? CODE_REJECTED : CODE_DELIVERED)
                .setChat(chat)
                .setClientId(clientId == null ? "" : clientId)
                .setMessageId(in.getMessageId())
                .setTimestamp(now)
                .build();
        if (to == null) {
            // Only the sender learns that the message could not go out.
            publishToUser(sender.uid, response);
            return;
        }
        boolean stored = in.getType() != LobbyProto.MessageType.MESSAGE_TYPE_TYPING;
        Set<String> deliverTo = new LinkedHashSet<>(to);
        LobbyProto.MQTTResponse readNotice = null;
        synchronized (state) {
            if (in.getType() == LobbyProto.MessageType.MESSAGE_TYPE_READ_CHAT) {
                String read = in.getServerMessageId().isEmpty() ? in.getMessage() : in.getServerMessageId();
                sender.readMessageIds.put(chatId, read);
                stored = false;
                // A read receipt names the message read; the reader's devices get the answer, the
                // others in the chat hear it as a server event (type 0).
                response = response.toBuilder().setChat(response.getChat().toBuilder().setServerMessageId(read)).build();
                deliverTo.remove(sender.uid);
                readNotice = response.toBuilder().setType(LobbyProto.MQTTType.MQTT_NONE).build();
            }
            if (stored && !chatId.startsWith("room_")) {
                StubState.ChatLog log = state.thread(chatId, true);
                log.participants.addAll(to);
                log.messages.add(response);
                for (String uid : to) {
                    StubState.Account a = state.account(uid);
                    if (a != null) {
                        a.hiddenChats.remove(chatId);
                    }
                }
                // A private message does not reach someone who blocked the sender.
                for (String uid : to) {
                    StubState.Account a = state.account(uid);
                    if (a != null && a.blocked.contains(sender.uid)) {
                        deliverTo.remove(uid);
                    }
                }
            }
            StubState.Group g = chatId.startsWith("group_") ? state.group(chatId.substring(6)) : null;
            if (g != null) {
                g.lastActive = now;
            }
        }
        if (readNotice != null) {
            publishToUsers(deliverTo, readNotice);
            deliverTo.clear();
        }
        deliverTo.add(sender.uid);
        publishToUsers(deliverTo, response);
    }

    private final class ChatInterceptor extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "stub-chat-service";
        }

        @Override
        public void onPublish(InterceptPublishMessage msg) {
            if (!CHAT_TOPIC.equals(msg.getTopicName())) {
                return;
            }
            byte[] payload = ByteBufUtil.getBytes(msg.getPayload());
            try {
                onChatRequest(msg.getClientID(), msg.getUsername(), payload);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            error.printStackTrace();
        }
    }
}
