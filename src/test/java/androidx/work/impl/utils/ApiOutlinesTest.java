/*
 * Checks that the static helpers on NetworkApi23$$ExternalSyntheticApiModelOutline0 and
 * Headers$$ExternalSyntheticApiModelOutline0 return working platform and library objects. Each
 * assertion reads back either the arguments a helper was given or the starting state of the object
 * it returned.
 */
package androidx.work.impl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.job.JobInfo;
import android.net.Uri;
import android.view.WindowManager;

import okhttp3.Headers$$ExternalSyntheticApiModelOutline0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiOutlinesTest {

    @Test
    public void outlinesBuildTheirPlatformObjects() {
        Uri uri = Uri.parse("content://media/external");
        // The trigger must carry the same URI and the descendants flag it was created with.
        JobInfo.TriggerContentUri trigger = NetworkApi23$$ExternalSyntheticApiModelOutline0.createTriggerContentUri(
                uri, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS);
        assertEquals(uri, trigger.getUri());
        assertEquals(JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS, trigger.getFlags());

        ClassLoader parent = getClass().getClassLoader();
        // Only the parent link of the created class loader is checked.
        assertSame(parent, NetworkApi23$$ExternalSyntheticApiModelOutline0.createDelegateLastClassLoader("", parent).getParent());

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The helper writes the cutout mode into the given params, which is read back from the
        // public field.
        NetworkApi23$$ExternalSyntheticApiModelOutline0.setLayoutInDisplayCutoutMode(
                params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, params.layoutInDisplayCutoutMode);
    }

    @Test
    public void cacheLookupJoinerAndFuture() {
        ClassValue<String> names = new ClassValue<String>() {
            @Override
            protected String computeValue(Class<?> type) {
                return type.getSimpleName();
            }
        };
        // The cache lookup goes through computeValue, which returns the class's simple name.
        assertEquals("String", Headers$$ExternalSyntheticApiModelOutline0.getFromCache(names, String.class));
        assertEquals("[a, b]", Headers$$ExternalSyntheticApiModelOutline0.createStringJoiner(", ", "[", "]").add("a").add("b").toString());
        // A freshly created future is expected not to be complete.
        assertFalse(Headers$$ExternalSyntheticApiModelOutline0.createCompletableFuture().isDone());
    }
}
