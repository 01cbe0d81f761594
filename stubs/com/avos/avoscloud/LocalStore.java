package com.avos.avoscloud;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): the in-process store that takes the place
 * of the LeanCloud cloud store. Objects are kept by class in one data file, loaded by
 * {@link AVOSCloud#initialize} and written back after every change.
 *
 * Location: {@code <app files folder>/avoscloud/data.json}, i.e. {@code Context.getFilesDir()}, on a
 * device {@code /data/data/com.ralritra.ztds/files/avoscloud/data.json}. A missing file is an empty store.
 * Server data for a run (questions, banners, role flags, ...) is given by writing this file before the
 * app starts. Its form, one key per class holding that class's rows:
 * <pre>
 * {
 *   "_User": [
 *     {"objectId": "5f2b0c1e9a0d4b3c2a1f0e9d", "createdAt": "2024-05-01T08:30:00.123Z",
 *      "updatedAt": "2024-05-01T08:30:00.123Z", "username": "bob", "email": "bob@example.com",
 *      "password": "2bb80d537b1da3e38bd30361aa855686bde0eacd7162fef6a25fe97bf527a25b",
 *      "isManager": "1", "isZhenTi": true}
 *   ],
 *   "Banners": [
 *     {"content": "公告", "url": "", "img": {"__type": "File", "name": "b.png", "url": "file:///sdcard/b.png"}}
 *   ],
 *   "Recommendeds": [
 *     {"title": "案件一", "checkNumber": 3, "isPass": true, "isHot": true,
 *      "author": {"__type": "Pointer", "className": "_User", "objectId": "5f2b0c1e9a0d4b3c2a1f0e9d"}}
 *   ]
 * }
 * </pre>
 * Field values are strings, numbers, true/false, pointers {"__type":"Pointer","className","objectId"}
 * and files {"__type":"File","name","url"}. A row that leaves out objectId (24 hex digits), createdAt or
 * updatedAt (ISO-8601 UTC with milliseconds, yyyy-MM-dd'T'HH:mm:ss.SSS'Z') gets them when loaded.
 * A _User password is kept as the lower-case hex SHA-256 of its UTF-8 text (what
 * {@code printf %s secret | sha256sum} prints; the example is "secret") and never shown in serverData.
 * Files the app saves go to avoscloud/files/ beside the data file; this device's installationId is kept
 * in avoscloud/installationId.
 */
final class LocalStore {

    private static final Map<String, List<JSONObject>> classes = new LinkedHashMap<>();
    private static final Random random = new Random();
    private static File dir;
    private static String installationId;
    private static long lastTime;

    private LocalStore() {
    }

    static synchronized void init(Context context) {
        dir = new File(context.getFilesDir(), "avoscloud");
        classes.clear();
        try {
            File data = new File(dir, "data.json");
            if (data.exists()) {
                JSONObject root = new JSONObject(new String(read(data), StandardCharsets.UTF_8));
                for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                    String className = it.next();
                    JSONArray array = root.getJSONArray(className);
                    List<JSONObject> rows = table(className);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject row = array.getJSONObject(i);
                        if (!row.has("objectId")) row.put("objectId", newId());
                        if (!row.has("createdAt")) row.put("createdAt", iso(now()));
                        if (!row.has("updatedAt")) row.put("updatedAt", row.get("createdAt"));
                        rows.add(row);
                    }
                }
            }
            write();
            File idFile = new File(dir, "installationId");
            if (!idFile.exists()) {
                writeFile(idFile, UUID.randomUUID().toString().replace("-", "").getBytes(StandardCharsets.UTF_8));
            }
            installationId = new String(read(idFile), StandardCharsets.UTF_8);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("avoscloud/data.json: " + e.getMessage(), e);
        }
    }

    /** Every callback reaches the app this way, never inline. */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static String installationId() {
        return installationId;
    }

    /** Inserts a new object or writes the keys put on an existing one; returns the error, or null. */
    static synchronized AVException save(AVObject object) {
        List<JSONObject> rows = table(object.className);
        JSONObject row = object.objectId == null ? null : find(rows, object.objectId);
        if (object.objectId != null && row == null) {
            return new AVException(101, "对象不存在：" + object.className + " " + object.objectId);
        }
        if ("_User".equals(object.className) && object.puts.containsKey("username")) {
            for (JSONObject other : rows) {
                if (other != row && object.puts.get("username").equals(other.opt("username"))) {
                    return new AVException(202, "用户名已被占用");
                }
            }
        }
        try {
            long time = now();
            if (row == null) {
                row = new JSONObject();
                row.put("objectId", newId());
                row.put("createdAt", iso(time));
                rows.add(row);
            }
            for (Map.Entry<String, Object> entry : object.puts.entrySet()) {
                if (entry.getValue() == null) {
                    row.remove(entry.getKey());
                } else if (entry.getValue() == AVObject.INCREMENT) {
                    row.put(entry.getKey(), row.optLong(entry.getKey()) + 1);
                } else {
                    row.put(entry.getKey(), toJson(entry.getValue()));
                }
            }
            row.put("updatedAt", iso(time));
            object.puts.clear();
            object.objectId = row.getString("objectId");
            object.json = render(object.className, row, Collections.<String>emptyList());
            write();
            return null;
        } catch (IOException | JSONException e) {
            return new AVException(1, e.getMessage());
        }
    }

    static synchronized void delete(String className, String objectId) {
        rows(className).remove(find(rows(className), objectId));
        write();
    }

    /** The rows of the query's class that match it, ordered, skipped and limited, rendered as toString() shows them. */
    static synchronized List<JSONObject> find(AVQuery<?> query) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : rows(query.className)) {
            if (query.matches(row)) rows.add(row);
        }
        if (query.orderBy != null) {
            String key = query.orderBy;
            Collections.sort(rows, (a, b) -> {
                Object va = a.opt(key), vb = b.opt(key);
                if (va == null || vb == null) return va == vb ? 0 : va == null ? 1 : -1;
                Integer c = AVQuery.compare(va, vb);
                return c == null ? 0 : -c;
            });
        }
        List<JSONObject> result = new ArrayList<>();
        for (int i = query.skip; i < rows.size() && i < query.skip + query.limit; i++) {
            result.add(render(query.className, rows.get(i), query.includes));
        }
        return result;
    }

    static synchronized JSONObject get(String className, String objectId, List<String> includes) {
        JSONObject row = find(rows(className), objectId);
        return row == null ? null : render(className, row, includes);
    }

    static synchronized String findId(String className, String key, Object value) {
        for (JSONObject row : rows(className)) {
            if (value.equals(row.opt(key))) return row.optString("objectId");
        }
        return null;
    }

    static synchronized JSONObject logIn(String username, String password) throws AVException {
        for (JSONObject row : rows("_User")) {
            if (username.equals(row.opt("username"))) {
                if (!hash(password).equals(row.opt("password"))) throw new AVException(210, "用户名或密码错误");
                return render("_User", row, Collections.<String>emptyList());
            }
        }
        throw new AVException(211, "用户不存在");
    }

    static String hash(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    static Long parseIso(Object value) {
        try {
            return isoFormat().parse(String.valueOf(value)).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The object as toString() gives it: className, objectId, createdAt, updatedAt and serverData with the
     * fields; a pointer named by an include path (a.b expands a, then b inside it) is replaced by its whole
     * object, other paths are ignored.
     */
    private static JSONObject render(String className, JSONObject row, List<String> includes) {
        JSONObject data = new JSONObject();
        try {
            for (Iterator<String> it = row.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!key.equals("objectId") && !key.equals("createdAt") && !key.equals("updatedAt")
                        && !("_User".equals(className) && key.equals("password"))) {
                    data.put(key, row.get(key));
                }
            }
            Map<String, List<String>> paths = new LinkedHashMap<>();
            for (String path : includes) {
                int dot = path.indexOf('.');
                String head = dot < 0 ? path : path.substring(0, dot);
                if (!paths.containsKey(head)) paths.put(head, new ArrayList<String>());
                if (dot >= 0) paths.get(head).add(path.substring(dot + 1));
            }
            for (Map.Entry<String, List<String>> entry : paths.entrySet()) {
                JSONObject pointer = data.optJSONObject(entry.getKey());
                if (pointer != null && "Pointer".equals(pointer.optString("__type"))) {
                    String target = pointer.optString("className");
                    JSONObject targetRow = find(rows(target), pointer.optString("objectId"));
                    if (targetRow != null) data.put(entry.getKey(), render(target, targetRow, entry.getValue()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json("className", className, "objectId", row.opt("objectId"), "createdAt", row.opt("createdAt"),
                "updatedAt", row.opt("updatedAt"), "serverData", data);
    }

    private static Object toJson(Object value) throws IOException {
        if (value instanceof AVObject) {
            AVObject object = (AVObject) value;
            return json("__type", "Pointer", "className", object.className, "objectId", object.objectId);
        }
        if (value instanceof AVFile) {
            AVFile file = (AVFile) value;
            if (file.json == null) {
                String id = newId();
                File stored = new File(new File(dir, "files"), id + "_" + file.name);
                writeFile(stored, file.data);
                file.json = json("__type", "File", "objectId", id, "name", file.name, "url", Uri.fromFile(stored).toString());
            }
            return file.json;
        }
        return value;
    }

    private static List<JSONObject> rows(String className) {
        List<JSONObject> rows = classes.get(className);
        return rows == null ? Collections.<JSONObject>emptyList() : rows;
    }

    private static List<JSONObject> table(String className) {
        if (!classes.containsKey(className)) classes.put(className, new ArrayList<JSONObject>());
        return classes.get(className);
    }

    private static JSONObject find(List<JSONObject> rows, String objectId) {
        for (JSONObject row : rows) {
            if (row.optString("objectId").equals(objectId)) return row;
        }
        return null;
    }

    private static void write() {
        try {
            JSONObject root = new JSONObject();
            for (Map.Entry<String, List<JSONObject>> entry : classes.entrySet()) {
                root.put(entry.getKey(), new JSONArray(entry.getValue()));
            }
            File temp = new File(dir, "data.json.tmp");
            // org.json writes "/" as "\/"; plain slashes keep the file readable
            writeFile(temp, root.toString(2).replace("\\/", "/").getBytes(StandardCharsets.UTF_8));
            if (!temp.renameTo(new File(dir, "data.json"))) throw new IOException("cannot write " + dir + "/data.json");
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private static void writeFile(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static String newId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 24; i++) id.append(Integer.toHexString(random.nextInt(16)));
        return id.toString();
    }

    /** Strictly increasing, so objects saved within one millisecond still sort by time. */
    private static long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static String iso(long time) {
        return isoFormat().format(new Date(time));
    }

    private static SimpleDateFormat isoFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
