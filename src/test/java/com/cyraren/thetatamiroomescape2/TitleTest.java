/*
 * Launches the title screen through Player and taps one of its buttons. Continue must reach
 * GameActivity at r1, with reshantei at 1, item16 present and one entry on player.stack. New game
 * must show the opening scene and reset item1.
 */
package com.cyraren.thetatamiroomescape2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TitleTest {

    private final Player player = new Player();

    @Test
    public void continueLoadsTheStopSaveAndEntersR1WithTheItemBar() {
        player.launch();
        player.tap(R.id.title_continue);

        assertTrue(player.top() instanceof GameActivity);
        assertEquals(1, player.global.reshantei);
        player.assertScene(R.layout.r1);
        assertNotNull(player.top().findViewById(R.id.item16));
        assertEquals(1, player.stack.size());
    }

    @Test
    public void newGamePlaysTheOpening() {
        // item1 is set before launch, so reading 0 afterwards shows that new game resets it.
        player.global.item1 = 1;
        player.launch();
        player.tap(R.id.title_new_game);

        player.assertScene(R.layout.opening);
        assertEquals(0, player.global.item1);
    }
}
