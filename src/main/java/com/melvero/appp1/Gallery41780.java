/*
 * Shows the bundled asset photos as a scrolling grid of square thumbnails, opens a detail activity
 * for a tapped photo, and offers set-as-wallpaper and share through a long-press menu. Asset paths
 * come from string-array resources joined to DATA_DIR. The wallpaper action first checks for
 * external storage write permission and resumes after the permission result. It then either
 * streams the asset straight to WallpaperManager, or copies it into the public Pictures folder,
 * finds or inserts its MediaStore row and offers an ATTACH_DATA chooser. The wallpaperPending flag
 * is shared with an inner receiver, registered in onCreate and unregistered in onDestroy, which
 * shows a success toast when the system reports a wallpaper change.
 */
package com.melvero.appp1;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery41780 extends AndromoActivity implements ItemClickListener {
    /**
     * Asset folder prefix. Each file name from the photo arrays is appended to it, and the joined
     * string serves both as the asset path and as the thumbnail cache key.
     */
    private static final String DATA_DIR = "Gallery41780/gallery_368721_385992_41780/";
    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads, so a change in device support is not seen until the
     * process restarts.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private static AndromoActivity.MaterialParentChecker navHelper = new AndromoActivity.MaterialParentChecker();
    PhotoAdapter adapter;
    int themeColor = -1;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Holds the request code for the write-permission prompt. The rationale dialog's listener
     * reads it, and onRequestPermissionsResult matches the same value, 2.
     */
    int pendingRequestCode;
    /**
     * Photo index remembered across the permission prompt, so the wallpaper action can resume once
     * the permission result arrives.
     */
    private int selectedItemId;
    private int pendingIndex = -1;
    /**
     * Set just before WallpaperManager.setStream and cleared on failure, or by the receiver once
     * the change broadcast arrives.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Both thumbSize and columnCount stay 0 until onCreate derives them from the display size.
     */
    private int thumbSize = 0;
    private int columnCount = 0;
    /**
     * A value of 1 selects a grid with spacing. Any other value selects a vertical list.
     */
    private int layoutType = 1;

    public Gallery41780() {
    }

    private Uri copyToPictures(int photoIndex, boolean isWallpaper) {
        String assetName = getPhotoPath(photoIndex);
        Uri output = null;
        File f = null;
        if (assetName != "") {
            Uri fileUri = Uri.parse(assetName);
            if (fileUri != null) {
                String fileName = fileUri.getLastPathSegment();
                // The extension keeps its dot, so "photo7.png" yields ".png".
                String defaultExtension = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        defaultExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        defaultExtension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    defaultExtension = ".jpg";
                }
                // API 8 and later use the public Pictures directory. Earlier builds assemble the
                // same Pictures path by hand under external storage.
                File picturesDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Back Tattoo Designs") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Back Tattoo Designs");
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }
                String dstDir = picturesDir.getAbsolutePath();
                String dstFile = null;
                if (dstDir != null) {
                    // Picks the first name not yet on disk, so an existing file is never
                    // overwritten.
                    dstFile = uniqueFileUri(dstDir, fileName, defaultExtension);
                }
                if (dstFile != null) {
                    output = Uri.parse(dstFile);
                    if (output != null) {
                        f = new File(output.getPath());
                    }
                }
                if (f != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // APK. For a compressed asset it throws FileNotFoundException, an
                        // IOException, so this method returns null.
                        copyAsset(getResources().getAssets().openFd(assetName), f);
                        // The media scanner broadcast is sent only when the copy finished without
                        // an IOException, so the new file shows up in gallery apps. No URI is
                        // returned when the copy failed.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", output));
                    } catch (IOException e) {
                        e.printStackTrace();
                        output = null;
                    }
                }
                return output;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String path, String filename, String extension) {
        String nameWithExtension = filename + extension;
        File f = new File(path, nameWithExtension);
        int idx = 0;
        while (f.exists()) {
            idx++;
            nameWithExtension = filename + idx + extension;
            f = new File(path, nameWithExtension);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("file://");
        sb.append(path);
        sb.append(File.separator);
        sb.append(nameWithExtension);
        return sb.toString();
    }

    /**
     * Copies the asset in 8 KB chunks. On any error both streams are closed and the error is
     * rethrown, but an IOException raised while closing replaces the original one. On success the
     * input is closed first, then the output. Closing the output flushes its buffer, so a late
     * write error still surfaces as an IOException.
     */
    private static void copyAsset(AssetFileDescriptor source, File target) throws IOException {
        InputStream is = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));
            while (true) {
                int read = is.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (Throwable th) {
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            // Rethrowing the Throwable compiles because the catch parameter is effectively final.
            // Only IOException or unchecked types can reach this line.
            throw th;
        }
        try {
            is.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Looks up the photo_files entry at the given index and returns it prefixed with DATA_DIR, or
     * "" for an empty entry. Indexes come from adapter positions over photo_index_files, so the
     * two arrays must match in length and order. An index out of range throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int id) {
        String photoFile = getResources().getStringArray(R.array.Gallery41780_photo_files)[id];
        if (!"".equals(photoFile)) {
            return DATA_DIR + photoFile;
        }
        return "";
    }

    /**
     * Takes one of two routes. Below Gingerbread, when no chooser is required, the asset is
     * streamed straight into WallpaperManager. Otherwise the asset is copied to Pictures, a
     * MediaStore content URI is found for the copy, and the user picks a "set as" target.
     */
    private void setAsWallpaper(int id) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PermissionHelper.isChooserRequired()) {
                String srcPath = getPhotoPath(id);
                if (srcPath != "") {
                    try {
                        // The flag is raised before setStream so the WALLPAPER_CHANGED broadcast
                        // that follows finds it set.
                        this.wallpaperPending = true;
                        try (InputStream in = getResources().getAssets().open(srcPath)) {
                            WallpaperManager.getInstance(this).setStream(in);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            if (wallpaperEnabled) {
                String srcPath = getPhotoPath(id);
                if (srcPath != "") {
                    // wallpaperEnabled is true here, so the copy is named "wallpaper" with the
                    // asset's extension.
                    Uri copyUri = copyToPictures(id, wallpaperEnabled);
                    if (copyUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File file = new File(copyUri.getPath());
                    String imagePath = file.getAbsolutePath();
                    // Looks for an existing MediaStore row whose _data column equals the copy's
                    // path. A row with _id 42 gives EXTERNAL_CONTENT_URI + "/42".
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{imagePath}, null);
                    Uri uri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", imagePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The read and write grants let the chosen app open the image URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            if (!PermissionHelper.hasWallpaperFallback()) {
                                try {
                                    if (srcPath != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            try (InputStream in = getResources().getAssets().open(srcPath)) {
                                                WallpaperManager.getInstance(this).setStream(in);
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e2) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                }
                            } else {
                                PermissionHelper.openWallpaperFallback(this);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            Class<?> clazz = Class.forName("com.melvero.appp1.Gallery41780_Content");
            Intent intent = new Intent(this, clazz);
            // CLEAR_TOP reuses an existing instance of the detail activity in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Binds one square thumbnail per entry of photo_index_files. Each thumbnail is loaded through
     * the shared ImageCache, keyed by its asset path.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ItemClickListener clickListener;
        int fileArrayRes = R.array.Gallery41780_photo_index_files;
        String[] fileNames;
        private ImageCache imageLoader = null;
        private final LayoutInflater inflater;
        Resources resources;
        private int thumbSize;

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.fileNames = this.resources.getStringArray(this.fileArrayRes);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return this.fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder pHolder = (PhotoViewHolder) holder;
            if (pHolder != null && pHolder.thumbnail != null) {
                String cacheKey = Gallery41780.DATA_DIR + this.fileNames[position];
                ImageLoadTask task = new ImageLoadTask(pHolder.thumbnail, cacheKey);
                pHolder.thumbnail.setTag(cacheKey);
                BitmapDrawable cachedDrawable = this.imageLoader.getDrawable(cacheKey, task);
                if (cachedDrawable != null) {
                    pHolder.thumbnail.setImageDrawable(cachedDrawable);
                    pHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View photoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(photoView, this.thumbSize, this.clickListener);
        }

        /**
         * Forwards taps to the click listener and builds the long-press menu for one thumbnail.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View photoView, int thumbSize, ItemClickListener clickListener) {
                super(photoView);
                this.listener = clickListener;
                photoView.setOnClickListener(this);
                // The menu listener is set only when wallpaper or share is enabled, so a long
                // press never opens a menu with no items.
                if (Gallery41780.wallpaperEnabled || Gallery41780.shareEnabled) {
                    photoView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = photoView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // The thumbnail is forced to a thumbSize-by-thumbSize square, so grid cells
                    // match the width onCreate computed.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.listener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the item is not bound. The
                    // value is passed on unchanged.
                    this.listener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each menu item carries the adapter position as its item id, and its group id
                // names the action: 1 for wallpaper, 3 for share. onContextItemSelected decodes
                // both.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery41780.wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery41780.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery41780_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a resource array, so navigation parents are set in
        // resources rather than in code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return navHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // getAdapterPosition returns NO_POSITION for a holder that is not bound. Such items
        // go to the superclass.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The request code and photo index are stored before any prompt, so both the
                    // dialog listener and the permission callback can resume with them.
                    this.pendingRequestCode = 2;
                    this.selectedItemId = itemId;
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            // Same listener for both dialog buttons; only the positive one requests the permission
                            DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        // The request is made from the dialog callback, after the
                                        // user has read the rationale. Cancel leaves the
                                        // permission unrequested and does nothing.
                                        ActivityCompat.requestPermissions(Gallery41780.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery41780.this.pendingRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, permissionListener).setNegativeButton(android.R.string.cancel, permissionListener).create().show();
                        } else {
                            // This literal 2 equals pendingRequestCode, so
                            // onRequestPermissionsResult treats both prompts alike.
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        }
                    } else {
                        // The permission is already granted, so the photo is set straight away
                        // with no prompt.
                        setAsWallpaper(this.selectedItemId);
                    }
                }
                return true;
            case 2:
                return true;
            case 3:
                Intent shareIntent = null;
                if (shareEnabled) {
                    if (shareEnabled) {
                        Intent sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(itemId);
                        if (photoPath != "") {
                            // The asset path is appended to the provider's content URI, so the
                            // receiving app reads the photo through that provider rather than a
                            // file path.
                            sendIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.melvero.appp1.provider.FileAssetProvider/" + photoPath));
                            shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }
                    }
                }
                // An empty asset path means there is nothing to share, yet the menu event is still
                // reported as handled.
                if (shareIntent == null) {
                    return true;
                }
                startActivity(shareIntent);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(this.wallpaperReceiver, intentFilter);
        // The preference is read only while themeColor still holds its -1 default.
        if (this.themeColor == -1) {
            this.themeColor = Preferences.getThemeColor(this);
        }
        setToolbarTitle(R.string.Gallery41780_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            // Starts with a third of the shorter side, then rounds the column count up and spreads
            // the width evenly. At 1080x1920: thumbSize 360, 3 columns, 1080/3.0 is not larger,
            // final size 360. At 1000x1800: 333, 3 columns, 3 < 3.003 so 4 columns, final size
            // 250. At 1920x1080: 360, 5 columns, 5 < 5.33 so 6, final size 320.
            Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            this.thumbSize = Math.min(width / 3, height / 3);
            this.columnCount = width / this.thumbSize;
            if (this.columnCount < (double) display.getWidth() / this.thumbSize) {
                this.columnCount++;
            }
            this.thumbSize = display.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this, this.thumbSize, this);
            if (this.layoutType == 1) {
                // Spacing is added only for the grid layout. The list layout has none.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Reloads the ad into the same container onCreate filled.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the wallpaper permission, is handled here. When it is denied, or
        // the result is empty because the request was interrupted, nothing happens.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(this.selectedItemId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Shows the success toast only while wallpaperPending is set, so changes made by other apps
     * pass silently. The chooser route never sets the flag, so only direct WallpaperManager calls
     * produce this toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery41780.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery41780.this.wallpaperPending = false;
            }
        }
    }
}
