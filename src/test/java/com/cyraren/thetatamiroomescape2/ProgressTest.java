/*
 * Checks what outlives the game screen: the stop-save written when the app is left, the looping
 * music tied to the game being shown and to global.sound, and the chime on a pickup. The save test
 * leaves with Player.leave, clears Global, sets reshantei to 0 and continues from the title, then
 * expects r1 with the same item and dial values.
 */
package com.cyraren.thetatamiroomescape2;

import android.app.Activity;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cyraren.thetatamiroomescape2.Player.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The stop-save, the music and the chime. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    private final Player player = new Player();
    private final Global global = player.global;

    @Test
    public void leavingSavesAndANewStartResumesInR1WithTheSameItemsAndLocks() {
        player.play();
        player.tap(R.id.left);
        player.tap(R.id.cp3);
        player.tap(R.id.cp3);
        player.tap(R.id.about_x);
        // back returns to r2 and right to r1; there cp5 and cp1 open the r1sakup lock and the last
        // cp1 turns its first dial to 1.
        player.tap(R.id.back);
        player.tap(R.id.right);
        player.tap(R.id.cp5);
        player.tap(R.id.cp1);
        player.tap(R.id.cp1);
        // Only pause and stop run here, so the save read below was written by then.
        player.leave();

        // A new process: Global starts again from its field values.
        global.onGlobalClear();
        global.reshantei = 0;
        player.launch();
        Activity game = player.tap(R.id.title_continue);

        // The game comes back in r1, not in the lock close-up it was left in.
        player.assertScene(R.layout.r1);
        assertEquals(1, global.item1);
        assertEquals(R.drawable.l_item1_1, picture(((ImageButton) game.findViewById(R.id.item1)).getDrawable()));
        assertEquals(1, global.s3a);
    }

    @Test
    public void theMusicLoopsWhileTheGameShowsAndStopsWhenItIsLeft() {
        player.play();
        assertTrue(global.bgm.isPlaying());
        assertTrue(global.bgm.isLooping());
        // Leaving releases the music: bgm is null, not paused, and coming back creates it again.
        player.leave();
        assertNull(global.bgm);
        player.comeBack();
        assertTrue(global.bgm.isPlaying());

        player.leave();
        global.sound = false;
        // With sound off, coming back starts no music.
        player.comeBack();
        assertNull(global.bgm);
    }

    @Test
    public void eachGainPlaysTheChime() {
        player.play();
        player.tap(R.id.left);
        player.tap(R.id.cp3);
        // The first cp3 only opens the close-up, so no chime exists yet; the pickup on the second
        // tap plays it.
        assertNull(global.chm);
        player.tap(R.id.cp3);
        assertTrue(global.chm.isPlaying());
    }
}
