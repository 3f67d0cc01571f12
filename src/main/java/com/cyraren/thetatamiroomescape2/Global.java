/*
 * Holds the game's shared state as one Application object that every activity can reach, with
 * package-private int, boolean and String fields that Save copies to and from SharedPreferences.
 * It also owns two MediaPlayer instances: bgm, a looping background track started and stopped by
 * musicStart and musicStop, and chm, a one-shot sound restarted by chmStart. onGlobalClear puts
 * the progress fields back to the same values their initializers give.
 */
package com.cyraren.thetatamiroomescape2;

import android.app.Application;
import android.media.MediaPlayer;

public class Global extends Application {
	int reshantei = 0;
    int first_stage = 0;
    int interstitialAd = 0;
    int back = 1;
    boolean savable = true;
    int setteigamen = 0;
    int setteiback = 0;

    /**
     * Save reads chime before each chmStart call, and Save.onSaveonStop stores both flags;
     * onGlobalClear leaves both as they are.
     */
    boolean sound = true;
    boolean chime=true;

    int selected = 0;
    String sceneBack="r1";

    int aboutFrame = 1;

    int msdisp = 0;
    int item1 = 0;
    int item2 = 0;
    int item3 = 0;
    int item4 = 0;
    int item5 = 0;
    int item6 = 0;
    int item7 = 0;
    int item8 = 0;
    int item9 = 0;
    int item10 = 0;
    int item11 = 0;
    int item12 = 0;
    int item13 = 0;
    int item14 = 0;
    int item15 = 0;
    int item16 = 0;

    int r4dr = 0;
    int drlock = 0;
    int tuitate1 = 0;
    int tuitate2 = 0;
    int md1 = 0;
    int md2 = 0;
    int md3 = 0;
    int md4 = 0;

    int s3 = 0;
    int s3a = 0;
    int s3b = 0;
    int s3c = 0;
    int s1 = 0;
    int box = 0;
    int boxa = 0;
    int boxb = 0;
    int boxc = 0;
    int boxd = 0;
    int s2a = 0;
    int s2b = 0;
    int s2c = 0;

    int syoji = 0;

    int bda = 0;
    int bdb = 0;
    int bdc = 0;
    int bdd = 0;
    int bdl = 0;
    int bdr = 0;
    int bdlcnt = 0;

    int kg = 0;
    String kgpass ="";

	MediaPlayer bgm;

	public void musicStart(){
		// The null check keeps a second call from creating a second looping player while the first
		// one still plays.
		if (bgm == null) {
    		bgm = MediaPlayer.create(getApplicationContext(), R.raw.tw027);
    		//bgmの再設定
            bgm.setLooping(true);
            bgm.start();
        }
	}
	public void musicStop(){
		if (bgm != null) {
            bgm.stop();
            bgm.release();
            // Nulling after release lets the next musicStart build a fresh player instead of
            // touching a released one.
            bgm = null;
        }
	}

	MediaPlayer chm;

	public void chmStart(){
		// Releasing the previous player first means a chime that is still playing is cut off, and
		// at most one chime player is held at a time.
		if(chm != null)	{
			chm.release();
			chm = null;
		}
		chm = MediaPlayer.create(getApplicationContext(), R.raw.chm);
		chm.start();
	}

    /**
     * Resets progress to starting values; reshantei, interstitialAd, sound and chime are not
     * touched.
     */
    void onGlobalClear() {
        first_stage = 0;
        back = 1;
        selected = 0;
        aboutFrame = 1;
        sceneBack="r1";
        savable = true;

        msdisp = 0;
        setteigamen = 0;
        setteiback = 0;

        item1 = 0;
        item2 = 0;
        item3 = 0;
        item4 = 0;
        item5 = 0;
        item6 = 0;
        item7 = 0;
        item8 = 0;
        item9 = 0;
        item10 = 0;
        item11 = 0;
        item12 = 0;
        item13 = 0;
        item14 = 0;
        item15 = 0;
        item16 = 0;

        r4dr = 0;
        drlock = 0;
        tuitate1 = 0;
        tuitate2 = 0;
        md1 = 0;
        md2 = 0;
        md3 = 0;
        md4 = 0;

        s3 = 0;
        s3a = 0;
        s3b = 0;
        s3c = 0;
        s1 = 0;
        box = 0;
        boxa = 0;
        boxb = 0;
        boxc = 0;
        boxd = 0;
        s2a = 0;
        s2b = 0;
        s2c = 0;
        syoji = 0;

        bda = 0;
        bdb = 0;
        bdc = 0;
        bdd = 0;
        bdl = 0;
        bdr = 0;
        bdlcnt = 0;

        kg = 0;
        kgpass ="";
    }
}
