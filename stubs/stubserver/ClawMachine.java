// Stand-in server for the app's backend: one claw machine's TCP command channel, listening on
// 127.0.0.1 (the port that room_game_start hands out). The app writes JSON objects with no
// delimiter between them:
//   {"macno":<machine id>,"sysnum":<game ctime>,"type":"left|right|up|down|grab|rotate",
//    "move_time":..,"top_time":..,"mactype":..,"sign":md5(macno + "DLCwawa" + type)}
// and reads nothing back. Objects are split on balanced braces; one with another machine id or a
// wrong sign is dropped. The rest go to the listener, which checks sysnum against the running game
// (GameApi.command). close() ends the listener and its connections (the machine's link is down;
// the app then sends its commands over HTTP room_game_cmd).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClawMachine {

    public interface Listener {
        /** A signed command for this machine: sysnum (the game's ctime) and type. */
        void onCommand(String sysnum, String type);
    }

    public final String id;
    /** Signed commands received over TCP. */
    public volatile int tcpCommands;
    private final Listener mListener;
    private final List<Socket> mConnections = new CopyOnWriteArrayList<>();
    private ServerSocket mServerSocket;
    private boolean mClosed;

    public ClawMachine(String id, Listener listener) {
        this.id = id;
        mListener = listener;
    }

    /** Starts listening on a free port of 127.0.0.1 the first time; answers the port (after close() nothing listens there). */
    public synchronized int open() throws IOException {
        if (mServerSocket == null && !mClosed) {
            final ServerSocket serverSocket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
            mServerSocket = serverSocket;
            thread("claw-" + id, () -> accept(serverSocket));
            StubServer.log("claw machine " + id + " listening on 127.0.0.1:" + serverSocket.getLocalPort());
        }
        return mServerSocket == null ? 0 : mServerSocket.getLocalPort();
    }

    /** Whether an app is connected now. */
    public boolean connected() {
        return !mConnections.isEmpty();
    }

    public synchronized void close() {
        mClosed = true;
        closeQuietly(mServerSocket);
        for (Socket s : mConnections) {
            closeQuietly(s);
        }
    }

    public static String sign(String macno, String type) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest((macno + "DLCwawa" + type).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void accept(ServerSocket serverSocket) {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                mConnections.add(socket);
                thread("claw-" + id + "-conn", () -> read(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket socket) {
        try (Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)) {
            StringBuilder object = new StringBuilder();
            int depth = 0;
            boolean inString = false;
            boolean escaped = false;
            int c;
            while ((c = in.read()) >= 0) {
                if (depth == 0 && c != '{') {
                    continue;
                }
                object.append((char) c);
                if (escaped) {
                    escaped = false;
                } else if (inString) {
                    escaped = c == '\\';
                    inString = c != '"';
                } else if (c == '"') {
                    inString = true;
                } else if (c == '{') {
                    depth++;
                } else if (c == '}' && --depth == 0) {
                    handle(object.toString());
                    object.setLength(0);
                }
            }
        } catch (IOException e) {
            // connection ended
        } finally {
            mConnections.remove(socket);
            closeQuietly(socket);
        }
    }

    private void handle(String text) {
        JsonObject cmd;
        try {
            cmd = new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            StubServer.log("claw machine " + id + ": not JSON: " + text);
            return;
        }
        String macno = string(cmd, "macno");
        String type = string(cmd, "type");
        if (!id.equals(macno) || type == null || !sign(macno, type).equals(string(cmd, "sign"))) {
            StubServer.log("claw machine " + id + ": bad machine id or sign, dropped: " + text);
            return;
        }
        StubServer.log("claw machine " + id + " TCP " + type);
        tcpCommands++;
        mListener.onCommand(string(cmd, "sysnum"), type);
    }

    private static String string(JsonObject j, String key) {
        return j.has(key) && !j.get(key).isJsonNull() ? j.get(key).getAsString() : null;
    }

    private static void thread(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
    }
}
