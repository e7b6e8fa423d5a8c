package app.chat.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Creates the notification channels that NotificationHelper posts to (Android 8 and above).
 */
public final class NotificationChannelHelper {

    /** Creates the channel, or renames it when it exists; below Android 8 there are no channels. */
    public static void createChannel(Context context, String channelId, String name, String description) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(description);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
}
