/*
 * Shows the bundled gallery photos as a grid of square thumbnails and lets the user open one in a
 * detail screen, set it as wallpaper or share it. PhotoAdapter fills the grid from a string array
 * of asset names and loads images through ImageCache. ThumbnailViewHolder reports taps to
 * onItemClick and builds a long-press menu whose item ids carry the adapter position.
 * onContextItemSelected then requests storage permission if needed and calls setWallpaper, or
 * starts a share chooser. setWallpaper copies the asset into the public Pictures folder, finds or
 * creates its MediaStore row and launches a "set as" chooser, with a direct WallpaperManager path
 * as fallback. The wallpaperSetInProgress flag links the direct path to the broadcast receiver,
 * which is registered in onCreate and unregistered in onDestroy.
 */
package com.melvero.appp1;

import android.Manifest;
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

public class Gallery41783 extends AndromoActivity implements ItemClickListener {

    /**
     * Computed once when the class loads. It gates the wallpaper menu entry, whether holders
     * register a context menu listener, and all work in setWallpaper.
     */
    private static boolean isWallpaperEnabled;

    static {
        isWallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    }

    /**
     * Static so the nested static ThumbnailViewHolder can read it when deciding which menu entries
     * to add.
     */
    private static boolean isShareEnabled = true;
    private static MaterialParentChecker parentChecker = new MaterialParentChecker();
    /**
     * -1 marks the colour as not yet loaded, so onCreate reads it from Preferences only once per
     * instance.
     */
    int themeColor = -1;

    /**
     * Holds the position chosen in the context menu across the asynchronous permission request, so
     * onRequestPermissionsResult can still set the right photo.
     */
    private int selectedPosition;
    private int lastIndex = -1;
    /**
     * Set to true just before WallpaperManager.setStream and reset to false if that fails.
     * WallpaperSetReceiver shows its toast only while this is true and then clears it, so
     * wallpaper changes made elsewhere produce no toast.
     */
    private boolean wallpaperSetInProgress = false;

    // Shows a success toast once a wallpaper set by this activity has been applied
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * thumbnailSize and columnCount are derived from the display size in onCreate. A layoutMode of
     * 1 selects a grid; any other value gives a single-column list.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutMode = 1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Read by the rationale dialog's OK button, so it must be set before that dialog is shown.
     */
    int pendingRequestCode;

    /**
     * Copies an asset into an image file in the external pictures folder.
     * @param assetId Index of the photo to export.
     * @param isWallpaper Whether this is for a wallpaper. If true, the file is named "wallpaper".
     * @return URI of the resulting image file, or null when the copy fails.
     */
    private Uri exportToPictures(int assetId, boolean isWallpaper) {
        // The asset path is relative to the assets root, for example
        // "Gallery41783/gallery_368721_385992_41783/name.png". Parsing it as a Uri lets
        // getLastPathSegment pull out the bare file name.
        String asset = getPhotoAssetPath(assetId);
        if (asset != "") {
            Uri uri = Uri.parse(asset);
            if (uri != null) {
                File destination = null;
                Uri destinationUri = null;
                String filename = uri.getLastPathSegment();
                // The extension keeps its dot and starts at the last dot, so "name.png" gives
                // ".png".
                String extension = filename.substring(filename.lastIndexOf("."));
                // For wallpapers only the base name is replaced, so repeated exports become
                // wallpaper.png, wallpaper1.png, wallpaper2.png and so on through uniqueFilePath.
                if (isWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }
                File path = null;
                // The constant Environment.DIRECTORY_PICTURES is not available in older platforms
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // Exports go into a "Back Tattoo Designs" subfolder of the shared Pictures
                    // directory, which is why WRITE_EXTERNAL_STORAGE is requested before this
                    // runs.
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Back Tattoo Designs");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Back Tattoo Designs");
                }
                // Ensure storage path exists
                if (!path.exists()) {
                    path.mkdirs();
                }
                String destinationPath = path.getAbsolutePath();
                // Come up with a unique filename
                if (destinationPath != null) {
                    destinationPath = uniqueFilePath(destinationPath, filename, extension);
                }
                if (destinationPath != null) {
                    destinationUri = Uri.parse(destinationPath);
                    if (destinationUri != null) {
                        destination = new File(destinationUri.getPath());
                    }
                }
                // Copy the asset and let the media scanner pick up the new file
                if (destination != null) {
                    try {
                        // A failed asset open or copy lands in the catch below, so the caller gets
                        // null instead of a URI for a partial file.
                        copyAssetToFile(getResources().getAssets().openFd(asset), destination);
                        // Asks the media scanner to index the new file. Scanning runs
                        // asynchronously, so setWallpaper must still handle a file that has no
                        // MediaStore row yet.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A null result makes setWallpaper show the failure toast and stop.
                        destinationUri = null;
                    }
                }
                return destinationUri;
            }
        }
        return null;
    }

    /**
     * Generates a unique filename for a file in a folder.
     * @param path Path to folder
     * @param filename Desired filename
     * @param extension File extension
     * @return A unique path for a file in the folder
     */
    private static String uniqueFilePath(String path, String filename, String extension) {
        File file = new File(path, filename + extension);
        String newFileName = filename + extension;
        int counter = 0;
        while (file.exists()) {
            counter++;
            newFileName = filename + counter + extension;
            file = new File(path, newFileName);
        }
        return "file://" + path + File.separator + newFileName;
    }

    /**
     * Copies an asset to a file somewhere else.
     * @param src Asset file descriptor.
     * @param dst Destination file.
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dst) throws IOException {
        // Streams the asset in 8 KB chunks. Exceptions are logged and rethrown, so
        // exportToPictures can catch them and return null.
        InputStream in = null;
        OutputStream out = null;
        try {
            int read;
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            // read returns -1 at end of stream. Only the bytes actually read are written, because
            // the last chunk is usually shorter than the buffer.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally, input first, so the file handles are released
            // even when the copy throws.
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery41783_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The parent activity class names come from a resource array rather than being fixed in
        // code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu. NO_POSITION means
        // the holder had no position, so the item is handed to the superclass.
        int index = item.getItemId();
        if (index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        // Group ids match those set in ThumbnailViewHolder.onCreateContextMenu: 1 is wallpaper and
        // 3 is share. Group 2 is never added there and is consumed with no action.
        switch (item.getGroupId()) {
            case 1:
                if (isWallpaperEnabled) {
                    // Both values are stored before any permission prompt, because the result
                    // arrives later in onRequestPermissionsResult or through the dialog listener.
                    pendingRequestCode = 2;
                    selectedPosition = index;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the system says a rationale is due, the request goes out only after
                        // the user presses OK; Cancel dismisses the dialog and does nothing else.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String alertMessage = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener cl = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery41783.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(alertMessage)
                                    .setPositiveButton(android.R.string.ok, cl)
                                    .setNegativeButton(android.R.string.cancel, cl)
                                    .create().show();
                        } else {
                            // Request code 2 must match the case in onRequestPermissionsResult and
                            // the value of pendingRequestCode used by the dialog.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // If permission is already granted, the wallpaper is set at once without a
                        // prompt.
                        setWallpaper(selectedPosition);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                if (isShareEnabled) {
                    Intent intent = null;
                    if (isShareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // Sharing skips the export step. The asset path is appended to the app's
                        // provider URI so the provider serves the file. The MIME type is always
                        // image/jpeg, whatever the file's extension.
                        String asset = getPhotoAssetPath(index);
                        if (asset != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.melvero.appp1.provider.FileAssetProvider/" + asset));
                            // If the asset entry is empty, intent stays null and nothing is
                            // launched.
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Every handled group returns true, including group 2 and groups whose feature is
        // disabled, so the superclass never sees them.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listen for wallpaper-changed events to display a success toast
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver call in onDestroy; a registration left in
        // place after the activity is destroyed leaks the receiver.
        registerReceiver(wallpaperReceiver, filter);

        if (themeColor == -1) {
            themeColor = Preferences.getThemeColor(this);
        }
        setToolbarTitle(R.string.Gallery41783_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter dimension, then rounds the column count up.
            // Rounding up means tiles shrink to fill the width exactly instead of leaving a gap.
            // For a 1920x1080 display: min(640, 360) = 360; 1920 / 360 = 5, and 5 < 5.33, so there
            // are 6 columns and thumbnailSize becomes 1920 / 6 = 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < display.getWidth() / (double)thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity itself is the click listener, so taps on a thumbnail reach onItemClick.
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }

        // The ad is loaded into the content ad layout here and again in onDelayedAdLoad.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onItemClick(int position) {
        try {
            // The detail activity is looked up by name at run time. If the class cannot be found,
            // the exception is swallowed and the tap does nothing.
            Intent intent = new Intent(this, Class.forName("com.melvero.appp1.Gallery41783_Content"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped position under the "index_position" key.
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // The result array can be empty when the request is interrupted, so its length is
                // checked before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position stored in onContextItemSelected, because the callback
                    // itself carries no photo index.
                    setWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
     * Sets the selected asset as the user's wallpaper.
     * @param assetId Asset ID
     */
    private void setWallpaper(int assetId) {
        if (isWallpaperEnabled) {
            // Newer platforms, or a chooser requirement, take the export-and-chooser route.
            // Otherwise the asset stream goes straight to WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.isChooserRequired()) {
                // We'll set the wallpaper using an intent if supported; fall back to a legacy method otherwise
                if (isWallpaperEnabled) {
                    String asset = getPhotoAssetPath(assetId);
                    if (asset != "") {
                        // isWallpaperEnabled is true inside this branch, so the export is always
                        // named "wallpaper" plus the original extension.
                        Uri uri = exportToPictures(assetId, isWallpaperEnabled);
                        if (uri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        Uri contentUri = null;
                        File file = new File(uri.getPath());
                        String filePath = file.getAbsolutePath();
                        // Looks for an existing MediaStore image row whose DATA column matches the
                        // exported file's absolute path.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        // If no content URI could be found or created, the method ends without a
                        // toast.
                        if (contentUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let the app the user picks read the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                // Launch the chooser; fall back to legacy method if the activity is not found
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e1) {
                                // When no activity can handle the chooser, a helper fallback is
                                // tried first; the direct setStream path runs only when no
                                // fallback exists.
                                if (PermissionHelper.hasWallpaperFallback()) {
                                    PermissionHelper.openWallpaperFallback(this);
                                } else {
                                    try {
                                        if (asset != "") {
                                            try {
                                                // The flag must be set before setStream, so that the
                                                // ACTION_WALLPAPER_CHANGED broadcast that follows
                                                // finds it true and shows the success toast.
                                                wallpaperSetInProgress = true;
                                                try (InputStream imageStream = getResources().getAssets().open(asset)) {
                                                    WallpaperManager.getInstance(this).setStream(imageStream);
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e2) {
                                                // Reset on failure so an unrelated wallpaper change
                                                // later does not trigger a success toast.
                                                wallpaperSetInProgress = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e2) {
                                    }
                                }
                            }
                        }

                    }
                }
            } else {
                // Set the wallpaper
                String asset = getPhotoAssetPath(assetId);
                if (asset != "") {
                    try {
                        // Same sequence as the fallback above: set the flag, stream the asset, and
                        // reset the flag and show a toast on IOException.
                        wallpaperSetInProgress = true;
                        try (InputStream imageStream = getResources().getAssets().open(asset)) {
                            WallpaperManager.getInstance(this).setStream(imageStream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetInProgress = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Gets the full pathname of the asset for the given photo index
     *
     * @param id Photo index
     * @return Asset pathname of the photo at the requested index, or an empty string
     */
    private String getPhotoAssetPath(int id) {
        // The array is read on every call. The id must be within its bounds; an entry that is an
        // empty string means there is no photo, and "" is returned.
        final String[] photoAssets = getResources().getStringArray(R.array.Gallery41783_photo_files);
        if (!"".equals(photoAssets[id])) {
            // Builds the same folder layout that PhotoAdapter uses for thumbnails, but from the
            // photo_files array. Both arrays are indexed by the same adapter position.
            return "Gallery41783" + "/" + "gallery_368721_385992_41783" + "/" + photoAssets[id];
        } else {
            return "";
        }
    }

    /**
     * Receives and handles ACTION_WALLPAPER_CHANGED broadcasts. Verifies that the wallpaper was changed by this app
     * before displaying a success toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Reacts only while a wallpaper set started by this activity is pending, then clears
            // the flag so a later broadcast is ignored.
            if (wallpaperSetInProgress) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetInProgress = false;
            }
        }
    }

    /**
     * The RecyclerView adapter for this activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Thumbnails come from the shared ImageCache instance for the context.
         */
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        private int thumbnailSize;
        Resources resources;
        String[] photoFiles;
        /**
         * The grid lists this index array, while exports and shares use Gallery41783_photo_files
         * at the same position.
         */
        int photoFilesArrayId = R.array.Gallery41783_photo_index_files;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            // The item count comes from the thumbnail index array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailViewHolder holder = (ThumbnailViewHolder)viewHolder;
            if (holder != null) {
                if (holder.thumbnail != null) {
                    // This path must follow the same layout as getPhotoAssetPath so the cache keys
                    // match the asset files.
                    String photoPath = "Gallery41783" + "/" + "gallery_368721_385992_41783" + "/" + photoFiles[position];
                    ImageLoadTask task = new ImageLoadTask(holder.thumbnail, photoPath);
                    // The tag records which path this recycled view currently expects. It is
                    // cleared when a cached drawable is applied at once.
                    holder.thumbnail.setTag(photoPath);
                    // The task and path are handed to the cache together; a drawable comes back
                    // here only on a cache hit.
                    BitmapDrawable result = imageCache.getDrawable(photoPath, task);
                    if (result != null) { // The image is already cached
                        holder.thumbnail.setImageDrawable(result);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
        }

        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailViewHolder(View itemView, int size, ItemClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                // The long-press menu is enabled only if at least one of its two actions is
                // available.
                if (isWallpaperEnabled || isShareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Gives every thumbnail a square size computed in onCreate, so the grid cells
                    // line up.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // Passes the position RecyclerView reports at tap time; onItemClick forwards
                    // it unchanged to the detail screen.
                    clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes each menu item's id, which onContextItemSelected
                // reads back. NO_POSITION there sends the item to the superclass.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (isWallpaperEnabled) {
                    // Group 1 is handled as wallpaper and group 3 as share in
                    // onContextItemSelected; changing a group id here requires the same change
                    // there.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (isShareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

}
