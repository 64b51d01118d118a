/*
 * Reads the current time from the system wall clock and from Android's elapsed-realtime counter,
 * and turns a user-info model into a JSON string. Most of the other interface methods do nothing
 * or return a fixed value, and e passes null to deviceUrls.b in every mode. Each constructor sets
 * the mode field once: the int constructor uses the value given, the messenger constructor uses
 * 19, and the no-argument constructor uses 9.
 */
package app.clock;

import com.google.gson.JsonObject;

import E0.g_2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okio.Path;

import i.j_2;
import i.o_2;
import i.t_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.ArraysKt;

import w1.d_2;

import x0.l_2;

import z2.m_2;
import z2.r_2;

public final class SystemClock implements ClockSource, i1.a_2, k1.a_2, o_2, d_2, m_2 {
    public final int mode;

    public SystemClock(int mode) {
        this.mode = mode;
    }

    /**
     * The match ignores case, so a name ending in ".CLASS" also returns false.
     */
    public static final boolean isNotClassFile(Path file) {
        return !StringsKt.endsWith(file.name(), ".class", true);
    }

    @Override
    public String I(Object anchor) {
        g_2 userInfo = (g_2) anchor;
        // A null anchor gets past the cast and then throws at this check.
        Intrinsics.checkNotNullParameter(userInfo, "model");
        JsonObject json = new JsonObject();
        String anonymousId = userInfo.a;
        // Each identity field is written only when it is non-null, so a missing field is left out
        // of the JSON rather than written as null.
        if (anonymousId != null) {
            json.addProperty("anonymous_id", anonymousId);
        }
        String id = userInfo.b;
        if (id != null) {
            json.addProperty("id", id);
        }
        String name = userInfo.c;
        if (name != null) {
            json.addProperty("name", name);
        }
        String email = userInfo.d;
        if (email != null) {
            json.addProperty("email", email);
        }
        for (Map.Entry entry : (Set<Map.Entry>) userInfo.e.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            // Keys listed in g_2.f are skipped. Every other entry is converted by j1.b_2.j and
            // added, and Gson's add replaces any earlier value stored under the same key.
            if (ArraysKt.contains(g_2.f, key)) {
                continue;
            }
            json.add(key, j1.b_2.j(value));
        }
        String jsonString = json.getAsJsonObject().toString();
        Intrinsics.checkNotNullExpressionValue(jsonString, "model.toJson().asJsonObject.toString()");
        return jsonString;
    }

    @Override
    public void a(j_2 component, boolean enabled) {
    }

    @Override
    public void b(Map earliestSampleTimestamp) {
    }

    @Override
    public boolean c(t_2 activity) {
        return false;
    }

    @Override
    public void d(String fileName, String elementName, String type, Map elementAttributes) {
    }

    @Override
    public void e(l_2 forwarder, a2.b_2 deviceUrls) {
        switch (this.mode) {
            case 18:
                deviceUrls.b(null);
                return;
            default:
                deviceUrls.b(null);
                return;
        }
    }

    @Override
    public void f(String config) {
    }

    @Override
    public long wallClockMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public g_2 h() {
        return new g_2();
    }

    @Override
    public long monotonicMillis() {
        // Counts milliseconds since boot, including deep sleep. Unlike wallClockMillis, it does
        // not change when the user sets the clock, so the difference between two readings is a
        // true duration.
        return android.os.SystemClock.elapsedRealtime();
    }

    @Override
    public void j(int priority, String tag, String message, String type, String file, LinkedHashMap properties, HashSet exception, Long longValue) {
    }

    /**
     * Attaches a handler built from this instance to the "flutter/deferredcomponent" channel of
     * the given messenger.
     */
    public SystemClock(r2.b_2 binaryMessenger) {
        this.mode = 19;
        f3.a_2 handler = new f3.a_2(29, this);
        new z2.o_2(binaryMessenger, "flutter/deferredcomponent", r_2.a, null).b(handler);
        x0.m_2.P().getClass();
        new HashMap();
    }

    public SystemClock() {
        this.mode = 9;
        Collections.emptyList();
        Collections.emptyList();
    }
}
