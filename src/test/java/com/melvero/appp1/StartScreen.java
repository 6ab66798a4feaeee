package com.melvero.appp1;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): opens the gallery screen named by -Dscreen (the first by
 * default) in Robolectric and prints its title and the asset that each thumbnail shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("screen", "Gallery" + Screens.FIRST);
        int number = Integer.parseInt(name.replace("Gallery", ""));
        Activity screen = Screens.open(number);
        StringBuilder shown = new StringBuilder(name + ": " + screen.getTitle() + "\n");
        int count = ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter().getItemCount();
        for (int position = 0; position < count; position++) {
            Bitmap thumbnail = Screens.thumbnail(screen, position);
            shown.append("  thumbnail ").append(position + 1).append(": ").append(assetOf(screen, number, thumbnail, count)).append('\n');
        }
        System.out.print(shown);
    }

    /** The asset whose picture the thumbnail holds: decoded at the thumbnail's scale, it has the thumbnail's very pixels. */
    private static String assetOf(Activity screen, int number, Bitmap thumbnail, int count) throws Exception {
        for (int position = 0; position < count; position++) {
            String asset = Screens.asset(screen, number, position);
            BitmapFactory.Options scaled = new BitmapFactory.Options();
            scaled.inSampleSize = Math.max(1, Screens.decode(screen, asset).getWidth() / thumbnail.getWidth());
            if (Screens.decode(screen, asset, scaled).sameAs(thumbnail)) {
                return asset + " (" + thumbnail.getWidth() + "x" + thumbnail.getHeight() + ")";
            }
        }
        return "none of its assets (" + thumbnail.getWidth() + "x" + thumbnail.getHeight() + ")";
    }
}
