/*
 * Walks the rooms: the opening after New game, the four walls r1 to r4 joined by left and right,
 * and the close-ups each wall's hotspots open. WALLS and HOTSPOTS are read by index in the ring
 * test. Player.assertScene compares the stage's first child with an inflated layout by background
 * colour and child ids, so each expected scene is named by its layout.
 */
package com.cyraren.thetatamiroomescape2;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The opening, the four walls and the close-ups they open. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    private final Player player = new Player();

    @Test
    public void theOpeningPlaysAndItsStartWordEntersR1AfterASecond() {
        player.launch();
        Activity game = player.tap(R.id.title_new_game);

        // At 4 s ms1 has begun to fade in while the start word sta is still transparent.
        player.waitMs(4000);
        assertTrue(game.findViewById(R.id.ms1).getAlpha() > 0);
        assertEquals(0, game.findViewById(R.id.sta).getAlpha(), 0);
        // By 26.5 s in all the title and sta are opaque and the skip button skp has faded to 0.
        player.waitMs(22500);
        assertEquals(1, game.findViewById(R.id.title).getAlpha(), 0);
        assertEquals(1, game.findViewById(R.id.sta).getAlpha(), 0);
        assertEquals(0, game.findViewById(R.id.skp).getAlpha(), 0);

        // The start word has no listener of its own: the faded skip button over it takes the tap.
        player.tap(R.id.sta);
        // opening2 shows for a second before r1.
        player.assertScene(R.layout.opening2);
        player.waitMs(1000);
        player.assertScene(R.layout.r1);
    }

    /** Each wall, then the close-ups its hotspots cp1, cp2, ... open in that order. */
    private static final int[][] WALLS = {
            {R.layout.r1, R.layout.r4dr, R.layout.r1tna, R.layout.r1wal, R.layout.r1mil, R.layout.r1sak,
                    R.layout.r2hus, R.layout.r1fla},
            {R.layout.r2, R.layout.r1sak, R.layout.r2hus, R.layout.r2tui, R.layout.r3cal},
            {R.layout.r3, R.layout.r2tui, R.layout.r3cal, R.layout.r3syjcl, R.layout.r4bdcl, R.layout.r4kgcl},
            {R.layout.r4, R.layout.r3syjcl, R.layout.r4bdcl, R.layout.r4kgcl, R.layout.r4dr, R.layout.r1tna,
                    R.layout.r1mil}};
    /**
     * Seven ids cover r1's seven close-ups; close-up i of a wall is opened by HOTSPOTS[i - 1].
     */
    private static final int[] HOTSPOTS = {R.id.cp1, R.id.cp2, R.id.cp3, R.id.cp4, R.id.cp5, R.id.cp6, R.id.cp7};

    @Test
    public void theWallsFormARingAndEveryCloseUpReturnsToItsWall() {
        player.play();
        // wall runs one past the last index so the fourth left tap is checked to land on r1:
        // WALLS.length is 4 and 4 % 4 is 0.
        for (int wall = 0; wall <= WALLS.length; wall++) {
            int[] here = WALLS[wall % WALLS.length];
            player.assertScene(here[0]);
            if (wall == WALLS.length) {
                break;
            }
            // spot starts at 1 because here[0] is the wall itself.
            for (int spot = 1; spot < here.length; spot++) {
                player.tap(HOTSPOTS[spot - 1]);
                player.assertScene(here[spot]);
                player.tap(R.id.back);
                player.assertScene(here[0]);
            }
            player.tap(R.id.left);
        }
        // Right taps from r1 pass r4, r3 and r2 back to r1, the ring in reverse.
        for (int wall = WALLS.length - 1; wall >= 0; wall--) {
            player.tap(R.id.right);
            player.assertScene(WALLS[wall][0]);
        }
    }

    @Test
    public void closeUpsWithinCloseUpsOpenAndReturn() {
        player.global.item2 = 1;
        player.global.item7 = 1;
        Activity game = player.play();
        player.tap(R.id.cp3);
        // cp3 of r1 opened r1wal, whose cp1 to cp3 each open an inner close-up.
        int[][] inner = {{R.id.cp1, R.layout.r1walsen}, {R.id.cp2, R.layout.r1waltyo}, {R.id.cp3, R.layout.r1walbon}};
        for (int[] closeUp : inner) {
            player.tap(closeUp[0]);
            player.assertScene(closeUp[1]);
            player.tap(R.id.back);
            player.assertScene(R.layout.r1wal);
        }
        player.tap(R.id.cp2);
        player.tap(R.id.cp1);
        assertTrue(game.findViewById(R.id.scene1).isShown());
        // In r1waltyo, cp1 shows scene1 with r1waltyo_13, gone again within 200 ms.
        assertEquals(R.drawable.r1waltyo_13, Player.picture(game.findViewById(R.id.scene1).getBackground()));
        player.waitMs(200);
        assertFalse(game.findViewById(R.id.scene1).isShown());

        player.tap(R.id.back);
        player.tap(R.id.back);
        // From r1, cp6 opens r2hus; cp2 twice reaches r2huslue, cp1 twice r2husr, and r2husr's cp2
        // returns to r2hus.
        player.tap(R.id.cp6);
        player.tap(R.id.cp2);
        player.tap(R.id.cp2);
        player.assertScene(R.layout.r2huslue);
        player.tap(R.id.back);
        player.tap(R.id.cp1);
        player.tap(R.id.cp1);
        player.assertScene(R.layout.r2husr);
        player.tap(R.id.cp2);
        player.assertScene(R.layout.r2hus);
    }

    @Test
    public void backReturnsToTheWallNamedInSceneBack() {
        // A resumed game enters r1 without setting sceneBack, so the old value decides.
        player.global.sceneBack = "r3";
        player.play();
        // cp2 opens a close-up of r1, yet back lands on r3.
        player.tap(R.id.cp2);
        player.tap(R.id.back);
        player.assertScene(R.layout.r3);
    }
}
