/*
 * Part of the stand-in for the app's backend: the real server can't be had here and commands
 * watches. This holds the state in memory and answers each path (protocol and device path:
 * WatchServer.java). Callers hold its lock.
 */
package watchserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import watchserver.WatchServer.Fail;
import watchserver.WatchServer.Part;
import watchserver.WatchServer.Req;

final class Backend {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Set<String> SOS_TYPES = Set.of("SOS1", "SOS2", "SOS3", "SOS_NONE");
    private static final Set<String> COMMANDS = Set.of("cr", "find", "poweroff");
    private static final Set<String> REPORTS = Set.of("location", "battery", "sos", "sport", "audio");
    private static final int LOW_BATTERY = 20;

    /** A body sent as is: a stored file or the update XML. */
    record Raw(String type, byte[] data) {
    }

    private record Fix(String lat, String lng, String time) {
    }

    /** A voice message; accountId "" when the watch sent it. */
    private record Voice(String id, String accountId, String file, String time) {
    }

    private static final class Account {
        final String id;
        String phone;
        String password;
        String avatar = "";

        Account(String id, String phone, String password) {
            this.id = id;
            this.phone = phone;
            this.password = password;
        }
    }

    private static final class Watch {
        final String id;
        String phone = "";
        String shortNumber = "";
        String avatar = "";
        String batteryTime = "";
        int battery;
        boolean online;
        Map<String, Object> fence;
        final List<Fix> fixes = new ArrayList<>();
        final Map<String, String> settings = new LinkedHashMap<>();
        final List<String> commands = new ArrayList<>();
        final Map<String, Map<String, Object>> sport = new HashMap<>();
        final List<Voice> voices = new ArrayList<>();

        Watch(String id) {
            this.id = id;
        }
    }

    /** One account's binding to a watch (the app's "baby"). */
    private static final class Binding {
        final String id;
        final String accountId;
        final String watchId;
        String nickname;
        final boolean admin;

        Binding(String id, String accountId, String watchId, String nickname, boolean admin) {
            this.id = id;
            this.accountId = accountId;
            this.watchId = watchId;
            this.nickname = nickname;
            this.admin = admin;
        }
    }

    /** A message; for BIND, accountId is the applicant and watchId/nickname what they asked for. */
    private record Notice(String id, String owner, String accountId, String type, String content,
                          String time, String watchId, String nickname) {
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Watch> watches = new LinkedHashMap<>();
    private final List<Binding> bindings = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final Map<String, Map<String, Object>> contacts = new LinkedHashMap<>();
    /** "purpose:phone" -> {code, token once checked}. */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, Map<String, Object>> lastSms = new HashMap<>();
    private final Map<String, Map<String, Object>> pushBinds = new LinkedHashMap<>();
    private final Map<String, Raw> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int versionCode = 1;
    private int seq;

    Object handle(Req r) {
        if (r.is("GET /app/version.xml")) {
            return versionXml(r);
        }
        if (r.is("GET /files/*")) {
            Raw f = files.get(r.arg(0));
            if (f == null) {
                throw new Fail(404, "IdError.INVALID");
            }
            return f;
        }
        if (r.seg[0].equals("device")) {
            return device(r);
        }
        if (r.seg[0].equals("logon")) {
            String id = r.header("x-watch-account-id");
            String token = r.header("x-watch-token");
            if (id == null || token == null || !id.equals(tokens.get(token))) {
                throw new Fail(401, "UnauthorizedError.UNAUTHORIZED");
            }
            return logon(r, accounts.get(id));
        }
        if (r.is("POST /login")) {
            Account a = byPhone(r.s("username"));
            if (a == null || !a.password.equalsIgnoreCase(r.s("password"))) {
                throw fail("AuthenticationError.LOGIN_FAIL");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, a.id);
            List<Object> babies = new ArrayList<>();
            for (Binding b : bindings) {
                if (b.accountId.equals(a.id)) {
                    babies.add(member(r, b));
                }
            }
            return Json.obj("accountId", a.id, "avatar", r.url(a.avatar), "email", "", "nickname", "",
                    "phoneNumber", a.phone, "loginToken", token, "babies", babies);
        }
        if (r.is("POST /register/cellphone/verifyCode")) {
            return sendCode(r, "register");
        }
        if (r.is("POST /register/cellphone/verifyCode/check")) {
            return Json.obj("token", checkCode(r, "register", "RegistrationError")[1]);
        }
        if (r.is("POST /register/cellphone")) {
            if (byPhone(r.s("phoneNumber")) != null) {
                throw fail("AccountError.PHONE_NUMBER_ALREADY_EXISTS");
            }
            String pw = newPassword(r, "register", "RegistrationError");
            Account a = new Account(id(), r.s("phoneNumber"), pw);
            accounts.put(a.id, a);
            return ok();
        }
        if (r.is("POST /findPassword/cellphone/verifyCode")) {
            return sendCode(r, "findPassword");
        }
        if (r.is("POST /findPassword/cellphone/verifyCode/check")) {
            return Json.obj("token", checkCode(r, "findPassword", "FindPasswordError")[1]);
        }
        if (r.is("POST /findPassword/cellphone")) {
            Account a = byPhone(r.s("phoneNumber"));
            if (a == null) {
                throw fail("AccountError.NOT_FOUND");
            }
            a.password = newPassword(r, "findPassword", "FindPasswordError");
            return ok();
        }
        if (r.is("POST /feedback")) {
            if (r.s("content").isBlank()) {
                throw fail("FeedbackError.CONTENT_INVALID");
            }
            System.out.println("[watchserver] feedback: " + r.s("content"));
            return ok();
        }
        throw new Fail(404, "SystemError.SYSTEM_ERROR");
    }

    private Object logon(Req r, Account me) {
        if (r.is("POST /logon/account/verifyCode")) {
            return sendCode(r, "account");
        }
        if (r.is("POST /logon/account/verifyCode/check")) {
            checkCode(r, "account", "RegistrationError");
            if (byPhone(r.s("phoneNumber")) != null) {
                throw fail("AccountError.PHONE_NUMBER_ALREADY_EXISTS");
            }
            me.phone = r.s("phoneNumber");
            codes.remove("account:" + me.phone);
            return ok();
        }
        if (r.is("PUT /logon/account/password")) {
            if (!me.password.equalsIgnoreCase(r.s("oldPassword"))) {
                throw fail("PasswordError.WRONG");
            }
            me.password = password(r.s("newPassword"), r.s("newPasswordConfirm"));
            return ok();
        }
        if (r.is("POST /logon/account/avatar")) {
            me.avatar = store(fileOf(r.parts()), ".png");
            return ok();
        }
        if (r.is("POST /logon/accountDevice")) {
            pushBinds.put(me.id, Json.obj("accountId", me.id, "phoneNumber", me.phone, "appVersion", r.s("appVersion"),
                    "os", r.s("os"), "osType", r.s("osType"), "pushId", r.s("pushId")));
            return ok();
        }
        if (r.is("POST /logon/baby/bind") || r.is("POST /logon/baby/bind/apply")) {
            return bind(r, me, r.seg.length == 4);
        }
        if (r.is("GET /logon/baby/auth/*")) {
            Watch w = mine(me, r.arg(0));
            List<Object> list = new ArrayList<>();
            for (Binding b : bindings) {
                if (b.watchId.equals(w.id) && !b.admin) {
                    list.add(Json.obj("accountId", b.accountId, "accountPhoneNumber", accounts.get(b.accountId).phone,
                            "babyId", b.id, "baybNickname", b.nickname));
                }
            }
            return list;
        }
        if (r.is("POST /logon/baby/auth/*")) {
            Watch w = mine(me, r.arg(0));
            Account person = byPhone(r.s("phoneNumber"));
            if (person == null) {
                throw fail("AccountError.NOT_FOUND");
            }
            if (binding(person.id, w.id) != null) {
                throw fail("BabyError.ALREADY_EXISTS");
            }
            bindings.add(new Binding(id(), person.id, w.id, nickname(r.s("nickname")), false));
            return ok();
        }
        if (r.is("DELETE /logon/baby/auth/*/*")) {
            Watch w = mine(me, r.arg(0));
            return unbind(binding(r.arg(1), w.id));
        }
        if (r.is("POST /logon/baby/auth/message/*")) {
            Notice n = null;
            for (Notice x : notices) {
                if (x.id().equals(r.arg(0)) && x.owner().equals(me.id) && x.type().equals("BIND")) {
                    n = x;
                }
            }
            if (n == null) {
                throw fail("MessageError.NOT_FOUND");
            }
            if (binding(n.accountId(), n.watchId()) != null) {
                throw fail("BabyError.ALREADY_EXISTS");
            }
            bindings.add(new Binding(id(), n.accountId(), n.watchId(), n.nickname(), false));
            return ok();
        }
        if (r.is("PUT /logon/baby/*/nickname")) {
            Binding b = baby(me, r.arg(0));
            Watch w = watches.get(b.watchId);
            b.nickname = nickname(r.s("nickname"));
            if (r.has("watchNumber")) {
                w.phone = number(r.s("watchNumber"), "BabyError.WATCH_NUMBER_INVALID");
            }
            if (r.has("watchShortNumber")) {
                w.shortNumber = number(r.s("watchShortNumber"), "BabyError.WATCH_SHORT_NUMBER_INVALD");
            }
            return ok();
        }
        if (r.is("DELETE /logon/baby/*")) {
            return unbind(baby(me, r.arg(0)));
        }
        if (r.is("PUT /logon/watch/*/phoneNumber")) {
            mine(me, r.arg(0)).phone = number(r.s("phoneNumber"), "BabyError.WATCH_NUMBER_INVALID");
            return ok();
        }
        if (r.is("PUT /logon/watch/*/watchShortNumber")) {
            mine(me, r.arg(0)).shortNumber = number(r.s("shortNumber"), "BabyError.WATCH_SHORT_NUMBER_INVALD");
            return ok();
        }
        if (r.is("POST /logon/watch/*/avatar")) {
            Watch w = mine(me, r.arg(0));
            w.avatar = store(fileOf(r.parts()), ".png");
            return ok();
        }
        if (r.is("POST /logon/watch/*/*") && COMMANDS.contains(r.arg(1))) {
            Watch w = mine(me, r.arg(0));
            if (!w.online) {
                throw fail("WatchError.OFFLINE");
            }
            w.commands.add(r.arg(1));
            w.online = !r.arg(1).equals("poweroff");
            System.out.println("[watchserver] command " + r.arg(1) + " to watch " + w.id);
            return ok();
        }
        if (r.is("GET /logon/watch/*/setting")) {
            return Json.obj("value", Json.write(mine(me, r.arg(0)).settings));
        }
        if (r.is("POST /logon/watch/*/setting/*")) {
            mine(me, r.arg(0)).settings.put(r.arg(1), r.s("value"));
            return ok();
        }
        if (r.is("GET /logon/watchLocation/*/last")) {
            List<Fix> fixes = mine(me, r.arg(0)).fixes;
            return fixes.isEmpty() ? ok() : fix(fixes.get(fixes.size() - 1));
        }
        if (r.is("GET /logon/watchLocation/*")) {
            String from = r.q("startTime");
            String to = r.q("endTime").isEmpty() ? "\uffff" : r.q("endTime");
            List<Object> list = new ArrayList<>();
            for (Fix f : mine(me, r.arg(0)).fixes) {
                if (f.time().compareTo(from) >= 0 && f.time().compareTo(to) <= 0) {
                    list.add(fix(f));
                }
            }
            return list;
        }
        if (r.is("GET /logon/fence/*") || r.is("DELETE /logon/fence/*")) {
            Watch w = mine(me, r.arg(0));
            if (w.fence == null) {
                throw fail("IdError.INVALID");
            }
            if (r.method.equals("GET")) {
                return w.fence;
            }
            w.fence = null;
            return ok();
        }
        if (r.is("POST /logon/fence/*")) {
            Watch w = mine(me, r.arg(0));
            w.fence = Json.obj("id", w.fence == null ? id() : w.fence.get("id"), "watchDeviceId", w.id,
                    "latitude", r.d("latitude"), "longitude", r.d("longitude"), "radius", r.d("radius"));
            return ok();
        }
        if (r.is("GET /logon/watchContact")) {
            Watch w = mine(me, r.q("watchDeviceId"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : contacts.values()) {
                if (c.get("watchDeviceId").equals(w.id)) {
                    list.add(c);
                }
            }
            return list;
        }
        if (r.is("POST /logon/watchContact")) {
            Watch w = mine(me, r.s("watchDeviceId"));
            Map<String, Object> c = contact(r, Json.obj("id", "", "name", "", "phoneNumber", "", "shortNumber", "",
                    "sosType", "", "watchDeviceId", w.id));
            c.put("id", id());
            contacts.put((String) c.get("id"), c);
            return c;
        }
        if (r.is("PUT /logon/watchContact/*") || r.is("DELETE /logon/watchContact/*")) {
            Map<String, Object> c = contacts.get(r.arg(0));
            if (c == null || binding(me.id, (String) c.get("watchDeviceId")) == null) {
                throw fail("WatchContactError.NOT_FOUND");
            }
            if (r.method.equals("PUT")) {
                return contact(r, c);
            }
            contacts.remove(r.arg(0));
            return ok();
        }
        if (r.is("GET /logon/message")) {
            List<Object> list = new ArrayList<>();
            for (Notice n : notices) {
                if (n.owner().equals(me.id)) {
                    list.add(0, Json.obj("accountId", n.accountId(), "content", n.content(), "createTime", n.time(),
                            "messageType", n.type(), "id", n.id()));
                }
            }
            return page(r, list);
        }
        if (r.is("GET /logon/audio/*")) {
            Watch w = mine(me, r.arg(0));
            String watchName = binding(me.id, w.id).nickname;
            List<Object> list = new ArrayList<>();
            for (Voice v : w.voices) {
                Account a = accounts.get(v.accountId());
                list.add(0, Json.obj("accountId", v.accountId(), "createTime", v.time(), "filename", r.url(v.file()),
                        "senderAvatar", r.url(a == null ? w.avatar : a.avatar), "senderName", a == null ? watchName : a.phone,
                        "senderType", a == null ? "WATCH" : "ACCOUNT", "id", v.id()));
            }
            return page(r, list);
        }
        if (r.is("POST /logon/audio")) {
            Map<String, Part> parts = r.parts();
            Part wd = parts.get("watchDeviceId");
            Watch w = mine(me, wd == null ? "" : wd.text());
            w.voices.add(new Voice(id(), me.id, store(fileOf(parts), ".amr"), now()));
            return ok();
        }
        if (r.is("GET /logon/sport/*")) {
            Watch w = mine(me, r.arg(0));
            Map<String, Object> day = w.sport.get(r.q("date"));
            if (day == null) {
                return new Raw("application/json;charset=UTF-8", new byte[0]); // no report that day: no data
            }
            return Json.obj("calories", day.getOrDefault("calories", 0.0), "distance", day.getOrDefault("distance", 0.0),
                    "rolls", day.getOrDefault("rolls", 0.0), "steps", day.getOrDefault("steps", 0L), "watchDeviceId", w.id);
        }
        throw new Fail(404, "SystemError.SYSTEM_ERROR");
    }

    /** The watch's side; see the device path in WatchServer.java. */
    private Object device(Req r) {
        if (r.is("GET /device/sms/*")) {
            Map<String, Object> sms = lastSms.get(r.arg(0));
            if (sms == null) {
                throw new Fail(404, "RegistrationError.VERIFY_CODE_NOT_EXISTS");
            }
            return sms;
        }
        if (r.is("GET /device/push")) {
            return new ArrayList<>(pushBinds.values());
        }
        if (r.is("POST /device/app/version")) {
            versionCode = (int) r.d("versionCode");
            return Json.obj("versionCode", versionCode);
        }
        if (r.is("GET /device/*")) {
            Watch w = watches.get(r.arg(0));
            if (w == null) {
                throw new Fail(404, "WatchDeviceError.NOT_FOUND");
            }
            return state(w);
        }
        if (r.is("POST /device/*")) {
            return state(watches.computeIfAbsent(r.arg(0), Watch::new));
        }
        if (!r.is("POST /device/*/*") || !REPORTS.contains(r.arg(1))) {
            throw new Fail(404, "SystemError.SYSTEM_ERROR");
        }
        Watch w = watches.computeIfAbsent(r.arg(0), Watch::new);
        String time = !r.arg(1).equals("audio") && r.has("time") ? r.s("time") : now();
        switch (r.arg(1)) {
            case "location":
                report(w, r, time);
                break;
            case "battery":
                w.battery = (int) r.d("battery");
                w.batteryTime = time;
                if (w.battery <= LOW_BATTERY) {
                    tell(w, "LOWBAT", time, nick -> nick + ": battery low, " + w.battery + "%");
                }
                break;
            case "sos":
                if (r.has("latitude")) {
                    report(w, r, time);
                }
                tell(w, "SOS", time, nick -> nick + " sent an SOS at " + time);
                break;
            case "sport":
                w.sport.put(r.has("date") ? r.s("date") : LocalDate.now().toString(), Json.obj("calories", r.d("calories"),
                        "distance", r.d("distance"), "rolls", r.d("rolls"), "steps", (long) r.d("steps")));
                break;
            default:
                String type = r.header("Content-Type");
                w.voices.add(new Voice(id(), "", store(new Part("watch.amr", type == null ? "audio/amr" : type, r.body), ".amr"), time));
        }
        w.online = true;
        return state(w);
    }

    /** Records a fix in time order; one outside the saved fence leaves a FENCE message. */
    private void report(Watch w, Req r, String time) {
        Fix f = new Fix(r.s("latitude"), r.s("longitude"), time);
        double lat = Double.parseDouble(f.lat());
        double lng = Double.parseDouble(f.lng());
        int at = w.fixes.size();
        while (at > 0 && w.fixes.get(at - 1).time().compareTo(time) > 0) {
            at--;
        }
        w.fixes.add(at, f);
        if (w.fence != null && distance(lat, lng, (Double) w.fence.get("latitude"), (Double) w.fence.get("longitude"))
                > (Double) w.fence.get("radius")) {
            tell(w, "FENCE", time, nick -> nick + " left the safe zone at " + time);
        }
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** Leaves a message for every account bound to the watch, in that account's name for it. */
    private void tell(Watch w, String type, String time, Function<String, String> text) {
        for (Binding b : bindings) {
            if (b.watchId.equals(w.id)) {
                notices.add(new Notice(id(), b.accountId, b.accountId, type, text.apply(b.nickname), time, w.id, ""));
            }
        }
    }

    private Object bind(Req r, Account me, boolean apply) {
        Watch w = watches.get(r.s("watchDeviceId"));
        if (w == null) {
            throw fail("WatchDeviceError.NOT_FOUND");
        }
        String nickname = nickname(r.s("nickname"));
        if (binding(me.id, w.id) != null) {
            throw fail("BabyError.ALREADY_EXISTS");
        }
        Binding admin = null;
        for (Binding b : bindings) {
            if (b.watchId.equals(w.id) && b.admin) {
                admin = b;
            }
        }
        if (admin == null && !apply) {
            Binding b = new Binding(id(), me.id, w.id, nickname, true);
            bindings.add(b);
            return member(r, b);
        }
        if (admin == null) {
            throw fail("BabyError.NOT_FOUND");
        }
        if (!apply) {
            throw fail("BabyError.APPROVAL_REQUIRED");
        }
        notices.add(new Notice(id(), admin.accountId, me.id, "BIND",
                me.phone + " asks to bind " + admin.nickname + " as " + nickname, now(), w.id, nickname));
        return ok();
    }

    /** The admin goes last: while others are bound, BabyError.UNBIND_OTHER_EXISTS. */
    private Object unbind(Binding b) {
        if (b == null) {
            throw fail("BabyError.NOT_FOUND");
        }
        for (Binding o : bindings) {
            if (b.admin && o != b && o.watchId.equals(b.watchId)) {
                throw fail("BabyError.UNBIND_OTHER_EXISTS");
            }
        }
        bindings.remove(b);
        return ok();
    }

    private Map<String, Object> member(Req r, Binding b) {
        Watch w = watches.get(b.watchId);
        return Json.obj("accountId", b.accountId, "admin", b.admin, "avatar", r.url(w.avatar), "id", b.id,
                "nickname", b.nickname, "watchDeviceId", w.id, "phoneNumber", w.phone, "shortNumber", w.shortNumber,
                "battery", w.battery, "batteryUpdateTime", w.batteryTime);
    }

    private static Map<String, Object> fix(Fix f) {
        return Json.obj("latitude", f.lat(), "longitude", f.lng(), "time", f.time());
    }

    private static Map<String, Object> state(Watch w) {
        return Json.obj("watchDeviceId", w.id, "online", w.online, "battery", w.battery, "batteryUpdateTime",
                w.batteryTime, "phoneNumber", w.phone, "shortNumber", w.shortNumber, "settings", w.settings,
                "commands", w.commands);
    }

    private Map<String, Object> contact(Req r, Map<String, Object> c) {
        if (r.s("name").isBlank()) {
            throw fail("WatchContactError.NAME_INVALID");
        }
        if (r.s("phoneNumber").isBlank()) {
            throw fail("WatchContactError.PHONE_NUMBER_INVALID");
        }
        if (!SOS_TYPES.contains(r.s("sosType"))) {
            throw fail("WatchContactError.SOS_TYPE_INVALID");
        }
        c.put("name", r.s("name"));
        c.put("phoneNumber", r.s("phoneNumber"));
        c.put("shortNumber", number(r.s("shortNumber"), "WatchContactError.SHORT_NUMBER_INVALD"));
        c.put("sosType", r.s("sosType"));
        return c;
    }

    private static Map<String, Object> page(Req r, List<Object> list) {
        int size = r.q("size").isEmpty() ? 10 : Integer.parseInt(r.q("size"));
        int from = Math.min(list.size(), (r.q("page").isEmpty() ? 0 : Integer.parseInt(r.q("page"))) * size);
        return Json.obj("content", list.subList(from, Math.min(list.size(), from + size)));
    }

    private Object sendCode(Req r, String purpose) {
        String phone = r.s("phoneNumber");
        if (!phone.matches("\\+?\\d{3,20}")) {
            throw fail("PhoneNumberError.INVALID");
        }
        boolean known = byPhone(phone) != null;
        if (purpose.equals("findPassword") && !known) {
            throw fail("AccountError.NOT_FOUND");
        }
        if (!purpose.equals("findPassword") && known) {
            throw fail("AccountError.PHONE_NUMBER_ALREADY_EXISTS");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + phone, new String[] {code, null});
        lastSms.put(phone, Json.obj("phoneNumber", phone, "purpose", purpose, "verifyCode", code));
        System.out.println("[watchserver] SMS to " + phone + " (" + purpose + "): verify code " + code);
        return ok();
    }

    /** Checks the code sent to the phone; gives it a token that the last step must bring back. */
    private String[] checkCode(Req r, String purpose, String group) {
        String[] c = codes.get(purpose + ":" + r.s("phoneNumber"));
        if (c == null) {
            throw fail(group + ".VERIFY_CODE_NOT_EXISTS");
        }
        if (!c[0].equals(r.s("verifyCode"))) {
            throw fail(group + ".VERIFY_CODE_WRONG");
        }
        c[1] = UUID.randomUUID().toString().replace("-", "");
        return c;
    }

    private String newPassword(Req r, String purpose, String group) {
        String key = purpose + ":" + r.s("phoneNumber");
        String[] c = codes.get(key);
        if (r.s("token").isEmpty()) {
            throw fail(group + ".TOKEN_REQUIRED");
        }
        if (c == null || c[1] == null) {
            throw fail(group + ".TOKEN_NOT_EXISTS");
        }
        if (!c[1].equals(r.s("token"))) {
            throw fail(group + ".TOKEN_WRONG");
        }
        String pw = password(r.s("password"), r.s("passwordConfirm"));
        codes.remove(key);
        return pw;
    }

    private static String password(String pw, String confirm) {
        if (pw.isEmpty()) {
            throw fail("PasswordError.REQUIRED");
        }
        if (!pw.equalsIgnoreCase(confirm)) {
            throw fail("PasswordError.NOT_MATCH");
        }
        return pw;
    }

    private static String nickname(String nickname) {
        if (nickname.isBlank()) {
            throw fail("BabyError.NICKNAME_INVALID");
        }
        return nickname;
    }

    private static String number(String number, String error) {
        if (!number.matches("\\+?\\d{0,20}")) {
            throw fail(error);
        }
        return number;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private Binding binding(String accountId, String watchId) {
        for (Binding b : bindings) {
            if (b.accountId.equals(accountId) && b.watchId.equals(watchId)) {
                return b;
            }
        }
        return null;
    }

    /** One of my bindings by its id. */
    private Binding baby(Account me, String id) {
        for (Binding b : bindings) {
            if (b.id.equals(id) && b.accountId.equals(me.id)) {
                return b;
            }
        }
        throw fail("BabyError.NOT_FOUND");
    }

    /** A watch I am bound to. */
    private Watch mine(Account me, String watchId) {
        Watch w = watches.get(watchId);
        if (w == null) {
            throw fail("WatchDeviceError.NOT_FOUND");
        }
        if (binding(me.id, w.id) == null) {
            throw fail("BabyError.NOT_FOUND");
        }
        return w;
    }

    private static Part fileOf(Map<String, Part> parts) {
        for (Part p : parts.values()) {
            if (p.filename() != null) {
                return p;
            }
        }
        throw fail("FileUploadError.FILE_UPLOAD");
    }

    /** Keeps the file; its name under /files. */
    private String store(Part p, String ext) {
        String name = p.filename();
        String file = "f" + id() + (name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ext);
        files.put(file, new Raw(p.type(), p.data()));
        return file;
    }

    private Raw versionXml(Req r) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update><name>1." + (versionCode - 1) + "</name><code>"
                + versionCode + "</code><content>Version code " + versionCode + "</content><date>" + LocalDate.now()
                + "</date><url>" + r.base() + "/app/watch-" + versionCode + ".apk</url></update>\n";
        return new Raw("text/xml;charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private String id() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static Map<String, Object> ok() {
        return new LinkedHashMap<>();
    }

    private static Fail fail(String code) {
        return new Fail(500, code);
    }
}
