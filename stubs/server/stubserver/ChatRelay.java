// Stands in for the live-room chat socket server (com.pz.socket.TCPClient's peer): one loopback port per room (video id),
// newline-delimited JSON frames {room,type,content,user_name,avatar,auth,user_id}. Each valid frame a client sends goes to
// every connection of its room (the frame's "room", else the port's) (the sender included: the app itself drops its own likes by name); lines that are not a
// JSON object with a type (heartbeats) are ignored. The API stand-in pushes chat lines (its comment route) the same way.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;

public final class ChatRelay {

    final Map<String, ServerSocket> ports = new ConcurrentHashMap<>();
    final Map<String, List<Socket>> rooms = new ConcurrentHashMap<>();
    /** Sees (and may rewrite) each client frame before it is relayed; null drops it. */
    BiFunction<String, JsonObject, JsonObject> hook = (room, f) -> f;

    /** "127.0.0.1:port" of the room's socket, opened on first use. */
    public synchronized String address(String room) {
        ServerSocket ss = ports.get(room);
        if (ss == null) {
            try {
                ss = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            ports.put(room, ss);
            ServerSocket server = ss;
            daemon(() -> {
                while (true) {
                    try {
                        Socket s = server.accept();
                        rooms.computeIfAbsent(room, k -> new CopyOnWriteArrayList<>()).add(s);
                        daemon(() -> read(room, s));
                    } catch (java.io.IOException e) {
                        return;
                    }
                }
            });
        }
        return "127.0.0.1:" + ss.getLocalPort();
    }

    void read(String room, Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject f;
                try {
                    f = new JsonParser().parse(line).getAsJsonObject();
                } catch (RuntimeException e) {
                    continue;
                }
                if (!f.has("type") || Api.s(f, "type").isEmpty()) continue;
                String to = Api.s(f, "room").isEmpty() ? room : Api.s(f, "room");
                List<Socket> members = rooms.computeIfAbsent(to, k -> new CopyOnWriteArrayList<>());
                if (!members.contains(s)) members.add(s);
                f = hook.apply(to, f);
                if (f != null) push(to, f);
            }
        } catch (java.io.IOException ignored) {
            // the client went away
        } finally {
            rooms.values().forEach(l -> l.remove(s));
        }
    }

    /** Sends the frame to every connection of the room. */
    public void push(String room, JsonObject frame) {
        byte[] line = (frame + "\n").getBytes(StandardCharsets.UTF_8);
        for (Socket s : rooms.getOrDefault(room, new CopyOnWriteArrayList<>())) {
            try {
                OutputStream out = s.getOutputStream();
                synchronized (s) {
                    out.write(line);
                    out.flush();
                }
            } catch (java.io.IOException e) {
                rooms.get(room).remove(s);
            }
        }
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r, "chat-stub");
        t.setDaemon(true);
        t.start();
    }
}
