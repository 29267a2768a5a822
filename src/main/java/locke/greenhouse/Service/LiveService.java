/*
 * A notification listener service, targeted at API 18, whose callbacks for posted and removed
 * notifications both do nothing.
 */
package locke.greenhouse.Service;

import android.annotation.TargetApi;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

@TargetApi(18)
public class LiveService extends NotificationListenerService {
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }
}
