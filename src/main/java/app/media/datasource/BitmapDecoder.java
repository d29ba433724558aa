/*
 * Decodes image bytes into a Bitmap, shrinking by powers of two when a target size is given, then
 * rotating by the EXIF orientation read from the same bytes. The caller's Options object is
 * reused: bounds are read into it first, the real decode uses its sample size, and that size is
 * reset to 1 afterwards.
 */
package app.media.datasource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import common.InvalidDataException;

public abstract class BitmapDecoder {
    public static Bitmap decodeSampled(byte[] imageData, int length, android.graphics.BitmapFactory.Options options, int targetWidth) throws IOException {
        // A targetWidth of -1 skips the bounds pass and decodes at full size with the given
        // options, which may be null.
        if (targetWidth != -1) {
            if (options == null) {
                options = new android.graphics.BitmapFactory.Options();
            }
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageData, 0, length, options);
            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;
            int largestDimension = Math.max(originalWidth, originalHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // The larger of width and height is compared, not just the width. Example: largest
            // side 3000 with target 1000 halves to 1500 then 750, so inSampleSize ends at 4.
            while (largestDimension > targetWidth) {
                options.inSampleSize *= 2; // Double the sample size until the largest side fits
                largestDimension /= 2;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, length, options);
        if (options != null) {
            options.inSampleSize = 1;
        }
        // A null result means BitmapFactory could not decode the bytes; it becomes
        // InvalidDataException.
        if (bitmap == null) {
            throw InvalidDataException.create("Could not decode image data", new IllegalStateException());
        }
        int orientation;
        try (InputStream inputStream = new ByteArrayInputStream(imageData)) {
            ExifInterface exifInterface = new ExifInterface(inputStream);
            orientation = exifInterface.getRotationDegrees();
        }
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            // Returns a new rotated bitmap built from the decoded one.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        return bitmap;
    }
}
