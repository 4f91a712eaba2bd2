/*
 * Builds a new one-element list of startup Task entries for RepInitializeTask on every create
 * call.
 */
package com.taptap.sdk.initialize;

import com.taptap.sdk.rep.internal.RepInitializeTask;
import com.taptap.sdk.startup.task.Task;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.SetsKt;

public final class Sdk_tap_rep_TaskFactory {
    public final List<Task> create() {
        ArrayList<Task> tasks = new ArrayList<>();
        // Other initialize tasks (GID and DB) are given as qualified class-name strings, not class
        // literals, so this class has no compile-time reference to them.
        tasks.add(new Task("RepInitializeTask", RepInitializeTask.class, false, 0, SetsKt.setOf(new String[]{"com.taptap.sdk.gid.GidInitializeTask", "com.taptap.sdk.db.DBInitializeTask"}), null, null, 96, null));
        return tasks;
    }
}
