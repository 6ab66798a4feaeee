/*
 * Shows a grid of photo thumbnails from bundled asset files and lets the user open one, share it,
 * or set it as the wallpaper. onCreate sizes square cells from the display and fills a
 * RecyclerView through PhotoAdapter, whose holders send taps to onItemClick and build a long-press
 * menu whose group id names the action and whose item id is the position. Choosing wallpaper saves
 * that position, asks for storage write permission if needed, then runs setAsWallpaper at once or
 * from onRequestPermissionsResult. The wallpaperPending flag ties direct wallpaper writes to a
 * receiver, live from onCreate to onDestroy, that confirms the change.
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

public class Gallery41781 extends AndromoActivity implements ItemClickListener {
    /**
     * Set once per process by the static initializer from the device capability check; read by the
     * static view holder and by each wallpaper step.
     */
    private static boolean wallpaperEnabled;
    private static boolean shareEnabled = true;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private static final int REQUEST_PERMISSION_WALLPAPER = 2;
    int themeColor = -1;
    /**
     * Request code used by the rationale dialog's OK button; it is set to
     * REQUEST_PERMISSION_WALLPAPER before that dialog can appear.
     */
    int pendingRequestCode;
    private int lastIndex = -1;
    /**
     * True only between a direct setStream call and the next wallpaper-changed broadcast, so the
     * receiver reports only changes this screen made directly; the chooser route never raises it.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Adapter position chosen in the context menu, kept so the wallpaper can still be set when the
     * permission result arrives later.
     */
    private int pendingPosition;
    /**
     * Cell edge in pixels and grid column count, both computed in onCreate from the display size.
     */
    private int itemSize = 0, columnCount = 0;
    /**
     * 1 selects a spaced grid; 0 or any other value selects a single-column list.
     */
    private int layoutMode = 1;
    private static AndromoActivity.MaterialParentChecker parentChecker = new AndromoActivity.MaterialParentChecker();

    static {
        wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    }

    /**
     * Copies the photo's asset into the app's subfolder of the public Pictures directory under a
     * name no existing file uses, asks the media scanner to index it, and returns its file URI, or
     * null when the path is empty or the copy fails. The extension comes from the last dot of the
     * asset name, so photo.png gives .png; a wallpaper copy is named wallpaper with that
     * extension, for example wallpaper.png, then wallpaper1.png when that exists.
     */
    private Uri exportPhoto(int index, boolean isWallpaper) {
        Uri inputUri = null;
        Uri outUri = null;
        File outFile = null;
        String file = photoPath(index);
        if (file != "") {
            inputUri = Uri.parse(file);
        }
        if (inputUri != null) {
            String filename = inputUri.getLastPathSegment();
            String fileExt = filename.substring(filename.lastIndexOf("."));
            String suggestedName = filename;
            if (isWallpaper) {
                suggestedName = "wallpaper";
            }
            if (isWallpaper) {
                if (filename != null && !"".equals(filename)) {
                    fileExt = filename.substring(filename.lastIndexOf("."));
                } else {
                    fileExt = ".jpg";
                }
            } else {
                if (filename == null || "".equals(filename)) {
                    suggestedName = "image";
                    fileExt = ".jpg";
                }
            }
            File directory;
            // From Froyo on the Pictures folder comes from the public-directory API; older
            // releases build the same path by hand from the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Back Tattoo Designs");
            } else {
                directory = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Back Tattoo Designs");
            }
            // mkdirs also creates missing parents; its result is not checked, so a failure
            // surfaces later as an IOException from the copy.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            String destination = directory.getAbsolutePath();
            if (destination != null) {
                destination = uniqueFileUri(destination, suggestedName, fileExt);
            }
            if (destination != null) {
                outUri = Uri.parse(destination);
                if (outUri != null) {
                    outFile = new File(outUri.getPath());
                }
            }
            if (outFile != null) {
                try {
                    copyStream(getResources().getAssets().openFd(file), outFile);
                    // The scan broadcast asks the media scanner to index the new file so other
                    // apps can list it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy yields null, which setAsWallpaper reports with a failure
                    // toast.
                    outUri = null;
                }
            }
        }
        return outUri;
    }

    private static String uniqueFileUri(String rootFolder, String name, String extension) {
        String tempName = name + extension;
        File tempFile = new File(rootFolder, tempName);
        int index = 0;
        while (tempFile.exists()) {
            index++;
            tempName = name + index + extension;
            tempFile = new File(rootFolder, tempName);
        }
        return "file://" + rootFolder + File.separator + tempName;
    }

    /**
     * Copies the whole asset to outFile through 8 KB buffered streams, replacing any content; read
     * returns -1 at the end of the asset. Both streams are closed in finally, and any IOException
     * is logged and rethrown to exportPhoto.
     */
    private static void copyStream(AssetFileDescriptor inputFD, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(inputFD.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to the asset path of the full-size photo, read from a different string array
     * than the adapter's thumbnail list, so both arrays are indexed by the same position. An empty
     * entry yields an empty path; an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String photoPath(int index) {
        String path = "";
        String photoFiles[] = getResources().getStringArray(R.array.Gallery41781_photo_files);
        if (!"".equals(photoFiles[index])) {
            path = "Gallery41781/gallery_368721_385992_41781/" + photoFiles[index];
        }
        return path;
    }

    /**
     * Sets the photo at index as the wallpaper and does nothing when the device lacks wallpaper
     * support. Failures are reported with a toast rather than thrown.
     */
    private void setAsWallpaper(int index) {

        if (!wallpaperEnabled) {
            return;
        }
        // Direct route: below Gingerbread and with no chooser required, the asset stream goes
        // straight into the WallpaperManager; wallpaperPending is raised first so the broadcast
        // that follows shows the success toast, and lowered again if opening or writing the stream
        // fails.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !PermissionHelper.isChooserRequired()) {
            // Set the wallpaper directly from the asset
            String file = photoPath(index);
            if (file != "") {
                try {
                    wallpaperPending = true;
                    try (InputStream in = getResources().getAssets().open(file)) {
                        WallpaperManager.getInstance(this).setStream(in);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else if (wallpaperEnabled) {
            String file = photoPath(index);
            if (file != "") {
                // Chooser route: passing true names the exported copy wallpaper, keeping the
                // asset's extension, so another app can read it through MediaStore.
                Uri wallpaperPath = exportPhoto(index, wallpaperEnabled);
                if (wallpaperPath == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // Look up or create a MediaStore entry for the exported file
                File resFile = new File(wallpaperPath.getPath());
                String resolvedPath = resFile.getAbsolutePath();
                // Searches MediaStore for a row whose DATA column equals the exported file's
                // absolute path; if one exists its _ID builds the content URI, otherwise a new row
                // is inserted for the file, and if neither gives a URI no chooser is shown.
                Cursor c = getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID},
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{resolvedPath}, null);
                Uri dataUri = null;
                if (c != null && c.moveToFirst()) {
                    int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                    dataUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (resFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, resolvedPath);
                    dataUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                // The cursor is closed on both branches once its row, if any, has been read.
                if (c != null) {
                    c.close();
                }
                if (dataUri != null) {
                    // ATTACH_DATA with an image MIME type offers apps that can use the image, such
                    // as a wallpaper setter; the grant flags extend access to the content URI to
                    // the chosen app.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(dataUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException anfe) {
                        if (PermissionHelper.hasWallpaperFallback()) {
                            PermissionHelper.openWallpaperFallback(this);
                            return;
                        }
                        try {
                            if (file != "") {
                                try {
                                    wallpaperPending = true;
                                    try (InputStream in = getResources().getAssets().open(file)) {
                                        WallpaperManager.getInstance(this).setStream(in);
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e) {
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

    @Override
    public final void onItemClick(int position) {
        Intent intent;
        Class<?> detailActivityClass = null;
        try {
            detailActivityClass = Class.forName("com.melvero.appp1.Gallery41781_Content");
        } catch (ClassNotFoundException e) {
        }
        if (detailActivityClass != null) {
            intent = new Intent(this, detailActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        }
    }

    /**
     * The analytics hooks report the localized screen title and the fixed Photo Index type.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery41781_activity_title);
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
        // Reachability of the parent is delegated to the shared static checker with the material
        // key.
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
        // The item id carries the adapter position given to menu.add. getAdapterPosition returns
        // RecyclerView.NO_POSITION for an unbound holder, so such items go to the superclass.
        if (item.getItemId() == RecyclerView.NO_POSITION)
            return super.onContextItemSelected(item);
        int position = item.getItemId();
        // Group ids come from onCreateContextMenu: 1 for wallpaper and 3 for share.
        switch (item.getGroupId()) {
            case 1:
                if (!wallpaperEnabled) {
                    return true;
                }
                // The request code and position are saved before any prompt because
                // onRequestPermissionsResult runs later and reads pendingPosition to finish the
                // job.
                pendingRequestCode = REQUEST_PERMISSION_WALLPAPER;
                pendingPosition = position;
                if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Show an explanation to the user *asynchronously* -- don't block
                        // this thread waiting for the user's response! After the user
                        // sees the explanation, try again to request the permission.
                        String message = getString(R.string.file_save_permission_request);
                        // Only the positive button requests the permission; cancel falls through
                        // the switch and the wallpaper is not set.
                        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery41781.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                        break;
                                }
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, buttonListener)
                                .setNegativeButton(android.R.string.cancel, buttonListener)
                                .create().show();
                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_PERMISSION_WALLPAPER);
                    }
                } else {
                    // We already have permission to write to storage
                    setAsWallpaper(pendingPosition);
                }
                break;
            case 2:
                break;
            case 3:
                if (!shareEnabled) {
                    return true;
                }
                Intent chooserIntent = null;
                if (shareEnabled) {
                    // Sharing passes the asset path inside this app's FileAssetProvider content
                    // URI instead of exporting a copy, so this branch asks for no storage
                    // permission; the type is image/jpeg whatever the file's extension.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String path = photoPath(position);
                    if (path != "") {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.melvero.appp1.provider.FileAssetProvider/" + path));
                        chooserIntent = Intent.createChooser(intent, getString(R.string.share_using));
                    }
                }
                // An empty asset path leaves chooserIntent null and the item is consumed without
                // action.
                if (chooserIntent == null) {
                    return true;
                }
                startActivity(chooserIntent);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver hears every wallpaper change while this activity exists; onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        // -1 means no colour has been chosen yet, so the saved preference applies.
        if (themeColor == -1) {
            themeColor = Preferences.getThemeColor(this);
        }
        setToolbarTitle(R.string.Gallery41781_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Cells start at a third of the shorter display side, then the column count is rounded
            // up and the edge shrunk to divide the width evenly. For a 1920 by 1080 display:
            // min(640, 360) = 360, 1920 / 360 = 5 with a remainder, so 6 columns and 1920 / 6 =
            // 320 pixel cells; for 1080 by 1920 it stays 3 columns of 360.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Round the column count up so the items fill the full width
            columnCount = display.getWidth() / itemSize;
            if (columnCount < (double) display.getWidth() / itemSize) {
                columnCount += 1;
            }
            itemSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The activity is both context and click listener, so taps on cells reach onItemClick.
            adapter = new PhotoAdapter(this, itemSize, this);

            if (layoutMode == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }
        // An ad is requested into the content ad container on creation and again from
        // onDelayedAdLoad.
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
        // Unregistering here pairs with the registration in onCreate, so the receiver does not
        // outlive the destroyed activity.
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
            case REQUEST_PERMISSION_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only one permission is requested, so the first result decides; on a grant
                    // the position saved from the context menu is used.
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default:
                // Other request codes are left to the superclass.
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
     * Serves one square thumbnail per entry of the thumbnail string array, loading images through
     * the shared ImageCache. Its positions are the indexes the activity later passes to photoPath
     * and to the detail screen.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        Resources resources;
        int photoArray = R.array.Gallery41781_photo_index_files;
        String[] files;
        private int itemSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int imgSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // The file list is read once here, so the item count stays fixed for the adapter's
            // lifetime.
            files = resources.getStringArray(photoArray);
            itemSize = imgSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return files.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoViewHolder gridHolder = (PhotoViewHolder) holder;
            if (gridHolder != null && gridHolder.thumbnail != null) {
                // Thumbnails come from the same asset folder that photoPath uses for full-size
                // photos.
                String filePath = "Gallery41781/gallery_368721_385992_41781/" + files[position];
                ImageLoadTask task = new ImageLoadTask(gridHolder.thumbnail, filePath);
                // Uses setTag/getTag from the view to ensure that the
                // image being set/loaded is the most recent one requested
                // to be loaded in this View
                gridHolder.thumbnail.setTag(filePath);
                // Use the cached drawable if one is available
                BitmapDrawable imageBitmap = imageCache.getDrawable(filePath, task);
                // On a cache hit the image is shown immediately and the tag is cleared.
                if (imageBitmap != null) {
                    gridHolder.thumbnail.setImageDrawable(imageBitmap);
                    gridHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is inflated without attaching it to the parent; the holder then sizes its
            // thumbnail.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, itemSize, clickListener);
        }

        /**
         * Holds one cell, forwards taps as adapter positions and builds the long-press menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int imgSize, ItemClickListener listener) {
                super(itemView);
                this.clickListener = listener;
                itemView.setOnClickListener(this);
                // No context menu is registered when both wallpaper and share are off.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The thumbnail is forced to a square whose edge is the cell size computed in
                    // onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(imgSize, imgSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition is read at tap time, so the position reflects the current
                    // data even after the holder is rebound.
                    clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position is stored as each item's id and the group id selects the
                // action, which is how onContextItemSelected learns both the photo and the choice.
                final int pos = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Shows the success toast only while wallpaperPending is set, then clears it, so wallpaper
     * changes that arrive while the flag is clear produce no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context ctx, Intent receivedIntent) {
            if (wallpaperPending) {
                Toast.makeText(ctx, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
