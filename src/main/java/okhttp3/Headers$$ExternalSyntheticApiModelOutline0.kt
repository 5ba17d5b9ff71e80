package okhttp3

import java.util.StringJoiner
import java.util.concurrent.CompletableFuture

public object `Headers$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    public fun getFromCache(cache1: ClassValue<*>, cls: Class<*>): Any? {
        // ClassValue.get computes the value on first lookup per class and then returns the cached
        // one.
        return cache1.get(cls)
    }

    @JvmStatic
    public fun createStringJoiner(charSequence: CharSequence, charSequence2: CharSequence, charSequence3: CharSequence): StringJoiner {
        // Argument order is delimiter, prefix, suffix.
        return StringJoiner(charSequence, charSequence2, charSequence3)
    }

    @JvmStatic
    public fun createCompletableFuture(): CompletableFuture<Any?> {
        // Returned incomplete.
        return CompletableFuture()
    }
}
