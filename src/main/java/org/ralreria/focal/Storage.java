package org.ralreria.focal;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stores pictures as JPEG files in DCIM/Camera and in the media store.
 */
public class Storage {
    private static final Storage sStorage = new Storage();
    private static final int JPEG_QUALITY = 95;

    public static Storage getStorage() {
        return sStorage;
    }

    /** The file of a picture named title. */
    public String generateFilepath(String title) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        return new File(dir, title + ".jpg").getPath();
    }

    /**
     * Adds a media store row for a picture whose data is written later (updateImage or
     * updateImageBitmap).
     */
    public Uri newImage(ContentResolver resolver, String title, long date, int width, int height) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, title);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, title + ".jpg");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, date);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.WIDTH, width);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Writes a bitmap as the picture's JPEG data. */
    public void updateImageBitmap(ContentResolver resolver, Uri uri, String title, Location location,
                                  int orientation, Bitmap bitmap, int width, int height) throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, jpeg);
        updateImage(resolver, uri, title, location, orientation, jpeg.toByteArray());
    }

    /** Writes the picture's JPEG data to its file and to the media store, and updates its row. */
    public void updateImage(ContentResolver resolver, Uri uri, String title, Location location,
                            int orientation, byte[] jpeg) throws IOException {
        try (FileOutputStream file = new FileOutputStream(generateFilepath(title))) {
            file.write(jpeg);
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out != null) {
                out.write(jpeg);
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.SIZE, jpeg.length);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }
        resolver.update(uri, values, null, null);
    }
}
