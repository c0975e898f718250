/*
 * Builds the watch server's REST calls. Each public method assembles a JSON body from its
 * arguments, fills placeholders in a path under BASE_URL, and hands method code, URL, body and
 * callback to a new RequestThread. Where the reply has a known shape, the caller's callback is
 * wrapped in a handler that turns a 9999 body into model objects before passing it on. Every call
 * returns at once, and results arrive on the request thread, never on the caller's thread. Method
 * codes follow RequestThread: 1 GET, 2 DELETE, 3 POST, 4 PUT.
 */
package com.renvovan.watch.api;

import android.os.Build;

import com.renvovan.watch.WatchApp;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.media.AppVersionUtils;
import com.renvovan.watch.media.Md5Utils;
import com.renvovan.watch.model.Geofence;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class WatchRequests {
    /** The server address, one setting: the system property "watch.server", else the default. */
    public static final String BASE_URL = System.getProperty("watch.server", "http://203.0.113.10:8080/watch");
    /** The update description that AppVersionUtils.checkUpdate reads. */
    public static final String UPDATE_URL = BASE_URL + "/app/version.xml";

    /**
     * Posts the fence's latitude, longitude and radius to the fence path of its watch, and the
     * reply goes to callback unparsed. Reading a fence back goes through getFence and
     * GeoFenceHandler instead.
     */
    public static final void saveFence(Geofence fence, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // If a put throws, the exception is printed and the request still goes out with the
            // fields added so far; every body builder below follows the same pattern.
            params.put("latitude", fence.getLatitude());
            params.put("longitude", fence.getLongitude());
            params.put("radius", fence.getRadius());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The "{watchDeviceId}" placeholder is filled by plain string replacement, so the id
        // enters the path exactly as given, without URL encoding.
        sendRequest(3, BASE_URL + "/logon/fence/{watchDeviceId}".replace("{watchDeviceId}", fence.getWatchDeviceId()), params.toString(), callback);
    }

    /**
     * This is the only call made with autoAlert false, so a failed bind reaches callback with the
     * raw error body rather than a mapped message. A success is parsed into a FamilyMember by
     * DeviceInfoHandler.
     */
    public static final void bindBaby(String nickname, String watchDeviceId, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("nickname", nickname);
            params.put("watchDeviceId", watchDeviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startRequest(3, BASE_URL + "/logon/baby/bind", params.toString(), false, new DeviceInfoHandler(callback));
    }

    /**
     * Writes one setting: property fills "{item}" in the path and value is the only body field.
     * getWatchSetting reads back through ValueResultHandler, which extracts the same "value" key.
     */
    public static final void setWatchSetting(String watchDeviceId, String property, String value, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(3, BASE_URL + "/logon/watch/{watchDeviceId}/setting/{item}".replace("{watchDeviceId}", watchDeviceId).replace("{item}", property), params.toString(), callback);
    }

    /**
     * The reply to a new contact is parsed into a SosContact by ContactResultHandler, while
     * updateWatchContact and getWatchContacts wrap their callbacks in other handlers.
     */
    public static final void addWatchContact(String name, String phoneNumber, String shortNumber, String sosType, String watchDeviceId, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("name", name);
            params.put("phoneNumber", phoneNumber);
            params.put("shortNumber", shortNumber);
            params.put("sosType", sosType);
            params.put("watchDeviceId", watchDeviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(3, BASE_URL + "/logon/watchContact", params.toString(), new ContactResultHandler(callback));
    }

    /**
     * Both ids fill path placeholders and no body is sent; the reply is forwarded unparsed.
     */
    public static final void deleteBabyAuth(String watchDeviceId, String accountId, ResultCallback callback) {
        sendRequest(2, BASE_URL + "/logon/baby/auth/{watchDeviceId}/{accountId}".replace("{watchDeviceId}", watchDeviceId).replace("{accountId}", accountId), null, callback);
    }

    /**
     * Uses PUT with only "phoneNumber" in the body, while the watch id goes in the path.
     */
    public static final void updateWatchPhoneNumber(String watchDeviceId, String phoneNumber, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("phoneNumber", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(4, BASE_URL + "/logon/watch/{watchDeviceId}/phoneNumber".replace("{watchDeviceId}", watchDeviceId), params.toString(), callback);
    }

    /**
     * The body carries the Md5Utils.md5 form of the password. LoginResultHandler receives the
     * password as passed in and writes it to the local account table on success.
     */
    public static final void login(String phoneNumber, String password, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("username", phoneNumber);
            params.put("password", Md5Utils.md5(password, "UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(3, BASE_URL + "/login", params.toString(), new LoginResultHandler(phoneNumber, password, callback));
    }

    public static final void getBabyAuth(String watchDeviceId, ResultCallback callback) {
        sendRequest(1, BASE_URL + "/logon/baby/auth/{watchDeviceId}".replace("{watchDeviceId}", watchDeviceId), null, new JsonEntityListHandler(callback));
    }

    /**
     * powerOffWatch, findWatch, agreeAuthMessage and requestWatchCr all POST with a null body, so
     * the path alone says what is asked for.
     */
    public static final void powerOffWatch(String watchDeviceId, ResultCallback callback) {
        sendRequest(3, BASE_URL + "/logon/watch/{watchDeviceId}/poweroff".replace("{watchDeviceId}", watchDeviceId), null, callback);
    }

    /**
     * The same Md5Utils.md5 value fills both "password" and "passwordConfirm", so the two always
     * match. The token is sent as received.
     */
    public static final void findPasswordCellphone(String phoneNumber, String password, String token, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("phoneNumber", phoneNumber);
            params.put("password", Md5Utils.md5(password, "UTF-8"));
            params.put("passwordConfirm", Md5Utils.md5(password, "UTF-8"));
            params.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(3, BASE_URL + "/findPassword/cellphone", params.toString(), callback);
    }

    /**
     * The watch id is appended as a query parameter rather than filling a path placeholder, again
     * without encoding.
     */
    public static final void getWatchContacts(String watchDeviceId, ResultCallback callback) {
        sendRequest(1, BASE_URL + "/logon/watchContact?watchDeviceId=" + watchDeviceId, null, new JsonObjectListHandler(callback));
    }

    /**
     * Shares its path with getBabyAuth; it differs only by being a POST that carries nickname and
     * phoneNumber.
     */
    public static final void requestBabyAuth(String watchDeviceId, String nickname, String phoneNumber, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("nickname", nickname);
            params.put("phoneNumber", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(3, BASE_URL + "/logon/baby/auth/{watchDeviceId}".replace("{watchDeviceId}", watchDeviceId), params.toString(), callback);
    }

    /**
     * Uses the same path as saveFence and getFence; only the method code 2 makes it a removal.
     */
    public static final void deleteFence(String watchDeviceId, ResultCallback callback) {
        sendRequest(2, BASE_URL + "/logon/fence/{watchDeviceId}".replace("{watchDeviceId}", watchDeviceId), null, callback);
    }

    /**
     * Each flow has its own request and check pair. Registration uses requestVerifyCode and
     * checkVerifyCode under /register, password reset uses the FindPassword pair under
     * /findPassword, and account changes use the Account pair under /logon/account.
     */
    public static final void checkVerifyCode(String phoneNumber, String verifyCode, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("phoneNumber", phoneNumber);
            params.put("verifyCode", verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(3, BASE_URL + "/register/cellphone/verifyCode/check", params.toString(), callback);
    }

    /**
     * Unlike bindBaby, this posts to the "bind/apply" path, keeps autoAlert on and forwards the
     * reply unparsed.
     */
    public static final void applyBindBaby(String nickname, String watchDeviceId, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("nickname", nickname);
            params.put("watchDeviceId", watchDeviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(3, BASE_URL + "/logon/baby/bind/apply", params.toString(), callback);
    }

    /**
     * A PUT carrying only "shortNumber", although the path segment is "watchShortNumber".
     */
    public static final void updateWatchShortNumber(String watchDeviceId, String shortNumber, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("shortNumber", shortNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(4, BASE_URL + "/logon/watch/{watchDeviceId}/watchShortNumber".replace("{watchDeviceId}", watchDeviceId), params.toString(), callback);
    }

    public static final void findWatch(String watchDeviceId, ResultCallback callback) {
        sendRequest(3, BASE_URL + "/logon/watch/{watchDeviceId}/find".replace("{watchDeviceId}", watchDeviceId), null, callback);
    }

    /**
     * id fills the path and is repeated in the body alongside the nickname and both watch numbers.
     */
    public static final void updateBabyNickname(String id, String nickname, String watchNumber, String watchShortNumber, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("nickname", nickname);
            params.put("watchNumber", watchNumber);
            params.put("watchShortNumber", watchShortNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(4, BASE_URL + "/logon/baby/{id}/nickname".replace("{id}", id), params.toString(), callback);
    }

    public static final void agreeAuthMessage(String authMessageId, ResultCallback callback) {
        sendRequest(3, BASE_URL + "/logon/baby/auth/message/{messageId}".replace("{messageId}", authMessageId), null, callback);
    }

    public static final void checkFindPasswordVerifyCode(String phoneNumber, String verifyCode, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("phoneNumber", phoneNumber);
            params.put("verifyCode", verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(3, BASE_URL + "/findPassword/cellphone/verifyCode/check", params.toString(), callback);
    }

    /**
     * The two times are URL-encoded before going into the query, for example a space becomes '+',
     * while the path id is not. The reply must be a bare JSON array, which FenceListHandler turns
     * into LocationPoint objects.
     */
    public static final void requestLocationHistory(String watchDeviceId, String startTime, String endTime, ResultCallback callback) {
        sendRequest(1, (BASE_URL + "/logon/watchLocation/{watchDeviceId}".replace("{watchDeviceId}", watchDeviceId) + "?startTime=") + URLEncoder.encode(startTime) + "&endTime=" + URLEncoder.encode(endTime), null, new FenceListHandler(callback));
    }

    /**
     * Sends only "content"; no identifiers are added to the body here.
     */
    public static final void sendFeedback(String content, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(3, BASE_URL + "/feedback", params.toString(), callback);
    }

    /**
     * Uses the same body shape as findPasswordCellphone, with both password fields holding the
     * same hashed value, posted to the registration path.
     */
    public static final void registerCellphone(String phoneNumber, String password, String token, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("phoneNumber", phoneNumber);
            params.put("password", Md5Utils.md5(password, "UTF-8"));
            params.put("passwordConfirm", Md5Utils.md5(password, "UTF-8"));
            params.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(3, BASE_URL + "/register/cellphone", params.toString(), callback);
    }

    /**
     * Page size is fixed at 10, so index 3 gives "?page=3&size=10". Notices come back through
     * ContentArrayHandler in server order.
     */
    public static final void requestMessages(int index, ResultCallback callback) {
        sendRequest(1, BASE_URL + "/logon/message?" + ("page=" + index + "&size=" + 10), null, new ContentArrayHandler(callback));
    }

    public static final void checkAccountVerifyCode(String phoneNumber, String verifyCode, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("phoneNumber", phoneNumber);
            params.put("verifyCode", verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(3, BASE_URL + "/logon/account/verifyCode/check", params.toString(), callback);
    }

    public static final void requestAccountVerifyCode(String phoneNumber, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("phoneNumber", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(3, BASE_URL + "/logon/account/verifyCode", params.toString(), callback);
    }

    public static final void requestWatchCr(String watchDeviceId, ResultCallback callback) {
        sendRequest(3, BASE_URL + "/logon/watch/{watchDeviceId}/cr".replace("{watchDeviceId}", watchDeviceId), null, callback);
    }

    /**
     * Sends the app version, the OS release and "ANDROID" with the push id. The callback is null,
     * so RequestThread makes the call and drops the result.
     */
    public static final void bindAccountDevice(String pushId) {
        JSONObject params = new JSONObject();
        try {
            params.put("appVersion", AppVersionUtils.getVersionName(WatchApp.getInstance()));
            params.put("os", Build.VERSION.RELEASE);
            params.put("osType", "ANDROID");
            params.put("pushId", pushId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(3, BASE_URL + "/logon/accountDevice", params.toString(), null);
    }

    public static final void requestFindPasswordVerifyCode(String phoneNumber, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("phoneNumber", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(3, BASE_URL + "/findPassword/cellphone/verifyCode", params.toString(), callback);
    }

    /**
     * Page size is fixed at 50, so currentPage 0 gives "?page=0&size=50". ContentListHandler
     * reverses the order of each page.
     */
    public static final void requestAudio(String watchDeviceId, int currentPage, ResultCallback callback) {
        sendRequest(1, BASE_URL + "/logon/audio/{watchDeviceId}".replace("{watchDeviceId}", watchDeviceId) + "?" + ("page=" + currentPage + "&size=" + 50), null, new ContentListHandler(callback));
    }

    /**
     * The reply's "value" string becomes data through ValueResultHandler.
     */
    public static final void getWatchSetting(String watchDeviceId, ResultCallback callback) {
        sendRequest(1, BASE_URL + "/logon/watch/{watchDeviceId}/setting".replace("{watchDeviceId}", watchDeviceId), null, new ValueResultHandler(callback));
    }

    /**
     * contactId fills "{id}" and is repeated as "id" in the body. Unlike addWatchContact, this is
     * a PUT and sends no watchDeviceId.
     */
    public static final void updateWatchContact(String contactId, String name, String phoneNumber, String shortNumber, String sosType, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", contactId);
            params.put("name", name);
            params.put("phoneNumber", phoneNumber);
            params.put("shortNumber", shortNumber);
            params.put("sosType", sosType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(4, BASE_URL + "/logon/watchContact/{id}".replace("{id}", contactId), params.toString(), new JsonObjectHandler(callback));
    }

    public static final void requestVerifyCode(String phoneNumber, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("phoneNumber", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(3, BASE_URL + "/register/cellphone/verifyCode", params.toString(), callback);
    }

    /**
     * deleteBaby and deleteWatchContact both send a DELETE by id with no body, and the reply is
     * forwarded unparsed.
     */
    public static final void deleteBaby(String id, ResultCallback callback) {
        sendRequest(2, BASE_URL + "/logon/baby/{id}".replace("{id}", id), null, callback);
    }

    /**
     * day goes into the "date" query parameter unencoded, unlike the times in
     * requestLocationHistory. A success yields ActivityStats through ObjectResultHandler.
     */
    public static final void requestSport(String watchDeviceId, String day, ResultCallback callback) {
        sendRequest(1, (BASE_URL + "/logon/sport/{watchDeviceId}".replace("{watchDeviceId}", watchDeviceId) + "?") + ("date=" + day), null, new ObjectResultHandler(callback));
    }

    /**
     * All three passwords go through Md5Utils.md5, and the new one fills both "newPassword" and
     * "newPasswordConfirm".
     */
    public static final void changePassword(String oldPassword, String newPassword, ResultCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("oldPassword", Md5Utils.md5(oldPassword, "UTF-8"));
            params.put("newPassword", Md5Utils.md5(newPassword, "UTF-8"));
            params.put("newPasswordConfirm", Md5Utils.md5(newPassword, "UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(4, BASE_URL + "/logon/account/password", params.toString(), callback);
    }

    /**
     * A GET on the fence path whose body is parsed into a Geofence.
     */
    public static final void getFence(String watchDeviceId, ResultCallback callback) {
        sendRequest(1, BASE_URL + "/logon/fence/{watchDeviceId}".replace("{watchDeviceId}", watchDeviceId), null, new GeoFenceHandler(callback));
    }

    public static final void getLastLocation(String watchDeviceId, ResultCallback callback) {
        // A GET on the last-location path; no body is sent.
        sendRequest(1, BASE_URL + "/logon/watchLocation/{watchDeviceId}/last".replace("{watchDeviceId}", watchDeviceId), null, new JsonResultCallback(callback));
    }

    public static final void deleteWatchContact(String contactId, ResultCallback callback) {
        sendRequest(2, BASE_URL + "/logon/watchContact/{id}".replace("{id}", contactId), null, callback);
    }

    /**
     * The path for every request except bindBaby. autoAlert is on, so a failed reply whose body
     * has an "errorCode" arrives with the mapped message in data.
     */
    private static final void sendRequest(int method, String url, String params, ResultCallback handler) {
        startRequest(method, url, params, true, handler);
    }

    /**
     * Starts a new thread per call and returns at once, with no queue or limit. Calls therefore
     * run concurrently and their callbacks may arrive in any order.
     */
    private static final void startRequest(int method, String url, String params, boolean autoAlert, ResultCallback handler) {
        new RequestThread(method, url, params, autoAlert, handler).start();
    }
}
