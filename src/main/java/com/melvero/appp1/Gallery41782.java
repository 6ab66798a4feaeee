/*
 * Shows the app's bundled photos as a grid or list of thumbnails, opens a detail screen when one
 * is tapped, and offers a long-press menu to set a photo as wallpaper or share it. The adapter
 * builds each thumbnail path from a string-array resource and loads it through a shared image
 * cache, while onCreate derives thumbnail size and column count from the display. Setting a
 * wallpaper first checks external storage write permission, keeping the chosen position in
 * pendingItemId until onRequestPermissionsResult resumes it. It then copies the asset into the
 * public Pictures storage, gets a media store Uri and offers an ATTACH_DATA chooser, or writes the
 * wallpaper directly through WallpaperManager. wallpaperPending marks a direct write, and a
 * WALLPAPER_CHANGED receiver clears it and shows a success toast.
 */
package com.melvero.appp1;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
 * The activity passes itself to the adapter as the ItemClickListener, so taps on a thumbnail end
 * up in onItemClick with the item's adapter position.
 */
public class Gallery41782 extends AndromoActivity  implements ItemClickListener{
    /**
     * One item per entry of the thumbnail index array; binding tries the image cache first and
     * hands a load task to the cache for the rest.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int itemSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);

                // The flags are static and read when each holder is built, so a holder gets a
                // context menu only if wallpaper or share was enabled at that moment.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces the thumbnail to a square of itemSize pixels on each side, the size
                    // onCreate computed so that a whole number of columns fills the width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is
                    // being removed; the value is passed on as it is.
                    clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The adapter position becomes the menu item id and the group id encodes the
                // action (1 wallpaper, 3 share); onContextItemSelected decodes both.
                int index = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }


        private final LayoutInflater inflater;
        Resources resources;
        private ImageCache thumbnailCache = null;
        String[] fileNames;
        /**
         * This array holds thumbnail names, while getAssetPath reads full-size names from a second
         * array at the same position, so the two arrays must stay paired by index.
         */
        int fileArrayId = R.array.Gallery41782_photo_index_files;
        private int itemSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int itemSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            thumbnailCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // Names are read once here, so getItemCount and binding work on this snapshot of the
            // resource array.
            fileNames = resources.getStringArray(fileArrayId);
            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if (vh != null && vh.thumbnail != null) {
                // For an entry "a.jpg" the path is THUMB_FILE_BASE_PATH + "a.jpg", an
                // asset-relative path; the same string is the cache key, the task's source and the
                // view's tag.
                String currentThumbPath = THUMB_FILE_BASE_PATH + fileNames[position];
                ImageLoadTask task = new ImageLoadTask(vh.thumbnail, currentThumbPath);
                vh.thumbnail.setTag(currentThumbPath);
                // A non-null drawable means the image was already cached: it is shown at once and
                // the tag is cleared; on null the view keeps its tag and the task passed in stays
                // with the cache.
                BitmapDrawable preloadedDrawable = thumbnailCache.getDrawable(currentThumbPath, task);
                if (preloadedDrawable != null) {
                    vh.thumbnail.setImageDrawable(preloadedDrawable);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches item views itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, itemSize, clickListener);
        }
    }

    protected static final String EXTRA_INDEX_POSITION = "index_position";
    /**
     * Thumbnail and full-size paths share one asset folder; only the array supplying the file name
     * differs.
     */
    protected static final String THUMB_FILE_BASE_PATH = "Gallery41782/gallery_368721_385992_41782/";
    protected static final String IMAGE_FILE_BASE_PATH = "Gallery41782/gallery_368721_385992_41782/";
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * -1 means not loaded yet; onCreate fetches the colour from Preferences only in that case.
     */
    int themeColor = -1;

    private int selectedIndex = -1;
    /**
     * Position chosen from the context menu, kept across the permission request so setAsWallpaper
     * can resume with it later.
     */
    private int pendingItemId;
    /**
     * True from the start of a direct WallpaperManager write until a WALLPAPER_CHANGED broadcast
     * arrives or the write fails with an IOException.
     */
    private boolean wallpaperPending = false;
    /**
     * Set to 2 before the rationale dialog requests permission, matching case 2 in
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = linear list, 1 = grid
    private int layoutMode = 1;

    /**
     * Static, so all instances and the nested view holder read the same flags.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private static boolean shareEnabled = true;
    private static AndromoActivity.MaterialParentChecker navigationHelper = new AndromoActivity.MaterialParentChecker();

    private Uri exportImage(int position, boolean isWallpaper) {
        Uri imageUri = null;
        File destFile = null;
        String assetPath = getAssetPath(position);

        if (assetPath != "") {
            // The asset path is relative, so parsing it as a Uri only serves to split it into
            // segments; the last segment is the file name.
            imageUri = Uri.parse(assetPath);

            if (imageUri != null) {
                String fileName = imageUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }
                File directory;
                // getExternalStoragePublicDirectory exists from API 8 (FROYO); older builds
                // compose the same Pictures path by hand.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    directory = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Back Tattoo Designs");
                } else {
                    directory = new File(
                            Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Back Tattoo Designs");
                }

                // If the folder cannot be created, the FileOutputStream in copyAsset throws, the
                // exception is caught below and the method returns null.
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                String path = directory.getAbsolutePath();
                if (path != null) {
                    path = buildUniqueFileUri(path, fileName, extension);
                }
                if (path != null) {
                    imageUri = Uri.parse(path);
                    if (imageUri != null) {
                        destFile = new File(imageUri.getPath());
                    }
                } else {
                    imageUri = null;
                }
            } else {
                return null;
            }

            if (destFile != null) {
                try {
                    // AssetFileDescriptor access via openFd throws for assets stored compressed in
                    // the package, which ends up as a failed copy and a null result.
                    copyAsset(getResources().getAssets().openFd(assetPath), destFile);
                    // Asks the media scanner to index the new file. The scan runs asynchronously,
                    // so setAsWallpaper may not find the file in the media store yet and then
                    // inserts a row itself.
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", imageUri));
                } catch (IOException ex) {
                    ex.printStackTrace();
                    imageUri = null;
                }
            }
        } else {
            return null;
        }

        return imageUri;
    }

    private static String buildUniqueFileUri(String directory, String pictureFileName, String ext) {
        int counter = 0;
        File photo = new File(directory, pictureFileName + ext);

        // append a counter until the file name is free
        while (photo.exists()) {
            counter++;
            photo = new File(directory, pictureFileName + counter + ext);
        }
        return "file://" + directory + File.separator + photo.getName();
    }

    /**
     * Streams the asset into dest in 8 KB chunks. Any IOException is printed and rethrown after
     * both streams are closed, so the caller can treat the export as failed.
     */
    private static void copyAsset(AssetFileDescriptor fd, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            int count = 0;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Streams are nulled after a successful close so the finally block does not close them
            // a second time.
            in.close();
            in = null;
            out.close();
            out = null;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Looks up the full-size name at the same position; an empty entry yields "", which every
     * caller treats as "no image". An index outside the array throws, which is why NO_POSITION is
     * filtered before this is reached.
     */
    private String getAssetPath(int position) {
        String assetPath = "";

        String[] fileNames = getResources().getStringArray(R.array.Gallery41782_photo_files);

        if (!"".equals(fileNames[position])) {
            assetPath = IMAGE_FILE_BASE_PATH + fileNames[position];
        }

        return assetPath;
    }

    /**
     * From API 9 (GINGERBREAD), or when PermissionHelper requires a chooser, the image is exported
     * and offered to other apps through ATTACH_DATA; below that, the asset stream is written
     * straight to WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || PermissionHelper.isChooserRequired()) {
                if (wallpaperEnabled) {
                    String assetPath = getAssetPath(position);

                    if (assetPath != "") {
                        Uri uri = exportImage(position, wallpaperEnabled);
                        if (uri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }

                        File file = new File(uri.getPath());
                        String filePath = file.getAbsolutePath();
                        ContentResolver cr = this.getContentResolver();
                        // Finds an existing media store row whose DATA column equals the exported
                        // file's absolute path, to reuse its id.
                        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID},
                                MediaStore.MediaColumns.DATA + "=? ",
                                new String[]{filePath}, null);

                        Uri attachUri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            // Builds the content Uri for that row, the images collection Uri with
                            // the row id appended.
                            attachUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            if (file.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, filePath);
                                // No row yet, usually because the scan has not finished: a row is
                                // inserted for the file and its content Uri used, or null if the
                                // insert fails.
                                attachUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (attachUri != null) {
                            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                            intent.setDataAndType(attachUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let the app picked in the chooser read and write the
                            // content Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (android.content.ActivityNotFoundException ex) {
                                // PermissionHelper's fallback is used when available; otherwise
                                // the asset is written straight to the system wallpaper.
                                if (PermissionHelper.hasWallpaperFallback()) {
                                    PermissionHelper.openWallpaperFallback(this);
                                } else {
                                    // no app handles ATTACH_DATA: set the wallpaper directly
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // Set before writing so the receiver treats the
                                                // WALLPAPER_CHANGED broadcast as ours; reset on
                                                // failure so a later unrelated change shows no
                                                // toast.
                                                wallpaperPending = true;
                                                // try-with-resources closes the asset stream even
                                                // when setStream throws.
                                                try (InputStream is = getResources().getAssets().open(assetPath)) {
                                                    WallpaperManager.getInstance(this).setStream(is);
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex2) {
                                                wallpaperPending = false;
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
            } else {
                // Direct path: no export, media store or chooser, just the asset stream written as
                // the wallpaper.
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        try (InputStream is = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(is);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ex2) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * The detail activity is loaded by class name and gets the tapped position as
     * EXTRA_INDEX_POSITION; if the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            final Class<?> detailClass = Class.forName("com.melvero.appp1.Gallery41782_Content");

            Intent intent = new Intent(this, detailClass);
            // CLEAR_TOP makes an existing detail instance in the task come to the front, closing
            // whatever sits above it, instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(EXTRA_INDEX_POSITION, position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException ex) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery41782_activity_title);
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
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Uses the shared static checker with the "material" mode to decide whether the up
        // navigation has a parent to return to.
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() { return true;}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();
        // An item id of NO_POSITION means the holder had no adapter position when the menu opened, so the
        // item is left to the default handling.
        if (index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Group ids come from PhotoViewHolder.onCreateContextMenu and the item id is the adapter
        // position.
        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    pendingItemId = index;

                    // Wallpaper needs write access to external storage because the image is
                    // exported there. If permission is already granted it runs now; otherwise it
                    // runs from onRequestPermissionsResult, both with pendingItemId.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button requests the permission; cancel
                                    // leaves the wallpaper unset and nothing is retried.
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            ActivityCompat.requestPermissions(Gallery41782.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;
                                        }
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                        } else {
                            // Same request code 2 as the dialog path, so both routes end in the
                            // same case of onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        setAsWallpaper(pendingItemId);
                    }
                }
                return true;
            }
            case 2: {
                return true;
            }
            // Shares the full-size asset through a content Uri made of the provider authority plus
            // the relative asset path, for example ".../FileAssetProvider/" + IMAGE_FILE_BASE_PATH
            // + "a.jpg"; an empty entry means nothing is started.
            case 3: {
                if (shareEnabled) {
                    Intent share = null;
                    if (shareEnabled) {
                        share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        String filePath = getAssetPath(index);

                        if (filePath != "") {
                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.melvero.appp1.provider.FileAssetProvider/" + filePath));
                            share = Intent.createChooser(share, getString(R.string.share_using));
                        } else {
                            share = null;
                        }
                    }

                    if (share != null) {
                        startActivity(share);
                    }
                }
            }
            // Both handled groups end here with true, so the menu event is consumed.
            return true;
        }
        return super.onContextItemSelected(item);
    }


    /**
     * Registers the wallpaper receiver, sizes the grid from the display, then attaches the layout
     * manager, adapter and ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (themeColor == -1) {
            themeColor = Preferences.getThemeColor(this);
        }

        setToolbarTitle(R.string.Gallery41782_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Example 1000x1800: min(333, 600) = 333, columns = 1000/333 = 3; 3 < 3.003, so 4
            // columns and size = 1000/4 = 250. For 1080x1920 it stays at 3 columns of 360.
            thumbnailSize = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
            columnCount = display.getWidth() / thumbnailSize;

            // Integer division rounds the column count down; when width is not an exact multiple,
            // one more column is added and thumbnails shrink so the columns fill the width.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount += 1;
            }

            thumbnailSize = display.getWidth() / columnCount;

            // Adapter changes never change the RecyclerView's own size, letting it skip relayout
            // of itself.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutMode == 1) {
                // Spacing is added only in grid mode, with 4.0F passed to GridSpacingDecoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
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
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // would throw IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty grantResults array means the request was interrupted, so, as on denial,
                // the wallpaper is not set.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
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
        // Supplies the layout holding the recycler and contentAdLayout views that onCreate looks
        // up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Inner class so it can read and clear the activity's wallpaperPending; each direct write
     * shows at most one success toast, and wallpaper changes this screen did not start are
     * ignored.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
