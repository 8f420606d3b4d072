// Stand-in server for the app's backend: one request as a handler sees it. Parameters come from
// the query and from the body (urlencoded or multipart form; body fields win); file parts of a
// multipart body are read with file()/fileName().
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Call {

    /** Answer code for a missing or unknown token; the app then returns to its entry screen. */
    public static final int TOKEN_ERROR = 700;

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    private final StubServer mServer;
    private final String mPath;
    private final Map<String, List<String>> mParams = new LinkedHashMap<>();
    private final Map<String, String> mFileNames = new LinkedHashMap<>();
    private final Map<String, byte[]> mFiles = new LinkedHashMap<>();
    private String mName;

    Call(StubServer server, String path) {
        mServer = server;
        mPath = path;
    }

    /** The first value of a parameter, or null. */
    public String param(String name) {
        List<String> values = mParams.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** A parameter that must be present and not empty, else code 1001 names it. */
    public String require(String name) throws ApiException {
        String value = param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiException(AccountApi.BAD_PARAM, "缺少参数: " + name);
        }
        return value.trim();
    }

    public int intParam(String name, int def) {
        String value = param(name);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The bytes of a file part, or null. */
    public byte[] file(String part) {
        return mFiles.get(part);
    }

    public String fileName(String part) {
        return mFileNames.get(part);
    }

    /** The user of the "token" parameter; a missing or unknown token answers 700. */
    public User user() throws ApiException {
        String token = param("token");
        User user = token == null || token.isEmpty() ? null : mServer.users().byToken(token);
        if (user == null) {
            throw new ApiException(TOKEN_ERROR, "登录已失效，请重新登录");
        }
        return user;
    }

    public StubServer server() {
        return mServer;
    }

    /** The request path without a trailing slash, e.g. "/api/public". */
    public String path() {
        return mPath;
    }

    /** The endpoint name: the "service" query value, else the "api_name" field (may be null). */
    public String name() {
        return mName;
    }

    static Call read(StubServer server, HttpExchange exchange) throws IOException {
        Call call = new Call(server, StubServer.normalizePath(exchange.getRequestURI().getPath()));
        Map<String, List<String>> query = new LinkedHashMap<>();
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), query);
        Map<String, List<String>> body = new LinkedHashMap<>();
        byte[] bytes = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            call.parseMultipart(type, bytes, body);
        } else if (bytes.length > 0) {
            parseUrlEncoded(new String(bytes, StandardCharsets.UTF_8), body);
        }
        call.mParams.putAll(query);
        call.mParams.putAll(body);
        String service = first(query, "service");
        call.mName = service != null ? service : call.param("api_name");
        return call;
    }

    private static String first(Map<String, List<String>> map, String key) {
        List<String> values = map.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static void parseUrlEncoded(String text, Map<String, List<String>> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            add(into, key, value);
        }
    }

    private static void add(Map<String, List<String>> into, String key, String value) {
        List<String> values = into.get(key);
        if (values == null) {
            values = new ArrayList<>();
            into.put(key, values);
        }
        values.add(value);
    }

    private void parseMultipart(String contentType, byte[] body, Map<String, List<String>> fields) throws IOException {
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) {
            throw new IOException("multipart without boundary");
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                throw new IOException("multipart not closed");
            }
            int end = next - 2; // CRLF before the next delimiter
            int headerEnd = indexOf(body, headEnd, start);
            if (headerEnd < 0 || headerEnd > end) {
                throw new IOException("multipart part without headers");
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headerEnd + headEnd.length, end);
            Matcher name = PART_NAME.matcher(headers);
            if (name.find()) {
                Matcher file = PART_FILE.matcher(headers);
                if (file.find()) {
                    mFiles.put(name.group(1), data);
                    mFileNames.put(name.group(1), file.group(1));
                } else {
                    add(fields, name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A readable form of the parameters for the log (passwords masked, files by size). */
    String describe() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> e : mParams.entrySet()) {
            if (sb.length() > 0) sb.append(' ');
            String value = e.getValue().isEmpty() ? "" : e.getValue().get(0);
            if (e.getKey().contains("pass") || e.getKey().equals("sig")) {
                value = "***";
            } else if (value.length() > 60) {
                value = value.substring(0, 60) + "...";
            }
            sb.append(e.getKey()).append('=').append(value);
        }
        for (Map.Entry<String, byte[]> e : mFiles.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=<file ").append(e.getValue().length).append(" bytes>");
        }
        return sb.toString();
    }
}
