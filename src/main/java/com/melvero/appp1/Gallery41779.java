/*
 * Shows a grid of photo thumbnails read from bundled assets. Tapping a thumbnail opens a detail
 * screen, and a long press offers a menu to share the photo or set it as wallpaper. onCreate sizes
 * the thumbnails from the display and wires up PhotoAdapter, whose ThumbnailHolder rows report
 * taps through ItemClickListener and build the context menu that onContextItemSelected dispatches
 * by group id. Setting a wallpaper first needs write-storage permission, and the chosen index is
 * kept in pendingPhotoIndex across that request. setAsWallpaper then copies the asset to public
 * storage, registers it with the media store and offers an attach-data chooser, or applies the
 * image directly through WallpaperManager.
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
import android.support.v4.content.ContextCompat;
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

/**
 * Acts as its own ItemClickListener, so thumbnail taps reported by the adapter arrive at
 * onItemClick.
 */
public class Gallery41779 extends AndromoActivity implements ItemClickListener {

    /**
     * Static so that ThumbnailHolder, which has no activity reference, can read it when building
     * the context menu.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once, when the class loads. It gates the menu entry, the menu handler and
     * setAsWallpaper.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Shared by all instances; isParentReachable asks it about the "material" navigation style.
     */
    private static AndromoActivity.MaterialParentChecker navigationHelper = new AndromoActivity.MaterialParentChecker();
    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before asking for storage permission. The rationale dialog reads it back, and
     * onRequestPermissionsResult only acts on code 2.
     */
    int pendingRequestCode;
    /**
     * Holds the long-pressed position while the asynchronous permission request is pending, so the
     * result callback knows which photo to use.
     */
    private int pendingPhotoIndex;
    /**
     * -1 means not loaded yet; onCreate fills it from Preferences only in that case.
     */
    int themeColor = -1;
    private int lastIndex = -1;
    /**
     * A single final instance, so onDestroy unregisters exactly the object that onCreate
     * registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Computed in onCreate as the screen width divided by columnCount, and passed to the adapter
     * as the square cell size.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // Set while a wallpaper is applied directly, so the change broadcast can confirm it
    private boolean settingWallpaper = false;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a plain vertical
     * list.
     */
    private int layoutType = 1;

    /**
     * Copies the asset at index into a public Pictures subfolder under a unique name, asks the
     * media scanner to index it and returns its file URI. Returns null when the asset path is
     * empty or the copy fails. For a wallpaper the base name becomes "wallpaper" and the original
     * extension is kept.
     */
    private Uri resolveImageUri(int index, boolean isWallpaper) {
        String assetPath = getPhotoPath(index);
        File copyFile = null;
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension is everything from the last dot; for example, "rose.png" gives
                // ".png".
                String ext = fileName.substring(fileName.lastIndexOf("."));
                // For a wallpaper only the base name changes: "rose.png" is copied as
                // "wallpaper.png", or with a numeric suffix if that name is taken.
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    } else {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    ext = ".jpg";
                }
                File storage;
                // From FROYO on, the public Pictures directory comes from the platform API; older
                // builds assemble the same path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Back Tattoo Designs");
                } else {
                    storage = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Back Tattoo Designs");
                }
                // Creates the folder and any missing parents the first time a photo is copied.
                if (!storage.exists()) {
                    storage.mkdirs();
                }
                String folderPath = storage.getAbsolutePath();
                String fileUri;
                if (folderPath != null) {
                    // Picks a name that does not collide with earlier copies, so a previous
                    // wallpaper or share is never overwritten.
                    fileUri = uniqueFileUri(folderPath, fileName, ext);
                } else {
                    fileUri = null;
                }
                Uri copyUri = fileUri != null ? Uri.parse(fileUri) : null;
                if (copyUri != null) {
                    copyFile = new File(copyUri.getPath());
                }
                if (copyFile != null) {
                    try {
                        // openFd opens a descriptor straight into the APK, which needs the asset
                        // to be stored uncompressed; any IOException here reaches the catch below
                        // and makes the result null.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), copyFile);
                        // Asks the media scanner to index the copy, so that the media-store lookup
                        // in setAsWallpaper can find it by path.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", copyUri));
                    } catch (IOException e) {
                        // A copy failure is logged and no URI is returned.
                        e.printStackTrace();
                        copyUri = null;
                    }
                }
                return copyUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int index = 0;
        while (file.exists()) {
            index++;
            fileName = baseName + index + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into the destination in 8 KB chunks. Both streams are closed on success
     * and on failure, and every error is logged and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File destination) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            try {
                byte[] buffer = new byte[8192];
                is = new BufferedInputStream(assetFd.createInputStream());
                os = new BufferedOutputStream(new FileOutputStream(destination));
                while (true) {
                    int bytesRead = is.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    os.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        } catch (Throwable th) {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            throw th;
        }
        // Closing the buffered output stream flushes the last partial chunk; without it the tail
        // of the image could be missing from the file.
        try {
            is.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Maps an adapter position to a full-size asset in photo_files. That array's order must match
     * the index array the adapter draws thumbnails from. A blank entry yields "", and a position
     * past the end throws.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery41779_photo_files);
        if (!"".equals(photoFiles[index])) {
            return "Gallery41779/gallery_368721_385992_41779/" + photoFiles[index];
        }
        return "";
    }

    /**
     * Does nothing unless wallpaperEnabled. On GINGERBREAD and later, or when PermissionHelper
     * requires a chooser, it goes through a media-store URI and a chooser; otherwise it streams
     * the asset straight to WallpaperManager.
     */
    private void setAsWallpaper(int photoIndex) {
        String assetPath;
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.isChooserRequired()) {
                if (wallpaperEnabled && (assetPath = getPhotoPath(photoIndex)) != "") {
                    // wallpaperEnabled is necessarily true here, so the copy is saved under the
                    // "wallpaper" base name.
                    Uri copyUri = resolveImageUri(photoIndex, wallpaperEnabled);
                    if (copyUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File imageFile = new File(copyUri.getPath());
                    String imagePath = imageFile.getAbsolutePath();
                    // Looks up the media-store row whose _data column equals the copy's absolute
                    // path. The scan broadcast is asynchronous, so the row may not exist yet.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{imagePath}, null);
                    Uri contentUri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        // Builds a content URI from the row id; an id of 42 gives the external
                        // images URI with "/42" appended.
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                    } else if (imageFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", imagePath);
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (contentUri != null) {
                        // ATTACH_DATA lets the user choose which installed app receives the image,
                        // such as a wallpaper picker.
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The read and write grants let the receiving app open the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // Required when starting the chooser as a new task rather than inside this
                        // activity's back stack.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // Reached only when no activity can handle the chooser.
                            // PermissionHelper's fallback screen takes priority; otherwise the
                            // asset is applied directly.
                            if (PermissionHelper.hasWallpaperFallback()) {
                                PermissionHelper.openWallpaperFallback(this);
                                return;
                            }
                            try {
                                if (assetPath != "") {
                                    try {
                                        // Raised before setStream, so that the WALLPAPER_CHANGED
                                        // broadcast that follows is recognised as this activity's
                                        // own change.
                                        this.settingWallpaper = true;
                                        try (InputStream is = getResources().getAssets().open(assetPath)) {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        // Cleared on failure so that a later, unrelated wallpaper
                                        // change does not show a success message.
                                        this.settingWallpaper = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }
                        }
                    }
                }
            } else {
                // Older builds without a required chooser skip the copy and the media store
                // entirely and apply the asset stream directly.
                String assetPath2 = getPhotoPath(photoIndex);
                if (assetPath2 != "") {
                    try {
                        this.settingWallpaper = true;
                        try (InputStream is = getResources().getAssets().open(assetPath2)) {
                            WallpaperManager.getInstance(this).setStream(is);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.settingWallpaper = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // The detail screen is resolved by name; if the class cannot be found, the tap
            // silently does nothing.
            Class<?> detail = Class.forName("com.melvero.appp1.Gallery41779_Content");
            Intent intent = new Intent(this, detail);
            // CLEAR_TOP reuses an existing detail instance in the task instead of stacking another
            // one, and index_position tells it which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery41779_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Supplies the activity classes that the base class treats as possible parents for up
     * navigation.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared checker with the "material" style.
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position and the group id the action: 1 wallpaper, 3 share,
     * 2 consumed with no action. A position of NO_POSITION falls through to super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int photoIndex = item.getItemId();
        if (photoIndex != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // The index is stored before any permission call, because the dialog and
                        // the permission result arrive later and read it from fields.
                        this.pendingRequestCode = 2;
                        this.pendingPhotoIndex = photoIndex;
                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            // The rationale dialog is shown only when the platform says the user
                            // has denied the permission before; the request runs only if they
                            // press OK.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Any choice but the positive button leaves the
                                        // permission unrequested.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery41779.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery41779.this.pendingRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                // Uses the same request code 2 that onRequestPermissionsResult
                                // checks for.
                                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            }
                        } else {
                            // Permission is already granted, so the wallpaper is set immediately.
                            setAsWallpaper(this.pendingPhotoIndex);
                        }
                    }
                    // The event is consumed even when wallpaper is disabled, so super never sees
                    // group 1.
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent chooser = null;
                        if (shareEnabled) {
                            Intent intent = new Intent("android.intent.action.SEND");
                            // The type is always declared as JPEG, whatever extension the asset
                            // has.
                            intent.setType("image/jpeg");
                            String assetPath = getPhotoPath(photoIndex);
                            if (assetPath != "") {
                                // The stream points at the app's own asset provider with the asset
                                // path appended, so the photo is shared without being copied to
                                // storage first.
                                intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.melvero.appp1.provider.FileAssetProvider/" + assetPath));
                                chooser = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                        }
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    // Consumed even when sharing is disabled or the asset path is blank, in which
                    // case nothing is started.
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Registered on every create and paired with the unregister in onDestroy, so the receiver
        // lives exactly as long as the activity.
        registerReceiver(this.wallpaperReceiver, filter);
        if (this.themeColor == -1) {
            this.themeColor = Preferences.getThemeColor(this);
        }
        setToolbarTitle(R.string.Gallery41779_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            // A cell starts at a third of the shorter side. On a 1000×1600 screen, that is
            // min(333, 533) = 333, giving 1000 / 333 = 3 columns.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.thumbnailSize;
            // Rounds the column count up when the width is not an exact multiple: 1000 / 333.0 is
            // about 3.003, so 3 becomes 4 columns.
            if (this.columnCount < (double) display.getWidth() / this.thumbnailSize) {
                this.columnCount++;
            }
            // Recomputes the cell so the columns fill the width exactly; 1000 / 4 = 250 pixels per
            // thumbnail.
            this.thumbnailSize = display.getWidth() / this.columnCount;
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
            // The activity is passed as the click listener, so taps reach onItemClick.
            this.photoAdapter = new PhotoAdapter(this, this.thumbnailSize, this);
            if (this.layoutType == 1) {
                // Spacing is added only in grid mode; list mode has no decoration.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.photoAdapter);
        }
        // Fills the ad container defined in the layout that setContentView inflated.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads into the same container as onCreate when the base class triggers a delayed load.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; unregistering an unregistered receiver
        // would throw.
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
        // Only request code 2, the storage request for a wallpaper, is handled here. A denial or a
        // cancelled request (an empty result array) does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(this.pendingPhotoIndex);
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
        // Called by the base class to supply the layout that holds the recycler and ad views.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Shows the success message only while settingWallpaper is true, then clears it, so each
     * direct set gives at most one confirmation. Changes made through the chooser leave the flag
     * false and show nothing.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery41779.this.settingWallpaper) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery41779.this.settingWallpaper = false;
            }
        }
    }

    /**
     * Binds one square thumbnail per entry of the index array. Images come from a shared
     * ImageCache, which is given a load task for entries it cannot supply at once.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        /**
         * The thumbnail list, separate from photo_files, which holds the full-size images;
         * positions in the two arrays correspond.
         */
        int photoFilesArrayId = R.array.Gallery41779_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private ItemClickListener clickListener;
        private int thumbSize;

        public PhotoAdapter(Context context, int photoSize, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesArrayId);
            this.thumbSize = photoSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
            if (!(holder == null || holder.thumbnail == null)) {
                // The asset path doubles as the cache key and as the view's tag.
                String photoId = "Gallery41779/gallery_368721_385992_41779/" + this.photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(holder.thumbnail, photoId);
                // The tag records which path this recycled view is waiting for. It is cleared once
                // a cached drawable has been applied directly.
                holder.thumbnail.setTag(photoId);
                // A non-null drawable is applied at once; otherwise the thumbnail is left for the
                // load task passed with the request.
                BitmapDrawable drawable = this.imageCache.getDrawable(photoId, task);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The cell is inflated against the parent for its layout parameters but not attached,
            // since RecyclerView attaches it itself.
            return new ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false), this.thumbSize, this.clickListener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View container, int thumbSize, ItemClickListener listener) {
                super(container);
                this.clickListener = listener;
                container.setOnClickListener(this);
                // The long-press menu is registered only if at least one of its two actions is
                // enabled.
                if (Gallery41779.wallpaperEnabled || Gallery41779.shareEnabled) {
                    container.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = container.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces each thumbnail to a square of the size computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // The position may be NO_POSITION while the holder is being removed; it is
                    // passed on unchanged.
                    this.clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id and the group id names the action
                // (1 wallpaper, 3 share), which is how onContextItemSelected recovers both.
                int adapterPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery41779.wallpaperEnabled) {
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery41779.shareEnabled) {
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
