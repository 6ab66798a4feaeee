/*
 * Asks the content resolver for an asset that does not exist and expects the provider's
 * FileNotFoundException to reach the caller.
 */
package com.melvero.appp1;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    @Test(expected = FileNotFoundException.class)
    public void aUriNamingNoAssetFails() throws Exception {
        RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(Uri.parse("content://com.melvero.appp1.provider.FileAssetProvider/Gallery41777/none.jpg"));
    }
}
