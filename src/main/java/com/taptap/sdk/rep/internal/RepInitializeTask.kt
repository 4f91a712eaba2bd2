/*
 * Reports SDK initialization to the rep tracker when the startup framework runs this task.
 */
package com.taptap.sdk.rep.internal

import android.content.Context
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask

/**
 * Runs only after the gid and database initialization tasks listed here have executed.
 */
@Initialize(dependsOn = ["com.taptap.sdk.gid.GidInitializeTask", "com.taptap.sdk.db.DBInitializeTask"])
internal class RepInitializeTask : InitializeTask {
    override fun execute(context: Context, options: TapTapSdkOptions) {
        // 上报SDK初始化
        RepTracker.trackInit()
    }
}
