/*
 * Shows a set of bundled asset images in a RecyclerView and lets the user open one, share it or
 * set it as wallpaper from a long-press context menu. PhotoAdapter reads thumbnail names from a
 * string array and binds them through ImageCache, and taps come back to onItemClick, which starts
 * the detail activity with the tapped position. The context menu stores the adapter position as
 * the item id and the action as the group id, and onContextItemSelected reads both back, asking
 * for storage permission before a wallpaper change and resuming through pendingItemId in
 * onRequestPermissionsResult. A wallpaper is either streamed straight to WallpaperManager or
 * copied to the Pictures folder, registered with MediaStore and offered through a chooser.
 * wallpaperPending, together with the receiver registered in onCreate and unregistered in
 * onDestroy, turns the later wallpaper-changed broadcast into a success toast.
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

/**
 * The activity is its own ItemClickListener, so each PhotoViewHolder reports taps back to
 * onItemClick here.
 */
public class Gallery41778 extends AndromoActivity implements ItemClickListener
{
	// Context menu group ids.
	private static final int MENU_ITEM_WALLPAPER = 1;
	private static final int MENU_ITEM_SHARE = 3;
	// Layout types for the recycler view.
	private static final int LIST_LAYOUT = 0;
	/**
	 * layoutType starts as this value, so onCreate builds a GridLayoutManager and adds the spacing
	 * decoration.
	 */
	private static final int GRID_LAYOUT = 1;

	// Set this boolean to true to enable sharing of the images in this section.
	private static boolean shareEnabled = true;
	// Set this boolean variable to true to enable the setting of images as device wallpaper.
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	/**
	 * Static, so one checker is shared by every instance; isParentReachable asks it with the
	 * "material" key.
	 */
	private static AndromoActivity.MaterialParentChecker parentHelper = new AndromoActivity.MaterialParentChecker();
	
	/**
	 * Built in onCreate only when the layout has a recycler view, and stays null otherwise.
	 */
	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Set to 2 before each storage permission request, which is the case
	 * onRequestPermissionsResult handles.
	 */
	int permissionRequestCode;
	
	
	
	/**
	 * Copies the asset at photoIndex into the public Pictures folder and returns its file URI, or
	 * null when the path is empty. Wallpaper copies are renamed "wallpaper" and keep the source
	 * extension, while other copies keep their name. Also returns null when the copy throws.
	 */
	@SuppressWarnings("boxing")
	private Uri copyPhotoToPictures(int photoIndex, boolean isWallpaper)
	{
		// getPhotoPath returns the literal "" when the array entry is empty, and then no copy is
		// made and null is returned.
		String photoPath = getPhotoPath(photoIndex);
		if (photoPath != "")
		{
			Uri photoUri = Uri.parse(photoPath);
			if (photoUri != null)
			{
				// The last segment is the bare file name, and the extension keeps its dot, so
				// "rose.png" gives ".png".
				String fileName = photoUri.getLastPathSegment();
				String extension = fileName.substring(fileName.lastIndexOf("."));
				
				// For a wallpaper, "rose.png" becomes base "wallpaper" with ".png", so the copy is
				// wallpaper.png, or wallpaper1.png and so on when that name is taken.
				if (isWallpaper)
				{
					if (fileName == null || "".equals(fileName))
					{
						fileName = "wallpaper";
						extension = ".jpg";
					}
					else
					{
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}
				else
				{
					if (fileName == null || "".equals(fileName))
					{
						fileName = "image";
						extension = ".jpg";
					}
				}
				
				File parentFile;
				// The public Pictures directory call exists from API 8 on, and older builds build
				// the same path by hand from the storage root.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					parentFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Back Tattoo Designs");
				}
				else
				{
					parentFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Back Tattoo Designs");
				}
				
				if (!parentFile.exists())
				{
					// The result of mkdirs is ignored. If the folder cannot be made, the copy
					// below fails and null is returned.
					parentFile.mkdirs();
				}
				
				String outputUri = parentFile.getAbsolutePath();
				if (outputUri != null)
				{
					outputUri = uniqueFileUri(outputUri, fileName, extension);
				}
				
				Uri outputFileUri = null;
				File outputFile = null;
				if (outputUri != null)
				{
					// Parsing the string back into a Uri lets getPath return the plain absolute
					// path for the File.
					outputFileUri = Uri.parse(outputUri);
					if (outputFileUri != null)
					{
						outputFile = new File(outputFileUri.getPath());
					}
				}
				
				if (outputFile != null)
				{
					try
					{
						// Any IOException from opening the asset descriptor or from the copy
						// reaches the catch below and makes the result null.
						copyAssetToFile(getResources().getAssets().openFd(photoPath), outputFile);
						// The media scanner runs asynchronously, so setAsWallpaper may not find
						// the new row yet and then inserts one itself.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						outputFileUri = null;
					}
				}
				return outputFileUri;
			}
		}
		return null;
	}
	
	/**
	 * Tries base plus extension, then base1, base2 and onwards; with wallpaper.jpg and
	 * wallpaper1.jpg present it returns the URI for wallpaper2.jpg. The loop has no upper bound
	 * and stops at the first name with no existing file.
	 */
	private static String uniqueFileUri(String parentPath, String fileNameBase, String fileExtension)
	{
		String fileName = fileNameBase + fileExtension;
		File file = new File(parentPath, fileName);
		if (file.exists())
		{
			for (int i=0; ; i++)
			{
				fileName = fileNameBase + (i+1) + fileExtension;
				file = new File(parentPath, fileName);
				if (!file.exists())
				{
					break;
				}
			}
		}
		
		return "file://" + parentPath + File.separator + fileName;
	}
	
	/**
	 * Copies the asset in 8 KB chunks through buffered streams, logging and rethrowing any
	 * IOException. The file is complete only after the finally block, because closing the output
	 * stream flushes its last buffered bytes.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			byte[] buffer = new byte[8192];
			int readLength;
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outputFile));
			// read returns -1 at the end of the asset, and only readLength bytes are written
			// because the last chunk is usually short.
			while ((readLength = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, readLength);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * photoIndex must be inside R.array.Gallery41778_photo_files or the array access throws.
	 * Callers pass adapter positions over the thumbnail array, so the two arrays are expected to
	 * share order and length.
	 */
	private String getPhotoPath(int photoIndex)
	{
		String photoPath = "";
		Resources res = getResources();
    	String[] photoFiles	= res.getStringArray(R.array.Gallery41778_photo_files);
    	if (!"".equals(photoFiles[photoIndex]))
    	{
    		// The path is relative to the assets root, which is the form AssetManager.open and
    		// openFd accept and which the share provider URI also carries.
    		photoPath = "Gallery41778" + "/" + "gallery_368721_385992_41778" + "/" + photoFiles[photoIndex];
    	}
    	
    	return photoPath;
	}
	
	/**
	 * Keeps the chosen position across an asynchronous permission request, so the result callback
	 * can resume with the same photo.
	 */
	private int pendingItemId;
	/**
	 * Uses one of two routes. It streams the asset directly into WallpaperManager on old builds,
	 * and otherwise copies it to Pictures and hands a MediaStore URI to a "set as" chooser,
	 * falling back to a direct set when no app can handle it.
	 */
	private void setAsWallpaper(int photoIndex)
	{
	    if (wallpaperEnabled)
	    {
	        // The direct route is taken only below Gingerbread and only when PermissionHelper does
	        // not require a chooser.
	        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!PermissionHelper.isChooserRequired()))
	        {
	            String photoPath = getPhotoPath(photoIndex);
	            if (photoPath != "")
	            {
	                try
	                {
	                    // Set before setStream so that the WALLPAPER_CHANGED broadcast shows the
	                    // success toast; the catch clears it again.
	                    wallpaperPending = true;
	                    try (InputStream resStream = getResources().getAssets().open(photoPath))
	                    {
	                        WallpaperManager.getInstance(this).setStream(resStream);
	                    }
	                    
	                    getActivityTitleForAnalytics(); 
	                }
	                catch (IOException e)
	                {
	                    wallpaperPending = false;
	                    Toast.makeText(this, getString(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG).show();
	                }
	            }
	            // Returning here keeps the chooser route below from also running after the direct
	            // set.
	            return;
	        }

	        if (wallpaperEnabled)
	        {
	            String photoPath = getPhotoPath(photoIndex);
	            if (photoPath != "")
	            {
	                // wallpaperEnabled is true on this path, so the copy is named "wallpaper" plus
	                // the source extension.
	                Uri fileUri = copyPhotoToPictures(photoIndex, wallpaperEnabled);
	                if (fileUri == null)
	                {
	                    Toast.makeText(this, getString(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG).show();
	                    return;
	                }
	                File photoFile = new File(fileUri.getPath());
	                String filePath = photoFile.getAbsolutePath();
	                
	                Uri imageUri = null;

	                // Get an existing image by querying the media content provider.
	                Cursor cursor = getContentResolver().query(
	                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID, }, MediaStore.Images.ImageColumns.DATA + "=? ",
	                        new String[] { filePath}, null);
	                // The query matches the absolute path in the DATA column, and a found id, for
	                // example 42, becomes the content URI ending in /images/media/42.
	                if (cursor != null && cursor.moveToFirst())
	                {
	                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	                    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	                }
	                else if (photoFile.exists())
	                {
	                    // Create a new image.
	                    ContentValues values = new ContentValues();
	                    // A new row carries only the file path, which is enough to get a content
	                    // URI for the chooser.
	                    values.put(MediaStore.Images.Media.DATA, filePath);
	                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

	                }
	                // Closed after both branches, because the insert branch can also run when the
	                // query returned a cursor with no rows.
	                if (cursor != null)
	                {
	                    cursor.close();
	                }

	                if (imageUri != null)
	                {
	                    // ACTION_ATTACH_DATA asks apps that offer "set as" handling for the image,
	                    // and the grant flags let the receiving app open the MediaStore URI.
	                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	                    intent.setDataAndType(imageUri, "image/*");
	                    intent.putExtra("mimeType", "image/*");
	                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

	                    Intent setWallpaperIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	                    setWallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    
	                    getActivityTitleForAnalytics(); 
	                    try
	                    {
	                        startActivity(setWallpaperIntent);
	                    }
	                    catch (ActivityNotFoundException e)
	                    {
	                        // When no activity handles the chooser, PermissionHelper's fallback is
	                        // tried first, and otherwise the asset is streamed directly as on the
	                        // old-build route.
	                        if (PermissionHelper.hasWallpaperFallback())
	                        {
	                            PermissionHelper.openWallpaperFallback(this);
	                        }
	                        else
	                        {
	                            try
	                            {
	                                if (photoPath != "")
	                                {
	                                    try
	                                    {
	                                        // As above, set first so the broadcast receiver can
	                                        // confirm success, and cleared if the stream cannot be
	                                        // opened or set.
	                                        wallpaperPending = true;
	                                        try (InputStream resStream = getResources().getAssets().open(photoPath))
	                                        {
	                                            WallpaperManager.getInstance(this).setStream(resStream);
	                                        }

	                                        getActivityTitleForAnalytics();
	                                    }
	                                    catch (IOException e2)
	                                    {
	                                        wallpaperPending = false;
	                                        Toast.makeText(this, getString(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG).show();
	                                    }
	                                }
	                            }
	                            catch (NullPointerException e3)
	                            {
	                                // Do nothing.
	                            }
	                        }
	                    }
	                }
	            }
	        }
	    }
	}
	
    /**
     * The detail activity is looked up by name at run time, so if the class cannot be loaded the
     * tap does nothing. The "index_position" extra carries the adapter position, and CLEAR_TOP
     * reuses an existing instance of that activity in the task.
     */
    @Override
    public final void onItemClick(int index)
    {
        try
        {
            Class<?> contentActivity = Class.forName("com.melvero.appp1.Gallery41778_Content");
            final Intent launchContent = new Intent(this, contentActivity);
            launchContent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchContent.putExtra("index_position", index);
        	ActivityLauncher.start(this, launchContent);
        }
        catch (ClassNotFoundException e)
        {
        }
    }
	
	@Override
    protected String getActivityTitleForAnalytics()
	{
	    // The same string is used for the toolbar title in onCreate.
	    return getString(R.string.Gallery41778_activity_title);
	}

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }
	
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray()
	{
		// Parent class names come from a resource array rather than code, so navigation targets
		// can change without touching this class.
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
    protected boolean isParentReachable()
	{
		return parentHelper.isParentReachable(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
        super.onBackPressed();
	}
	
	@Override
    public boolean onContextItemSelected(MenuItem item)
	{
		// The item id is the adapter position set in onCreateContextMenu, and the group id selects
		// the action. RecyclerView.NO_POSITION means the holder was not bound.
		int index = item.getItemId();

		// NO_POSITION is -1, and for it the event goes unhandled to the base class.
		if (index != RecyclerView.NO_POSITION)
		{
			switch (item.getGroupId())
			{
				case MENU_ITEM_WALLPAPER:
					if (wallpaperEnabled)
					{
					    // Check permission to write to external storage.
				        permissionRequestCode = 2;
				        // Stored before the permission check so that the immediate call below and
				        // the deferred call in onRequestPermissionsResult both use the same
				        // position.
				        pendingItemId = index;
				        if (ContextCompat.checkSelfPermission(this,
				                Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
				        {
				            // When the system says an explanation is due, a dialog is shown first,
				            // and only its OK button starts the request while Cancel leaves things
				            // as they are.
				            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
				            {
				                String rationaleMessage = getString(R.string.file_save_permission_request);
				                DialogInterface.OnClickListener oclListener = new DialogInterface.OnClickListener()
				                {
				                    @Override
				                    public final void onClick(DialogInterface dialog, int which)
				                    {
				                        switch (which)
				                        {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery41778.this,
                                                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                                
                                            default:
				                        }
                                        
				                    }
				                };
                                
				                new android.support.v7.app.AlertDialog.Builder(this).setMessage(rationaleMessage).setPositiveButton(android.R.string.ok, oclListener).setNegativeButton(android.R.string.cancel, oclListener).create().show();
				            }
				            else
				            {
				                ActivityCompat.requestPermissions(this,
				                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				                        permissionRequestCode);
				            }
				            // Consumed here; the wallpaper is set later, and only if
				            // onRequestPermissionsResult reports the grant.
				            return true;
				        }
				        // Permission has already been granted.
				        setAsWallpaper(pendingItemId);
					}
					break;

				case 2:
					break;
    
				// Shares without any storage permission, because the image is served from the
				// assets by the provider and never copied.
				case MENU_ITEM_SHARE:
					if (shareEnabled)
					{
					    Intent shareIntent;
                        if (shareEnabled)
                        {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(index);
                            if (photoPath != "")
                            {
                                // The URI is the provider authority followed by the asset-relative
                                // path, so the provider can map it back to the same asset; the
                                // type is image/jpeg whatever the extension.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.melvero.appp1.provider.FileAssetProvider/" + photoPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                            else
                            {
                                shareIntent = null;
                            }
                        }
                        else
                        {
                            shareIntent = null;
                        }

                        if (shareIntent != null)
                        {
                            startActivity(shareIntent);
                        }
					}
					break;
					
				default:
					// Groups other than the ones handled above go to the base class.
					return super.onContextItemSelected(item);
			}
			return true;
		}
		else
		{
			return super.onContextItemSelected(item);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Register receiver to detect wallpaper changes
        final IntentFilter wallpaperReceiverFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before anything else in onCreate and unregistered in onDestroy, so the
        // receiver is live for the whole life of the activity.
        registerReceiver(wallpaperReceiver, wallpaperReceiverFilter);
	    
		// -1 marks the colour as not yet loaded, so the saved preference is read only once per
		// instance.
		if (themeColor == -1)
		{
			themeColor = Preferences.getThemeColor(this);
		}
		
		setToolbarTitle(R.string.Gallery41778_activity_title);
		
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			 
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// A third of the shorter side is the target cell size. At 1080x1920 minVal is 360 and
			// the result is 3 columns of 360 px. At 1920x1080 minVal is 360, 1920/360 gives 5, and
			// because 5 is below 5.33 it is rounded up to 6 columns of 320 px, so cells never
			// exceed a third of the shorter side.
			int minVal = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / minVal;
			if (columnCount < (double)display.getWidth() / minVal)
			{
				columnCount++;
			}
			
			itemWidth = display.getWidth() / columnCount;
			// Item sizes do not depend on content, because each thumbnail is fixed at itemWidth
			// square.
			recyclerView.setHasFixedSize(true);
			switch (layoutType)
			{
			case GRID_LAYOUT:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
				
			case LIST_LAYOUT:
				layoutManager = new LinearLayoutManager(this);
				break;
				
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			
			recyclerView.setLayoutManager(layoutManager);
			// itemWidth is passed on so each holder sizes its thumbnail as an itemWidth square.
			adapter = new PhotoAdapter(this, itemWidth, this);
			
			switch (layoutType)
			{
			case GRID_LAYOUT:
				// Spacing is only added for the grid; the list layout uses the items as they are.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
				break;
				
			case LIST_LAYOUT:
				break;
				
			default:
				break;
			}
			recyclerView.setAdapter(adapter);
		}
		
		// The ad goes into the contentAdLayout container of the layout set by setContentView.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

    /**
     * Shows the success toast only while wallpaperPending is set, and then clears it so a later
     * change does not toast again.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        @SuppressWarnings("synthetic-access")
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        // Loads into the same container as onCreate once the deferred load is triggered.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Matches the registration in onCreate; without it the activity's receiver would stay
		// registered after destruction.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
	    switch (requestCode)
	    {
	        case 2:
	        {
	            // grantResults is empty when the request was interrupted, so the length check
	            // comes before reading the first result.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
	            {
	                setAsWallpaper(pendingItemId);
	            }
	            break;
	        }
	        default:
	        {
	            // Other request codes are left to the base class.
	            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        }
	    }
	}

	@Override
	protected void onResume()
	{
	    super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void setContentView()
	{
		// The layout supplies the recycler and ad container that onCreate looks up by id.
		setContentView(R.layout.photo_index_main);
	}
    
	/**
	 * Shared with onCreate, where -1 means the preference has not been read yet.
	 */
	int themeColor = -1;
    
	
	
	
	
	
	/**
	 * Static nested adapter, so it holds no reference to the activity beyond the listener and
	 * context passed in. The item count is the length of the thumbnail name array.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
    {
    	private ImageCache imageLoader = null;
    	private final LayoutInflater inflater;
        int photoArrayId = R.array.Gallery41778_photo_index_files;
        private int itemWidth;
        Resources resources;
        String[] photoFiles; 
        private ItemClickListener listener;

        public PhotoAdapter(Context context, int _itemWidth, ItemClickListener _listener) 
        {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
        	// Read once in the constructor, so the list is fixed for the adapter's lifetime.
        	photoFiles			= resources.getStringArray(photoArrayId);
        	
        	itemWidth = _itemWidth;
        	listener = _listener;
        }

        @Override
        public final int getItemCount() 
        {
            return photoFiles.length;
        }
        
        /**
         * Sizes the thumbnail and forwards taps and long-presses. The context menu listener is
         * attached only when sharing or wallpaper is enabled, so otherwise a long-press shows no
         * menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private ItemClickListener listener;
            
            public PhotoViewHolder(View itemView, int itemWidth, ItemClickListener _listener)
    		{
	            super(itemView);
	            listener = _listener;
	            itemView.setOnClickListener(this);
	            if ((wallpaperEnabled) || (shareEnabled))
	            {
		            itemView.setOnCreateContextMenuListener(this);
	            }
	            thumbnail = itemView.findViewById(R.id.thumbnail);
	            
	            if (thumbnail != null)
	            {
	                thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
	            }
    		}

			@Override
			public final void onClick(View v)
			{
				if (listener != null)
				{
					// getAdapterPosition can be NO_POSITION while the holder is being rebound, and
					// that value is passed on unchanged.
					listener.onItemClick(getAdapterPosition());
				}
			}
			
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
            	// The position becomes each menu item's id, and onContextItemSelected reads it
            	// back from getItemId.
            	final int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                	// The group ids are the activity's action constants, and the switch in
                	// onContextItemSelected is keyed on them.
                	menu.add(MENU_ITEM_WALLPAPER, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                	menu.add(MENU_ITEM_SHARE, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
        
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
        	// The tag records which asset path this view is waiting for, and it is cleared when a
        	// cached drawable is applied at once. If the cache returns null, the task is left to
        	// fill the view later.
        	PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        	if ((photoHolder != null) && (photoHolder.thumbnail != null))
        	{
	        	String photoPath	= "Gallery41778" + "/" + "gallery_368721_385992_41778" + "/" + photoFiles[position];
	        	ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, photoPath);
	        	photoHolder.thumbnail.setTag(photoPath);
	            BitmapDrawable d = imageLoader.getDrawable(photoPath, task);
	            if (d != null)
	            {
	                photoHolder.thumbnail.setImageDrawable(d);
	                photoHolder.thumbnail.setTag(null);
	            }
        	}
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            // The entry is inflated with its parent but not attached, because the RecyclerView
            // attaches it itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, itemWidth, listener);
        }

    }
    
    /**
     * One receiver object per activity, so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set when a wallpaper change is started and cleared by the receiver or by a failed attempt.
     */
    private boolean wallpaperPending = false;
	private int itemWidth = 0;
	/**
	 * Both are computed in onCreate from the display size before the layout manager and adapter
	 * are built.
	 */
	private int columnCount = 0;
	/**
	 * Decides both the layout manager and whether grid spacing is added in onCreate.
	 */
	private int layoutType = GRID_LAYOUT;
}
