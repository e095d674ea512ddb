/*
 * Gathers crash data for upload. a(Context, Throwable, String, int) turns a throwable plus app and
 * device details into a signed JSON string, and a(String, String, String) appends text to a file.
 * a(Context) reads every file under filesDir/crashLog and posts each one with a c callback that
 * keeps the file name. b(Context) starts the other upload path through a d task, and e(Context)
 * reads the filesDir/count files the same way. Each JSON builder writes package name and version
 * into static fields of im.fir.sdk.module.a before calling its a().
 */
package im.fir.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import im.fir.sdk.FIR;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class b {

    /**
     * When m.a(context) is false, this logs a message and returns before any file is read.
     */
    public static void a(Context context) {
        if (!m.a(context)) {
            i.a("CrashUtil", "please check your network");
            return;
        }

        // Keys are file names and values are the whole file text; a missing folder gives an empty
        // map, so the loop does nothing.
        HashMap<String, String> crashlogs = d(context);
        Iterator fileNameIterator = crashlogs.keySet().iterator();
        im.fir.sdk.data.a.a();
        while (fileNameIterator.hasNext()) { // 循环上传崩溃日志
            String fileName = (String) fileNameIterator.next();
            String json = crashlogs.get(fileName);
            i.b(json);
            try {
                // Each file is posted as its own UTF-8 body; an exception for one file is printed
                // and the loop moves on to the next.
                StringEntity stringEntity = new StringEntity(json, "utf-8");
                // The c callback keeps this file name, so each response is handled against the
                // file it came from.
                im.fir.sdk.data.a.a(context, stringEntity, new c(context, fileName));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public static void b(Context context) {
        if (!m.a(context)) {
            i.a("CrashUtil", "please check your network");
            return;
        }

        // Same precondition as a(Context): when m.a(context) is false, no d task is started.
        a.a(new d(context));
    }

    /**
     * 创建文件
     *
     * @param path 文件的路径
     * @param fileName 文件名
     * @param data 需要写入的数据
     */
    public static void a(String path, String fileName, String data) {
        try {
            String storage = path;
            File dir = new File(storage);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The name is joined to path with no separator, so "dir/" + "a.txt" gives "dir/a.txt"
            // while "dir" + "a.txt" gives "dira.txt".
            storage = storage + fileName;

            OutputStream outStream = null;
            try {
                // The true flag opens the file in append mode, so repeated writes to one name
                // build up instead of replacing it.
                outStream = new BufferedOutputStream(new FileOutputStream(storage, true));
                outStream.write(new String(data).getBytes());
                outStream.flush();
                outStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            i.c("an error occured while writing file... " + e);
        }
    }

    /**
     * Prints e's stack trace, then follows getCause and prints each cause in turn until it reaches
     * null, all into one string.
     */
    private static String a(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);

        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        return sw.toString();
    }



    /**
     * An IOException on any file stops the scan and returns only the entries read before it.
     */
    private static HashMap d(Context context) {
        HashMap crashes = new HashMap<String, String>();

        try {
            String path = context.getFilesDir() + "/crashLog";

            File file = new File(path);
            if (!file.exists()) {
                return crashes;
            }
            File[] files = file.listFiles();
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    String fileName = files[i].getName();
                    FileInputStream fis = new FileInputStream(path + "/" + fileName);
                    DataInputStream dis = new DataInputStream(fis);

                    byte[] buffer = new byte[dis.available()];

                    dis.read(buffer);

                    String crashTxt = EncodingUtils.getString(buffer, "UTF-8");
                    fis.close();
                    crashes.put(fileName, crashTxt);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return crashes;
    }

    /**
     * Works like d but over filesDir/count, and is package-private rather than private.
     */
    static HashMap e(Context context) {
        HashMap counts = new HashMap<String, String>();

        try {
            String path = context.getFilesDir() + "/count";

            File file = new File(path);
            if (!file.exists()) {
                return counts;
            }
            File[] files = file.listFiles();
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    String fileName = files[i].getName();
                    FileInputStream fis = new FileInputStream(path + "/" + fileName);
                    DataInputStream dis = new DataInputStream(fis);

                    byte[] buffer = new byte[dis.available()];

                    dis.read(buffer);

                    String countTxt = EncodingUtils.getString(buffer, "UTF-8");
                    fis.close();
                    counts.put(fileName, countTxt);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return counts;
    }

    /**
     * Builds the crash JSON for e. When manual_commit is -1 the crash section is left out.
     * Otherwise title, md5, stack and manual_commit go under crash. Returns null when JSON
     * building or the package lookup fails.
     */
    public static String a(Context context, Throwable e, String requestId, int manual_commit) {
        JSONObject json = null;
        try {
            json = m.c(context);
            // Package name, versionCode as a string and versionName are written into static fields
            // of im.fir.sdk.module.a, and they stay set after this method returns.
            im.fir.sdk.module.a.d = context.getPackageName();
            im.fir.sdk.module.a.b = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
            im.fir.sdk.module.a.c = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            JSONObject app = im.fir.sdk.module.a.a();

            String stacktrace = a(e);
            String tag = "\\n\\tat";
            if (stacktrace.contains("\\r\\n")) {
                tag = "\\r\\n";
            } else if (stacktrace.contains("\\n")) {
                tag = "\\n";
            }
            String[] s = stacktrace.split(tag);
            // The first five split pieces are joined and passed to k.a together with versionCode
            // and versionName; the result is stored as md5.
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                key.append(s[i]);
            }

            JSONObject crashJson = new JSONObject();
            if (manual_commit != -1) {
                im.fir.sdk.module.b.b = k.a(key.toString() + im.fir.sdk.module.a.b + im.fir.sdk.module.a.c);
                im.fir.sdk.module.b.a = e.toString();
                im.fir.sdk.module.b.c = stacktrace;
                im.fir.sdk.module.b.d = manual_commit;

                Bundle crash = new Bundle();
                crash.putString("title", im.fir.sdk.module.b.a);
                crash.putString("md5", im.fir.sdk.module.b.b);
                crash.putInt("manual_commit", im.fir.sdk.module.b.d);
                crash.putString("stack", im.fir.sdk.module.b.c);

                crashJson.put("crash", j.a(crash));
            }
            // ts is whole seconds: 1700000000123 ms gives "1700000000", and the same string goes
            // to h.a with FIR.GENERAL_KEY to make sign.
            long time = System.currentTimeMillis() / 1000;
            // a() builds a new object on each call; customize is added only when the result is
            // non-null and has at least one key.
            if (a() != null && a().length() > 0) {
                crashJson.put("customize", a());
            }
            crashJson.put("app", app);
            crashJson.put("device", json);
            crashJson.put("ts", String.valueOf(time));
            crashJson.put("key", FIR.GENERAL_KEY);
            crashJson.put("request_id", requestId);
            crashJson.put("sign", h.a(String.valueOf(time), FIR.GENERAL_KEY));
            return crashJson.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Converts FIR.getCustomizeValue() through j.a; any exception, such as one from a null map, is
     * printed and null is returned, which the caller treats as no customize section.
     */
    private static JSONObject a() {
        JSONObject customizeJson = null;
        try {
            Map global = FIR.getCustomizeValue();
            global.putAll(global);
            customizeJson = j.a(global);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customizeJson;
    }

    /**
     * Builds the request JSON with no crash or customize section: app, device, ts, key, request_id
     * and sign, logged via i.b and returned. It returns null on a JSON or package-lookup failure.
     */
    public static String a(Context context, String requestId) {

        try {

            JSONObject json = m.c(context);
            im.fir.sdk.module.a.d = context.getPackageName();
            im.fir.sdk.module.a.b = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
            im.fir.sdk.module.a.c = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            JSONObject app = im.fir.sdk.module.a.a();
            long time = System.currentTimeMillis() / 1000;

            JSONObject requestJson = new JSONObject();
            requestJson.put("app", app);
            requestJson.put("device", json);
            requestJson.put("ts", String.valueOf(time));
            requestJson.put("key", FIR.GENERAL_KEY);
            requestJson.put("request_id", requestId);
            requestJson.put("sign", h.a(String.valueOf(time), FIR.GENERAL_KEY));

            i.b(requestJson.toString());
            return requestJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Produces the same fields in the same order as a(Context, String).
     */
    public static String b(Context context, String requestId) {
        try {

            JSONObject json = m.c(context);
            im.fir.sdk.module.a.d = context.getPackageName();
            im.fir.sdk.module.a.b = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
            im.fir.sdk.module.a.c = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            JSONObject app = im.fir.sdk.module.a.a();
            long time = System.currentTimeMillis() / 1000;

            JSONObject requestJson = new JSONObject();
            requestJson.put("app", app);
            requestJson.put("device", json);
            requestJson.put("ts", String.valueOf(time));
            requestJson.put("key", FIR.GENERAL_KEY);
            requestJson.put("request_id", requestId);
            requestJson.put("sign", h.a(String.valueOf(time), FIR.GENERAL_KEY));

            i.b(requestJson.toString());
            return requestJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;

    }
}
