package com.lansavel.lansavel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lansavel.lansavel.config.ApiConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/** Loading images into views, compressing photos for upload, QR codes, and saving to the gallery. */
public class ImageUtils {
    /** Longest side, in pixels, of a photo compressed for upload. */
    private static final int UPLOAD_MAX_SIDE = 1280;
    private static final int UPLOAD_QUALITY = 80;

    // ---------------------------------------------------------------- loading

    /** The image at url in the view (an ImageView), or the placeholder while loading and on failure. */
    public static void loadImage(View view, String url, int placeholder) {
        if (!(view instanceof ImageView)) {
            return;
        }
        Glide.with(view).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).centerCrop())
                .into((ImageView) view);
    }

    /** The image at url cut to a circle (avatars), or the placeholder while loading and on failure. */
    public static void loadRoundedImage(View view, String url, int placeholder) {
        if (!(view instanceof ImageView)) {
            return;
        }
        Glide.with(view).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into((ImageView) view);
    }

    // ---------------------------------------------------------------- upload

    /**
     * A copy of the photo at path, scaled down to at most 1280 pixels on its longest side and saved
     * as JPEG in ApiConfig.tempPicDir (which the screens empty after uploading). Returns the copy's
     * path, or the original path when it cannot be read or written.
     */
    public static String compressAndSaveImage(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > UPLOAD_MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File dir = new File(ApiConfig.tempPicDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return path;
        }
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, os);
            return out.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.e("ImageUtils", "compress ", path, " ", e);
            return path;
        } finally {
            bitmap.recycle();
        }
    }

    /** The file to upload for a picked image: its compressed copy. */
    public static String getImagePath(String path) {
        return compressAndSaveImage(path);
    }

    /** The file to upload for a picked image: its compressed copy. */
    public static String getUploadPath(String path) {
        return compressAndSaveImage(path);
    }

    /** The MIME type of a file by its extension; application/octet-stream when unknown. */
    public static String getMimeType(String path) {
        String extension = "";
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && dot < path.length() - 1) {
                extension = path.substring(dot + 1).toLowerCase(Locale.ROOT);
            }
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type != null) {
            return type;
        }
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "bmp":
                return "image/bmp";
            case "mp4":
                return "video/mp4";
            default:
                return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------- gallery

    /** Adds the bitmap to the device's picture gallery under the given title. */
    public static void saveImageToGallery(Context context, Bitmap bitmap, String title) {
        if (bitmap == null) {
            return;
        }
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
        if (uri == null) {
            LogUtils.e("ImageUtils", "saveImageToGallery failed: ", title);
        }
    }

    // ---------------------------------------------------------------- QR codes

    /** A size x size QR code of content, in color ("#rrggbb", "rrggbb" or a colour name; black if unreadable). */
    public static Bitmap createQrCode(String content, int size, String color) throws WriterException {
        return drawQrCode(content, size, parseColor(color), ErrorCorrectionLevel.M);
    }

    public static Bitmap createColoredQrCode(String content, int size, String color) throws WriterException {
        return createQrCode(content, size, color);
    }

    /** A black size x size QR code of content with the logo drawn over its middle fifth; null if it cannot be made. */
    public static Bitmap createQrCodeWithLogo(String content, int size, Bitmap logo) {
        try {
            Bitmap qr = drawQrCode(content, size, Color.BLACK, ErrorCorrectionLevel.H);
            if (logo != null) {
                Canvas canvas = new Canvas(qr);
                int side = size / 5;
                int left = (size - side) / 2;
                canvas.drawBitmap(logo, null, new Rect(left, left, left + side, left + side), null);
            }
            return qr;
        } catch (WriterException | IllegalArgumentException e) {
            LogUtils.e("ImageUtils", "createQrCodeWithLogo: ", e);
            return null;
        }
    }

    private static Bitmap drawQrCode(String content, int size, int color, ErrorCorrectionLevel level) throws WriterException {
        if (TextUtils.isEmpty(content)) {
            throw new WriterException("nothing to encode");
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? color : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        String value = color.trim();
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            try {
                return Color.parseColor("#" + value);
            } catch (IllegalArgumentException e2) {
                return Color.BLACK;
            }
        }
    }
}
