/*
 * Camera and gallery image helpers built on BitmapFactory, Bitmap and Matrix. convert turns raw
 * YUV frames into JPEG bytes, and compress does the same for bitmaps. The crop methods decode JPEG
 * bytes and cut them to a square, rotating the result, mirroring front-camera shots and recycling
 * the intermediate bitmap. The resizeForBounds family scales or crops a bitmap into a box
 * according to one of the SCALE_* modes. The getImageOrientation methods read a rotation in
 * degrees from MediaStore or EXIF. All methods are static, and the only shared state is the decode
 * options.
 */
package com.ralvilin.android.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageUtils {

    /**
     * Scale modes for resizeForBoundsAndRotate. Any other value returns the source when it fits
     * the box, and otherwise applies only the rotation, at full size.
     */
    public static final int SCALE_CENTER = 1;
    public static final int SCALE_CENTER_CROP = 2;
    public static final int SCALE_CENTER_INSIDE = 3;
    public static final int SCALE_FIT_XY = 4;

    private static final String TAG = LogUtils.makeLogTag("ImageUtils");

    /**
     * Initial capacity of compress's JPEG buffer, 102400 bytes; the stream grows past it as
     * needed.
     */
    private static final int BUFFER_SIZE = 1024 * 100;

    /**
     * Options shared by every decode(byte[]) call: ARGB_8888 output, with quality favored over
     * speed.
     */
    private static final BitmapFactory.Options OPTIONS = new BitmapFactory.Options() {{
        inPreferQualityOverSpeed = true;
        inPreferredConfig = Bitmap.Config.ARGB_8888;
    }};

    private ImageUtils() {
    }

    /**
     * Encodes the full width x height YUV frame to JPEG at quality 0-100. The output buffer is
     * sized to the input length at the start.
     */
    public static byte[] convert(byte[] yuv, int format, int width, int height, int quality) {
        LogUtils.LOGD(TAG, "convert raw yuv [" + yuv.length + "] bytes to bitmap");
        long convertStart = System.currentTimeMillis();

        YuvImage image = new YuvImage(yuv, format, width, height, null);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(yuv.length);
        image.compressToJpeg(new Rect(0, 0, width, height), quality, outputStream);

        byte[] data = outputStream.toByteArray();

        LogUtils.LOGD(TAG, "raw yuv converted to jpeg @ " + (System.currentTimeMillis() - convertStart) + " ms : " + data.length + " bytes");

        return data;
    }

    /**
     * Encodes the whole bitmap as JPEG at quality 0-100 and returns the bytes.
     */
    public static byte[] compress(Bitmap preview, int quality) {
        LogUtils.LOGD(TAG, "compress@" + preview+ "/" + quality);
        long compressStart = System.currentTimeMillis();

        ByteArrayOutputStream combinedJpegOut = new ByteArrayOutputStream(BUFFER_SIZE);
        preview.compress(Bitmap.CompressFormat.JPEG, quality, combinedJpegOut);
        byte[] previewJpegData = combinedJpegOut.toByteArray();

        LogUtils.LOGD(TAG, preview.getWidth() + "x" + preview.getHeight() + " bitmap compressed to " + previewJpegData.length + " bytes @ " + (System.currentTimeMillis() - compressStart) + " ms");

        return previewJpegData;
    }

    /**
     * Full-size decode. Returns null when BitmapFactory cannot decode the data, and also when
     * decoding throws, including out-of-memory errors, which are logged.
     */
    public static Bitmap decode(byte[] data) {
        try {
            LogUtils.LOGD(TAG, "decoding [" + data.length + "] bytes");
            return BitmapFactory.decodeByteArray(data, 0, data.length, OPTIONS);
        } catch (Throwable t) {
            LogUtils.LOGE(TAG, "decoding failure", t);
        }
        return null;
    }

    /**
     * Uses scale (-1, 1), which mirrors front-camera images horizontally before the rotation.
     */
    public static Bitmap crop(byte[] data, int facing, int rotation) {
        return cropAndPreScale(data, facing, rotation, -1, 1);
    }

    /**
     * Decodes at full size and cuts a square with side min(width, height). For the back camera the
     * square starts at startX = max - side, so a 1920x1080 image starts at x 840. For the front
     * camera it starts at the origin, and scaleX and scaleY are applied ahead of the rotation.
     */
    public static Bitmap cropAndPreScale(byte[] data, int facing, int rotation, float scaleX, float scaleY) {
        LogUtils.LOGD(TAG, "crop&prescale@" + data.length);
        Bitmap bitmap = decode(data);
        if (bitmap == null) {
            return null;
        }

        int h = bitmap.getHeight();
        int w = bitmap.getWidth();

        LogUtils.LOGD(TAG, "crop@" + h + "x" + w + "/" + facing + "/" + rotation);

        int side = Math.min(w, h);
        int max = Math.max(w, h);

        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);

        int startX = 0;
        int startY = 0;
        switch (facing) {
            case Camera.CameraInfo.CAMERA_FACING_BACK:
                startX = max - side;
                break;
            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                matrix.preScale(scaleX, scaleY);
                break;
        }

        LogUtils.LOGD(TAG, "crop@" + startX + ":" + startY + "/" + side);
        Bitmap cropped = Bitmap.createBitmap(bitmap, startX, startY, side, side, matrix, true);

        // createBitmap can return the source itself when nothing changes, so the source is
        // recycled only if a new bitmap came back.
        if (bitmap != cropped) {
            bitmap.recycle();
        }

        return cropped;
    }

    /**
     * No output limit: -1 skips both the sample size in decode and the final downscale. Uses
     * ARGB_8888 and BOTTOM_SQUARE.
     */
    public static Bitmap crop(byte[] data, int facing, int rotation, int previewWidth, int previewHeight) {
        return crop(data, facing, rotation, previewWidth, previewHeight, -1, -1, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap crop(byte[] data, int facing, int rotation, int previewWidth, int previewHeight, int maxOutWidth, int maxOutHeight, Bitmap.Config outputBitmapConfig) {
        return crop(data, facing, rotation, previewWidth, previewHeight, maxOutWidth, maxOutHeight, outputBitmapConfig, CropStyle.BOTTOM_SQUARE);
    }

    /**
     * Decodes with subsampling and trims the image to the preview's aspect ratio, centered. It
     * then takes a square of the trimmed short side, placed along the long side by cropStyle, and
     * rotates it, mirroring front-camera shots. Finally it shrinks the square to fit maxOutWidth x
     * maxOutHeight.
     */
    public static Bitmap crop(byte[] data, int facing, int rotation, int previewWidth, int previewHeight, int maxOutWidth, int maxOutHeight, Bitmap.Config outputBitmapConfig, CropStyle cropStyle) {
        LogUtils.LOGD(TAG, "crop " + data.length + "@" + facing + "/" + rotation + "/" + previewWidth + "x" + previewHeight + "/" + maxOutWidth + "x" + maxOutHeight + "/" + outputBitmapConfig + "/" + cropStyle);
        Bitmap bitmap = decode(data, maxOutWidth, maxOutHeight, true, outputBitmapConfig);
        // Ends with null when the bounds pass found no image or BitmapFactory returned no bitmap.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        LogUtils.LOGD(TAG, "source : " + width + "x" + height);

        int minSize = Math.min(height, width);
        int maxSize = Math.max(height, width);

        int previewMinSize = Math.min(previewHeight, previewWidth);
        int previewMaxSize = Math.max(previewHeight, previewWidth);

        // Both ratios are long side over short side, so orientation does not matter: 1920x1080 and
        // 1280x720 both give about 1.778.
        float sourceSizeRatio = (float) maxSize / minSize;
        float previewSizeRatio = (float) previewMaxSize / previewMinSize;

        LogUtils.LOGD(TAG, "source aspect ratio : " + sourceSizeRatio);
        LogUtils.LOGD(TAG, "preview aspect ratio : " + previewSizeRatio);

        // Float tolerance; only the front-camera branch consults it.
        boolean aspectRatioEqual = Math.abs(sourceSizeRatio - previewSizeRatio) < 1e-6;

        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);

        int startX = 0;
        int startY = 0;

        switch (facing) {
            case Camera.CameraInfo.CAMERA_FACING_BACK: {
                // adjust crop size to have same aspect ratio as preview window
                // crop vertically
                if (sourceSizeRatio > previewSizeRatio) {
                    // Source wider than the preview: the long side is cut to short side x preview
                    // ratio and centered. A 2000x1000 source with preview ratio 1.5 gives newSide
                    // 1500 and startX 250.
                    int newSide = (int) (minSize * previewSizeRatio);
                    startX = (maxSize - newSide) / 2;
                    maxSize = newSide;
                } else //  crop horizontally
                    if (sourceSizeRatio < previewSizeRatio) {
                        // Source narrower than the preview: the short side is cut to long side /
                        // preview ratio. A 1200x1000 source with preview ratio 1.5 gives newSide
                        // 800 and startY 100.
                        int newSide = (int) (maxSize / previewSizeRatio);
                        startY = (minSize - newSide) / 2;
                        minSize = newSide;
                    }
                break;
            }
            case Camera.CameraInfo.CAMERA_FACING_FRONT: {
                // adjust crop size to have same aspect ratio as preview window
                if (!aspectRatioEqual) {
                    // crop vertically
                    if (sourceSizeRatio > previewSizeRatio) {
                        int newSide = (int) (minSize * previewSizeRatio);
                        startX = (maxSize - newSide) / 2;
                        maxSize = newSide;
                    } else //  crop horizontally
                        if (sourceSizeRatio < previewSizeRatio) {
                            // Equals maxSize / previewSizeRatio up to float rounding, so 1200x1000
                            // with ratio 1.5 again gives 800.
                            int newSide = (int) ((minSize / previewSizeRatio) * sourceSizeRatio);
                            startY = (minSize - newSide) / 2;
                            minSize = newSide;
                        }
                }
                // Mirrors horizontally; preScale runs ahead of the earlier postRotate, so the flip
                // happens before the rotation.
                matrix.preScale(-1, 1);
                break;
            }
        }

        // The square's side is the trimmed short side, and cropStyle sets its offset along the
        // long side: TOP at 0, CENTER at half the slack, BOTTOM at all of it. With maxSize 1500
        // and newSide 1000 these give 0, 250 and 500.
        int newSide = minSize; // actual crop size
        int startAdjust = 0; // crop offset
        switch (cropStyle) {
            case TOP_SQUARE: {
                break;
            }
            case CENTER_SQUARE: {
                startAdjust = (maxSize - newSide) / 2;
                break;
            }
            case BOTTOM_SQUARE: {
                startAdjust = maxSize - newSide;
                break;
            }
        }
        // The offset goes on x when either the decoded image or the preview is landscape,
        // otherwise on y.
        if (width > height || previewWidth > previewHeight) {
            startX += startAdjust;
        } else {
            startY += startAdjust;
        }

        Bitmap cropped = Bitmap.createBitmap(bitmap, startX, startY, newSide, newSide, matrix, true);

        if (cropped != bitmap) {
            bitmap.recycle();
        }

        float croppedWidth = cropped.getWidth();
        float croppedHeight = cropped.getHeight();
        // Runs only when both limits are positive, and keeps the aspect ratio. A 1200 square with
        // limits 800x600 scales by min(0.667, 0.5) = 0.5 to 600x600.
        if ((croppedWidth > maxOutWidth || croppedHeight > maxOutHeight) && maxOutWidth > 0 && maxOutHeight > 0) {
            float scale = Math.min(maxOutWidth / croppedWidth, maxOutHeight / croppedHeight);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(cropped, (int) (croppedWidth * scale), (int) (croppedHeight * scale), true);
            cropped.recycle();
            cropped = scaledBitmap;
        }

        return cropped;
    }

    /**
     * Works in two passes: the first reads only the dimensions, the second decodes with a sample
     * size. Returns null when the bounds pass finds no image. Unlike decode(byte[]), it logs and
     * rethrows decoding errors.
     */
    public static Bitmap decode(byte[] data, int width, int height, boolean atLeast, Bitmap.Config outputBitmapConfig) {
        LogUtils.LOGD(TAG, "decode : " + data.length + "@" + width + "x" + height + "/" + atLeast + "/" + outputBitmapConfig);

        Bitmap bitmap;

        // Decode image size (just bound)
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        } catch (Throwable t) {
            LogUtils.LOGE(TAG, "failure while decoding byte array [bounds]", t);
            throw t;
        }
        // BitmapFactory leaves outWidth and outHeight at -1 when the data is not a decodable
        // image.
        if (bounds.mCancel || bounds.outWidth == -1 || bounds.outHeight == -1) {
            LogUtils.LOGE(TAG, "error while decoding byte array");
            return null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();

        // Find the sample size for the requested bounds
        if (width > 0 && height > 0) {
            // Integer ratios of actual to requested size. 4000x3000 into 1000x1000 gives 4 and 3:
            // atLeast uses 4, producing the smaller bitmap, and otherwise 3 is used. A value of 0
            // or 1 means no subsampling.
            int widthSample = (int) Math.floor((float) bounds.outWidth / (float) width);
            int heightSample = (int) Math.floor((float) bounds.outHeight / (float) height);

            if (atLeast) {
                opts.inSampleSize = Math.max(widthSample, heightSample);
            } else {
                opts.inSampleSize = Math.min(widthSample, heightSample);
            }
        }

        opts.inJustDecodeBounds = false;
        opts.inDither = false;
        // Keeps density scaling from changing the decoded size.
        opts.inScaled = false;
        opts.inPreferQualityOverSpeed = true;
        opts.inPreferredConfig = outputBitmapConfig;

        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (Throwable t) {
            LogUtils.LOGE(TAG, "failure while decoding byte array", t);
            throw t;
        }

        return bitmap;
    }

    /**
     * No rotation; the source is recycled whenever a new bitmap is produced.
     */
    public static Bitmap resizeForBounds(Bitmap source, int boundWidth, int boundHeight, int scaleType) {
        LogUtils.LOGD(TAG, "resize for bounds");
        return resizeForBoundsAndRotate(source, boundWidth, boundHeight, scaleType, 0, true);
    }

    public static Bitmap resizeForBounds(Bitmap source, int boundWidth, int boundHeight, int scaleType, boolean recycle) {
        LogUtils.LOGD(TAG, "resize for bounds");
        return resizeForBoundsAndRotate(source, boundWidth, boundHeight, scaleType, 0, recycle);
    }

    public static Bitmap resizeForBoundsAndRotate(Bitmap source, int boundWidth, int boundHeight, int scaleType, int rotation) {
        LogUtils.LOGD(TAG, "resize for bounds & rotate");
        return resizeForBoundsAndRotate(source, boundWidth, boundHeight, scaleType, rotation, true);
    }

    /**
     * Builds a matrix and a source window for the scale mode, then creates the result from them.
     * The source is recycled only when recycle is set and a different bitmap comes back. A null or
     * already recycled source yields null.
     */
    public static Bitmap resizeForBoundsAndRotate(Bitmap source, int boundWidth, int boundHeight, int scaleType, int rotation, boolean recycle) {
        LogUtils.LOGD(TAG, "resize for bounds & rotate : " + source + "@" + boundWidth + "x" + boundHeight + "/" + scaleType + "/" + rotation + "/" + recycle);

        if (source == null || source.isRecycled()) {
            return null;
        }

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        Matrix matrix = new Matrix();
        boolean applyNewScale = true;

        int offsetX = 0;
        int offsetY = 0;
        int newWidth = sourceWidth;
        int newHeight = sourceHeight;

        // An exact size match returns the source as is, without applying the rotation.
        if (sourceWidth == boundWidth && sourceHeight == boundHeight) {
            return source;
        } else {
            switch (scaleType) {
                case SCALE_FIT_XY:
                    // Stretches each axis separately: 200x100 into 100x100 scales by 0.5 and 1.
                    matrix.postScale((float) boundWidth / sourceWidth, (float) boundHeight / sourceHeight);
                    break;

                case SCALE_CENTER_CROP: {
                    // The larger ratio makes the image cover the box, and the centered window is
                    // the part that maps onto it. 400x200 into 100x100 gives scale 0.5 and a
                    // 200x200 window at offset 100,0.
                    float scale = Math.max((float) boundWidth / sourceWidth, (float) boundHeight / sourceHeight);
                    matrix.postScale(scale, scale);

                    // Find actual scaled size
                    newWidth = (int) ((float) boundWidth / scale);
                    newHeight = (int) ((float) boundHeight / scale);
                    offsetX = (sourceWidth - newWidth) / 2;
                    offsetY = (sourceHeight - newHeight) / 2;
                    break;
                }

                case SCALE_CENTER: {
                    // No scaling: an oversize source is cut to its centered part, so 300x100 into
                    // 200x200 keeps 200x100 from x 50. A source that fits is returned unchanged.
                    if (sourceWidth > boundWidth || sourceHeight > boundHeight) {
                        newWidth = Math.min(sourceWidth, boundWidth);
                        newHeight = Math.min(sourceHeight, boundHeight);
                        offsetX = (sourceWidth - newWidth) / 2;
                        offsetY = (sourceHeight - newHeight) / 2;
                    } else {
                        return source;
                    }
                    break;
                }

                case SCALE_CENTER_INSIDE:
                    if (sourceWidth > boundWidth || sourceHeight > boundHeight) {
                        // The smaller ratio makes the whole image fit: 400x200 into 100x100 scales
                        // by 0.25 to 100x50. Smaller sources are returned unchanged rather than
                        // enlarged.
                        float scale = Math.min((float) boundWidth / sourceWidth, (float) boundHeight / sourceHeight);
                        matrix.postScale(scale, scale);
                    } else {
                        return source;
                    }
                    break;
                default:
                    if (sourceWidth <= boundWidth && sourceHeight <= boundHeight) {
                        return source;
                    }
                    break;
            }

            // The rotation is appended after scaling and reaches only the paths that get to
            // createBitmap; every early return skips it.
            if (rotation != 0) {
                matrix.postRotate(rotation);
            }
        }

        // applyNewScale is always true here, so the scaled pixels are filtered.
        Bitmap scalled = Bitmap.createBitmap(source, offsetX, offsetY, newWidth, newHeight, matrix, applyNewScale);
        if (recycle && scalled != source) {
            source.recycle();
        }
        return scalled;
    }

    /**
     * Reads the orientation column from the first row. Returns 0 when the query yields no cursor
     * or no rows.
     */
    public static int getImageOrientation(ContentResolver cr, Uri imageUri) {
        LogUtils.LOGD(TAG, "get image orientation @ " + imageUri);
        int rotation = 0;
        Cursor cursor = cr.query(imageUri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
                null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    rotation = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        return rotation;
    }

    /**
     * Maps EXIF rotations to 90, 180 or 270 degrees. Any other value, including flipped
     * orientations, and any read error give 0.
     */
    public static int getImageOrientation(File imageFile) {
        LogUtils.LOGD(TAG, "get image orientation @ " + imageFile);
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (Exception ex) {
            LogUtils.LOGE(TAG, ex.getMessage(), ex);
        }
        return 0;
    }

    /**
     * Row bytes times height, so any row padding is counted.
     */
    public static int getSize(Bitmap bitmap) {
        LogUtils.LOGD(TAG, "get image size @ " + bitmap);
        int width = bitmap.getRowBytes();
        int height = bitmap.getHeight();
        return width * height;
    }

    /**
     * Where crop places its square along the long side of the trimmed image.
     */
    public enum CropStyle {
        TOP_SQUARE,
        CENTER_SQUARE,
        BOTTOM_SQUARE
    }
}
