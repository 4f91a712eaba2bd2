/*
 * Saves a bitmap through ImageToGallery and reads MediaStore's external images table back through
 * the content resolver. The saved image must be a single row whose display name matches the
 * returned name, under Pictures/fzl, of type image/jpeg, not pending and with no expiry date. Its
 * stored bytes must begin with the JPEG start-of-image marker. A second save from a view that was
 * never laid out must add no row.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import com.calvonia.utils.ImageToGallery;

import java.io.InputStream;

import org.junit.Test;

public class GalleryTest extends SdkTestBase {

    @Test
    public void savedBitmapBecomesAFinishedJpegRowUnderPicturesFzl() throws Exception {
        // A 4x4 solid bitmap is enough, since only the metadata and the first two bytes are
        // checked, not pixels.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        String name = ImageToGallery.saveImageToGalleryByBitmap(game, bitmap);

        try (Cursor row = game.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(name, row.getString(row.getColumnIndexOrThrow(Media.DISPLAY_NAME)));
            // A trailing slash is stripped so the check holds whether or not the stored
            // RELATIVE_PATH ends with one.
            assertEquals("Pictures/fzl", row.getString(row.getColumnIndexOrThrow(Media.RELATIVE_PATH)).replaceAll("/$", ""));
            assertEquals("image/jpeg", row.getString(row.getColumnIndexOrThrow(Media.MIME_TYPE)));
            assertEquals("visible to others once written", 0, row.getInt(row.getColumnIndexOrThrow(Media.IS_PENDING)));
            assertNull("kept, not expiring", row.getString(row.getColumnIndexOrThrow(Media.DATE_EXPIRES)));
            long id = row.getLong(row.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
            try (InputStream in = game.getContentResolver().openInputStream(ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id))) {
                byte[] jpeg = in.readAllBytes();
                // The first two bytes are read big-endian: (0xFF << 8) | 0xD8 gives 0xFFD8.
                assertEquals("JPEG start of image", 0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
            }
        }

        // A view that is not laid out has no drawing cache: nothing is saved.
        ImageToGallery.saveImageToGalleryByView(game, new android.view.View(game));
        try (Cursor rows = game.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // Still one row, the bitmap's from the first save.
            assertEquals(1, rows.getCount());
        }
    }
}
