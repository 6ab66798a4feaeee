/*
 * Tests the cache and the loader together. Each test starts from a fresh ImageCache singleton and
 * runs task background work inline. It binds a thumbnail with a 100-pixel layout width through
 * bind: set the tag, look up the path, and show the drawable on a hit.
 */
package com.melvero.appp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/** ImageCache and ImageLoadTask, bound to a thumbnail as the screens' adapters bind it. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    private static final String FIRST = "Gallery41777/gallery_368721_385992_41777/photo1.jpg";
    private static final String SECOND = "Gallery41777/gallery_368721_385992_41777/photo2.jpg";

    private Application app;
    private ImageCache cache;
    private ImageView thumbnail;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clearing the private static instance empties the cache between tests; otherwise a load
        // from an earlier test would turn a miss into a hit.
        Field instance = ImageCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        cache = ImageCache.getInstance(app);
        // With this executor, doInBackground runs on the calling thread inside execute.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        thumbnail = new ImageView(app);
        // The width of 100 becomes the task's sampling target.
        thumbnail.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
    }

    /** What the adapters' onBindViewHolder does. */
    private BitmapDrawable bind(String path, ImageLoadTask task) {
        thumbnail.setTag(path);
        BitmapDrawable cached = cache.getDrawable(path, task);
        if (cached != null) {
            thumbnail.setImageDrawable(cached);
            thumbnail.setTag(null);
        }
        return cached;
    }

    @Test
    public void aMissLoadsIntoTheViewAndALaterHitComesBackWithoutALoad() {
        assertNull(bind(FIRST, new ImageLoadTask(thumbnail, FIRST)));
        Screens.idle();
        BitmapDrawable loaded = (BitmapDrawable) thumbnail.getDrawable();
        assertEquals(60, loaded.getBitmap().getWidth());
        assertNull(thumbnail.getTag());

        // A cache hit never executes the task, so the task stays PENDING.
        ImageLoadTask unused = new ImageLoadTask(thumbnail, FIRST);
        assertSame(loaded, bind(FIRST, unused));
        assertEquals(AsyncTask.Status.PENDING, unused.getStatus());
    }

    @Test
    public void aLoadThatEndsAfterTheViewWasBoundElsewhereLeavesItAlone() {
        bind(SECOND, new ImageLoadTask(thumbnail, SECOND));
        Screens.idle();
        BitmapDrawable second = (BitmapDrawable) thumbnail.getDrawable();

        // Both binds happen before the looper idles. SECOND is now a hit: it is shown at once and
        // its tag is cleared, so FIRST's result finds no matching tag and leaves the view alone.
        bind(FIRST, new ImageLoadTask(thumbnail, FIRST));
        bind(SECOND, new ImageLoadTask(thumbnail, SECOND));
        Screens.idle();

        assertSame(second, thumbnail.getDrawable());
        // FIRST's drawable was cached during the background step, so this lookup is a hit.
        BitmapDrawable first = cache.getDrawable(FIRST, new ImageLoadTask(thumbnail, FIRST));
        assertEquals(60, first.getBitmap().getWidth());
    }
}
