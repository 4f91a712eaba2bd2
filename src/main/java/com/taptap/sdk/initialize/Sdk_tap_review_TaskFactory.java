/*
 * Returns a new single-entry list describing ReviewInitializeTask as a startup Task, built the
 * same way as the rep factory's list.
 */
package com.taptap.sdk.initialize;

import com.taptap.sdk.review.internal.ReviewInitializeTask;
import com.taptap.sdk.startup.task.Task;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.SetsKt;

public final class Sdk_tap_review_TaskFactory {
    public final List<Task> create() {
        ArrayList<Task> tasks = new ArrayList<>();
        // Its name set adds the login initialize task to the GID and DB entries, all as qualified
        // class-name strings rather than class literals.
        tasks.add(new Task("ReviewInitializeTask", ReviewInitializeTask.class, false, 0, SetsKt.setOf(new String[]{"com.taptap.sdk.gid.GidInitializeTask", "com.taptap.sdk.db.DBInitializeTask", "com.taptap.sdk.login.LoginInitializeTask"}), null, null, 96, null));
        return tasks;
    }
}
