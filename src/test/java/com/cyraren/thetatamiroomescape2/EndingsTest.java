/*
 * Plays both endings through Player. Each test sets item or lock fields in Global before play(),
 * taps through the door close-ups reached from r1, then advances the clock with waitMs so the
 * timed ending sequence runs to its last fades. The first test also taps the ending's res button
 * and expects the title on top, the music released and the progress fields back at 0.
 */
package com.cyraren.thetatamiroomescape2;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cyraren.thetatamiroomescape2.Player.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Both doors, both endings, and the way back to the title. */
@RunWith(RobolectricTestRunner.class)
public class EndingsTest {

    private final Player player = new Player();
    private final Global global = player.global;

    @Test
    public void theLeftDoorWithItem15LeadsToEnd1AndItsButtonToACleanTitle() {
        // Set before play(), so the game starts holding item 15; play() itself only sets reshantei
        // and first_stage.
        global.item15 = 1;
        Activity game = player.play();
        player.tap(R.id.cp1);
        player.tap(R.id.cp1);
        // The door's picture is checked before item 15 is used, so the later switch to r4drl is
        // what the item caused.
        assertEquals(R.drawable.r4dr_2, picture(game.findViewById(R.id.base).getBackground()));
        player.tap(R.id.item15);
        player.tap(R.id.cp1);
        player.assertScene(R.layout.r4drl);
        assertEquals(1, global.drlock);
        player.tap(R.id.cp1);
        player.assertScene(R.layout.end0);
        assertEquals(R.drawable.r4drl_1, picture(game.findViewById(R.id.end0_1).getBackground()));
        assertFalse(game.findViewById(R.id.item15).isEnabled());
        // waitMs steps 16 ms frames, so 2600 ms is 163 steps, the last one 8 ms; end0 must have
        // given way to end1 by then.
        player.waitMs(2600);
        player.assertScene(R.layout.end1);
        player.waitMs(31500);
        assertEquals(1, game.findViewById(R.id.ms6).getAlpha(), 0);
        assertEquals(1, game.findViewById(R.id.scene1).getAlpha(), 0);
        assertTrue(global.bgm.isPlaying());

        // The game finishes and starts the title; follow opens it and destroys the finished game,
        // after which bgm is expected null and item15 and drlock 0.
        player.tap(R.id.res);
        assertTrue(player.top() instanceof TitleActivity);
        assertNull(global.bgm);
        assertEquals(0, global.item15);
        assertEquals(0, global.drlock);
    }

    @Test
    public void theRightDoorOnceTheLockIsOpenGivesItem16AndLeadsToEnd2() {
        global.drlock = 1;
        Activity game = player.play();
        player.tap(R.id.cp1);
        player.tap(R.id.cp2);
        player.tap(R.id.cp2);
        // The second cp2 tap gives item 16 and opens its detail, which about_x closes before the
        // door is tapped again.
        assertEquals(1, global.item16);
        player.tap(R.id.about_x);
        player.tap(R.id.cp2);
        assertEquals(R.drawable.r4drr_1, picture(game.findViewById(R.id.end0_1).getBackground()));
        player.waitMs(2600);
        player.assertScene(R.layout.end2);
        // End 2 gets 33 s, 1.5 s more than end 1, before its fades are checked.
        player.waitMs(33000);
        assertEquals(1, game.findViewById(R.id.ms6).getAlpha(), 0);
        assertEquals(1, game.findViewById(R.id.scene1).getAlpha(), 0);
    }
}
