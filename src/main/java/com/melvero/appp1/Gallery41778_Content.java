/*
 * Ties PhotoContentActivity to this gallery's asset folder, photo file list and title resources.
 */
package com.melvero.appp1;

/** Gallery41778's detail screen. */
public class Gallery41778_Content extends PhotoContentActivity {
    public Gallery41778_Content() {
        super("Gallery41778/gallery_368721_385992_41778/", R.array.Gallery41778_photo_files, R.string.Gallery41778_activity_title);
    }
}
