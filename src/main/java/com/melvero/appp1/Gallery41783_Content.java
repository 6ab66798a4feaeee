/*
 * Ties PhotoContentActivity to this gallery's asset folder, photo file list and title resources.
 */
package com.melvero.appp1;

/** Gallery41783's detail screen. */
public class Gallery41783_Content extends PhotoContentActivity {
    public Gallery41783_Content() {
        super("Gallery41783/gallery_368721_385992_41783/", R.array.Gallery41783_photo_files, R.string.Gallery41783_activity_title);
    }
}
