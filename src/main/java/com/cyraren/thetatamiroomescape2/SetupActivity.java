package com.cyraren.thetatamiroomescape2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

/**
 * Opened from the game's setup button, which sets global.setteigamen so the music keeps playing
 * behind this screen; leaving it sets that back to 0. Sets sound and chime, and runs Save's manual
 * save, load and delete.
 */
public class SetupActivity extends Activity {

    Global global;
    Save save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        global = (Global) this.getApplication();
        save = new Save(this);

        final ToggleButton sound = (ToggleButton) findViewById(R.id.setup_sound);
        final ToggleButton chime = (ToggleButton) findViewById(R.id.setup_chime);
        sound.setChecked(global.sound);
        chime.setChecked(global.chime);

        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                global.sound = sound.isChecked();
                if(global.sound){
                    global.musicStart();
                }
                else{
                    global.musicStop();
                }
            }
        });
        chime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                global.chime = chime.isChecked();
            }
        });
        findViewById(R.id.setup_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save.onSave();
            }
        });
        findViewById(R.id.setup_load).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onLoad opens the game at r1 and finishes this screen.
                save.onLoad();
            }
        });
        findViewById(R.id.setup_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save.onClear();
            }
        });
        findViewById(R.id.setup_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Every way out (the back button, the device's Back, Load) passes here before the game
     * resumes, so the game's next onPause stops the music again as before.
     */
    @Override
    protected void onPause(){
        super.onPause();
        global.setteigamen = 0;
    }
}
