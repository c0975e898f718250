/*
 * Reads the installed app's version code and name from the package manager, and checks a remote
 * update descriptor. checkUpdate fetches the descriptor asynchronously, then UpdateResultCallback
 * passes the response bytes to parseUpdateInfo and compares the parsed code with getVersionCode
 * before handing the result on.
 */
package com.renvovan.watch.media;

import android.content.Context;
import android.content.pm.PackageManager;

import com.renvovan.watch.api.HttpUtil;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.DeviceInfo;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class AppVersionUtils {
    public static int getVersionCode(Context ctx) {
        // Stays -1 when the package lookup fails, so UpdateResultCallback treats any parsed update
        // code of 0 or more as newer.
        int version = -1;
        try {
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static void checkUpdate(String url, Context ctx, ResultCallback callback) {
        // Returns at once, and the caller's callback gets the response only after
        // UpdateResultCallback has handled it.
        HttpUtil.getAsync(url, new UpdateResultCallback(ctx, callback));
    }

    static DeviceInfo parseUpdateInfo(InputStream in) {
        DeviceInfo info = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // reject DOCTYPE declarations so no external entities are resolved
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            // 得到DocumentBuilder对象
            DocumentBuilder builder = dbf.newDocumentBuilder();
            // 得到Document对象
            Document doc = builder.parse(in);
            // 得到根节点
            Element root = doc.getDocumentElement();

            // Expects a root with name, code, content, date and url elements, each holding text.
            // If an element is missing or has no child, item(0) or getFirstChild() is null, and
            // the catch below turns that into a null result.
            info = new DeviceInfo();
            // getElementsByTagName searches all descendants in document order, so the first
            // matching element anywhere under the root is used, not only a direct child.
            info.setName(root.getElementsByTagName("name").item(0).getFirstChild().getNodeValue());
            String code = root.getElementsByTagName("code").item(0).getFirstChild().getNodeValue();
            // UpdateResultCallback compares the update's version code against the installed one.
            info.setVersionCode(Integer.parseInt(code));
            info.setContent(root.getElementsByTagName("content").item(0).getFirstChild().getNodeValue());
            info.setDate(root.getElementsByTagName("date").item(0).getFirstChild().getNodeValue());
            info.setUrl(root.getElementsByTagName("url").item(0).getFirstChild().getNodeValue());
        } catch (Exception e) {
            e.printStackTrace();
            // Reset here so that a failure after construction never returns a half-filled
            // DeviceInfo. A code such as "1.2" fails parseInt and also ends here.
            info = null;
        }
        return info;
    }

    public static String getVersionName(Context ctx) {
        String version = "";
        try {
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
