/*
 * Base of the detail screens. Each subclass passes an asset folder, a string-array resource of
 * file names and a title. onCreate joins the folder with the file name at the intent's index and
 * decodes that asset, unscaled, into the photo view.
 */
package com.melvero.appp1;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** A gallery's detail screen: the photo at the extra "index_position", full size, under the gallery's title. */
public abstract class PhotoContentActivity extends AppCompatActivity {
    private final String folder;
    private final int photoFilesResId;
    private final int titleResId;

    protected PhotoContentActivity(String folder, int photoFilesResId, int titleResId) {
        this.folder = folder;
        this.photoFilesResId = photoFilesResId;
        this.titleResId = titleResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_content);
        setTitle(titleResId);
        String[] photoFiles = getResources().getStringArray(photoFilesResId);
        // The folder ends with a slash, so the file name is appended directly. With no extra, the
        // first photo is shown.
        String path = folder + photoFiles[getIntent().getIntExtra("index_position", 0)];
        try {
            InputStream in = getAssets().open(path);
            try {
                ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // If the asset cannot be read, the screen still opens, with an empty photo view.
            e.printStackTrace();
        }
    }
}
