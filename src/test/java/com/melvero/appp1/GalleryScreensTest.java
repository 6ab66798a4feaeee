/*
 * Runs every test once for each gallery number from Screens.numbers. Each test opens that
 * gallery's screen and acts on it through Screens' tap, long-press and menu helpers. Results are
 * read back from Robolectric shadows: started intents, broadcasts, permission requests, dialogs,
 * toasts and the WallpaperManager bitmap. They are also read from files under the public Pictures
 * folder and from a MediaRows provider that is installed fresh for each test.
 * PermissionHelper.wallpaperFallback is static, so tearDown resets it.
 */
package com.melvero.appp1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/** The jobs of each of the seven gallery screens, done as a user does them, and the branches of "set as wallpaper". */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryScreensTest {
    /**
     * Menu item ids passed to Screens.choose after a long press: one for set-as-wallpaper and one
     * for share.
     */
    private static final int WALLPAPER = 1;
    private static final int SHARE = 3;
    /**
     * The only permission the wallpaper branch requests, as the permission-request check confirms.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Each run is named Gallery followed by its number.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
    public static List<Object[]> screens() {
        return Screens.numbers();
    }

    private final int number;
    private Application app;
    private MediaRows media;

    public GalleryScreensTest(int number) {
        this.number = number;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A fresh provider for each test makes the first inserted row id 1.
        media = MediaRows.install();
    }

    @After
    public void tearDown() {
        // This static switch outlives a test, and only the picker test sets it.
        PermissionHelper.wallpaperFallback = false;
    }

    /**
     * Each gallery's title resource is looked up by name from its number.
     */
    private String title(Activity activity) {
        return activity.getString(Screens.resId(activity, "string", "Gallery" + number + "_activity_title"));
    }

    /**
     * The sizes are compared as one WxH string, so a failure shows both sizes.
     */
    private static void assertSameSize(Bitmap expected, Bitmap actual) {
        assertEquals(expected.getWidth() + "x" + expected.getHeight(), actual.getWidth() + "x" + actual.getHeight());
    }

    @Test
    public void opensWithItsTitleAndEachThumbnailFromItsOwnAsset() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The gallery must be a launcher entry in the app's own package.
        assertTrue(app.getPackageManager().queryIntentActivities(launcher, 0).stream()
                .anyMatch(entry -> entry.activityInfo.name.equals("com.melvero.appp1.Gallery" + number)));
        AndromoActivity screen = Screens.open(number);

        assertEquals(title(screen), screen.getSupportActionBar().getTitle());
        // A top-level screen has no reachable parent, so it shows no Up arrow.
        assertFalse(screen.isParentReachable());
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter().getItemCount());
        for (int position = 0; position < 3; position++) {
            // Each thumbnail must have the size that Screens.decode gives for the asset at its own
            // position.
            assertSameSize(Screens.decode(screen, Screens.asset(screen, number, position)), Screens.thumbnail(screen, position));
        }
    }

    @Test
    public void tappingAThumbnailOpensThatPhotoFullSize() throws Exception {
        AndromoActivity screen = Screens.open(number);

        Screens.item(screen, 1).performClick();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.melvero.appp1.Gallery" + number + "_Content", started.getComponent().getClassName());
        // The tapped position travels as index_position, which PhotoContentActivity reads to pick
        // the file.
        assertEquals(1, started.getIntExtra("index_position", -1));
        // The detail screen is built from the exact intent that the tap started.
        Activity content = Robolectric.buildActivity(Screens.screenClass("Gallery" + number + "_Content"), started).setup().get();
        // The detail screen shows the gallery's own title.
        assertEquals(title(screen), content.getTitle().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
        // The unscaled photo must match the size that Screens.decode gives for asset 1.
        assertSameSize(Screens.decode(screen, Screens.asset(screen, number, 1)), shown);
    }

    @Test
    public void sharingHandsThePhotosBytesToTheReceivingApp() throws Exception {
        AndromoActivity screen = Screens.open(number);

        ContextMenuBuilder menu = Screens.longPress(screen, 2);
        // The long press opens a context menu that carries the photo menu title.
        assertEquals(screen.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        Screens.choose(screen, menu, SHARE);

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String asset = Screens.asset(screen, number, 2);
        // The shared URI is the provider's authority followed by the asset path; FileAssetProvider
        // drops the leading slash to open it.
        assertEquals("content://com.melvero.appp1.provider.FileAssetProvider/" + asset, stream.toString());
        // FileAssetProvider.getType derives the type from the asset's extension.
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        // The receiving app must read exactly the asset's bytes.
        assertArrayEquals(Screens.bytes(screen.getAssets().open(asset)), Screens.bytes(app.getContentResolver().openInputStream(stream)));
    }

    private static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** The copy that the screen last handed the media scanner: named name, in a subfolder of Pictures, with the asset's bytes. */
    private File assertCopied(Activity screen, int position, String name) throws Exception {
        // The loop keeps the last scan broadcast, so after a second copy it returns the newer
        // file. If no scan was sent, scan stays null and the next line fails.
        Intent scan = null;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            scan = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction()) ? broadcast : scan;
        }
        File copy = new File(scan.getData().getPath());
        assertEquals(name, copy.getName());
        // The copy's grandparent must be Pictures, which puts the copy one subfolder deep.
        assertEquals(pictures().getAbsolutePath(), copy.getParentFile().getParent());
        assertArrayEquals(Screens.bytes(screen.getAssets().open(Screens.asset(screen, number, position))),
                Screens.bytes(new FileInputStream(copy)));
        return copy;
    }

    /** The ATTACH_DATA intent of the "set as" chooser that the screen started. */
    private static Intent attachData(Activity screen) {
        // Each call consumes one started activity, so successive calls read successive choosers.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        return attach;
    }

    private AndromoActivity pressWallpaper(int position) throws Exception {
        AndromoActivity screen = Screens.open(number);
        Screens.choose(screen, Screens.longPress(screen, position), WALLPAPER);
        return screen;
    }

    @Test
    public void wallpaperOnceGrantedCopiesThePhotoUnderAFreeNameAndStartsTheChooser() throws Exception {
        // Storage is granted beforehand, so the press copies the photo and starts the chooser
        // without a permission request.
        shadowOf(app).grantPermissions(STORAGE);
        AndromoActivity screen = pressWallpaper(0);

        File copy = assertCopied(screen, 0, "wallpaper.jpg");
        // The copy was inserted as MediaRows' first row, id 1, and the ATTACH_DATA intent carries
        // that id.
        assertEquals(copy.getAbsolutePath(), media.paths.get(0));
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attachData(screen).getData());

        // wallpaper.jpg now exists, so the second copy takes wallpaper1.jpg in the same folder and
        // gets row 2.
        Screens.choose(screen, Screens.longPress(screen, 1), WALLPAPER);

        assertEquals(copy.getParent(), assertCopied(screen, 1, "wallpaper1.jpg").getParent());
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), attachData(screen).getData());
    }

    /** Neither a copy nor a chooser; the permission request is all that may have started. */
    private static void assertNoWallpaperStep(Activity screen) {
        // Drains every started intent: a permission request may appear, but a chooser must not.
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_CHOOSER.equals(started.getAction()));
        }
        String[] folders = pictures().list();
        // list() returns null while Pictures does not exist; either way, no copy folder may have
        // been made.
        assertTrue(folders == null || folders.length == 0);
    }

    @Test
    public void withoutPermissionAsksWithCode2AndGoesOnOnlyOnceGranted() throws Exception {
        // Without a grant, the press must request storage with code 2 and do nothing else yet.
        AndromoActivity screen = pressWallpaper(1);

        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
        assertNoWallpaperStep(screen);

        // A denial leaves the flow stopped.
        screen.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNoWallpaperStep(screen);

        // The permission is granted in the shadow as well as reported through the result.
        shadowOf(app).grantPermissions(STORAGE);
        screen.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        // The folder is still empty at this point, so the copy of photo 1 takes the plain name.
        assertCopied(screen, 1, "wallpaper.jpg");
    }

    @Test
    public void rationaleDialogAsksOnlyThroughItsPositiveButton() throws Exception {
        // With the rationale flag set, the press shows an explanation dialog before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        AndromoActivity screen = pressWallpaper(0);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the dialog without requesting the permission.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertNull(shadowOf(screen).getLastRequestedPermission());

        // A second press shows the dialog again, and only its positive button leads to the code-2
        // request.
        Screens.choose(screen, Screens.longPress(screen, 0), WALLPAPER);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aCopyAlreadyInMediaStoreKeepsItsRow() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        AndromoActivity screen = pressWallpaper(0);
        // Consumes the first chooser, so the second chooser is the one read below.
        attachData(screen);
        // Seeds row 2 with the path the next copy will take: wallpaper1.jpg, beside the first
        // copy.
        media.paths.add(new File(assertCopied(screen, 0, "wallpaper.jpg").getParent(), "wallpaper1.jpg").getAbsolutePath());

        Screens.choose(screen, Screens.longPress(screen, 0), WALLPAPER);

        // The second copy finds its path already stored at row 2 and reuses that row; the size
        // check shows that no row was inserted.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), attachData(screen).getData());
        assertEquals(2, media.paths.size());
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetFromTheAssetAndToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, starting an intent that no activity resolves fails, so the
        // set-as step finds no app.
        shadowOf(app).checkActivities(true);

        AndromoActivity screen = pressWallpaper(2);

        // The system wallpaper is set from asset 2, at the size Screens.decode gives for that
        // asset.
        assertSameSize(Screens.decode(screen, Screens.asset(screen, number, 2)),
                shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // No toast is shown before the wallpaper-changed broadcast arrives.
        assertEquals(0, ShadowToast.shownToastCount());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts must still produce only one toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoAppForTheChooserTheFallbackOpensThePlatformPicker() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).checkActivities(true);
        // Registering a target for ACTION_SET_WALLPAPER lets the picker start while activity
        // checking is on.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.wallpapers";
        picker.activityInfo.name = "Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        PermissionHelper.wallpaperFallback = true;

        AndromoActivity screen = pressWallpaper(0);

        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());
        // The picker was opened, and the wallpaper was not set directly.
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
