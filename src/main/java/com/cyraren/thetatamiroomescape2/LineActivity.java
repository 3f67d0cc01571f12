package com.cyraren.thetatamiroomescape2;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened from the game's Line button. It shows only a placeholder naming it; the device's Back
 * returns to the game in the scene it left.
 */
public class LineActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line);
    }
}
