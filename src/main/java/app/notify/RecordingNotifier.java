/*
 * Runs on each timer tick to turn the service's elapsed-seconds counter into a notification
 * update. It advances the counter, formats it, writes the text into the service's shared
 * notification builder, and reposts the result, so every tick changes that builder in place.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.util.RecordingUtils;

import com.elledex.callrecorder.services.RecordingService;

import java.util.TimerTask;

/**
 * Timer task that advances the recording counter of the RecordingService and
 * refreshes its ongoing notification with the elapsed recording time.
 */

public class RecordingNotifier extends TimerTask{

    public final RecordingService recordingService;

    public RecordingNotifier(RecordingService aService) {
        this.recordingService = aService;
    }

    @Override
    public void run()
    {
        // The counter is advanced before it is read, so the text shown already includes this tick.
        RecordingService.incrementCounter(recordingService);
        NotificationManager mNotificationManager = (NotificationManager) recordingService.getSystemService(Context.NOTIFICATION_SERVICE);

        String timeString = RecordingUtils.formatDuration(RecordingService.getCounter(recordingService));

        RecordingService.getNotificationBuilder(recordingService).setContentText(timeString);
        Notification notification = RecordingService.getNotificationBuilder(recordingService).build();

        // This assignment replaces any flags the build produced, and leaves only the ongoing flag
        // so the notification can't be swiped away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        // Each tick posts under the same id, so the notification is updated in place instead of a
        // new one being added.
        mNotificationManager.notify(
                1,
                notification
        );
    }

}
