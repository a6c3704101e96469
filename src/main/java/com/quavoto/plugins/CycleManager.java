/*
 * Holds the lifecycle listeners added in the static block, which adds only UmengUtil; callers
 * receive the shared list itself, not a copy.
 */
package com.quavoto.plugins;

import com.quavoto.plugins.interfaces.ActivityCycle;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册的生命周期监听
 */
public class CycleManager {
    private static final List<ActivityCycle> activityCycles = new ArrayList<>();

    static {
        activityCycles.add(new UmengUtil());
    }

    public static List<ActivityCycle> getActivityCycles() {
        return activityCycles;
    }
}
