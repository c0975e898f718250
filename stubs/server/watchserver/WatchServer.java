/*
 * Stand-in for the app's backend: the real server can't be had here and commands watches. A small
 * working replacement on the JDK's com.sun.net.httpserver that keeps everything in memory and
 * computes each answer from what was sent to it (state and routes: Backend.java).
 *
 * Protocol notes:
 * - Base URL http://127.0.0.1:<port>/watch; REST paths are relative to it. /logon/** needs the
 *   x-watch-account-id and x-watch-token headers of a login, else 401 UnauthorizedError.UNAUTHORIZED.
 *   Errors: status 500, {"errorCode":"Group.CODE"} with codes the app's ErrorMessageMapper knows.
 * - JSON keys come in the order the app's model classes read them, every key present, "" for none.
 * - Watch settings: POST /logon/watch/{wd}/setting/{ITEM} {"value":v} stores v under ITEM as sent;
 *   GET /logon/watch/{wd}/setting answers {"value":"<JSON object ITEM -> value, as text>"},
 *   e.g. {"value":"{\"REMIND\":\"07:00-1-1-\",\"LOWBAT\":\"1\"}"}. Alarms are the REMIND item.
 * - Uploads (multipart) and watch voices are served back by plain GET at <base>/files/<name>;
 *   absolute URLs use the Host the client called.
 * - Update check: GET <base>/app/version.xml answers
 *   <update><name>1.0</name><code>1</code><content>..</content><date>yyyy-MM-dd</date>
 *   <url><base>/app/watch-1.apk</url></update>; code is 1 (the app's own) until set below.
 * - Verification codes: six random digits per phone and purpose (register, findPassword,
 *   account), printed to stdout and readable on the device path.
 *
 * Device path: what a real watch (and the SMS gateway, push channel, update site) would do.
 * No auth. Watch ids "sms", "push" and "app" are taken by the first three.
 *   GET  /watch/device/sms/{phone}      -> {"phoneNumber","purpose","verifyCode"} (latest code
 *                                          sent to that phone; 404 when none)
 *   GET  /watch/device/push             -> [{"accountId","phoneNumber","appVersion","os","osType",
 *                                          "pushId"}] push channels bound by POST /logon/accountDevice
 *   POST /watch/device/app/version      {"versionCode":N} -> {"versionCode":N} (served update XML)
 *   POST /watch/device/{wd}             makes the watch known (bindable); -> watch state
 *   GET  /watch/device/{wd}             -> watch state {"watchDeviceId","online","battery",
 *                                          "batteryUpdateTime","phoneNumber","shortNumber",
 *                                          "settings":{ITEM:value},"commands":["cr","find","poweroff"..]}
 *   A report makes the watch known and online, and answers its state:
 *   POST /watch/device/{wd}/location    {"latitude":22.54,"longitude":113.95,"time":"yyyy-MM-dd HH:mm:ss"}
 *                                        (time optional: now). Outside a saved fence: FENCE message.
 *   POST /watch/device/{wd}/battery     {"battery":15,"time":..} (<= 20: LOWBAT message)
 *   POST /watch/device/{wd}/sos         {} or with a fix as for location: SOS message (+ the fix)
 *   POST /watch/device/{wd}/sport       {"date":"yyyy-MM-dd","steps":N,"distance":x,"calories":x,
 *                                          "rolls":x} (the day's totals; date optional: today);
 *                                        GET /logon/sport/{wd}?date= answers an empty body for a
 *                                        day with no report (the app's "no data")
 *   POST /watch/device/{wd}/audio       raw voice bytes (e.g. AMR) from the watch to the chat
 *   Messages go to every account bound to the watch. Commands the app sends (cr = locate, find,
 *   poweroff) are listed in "commands"; they answer WatchError.OFFLINE while the watch has never
 *   reported (or after a poweroff, until its next report).
 */
package watchserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WatchServer {
    private final HttpServer server;
    private final ExecutorService pool;
    private final Backend backend = new Backend();

    private WatchServer(HttpServer server, ExecutorService pool) {
        this.server = server;
        this.pool = pool;
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static WatchServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "watchserver");
                t.setDaemon(true);
                return t;
            });
            WatchServer s = new WatchServer(http, pool);
            http.createContext("/watch", s::handle);
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/watch";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        WatchServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Watch stand-in server: " + s.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            int status = 200;
            Object out;
            try {
                Req r = new Req(ex, port());
                synchronized (backend) {
                    out = backend.handle(r);
                    out = out instanceof Backend.Raw ? out : Json.write(out);
                }
            } catch (Fail f) {
                status = f.status;
                out = Json.write(Json.obj("errorCode", f.code));
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                out = Json.write(Json.obj("errorCode", "SystemError.SYSTEM_ERROR"));
            }
            byte[] bytes;
            String type = "application/json;charset=UTF-8";
            if (out instanceof Backend.Raw) {
                bytes = ((Backend.Raw) out).data();
                type = ((Backend.Raw) out).type();
            } else {
                bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    /** An error answer: the status and the errorCode sent back. */
    static final class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code) {
            super(code);
            this.status = status;
            this.code = code;
        }
    }

    /** One part of a multipart/form-data body. */
    record Part(String filename, String type, byte[] data) {
        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** One request: path segments after /watch, query, headers and body. */
    static final class Req {
        private static final Pattern NAME = Pattern.compile("(?i)\\bname=\"([^\"]*)\"");
        private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*([^;\\r\\n]+)");
        final String method;
        final String[] seg;
        final byte[] body;
        private final HttpExchange ex;
        private final String host;
        private final Map<String, String> query = new HashMap<>();
        private final List<String> args = new ArrayList<>();
        private Map<String, Object> json;

        Req(HttpExchange ex, int port) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            seg = ex.getRequestURI().getPath().substring("/watch".length()).replaceAll("^/+|/+$", "").split("/");
            body = ex.getRequestBody().readAllBytes();
            String q = ex.getRequestURI().getRawQuery();
            for (String kv : q == null ? new String[0] : q.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) {
                    query.put(kv.substring(0, e), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
                }
            }
            String h = header("Host");
            host = h == null ? "127.0.0.1:" + port : h;
        }

        /** Matches "METHOD /a/{*}/b"; each * is kept for arg(i). */
        boolean is(String spec) {
            int sp = spec.indexOf(' ');
            String[] pat = spec.substring(sp + 2).split("/");
            if (!method.equals(spec.substring(0, sp)) || pat.length != seg.length) {
                return false;
            }
            args.clear();
            for (int i = 0; i < pat.length; i++) {
                if (pat[i].equals("*")) {
                    args.add(seg[i]);
                } else if (!pat[i].equals(seg[i])) {
                    return false;
                }
            }
            return true;
        }

        String arg(int i) {
            return args.get(i);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String q(String key) {
            return query.getOrDefault(key, "");
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                json = text.isEmpty() ? new LinkedHashMap<>() : (Map<String, Object>) Json.parse(text);
            }
            return json;
        }

        boolean has(String key) {
            return json().get(key) != null;
        }

        /** A body field as text, "" when absent. */
        String s(String key) {
            Object v = json().get(key);
            return v == null ? "" : v.toString();
        }

        double d(String key) {
            Object v = json().get(key);
            return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(s(key));
        }

        String base() {
            return "http://" + host + "/watch";
        }

        /** The absolute URL of a stored file, "" for none. */
        String url(String file) {
            return file.isEmpty() ? "" : base() + "/files/" + file;
        }

        Map<String, Part> parts() {
            String ct = header("Content-Type");
            int b = ct == null ? -1 : ct.indexOf("boundary=");
            if (b < 0) {
                throw new Fail(500, "FileUploadError.FILE_UPLOAD");
            }
            byte[] delim = ("\r\n--" + ct.substring(b + 9).split(";")[0].trim().replace("\"", ""))
                    .getBytes(StandardCharsets.ISO_8859_1);
            byte[] all = new byte[body.length + 2];
            all[0] = '\r';
            all[1] = '\n';
            System.arraycopy(body, 0, all, 2, body.length);
            Map<String, Part> parts = new LinkedHashMap<>();
            for (int pos = indexOf(all, delim, 0); pos >= 0; ) {
                int start = pos + delim.length;
                if (start + 1 < all.length && all[start] == '-' && all[start + 1] == '-') {
                    break;
                }
                int hs = indexOf(all, "\r\n".getBytes(), start);
                int he = hs < 0 ? -1 : indexOf(all, "\r\n\r\n".getBytes(), hs);
                int next = he < 0 ? -1 : indexOf(all, delim, he + 4);
                if (next < 0) {
                    break;
                }
                String heads = new String(all, hs + 2, Math.max(0, he - hs - 2), StandardCharsets.UTF_8);
                Matcher n = NAME.matcher(heads);
                Matcher f = FILENAME.matcher(heads);
                Matcher t = TYPE.matcher(heads);
                if (n.find()) {
                    parts.put(n.group(1), new Part(f.find() ? f.group(1) : null,
                            t.find() ? t.group(1).trim() : "application/octet-stream",
                            Arrays.copyOfRange(all, he + 4, next)));
                }
                pos = next;
            }
            return parts;
        }

        private static int indexOf(byte[] a, byte[] p, int from) {
            outer:
            for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
                for (int j = 0; j < p.length; j++) {
                    if (a[i + j] != p[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
