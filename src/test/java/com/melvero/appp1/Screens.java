/*
 * Helpers that drive the gallery screens under Robolectric as a user would. open builds a screen
 * with its async thumbnail loads run inline and drains the main looper. The view helpers then
 * reach the RecyclerView's bound view holders, so open must come first. asset turns a position
 * into a path through the screen's string-array resource, and decode reads that asset so its
 * pixels can be compared.
 */
package com.melvero.appp1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** What the tests and the start command do to a gallery screen, as a user would. */
final class Screens {
    static final int FIRST = 41777;
    static final int LAST = 41783;

    private Screens() {
    }

    /**
     * Each row is a one-element array, the shape the parameterized runner expects; 41777 through
     * 41783 inclusive gives seven rows.
     */
    static List<Object[]> numbers() {
        List<Object[]> numbers = new ArrayList<>();
        for (int number = FIRST; number <= LAST; number++) {
            numbers.add(new Object[] {number});
        }
        return numbers;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screenClass(String name) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName("com.melvero.appp1." + name);
    }

    /** Starts the screen as its launcher entry does, with thumbnail loads run at once. */
    static AndromoActivity open(int number) throws ClassNotFoundException {
        // Set before setup so thumbnail AsyncTasks run on the calling thread; idle then runs the
        // main-looper work they post.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        AndromoActivity screen = (AndromoActivity) Robolectric.buildActivity(screenClass("Gallery" + number)).setup().get();
        idle();
        return screen;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int resId(Activity activity, String type, String name) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    /** The asset path of a screen's photo, from its photo_files array. */
    static String asset(Activity activity, int number, int position) {
        String[] files = activity.getResources().getStringArray(resId(activity, "array", "Gallery" + number + "_photo_files"));
        // For example, number 41777 with file "a.jpg" gives
        // Gallery41777/gallery_368721_385992_41777/a.jpg; a position past the array throws.
        return "Gallery" + number + "/gallery_368721_385992_" + number + "/" + files[position];
    }

    static View item(Activity screen, int position) {
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null for a position not laid out, so this
        // throws NullPointerException there.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static Bitmap thumbnail(Activity screen, int position) {
        // Fails with ClassCastException unless the thumbnail ImageView holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) item(screen, position).findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
    }

    /** The menu that a long press on the thumbnail builds. */
    static ContextMenuBuilder longPress(Activity screen, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        item(screen, position).createContextMenu(menu);
        return menu;
    }

    /** Picks the entry of the given group, as the context menu hands it to the screen. */
    static void choose(Activity screen, ContextMenuBuilder menu, int group) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem entry = menu.getItem(i);
            if (entry.getGroupId() == group) {
                // Only the first entry of the group is delivered, through the activity's
                // context-menu path.
                screen.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, entry);
                return;
            }
        }
        // Fails the test instead of silently doing nothing when no entry matches.
        throw new AssertionError("no entry of group " + group);
    }

    static Bitmap decode(Activity activity, String asset) throws IOException {
        return decode(activity, asset, null);
    }

    static Bitmap decode(Activity activity, String asset, BitmapFactory.Options options) throws IOException {
        try (InputStream in = activity.getAssets().open(asset)) {
            // Null options decode at full size; decodeStream returns null for undecodable data.
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    static byte[] bytes(InputStream in) throws IOException {
        // Closes the caller's stream when done, reading 8 KB chunks until read returns -1.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
