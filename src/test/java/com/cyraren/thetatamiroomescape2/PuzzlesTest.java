/*
 * Plays each lock and puzzle from r1 by tapping hotspots: a dial hotspot moves its digit up by one
 * for each tap, and a further hotspot checks the code. Where a puzzle needs earlier progress, its
 * item and lock fields are set in Global before play() instead of being played. The two helpers
 * repeat a tap and ask whether a view is on screen.
 */
package com.cyraren.thetatamiroomescape2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cyraren.thetatamiroomescape2.Player.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The locks and puzzles, each played from r1. */
@RunWith(RobolectricTestRunner.class)
public class PuzzlesTest {

    private final Player player = new Player();
    private final Global global = player.global;

    /**
     * Each Player.tap adds 250 + 20 ms, so seven taps move the clock 7 × 270 = 1890 ms.
     */
    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            player.tap(id);
        }
    }

    private boolean shown(Activity game, int id) {
        return game.findViewById(id).isShown();
    }

    @Test
    public void theR1sakupLockOpensAt754AndGivesItem5() {
        Activity game = player.play();
        // cp5 opens r1sak and cp1 its lock; cp1 to cp3 turn the dials and cp4 checks them.
        player.tap(R.id.cp5);
        player.tap(R.id.cp1);
        tap(R.id.cp1, 7);
        tap(R.id.cp2, 5);
        tap(R.id.cp3, 4);
        // Seven taps from 0 read 7, so each tap adds one.
        assertEquals("7", ((TextView) game.findViewById(R.id.s3a)).getText().toString());
        player.tap(R.id.cp4);
        // 200 ms lets the result show; s3 at 1 and scene1 shown mark the lock open.
        player.waitMs(200);
        assertEquals(1, global.s3);
        assertTrue(shown(game, R.id.scene1));

        player.tap(R.id.back);
        // Back in r1sak, cp1 now gives item 5.
        player.tap(R.id.cp1);
        assertEquals(1, global.item5);
    }

    @Test
    public void aDialWrapsFrom9To0AndAWrongCodeLeavesTheLockShut() {
        Activity game = player.play();
        player.tap(R.id.cp5);
        player.tap(R.id.cp1);
        // Ten taps from 0 go 1, 2, … 9 and wrap to 0.
        tap(R.id.cp1, 10);
        assertEquals(0, global.s3a);
        assertEquals("0", ((TextView) game.findViewById(R.id.s3a)).getText().toString());
        tap(R.id.cp1, 7);
        tap(R.id.cp2, 5);
        // 753 misses the code 754 by one on the last dial.
        tap(R.id.cp3, 3);
        player.tap(R.id.cp4);
        player.waitMs(200);
        // s3 stays 0 and scene1 stays invisible.
        assertEquals(0, global.s3);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.scene1).getVisibility());
    }

    @Test
    public void item3PlacedOpensTheR2husls2upupLockAt256ForItem8() {
        global.item2 = 1;
        // State 2 is what item 7 gives item 3 in the detail.
        global.item3 = 2;
        global.item7 = 1;
        player.play();
        player.tap(R.id.cp6);
        player.tap(R.id.cp2);
        player.tap(R.id.cp3);
        player.tap(R.id.item3);
        player.tap(R.id.cp1);
        // Placing item 3 uses it up; the close-up turns to r2husls2up only after 800 ms.
        assertEquals(-1, global.item3);
        player.waitMs(800);
        player.assertScene(R.layout.r2husls2up);

        player.tap(R.id.cp1);
        tap(R.id.cp1, 2);
        tap(R.id.cp2, 5);
        tap(R.id.cp3, 6);
        player.tap(R.id.cp4);
        player.waitMs(200);
        // The opened lock leaves item 8 at -2 until cp5 picks it up, which sets it to 1.
        assertEquals(-2, global.item8);
        player.tap(R.id.cp5);
        assertEquals(1, global.item8);
    }

    @Test
    public void theBoxOpensAt6752ForItem10() {
        global.item2 = 1;
        player.play();
        player.tap(R.id.cp6);
        // The four cp1 taps reach the box, whose dials are cp1 to cp4; cp5 checks them.
        player.tap(R.id.cp1);
        player.tap(R.id.cp1);
        player.tap(R.id.cp1);
        player.tap(R.id.cp1);
        tap(R.id.cp1, 6);
        tap(R.id.cp2, 7);
        tap(R.id.cp3, 5);
        tap(R.id.cp4, 2);
        player.tap(R.id.cp5);
        // Unlike the other locks, the opened box is checked right after cp5's tap, with no extra
        // wait.
        player.assertScene(R.layout.r2husrs1opbxop);
        player.tap(R.id.cp1);
        assertEquals(1, global.item10);
    }

    @Test
    public void theDoorDialsAt1928OpenAndTheThirdOpeningInOneVisitShowsAPiece() {
        player.play();
        player.tap(R.id.right);
        // right goes to r4, cp2 opens r4bdcl, and the second cp2 its dials r4bdclup.
        player.tap(R.id.cp2);
        player.tap(R.id.cp2);
        player.assertScene(R.layout.r4bdclup);
        tap(R.id.cp1, 1);
        tap(R.id.cp2, 9);
        tap(R.id.cp3, 2);
        tap(R.id.cp4, 8);
        player.tap(R.id.cp5);
        player.assertScene(R.layout.r4bdopl);
        // cp1 shuts the door and cp2 opens it again; the number of openings in this visit picks
        // the picture.
        player.tap(R.id.cp1);
        for (int opening = 1; opening <= 2; opening++) {
            player.tap(R.id.cp2);
            player.assertScene(R.layout.r4bdopl);
            player.tap(R.id.cp1);
        }
        // The third opening shows r4bdopl2, where cp1 takes the piece, setting md4 and item11 to
        // 1.
        player.tap(R.id.cp2);
        player.assertScene(R.layout.r4bdopl2);
        player.tap(R.id.cp1);
        assertEquals(1, global.md4);
        assertEquals(1, global.item11);
    }

    @Test
    public void leavingTheDoorResetsItsOpeningCount() {
        // Dials preset to 1928, so cp2 in r4bdcl opens the door at once.
        global.bda = 1;
        global.bdb = 9;
        global.bdc = 2;
        global.bdd = 8;
        player.play();
        player.tap(R.id.right);
        player.tap(R.id.cp2);
        for (int opening = 1; opening <= 2; opening++) {
            player.tap(R.id.cp2);
            player.tap(R.id.cp1);
        }
        // Back resets bdlcnt to 0, so after two openings the next visit's first opening is plain
        // r4bdopl again.
        player.tap(R.id.back);
        assertEquals(0, global.bdlcnt);
        player.tap(R.id.cp2);
        player.tap(R.id.cp2);
        player.assertScene(R.layout.r4bdopl);
    }

    @Test
    public void theKeypadFlashesAWrongEntryAndOpensAt144232ForItem13() {
        Activity game = player.play();
        player.tap(R.id.right);
        // cp3 from r4 opens the keypad, where cp1 to cp4 enter the digits 1 to 4.
        player.tap(R.id.cp3);
        player.tap(R.id.cp1);
        player.tap(R.id.cp4);
        player.tap(R.id.cp4);
        player.tap(R.id.cp2);
        // After 1, 4, 4, 2 the keypad shows r4kgcl_3 and kg is still 0.
        assertEquals(R.drawable.r4kgcl_3, picture(game.findViewById(R.id.base).getBackground()));
        assertEquals(0, global.kg);
        // Only cp1 starts a new entry, so the next keys add to "1442".
        player.tap(R.id.cp3);
        player.tap(R.id.cp2);
        // The sixth key completes 144232 and sets kg; cp1 then gives item 13.
        assertEquals(1, global.kg);
        player.tap(R.id.cp1);
        assertEquals(1, global.item13);
    }

    @Test
    public void fourPiecesAddUpAndTheS1LockAtFourRevealsItem14() {
        // The fourth piece, from behind the door, is already held.
        global.item11 = 1;
        global.md4 = 1;
        global.item2 = 1;
        global.item7 = 1;
        Activity game = player.play();
        // Three more pieces follow: one in r1wal's r1walbon, one in r1fla after item 7 is used
        // there, and one inside r2hus; each adds one to item11.
        player.tap(R.id.cp3);
        player.tap(R.id.cp3);
        player.tap(R.id.cp1);
        player.tap(R.id.about_x);
        player.tap(R.id.back);
        player.tap(R.id.back);
        player.tap(R.id.cp7);
        player.tap(R.id.item7);
        player.tap(R.id.cp1);
        // 400 ms and then 1600 ms pass before the piece can be taken.
        player.waitMs(400 + 1600);
        player.tap(R.id.cp1);
        player.tap(R.id.about_x);
        player.tap(R.id.back);
        player.tap(R.id.back);
        player.tap(R.id.cp6);
        player.tap(R.id.cp1);
        player.tap(R.id.cp3);
        player.tap(R.id.cp1);
        player.tap(R.id.cp1);
        assertEquals(4, global.item11);
        player.tap(R.id.about_x);

        player.tap(R.id.back);
        player.tap(R.id.back);
        player.tap(R.id.cp1);
        player.tap(R.id.item11);
        player.tap(R.id.cp2);
        // Item 11 on cp2 sets s1 to its count of 4, uses item 11 up, and shows item 14 at -1 in
        // scene2 until cp2 takes it.
        assertEquals(4, global.s1);
        assertEquals(0, global.item11);
        assertEquals(-1, global.item14);
        assertTrue(shown(game, R.id.scene2));
        player.tap(R.id.cp2);
        assertEquals(1, global.item14);
    }

    @Test
    public void theShojiOpensWithItem14() {
        global.item14 = 1;
        player.play();
        player.tap(R.id.right);
        player.tap(R.id.cp1);
        player.tap(R.id.cp1);
        player.assertScene(R.layout.r3syjcl);
        // Item 14 on the closed shoji opens it and sets syoji to 1.
        player.tap(R.id.item14);
        player.tap(R.id.cp1);
        player.assertScene(R.layout.r3syjop);
        assertEquals(1, global.syoji);
    }

    @Test
    public void theDrawerTakesItem5AndItem4AndLeavesItem5AtState5() {
        // With the shoji open, the third cp1 from r4 reaches the drawer close-up r3syjopup.
        global.syoji = 1;
        global.item4 = 3;
        global.item5 = 3;
        player.play();
        player.tap(R.id.right);
        player.tap(R.id.cp1);
        player.tap(R.id.cp1);
        player.tap(R.id.cp1);
        player.tap(R.id.item5);
        player.tap(R.id.cp2);
        assertEquals(-1, global.item5);
        player.tap(R.id.item4);
        // Item 5 placed with cp2, then item 4 at 3 on cp1, starts r3syjopupmv; after 2300 ms item
        // 9 is at -1 and item 4 has dropped to 2.
        player.tap(R.id.cp1);
        player.assertScene(R.layout.r3syjopupmv);
        player.waitMs(2300);
        assertEquals(-1, global.item9);
        assertEquals(2, global.item4);
        // cp1 then gives item 5 back at state 5 with its detail open and returns to r3syjopup.
        player.tap(R.id.cp1);
        assertEquals(5, global.item5);
        assertEquals(5, global.aboutFrame);
        player.assertScene(R.layout.r3syjopup);
    }

    @Test
    public void item6OnTheScreensShowsThemInR2() {
        // State 2 is what item 6 reaches once used on item 5 in the detail.
        global.item6 = 2;
        Activity game = player.play();
        player.tap(R.id.left);
        player.tap(R.id.cp3);
        player.tap(R.id.cp1);
        player.tap(R.id.item6);
        player.tap(R.id.cp1);
        assertEquals(1, global.tuitate1);
        // Item 6 stays selected.
        player.tap(R.id.back);
        player.tap(R.id.cp2);
        player.tap(R.id.cp1);
        assertEquals(1, global.tuitate2);
        player.tap(R.id.back);
        // Back twice reaches r2, whose scene2 and scene3 show once both tuitate flags are 1.
        player.tap(R.id.back);
        assertTrue(shown(game, R.id.scene2));
        assertTrue(shown(game, R.id.scene3));
    }
}
