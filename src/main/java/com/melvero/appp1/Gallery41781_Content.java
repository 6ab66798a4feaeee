/*
 * Ties PhotoContentActivity to this gallery's asset folder, photo file list and title resources.
 */
package com.melvero.appp1;

/** Gallery41781's detail screen. */
public class Gallery41781_Content extends PhotoContentActivity {
    public Gallery41781_Content() {
        super("Gallery41781/gallery_368721_385992_41781/", R.array.Gallery41781_photo_files, R.string.Gallery41781_activity_title);
    }
}
