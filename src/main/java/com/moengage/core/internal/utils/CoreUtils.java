package com.moengage.core.internal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.moengage.core.internal.logger.Logger;

import java.io.InputStream;
import java.net.URL;

public final class CoreUtils {

    private CoreUtils() {
    }

    public static boolean isEmptyString(String text) {
        return StringUtils.isEmpty(text);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Decodes the image at the given URL; null, logged, when it can't be fetched or decoded.
     */
    public static Bitmap downloadImageBitmap(String url) {
        try (InputStream inputStream = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            Logger.error("Core_CoreUtils downloadImageBitmap() : ", e);
            return null;
        }
    }
}
