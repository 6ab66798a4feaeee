/*
 * Shows a grid of photo thumbnails from bundled assets and lets the user open, share or set one as
 * wallpaper. onCreate sizes the thumbnails from the display width and attaches a ThumbnailAdapter.
 * Its holders send taps to onItemClick and build a context menu whose item id is the adapter
 * position, and onContextItemSelected dispatches on the menu group. Sharing sends a content URI at
 * once. The wallpaper action first needs the storage write permission, keeping the chosen position
 * in selectedPosition across the request, then setAsWallpaper copies the asset to public storage
 * and offers it through a chooser. A receiver registered in onCreate and unregistered in onDestroy
 * reads wallpaperPending to confirm direct wallpaper sets.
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

public class Gallery41777 extends AndromoActivity implements ItemClickListener {
    /**
     * Nothing here reassigns this flag, so every context menu offers the share entry.
     */
    private static boolean canShare = true;
    private static boolean canSetWallpaper = true;
    /**
     * Shared by all instances; isParentReachable asks it about the "material" parent.
     */
    private static AndromoActivity.MaterialParentChecker parentChecker = new AndromoActivity.MaterialParentChecker();
    ThumbnailAdapter adapter;
    /**
     * Set to 2 before the rationale dialog, so the dialog's positive button requests the
     * permission with the code that onRequestPermissionsResult handles.
     */
    int pendingRequestCode;
    /**
     * Adapter position picked from the context menu, kept so the wallpaper action can finish in
     * onRequestPermissionsResult once the permission is granted.
     */
    private int selectedPosition;
    /**
     * -1 means the color has not been loaded yet; onCreate fills it in from Preferences only in
     * that case.
     */
    int themeColor = -1;
    protected RecyclerView recyclerView;
    static {
        // Wallpaper actions are disabled for the whole class when DeviceCapabilities.isWallpaperUnsupported() is true.
        // This also removes the context menu entry.
        canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    }
    private int lastIndex = -1;

    private Uri prepareWallpaperUri(int index, boolean asWallpaper) {
        String photoPath = getPhotoPath(index);
        File newPhotoFile = null;
        if (photoPath != "") {
            Uri originalUri = Uri.parse(photoPath);
            if (originalUri != null) {
                String photoName = originalUri.getLastPathSegment();
                // The suffix runs from the last dot and includes it, so "a.b.jpg" gives ".jpg".
                String photoSuffix = photoName.substring(photoName.lastIndexOf("."));
                if (asWallpaper) {
                    if (photoName != null && !"".equals(photoName)) {
                        photoSuffix = photoName.substring(photoName.lastIndexOf("."));
                        photoName = "wallpaper";
                    } else {
                        photoName = "wallpaper";
                        photoSuffix = ".jpg";
                    }
                } else if (photoName == null || "".equals(photoName)) {
                    photoName = "image";
                    photoSuffix = ".jpg";
                }
                File dir;
                // FROYO (API 8) and later ask the platform for the public Pictures directory;
                // older builds build the path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Back Tattoo Designs");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Back Tattoo Designs");
                }
                // Creates the folder and any missing parents on first use; if the folder cannot be
                // made, the FileOutputStream in copyAssetToFile throws, and the catch below turns
                // that into a null result.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String filePath = dir.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFilePath(filePath, photoName, photoSuffix);
                }
                Uri uri;
                if (filePath != null) {
                    uri = Uri.parse(filePath);
                    if (uri != null) {
                        newPhotoFile = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (newPhotoFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), newPhotoFile);
                        // Asks the media scanner to index the new file so that it can appear in
                        // MediaStore, where setAsWallpaper looks it up by path.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        uri = null;
                    }
                }
                return uri;
            }
        }
        return null;
    }

    private static String uniqueFilePath(String directory, String baseName, String suffix) {
        String fileName = baseName + suffix;
        File file = new File(directory, fileName);
        int counter = 0;
        while (file.exists()) {
            counter++;
            fileName = baseName + counter + suffix;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset's bytes into the file in 8 KB chunks, creating or truncating it. Each
     * IOException is printed and rethrown so the caller sees the failure, and the finally block
     * closes the input before the output.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(assetFileDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                // read returns -1 only at end of stream; any other count, including a short read,
                // is written exactly as read.
                int byteCount = input.read(buffer);
                if (byteCount == -1) {
                    break;
                }
                output.write(buffer, 0, byteCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Looks up index in R.array.Gallery41777_photo_files and prefixes the asset folder; an empty
     * entry yields "", which callers treat as no photo. Callers pass adapter positions, which
     * index photo_index_files, so both arrays must list the photos in the same order.
     */
    private String getPhotoPath(int index) {
        Resources resources = getResources();
        String[] galleryImages = resources.getStringArray(R.array.Gallery41777_photo_files);
        String photoFile = "";
        String galleryFolder = "Gallery41777/";
        String prefix = galleryFolder + "gallery_368721_385992_41777/";
        if (!photoFile.equals(galleryImages[index])) {
            photoFile = prefix + galleryImages[index];
        }
        return photoFile;
    }

    /**
     * Takes one of two paths. Below Gingerbread, when PermissionHelper.isChooserRequired() is
     * false, the asset stream goes straight to WallpaperManager. Otherwise the asset is copied to
     * storage, resolved to a MediaStore content URI and offered through an ATTACH_DATA chooser,
     * with a direct set as the last resort.
     */
    private void setAsWallpaper(int index) {
        InputStream wallpaperInputStream;
        if (canSetWallpaper) {
            String photoPath;
            // Below SDK 9 (and when PermissionHelper.isChooserRequired() is false) the wallpaper is set straight
            // from the bundled asset without copying it to storage.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PermissionHelper.isChooserRequired()) {
                photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast it triggers
                        // shows the success toast; the catch clears it so a later change made
                        // elsewhere shows no toast.
                        this.wallpaperPending = true;
                        wallpaperInputStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(wallpaperInputStream);
                        } finally {
                            // The inner finally closes the stream even when setStream throws,
                            // before the outer catch shows the failure toast.
                            wallpaperInputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            if (canSetWallpaper) {
                photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    // canSetWallpaper is true on this path, so the copy is always named wallpaper
                    // with the asset's extension.
                    Uri uri = prepareWallpaperUri(index, canSetWallpaper);
                    if (uri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File imageFile = new File(uri.getPath());
                    String wallpaperPath = imageFile.getAbsolutePath();
                    // Finds the MediaStore row whose _data column equals the copied file's
                    // absolute path, giving its _id.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{wallpaperPath}, null);
                    Uri contentUri;
                    if (cursor != null && cursor.moveToFirst()) {
                        // An _id of 42, for example, gives the images collection URI with "/42"
                        // appended.
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                    } else if (imageFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", wallpaperPath);
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        contentUri = null;
                    }
                    // The cursor is closed on every path before any activity is launched.
                    if (cursor != null) {
                        cursor.close();
                    }
                    // When neither the lookup nor the insert produced a URI, the method returns
                    // without a toast.
                    if (contentUri != null) {
                        Intent wallpaperIntent = new Intent("android.intent.action.ATTACH_DATA");
                        wallpaperIntent.setDataAndType(contentUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // The read and write grants let the receiving app open the content URI.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        // The chooser is launched in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // No app handles ATTACH_DATA. Unless PermissionHelper.hasWallpaperFallback() redirects,
                            // the wallpaper is set directly from the asset stream, as on old SDKs.
                            if (PermissionHelper.hasWallpaperFallback()) {
                                PermissionHelper.openWallpaperFallback(this);
                            } else {
                                try {
                                    if (photoPath != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            wallpaperInputStream = getResources().getAssets().open(photoPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(wallpaperInputStream);
                                            } finally {
                                                wallpaperInputStream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e1) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int index) {
        try {
            Class<?> clazz = Class.forName("com.melvero.appp1.Gallery41777_Content");
            Intent intent = new Intent(this, clazz);
            // CLEAR_TOP reuses an existing detail activity in the stack instead of stacking
            // another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped position travels under the extra key index_position.
            intent.putExtra("index_position", index);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
            // ignore
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery41777_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Fixed type label reported for analytics, next to the string-resource title above.
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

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
        // Delegates to the shared checker with the "material" key.
        return parentChecker.isParentReachable(this, "material");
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
        int menuItemId = item.getItemId();
        // The item id carries the adapter position (see onCreateContextMenu), and the group id
        // carries the action: 1 for wallpaper, 3 for share. NO_POSITION (no adapter position) falls
        // through to the superclass.
        if (menuItemId != RecyclerView.NO_POSITION) {
            DialogInterface.OnClickListener onClickListener;
            Intent intent;
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        // Code 2 marks this as the wallpaper permission request;
                        // onRequestPermissionsResult acts only on code 2.
                        this.pendingRequestCode = 2;
                        this.selectedPosition = menuItemId;
                        // Copying the photo into public Pictures needs WRITE_EXTERNAL_STORAGE. If
                        // it is already held, the wallpaper is set now; otherwise setAsWallpaper
                        // runs after the grant, from onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            // True when the user has denied the permission before, so a dialog
                            // explains why it is needed before the request is repeated.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                String prompt = getString(R.string.file_save_permission_request);
                                onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // Only the positive button requests the
                                            // permission; any other button just dismisses.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery41777.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery41777.this.pendingRequestCode);
                                                return;
                                            default:
                                                return;
                                        }
                                    }
                                };
                                // Both buttons share one listener; its switch on which keeps the
                                // negative button from requesting anything.
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(prompt).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                                return true;
                            }
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            return true;
                        } else {
                            setAsWallpaper(this.selectedPosition);
                            return true;
                        }
                    }
                    // The event counts as handled even when wallpaper support is off.
                    return true;
                // No menu entry is created with group 2, so this case only consumes the event.
                case 2:
                    return true;
                case 3:
                    if (canShare) {
                        if (canShare) {
                            intent = new Intent("android.intent.action.SEND");
                            intent.setType("image/jpeg");
                            String photoPath = getPhotoPath(menuItemId);
                            if (photoPath != "") {
                                // The stream is a content URI on the app's FileAssetProvider
                                // authority with the asset path appended, so the receiving app
                                // reads the bundled asset without a copy to storage.
                                intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.melvero.appp1.provider.FileAssetProvider/" + photoPath));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        } else {
                            intent = null;
                        }
                        if (intent != null) {
                            startActivity(intent);
                            return true;
                        }
                    }
                    // Reached when the photo path is empty; the method then ends with the return
                    // true below.
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
        // receiver leaks or unregistering throws.
        registerReceiver(this.wallpaperReceiver, intentFilter);
        if (this.themeColor == -1) {
            this.themeColor = Preferences.getThemeColor(this);
        }
        setToolbarTitle(R.string.Gallery41777_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            // compute thumbnail sizes
            Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            // Thumbnails start at a third of the shorter display side. On a 1920x1080 display:
            // min(640, 360) = 360; 1920/360 = 5 columns, raised to 6 because 5 < 5.33; the size
            // then becomes 1920/6 = 320. On 1080x1920 the result is 3 columns of 360.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // compute column count
            this.columnCount = display.getWidth() / this.thumbnailSize;
            // Rounds the column count up so the columns span the whole width; the next step
            // shrinks each thumbnail to fit.
            if (this.columnCount < (double) display.getWidth() / this.thumbnailSize) {
                this.columnCount++;
            }
            this.thumbnailSize = display.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            // layoutMode is fixed at 1 by its initializer, so the grid is used; 0 or any other
            // value gives a vertical list.
            switch (this.layoutMode) {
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
            recyclerView.setLayoutManager(layoutManager);
            this.adapter = new ThumbnailAdapter(this, this.thumbnailSize, this);
            if (this.layoutMode == 1) {
                // The spacing decoration applies to the grid only.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // Loads an ad into contentAdLayout; onDelayedAdLoad repeats the same call.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }
    protected RecyclerView.LayoutManager layoutManager;
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects GridLayoutManager with columnCount columns; 0 selects a linear list.
     */
    private int layoutMode = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * True only between a direct WallpaperManager set and the next WALLPAPER_CHANGED broadcast;
     * the chooser path never sets it, so no toast follows a chooser hand-off.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery41777.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery41777.this.wallpaperPending = false;
            }
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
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
        // Only code 2, the wallpaper request, is handled here. An empty grantResults, which
        // happens when the request is interrupted, and a denial both leave the wallpaper unset.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            setAsWallpaper(this.selectedPosition);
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
        // onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout and skips the
        // list setup when the recycler is missing.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * One item for each entry of Gallery41777_photo_index_files. Each bound item asks ImageCache
     * for the thumbnail drawable, and clicks and menus go back through the listener given at
     * construction.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        String[] photoPaths;
        Resources resources;
        private int thumbnailSize;
        int photoFilesRes = R.array.Gallery41777_photo_index_files;
        private ItemClickListener clickListener;

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its two actions is
                // enabled.
                if (Gallery41777.canSetWallpaper || Gallery41777.canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Every thumbnail becomes a square thumbnailSize pixels wide, the size
                    // onCreate derived from the column count.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.clickListener != null) {
                    // Passes the holder's current adapter position to the listener, which is the
                    // activity.
                    this.clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The item id carries the adapter position and the group id the action: 1 for
                // wallpaper, 3 for share. This is the pairing onContextItemSelected decodes.
                int photoIndex = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery41777.canSetWallpaper) {
                    menu.add(1, photoIndex, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery41777.canShare) {
                    menu.add(3, photoIndex, 0, R.string.photo_context_menu_share);
                }

            }
        }

        public ThumbnailAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();
            // The list of names is read once, here; getItemCount returns its length.
            this.photoPaths = this.resources.getStringArray(this.photoFilesRes);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoPaths.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                String base = "Gallery41777/gallery_368721_385992_41777/";
                String photoPath = base + this.photoPaths[position];
                ImageLoadTask imageLoadTask = new ImageLoadTask(thumbnailHolder.thumbnail, photoPath);
                // The view is tagged with the path it is bound to. On a cache hit the drawable is
                // set at once and the tag cleared; on a miss the tag stays and the image depends
                // on the ImageLoadTask handed to getDrawable.
                thumbnailHolder.thumbnail.setTag(photoPath);
                BitmapDrawable cachedImage = this.imageLoader.getDrawable(photoPath, imageLoadTask);
                if (cachedImage != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(cachedImage);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one grid entry per holder without attaching it to the parent, which
            // RecyclerView does itself, and passes on the thumbnail size and the click listener.
            return new ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false), this.thumbnailSize, this.clickListener);
        }
    }
}
