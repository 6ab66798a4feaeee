/*
 * Ties PhotoContentActivity to this gallery's asset folder, photo file list and title resources.
 */
package com.melvero.appp1;

/** Gallery41780's detail screen. */
public class Gallery41780_Content extends PhotoContentActivity {
    public Gallery41780_Content() {
        super("Gallery41780/gallery_368721_385992_41780/", R.array.Gallery41780_photo_files, R.string.Gallery41780_activity_title);
    }
}
