/*
 * Ties PhotoContentActivity to this gallery's asset folder, photo file list and title resources.
 */
package com.melvero.appp1;

/** Gallery41779's detail screen. */
public class Gallery41779_Content extends PhotoContentActivity {
    public Gallery41779_Content() {
        super("Gallery41779/gallery_368721_385992_41779/", R.array.Gallery41779_photo_files, R.string.Gallery41779_activity_title);
    }
}
