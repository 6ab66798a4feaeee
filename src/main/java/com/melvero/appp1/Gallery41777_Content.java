/*
 * Ties PhotoContentActivity to this gallery's asset folder, photo file list and title resources.
 */
package com.melvero.appp1;

/** Gallery41777's detail screen. */
public class Gallery41777_Content extends PhotoContentActivity {
    public Gallery41777_Content() {
        super("Gallery41777/gallery_368721_385992_41777/", R.array.Gallery41777_photo_files, R.string.Gallery41777_activity_title);
    }
}
