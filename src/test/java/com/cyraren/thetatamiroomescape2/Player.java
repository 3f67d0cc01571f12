package com.cyraren.thetatamiroomescape2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the app as a phone would: taps land where the view is drawn, started activities are
 * opened in turn, and the one left behind is paused and stopped.
 */
class Player {

    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final Global global = (Global) RuntimeEnvironment.getApplication();

    Player() {
        // The host's part: without media info, MediaPlayer.create returns null under Robolectric.
        // Ten minutes long, so the looping music never wraps within a test.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Frames come as the clock moves, so animations take their real time.
        ShadowChoreographer.setPaused(true);
    }

    Activity launch() {
        stack.add(Robolectric.buildActivity(TitleActivity.class).setup());
        return top();
    }

    Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Taps the view at its centre, through the window, as a finger would. */
    Activity tap(int id) {
        // A finger takes about a quarter second to reach the next button; what was due runs first.
        waitMs(250);
        Activity activity = top();
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        assertTrue(activity.getResources().getResourceEntryName(id) + " is not shown", view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The click itself comes with the next frame.
        waitMs(20);
        return follow();
    }

    /** Opens what the top activity started; a finished one is left for good. */
    Activity follow() {
        Activity from = top();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next != null) {
            ActivityController<? extends Activity> old = stack.get(stack.size() - 1);
            old.pause();
            stack.add(Robolectric.buildActivity(classOf(next), next).setup());
            old.stop();
            if (from.isFinishing()) {
                old.destroy();
                stack.remove(old);
            }
            return follow();
        }
        if (from.isFinishing()) {
            back();
        }
        return top();
    }

    /** The device's Back key on the top activity. */
    Activity pressBack() {
        top().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return follow();
    }

    /** Leaves the top activity and returns to the one below it. */
    void back() {
        ActivityController<? extends Activity> gone = stack.remove(stack.size() - 1);
        gone.pause();
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
        gone.stop().destroy();
    }

    /** The app is sent to the background, as the home key does. */
    void leave() {
        stack.get(stack.size() - 1).pause().stop();
    }

    /** The player comes back to the app left in the background. */
    void comeBack() {
        stack.get(stack.size() - 1).restart().resume();
    }

    /** Starts from the title with "Continue" while this process already holds the progress. */
    GameActivity play() {
        global.reshantei = 1;
        global.first_stage = 1;
        launch();
        return (GameActivity) tap(R.id.title_continue);
    }

    /** The scene on the stage, told by its background and the ids it holds. */
    String scene() {
        return signature((ViewGroup) ((ViewGroup) top().findViewById(R.id.game_stage_layout)).getChildAt(0));
    }

    private static String signature(ViewGroup scene) {
        StringBuilder b = new StringBuilder(String.valueOf(((ColorDrawable) scene.getBackground()).getColor()));
        for (int i = 0; i < scene.getChildCount(); i++) {
            b.append(' ').append(scene.getChildAt(i).getId());
        }
        return b.toString();
    }

    void assertScene(int layout) {
        ViewGroup expected = (ViewGroup) LayoutInflater.from(top()).inflate(layout, null);
        assertEquals(top().getResources().getResourceEntryName(layout), signature(expected), scene());
    }

    /** The resource a picture was loaded from. */
    static int picture(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Lets time pass a frame at a time. */
    void waitMs(long ms) {
        for (long left = ms; left > 0; left -= 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, left)));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
