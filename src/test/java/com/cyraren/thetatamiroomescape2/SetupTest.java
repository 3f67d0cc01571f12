/*
 * Robolectric tests that drive the setup screen through a Player helper and then check the Global
 * fields it shares and the app's SharedPreferences. Each test starts the game, calls openSetup,
 * taps one setup button and checks the effect: save, load, sound, chime, delete data, or going
 * back. openSetup requires global.setteigamen to be 1 while setup is on top, and the tests expect
 * it back at 0 once the game is in front again.
 */
package com.cyraren.thetatamiroomescape2;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The setup screen, opened from the game's button. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    private final Player player = new Player();
    private final Global global = player.global;

    /**
     * The store is named by the app_name string. Tapping setup_save writes the keys that
     * deleteDataRemovesBothSaveSlots looks for into this store.
     */
    private SharedPreferences saves() {
        return global.getSharedPreferences(global.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /**
     * This checks both the top activity and the setteigamen flag, so every test that opens setup
     * also proves the flag was raised.
     */
    private void openSetup() {
        player.tap(R.id.game_setup);
        assertTrue(player.top() instanceof SetupActivity);
        assertEquals(1, global.setteigamen);
    }

    @Test
    public void aManualSaveIsBroughtBackByLoad() {
        // s3a is given a value other than the default before saving, so the value of 7 after load
        // shows it came back from the save.
        global.s3a = 7;
        player.play();
        openSetup();
        player.tap(R.id.setup_save);
        assertEquals("Save Success", ShadowToast.getTextOfLatestToast());
        player.tap(R.id.setup_back);

        // These taps come after the save and change item1 from 0 to 1, so its return to 0 after
        // setup_load shows the saved state was restored.
        player.tap(R.id.left);
        player.tap(R.id.cp3);
        player.tap(R.id.cp3);
        player.tap(R.id.about_x);
        assertEquals(1, global.item1);
        openSetup();
        player.tap(R.id.setup_load);

        assertTrue(player.top() instanceof GameActivity);
        player.assertScene(R.layout.r1);
        assertEquals(0, global.item1);
        assertEquals(7, global.s3a);
        assertEquals(0, global.setteigamen);
    }

    @Test
    public void soundOffStopsTheMusicAndStaysOffOnANewStart() {
        player.play();
        openSetup();
        assertTrue(global.bgm.isPlaying());
        player.tap(R.id.setup_sound);
        assertFalse(global.sound);
        assertNull(global.bgm);
        player.pressBack();
        player.leave();

        // sound is forced back to true here, so sound still being false after title_continue must
        // come from what the continue path loads.
        global.onGlobalClear();
        global.reshantei = 0;
        global.sound = true;
        player.launch();
        player.tap(R.id.title_continue);
        assertFalse(global.sound);
        assertNull(global.bgm);
    }

    @Test
    public void chimeOffMeansNoChimeOnTheNextGain() {
        player.play();
        openSetup();
        player.tap(R.id.setup_chime);
        assertFalse(global.chime);
        player.tap(R.id.setup_back);
        // The same two cp3 taps that give item1 = 1 in the first test are used here, so chm
        // staying null is tied to the chime switch.
        player.tap(R.id.left);
        player.tap(R.id.cp3);
        player.tap(R.id.cp3);
        assertEquals(1, global.item1);
        assertNull(global.chm);
    }

    @Test
    public void deleteDataRemovesBothSaveSlots() {
        player.play();
        openSetup();
        player.tap(R.id.setup_save);
        // One save writes both item1 and item1onStop. Delete is then expected to leave the whole
        // store empty, not just clear these two keys.
        assertTrue(saves().contains("item1"));
        assertTrue(saves().contains("item1onStop"));
        player.tap(R.id.setup_delete);
        assertEquals("Delete data", ShadowToast.getTextOfLatestToast());
        assertTrue(saves().getAll().isEmpty());
    }

    @Test
    public void backToTheGameLetsItsNextPauseStopTheMusic() {
        player.play();
        openSetup();
        player.tap(R.id.setup_back);
        assertTrue(player.top() instanceof GameActivity);
        assertEquals(0, global.setteigamen);
        assertTrue(global.bgm.isPlaying());
        player.leave();
        assertNull(global.bgm);

        // The second half repeats the check through the system back key instead of the setup_back
        // button.
        player.comeBack();
        openSetup();
        player.pressBack();
        assertTrue(player.top() instanceof GameActivity);
        assertEquals(0, global.setteigamen);
        assertTrue(global.bgm.isPlaying());
        player.leave();
        assertNull(global.bgm);
    }
}
