package net.mivorio.dev859428.app977687.Service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import net.mivorio.dev859428.app977687.ItemProperty;
import net.mivorio.dev859428.app977687.Preferences;
import net.mivorio.dev859428.app977687.R;

/**
 * Runs beside the player while it plays. When the app is cleared from recents it sets the killed
 * flag, which ends MainActivity's progress loop. Also posts the player's notification.
 */
public class OnClearFromRecentService extends Service {

    public static final String CHANNEL_ID = "channel1";
    public static final String ACTION_PLAY = "actionPlay";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        new Preferences().setKilled(getApplicationContext(), true);
        stopSelf();
    }

    /**
     * Posts the notification of the given track with one play/pause action, drawn with playButton,
     * that broadcasts "TRACKS_TRACKS" with "actionName" = "actionPlay" to MainActivity's receiver.
     */
    public static void createNotification(Context context, ItemProperty track, int playButton, int pos, int size) {
        Intent intentPlay = new Intent("TRACKS_TRACKS")
                .setPackage(context.getPackageName())
                .putExtra("actionName", ACTION_PLAY);
        PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(context, 0, intentPlay,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo_transparent)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), track.getImage()))
                .setContentTitle(track.getTitle())
                .setContentText(track.getArtist())
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .addAction(playButton, "Play / Pause", pendingIntentPlay)
                .setPriority(NotificationCompat.PRIORITY_LOW);

        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
