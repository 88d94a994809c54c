// Stand-in for the vendor OCR utilities: logging, copying the engine's data files out of the assets, RGB and JPEG
// conversion, region mapping and masking; the raw-image dumps of the vendor's debug mode are not kept.
package com.quariro.mobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.ViewGroup;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CommonUtils {
    private static final String TAG = "mleader";

    public static void log(String level, String message) {
        if ("e".equals(level)) Log.e(TAG, message); else Log.d(TAG, message);
    }

    public static String saveDataFile(Context context, String asset, boolean overwrite) {
        File file = new File(context.getFilesDir(), asset);
        if (overwrite || !file.exists()) {
            try (InputStream in = context.getAssets().open(asset)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                log("e", "no data file " + asset);
            }
        }
        return file.getPath();
    }

    public static String saveAutoCropModelDir(Context context) {
        return context.getFilesDir().getPath();
    }

    public static boolean isGrayScaleImageExceptOuter(byte[] rgb, int margin, int spacing, float ratio, int width, int height) {
        int gray = 0, all = 0;
        for (int y = margin; y < height - margin; y += Math.max(spacing, 1)) {
            for (int x = margin; x < width - margin; x += Math.max(spacing, 1)) {
                int i = 3 * (y * width + x);
                int r = rgb[i] & 0xff, g = rgb[i + 1] & 0xff, b = rgb[i + 2] & 0xff;
                if (Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) < 16) gray++;
                all++;
            }
        }
        return all > 0 && gray >= all * ratio;
    }

    public static void saveOriginRawImage(Context context) {}

    public static void saveCropRawImage(Context context, byte[] rgb, int width, int height) {}

    public static void saveFile(Context context, byte[] data, String folder, String name) {
        File dir = new File(context.getFilesDir(), folder);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(data);
        } catch (IOException e) {
            log("e", "saveFile " + e);
        }
    }

    public static byte[] convertBitmapToRgb(Bitmap bitmap) {
        if (bitmap == null) return new byte[0];
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        byte[] rgb = new byte[w * h * 3];
        for (int i = 0; i < w * h; i++) {
            int p = bitmap.getPixel(i % w, i / w);
            rgb[3 * i] = (byte) Color.red(p);
            rgb[3 * i + 1] = (byte) Color.green(p);
            rgb[3 * i + 2] = (byte) Color.blue(p);
        }
        return rgb;
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** Maps a rectangle of the display (overlay) onto the picture, through the preview's aspect. */
    public static Rect convertDisplayROIToPictureROI(Point display, Point preview, Point picture, Rect roi) {
        float sx = (float) picture.x / display.x, sy = (float) picture.y / display.y;
        return new Rect((int) (roi.left * sx), (int) (roi.top * sy), (int) (roi.right * sx), (int) (roi.bottom * sy));
    }

    public static Rect addMarginToROI(Rect roi, float margin, Point size) {
        int dx = (int) (roi.width() * margin / 2), dy = (int) (roi.height() * margin / 2);
        return new Rect(Math.max(0, roi.left - dx), Math.max(0, roi.top - dy), Math.min(size.x, roi.right + dx), Math.min(size.y, roi.bottom + dy));
    }

    /** Sizes the preview container to the preview's aspect, filling the layout. */
    public static void getCameraScreenSize(int previewWidth, int previewHeight, int layoutWidth, int layoutHeight, ViewGroup.LayoutParams params) {
        int longSide = Math.max(previewWidth, previewHeight), shortSide = Math.min(previewWidth, previewHeight);
        params.width = layoutWidth;
        params.height = Math.max(layoutHeight, layoutWidth * longSide / shortSide);
    }

    public static Bitmap addMasking(Bitmap bitmap, Rect rect, int color) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(color);
        new Canvas(out).drawRect(rect, paint);
        return out;
    }

    public static byte[] getFaceImageByte(byte[] rgb, Rect rect, int width) {
        byte[] face = new byte[rect.width() * rect.height() * 3];
        for (int y = 0; y < rect.height(); y++) {
            System.arraycopy(rgb, 3 * ((rect.top + y) * width + rect.left), face, 3 * y * rect.width(), 3 * rect.width());
        }
        return face;
    }

    public static byte[] getMaskingImageByte(byte[] rgb, Rect rect, int width) {
        byte[] out = rgb.clone();
        for (int y = rect.top; y < rect.bottom; y++) {
            java.util.Arrays.fill(out, 3 * (y * width + rect.left), 3 * (y * width + rect.right), (byte) 0);
        }
        return out;
    }
}
