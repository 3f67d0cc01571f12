/*
 * Copies Global's game state into and out of one SharedPreferences file named after the app_name
 * string. Two independent slots share that file: onSave and onLoad use plain keys, while
 * onSaveonStop and onLoadonStop use keys with an onStop or Stop suffix and also store the sound
 * and chime settings. Both load methods overwrite Global's fields, then open GameActivity and
 * finish the activity passed to the constructor. onClear removes every key of both slots at once.
 * Manual save, manual load and clear play the chime when Global.chime is set, and save and clear
 * show a Toast.
 */
package com.cyraren.thetatamiroomescape2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

public class Save {

    Activity activity;
    Context context;
    Global global;
    SharedPreferences pref;
    /**
     * Each writing method replaces this with a fresh editor, so no edits carry over between calls.
     */
    SharedPreferences.Editor edit;

    /**
     * The activity's Application must be Global, or the cast throws ClassCastException; the load
     * methods later start from this same activity and finish it.
     */
    public Save(Activity mainActivity) {
        activity = mainActivity;
        context = activity.getApplicationContext();
        global = (Global) activity.getApplication();
        String name= activity.getResources().getString(R.string.app_name);
        // MODE_PRIVATE keeps the file to this app, and every Save instance built in the app opens
        // the same file, so a save made from one activity is seen by a load from another.
        pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    //セーブ
    public void onSave() {
        // Each put only stages a value in the editor; nothing reaches the preferences until apply.
        edit = pref.edit();	        //Editor取得
        edit.putInt("first", global.first_stage);
        edit.putInt("item1", global.item1);
        edit.putInt("item2", global.item2);
        edit.putInt("item3", global.item3);
        edit.putInt("item4", global.item4);
        edit.putInt("item5", global.item5);
        edit.putInt("item6", global.item6);
        edit.putInt("item7", global.item7);
        edit.putInt("item8", global.item8);
        edit.putInt("item9", global.item9);
        edit.putInt("item10", global.item10);
        edit.putInt("item11", global.item11);
        edit.putInt("item12", global.item12);
        edit.putInt("item13", global.item13);
        edit.putInt("item14", global.item14);
        edit.putInt("item15", global.item15);
        edit.putInt("item16", global.item16);

        edit.putInt("r4dr", global.r4dr);
        edit.putInt("drlock", global.drlock);
        edit.putInt("tuitate1", global.tuitate1);
        // The key is spelled tuitete2 and onLoad reads the same spelling; renaming it here alone
        // would make loads return 0 for tuitate2.
        edit.putInt("tuitete2", global.tuitate2);
        edit.putInt("md1", global.md1);
        edit.putInt("md2", global.md2);
        edit.putInt("md3", global.md3);
        edit.putInt("md4", global.md4);
        edit.putInt("s3", global.s3);
        edit.putInt("s3a", global.s3a);
        edit.putInt("s3b", global.s3b);
        edit.putInt("s3c", global.s3c);
        edit.putInt("s1", global.s1);
        edit.putInt("box", global.box);
        edit.putInt("boxa", global.boxa);
        edit.putInt("boxb", global.boxb);
        edit.putInt("boxc", global.boxc);
        edit.putInt("boxd", global.boxd);
        edit.putInt("s2a", global.s2a);
        edit.putInt("s2b", global.s2b);
        edit.putInt("s2c", global.s2c);
        edit.putInt("syoji", global.syoji);
        edit.putInt("bda", global.bda);
        edit.putInt("bdb", global.bdb);
        edit.putInt("bdc", global.bdc);
        edit.putInt("bdd", global.bdd);
        edit.putInt("bdl", global.bdl);
        edit.putInt("bdr", global.bdr);
        edit.putInt("bdlcnt", global.bdlcnt);
        edit.putInt("kg", global.kg);
        edit.putString("kgpass", global.kgpass);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load right after sees the new values even before the write finishes.
        edit.apply(); //保存

        //設定
        if(global.chime){
            // Checks the in-memory chime setting, so turning chime off silences the confirmation
            // sound but not the Toast.
            global.chmStart();
        }
        Toast.makeText(context, "Save Success", Toast.LENGTH_SHORT).show();
    }
    /**
     * A missing key reads as 0 or "". Loading with no manual save therefore gives starting values,
     * except first_stage, which then stays as it is. The method ends by switching to GameActivity.
     */
    public void onLoad() {
        global.first_stage = pref.getInt("first", global.first_stage);
        global.item1 = pref.getInt("item1", 0);
        global.item2 = pref.getInt("item2", 0);
        global.item3 = pref.getInt("item3", 0);
        global.item4 = pref.getInt("item4", 0);
        global.item5 = pref.getInt("item5", 0);
        global.item6 = pref.getInt("item6", 0);
        global.item7 = pref.getInt("item7", 0);
        global.item8 = pref.getInt("item8", 0);
        global.item9 = pref.getInt("item9", 0);
        global.item10 = pref.getInt("item10", 0);
        global.item11 = pref.getInt("item11", 0);
        global.item12 = pref.getInt("item12", 0);
        global.item13 = pref.getInt("item13", 0);
        global.item14 = pref.getInt("item14", 0);
        global.item15 = pref.getInt("item15", 0);
        global.item16 = pref.getInt("item16", 0);

        global.msdisp = pref.getInt("msdisp", 0);
        global.r4dr = pref.getInt("r4dr", 0);
        global.drlock = pref.getInt("drlock", 0);
        global.tuitate1 = pref.getInt("tuitate1", 0);
        global.tuitate2 = pref.getInt("tuitete2", 0);
        global.md1 = pref.getInt("md1", 0);
        global.md2 = pref.getInt("md2", 0);
        global.md3 = pref.getInt("md3", 0);
        global.md4 = pref.getInt("md4", 0);
        global.s3 = pref.getInt("s3", 0);
        global.s3a = pref.getInt("s3a", 0);
        global.s3b = pref.getInt("s3b", 0);
        global.s3c = pref.getInt("s3c", 0);
        global.s1 = pref.getInt("s1", 0);
        global.box = pref.getInt("box", 0);
        global.boxa = pref.getInt("boxa", 0);
        global.boxb = pref.getInt("boxb", 0);
        global.boxc = pref.getInt("boxc", 0);
        global.boxd = pref.getInt("boxd", 0);
        global.s2a = pref.getInt("s2a", 0);
        global.s2b = pref.getInt("s2b", 0);
        global.s2c = pref.getInt("s2c", 0);
        global.syoji = pref.getInt("syoji", 0);
        global.bda = pref.getInt("bda", 0);
        global.bdb = pref.getInt("bdb", 0);
        global.bdc = pref.getInt("bdc", 0);
        global.bdd = pref.getInt("bdd", 0);
        global.bdl = pref.getInt("bdl", 0);
        global.bdr = pref.getInt("bdr", 0);
        global.bdlcnt = pref.getInt("bdlcnt", 0);
        global.kg = pref.getInt("kg", 0);
        // A missing kgpass comes back as the empty string, the same as Global's initial value.
        global.kgpass = pref.getString("kgpass", "");

        if(global.chime){
            global.chmStart();
        }

        // Explicit intent by package and class name; finish removes the current activity, so Back
        // does not return to it.
        Intent mmIntent = new Intent();
        mmIntent.setClassName("com." +
                "cyraren.thetatamiroomescape2", "com.cyraren.thetatamiroomescape2.GameActivity");
        activity.startActivity( mmIntent );
        activity.finish();
    }
    /**
     * Writes the same progress fields as onSave under suffixed keys, so this slot never overwrites
     * the manual save. It also stores msdisp and the sound and chime settings, and gives no chime
     * or Toast, so it runs without the user noticing.
     */
    public void onSaveonStop() {
        edit = pref.edit();	        //Editor取得
        edit.putBoolean("soundonStop",global.sound);
        edit.putBoolean("chmStop",global.chime);
        edit.putInt("item1onStop", global.item1);
        edit.putInt("item2onStop", global.item2);
        edit.putInt("item3onStop", global.item3);
        edit.putInt("item4onStop", global.item4);
        edit.putInt("item5onStop", global.item5);
        edit.putInt("item6onStop", global.item6);
        edit.putInt("item7onStop", global.item7);
        edit.putInt("item8onStop", global.item8);
        edit.putInt("item9onStop", global.item9);
        edit.putInt("item10onStop", global.item10);
        edit.putInt("item11onStop", global.item11);
        edit.putInt("item12onStop", global.item12);
        edit.putInt("item13onStop", global.item13);
        edit.putInt("item14onStop", global.item14);
        edit.putInt("item15onStop", global.item15);
        edit.putInt("item16onStop", global.item16);

        edit.putInt("msdispStop", global.msdisp);
        edit.putInt("r4drStop", global.r4dr);
        edit.putInt("drlockStop", global.drlock);
        edit.putInt("tuitate1Stop", global.tuitate1);
        // Suffixed form of the tuitete2 spelling; onLoadonStop reads the same key, so the two must
        // change together.
        edit.putInt("tuitete2Stop", global.tuitate2);
        edit.putInt("md1Stop", global.md1);
        edit.putInt("md2Stop", global.md2);
        edit.putInt("md3Stop", global.md3);
        edit.putInt("md4Stop", global.md4);
        edit.putInt("s3Stop", global.s3);
        edit.putInt("s3aStop", global.s3a);
        edit.putInt("s3bStop", global.s3b);
        edit.putInt("s3cStop", global.s3c);
        edit.putInt("s1Stop", global.s1);
        edit.putInt("boxStop", global.box);
        edit.putInt("boxaStop", global.boxa);
        edit.putInt("boxbStop", global.boxb);
        edit.putInt("boxcStop", global.boxc);
        edit.putInt("boxdStop", global.boxd);
        edit.putInt("s2aStop", global.s2a);
        edit.putInt("s2bStop", global.s2b);
        edit.putInt("s2cStop", global.s2c);
        edit.putInt("syojiStop", global.syoji);
        edit.putInt("bdaStop", global.bda);
        edit.putInt("bdbStop", global.bdb);
        edit.putInt("bdcStop", global.bdc);
        edit.putInt("bddStop", global.bdd);
        edit.putInt("bdlStop", global.bdl);
        edit.putInt("bdrStop", global.bdr);
        edit.putInt("bdlcntStop", global.bdlcnt);

        edit.putInt("kgStop", global.kg);
        edit.putString("kgpassStop", global.kgpass);

        edit.apply(); //保存
    }
    /**
     * Defaults differ by type: sound and chime read true when never stored, every int reads 0 and
     * kgpass the empty string, so a run with no stored slot starts with sound and chime on and no
     * progress.
     */
    public void onLoadonStop() {
        global.sound = pref.getBoolean("soundonStop",true);
        global.chime = pref.getBoolean("chmStop", true);

        global.item1 = pref.getInt("item1onStop", 0);
        global.item2 = pref.getInt("item2onStop", 0);
        global.item3 = pref.getInt("item3onStop", 0);
        global.item4 = pref.getInt("item4onStop", 0);
        global.item5 = pref.getInt("item5onStop", 0);
        global.item6 = pref.getInt("item6onStop", 0);
        global.item7 = pref.getInt("item7onStop", 0);
        global.item8 = pref.getInt("item8onStop", 0);
        global.item9 = pref.getInt("item9onStop", 0);
        global.item10 = pref.getInt("item10onStop", 0);
        global.item11 = pref.getInt("item11onStop", 0);
        global.item12 = pref.getInt("item12onStop", 0);
        global.item13 = pref.getInt("item13onStop", 0);
        global.item14 = pref.getInt("item14onStop", 0);
        global.item15 = pref.getInt("item15onStop", 0);
        global.item16 = pref.getInt("item16onStop", 0);

        global.msdisp = pref.getInt("msdispStop", 0);
        global.r4dr = pref.getInt("r4drStop", 0);
        global.drlock = pref.getInt("drlockStop", 0);
        global.tuitate1 = pref.getInt("tuitate1Stop", 0);
        global.tuitate2 = pref.getInt("tuitete2Stop", 0);
        global.md1 = pref.getInt("md1Stop", 0);
        global.md2 = pref.getInt("md2Stop", 0);
        global.md3 = pref.getInt("md3Stop", 0);
        global.md4 = pref.getInt("md4Stop", 0);
        global.s3 = pref.getInt("s3Stop", 0);
        global.s3a = pref.getInt("s3aStop", 0);
        global.s3b = pref.getInt("s3bStop", 0);
        global.s3c = pref.getInt("s3cStop", 0);
        global.s1 = pref.getInt("s1Stop", 0);
        global.box = pref.getInt("boxStop", 0);
        global.boxa = pref.getInt("boxaStop", 0);
        global.boxb = pref.getInt("boxbStop", 0);
        global.boxc = pref.getInt("boxcStop", 0);
        global.boxd = pref.getInt("boxdStop", 0);
        global.s2a = pref.getInt("s2aStop", 0);
        global.s2b = pref.getInt("s2bStop", 0);
        global.s2c = pref.getInt("s2cStop", 0);
        global.syoji = pref.getInt("syojiStop", 0);
        global.bda = pref.getInt("bdaStop", 0);
        global.bdb = pref.getInt("bdbStop", 0);
        global.bdc = pref.getInt("bdcStop", 0);
        global.bdd = pref.getInt("bddStop", 0);
        global.bdl = pref.getInt("bdlStop", 0);
        global.bdr = pref.getInt("bdrStop", 0);
        global.bdlcnt = pref.getInt("bdlcntStop", 0);
        global.kg = pref.getInt("kgStop", 0);
        global.kgpass= pref.getString("kgpassStop", "");

        // Set unconditionally after the reads, so first_stage becomes 1 even when the slot was
        // empty; onLoad instead keeps the current first_stage when its key is missing.
        global.reshantei = 1;
        global.first_stage = 1;

        Intent mmIntent = new Intent();
        mmIntent.setClassName("com." +
                "cyraren.thetatamiroomescape2", "com.cyraren.thetatamiroomescape2.GameActivity");
        activity.startActivity( mmIntent );
        activity.finish();
    }
    //デフォルトに戻す
    public void onClear() {
        // clear removes every key in the file, both slots and the stored sound and chime settings,
        // but Global's fields keep their values, and a later onSave or onSaveonStop writes them
        // back. Example: after onClear, onLoadonStop gives sound and chime true and every int 0,
        // except reshantei and first_stage, which it sets to 1.
        edit = pref.edit();
        edit.clear();
        edit.apply(); //保存

        // Reads Global.chime, which clear does not change, so the chime still follows the current
        // setting.
        if(global.chime){
            global.chmStart();
        }
        Toast.makeText(context, "Delete data", Toast.LENGTH_SHORT).show();

    }

}
