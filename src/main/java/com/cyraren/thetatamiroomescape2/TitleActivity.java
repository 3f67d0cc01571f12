package com.cyraren.thetatamiroomescape2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher screen, and where both endings return. "New game" clears the progress and plays the
 * opening; "Continue" leaves it to GameActivity, which loads the stop-save itself on a fresh start.
 */
public class TitleActivity extends Activity {

    Global global;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);

        global = (Global) this.getApplication();

        findViewById(R.id.title_new_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With reshantei at 1, GameActivity does not load the stop-save over the cleared
                // progress, so first_stage stays 0 and the opening plays.
                global.onGlobalClear();
                global.reshantei = 1;
                startActivity(new Intent(getApplicationContext(), GameActivity.class));
                finish();
            }
        });
        findViewById(R.id.title_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), GameActivity.class));
                finish();
            }
        });
    }
}
