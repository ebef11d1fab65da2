/*
 * Each line of the calls file is first tried as a device word by device, and when no word matches
 * it is run as a reflective call by call. Instances made for calls are kept in created and reused.
 * After every line the main looper is idled and report prints only what is new since the previous
 * line, using logsSeen, requestSeen and seen. A purchase screen that a line opens is finished
 * inside report, and its result is handed back before the next line runs.
 */
package com.bellaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.bellaren.baidu.ShowExitAds;
import com.bellaren.baidu.ShowInterstitialAd;
import com.bellaren.baidu.ShowOfferWallAd;
import com.bellaren.facebook.Facebook;
import com.bellaren.my.DownLoadReceiver;
import com.bellaren.my.MainGame;
import com.bellaren.my.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start: Android (Robolectric) starts the app, the launcher and the game; then each line of
 * the file named by -Dcalls plays Unity's part (a call "[Class.]Method|value|value") or the
 * device's (pause, resume, back, wait MS, alarm, install POINTS, destroy), and what follows is
 * printed. Run: mvn -q test -Dtest=RunGame -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class RunGame {
    /**
     * Only log lines under these tags are printed by report.
     */
    static final List<String> SDK_TAGS = Arrays.asList("Unity", "DuAd", "AdMob", "AdMobMediation", "AppLovin",
            "Chartboost", "AppsFlyer", "Facebook", "IPL", "LocalManagers", "TokenManager", "PlayBilling");
    static final Map<String, Class<?>> UNITY_CLASSES = new HashMap<>();
    static {
        // Maps each class's simple name to the class, so "Facebook.X" runs X on Facebook; a prefix
        // not in this map finds no method.
        for (Class<?> c : Arrays.asList(MainGame.class, ShowExitAds.class, ShowInterstitialAd.class,
                ShowOfferWallAd.class, Facebook.class, Utils.class)) {
            UNITY_CLASSES.put(c.getSimpleName(), c);
        }
    }

    Application app;
    ActivityController<MainGame> controller;
    MainGame game;
    /**
     * MainGame is seeded with the running activity, so calls to it reach the live game rather than
     * a new instance.
     */
    final Map<Class<?>, Object> created = new HashMap<>();
    /**
     * This is the index in ShadowLog's list up to which lines have already been printed.
     */
    int logsSeen;
    ShadowActivity.IntentSenderRequest requestSeen;
    final Set<Object> seen = new HashSet<>();

    @Test
    public void run() throws Exception {
        app = GameHost.device();
        controller = GameHost.start();
        game = controller.get();
        created.put(MainGame.class, game);
        System.out.println("> start");
        report();
        // Device words are split on spaces of the trimmed line. Calls are split on "|" with limit
        // -1, which keeps trailing empty values: "Show|a|" gives a name and two values, "a" and
        // "".
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty()) continue;
            System.out.println("> " + line);
            try {
                if (!device(line.trim().split(" "))) call(line.split("\\|", -1));
            } catch (Exception e) {
                // Method.invoke wraps a thrown exception, so its cause is printed; the run then
                // goes on to the next line.
                System.out.println("  failed: " + (e.getCause() != null ? e.getCause() : e));
            }
            GameHost.idle();
            report();
        }
    }

    boolean device(String[] word) throws Exception {
        switch (word[0]) {
            case "pause": controller.pause(); return true;
            case "resume": controller.resume(); return true;
            // The activity is taken through pause and stop on the way to destroy, as a real
            // shutdown would be.
            case "destroy": controller.pause().stop().destroy(); return true;
            case "back":
                game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return true;
            case "wait":
                long ms = Long.parseLong(word[1]);
                // The wait sleeps in real time and then advances the main looper's clock by the
                // same amount, so posts that fall due within the wait run.
                Thread.sleep(ms);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
                return true;
            case "alarm":
                ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
                if (alarm == null) System.out.println("  no alarm is set");
                else alarm.operation.send();
                return true;
            case "install":
                app.sendBroadcast(new Intent(app, DownLoadReceiver.class).putExtra("pont", Integer.parseInt(word[1])));
                return true;
            default:
                return false;
        }
    }

    /** Calls a public method by name as Unity's AndroidJavaObject.Call does, the running activity for a Context. */
    void call(String[] parts) throws Exception {
        int dot = parts[0].indexOf('.');
        // With no dot, the type is MainGame and the name is the whole word, because dot + 1 is
        // then 0; "Utils.QuitApp" gives Utils and "QuitApp".
        Class<?> type = dot < 0 ? MainGame.class : UNITY_CLASSES.get(parts[0].substring(0, dot));
        String name = parts[0].substring(dot + 1);
        List<String> values = Arrays.asList(parts).subList(1, parts.length);
        for (Method m : type == null ? new Method[0] : type.getMethods()) {
            // Context parameters take no value from the line, so a (Context, String) method
            // matches a line with one value.
            long needed = Arrays.stream(m.getParameterTypes()).filter(p -> !Context.class.isAssignableFrom(p)).count();
            // The first public method with the right name and value count is used, in the order
            // that getMethods returns.
            if (!m.getName().equals(name) || needed != values.size()) continue;
            Object[] args = new Object[m.getParameterCount()];
            int next = 0;
            for (int i = 0; i < args.length; i++) {
                Class<?> p = m.getParameterTypes()[i];
                // Context parameters get the game, int parameters are parsed, and every other
                // parameter gets the raw string.
                args[i] = Context.class.isAssignableFrom(p) ? game
                        : p == int.class ? Integer.parseInt(values.get(next++)) : values.get(next++);
            }
            Object target = java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null
                    : created.computeIfAbsent(type, RunGame::create);
            Object result = m.invoke(target, args);
            if (m.getReturnType() != void.class) System.out.println("  returns " + result);
            return;
        }
        System.out.println("  no such method: " + parts[0] + " with " + values.size() + " values");
    }

    static Object create(Class<?> type) {
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Prints the stand-ins' log lines, activities started, notifications posted and alarms set since the last line. */
    void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(logsSeen, logs.size())) {
            if (SDK_TAGS.contains(item.tag)) System.out.println("  " + item.tag + ": " + item.msg);
        }
        logsSeen = logs.size();
        ShadowActivity.IntentSenderRequest request = shadowOf(game).getLastIntentSenderRequest();
        // The request is marked as seen before it is finished, so the nested report prints the
        // purchase result without running the screen again.
        if (request != null && request != requestSeen) {
            requestSeen = request;
            System.out.println("  screen started for result " + request.requestCode + ", its result handed back");
            GameHost.finishBuyScreen(game);
            report();
        }
        // Each started activity is taken off the queue as it is printed, so each one appears once.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("  activity started: " + started.getComponent().getClassName() + " " + started.getExtras());
        }
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Set.add returns false for items already printed, so only new notifications and
            // alarms appear.
            if (seen.add(n)) System.out.println("  notification: " + n.extras.getString(Notification.EXTRA_TITLE)
                    + " | " + n.extras.getString(Notification.EXTRA_TEXT));
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (seen.add(alarm)) System.out.println("  alarm set for " + new Date(alarm.triggerAtTime) + ": "
                    + shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
    }
}
