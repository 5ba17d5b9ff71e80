/*
 * Static wrappers that forward straight to Java library calls: a ClassValue lookup, a StringJoiner
 * constructor and a new, uncompleted CompletableFuture.
 */
package okhttp3

import java.util.StringJoiner
import java.util.concurrent.CompletableFuture

public object `Headers$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    public fun getFromCache(cache: ClassValue<*>, cls: Class<*>): Any? {
        // ClassValue computes the value for cls once, then returns the cached one.
        return cache.get(cls)
    }

    @JvmStatic
    public fun createStringJoiner(delimiter: CharSequence, prefix: CharSequence, suffix: CharSequence): StringJoiner {
        return StringJoiner(delimiter, prefix, suffix)
    }

    @JvmStatic
    public fun createCompletableFuture(): CompletableFuture<Any?> {
        return CompletableFuture()
    }
}
