package androidx.work.impl.utils

import android.app.job.JobInfo
import android.net.Uri
import android.view.WindowManager
import dalvik.system.DelegateLastClassLoader

public object `NetworkApi23$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    public fun createTriggerContentUri(uri: Uri, flags: Int): JobInfo.TriggerContentUri {
        // The flags are passed through unchecked; JobInfo.TriggerContentUri takes 0 or
        // FLAG_NOTIFY_FOR_DESCENDANTS.
        return JobInfo.TriggerContentUri(uri, flags)
    }

    @JvmStatic
    public fun createDelegateLastClassLoader(dexPath: String, parent: ClassLoader?): DelegateLastClassLoader {
        // DelegateLastClassLoader looks in dexPath before asking parent, so classes in dexPath
        // override same-named parent classes.
        return DelegateLastClassLoader(dexPath, parent)
    }

    // Intentionally empty.
    @JvmStatic
    public fun noOp() {
    }

    @JvmStatic
    public fun setLayoutInDisplayCutoutMode(layoutParams: WindowManager.LayoutParams, mode: Int) {
        // This field exists only from API 28, so callers must check the SDK level first.
        layoutParams.layoutInDisplayCutoutMode = mode
    }

    // Intentionally empty.
    @JvmStatic
    public fun secondNoOp() {
    }

    // Intentionally empty.
    @JvmStatic
    public fun thirdNoOp() {
    }
}
