/*
 * Replaces Robolectric's camera shadow so that taking a picture hands the JPEG callback real image
 * bytes. Each shot draws a solid 64×48 image coloured by a running shot counter. Tests rebuild the
 * expected bytes with jpeg(shots) and compare them with what was uploaded.
 */
package com.galsavan.cloud;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The device camera for the tests: a shot delivers a real JPEG (Robolectric's camera gives 0 bytes). */
@Implements(Camera.class)
public class JpegCamera extends ShadowCamera {

    /**
     * Static, so the count carries across shots and activities; tests read it after shooting
     * instead of assuming a value.
     */
    static int shots;

    @RealObject
    private Camera real;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback jpeg) {
        if (shutter != null) shutter.onShutter();
        // Pre-increment: the first shot uses n = 1 and leaves shots at 1, so shots always names
        // the latest image.
        if (jpeg != null) jpeg.onPictureTaken(jpeg(++shots), real);
    }

    /** A small JPEG whose colour depends on n. */
    static byte[] jpeg(int n) {
        try {
            BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            // The red channel is (n * 70) mod 256: n = 2 gives 140, and n = 4 gives 280 − 256 =
            // 24. Green and blue stay fixed, so different counts give different bytes.
            g.setColor(new Color((n * 70) % 256, 120, 200));
            g.fillRect(0, 0, 64, 48);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
