package com.melvero.appp1;

import static org.junit.Assert.assertEquals;

import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

/**
 * On a device that lets no app set the wallpaper, the long-press menu offers only "share". The
 * screens decide that when their class loads, so this class runs in a sandbox of its own (a
 * configuration that differs from the other tests'), where they load on that device.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(instrumentedPackages = "com.melvero.appp1")
public class UnsupportedWallpaperDeviceTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
    public static List<Object[]> screens() {
        return Screens.numbers();
    }

    private final int number;

    public UnsupportedWallpaperDeviceTest(int number) {
        this.number = number;
    }

    @Before
    public void onAnAmazonDevice() {
        ShadowBuild.setManufacturer("Amazon");
    }

    @Test
    public void longPressOffersOnlyShare() throws Exception {
        AndromoActivity screen = Screens.open(number);

        ContextMenuBuilder menu = Screens.longPress(screen, 0);

        assertEquals(1, menu.size());
        MenuItem share = menu.getItem(0);
        assertEquals(3, share.getGroupId());
        assertEquals(screen.getString(R.string.photo_context_menu_share), share.getTitle().toString());
    }
}
