/*
 * Robolectric tests cover the daily reminder and coin saving. They check the push text MainGame
 * stores, the 19:00 alarm that AlarmLogic sets through AlarmManager, and the notification posted
 * when that alarm fires. They also check the points a DownLoadReceiver broadcast adds to the coins
 * Utils keeps. Alarms and notifications are read from Robolectric's shadows. sevenPm checks each
 * alarm's target and local time and returns how far ahead the alarm is.
 */
package com.bellaren.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bellaren.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderAndCoinsTest {
    static final long HOUR = 3600 * 1000L;
    Application app;
    ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = GameHost.device();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm's time, checked to be 19:00:00 local. */
    long sevenPm(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The alarm's pending intent must target AlarmReceiver.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // 19 * 3600 = 68400 seconds since midnight, in the default time zone, which the third test
        // changes.
        assertEquals(19 * 3600, at.get(Calendar.HOUR_OF_DAY) * 3600 + at.get(Calendar.MINUTE) * 60 + at.get(Calendar.SECOND));
        // Time still to wait from now, in milliseconds, for the callers to bound with HOUR.
        return alarm.triggerAtTime - System.currentTimeMillis();
    }

    @Test
    public void pushTextIsStoredAndTheReminderSet() {
        MainGame game = GameHost.start().get();
        game.GetPushText("Your daily gift is waiting");
        // The text lands under Push in the lock preferences, and GetString reads it back.
        assertEquals("Your daily gift is waiting", app.getSharedPreferences("lock", 0).getString("Push", ""));
        assertEquals("Your daily gift is waiting", game.GetString("Push"));
        long wait = sevenPm(alarms.peekNextScheduledAlarm());
        // The next 19:00 lies within the coming 24 hours.
        assertTrue(wait > 0 && wait <= 24 * HOUR);
    }

    @Test
    public void alarmPostsTheReminderAndSetsTheNextOne() throws Exception {
        GameHost.start().get().GetPushText("Come back for coins");
        // get, unlike peek, removes the fired alarm, so the peek at the end sees only the alarm
        // set after it fired.
        alarms.getNextScheduledAlarm().operation.send();
        GameHost.idle();

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10087);
        assertEquals("Bellaren", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back for coins", n.extras.getString(Notification.EXTRA_TEXT));
        // The small icon must be the drawable named app_small_icon.
        assertEquals(app.getResources().getIdentifier("app_small_icon", "drawable", app.getPackageName()),
                n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        assertEquals(MainGame.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        sevenPm(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void reminderIsTodayBefore7pmAndTomorrowAfter() {
        TimeZone saved = TimeZone.getDefault();
        try {
            for (int hour : new int[] {10, 20}) {
                // Offset that makes local time hour:xx, folded into -12..+14. Example: aiming at
                // 20 when UTC is 02 gives 18, folded to -6, so the zone is GMT-06:00. Aiming at 10
                // when UTC is 03 gives GMT+07:00.
                int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
                offset = offset < -12 ? offset + 24 : offset > 14 ? offset - 24 : offset;
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
                new AlarmLogic().SetAlarm(app, 19, 0, 0);
                long wait = sevenPm(alarms.getNextScheduledAlarm());
                // From 10:xx, 19:00 is 8 to 9 hours off (10:30 waits 8.5). From 20:xx it falls
                // tomorrow, 22 to 23 hours off.
                long hours = hour == 10 ? 9 : 23;
                assertTrue(hour + ":xx waits " + wait, wait > (hours - 1) * HOUR && wait <= hours * HOUR);
            }
        } finally {
            // Restores the zone so later tests' local times are not shifted.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void installBroadcastAddsItsPointsToTheSavedCoins() {
        Utils.SaveCoin(app, 12);
        app.sendBroadcast(new Intent(app, DownLoadReceiver.class).putExtra("pont", 30));
        GameHost.idle();
        // 12 saved plus 30 points gives 42. The test also checks the string left under DUG in the
        // package-named preferences.
        assertEquals(42, Utils.LoadCoins(app));
        assertEquals(")_", app.getSharedPreferences(app.getPackageName(), 0).getString("DUG", ""));

        app.sendBroadcast(new Intent(app, DownLoadReceiver.class).putExtra("pont", 0));
        GameHost.idle();
        // A broadcast of 0 points must leave the total at 42.
        assertEquals("points of 0 add nothing", 42, Utils.LoadCoins(app));
    }
}
