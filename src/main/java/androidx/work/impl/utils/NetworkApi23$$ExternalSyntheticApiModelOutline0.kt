package androidx.work.impl.utils

import android.app.job.JobInfo
import android.net.Uri
import android.view.WindowManager
import dalvik.system.DelegateLastClassLoader

public object `NetworkApi23$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    public fun createTriggerContentUri(uri: Uri, i: Int): JobInfo.TriggerContentUri {
        // Flags in i are passed through unchecked; JobInfo.TriggerContentUri takes 0 or
        // FLAG_NOTIFY_FOR_DESCENDANTS.
        return JobInfo.TriggerContentUri(uri, i)
    }

    @JvmStatic
    public fun createDelegateLastClassLoader(str: String, classLoader: ClassLoader?): DelegateLastClassLoader {
        // DelegateLastClassLoader looks in str before asking classLoader, so classes in str
        // override same-named parent classes.
        return DelegateLastClassLoader(str, classLoader)
    }

    // Intentionally empty.
    @JvmStatic
    public fun noOp() {
    }

    @JvmStatic
    public fun setLayoutInDisplayCutoutMode(layoutParams: WindowManager.LayoutParams, i: Int) {
        // This field exists only from API 28, so callers must check the SDK level first.
        layoutParams.layoutInDisplayCutoutMode = i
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
