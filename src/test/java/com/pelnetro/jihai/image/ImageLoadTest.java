/*
 * Checks image loading and the app's Glide bitmap transformations with native graphics, so the
 * drawn pixels are real. laidOut gives an ImageView a fixed 40 by 40 size so that a sized load has
 * dimensions to target. bitmap unwraps either Glide's or the platform's bitmap drawable. The first
 * test loads a logo over HTTP with a listener, then checks the request path, the app's disk cache
 * and the pixels of the cut. apply runs a transformation directly on a pooled bitmap and reads one
 * pixel. The second test builds a half-white, half-green source and checks each transformation's
 * effect on it.
 */
package com.pelnetro.jihai.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import android.content.Context;
import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.image.transformation.BlurTransformation;
import com.pelnetro.jihai.image.transformation.GrayscaleTransformation;
import com.pelnetro.jihai.image.transformation.RoundedCornersTransformation;
import com.pelnetro.jihai.image.transformation.ShieldBitmapTransformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Images load through ImageLoadHelper (Glide, with the app's module) from the API stand-in into an
 * ImageView, with the transformation the call asks for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadTest {

    static ImageView laidOut() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // EXACTLY specs fix the size at 40 px each way regardless of content, and layout assigns
        // the bounds, so the view has a non-zero size before the load.
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 40, 40);
        return view;
    }

    static Bitmap bitmap(Drawable drawable) {
        // GlideBitmapDrawable is checked first; any other drawable that is not a BitmapDrawable
        // gives null, which keeps the await below polling.
        if (drawable instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable) drawable).getBitmap();
        }
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void teamLogoLoadsFromTheServerCutToACircle() {
        String base = TestApi.start("push");
        ImageView logo = laidOut();
        // A one-element array lets the anonymous listener set a flag that the lambda below can
        // read, since captured locals must be effectively final.
        boolean[] ready = new boolean[1];
        ImageLoadHelper.loadSizedWithListener(logo, base + "/h5/team.png", R.drawable.basketball_home_default,
                R.drawable.basketball_home_default, new ImageLoadHelper.ImageLoadListener() {
                    @Override
                    public void onResourceReady() {
                        ready[0] = true;
                    }

                    @Override
                    public void onLoadFailed() {
                    }
                }, false);
        // The wait needs both the ready callback and an actual bitmap in the view before any pixel
        // is read.
        assertTrue(TestApi.await(() -> ready[0] && bitmap(logo.getDrawable()) != null));
        assertEquals("/h5/team.png", TestApi.server().lastPath);
        // through the app's own Glide module (its disk cache and the app's HTTP client)
        assertNotNull(SimpleGlideModule.diskCache);
        Bitmap shown = bitmap(logo.getDrawable());
        // The unsigned shift keeps only the alpha byte of the top-left pixel; 0 means the corner
        // outside the cut is transparent.
        assertEquals(0, shown.getPixel(0, 0) >>> 24);
        // The centre pixel keeps an opaque colour, the same 0xFF2E7D32 the next test uses as its
        // source fill.
        assertEquals(0xFF2E7D32, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    static int apply(BitmapTransformation transformation, Bitmap source, int x, int y) {
        BitmapPool pool = Glide.get(RuntimeEnvironment.getApplication()).getBitmapPool();
        // The requested output size of 20 by 20 matches the source built below, and one pixel of
        // the result's bitmap is returned.
        return transformation.transform(BitmapResource.obtain(source, pool), 20, 20).get().getPixel(x, y);
    }

    @Test
    public void transformationsCutAndColourTheImage() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap source = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF2E7D32);
        // Pixel i goes to column i % 10 and row i / 10, so the 200 pixels whiten columns 0 to 9 of
        // all 20 rows; for example, i = 195 gives column 5, row 19.
        for (int i = 0; i < 200; i++) {
            source.setPixel(i % 10, i / 10, Color.WHITE);
        }
        // Pixel (15, 10) lies in the green right half; grayscale shows as equal red, green and
        // blue.
        int gray = apply(new GrayscaleTransformation(context), source, 15, 10);
        assertTrue(Integer.toHexString(gray), Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
        RoundedCornersTransformation top = new RoundedCornersTransformation(context, 8, RoundedCornersTransformation.RoundedTransformation.TOP);
        // With TOP rounding of radius 8, the top-left corner becomes transparent while the
        // bottom-left pixel (0, 19), in the white half, keeps its colour.
        assertEquals(0, Color.alpha(apply(top, source, 0, 0)));
        assertEquals(Color.WHITE, apply(top, source, 0, 19));
        ShieldBitmapTransformation shield = new ShieldBitmapTransformation(context);
        // The shield keeps the white top-left pixel but leaves the bottom-right one transparent.
        assertEquals(Color.WHITE, apply(shield, source, 0, 0));
        assertEquals(0, Color.alpha(apply(shield, source, 19, 19)));
        // At (10, 10), on the edge between the halves, a radius 2 blur mixes white into green, so
        // red lies strictly between green's 0x2E and white's 0xFF.
        int blurred = apply(new BlurTransformation(context, 2), source, 10, 10);
        assertTrue(Integer.toHexString(blurred), Color.red(blurred) > 0x2E && Color.red(blurred) < 0xFF);
        // At (2, 10) the white edge is 8 columns away, farther than the radius, so the pixel stays
        // white.
        assertEquals(Color.WHITE, apply(new BlurTransformation(context, 2), source, 2, 10));
    }
}
