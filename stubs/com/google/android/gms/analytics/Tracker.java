// Stand-in for Google Analytics (not available here): a tracker keeps each hit it is sent in
// `hits`, so that a run can read it back.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {

    public static final List<Map<String, String>> hits = new ArrayList<>();

    final int configId;
    private String screenName;

    Tracker(int configId) {
        this.configId = configId;
    }

    public void setScreenName(String name) {
        screenName = name;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        if (screenName != null)
            sent.put("&cd", screenName);
        hits.add(sent);
    }
}
