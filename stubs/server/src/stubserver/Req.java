// Stand-in for the app's API server, which cannot be had: one parsed request (form or multipart).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The fields of one API request. Query-string, x-www-form-urlencoded and multipart/form-data
 * fields all land in {@link #params}; multipart parts that carry a file (a filename, an image,
 * video, audio or octet-stream type, or bytes that are not UTF-8 text) are saved into the store's
 * files folder and listed in {@link #files} as field name to stored file name.
 */
public final class Req {
    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, String> files = new LinkedHashMap<>();
    private final String host;
    private com.sun.net.httpserver.Headers headers;

    Req(String method, String path, String host) {
        this.method = method;
        this.path = path;
        this.host = host;
    }

    /** The trimmed field value, or "" when absent. */
    public String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** The field as an int, or def when absent or not a number. */
    public int num(String name, int def) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A request header's trimmed value, or "" when absent. */
    public String header(String name) {
        String v = headers == null ? null : headers.getFirst(name);
        return v == null ? "" : v.trim();
    }

    /** Absolute URL of a stored file, built from the request's Host header; "" for no file. */
    public String url(String fileName) {
        return fileName == null || fileName.isEmpty() ? "" : "http://" + host + "/files/" + fileName;
    }

    static Req parse(HttpExchange ex, Store store, int port) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isBlank()) host = "127.0.0.1:" + port;
        Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), host.trim());
        r.headers = ex.getRequestHeaders();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) r.form(q);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) r.multipart(body, ct, store);
        else if (body.length > 0) r.form(new String(body, StandardCharsets.UTF_8));
        return r;
    }

    private void form(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(dec(k), dec(v));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void multipart(byte[] body, String contentType, Store store) throws IOException {
        String boundary = attr(contentType, "boundary");
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = Math.max(dataStart, next - 2); // CRLF before delim
            String disp = "", type = "";
            for (String line : head.split("\r\n")) {
                String l = line.toLowerCase(Locale.ROOT);
                if (l.startsWith("content-disposition:")) disp = line;
                else if (l.startsWith("content-type:")) type = line.substring(13).trim();
            }
            String name = attr(disp, "name"), fileName = attr(disp, "filename");
            if (name != null) {
                byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
                String t = type.toLowerCase(Locale.ROOT);
                boolean isFile = fileName != null || binary(data) || t.startsWith("image/")
                        || t.startsWith("video/") || t.startsWith("audio/") || t.startsWith("application/octet-stream");
                if (isFile) files.put(name, store.saveUpload(name, fileName, type, data));
                else params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    /** True when the bytes hold a NUL or are not valid UTF-8, so they are a file, not a text field. */
    private static boolean binary(byte[] data) {
        for (byte b : data) if (b == 0) return true;
        try {
            StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(data));
            return false;
        } catch (java.nio.charset.CharacterCodingException e) {
            return true;
        }
    }

    /** Value of key=value or key="value" inside a header line; null when absent. */
    private static String attr(String header, String key) {
        for (String part : header.split(";")) {
            String p = part.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
