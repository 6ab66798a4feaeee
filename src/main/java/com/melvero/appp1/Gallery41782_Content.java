/*
 * Ties PhotoContentActivity to this gallery's asset folder, photo file list and title resources.
 */
package com.melvero.appp1;

/** Gallery41782's detail screen. */
public class Gallery41782_Content extends PhotoContentActivity {
    public Gallery41782_Content() {
        super("Gallery41782/gallery_368721_385992_41782/", R.array.Gallery41782_photo_files, R.string.Gallery41782_activity_title);
    }
}
