// Stand-in for the PLDroid player SDK (com.pili.pldroid.player), which no registry serves:
// the player options ("live-streaming", "start-on-prepared", ... as the app sets them).
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> values = new HashMap<String, Integer>();

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Integer v = values.get(key);
        return v == null ? defaultValue : v;
    }
}
