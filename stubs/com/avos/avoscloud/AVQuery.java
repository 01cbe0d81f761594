package com.avos.avoscloud;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): a query on one class of the
 * {@link LocalStore}. All constraints must hold; {@link #or} adds one that any of its queries meets.
 */
public class AVQuery<T extends AVObject> {

    /** One constraint on a stored row. */
    interface Condition {
        boolean matches(JSONObject row);
    }

    final String className;
    final List<Condition> conditions = new ArrayList<>();
    final List<String> includes = new ArrayList<>();
    String orderBy;
    int limit = 100;
    int skip;

    public AVQuery(String className) {
        this.className = className;
    }

    public static <T extends AVObject> AVQuery<T> or(List<AVQuery<T>> queries) {
        AVQuery<T> query = new AVQuery<>(queries.get(0).className);
        query.conditions.add(row -> {
            for (AVQuery<T> q : queries) {
                if (q.matches(row)) return true;
            }
            return false;
        });
        return query;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        conditions.add(row -> same(row.opt(key), value));
        return this;
    }

    /** Also true where the key is missing. */
    public AVQuery<T> whereNotEqualTo(String key, Object value) {
        conditions.add(row -> !same(row.opt(key), value));
        return this;
    }

    public AVQuery<T> whereGreaterThan(String key, Object value) {
        return whereCompare(key, value, 1, 1);
    }

    public AVQuery<T> whereGreaterThanOrEqualTo(String key, Object value) {
        return whereCompare(key, value, 0, 1);
    }

    public AVQuery<T> whereLessThan(String key, Object value) {
        return whereCompare(key, value, -1, -1);
    }

    public AVQuery<T> whereLessThanOrEqualTo(String key, Object value) {
        return whereCompare(key, value, -1, 0);
    }

    public AVQuery<T> whereContains(String key, String substring) {
        conditions.add(row -> row.opt(key) instanceof String && ((String) row.opt(key)).contains(substring));
        return this;
    }

    public AVQuery<T> whereExists(String key) {
        conditions.add(row -> row.has(key) && !row.isNull(key));
        return this;
    }

    /** A pointer key, or a dotted path of pointers, whose objects come whole; other paths are ignored. */
    public AVQuery<T> include(String path) {
        includes.add(path);
        return this;
    }

    public AVQuery<T> orderByDescending(String key) {
        orderBy = key;
        return this;
    }

    public AVQuery<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVQuery<T> skip(int skip) {
        this.skip = skip;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findInBackground(FindCallback<T> callback) {
        AVException e = AVOSCloud.offline();
        List<T> list = e != null ? null : new ArrayList<>();
        if (e == null) {
            // Rows come from the in-process LocalStore, not from the LeanCloud server that the
            // real SDK queries over the network.
            for (JSONObject json : LocalStore.find(this)) {
                list.add((T) new AVObject(json));
            }
        }
        LocalStore.post(() -> callback.done(list, e));
    }

    @SuppressWarnings("unchecked")
    public void getInBackground(String objectId, GetCallback<T> callback) {
        // Unlike findInBackground, this makes no AVOSCloud.offline() check. A get reads the local
        // store and succeeds whenever the row exists, where the real SDK fetches the object over
        // the network.
        JSONObject json = LocalStore.get(className, objectId, includes);
        T object = json == null ? null : (T) new AVObject(json);
        AVException e = json == null ? new AVException(101, "对象不存在：" + className + " " + objectId) : null;
        LocalStore.post(() -> callback.done(object, e));
    }

    /** Only "delete from <class> where objectId=?" with the objectId as its one parameter. */
    public static void doCloudQueryInBackground(String cql, CloudQueryCallback<AVCloudQueryResult> callback, Object... params) {
        Matcher m = Pattern.compile("delete from (\\w+) where objectId=\\?").matcher(cql);
        AVException e = null;
        if (m.matches() && params.length == 1) {
            LocalStore.delete(m.group(1), String.valueOf(params[0]));
        } else {
            e = new AVException(300, "不支持的CQL：" + cql);
        }
        AVCloudQueryResult result = e == null ? new AVCloudQueryResult() : null;
        AVException error = e;
        LocalStore.post(() -> callback.done(result, error));
    }

    boolean matches(JSONObject row) {
        for (Condition condition : conditions) {
            if (!condition.matches(row)) return false;
        }
        return true;
    }

    /** Matches where compare(stored, value) lies in [low, high]; never where the key is missing. */
    private AVQuery<T> whereCompare(String key, Object value, int low, int high) {
        conditions.add(row -> {
            Integer c = compare(row.opt(key), value);
            return c != null && Integer.signum(c) >= low && Integer.signum(c) <= high;
        });
        return this;
    }

    private static boolean same(Object stored, Object value) {
        if (stored == null) return value == null;
        if (value instanceof AVObject) {
            AVObject pointer = (AVObject) value;
            return stored instanceof JSONObject
                    && pointer.className.equals(((JSONObject) stored).optString("className"))
                    && String.valueOf(pointer.objectId).equals(((JSONObject) stored).optString("objectId"));
        }
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).doubleValue() == ((Number) value).doubleValue();
        }
        return stored.equals(value);
    }

    /**
     * Dates against the stored ISO text, numbers and numeric strings as numbers, other strings as text;
     * null when they can't be compared.
     */
    static Integer compare(Object stored, Object value) {
        if (stored == null) return null;
        if (value instanceof Date) {
            Long time = LocalStore.parseIso(stored);
            return time == null ? null : Long.compare(time, ((Date) value).getTime());
        }
        Double a = number(stored), b = number(value);
        if (a != null && b != null) return Double.compare(a, b);
        if (stored instanceof String && value instanceof String) return ((String) stored).compareTo((String) value);
        return null;
    }

    private static Double number(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
