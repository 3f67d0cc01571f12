/*
 * Checks the item bar and the detail frame by setting item fields in Global before play(), then
 * tapping slots, the detail picture about_item and the close button about_x. Item fields hold
 * states: 0 not held, 1 held, higher numbers for forms made by combining, and -1 once used up; the
 * tests read them together with global.selected and global.aboutFrame after each tap. details()
 * tells whether a detail is open by counting the frame's children, and picture() names the
 * drawable resource a view was loaded from.
 */
package com.cyraren.thetatamiroomescape2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cyraren.thetatamiroomescape2.Player.picture;
import static org.junit.Assert.assertEquals;

/** The item bar, the detail frame and the combinations made in it. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

    private final Player player = new Player();
    private final Global global = player.global;

    /**
     * 1 while a detail is open, 0 once it is closed, as the tests expect.
     */
    private int details(Activity game) {
        return ((ViewGroup) game.findViewById(R.id.game_about_frame)).getChildCount();
    }

    @Test
    public void aPickedUpItemFillsItsSlotAndOneTapSelectsItTheNextOpensItsDetail() {
        Activity game = player.play();
        ImageButton slot = game.findViewById(R.id.item1);
        // left goes to r2 and cp3 opens r2tui, where the next cp3 tap picks item 1 up.
        player.tap(R.id.left);
        player.tap(R.id.cp3);
        player.tap(R.id.cp3);

        assertEquals(1, global.item1);
        assertEquals(R.drawable.l_item1_1, picture(slot.getDrawable()));
        // The pickup opens the item's detail at once, so the frame already holds one child.
        assertEquals(1, details(game));
        player.tap(R.id.about_x);
        assertEquals(0, details(game));

        // The first tap on a filled slot only selects it: selected holds the item number and the
        // slot takes the selected background.
        player.tap(R.id.item1);
        assertEquals(1, global.selected);
        assertEquals(R.drawable.c_item_selected, picture(slot.getBackground()));
        assertEquals(0, details(game));
        // A tap on the slot already selected opens its detail.
        player.tap(R.id.item1);
        assertEquals(1, details(game));
    }

    @Test
    public void aUsedUpItemCannotBeSelected() {
        // At -1 the tap is taken but selected stays 0 and the background stays plain.
        global.item2 = -1;
        Activity game = player.play();
        player.tap(R.id.item2);

        assertEquals(0, global.selected);
        assertEquals(R.drawable.c_item_base, picture(game.findViewById(R.id.item2).getBackground()));
    }

    /**
     * Must run right after the tap that shows the hint: it checks the ms text and visibility, then
     * expects it hidden after 1000 ms of frames.
     */
    private void assertHintShowsForASecond(Activity game, int hint) {
        TextView ms = game.findViewById(R.id.ms);
        assertEquals(View.VISIBLE, ms.getVisibility());
        assertEquals(game.getString(hint), ms.getText().toString());
        player.waitMs(1000);
        assertEquals(View.INVISIBLE, ms.getVisibility());
    }

    @Test
    public void hintsShowForASecond() {
        // Items held and the shoji open, so every hint is reached in one run from r1.
        global.item3 = 1;
        global.item5 = 1;
        global.item7 = 1;
        global.syoji = 1;
        Activity game = player.play();

        // Item 3 looked at without item 7 goes to its view-only state, which then hints.
        player.tap(R.id.item3);
        player.tap(R.id.item3);
        player.tap(R.id.about_item);
        player.tap(R.id.about_item);
        assertHintShowsForASecond(game, R.string.ms_2);
        // As in combinationsInTheDetail, item 7 used on item 3's detail turns item 3 to state 2,
        // and its detail picture then hints ms_1 instead of ms_2.
        player.tap(R.id.item7);
        player.tap(R.id.about_item);
        player.tap(R.id.about_x);
        player.tap(R.id.item3);
        player.tap(R.id.item3);
        player.tap(R.id.about_item);
        assertHintShowsForASecond(game, R.string.ms_1);
        player.tap(R.id.about_x);

        player.tap(R.id.item5);
        player.tap(R.id.item5);
        player.tap(R.id.about_item);
        // Item 5 at state 1 hints ms_4 when its detail picture is tapped.
        assertHintShowsForASecond(game, R.string.ms_4);
        player.tap(R.id.about_x);

        // State 3 is what items 8 and 10 make of item 4 below; right goes to r4 and the three cp1
        // taps reach the drawer close-up r3syjopup.
        global.item4 = 3;
        player.tap(R.id.right);
        player.tap(R.id.cp1);
        player.tap(R.id.cp1);
        player.tap(R.id.cp1);
        player.assertScene(R.layout.r3syjopup);
        player.tap(R.id.item4);
        player.tap(R.id.cp1);
        // Item 4 on the drawer before item 5 is placed there hints ms_3; the drawer test in
        // PuzzlesTest places item 5 first.
        assertHintShowsForASecond(game, R.string.ms_3);
    }

    /** Selects an item in the bar, then taps the open detail's picture with it. */
    private void useOnDetail(int item) {
        player.tap(item);
        player.tap(R.id.about_item);
    }

    /**
     * The first tap selects, the second opens the detail, as the first test shows.
     */
    private void openDetail(int item) {
        player.tap(item);
        player.tap(item);
    }

    @Test
    public void combinationsInTheDetail() {
        global.item2 = 1;
        global.item3 = 1;
        global.item5 = 1;
        global.item6 = 1;
        global.item7 = 1;
        global.item8 = 1;
        global.item10 = 1;
        Activity game = player.play();

        // Item 7 on item 3's detail gives item 3 state 2 and a new item 4 at 1, and the frame
        // turns to item 4 (aboutFrame 4), so the next items are used on item 4.
        openDetail(R.id.item3);
        useOnDetail(R.id.item7);
        assertEquals(2, global.item3);
        assertEquals(1, global.item4);
        assertEquals(4, global.aboutFrame);
        useOnDetail(R.id.item8);
        assertEquals(2, global.item4);
        assertEquals(-1, global.item8);
        // A used item goes to -1 and its slot shows the plain base picture again.
        assertEquals(R.drawable.c_item_base, picture(((ImageButton) game.findViewById(R.id.item8)).getDrawable()));
        useOnDetail(R.id.item10);
        // item4 moves 1 to 2 to 3, one step for each item added.
        assertEquals(3, global.item4);
        assertEquals(-1, global.item10);
        player.tap(R.id.about_x);

        openDetail(R.id.item5);
        // Item 6 on item 5 turns both to state 2 and the frame shows item 6; item 5 is reopened
        // before item 2 is applied, which takes it to 3.
        useOnDetail(R.id.item6);
        assertEquals(2, global.item5);
        assertEquals(2, global.item6);
        assertEquals(6, global.aboutFrame);
        player.tap(R.id.about_x);
        openDetail(R.id.item5);
        useOnDetail(R.id.item2);
        assertEquals(3, global.item5);
        assertEquals(-1, global.item2);
        player.tap(R.id.about_x);

        // State 5 is what the drawer leaves; a tap on its detail needs no item.
        global.item5 = 5;
        openDetail(R.id.item5);
        // The first tap gives item 9 at 1, puts item 5 back to 3 and turns the frame to item 9.
        player.tap(R.id.about_item);
        assertEquals(1, global.item9);
        assertEquals(3, global.item5);
        assertEquals(9, global.aboutFrame);
        // Tapping item 9's detail turns it to 2 and yields item 15, now shown in the frame.
        player.tap(R.id.about_item);
        assertEquals(2, global.item9);
        assertEquals(1, global.item15);
        assertEquals(15, global.aboutFrame);
    }
}
