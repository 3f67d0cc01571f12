/*
 * Two tests share one helper that opens a side screen from scene r2. The helper expects the music
 * to be off while that screen is open, and expects back to return to GameActivity at r2 with bgm
 * playing again.
 */
package com.cyraren.thetatamiroomescape2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Pesimari and Line screens of the game's top bar. */
@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

    private final Player player = new Player();

    private void opensAndBackReturnsToTheSameScene(int button, Class<?> screen) {
        player.play();
        // The left tap moves the game to r2, so finding r2 after back shows the game returned to
        // the scene it left.
        player.tap(R.id.left);
        player.tap(button);
        assertTrue(screen.isInstance(player.top()));
        assertNull(player.global.bgm);

        player.pressBack();
        assertTrue(player.top() instanceof GameActivity);
        player.assertScene(R.layout.r2);
        assertTrue(player.global.bgm.isPlaying());
    }

    @Test
    public void pesimari() {
        opensAndBackReturnsToTheSameScene(R.id.game_Pesimari, PesimariActivity.class);
    }

    @Test
    public void line() {
        opensAndBackReturnsToTheSameScene(R.id.game_Line, LineActivity.class);
    }
}
