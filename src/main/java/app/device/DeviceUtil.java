package app.device;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The device's identity as the app reports it.
 */
public final class DeviceUtil {

    /**
     * SHA-256 of the system's ANDROID_ID ("" when the system has none), in URL-safe Base64
     * without padding and ending in a line break, as Base64.URL_SAFE writes it. About us turns
     * it back into standard Base64 by dropping the line break, swapping the characters and adding
     * the one "=" that 32 bytes need.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(androidId.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.URL_SAFE | Base64.NO_PADDING);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
