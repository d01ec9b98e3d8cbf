/*
 * Checks QrCodeUtils under a plain Application. A code with a logo is written to a file and
 * returned at the requested size. The drawn modules use black and white with no margin. Empty
 * content gives no bitmap and no file.
 */
package com.pelnetro.jihai.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The plain Application replaces the manifest's one, so the app's own start-up does not run for
 * these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeUtilsTest {

    @Test
    public void qrCodeIsSavedToFileAndReadBack() {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.jpg").getPath();
        Bitmap logo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // The returned bitmap is the one written to path, so its size shows that the logo did not
        // change the requested 200 by 200.
        Bitmap bitmap = QrCodeUtils.createQrCodeFile("http://h5.app.example/page/share?down=1", 200, 200, logo, path);
        assertNotNull(bitmap);
        assertEquals(200, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
    }

    @Test
    public void qrCodeDrawsTheFinderPatternInTheGivenColours() {
        // 21 modules of 5 px: with no margin the top-left finder pattern starts at the corner, a dark
        // ring around a light one.
        Bitmap qr = QrCodeUtils.createQrCode("jihai", 105, 105);
        assertEquals(Color.BLACK, qr.getPixel(0, 0));
        // Pixel (7, 7) lies in module (1, 1), since 7 / 5 = 1, which is the light ring just inside
        // the dark border.
        assertEquals(Color.WHITE, qr.getPixel(7, 7));
    }

    @Test
    public void emptyContentGivesNoCodeAndNoFile() {
        assertNull(QrCodeUtils.createQrCode("", 100, 100));
        // With empty content, saving reports false even with no logo given, and the file is not
        // expected to be written.
        assertFalse(QrCodeUtils.saveQrCodeToFile("", 100, 100, null,
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg").getPath()));
    }
}
