/*
 * Turns text into a QR code bitmap with ZXing, can stamp a logo in the centre, and writes the
 * result to a JPEG file. createQRImage encodes the text, copies the modules into pixels and saves
 * the file, and it calls addLogo only when a logo bitmap is passed. addLogo returns a new bitmap
 * and leaves its inputs unchanged. Every failure is reported as false and never thrown.
 */
package com.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes QR code pictures.
 */
public class QRCodeUtil {

    /**
     * Encodes content (UTF-8, error correction H, a quiet zone of 2 modules) as a black on white
     * QR code of widthPix x heightPix pixels, draws logoBm in its middle at a fifth of its width
     * when given, and saves it as a JPEG at filePath, whose folder must exist.
     *
     * @return whether the file was written; false for empty content or when encoding or writing
     *         fails
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm,
            String filePath) {
        // Empty content is rejected before encoding, so the writer is never asked to encode
        // nothing.
        if (content == null || content.length() == 0) {
            return false;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // Without this hint, non-ASCII content such as Chinese text would be encoded in the
            // library's default character set.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets a scanner recover the largest damaged area, which is what allows the
            // logo to cover the middle while the code still reads.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 2);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                    widthPix, heightPix, hints);
            // Holds one ARGB int per pixel in row-major order: pixel (x, y) sits at y * widthPix +
            // x, so with a width of 300, pixel (5, 2) lands at index 605.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Set modules become opaque black and all others opaque white, so the bitmap
                    // has no transparent pixels.
                    pixels[y * widthPix + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            // A stride of widthPix matches the row-major layout of the pixels array.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logoBm != null) {
                // The stamped copy replaces the plain bitmap, and the plain one is not used again.
                bitmap = addLogo(bitmap, logoBm);
            }
            // Creates or overwrites the file; a missing folder throws FileNotFoundException, which
            // is caught below.
            FileOutputStream out = new FileOutputStream(filePath);
            try {
                // Quality 100 keeps JPEG blurring at module edges as small as the format allows;
                // the result of compress becomes the method's result.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // The stream is closed whether compress returns or throws.
                out.close();
            }
        } catch (WriterException e) {
            // encode throws this when the content cannot fit in one code at level H or cannot be
            // encoded at all.
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            // FileNotFoundException is a subclass and is caught first, so this branch covers a
            // failing close.
            e.printStackTrace();
        }
        // Every failure path ends here, after its stack trace is printed.
        return false;
    }

    /**
     * Draws logo centred on src, scaled to a fifth of src's width.
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // An empty logo gets no stamp and src is returned as it is, so the scale below is never
        // computed from a zero width.
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // The scale is srcWidth / 5 / logoWidth: a 500-pixel code with a 200-pixel logo gives 0.5,
        // so the logo is drawn 100 pixels wide.
        float scale = srcWidth / 5f / logoWidth;
        Bitmap result = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // src is drawn first so that the logo is painted over the code and not under it.
        canvas.drawBitmap(src, 0, 0, null);
        // Scaling about the centre keeps the centre fixed. The logo is drawn so that its own
        // centre is there, so it stays centred: with 500 and 200, it is placed at 150..350 and
        // ends up covering 200..300.
        canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f);
        canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
        return result;
    }
}
