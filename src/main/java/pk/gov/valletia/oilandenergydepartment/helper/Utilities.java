package pk.gov.valletia.oilandenergydepartment.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

/**
 * Picture helpers for ActivityScheme and the pictures that HttpRequestSubmit sends.
 */
public class Utilities {

    /**
     * Reads the picture at path, scaled down so that neither side exceeds Constants.MAX_PIXEL.
     */
    public static Bitmap ConvertPictureToBitmap(String path) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int largest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (largest > Constants.MAX_PIXEL) {
            float scale = (float) Constants.MAX_PIXEL / largest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        return bitmap;
    }

    public static byte[] getBytes(Bitmap bitmap) {
        return compress(bitmap, Bitmap.CompressFormat.JPEG);
    }

    /**
     * The bytes in the format that the path's extension names: PNG for .png, WEBP for .webp, JPEG
     * otherwise.
     */
    public static byte[] getBytes(Bitmap bitmap, String path) {
        String name = path.toLowerCase();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (name.endsWith(".png")) {
            format = Bitmap.CompressFormat.PNG;
        } else if (name.endsWith(".webp")) {
            format = Bitmap.CompressFormat.WEBP;
        }
        return compress(bitmap, format);
    }

    private static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(format, 100, stream);
        return stream.toByteArray();
    }

    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
