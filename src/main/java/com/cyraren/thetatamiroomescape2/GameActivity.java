/*
 * Runs the playable screen of a room-escape game: a fixed bar of sixteen inventory buttons sits
 * beside a stage container, and onChange swaps the stage's content by inflating one scene layout
 * and calling that scene's setup method to bind its buttons. All progress is kept in fields of the
 * shared Global application object, so scene methods read those fields to decide what to show and
 * write them when an item is picked up, combined or used; Save's onLoadonStop fills them in
 * onCreate and onSaveonStop runs in onStop. Inventory buttons select an item on the first tap and
 * open onViewItem's detail panel on the second, and many scene actions check global.selected to
 * see which item is being applied. Delayed steps and short flashes all go through one Handler,
 * while the opening and the two endings are timed AnimatorSet sequences. Left and right arrows
 * move around four rooms, and each room records itself in global.sceneBack so that shared
 * close-ups know where their back button leads.
 */
package com.cyraren.thetatamiroomescape2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GameActivity extends Activity{

    Activity activity;
    /**
     * Application object cast from getApplication(); every item state, puzzle flag, dial digit and
     * sound setting this screen uses is a field on it, so progress outlives the views that
     * onChange throws away on each scene switch.
     */
    Global global;
    /**
     * Created in onCreate; onLoadonStop is called on it there and onSaveonStop in onStop.
     */
    Save save;
    String appName;

    /**
     * Main-thread Handler behind every delayed step in this class: message timeouts, 200 ms button
     * flashes and the frame-by-frame scene pictures. Posted runnables look their views up by id
     * only when they run, so they act on whatever scene is inflated at that moment.
     */
    Handler handler;

    /**
     * Holds one inflated scene at a time; onChange empties it before inflating the next, so
     * lookups of ids that every scene reuses, such as cp1, scene1, base and back, find the current
     * scene's views.
     */
    private RelativeLayout mStage;
    /**
     * Kept as fields rather than locals so the skip button can cancel the running opening; end1
     * and end2 each add their own child animators to their set when they run.
     */
    private AnimatorSet openingAnimation = new AnimatorSet(),
            end1Animation = new AnimatorSet(),
            end2Animation = new AnimatorSet();
    /**
     * Title-bar buttons that start SetupActivity, PesimariActivity and LineActivity; they are
     * bound once in onCreate and stay outside the stage.
     */
    private View title_system, title_pesimari, title_line;
    /**
     * Shared by the three title-bar listeners; each click replaces it with a fresh Intent before
     * starting the target screen.
     */
    private Intent intent;

    /**
     * The sixteen inventory slots. Slot N mirrors global.itemN: its image shows the item's current
     * form and its background shows whether global.selected equals N. The bar is rebuilt from
     * saved state only in onCreate, so scene code sets a slot's image itself whenever it changes
     * the matching item state.
     */
    private ImageButton item1, item2, item3, item4, item5, item6, item7, item8,
            item9, item10, item11, item12, item13, item14, item15, item16;
    /**
     * Detail panel container plus the views inflated into it; onViewItem looks all three up again
     * on every call because it discards the previous panel first.
     */
    private RelativeLayout aboutFrame;
    private ImageButton closeBtn, aboutItem;

    /**
     * Builds the screen in a fixed order: window flag and layout, view lookups, banner ad,
     * title-bar listeners, the optional save load, the starting scene and finally the inventory
     * listeners. The icon restore in the first_stage switch uses the item fields found above and
     * the global values loaded just before it, so neither the lookups nor the load can move below
     * that switch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game);

        appName = getPackageName();
        activity = GameActivity.this;
        // The cast succeeds only when the manifest names Global as the application class; any
        // other Application type throws ClassCastException here.
        global = (Global) this.getApplication();
        mStage = (RelativeLayout) findViewById(R.id.game_stage_layout);
        handler = new Handler();

        title_system = findViewById(R.id.game_setup);
        title_pesimari = findViewById(R.id.game_Pesimari);
        title_line = findViewById(R.id.game_Line);

        item1 = (ImageButton) findViewById(R.id.item1);
        item2 = (ImageButton) findViewById(R.id.item2);
        item3 = (ImageButton) findViewById(R.id.item3);
        item4 = (ImageButton) findViewById(R.id.item4);
        item5 = (ImageButton) findViewById(R.id.item5);
        item6 = (ImageButton) findViewById(R.id.item6);
        item7 = (ImageButton) findViewById(R.id.item7);
        item8 = (ImageButton) findViewById(R.id.item8);
        item9 = (ImageButton) findViewById(R.id.item9);
        item10 = (ImageButton) findViewById(R.id.item10);
        item11 = (ImageButton) findViewById(R.id.item11);
        item12 = (ImageButton) findViewById(R.id.item12);
        item13 = (ImageButton) findViewById(R.id.item13);
        item14 = (ImageButton) findViewById(R.id.item14);
        item15 = (ImageButton) findViewById(R.id.item15);
        item16 = (ImageButton) findViewById(R.id.item16);

        // Created ahead of the save-load branch below, which is its first use.
        save = new Save(this);

        // The banner request has no extra targeting and is loaded at once; nothing else in this
        // class touches the ad view afterwards.
        AdView mAdView = (AdView) findViewById(R.id.game_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Setting global.setteigamen to 1 before leaving makes the onPause fired by this
        // transition skip musicStop, so the music keeps playing into the setup screen.
        title_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                global.setteigamen = 1;
                intent = new Intent(getApplicationContext(), SetupActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // Unlike the setup button, this and the Line button leave global.setteigamen as it is, so
        // the next onPause stops the music whenever that flag is 0.
        title_pesimari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getApplicationContext(), PesimariActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        title_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getApplicationContext(), LineActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // global.reshantei is only compared with 0 in this class. When it is 0, saved state is
        // loaded into global before anything below reads it and music starts if global.sound is
        // on; with any other value the state already in memory is used unchanged.
        if(global.reshantei == 0){
            save.onLoadonStop();

            if(global.sound){
                global.musicStart();
            }
        }

        /*---------------------------------進捗確認ゾーン（状態別画面表示）---------------------------------*/

        switch (global.first_stage){
            // first_stage 0 plays the opening. onPause sets it to 1, so any later creation of this
            // activity skips the opening, rebuilds the inventory icons from the loaded item states
            // and starts in room r1. Any other value matches neither case and no scene is
            // inflated.
            case 0:
                onChange(R.layout.opening);
                break;
            case 1:
                // Each block maps a saved item state to its icon. Only states of 1 or more have
                // cases; 0 (not found) and the negative states used for items that are consumed,
                // set down or revealed but not taken keep whatever image the layout gives the
                // slot.
                switch (global.item1){
                    case 1:
                        item1.setImageResource(R.drawable.l_item1_1);
                        break;
                }
                switch (global.item2){
                    case 1:
                        item2.setImageResource(R.drawable.l_item2_1);
                        break;
                }
                // item3 has no case for state 3: that state is set only from the open detail
                // panel, and the panel's close button turns it back into 1.
                switch (global.item3){
                    case 1:
                        item3.setImageResource(R.drawable.l_item3_1);
                        break;
                    case 2:
                        item3.setImageResource(R.drawable.l_item3_2);
                        break;
                }
                switch (global.item4){
                    case 1:
                        item4.setImageResource(R.drawable.l_item4_1);
                        break;
                    case 2:
                        item4.setImageResource(R.drawable.l_item4_2);
                        break;
                    case 3:
                        item4.setImageResource(R.drawable.l_item4_3);
                        break;
                }
                // item5 has no case for state 4, which is set only from its open detail panel and
                // turned back into 2 by the close button; state -1, set while the item lies in
                // r3syjopup, keeps the layout image.
                switch (global.item5){
                    case 1:
                        item5.setImageResource(R.drawable.l_item5_1);
                        break;
                    case 2:
                        item5.setImageResource(R.drawable.l_item5_1);
                        break;
                    case 3:
                        item5.setImageResource(R.drawable.l_item5_3);
                        break;
                    case 5:
                        item5.setImageResource(R.drawable.l_item5_5);
                        break;
                }
                switch (global.item6){
                    case 1:
                        item6.setImageResource(R.drawable.l_item6_1);
                        break;
                    case 2:
                        item6.setImageResource(R.drawable.l_item6_2);
                        break;
                }
                switch (global.item7){
                    case 1:
                        item7.setImageResource(R.drawable.l_item7_1);
                        break;
                }
                switch (global.item8){
                    case 1:
                        item8.setImageResource(R.drawable.l_item8_1);
                        break;
                }
                switch (global.item9){
                    case 1:
                        item9.setImageResource(R.drawable.l_item9_1);
                        break;
                    case 2:
                        item9.setImageResource(R.drawable.l_item9_2);
                        break;
                }
                switch (global.item10){
                    case 1:
                        item10.setImageResource(R.drawable.l_item10_1);
                        break;
                }
                // item11 holds a count of pieces picked up but not yet deposited in r2husrs1cl, so
                // every count from 1 to 4 uses the same icon and 0 keeps the layout image.
                switch (global.item11){
                    case 1:
                        item11.setImageResource(R.drawable.l_item11_1);
                        break;
                    case 2:
                        item11.setImageResource(R.drawable.l_item11_1);
                        break;
                    case 3:
                        item11.setImageResource(R.drawable.l_item11_1);
                        break;
                    case 4:
                        item11.setImageResource(R.drawable.l_item11_1);
                        break;
                }
                switch (global.item12){
                    case 1:
                        item12.setImageResource(R.drawable.l_item12_1);
                        break;
                }
                switch (global.item13){
                    case 1:
                        item13.setImageResource(R.drawable.l_item13_1);
                        break;
                }
                switch (global.item14){
                    case 1:
                        item14.setImageResource(R.drawable.l_item14_1);
                        break;
                }
                switch (global.item15){
                    case 1:
                        item15.setImageResource(R.drawable.l_item15_1);
                        break;
                }
                switch (global.item16){
                    case 1:
                        item16.setImageResource(R.drawable.l_item16_1);
                        break;
                }

                // Inflated after the icons are set. Entering r1 this way leaves global.sceneBack
                // at whatever value was loaded, so the first shared close-up's back button uses
                // that value.
                onChange(R.layout.r1);
                break;
        }

        /*---------------------------------アイテム選択ゾーン---------------------------------*/

        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States of 0 or below ignore the tap, so a slot for an item not yet found,
                // already used up, set down or only revealed cannot be selected.
                if (global.item1 >= 1){
                    switch (global.selected){
                        case 1: //そのアイテムが選択状態にあれば詳細情報画面を表示
                            global.aboutFrame = 1;
                            onViewItem();
                            break;
                        default:
                            selectRelease(); //アイテムの選択を解除した後
                            global.selected = 1; //選択中を設定し
                            item1.setBackgroundResource(R.drawable.c_item_selected); //選択を反映
                            break;
                    }
                }
            }

        });

        // Items 2 to 16 follow the item1 rule with their own index: the first tap selects and
        // highlights the slot, a second tap on the already selected slot writes the index to
        // global.aboutFrame and opens the panel.
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (global.item2 >= 1){
                    switch (global.selected){
                        case 2:
                            global.aboutFrame = 2;
                            onViewItem();
                            break;
                        default:
                            selectRelease();
                            global.selected = 2;
                            item2.setBackgroundResource(R.drawable.c_item_selected);
                            break;
                    }
                }
            }

        });
        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item3 drops to -1 once used in r2husls2, after which this slot stays inert for
                // the rest of the game.
                if (global.item3 >= 1){
                    switch (global.selected){
                        case 3: //そのアイテムが選択状態にあれば詳細情報画面を表示
                            global.aboutFrame = 3;
                            onViewItem();
                            break;
                        default:
                            selectRelease(); //アイテムの選択を解除した後
                            global.selected = 3; //選択中を設定し
                            item3.setBackgroundResource(R.drawable.c_item_selected); //選択を反映
                            break;
                    }
                }
            }

        });
        item4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item4 never goes negative in this class; it moves among states 1, 2 and 3
                // through its panel and r3syjopupmv, so once found it stays selectable.
                if (global.item4 >= 1){
                    switch (global.selected){
                        case 4:
                            global.aboutFrame = 4;
                            onViewItem();
                            break;
                        default:
                            selectRelease();
                            global.selected = 4;
                            item4.setBackgroundResource(R.drawable.c_item_selected);
                            break;
                    }
                }
            }

        });
        item5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item5 is -1 while it lies set down in r3syjopup, which blocks selecting it until
                // the back button there returns it to state 3.
                if (global.item5 >= 1){
                    switch (global.selected){
                        case 5:
                            global.aboutFrame = 5;
                            onViewItem();
                            break;
                        default:
                            selectRelease();
                            global.selected = 5;
                            item5.setBackgroundResource(R.drawable.c_item_selected);
                            break;
                    }
                }
            }

        });
        item6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (global.item6 >= 1){
                    switch (global.selected){
                        case 6:
                            global.aboutFrame = 6;
                            onViewItem();
                            break;
                        default:
                            selectRelease();
                            global.selected = 6;
                            item6.setBackgroundResource(R.drawable.c_item_selected);
                            break;
                    }
                }
            }

        });
        item7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (global.item7 >= 1){
                    switch (global.selected){
                        case 7:
                            global.aboutFrame = 7;
                            onViewItem();
                            break;
                        default:
                            selectRelease();
                            global.selected = 7;
                            item7.setBackgroundResource(R.drawable.c_item_selected);
                            break;
                    }
                }
            }

        });
        item8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item8 passes through -2 (revealed in r2husls2upup) and, after being combined
                // with item4, -1; both states keep this slot inert.
                if (global.item8 >= 1){
                    switch (global.selected){
                        case 8:
                            global.aboutFrame = 8;
                            onViewItem();
                            break;
                        default:
                            selectRelease();
                            global.selected = 8;
                            item8.setBackgroundResource(R.drawable.c_item_selected);
                            break;
                    }
                }
            }

        });
        item9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item9 is set to -1 by r3syjopupmv and to 1 again from item5's panel in state 5,
                // so this slot can go inert and come back.
                if (global.item9 >= 1){
                    switch (global.selected){
                        case 9:
                            global.aboutFrame = 9;
                            onViewItem();
                            break;
                        default:
                            selectRelease();
                            global.selected = 9;
                            item9.setBackgroundResource(R.drawable.c_item_selected);
                            break;
                    }
                }
            }

        });
        item10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item10 becomes -1 once combined with item4, which ends its selectability.
                if (global.item10 >= 1){
                    switch (global.selected){
                        case 10:
                            global.aboutFrame = 10;
                            onViewItem();
                            break;
                        default:
                            selectRelease();
                            global.selected = 10;
                            item10.setBackgroundResource(R.drawable.c_item_selected);
                            break;
                    }
                }
            }

        });
        item11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selectable only while pieces are held; depositing them in r2husrs1cl resets the
                // count to 0 and the slot goes inert until another piece is found.
                if (global.item11 >= 1){
                    switch (global.selected){
                        case 11:
                            global.aboutFrame = 11;
                            onViewItem();
                            break;
                        default:
                            selectRelease();
                            global.selected = 11;
                            item11.setBackgroundResource(R.drawable.c_item_selected);
                            break;
                    }
                }
            }

        });
        item12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (global.item12 >= 1){
                    switch (global.selected){
                        case 12:
                            global.aboutFrame = 12;
                            onViewItem();
                            break;
                        default:
                            selectRelease();
                            global.selected = 12;
                            item12.setBackgroundResource(R.drawable.c_item_selected);
                            break;
                    }
                }
            }

        });
        item13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (global.item13 >= 1){
                    switch (global.selected){
                        case 13:
                            global.aboutFrame = 13;
                            onViewItem();
                            break;
                        default:
                            selectRelease();
                            global.selected = 13;
                            item13.setBackgroundResource(R.drawable.c_item_selected);
                            break;
                    }
                }
            }

        });
        item14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item14 is -1 while revealed but not yet picked up in r2husrs1cl, so the slot
                // only becomes active after that pickup sets it to 1.
                if (global.item14 >= 1){
                    switch (global.selected){
                        case 14:
                            global.aboutFrame = 14;
                            onViewItem();
                            break;
                        default:
                            selectRelease();
                            global.selected = 14;
                            item14.setBackgroundResource(R.drawable.c_item_selected);
                            break;
                    }
                }
            }

        });
        item15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item15 is given only from item9's panel and is what r4dr checks to unlock the
                // door.
                if (global.item15 >= 1){
                    switch (global.selected){
                        case 15:
                            global.aboutFrame = 15;
                            onViewItem();
                            break;
                        default:
                            selectRelease();
                            global.selected = 15;
                            item15.setBackgroundResource(R.drawable.c_item_selected);
                            break;
                    }
                }
            }

        });
        item16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (global.item16 >= 1){
                    switch (global.selected){
                        case 16:
                            global.aboutFrame = 16;
                            onViewItem();
                            break;
                        default:
                            selectRelease();
                            global.selected = 16;
                            item16.setBackgroundResource(R.drawable.c_item_selected);
                            break;
                    }
                }
            }

        });
    }

    /**
     * Redraws the detail panel for the item in global.aboutFrame: the layout is chosen by item
     * index and, for items with several forms, the picture and tap action by global.itemN.
     * Combination taps inside the panel check global.selected for the second item, update both
     * items' states and slot icons, point aboutFrame at the result and call onViewItem again, so
     * the panel is always redrawn from global state instead of being edited in place. Callers set
     * aboutFrame before calling.
     */
    private void onViewItem(){
        aboutFrame = (RelativeLayout) findViewById(R.id.game_about_frame);
        // Empties the old panel so the about_item and about_x lookups below find the views just
        // inflated; when a panel listener calls this method again, the button whose click is still
        // running is detached here.
        aboutFrame.removeAllViews();

        switch (global.aboutFrame){
            case 1:
                getLayoutInflater().inflate(R.layout.about1, aboutFrame);
                break;
            case 2:
                getLayoutInflater().inflate(R.layout.about2, aboutFrame);

                // The picture change on tap touches no global state, so reopening item2's panel
                // shows item2_1 again.
                aboutItem = (ImageButton) findViewById(R.id.about_item);
                aboutItem.setBackgroundResource(R.drawable.item2_1);
                aboutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        aboutItem.setBackgroundResource(R.drawable.item2_2);
                    }
                });
                break;
            case 3:
                getLayoutInflater().inflate(R.layout.about3, aboutFrame);

                aboutItem = (ImageButton) findViewById(R.id.about_item);
                switch (global.item3){
                    case 1:
                        aboutItem.setBackgroundResource(R.drawable.item3_1);
                        // With item7 selected the two combine: item3 moves to state 2, item4
                        // appears in state 1 and the panel switches to item4. Any other tap moves
                        // item3 to state 3 and redraws this panel, which then shows item3_3 with
                        // its own listener; the close button later turns 3 back into 1.
                        aboutItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (global.selected == 7) {
                                    global.item3 = 2;
                                    global.item4 = 1;
                                    item3.setImageResource(R.drawable.l_item3_2);
                                    item4.setImageResource(R.drawable.l_item4_1);
                                    if(global.chime){
                                        global.chmStart();
                                    }
                                    global.aboutFrame = 4;
                                }
                                else {
                                    global.item3 = 3;
                                    global.aboutFrame = 3;
                                }
                                selectRelease();
                                onViewItem();
                                // By now onViewItem has replaced the panel, so v is the detached
                                // old button and clearing its listener only drops the reference.
                                v.setOnClickListener(null);
                            }
                        });
                        break;
                    case 2:
                        aboutItem.setBackgroundResource(R.drawable.item3_2);
                        aboutItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // global.msdisp works as a single-message lock: a message is shown
                                // only while it is 0, it is 1 while the text is visible, and the
                                // 1000 ms runnable hides the text only if nothing else, such as
                                // the close button or r3syjopup's back button, has already reset
                                // it to 0.
                                if (global.msdisp == 0){
                                    global.msdisp = 1;
                                    TextView ms = (TextView)findViewById(R.id.ms);
                                    ms.setText(R.string.ms_1);
                                    ms.setVisibility(View.VISIBLE);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(global.msdisp == 1){
                                                findViewById(R.id.ms).setVisibility(View.INVISIBLE);
                                                global.msdisp = 0;
                                            }
                                        }
                                    }, 1000);
                                }
                            }
                        });
                        break;
                    case 3:
                        aboutItem.setBackgroundResource(R.drawable.item3_3);
                        aboutItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // State 3 accepts the same item7 combination as state 1; any other
                                // tap only shows the ms_2 text and leaves item3 in state 3 until
                                // the panel is closed.
                                if (global.selected == 7){
                                    global.item3 = 2;
                                    global.item4 = 1;
                                    item3.setImageResource(R.drawable.l_item3_2);
                                    item4.setImageResource(R.drawable.l_item4_1);
                                    if(global.chime){
                                        global.chmStart();
                                    }
                                    global.aboutFrame = 4;
                                    selectRelease();
                                    onViewItem();
                                    v.setOnClickListener(null);
                                }
                                else {
                                    if (global.msdisp == 0){
                                        global.msdisp = 1;
                                        TextView ms = (TextView)findViewById(R.id.ms);
                                        ms.setText(R.string.ms_2);
                                        ms.setVisibility(View.VISIBLE);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(global.msdisp == 1){
                                                    findViewById(R.id.ms).setVisibility(View.INVISIBLE);
                                                    global.msdisp = 0;
                                                }
                                            }
                                        }, 1000);
                                    }
                                }
                            }
                        });
                        break;
                }
                break;
            case 4:
                // item4 advances 1 → 2 with item8 selected and 2 → 3 with item10 selected; each
                // consumed item is set to -1 and its slot image cleared. State 3 has no tap action
                // here and is the state r3syjopup's cp1 requires.
                getLayoutInflater().inflate(R.layout.about4, aboutFrame);
                aboutItem = (ImageButton) findViewById(R.id.about_item);
                switch (global.item4){
                    case 1:
                        aboutItem.setBackgroundResource(R.drawable.item4_1);
                        aboutItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (global.selected == 8){
                                    global.item4 = 2;
                                    global.item8 = -1;
                                    item4.setImageResource(R.drawable.l_item4_2);
                                    item8.setImageResource(R.drawable.c_item_base);
                                    if(global.chime){
                                        global.chmStart();
                                    }
                                    global.aboutFrame = 4;
                                    selectRelease();
                                    onViewItem();
                                    v.setOnClickListener(null);
                                }
                            }
                        });
                        break;
                    case 2:
                        aboutItem.setBackgroundResource(R.drawable.item4_2);
                        aboutItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (global.selected == 10){
                                    global.item4 = 3;
                                    global.item10 = -1;
                                    item4.setImageResource(R.drawable.l_item4_3);
                                    item10.setImageResource(R.drawable.c_item_base);
                                    if(global.chime){
                                        global.chmStart();
                                    }
                                    global.aboutFrame = 4;
                                    selectRelease();
                                    onViewItem();
                                    v.setOnClickListener(null);
                                }
                            }
                        });
                        break;
                    case 3:
                        aboutItem.setBackgroundResource(R.drawable.item4_3);

                        break;
                }
                break;
            case 5:
                getLayoutInflater().inflate(R.layout.about5, aboutFrame);

                aboutItem = (ImageButton) findViewById(R.id.about_item);
                // item5's panel drives a chain: state 1 with item6 selected turns item6 into state
                // 2; state 2 or 4 with item2 selected becomes state 3 and consumes item2; state 2
                // tapped with anything else becomes 4 to show item5_4; state 5 tapped hands out
                // item9 and falls back to state 3.
                switch (global.item5){
                    case 1:
                        aboutItem.setBackgroundResource(R.drawable.item5_1);
                        aboutItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (global.selected == 6){
                                    // Both states change, but only item6's slot image is updated
                                    // here; the panel then moves to item6, whose state 2 is what
                                    // r2tuir and r2tuil require.
                                    global.item5 = 2;
                                    global.item6 = 2;
                                    item6.setImageResource(R.drawable.l_item6_2);
                                    if(global.chime){
                                        global.chmStart();
                                    }
                                    global.aboutFrame = 6;
                                    selectRelease();
                                    onViewItem();
                                    v.setOnClickListener(null);
                                }
                                else {
                                    if (global.msdisp == 0){
                                        global.msdisp = 1;
                                        TextView ms = (TextView)findViewById(R.id.ms);
                                        ms.setText(R.string.ms_4);
                                        ms.setVisibility(View.VISIBLE);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(global.msdisp == 1){
                                                    findViewById(R.id.ms).setVisibility(View.INVISIBLE);
                                                    global.msdisp = 0;
                                                }
                                            }
                                        }, 1000);
                                    }
                                }
                            }
                        });
                        break;
                    case 2:
                        aboutItem.setBackgroundResource(R.drawable.item5_2);
                        // State 2 redraws the panel in both branches, so the listener is cleared
                        // in both.
                        aboutItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (global.selected == 2){
                                    global.item5 = 3;
                                    global.item2 = -1;
                                    item5.setImageResource(R.drawable.l_item5_3);
                                    item2.setImageResource(R.drawable.c_item_base);
                                    if(global.chime){
                                        global.chmStart();
                                    }
                                }
                                else{
                                    // State 4 differs from 2 only in its picture and in lacking
                                    // the tap-alone action; the close button maps it back to 2.
                                    global.item5 = 4;
                                }
                                global.aboutFrame = 5;
                                selectRelease();
                                onViewItem();
                                v.setOnClickListener(null);
                            }
                        });
                        break;
                    case 3:
                        aboutItem.setBackgroundResource(R.drawable.item5_3);
                        break;
                    case 4:
                        aboutItem.setBackgroundResource(R.drawable.item5_4);
                        // Only the item2 combination is handled in state 4; other taps keep the
                        // listener and do nothing.
                        aboutItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (global.selected == 2){
                                    global.item5 = 3;
                                    global.item2 = -1;
                                    item5.setImageResource(R.drawable.l_item5_3);
                                    item2.setImageResource(R.drawable.c_item_base);
                                    if(global.chime){
                                        global.chmStart();
                                    }
                                    global.aboutFrame = 5;
                                    selectRelease();
                                    onViewItem();
                                    v.setOnClickListener(null);
                                }
                            }
                        });
                        break;
                    case 5:
                        aboutItem.setBackgroundResource(R.drawable.item5_5);
                        // State 5 is set in r3syjopupmv. One tap splits it: item9 becomes 1 and
                        // item5 returns to 3, the state r3syjopup's cp2 accepts, and the panel
                        // switches to item9.
                        aboutItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                global.item9 = 1;
                                global.item5 = 3;
                                item9.setImageResource(R.drawable.l_item9_1);
                                item5.setImageResource(R.drawable.l_item5_3);
                                if(global.chime){
                                    global.chmStart();
                                }
                                global.aboutFrame = 9;
                                selectRelease();
                                onViewItem();
                                v.setOnClickListener(null);
                            }
                        });
                        break;
                }
                break;
            case 6:
                getLayoutInflater().inflate(R.layout.about6, aboutFrame);
                aboutItem = (ImageButton) findViewById(R.id.about_item);
                switch (global.item6){
                    case 1:
                        aboutItem.setBackgroundResource(R.drawable.item6_1);
                        break;
                    case 2:
                        aboutItem.setBackgroundResource(R.drawable.item6_2);
                        break;
                }
                break;
            case 7:
                getLayoutInflater().inflate(R.layout.about7, aboutFrame);
                break;
            case 8:
                getLayoutInflater().inflate(R.layout.about8, aboutFrame);
                break;
            case 9:
                getLayoutInflater().inflate(R.layout.about9, aboutFrame);
                aboutItem = (ImageButton) findViewById(R.id.about_item);
                // In state 1 a tap with no selection needed turns item9 into state 2 and adds
                // item15 in state 1, then shows item15's panel; state 2 has no action.
                switch (global.item9){
                    case 1:
                        aboutItem.setBackgroundResource(R.drawable.item9_1);
                        aboutItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                global.item9 = 2;
                                global.item15 = 1;
                                item9.setImageResource(R.drawable.l_item9_2);
                                item15.setImageResource(R.drawable.l_item15_1);
                                if(global.chime){
                                    global.chmStart();
                                }
                                global.aboutFrame = 15;
                                selectRelease();
                                onViewItem();
                                v.setOnClickListener(null);
                            }
                        });
                        break;
                    case 2:
                        aboutItem.setBackgroundResource(R.drawable.item9_2);
                        break;
                }
                break;
            case 10:
                getLayoutInflater().inflate(R.layout.about10, aboutFrame);
                break;
            case 11:
                // The panel shows the current piece count from global.item11 as text; the count
                // rises with each pickup and drops to 0 when deposited.
                getLayoutInflater().inflate(R.layout.about11, aboutFrame);

                TextView passA = (TextView) findViewById(R.id.item11a);
                String passa = String.valueOf(global.item11);
                passA.setText(passa);
                break;
            case 12:
                getLayoutInflater().inflate(R.layout.about12, aboutFrame);
                break;
            case 13:
                getLayoutInflater().inflate(R.layout.about13, aboutFrame);
                break;
            case 14:
                getLayoutInflater().inflate(R.layout.about14, aboutFrame);
                break;
            case 15:
                getLayoutInflater().inflate(R.layout.about15, aboutFrame);
                break;
            case 16:
                getLayoutInflater().inflate(R.layout.about16, aboutFrame);
                break;
        }

        // Looked up after the switch so the button belongs to the about layout just inflated.
        // Closing reverts the inspect-only states (item3 3 → 1, item5 4 → 2), hides and unlocks
        // any visible message, clears the selection and empties the panel.
        closeBtn = (ImageButton) findViewById(R.id.about_x);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (global.item3 == 3){
                    global.item3 = 1;
                }
                if (global.item5 == 4){
                    global.item5 = 2;
                }
                if (global.msdisp == 1){
                    global.msdisp = 0;
                    findViewById(R.id.ms).setVisibility(View.INVISIBLE);
                }
                global.selected = 0;
                selectRelease();
                aboutFrame.removeAllViews();
            }
        });
    }

    /**
     * Single entry point for moving to a scene: empties mStage, inflates the layout into it and
     * runs the setup method listed for that layout id. Setup methods then find views by id in the
     * new layout and bind listeners, so a layout shown through here without a case would appear
     * with nothing in it responding. The inventory bar and detail panel sit outside mStage and are
     * not touched.
     */
    private void onChange(int resourceID){
        mStage.removeAllViews();
        getLayoutInflater().inflate(resourceID, mStage);

        switch(resourceID){
            case R.layout.end0:
                end0();
                break;
            case R.layout.end1:
                end1();
                break;
            case R.layout.end2:
                end2();
                break;
            case R.layout.opening:
                opening();
                break;
            case R.layout.opening2:
                opening2();
                break;
            case R.layout.r1:
                r1();
                break;
            case R.layout.r1fla:
                r1fla();
                break;
            case R.layout.r1flaop:
                r1flaop();
                break;
            case R.layout.r1mil:
                r1mil();
                break;
            case R.layout.r1sak:
                r1sak();
                break;
            case R.layout.r1sakup:
                r1sakup();
                break;
            case R.layout.r1sakup2:
                r1sakup2();
                break;
            case R.layout.r1tna:
                r1tna();
                break;
            case R.layout.r1wal:
                r1wal();
                break;
            case R.layout.r1walbon:
                r1walbon();
                break;
            case R.layout.r1walsen:
                r1walsen();
                break;
            case R.layout.r1waltyo:
                r1waltyo();
                break;
            case R.layout.r2:
                r2();
                break;
            case R.layout.r2hus:
                r2hus();
                break;
            case R.layout.r2husbou:
                r2husbou();
                break;
            case R.layout.r2husl:
                r2husl();
                break;
            case R.layout.r2husls2:
                r2husls2();
                break;
            case R.layout.r2husls2up:
                r2husls2up();
                break;
            case R.layout.r2husls2upup:
                r2husls2upup();
                break;
            case R.layout.r2huslue:
                r2huslue();
                break;
            case R.layout.r2husr:
                r2husr();
                break;
            case R.layout.r2husrs1cl:
                r2husrs1cl();
                break;
            case R.layout.r2husrs1op:
                r2husrs1op();
                break;
            case R.layout.r2husrs1opbxcl:
                r2husrs1opbxcl();
                break;
            case R.layout.r2husrs1opbxop:
                r2husrs1opbxop();
                break;
            case R.layout.r2husrzbcl:
                r2husrzbcl();
                break;
            case R.layout.r2husrzbop:
                r2husrzbop();
                break;
            case R.layout.r2tui:
                r2tui();
                break;
            case R.layout.r2tuil:
                r2tuil();
                break;
            case R.layout.r2tuir:
                r2tuir();
                break;
            case R.layout.r3:
                r3();
                break;
            case R.layout.r3cal:
                r3cal();
                break;
            case R.layout.r3syjcl:
                r3syjcl();
                break;
            case R.layout.r3syjop:
                r3syjop();
                break;
            case R.layout.r3syjopup:
                r3syjopup();
                break;
            case R.layout.r3syjopupmv:
                r3syjopupmv();
                break;
            case R.layout.r4:
                r4();
                break;
            case R.layout.r4bdcl:
                r4bdcl();
                break;
            case R.layout.r4bdclup:
                r4bdclup();
                break;
            case R.layout.r4bdopl:
                r4bdopl();
                break;
            case R.layout.r4bdopl2:
                r4bdopl2();
                break;
            case R.layout.r4bdopr:
                r4bdopr();
                break;
            case R.layout.r4dr:
                r4dr();
                break;
            case R.layout.r4drl:
                r4drl();
                break;
            case R.layout.r4drr:
                r4drr();
                break;
            case R.layout.r4kgcl:
                r4kgcl();
                break;
            case R.layout.r4kgop:
                r4kgop();
                break;
        }
    }

    /*---------------------------------画面遷移の度に使う関数ゾーン---------------------------------*/
    private void opening(){ //アニメーション系（メッセージやテロップ）を実行する関数
        // Every view except skp is made fully transparent first; skp starts visible and only fades
        // out at the end, when tle and sta fade in.
        View lay = findViewById(R.id.layout_opening);
        View tle = findViewById(R.id.title);
        View skp = findViewById(R.id.skp);
        View sta = findViewById(R.id.sta);
        View ms1 = findViewById(R.id.ms1);
        View ms2 = findViewById(R.id.ms2);
        View ms3 = findViewById(R.id.ms3);
        View ms4 = findViewById(R.id.ms4);

        lay.setAlpha(0);
        tle.setAlpha(0);
        sta.setAlpha(0);
        ms1.setAlpha(0);
        ms2.setAlpha(0);
        ms3.setAlpha(0);
        ms4.setAlpha(0);

        // Each message view gets a fade-in and a fade-out animator; the last three steps run
        // together to swap skp for tle and sta.
        ObjectAnimator step1 = ObjectAnimator.ofFloat(lay, "alpha", 0f, 1f);
        ObjectAnimator step2 = ObjectAnimator.ofFloat(ms1, "alpha", 0f, 1f);
        ObjectAnimator step3 = ObjectAnimator.ofFloat(ms1, "alpha", 1f, 0f);
        ObjectAnimator step4 = ObjectAnimator.ofFloat(ms2, "alpha", 0f, 1f);
        ObjectAnimator step5 = ObjectAnimator.ofFloat(ms2, "alpha", 1f, 0f);
        ObjectAnimator step6 = ObjectAnimator.ofFloat(ms3, "alpha", 0f, 1f);
        ObjectAnimator step7 = ObjectAnimator.ofFloat(ms3, "alpha", 1f, 0f);
        ObjectAnimator step8 = ObjectAnimator.ofFloat(ms4, "alpha", 0f, 1f);
        ObjectAnimator step9 = ObjectAnimator.ofFloat(ms4, "alpha", 1f, 0f);
        ObjectAnimator step10 = ObjectAnimator.ofFloat(tle, "alpha", 0f, 1f);
        ObjectAnimator step11 = ObjectAnimator.ofFloat(skp, "alpha", 1f, 0f);
        ObjectAnimator step12 = ObjectAnimator.ofFloat(sta, "alpha", 0f, 1f);

        step1.setDuration(2000);
        step1.setStartDelay(500);
        step2.setDuration(1000);
        step2.setStartDelay(500);
        step3.setDuration(1000);
        step3.setStartDelay(4500);
        step4.setDuration(1000);
        step4.setStartDelay(6000);
        step5.setDuration(1000);
        step5.setStartDelay(10000);
        step6.setDuration(1000);
        step6.setStartDelay(11500);
        step7.setDuration(1000);
        step7.setStartDelay(15500);
        step8.setDuration(1000);
        step8.setStartDelay(17000);
        step9.setDuration(1000);
        step9.setStartDelay(21000);
        step10.setDuration(1000);
        step10.setStartDelay(22500);
        step11.setDuration(500);
        step11.setStartDelay(22500);
        step12.setDuration(500);
        step12.setStartDelay(22500);

        // Each before() call is tied to step1, so steps 2 to 12 all wait for step1 to end (500 ms
        // delay plus 2000 ms, at 2.5 s) and then apply their own delays: ms1 fades in at 3.0–4.0 s
        // and out at 7.0–8.0 s, ms2 in at 8.5 s, ms3 in at 14.0 s, ms4 in at 19.5 s and out at
        // 23.5–24.5 s, and tle, skp and sta all start at 25.0 s.
        openingAnimation.play(step1)
                .before(step2).before(step3).before(step4).before(step5).before(step6).before(step7).before(step8).before(step9).before(step10).before(step11).before(step12);
        openingAnimation.start();

        // skp keeps receiving taps even after step11 fades it to 0, since alpha does not disable
        // clicks, so this listener both skips the sequence and leaves after it finishes.
        // Cancelling stops any pending steps before the opening2 layout replaces these views.
        skp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openingAnimation.cancel();
                openingAnimation = null;
                onChange(R.layout.opening2);
            }
        });
    }

    /**
     * Shows the opening2 layout for 1000 ms, then inflates r1 through onChange like any other
     * scene switch.
     */
    private void opening2(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onChange(R.layout.r1);
            }
        }, 1000);
    }

    private void end0(){
        // scene2 repeats the door view the player left through: global.r4dr 1 (set when leaving by
        // the left) picks r4drl_1, any other value r4drr_1.
        View scene1 = findViewById(R.id.end0_21);
        View scene2 = findViewById(R.id.end0_1);

        if(global.r4dr == 1){
            scene2.setBackgroundResource(R.drawable.r4drl_1);
        }
        else{
            scene2.setBackgroundResource(R.drawable.r4drr_1);
        }

        scene1.setAlpha(0);

        // Deselecting and disabling all sixteen slots keeps the detail panel from opening during
        // the ending; the buttons stay disabled because the ending leaves through the res button,
        // which finishes the activity.
        selectRelease();
        findViewById(R.id.item1).setEnabled(false);
        findViewById(R.id.item2).setEnabled(false);
        findViewById(R.id.item3).setEnabled(false);
        findViewById(R.id.item4).setEnabled(false);
        findViewById(R.id.item5).setEnabled(false);
        findViewById(R.id.item6).setEnabled(false);
        findViewById(R.id.item7).setEnabled(false);
        findViewById(R.id.item8).setEnabled(false);
        findViewById(R.id.item9).setEnabled(false);
        findViewById(R.id.item10).setEnabled(false);
        findViewById(R.id.item11).setEnabled(false);
        findViewById(R.id.item12).setEnabled(false);
        findViewById(R.id.item13).setEnabled(false);
        findViewById(R.id.item14).setEnabled(false);
        findViewById(R.id.item15).setEnabled(false);
        findViewById(R.id.item16).setEnabled(false);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(scene1, "alpha", 0f, 1f);
        fadeIn.setDuration(2000);
        fadeIn.setStartDelay(500);
        fadeIn.start();
        // Adding the listener after start() still catches the end because the 500 ms delay plus
        // 2000 ms fade cannot complete before this method returns on the main thread. item16 in
        // state 1 leads to end2, any other state to end1.
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mStage.removeAllViews();
                if(global.item16 == 1){
                    onChange(R.layout.end2);
                }
                else{
                    onChange(R.layout.end1);
                }
            }
        });
    }

    private void end1(){
        // Both endings set global.interstitialAd to 1 as soon as they start, before any view is
        // touched.
        global.interstitialAd = 1;
        View lay = findViewById(R.id.layout_end1);
        View res = findViewById(R.id.res);
        View ms1 = findViewById(R.id.ms1);
        View ms2 = findViewById(R.id.ms2);
        View ms3 = findViewById(R.id.ms3);
        View ms4 = findViewById(R.id.ms4);
        View ms5 = findViewById(R.id.ms5);
        View ms6 = findViewById(R.id.ms6);
        View scene1 = findViewById(R.id.scene1);

        lay.setAlpha(0);
        ms1.setAlpha(0);
        ms2.setAlpha(0);
        ms3.setAlpha(0);
        ms4.setAlpha(0);
        ms5.setAlpha(0);
        ms6.setAlpha(0);
        scene1.setAlpha(0);

        ObjectAnimator step1 = ObjectAnimator.ofFloat(lay, "alpha", 0f, 1f);
        ObjectAnimator step2 = ObjectAnimator.ofFloat(ms1, "alpha", 0f, 1f);
        ObjectAnimator step3 = ObjectAnimator.ofFloat(ms1, "alpha", 1f, 0f);
        ObjectAnimator step4 = ObjectAnimator.ofFloat(ms2, "alpha", 0f, 1f);
        ObjectAnimator step5 = ObjectAnimator.ofFloat(ms2, "alpha", 1f, 0f);
        ObjectAnimator step6 = ObjectAnimator.ofFloat(ms3, "alpha", 0f, 1f);
        ObjectAnimator step7 = ObjectAnimator.ofFloat(ms3, "alpha", 1f, 0f);
        ObjectAnimator step10 = ObjectAnimator.ofFloat(scene1, "alpha", 0f, 1f);
        ObjectAnimator step8 = ObjectAnimator.ofFloat(ms4, "alpha", 0f, 1f);
        ObjectAnimator step9 = ObjectAnimator.ofFloat(ms4, "alpha", 1f, 0f);
        ObjectAnimator step11 = ObjectAnimator.ofFloat(ms5, "alpha", 0f, 1f);
        ObjectAnimator step12 = ObjectAnimator.ofFloat(ms5, "alpha", 1f, 0f);
        ObjectAnimator step13 = ObjectAnimator.ofFloat(ms6, "alpha", 0f, 1f);

        step1.setDuration(2000);
        step1.setStartDelay(500);
        step2.setDuration(1000);
        step2.setStartDelay(500);
        step3.setDuration(1000);
        step3.setStartDelay(4500);
        step4.setDuration(1000);
        step4.setStartDelay(6000);
        step5.setDuration(1000);
        step5.setStartDelay(10000);
        step6.setDuration(1000);
        step6.setStartDelay(11500);
        step7.setDuration(1000);
        step7.setStartDelay(15500);
        step10.setDuration(1000);
        step10.setStartDelay(16500);
        step8.setDuration(1000);
        step8.setStartDelay(17000);
        step9.setDuration(1000);
        step9.setStartDelay(21000);
        step11.setDuration(1000);
        step11.setStartDelay(22500);
        step12.setDuration(1000);
        step12.setStartDelay(26500);
        step13.setDuration(1000);
        step13.setStartDelay(28000);

        // As in the opening, every step waits for step1 (ends at 2.5 s); list order does not
        // matter. ms3 fades out at 18.0–19.0 s, scene1 fades in at 19.0 s, ms4 shows at 19.5–24.5
        // s, ms5 fades in at 25.0 s and out at 29.0 s, and ms6 fades in at 30.5 s and stays.
        end1Animation.play(step1)
                .before(step2).before(step3).before(step4).before(step5).before(step6).before(step10)
                .before(step7).before(step8).before(step9).before(step11).before(step12).before(step13);
        end1Animation.start();

        // Calls global.onGlobalClear, stops music when sound is on, starts TitleActivity and
        // finishes this activity; the listener is cleared before finish() so a second tap during
        // the switch does nothing.
        res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                global.onGlobalClear();
                if(global.sound){
                    global.musicStop();
                }
                Intent intent = new Intent(getApplicationContext(), TitleActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                v.setOnClickListener(null);
                GameActivity.this.finish();
            }
        });
    }

    private void end2(){
        global.interstitialAd = 1;
        View lay = findViewById(R.id.layout_end2);
        View res = findViewById(R.id.res);
        View scene1 = findViewById(R.id.scene1);
        View ms1 = findViewById(R.id.ms1);
        View ms2 = findViewById(R.id.ms2);
        View ms3 = findViewById(R.id.ms3);
        View ms4 = findViewById(R.id.ms4);
        View ms5 = findViewById(R.id.ms5);
        View ms6 = findViewById(R.id.ms6);

        lay.setAlpha(0);
        scene1.setAlpha(0);
        ms1.setAlpha(0);
        ms2.setAlpha(0);
        ms3.setAlpha(0);
        ms4.setAlpha(0);
        ms5.setAlpha(0);
        ms6.setAlpha(0);

        ObjectAnimator step1 = ObjectAnimator.ofFloat(lay, "alpha", 0f, 1f);
        ObjectAnimator step2 = ObjectAnimator.ofFloat(ms1, "alpha", 0f, 1f);
        ObjectAnimator step3 = ObjectAnimator.ofFloat(ms1, "alpha", 1f, 0f);
        ObjectAnimator step4 = ObjectAnimator.ofFloat(ms2, "alpha", 0f, 1f);
        ObjectAnimator step5 = ObjectAnimator.ofFloat(ms2, "alpha", 1f, 0f);
        ObjectAnimator step6 = ObjectAnimator.ofFloat(ms3, "alpha", 0f, 1f);
        ObjectAnimator step7 = ObjectAnimator.ofFloat(ms3, "alpha", 1f, 0f);
        ObjectAnimator step8 = ObjectAnimator.ofFloat(ms4, "alpha", 0f, 1f);
        ObjectAnimator step9 = ObjectAnimator.ofFloat(ms4, "alpha", 1f, 0f);
        ObjectAnimator step10 = ObjectAnimator.ofFloat(scene1, "alpha", 0f, 1f);
        ObjectAnimator step11 = ObjectAnimator.ofFloat(ms5, "alpha", 0f, 1f);
        ObjectAnimator step12 = ObjectAnimator.ofFloat(ms5, "alpha", 1f, 0f);
        ObjectAnimator step13 = ObjectAnimator.ofFloat(ms6, "alpha", 0f, 1f);

        step1.setDuration(2000);
        step1.setStartDelay(500);
        step2.setDuration(1000);
        step2.setStartDelay(500);
        step3.setDuration(1000);
        step3.setStartDelay(4500);
        step4.setDuration(1000);
        step4.setStartDelay(6000);
        step5.setDuration(1000);
        step5.setStartDelay(10000);
        step6.setDuration(1000);
        step6.setStartDelay(11500);
        step7.setDuration(1000);
        step7.setStartDelay(15500);
        step8.setDuration(1000);
        step8.setStartDelay(17000);
        step9.setDuration(1000);
        step9.setStartDelay(21000);
        step10.setDuration(1000);
        step10.setStartDelay(22500);
        step11.setDuration(1000);
        step11.setStartDelay(24000);
        step12.setDuration(1000);
        step12.setStartDelay(28000);
        step13.setDuration(1000);
        step13.setStartDelay(29500);

        // Same start point as end1 but a later tail: ms4 fades out at 23.5 s, scene1 fades in at
        // 25.0 s, ms5 shows from 26.5 s and fades out at 30.5 s, and ms6 fades in at 32.0 s.
        end2Animation.play(step1)
                .before(step2).before(step3).before(step4).before(step5).before(step6).before(step7).before(step8).before(step9).before(step10).before(step11).before(step12).before(step13);
        end2Animation.start();

        // Identical to end1's restart button, so both endings return to the title with cleared
        // state.
        res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                global.onGlobalClear();
                if(global.sound){
                    global.musicStop();
                }
                Intent intent = new Intent(getApplicationContext(), TitleActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                v.setOnClickListener(null);
                GameActivity.this.finish();
            }
        });
    }

    /**
     * Main view of room r1. Each cp button opens a close-up, while left and right enter the
     * neighbouring rooms and record the room entered in global.sceneBack, which shared close-ups
     * such as r1tna, r1mil and r1sak use for their back button.
     */
    private void r1(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageView scene2 = (ImageView) findViewById(R.id.scene2);
        ImageView scene3 = (ImageView) findViewById(R.id.scene3);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton cp3 = (ImageButton) findViewById(R.id.cp3);
        ImageButton cp4 = (ImageButton) findViewById(R.id.cp4);
        ImageButton cp5 = (ImageButton) findViewById(R.id.cp5);
        ImageButton cp6 = (ImageButton) findViewById(R.id.cp6);
        ImageButton cp7 = (ImageButton) findViewById(R.id.cp7);
        ImageButton left = (ImageButton) findViewById(R.id.left);
        ImageButton right = (ImageButton) findViewById(R.id.right);

        // These overlays are hidden as soon as the matching item's state is anything but 0,
        // negative states included; with state 0 the layout decides how they appear.
        if(global.item3 != 0){
            scene1.setVisibility(View.INVISIBLE);
        }
        if(global.item5 != 0){
            scene2.setVisibility(View.INVISIBLE);
        }
        if(global.item2 != 0){
            scene3.setVisibility(View.INVISIBLE);
        }

        // Every navigation button clears its own listener after calling onChange; the button is
        // already detached by then, so this only stops a repeated tap on it from starting the
        // switch again.
        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r4dr);
                v.setOnClickListener(null);
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r1tna);
                v.setOnClickListener(null);
            }
        });
        cp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r1wal);
                v.setOnClickListener(null);
            }
        });
        cp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r1mil);
                v.setOnClickListener(null);
            }
        });
        cp5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r1sak);
                v.setOnClickListener(null);
            }
        });
        cp6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r2hus);
                v.setOnClickListener(null);
            }
        });
        cp7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r1fla);
                v.setOnClickListener(null);
            }
        });
        // The four rooms form a ring: from r1 left enters r2 and right enters r4, r2's left is r3,
        // r3's left is r4 and r4's left is r1, with right always going the opposite way.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                global.sceneBack = "r2";
                onChange(R.layout.r2);
                v.setOnClickListener(null);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                global.sceneBack = "r4";
                onChange(R.layout.r4);
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * Close-up with only a back button; the target comes from global.sceneBack because both r1
     * (cp2) and r4 (cp5) open it. Only the keys r1 to r4 have cases.
     */
    private void r1tna(){
        ImageButton back = (ImageButton) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (global.sceneBack){
                    case "r1":
                        onChange(R.layout.r1);
                        break;
                    case "r2":
                        onChange(R.layout.r2);
                        break;
                    case "r3":
                        onChange(R.layout.r3);
                        break;
                    case "r4":
                        onChange(R.layout.r4);
                        break;
                }
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * Wall close-up from r1; its three buttons open sub-views whose back buttons always return
     * here, while this view's own back uses global.sceneBack.
     */
    private void r1wal(){
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton cp3 = (ImageButton) findViewById(R.id.cp3);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r1walsen);
                view.setOnClickListener(null);
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r1waltyo);
                view.setOnClickListener(null);
            }
        });
        cp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r1walbon);
                view.setOnClickListener(null);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (global.sceneBack){
                    case "r1":
                        onChange(R.layout.r1);
                        break;
                    case "r2":
                        onChange(R.layout.r2);
                        break;
                    case "r3":
                        onChange(R.layout.r3);
                        break;
                    case "r4":
                        onChange(R.layout.r4);
                        break;
                }
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * Sub-view with nothing to interact with besides the way back to r1wal.
     */
    private void r1walsen(){
        ImageButton back = (ImageButton) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r1wal);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * The three buttons only flash one of three pictures in scene1 for 200 ms; no global state
     * changes and no listener is cleared, so they can be pressed any number of times.
     */
    private void r1waltyo(){
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton cp3 = (ImageButton) findViewById(R.id.cp3);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.scene1).setBackgroundResource(R.drawable.r1waltyo_13);
                findViewById(R.id.scene1).setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                    }
                }, 200);
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.scene1).setBackgroundResource(R.drawable.r1waltyo_12);
                findViewById(R.id.scene1).setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                    }
                }, 200);
            }
        });
        cp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.scene1).setBackgroundResource(R.drawable.r1waltyo_11);
                findViewById(R.id.scene1).setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                    }
                }, 200);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r1wal);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * One of four places that add a piece to global.item11 (with r1flaop, r2husrzbop and
     * r4bdopl2), each guarded by its own flag, md1 to md4, so each piece is taken once. Only md1 0
     * makes scene1 and cp1 visible here.
     */
    private void r1walbon(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        if(global.md1 == 0){
            scene1.setVisibility(View.VISIBLE);
            cp1.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is raised rather than set, so pieces from several places add up; e.g.
                // taking this piece and the one in r1flaop leaves item11 at 2, which the panel
                // displays and r2husrs1cl later adds to global.s1.
                global.item11++;
                global.md1 = 1;
                findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                findViewById(R.id.cp1).setVisibility(View.INVISIBLE);
                item11.setImageResource(R.drawable.l_item11_1);
                if(global.chime){
                    global.chmStart();
                }
                // Every pickup in this class uses the same order: point aboutFrame at the new
                // item, clear any selection, then open its panel so the player sees what was
                // gained.
                global.aboutFrame = 11;
                selectRelease();
                onViewItem();
                view.setOnClickListener(null);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r1wal);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Close-up reachable from r1 (cp4) and r4 (cp6), hence the sceneBack-based back button; item3
     * can be taken only while its state is 0.
     */
    private void r1mil(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        if(global.item3 == 0){
            scene1.setVisibility(View.VISIBLE);
            cp1.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // item3 starts in state 1, the form item3's panel combines with item7 to reach
                // state 2.
                global.item3 = 1;
                findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                findViewById(R.id.cp1).setVisibility(View.INVISIBLE);
                item3.setImageResource(R.drawable.l_item3_1);
                if(global.chime){
                    global.chmStart();
                }
                global.aboutFrame = 3;
                selectRelease();
                onViewItem();
                view.setOnClickListener(null);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (global.sceneBack){
                    case "r1":
                        onChange(R.layout.r1);
                        break;
                    case "r2":
                        onChange(R.layout.r2);
                        break;
                    case "r3":
                        onChange(R.layout.r3);
                        break;
                    case "r4":
                        onChange(R.layout.r4);
                        break;
                }
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * One button walks a chain of three stages, each waiting on the one before: while global.s3 is
     * 0 it opens the dial lock r1sakup; once s3 is set and item5 is still 0 it hands over item5 in
     * place; after that, while item12 is 0, it opens r1sakup2. With all three done scene1 is
     * hidden and the button does nothing. r1 (cp5) and r2 (cp1) both lead here.
     */
    private void r1sak(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        if(global.s3 == 0){
            scene1.setBackgroundResource(R.drawable.r1sak_11);
            scene1.setVisibility(View.VISIBLE);
        }
        else if(global.item5 == 0){
            scene1.setBackgroundResource(R.drawable.r1sak_12);
            scene1.setVisibility(View.VISIBLE);
        }
        else if(global.item12 == 0){
            scene1.setBackgroundResource(R.drawable.r1sak_13);
            scene1.setVisibility(View.VISIBLE);
        }
        else{
            scene1.setVisibility(View.INVISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(global.s3 == 0){
                    onChange(R.layout.r1sakup);
                    view.setOnClickListener(null);
                }
                else if(global.item5 == 0){
                    // This branch stays in the scene and keeps the listener, so the next tap
                    // reaches the item12 stage.
                    global.item5 = 1;
                    findViewById(R.id.scene1).setBackgroundResource(R.drawable.r1sak_13);
                    item5.setImageResource(R.drawable.l_item5_1);
                    if(global.chime){
                        global.chmStart();
                    }
                    global.aboutFrame = 5;
                    selectRelease();
                    onViewItem();
                }
                else if(global.item12 == 0){
                    onChange(R.layout.r1sakup2);
                    view.setOnClickListener(null);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back first finishes a pending item5 pickup: after solving the lock, r1sakup's
                // back lands here with s3 1 and item5 0, so the first back tap gives item5 and
                // only a second one leaves. The listener is kept in the pickup branch for that
                // reason.
                if(global.s3 == 1 && global.item5 == 0){
                    global.item5 = 1;
                    findViewById(R.id.scene1).setBackgroundResource(R.drawable.r1sak_13);
                    item5.setImageResource(R.drawable.l_item5_1);
                    if(global.chime){
                        global.chmStart();
                    }
                    global.aboutFrame = 5;
                    selectRelease();
                    onViewItem();
                }
                else{
                    switch (global.sceneBack){
                        case "r1":
                            onChange(R.layout.r1);
                            break;
                        case "r2":
                            onChange(R.layout.r2);
                            break;
                        case "r3":
                            onChange(R.layout.r3);
                            break;
                        case "r4":
                            onChange(R.layout.r4);
                            break;
                    }
                    view.setOnClickListener(null);
                }
            }
        });
    }

    /**
     * Three-digit dial lock on global.s3a, s3b and s3c. cp1 to cp3 each step their digit 0 → 9 and
     * wrap 9 → 0; cp4 flashes scene2 for 200 ms and then checks the digits. The digits stay in
     * global, so the lock shows the last entered code when reopened.
     */
    private void r1sakup(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton cp3 = (ImageButton) findViewById(R.id.cp3);
        ImageButton cp4 = (ImageButton) findViewById(R.id.cp4);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        TextView passA = (TextView) findViewById(R.id.s3a);
        String passa = String.valueOf(global.s3a);
        passA.setText(passa);
        TextView passB = (TextView) findViewById(R.id.s3b);
        String passb = String.valueOf(global.s3b);
        passB.setText(passb);
        TextView passC = (TextView) findViewById(R.id.s3c);
        String passc = String.valueOf(global.s3c);
        passC.setText(passc);

        // Already solved on an earlier visit: show the solved picture straight away.
        if (global.s3 == 1){
            scene1.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.s3a == 9){
                    global.s3a = 0;
                }
                else{
                    global.s3a = global.s3a + 1;
                }
                TextView passA = (TextView) findViewById(R.id.s3a);
                String passa = String.valueOf(global.s3a);
                passA.setText(passa);
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.s3b == 9){
                    global.s3b = 0;
                }
                else{
                    global.s3b = global.s3b + 1;
                }
                TextView passB = (TextView) findViewById(R.id.s3b);
                String passb = String.valueOf(global.s3b);
                passB.setText(passb);
            }
        });
        cp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.s3c == 9){
                    global.s3c = 0;
                }
                else{
                    global.s3c = global.s3c + 1;
                }
                TextView passC = (TextView) findViewById(R.id.s3c);
                String passc = String.valueOf(global.s3c);
                passC.setText(passc);
            }
        });
        cp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.scene2).setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.scene2).setVisibility(View.INVISIBLE);
                        // The check reads the digits as they are when the flash ends. Only 7, 5, 4
                        // sets global.s3 to 1 and shows scene1; a wrong code changes nothing, and
                        // once s3 is 1 no later code resets it.
                        if (global.s3a == 7 && global.s3b == 5 && global.s3c == 4){
                            global.s3 = 1;
                            findViewById(R.id.scene1).setVisibility(View.VISIBLE);
                        }
                    }
                }, 200);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r1sak);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Reached from r1sak only while item12 is 0. Taking item12 hides scene1 and opens its panel;
     * back returns to r1sak, whose chain then has nothing left to offer.
     */
    private void r1sakup2(){
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                global.item12 = 1;
                findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                item12.setImageResource(R.drawable.l_item12_1);
                if(global.chime){
                    global.chmStart();
                }
                global.aboutFrame = 12;
                selectRelease();
                onViewItem();
                view.setOnClickListener(null);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r1sak);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Tapping cp1 hides back and shows a picture chosen by item2; after 400 ms back returns and
     * the outcome is decided: with item7 selected and md2 still 0 the scene moves to r1flaop,
     * otherwise the idle picture is restored when item2 is 0 or scene1 is hidden.
     */
    private void r1fla(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        if(global.item2 == 0){
            scene1.setBackgroundResource(R.drawable.r1fla_11);
            scene1.setVisibility(View.VISIBLE);
        }
        else{
            scene1.setVisibility(View.INVISIBLE);
        }
        // After md2's piece is taken there is nothing left to do here, so cp1 is hidden.
        if(global.md2 != 0){
            cp1.setVisibility(View.INVISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.back).setVisibility(View.INVISIBLE);
                if(global.item2 == 0){
                    findViewById(R.id.scene1).setBackgroundResource(R.drawable.r1fla_13);
                }
                else{
                    findViewById(R.id.scene1).setBackgroundResource(R.drawable.r1fla_12);
                }
                findViewById(R.id.scene1).setVisibility(View.VISIBLE);

                // With item7 selected the listener is dropped at once, so taps during the 400 ms
                // wait cannot post a second switch; without it the button stays live for more
                // tries. The runnable reads global.selected again when it runs.
                if(global.selected == 7){
                    view.setOnClickListener(null);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.back).setVisibility(View.VISIBLE);
                        if(global.selected == 7 && global.md2 == 0){
                            onChange(R.layout.r1flaop);
                        }
                        else if(global.item2 == 0) {
                            findViewById(R.id.scene1).setBackgroundResource(R.drawable.r1fla_11);
                        }
                        else{
                            findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                        }
                    }
                }, 400);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back always returns to r1 because r1's cp7 is the only way in.
                onChange(R.layout.r1);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Three-frame opening: r1flaop_1 at once, r1flaop_2 at 800 ms and r1flaop_3 at 1600 ms, when
     * scene1 and cp1 appear. back is hidden on entry and only cp1's pickup shows it again, so the
     * piece is taken before leaving; md2 1 then stops r1fla from coming back here.
     */
    private void r1flaop(){
        ImageView base = (ImageView) findViewById(R.id.base);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        back.setVisibility(View.INVISIBLE);
        base.setBackgroundResource(R.drawable.r1flaop_1);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.base).setBackgroundResource(R.drawable.r1flaop_2);
            }
        }, 800);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.base).setBackgroundResource(R.drawable.r1flaop_3);
                findViewById(R.id.scene1).setVisibility(View.VISIBLE);
                findViewById(R.id.cp1).setVisibility(View.VISIBLE);
            }
        }, 1600);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.back).setVisibility(View.VISIBLE);
                global.item11++;
                global.md2 = 1;
                findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                item11.setImageResource(R.drawable.l_item11_1);
                if(global.chime){
                    global.chmStart();
                }
                global.aboutFrame = 11;
                selectRelease();
                onViewItem();
                view.setOnClickListener(null);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r1fla);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Room r2. cp1 and cp2 open the same close-ups as r1's cp5 and cp6 (r1sak and r2hus), cp3
     * opens r2tui and cp4 r3cal; each of these returns through global.sceneBack.
     */
    private void r2(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageView scene2 = (ImageView) findViewById(R.id.scene2);
        ImageView scene3 = (ImageView) findViewById(R.id.scene3);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton cp3 = (ImageButton) findViewById(R.id.cp3);
        ImageButton cp4 = (ImageButton) findViewById(R.id.cp4);
        ImageButton left = (ImageButton) findViewById(R.id.left);
        ImageButton right = (ImageButton) findViewById(R.id.right);

        if(global.item2 == 0){
            scene1.setVisibility(View.VISIBLE);
        }
        // tuitate1 and tuitate2 are set in r2tuir and r2tuil. Every view of this wall shows them
        // once they are set.
        if(global.tuitate1 == 1){
            scene2.setVisibility(View.VISIBLE);
        }
        if(global.tuitate2 == 1){
            scene3.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r1sak);
                view.setOnClickListener(null);
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2hus);
                view.setOnClickListener(null);
            }
        });
        cp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2tui);
                view.setOnClickListener(null);
            }
        });
        cp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r3cal);
                view.setOnClickListener(null);
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                global.sceneBack = "r3";
                onChange(R.layout.r3);
                v.setOnClickListener(null);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                global.sceneBack = "r1";
                onChange(R.layout.r1);
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * Before item2 is obtained only cp3 (to r2husbou) is offered and scene1 is shown; afterwards
     * cp1 leads to r2husr with its layout visibility, and cp2 to r2husl only once item7 is no
     * longer 0.
     */
    private void r2hus(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton cp3 = (ImageButton) findViewById(R.id.cp3);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        if(global.item2 == 0){
            scene1.setVisibility(View.VISIBLE);
            cp1.setVisibility(View.INVISIBLE);
            cp2.setVisibility(View.INVISIBLE);
            cp3.setVisibility(View.VISIBLE);
        }
        else{
            if(global.item7 == 0){
                cp2.setVisibility(View.INVISIBLE);
            }
            else{
                cp2.setVisibility(View.VISIBLE);
            }
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2husr);
                view.setOnClickListener(null);
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2husl);
                view.setOnClickListener(null);
            }
        });
        cp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2husbou);
                view.setOnClickListener(null);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (global.sceneBack){
                    case "r1":
                        onChange(R.layout.r1);
                        break;
                    case "r2":
                        onChange(R.layout.r2);
                        break;
                    case "r3":
                        onChange(R.layout.r3);
                        break;
                    case "r4":
                        onChange(R.layout.r4);
                        break;
                }
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * Reacts only with item13 selected: back is hidden while the r2husbou_12 picture shows for 600
     * ms, then item2 is granted in state 1 and its panel opened. The listener is cleared at the
     * tap rather than in the runnable, so the sequence cannot be started twice.
     */
    private void r2husbou(){
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(global.selected == 13){
                    findViewById(R.id.back).setVisibility(View.INVISIBLE);
                    findViewById(R.id.scene1).setBackgroundResource(R.drawable.r2husbou_12);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.back).setVisibility(View.VISIBLE);
                            global.item2 = 1;
                            findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                            item2.setImageResource(R.drawable.l_item2_1);
                            if(global.chime){
                                global.chmStart();
                            }
                            global.aboutFrame = 2;
                            selectRelease();
                            onViewItem();
                        }
                    }, 600);

                    view.setOnClickListener(null);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r2hus);
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * scene1 shows the picture for global.s1 values 1 to 4 and keeps its layout visibility for 0.
     * cp3 does double duty: while item7 is 0 it hands over item7 in place, afterwards it opens
     * r2husrzbcl. cp2 and back both return to r2hus.
     */
    private void r2husr(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageView scene2 = (ImageView) findViewById(R.id.scene2);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton cp3 = (ImageButton) findViewById(R.id.cp3);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        switch (global.s1){
            case 1:
                scene1.setBackgroundResource(R.drawable.r2husr_11);
                break;
            case 2:
                scene1.setBackgroundResource(R.drawable.r2husr_12);
                break;
            case 3:
                scene1.setBackgroundResource(R.drawable.r2husr_13);
                break;
            case 4:
                scene1.setBackgroundResource(R.drawable.r2husr_14);
                break;
        }
        if(global.s1>=1){
            scene1.setVisibility(View.VISIBLE);
        }

        if(global.item7 == 0){
            scene2.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2husrs1cl);
                view.setOnClickListener(null);
            }
        });
        cp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(global.item7 == 0){
                    global.item7 = 1;
                    findViewById(R.id.scene2).setVisibility(View.INVISIBLE);
                    item7.setImageResource(R.drawable.l_item7_1);
                    if(global.chime){
                        global.chmStart();
                    }
                    global.aboutFrame = 7;
                    selectRelease();
                    onViewItem();
                }
                else{
                    onChange(R.layout.r2husrzbcl);
                    view.setOnClickListener(null);
                }
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r2hus);
                v.setOnClickListener(null);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r2hus);
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * Same s1 picture rule as r2husr, plus scene2 for an item14 that has been revealed (-1) but
     * not taken. cp2 handles either that pickup or the deposit of item11's pieces.
     */
    private void r2husrs1cl(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageView scene2 = (ImageView) findViewById(R.id.scene2);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        switch (global.s1){
            case 1:
                scene1.setBackgroundResource(R.drawable.r2husrs1cl_11);
                break;
            case 2:
                scene1.setBackgroundResource(R.drawable.r2husrs1cl_12);
                break;
            case 3:
                scene1.setBackgroundResource(R.drawable.r2husrs1cl_13);
                break;
            case 4:
                scene1.setBackgroundResource(R.drawable.r2husrs1cl_14);
                break;
        }
        if(global.s1>=1){
            scene1.setVisibility(View.VISIBLE);
        }

        if(global.item14 == -1){
            scene2.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2husrs1op);
                view.setOnClickListener(null);
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The revealed item14 is taken first; this branch clears the listener and hides
                // cp2.
                if(global.item14 == -1){
                    global.item14 = 1;
                    findViewById(R.id.scene2).setVisibility(View.INVISIBLE);
                    findViewById(R.id.cp2).setVisibility(View.INVISIBLE);
                    item14.setImageResource(R.drawable.l_item14_1);
                    if(global.chime){
                        global.chmStart();
                    }
                    global.aboutFrame = 14;
                    selectRelease();
                    onViewItem();
                    v.setOnClickListener(null);
                }
                else if(global.selected == 11){
                    global.s1 = global.s1 + global.item11;
                    global.item11 = 0;
                    switch (global.s1){
                        case 1:
                            findViewById(R.id.scene1).setBackgroundResource(R.drawable.r2husrs1cl_11);
                            break;
                        case 2:
                            findViewById(R.id.scene1).setBackgroundResource(R.drawable.r2husrs1cl_12);
                            break;
                        case 3:
                            findViewById(R.id.scene1).setBackgroundResource(R.drawable.r2husrs1cl_13);
                            break;
                        case 4:
                            findViewById(R.id.scene1).setBackgroundResource(R.drawable.r2husrs1cl_14);
                            if(global.item14 == 0) {
                                global.item14 = -1;
                                findViewById(R.id.scene2).setVisibility(View.VISIBLE);
                                findViewById(R.id.cp2).setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                    findViewById(R.id.scene1).setVisibility(View.VISIBLE);
                    // item11 now holds 0, so its slot image is cleared and the slot stops being
                    // selectable until another piece is found. The listener is kept so later
                    // pieces can be deposited, and no panel opens.
                    item11.setImageResource(R.drawable.c_item_base);
                    if(global.chime){
                        global.chmStart();
                    }
                    selectRelease();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2husr);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Intermediate view: cp1 opens the box lock, back returns to r2husrs1cl.
     */
    private void r2husrs1op(){
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2husrs1opbxcl);
                view.setOnClickListener(null);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2husrs1cl);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Four-digit dial lock on global.boxa to boxd, with the same 0–9 wrap as the other locks;
     * digits persist in global. cp5 shows scene1, then either the code 6, 7, 5, 2 hides it at once
     * and opens the box, or scene1 is hidden again after 200 ms.
     */
    private void r2husrs1opbxcl(){
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton cp3 = (ImageButton) findViewById(R.id.cp3);
        ImageButton cp4 = (ImageButton) findViewById(R.id.cp4);
        ImageButton cp5 = (ImageButton) findViewById(R.id.cp5);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        TextView passA = (TextView) findViewById(R.id.boxa);
        String passa = String.valueOf(global.boxa);
        passA.setText(passa);
        TextView passB = (TextView) findViewById(R.id.boxb);
        String passb = String.valueOf(global.boxb);
        passB.setText(passb);
        TextView passC = (TextView) findViewById(R.id.boxc);
        String passc = String.valueOf(global.boxc);
        passC.setText(passc);
        TextView passD = (TextView) findViewById(R.id.boxd);
        String passd = String.valueOf(global.boxd);
        passD.setText(passd);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.boxa == 9){
                    global.boxa = 0;
                }
                else{
                    global.boxa = global.boxa + 1;
                }
                TextView passA = (TextView) findViewById(R.id.boxa);
                String passa = String.valueOf(global.boxa);
                passA.setText(passa);
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.boxb == 9){
                    global.boxb = 0;
                }
                else{
                    global.boxb = global.boxb + 1;
                }
                TextView passB = (TextView) findViewById(R.id.boxb);
                String passb = String.valueOf(global.boxb);
                passB.setText(passb);
            }
        });
        cp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.boxc == 9){
                    global.boxc = 0;
                }
                else{
                    global.boxc = global.boxc + 1;
                }
                TextView passC = (TextView) findViewById(R.id.boxc);
                String passc = String.valueOf(global.boxc);
                passC.setText(passc);
            }
        });
        cp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.boxd == 9){
                    global.boxd = 0;
                }
                else{
                    global.boxd = global.boxd + 1;
                }
                TextView passD = (TextView) findViewById(R.id.boxd);
                String passd = String.valueOf(global.boxd);
                passD.setText(passd);
            }
        });
        cp5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.scene1).setVisibility(View.VISIBLE);
                if(global.boxa == 6 && global.boxb == 7 && global.boxc == 5 && global.boxd == 2){
                    findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                    onChange(R.layout.r2husrs1opbxop);
                    v.setOnClickListener(null);
                }
                else{
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                        }
                    }, 200);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2husrs1op);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Open box: item10 can be taken while its state is 0. Once item4's panel consumes it to -1,
     * scene1 stays at its layout visibility because only state 0 shows it.
     */
    private void r2husrs1opbxop(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        if (global.item10 == 0){
            scene1.setVisibility(View.VISIBLE);
            cp1.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                global.item10 = 1;
                findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                item10.setImageResource(R.drawable.l_item10_1);
                if(global.chime){
                    global.chmStart();
                }
                global.aboutFrame = 10;
                selectRelease();
                onViewItem();
                view.setOnClickListener(null);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r2husrs1opbxcl);
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * Intermediate view: cp1 opens r2husrzbop, back returns to r2husr.
     */
    private void r2husrzbcl(){
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2husrzbop);
                view.setOnClickListener(null);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2husr);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Holds md3's piece for global.item11; scene1 and cp1 show only while md3 is 0, and taking the
     * piece adds 1 to the count and opens the item11 panel.
     */
    private void r2husrzbop(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        if(global.md3 == 0){
            scene1.setVisibility(View.VISIBLE);
            cp1.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                global.item11++;
                global.md3 = 1;
                findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                item11.setImageResource(R.drawable.l_item11_1);
                if(global.chime){
                    global.chmStart();
                }
                global.aboutFrame = 11;
                selectRelease();
                onViewItem();
                view.setOnClickListener(null);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2husrzbcl);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * item3 at -1 (used in r2husls2) shows scene1 and makes cp3 go straight to r2husls2up; before
     * that cp3 opens r2husls2, where item3 has to be used. cp1 and back both return to r2hus.
     */
    private void r2husl(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton cp3 = (ImageButton) findViewById(R.id.cp3);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        if(global.item3 == -1){
            scene1.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2hus);
                view.setOnClickListener(null);
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r2huslue);
                v.setOnClickListener(null);
            }
        });
        cp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (global.item3 == -1){
                    onChange(R.layout.r2husls2up);
                }
                else{
                    onChange(R.layout.r2husls2);
                }
                v.setOnClickListener(null);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r2hus);
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * Nothing to act on here besides the way back to r2husl.
     */
    private void r2huslue(){
        ImageButton back = (ImageButton) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2husl);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Accepts only item3 selected in state 2, the form made by combining it with item7. Using it
     * sets item3 to -1, swaps the base picture, hides back, clears the slot and after 800 ms moves
     * to r2husls2up; item3 in state 1 or 3 does nothing.
     */
    private void r2husls2(){
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.selected == 3){
                    if (global.item3 == 2){
                        global.item3 = -1;
                        findViewById(R.id.base).setBackgroundResource(R.drawable.r2husls2_2);
                        findViewById(R.id.back).setVisibility(View.INVISIBLE);
                        item3.setImageResource(R.drawable.c_item_base);
                        if(global.chime){
                            global.chmStart();
                        }
                        selectRelease();
                        view.setOnClickListener(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onChange(R.layout.r2husls2up);
                            }
                        }, 800);
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2husl);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Shows the s2 digits read-only; they are edited behind cp1 in r2husls2upup, and back returns
     * to r2husl.
     */
    private void r2husls2up(){
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        TextView passA = (TextView) findViewById(R.id.s2a);
        String passa = String.valueOf(global.s2a);
        passA.setText(passa);
        TextView passB = (TextView) findViewById(R.id.s2b);
        String passb = String.valueOf(global.s2b);
        passB.setText(passb);
        TextView passC = (TextView) findViewById(R.id.s2c);
        String passc = String.valueOf(global.s2c);
        passC.setText(passc);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2husls2upup);
                view.setOnClickListener(null);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2husl);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Three-digit lock on global.s2a, s2b and s2c, shown in the s2up views. cp4 flashes scene1 for
     * 200 ms and then checks the code; cp5 is the pickup button for item8.
     */
    private void r2husls2upup(){
        ImageView scene2 = (ImageView) findViewById(R.id.scene2);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton cp3 = (ImageButton) findViewById(R.id.cp3);
        ImageButton cp4 = (ImageButton) findViewById(R.id.cp4);
        ImageButton cp5 = (ImageButton) findViewById(R.id.cp5);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        // item8 -2 means revealed but not yet taken, so the pickup is restored on re-entry; every
        // other state hides it.
        if(global.item8 == -2){
            scene2.setVisibility(View.VISIBLE);
            cp5.setVisibility(View.VISIBLE);
        }
        else{
            scene2.setVisibility(View.INVISIBLE);
            cp5.setVisibility(View.INVISIBLE);
        }

        TextView passA = (TextView) findViewById(R.id.s2upa);
        String passa = String.valueOf(global.s2a);
        passA.setText(passa);
        TextView passB = (TextView) findViewById(R.id.s2upb);
        String passb = String.valueOf(global.s2b);
        passB.setText(passb);
        TextView passC = (TextView) findViewById(R.id.s2upc);
        String passc = String.valueOf(global.s2c);
        passC.setText(passc);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.s2a == 9){
                    global.s2a = 0;
                }
                else{
                    global.s2a = global.s2a + 1;
                }
                TextView passA = (TextView) findViewById(R.id.s2upa);
                String passa = String.valueOf(global.s2a);
                passA.setText(passa);
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.s2b == 9){
                    global.s2b = 0;
                }
                else{
                    global.s2b = global.s2b + 1;
                }
                TextView passB = (TextView) findViewById(R.id.s2upb);
                String passb = String.valueOf(global.s2b);
                passB.setText(passb);
            }
        });
        cp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.s2c == 9){
                    global.s2c = 0;
                }
                else{
                    global.s2c = global.s2c + 1;
                }
                TextView passC = (TextView) findViewById(R.id.s2upc);
                String passc = String.valueOf(global.s2c);
                passC.setText(passc);
            }
        });
        cp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.scene1).setVisibility(View.VISIBLE);
                // This first check only decides whether to drop cp4's listener at once, so taps
                // during the 200 ms flash cannot repeat the reveal; the reveal itself is decided
                // by the second check when the flash ends. A correct code with item8 already past
                // 0 only flashes.
                if (global.s2a == 2 && global.s2b == 5 && global.s2c == 6 && global.item8 == 0){
                    view.setOnClickListener(null);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                        if (global.s2a == 2 && global.s2b == 5 && global.s2c == 6 && global.item8 == 0){
                            global.item8 = -2;
                            findViewById(R.id.scene2).setVisibility(View.VISIBLE);
                            findViewById(R.id.cp5).setVisibility(View.VISIBLE);
                            if(global.chime){
                                global.chmStart();
                            }
                        }
                    }
                }, 200);
            }
        });
        cp5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cp5 is visible only while item8 is -2, and its listener is cleared after this
                // pickup.
                global.item8 = 1;
                findViewById(R.id.scene2).setVisibility(View.INVISIBLE);
                item8.setImageResource(R.drawable.l_item8_1);
                if(global.chime){
                    global.chmStart();
                }
                global.aboutFrame = 8;
                selectRelease();
                onViewItem();
                view.setOnClickListener(null);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2husls2up);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Shared close-up from r2 (cp3) and r3 (cp1). cp3 picks up item1 while its state is 0, and cp1
     * and cp2 open the side views that set tuitate1 and tuitate2.
     */
    private void r2tui(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageView scene2 = (ImageView) findViewById(R.id.scene2);
        ImageView scene3 = (ImageView) findViewById(R.id.scene3);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton cp3 = (ImageButton) findViewById(R.id.cp3);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        if(global.item1 == 0){
            scene3.setVisibility(View.VISIBLE);
            cp3.setVisibility(View.VISIBLE);
        }
        if(global.tuitate1 == 1){
            scene1.setVisibility(View.VISIBLE);
        }
        if(global.tuitate2 == 1){
            scene2.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2tuir);
                view.setOnClickListener(null);
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r2tuil);
                view.setOnClickListener(null);
            }
        });
        cp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                global.item1 = 1;
                findViewById(R.id.scene3).setVisibility(View.INVISIBLE);
                item1.setImageResource(R.drawable.l_item1_1);
                if(global.chime){
                    global.chmStart();
                }
                global.aboutFrame = 1;
                selectRelease();
                onViewItem();
                view.setOnClickListener(null);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (global.sceneBack){
                    case "r1":
                        onChange(R.layout.r1);
                        break;
                    case "r2":
                        onChange(R.layout.r2);
                        break;
                    case "r3":
                        onChange(R.layout.r3);
                        break;
                    case "r4":
                        onChange(R.layout.r4);
                        break;
                }
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * cp1 is offered only until tuitate1 is set. It needs item6 selected in state 2, the form from
     * combining item5 and item6 in onViewItem; the listener is kept, so a tap with anything else
     * selected can be retried.
     */
    private void r2tuir(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        if(global.tuitate1 == 1){
            scene1.setVisibility(View.VISIBLE);
        }
        else{
            cp1.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (global.selected == 6){
                    if (global.item6 == 2){
                        global.tuitate1 = 1;
                        findViewById(R.id.scene1).setVisibility(View.VISIBLE);
                        if(global.chime){
                            global.chmStart();
                        }
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r2tui);
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * Counterpart of r2tuir driven by tuitate2; r2, r2tui and r3 all read both flags.
     */
    private void r2tuil() {
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        if (global.tuitate2 == 1) {
            scene1.setVisibility(View.VISIBLE);
        } else {
            cp1.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as r2tuir, but sets tuitate2.
                if (global.selected == 6) {
                    if (global.item6 == 2) {
                        global.tuitate2 = 1;
                        findViewById(R.id.scene1).setVisibility(View.VISIBLE);
                        if(global.chime){
                            global.chmStart();
                        }
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r2tui);
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * Room r3 links to close-ups other rooms also reach: r2tui and r3cal (from r2) and r3syjcl,
     * r4bdcl and r4kgcl (from r4). left enters r4 and right enters r2, each recording the room in
     * global.sceneBack.
     */
    private void r3(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageView scene2 = (ImageView) findViewById(R.id.scene2);
        ImageView scene3 = (ImageView) findViewById(R.id.scene3);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton cp3 = (ImageButton) findViewById(R.id.cp3);
        ImageButton cp4 = (ImageButton) findViewById(R.id.cp4);
        ImageButton cp5 = (ImageButton) findViewById(R.id.cp5);
        ImageButton left = (ImageButton) findViewById(R.id.left);
        ImageButton right = (ImageButton) findViewById(R.id.right);

        if(global.tuitate1 == 1){
            scene1.setVisibility(View.VISIBLE);
        }
        if(global.tuitate2 == 1){
            scene2.setVisibility(View.VISIBLE);
        }
        if(global.item1 == 0){
            scene3.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r2tui);
                v.setOnClickListener(null);
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r3cal);
                v.setOnClickListener(null);
            }
        });
        cp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r3syjcl);
                v.setOnClickListener(null);
            }
        });
        cp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r4bdcl);
                v.setOnClickListener(null);
            }
        });
        cp5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r4kgcl);
                v.setOnClickListener(null);
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                global.sceneBack = "r4";
                onChange(R.layout.r4);
                v.setOnClickListener(null);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                global.sceneBack = "r2";
                onChange(R.layout.r2);
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * Reached from r2 (cp4) and r3 (cp2), hence back via global.sceneBack; there is nothing else
     * to act on.
     */
    private void r3cal(){
        ImageButton back = (ImageButton) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (global.sceneBack){
                    case "r1":
                        onChange(R.layout.r1);
                        break;
                    case "r2":
                        onChange(R.layout.r2);
                        break;
                    case "r3":
                        onChange(R.layout.r3);
                        break;
                    case "r4":
                        onChange(R.layout.r4);
                        break;
                }
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * Opens the first time only with item14 selected; global.syoji then stays 1, so every later
     * tap opens it with no item. With neither, taps do nothing and the listener stays.
     */
    private void r3syjcl(){
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(global.syoji == 1 || global.selected == 14){
                    global.syoji = 1;
                    onChange(R.layout.r3syjop);
                    view.setOnClickListener(null);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (global.sceneBack){
                    case "r1":
                        onChange(R.layout.r1);
                        break;
                    case "r2":
                        onChange(R.layout.r2);
                        break;
                    case "r3":
                        onChange(R.layout.r3);
                        break;
                    case "r4":
                        onChange(R.layout.r4);
                        break;
                }
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * scene1 shows while item9 is 0; r3syjopupmv sets item9 to -1, which keeps it at its layout
     * visibility afterwards.
     */
    private void r3syjop(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        if(global.item9 == 0){
            scene1.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r3syjopup);
                view.setOnClickListener(null);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r3syjcl);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Two-step puzzle shown only while item9 is 0: cp2 with item5 selected in state 3 sets item5
     * down (-1) and shows scene2; cp1 with item4 selected in state 3 then starts r3syjopupmv if
     * item5 is down, and otherwise shows the ms_3 text for 1000 ms.
     */
    private void r3syjopup() {
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        if(global.item9 == 0){
            scene1.setVisibility(View.VISIBLE);
            cp1.setVisibility(View.VISIBLE);
            cp2.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (global.selected == 4) {
                    if (global.item4 == 3) {
                        switch (global.item5) {
                            case -1:
                                onChange(R.layout.r3syjopupmv);
                                v.setOnClickListener(null);
                                break;
                            default:
                                if (global.msdisp == 0) {
                                    global.msdisp = 1;
                                    TextView ms = (TextView) findViewById(R.id.ms);
                                    ms.setText(R.string.ms_3);
                                    ms.setVisibility(View.VISIBLE);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (global.msdisp == 1) {
                                                findViewById(R.id.ms).setVisibility(View.INVISIBLE);
                                                global.msdisp = 0;
                                            }
                                        }
                                    }, 1000);
                                }
                                break;
                        }
                    }
                }
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (global.selected == 5){
                    if (global.item5 == 3) {
                        // The slot image is cleared but the state is only parked at -1; the back
                        // button below is how it returns to 3.
                        global.item5 = -1;
                        findViewById(R.id.scene2).setVisibility(View.VISIBLE);
                        item5.setImageResource(R.drawable.c_item_base);
                        selectRelease();
                    }
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is layered: it first dismisses a visible message, then takes back a
                // set-down item5 (state 3, icon restored), and only when neither applies leaves to
                // r3syjop, the only branch that clears the listener.
                if (global.msdisp == 1){
                    global.msdisp = 0;
                    findViewById(R.id.ms).setVisibility(View.INVISIBLE);
                }
                else if (global.item5 == -1){
                    global.item5 = 3;
                    findViewById(R.id.scene2).setVisibility(View.INVISIBLE);
                    item5.setImageResource(R.drawable.l_item5_3);
                    selectRelease();
                }
                else{
                    onChange(R.layout.r3syjop);
                    v.setOnClickListener(null);
                }
            }
        });
    }

    /**
     * Five pictures at 1000, 1200, 1400, 1600 and 1800 ms; at 2300 ms item9 becomes -1, item4 goes
     * back to state 2 and cp1 and back are made visible. Either button then grants item5 in state
     * 5, opens its panel and returns to r3syjopup; the panel stays open across that onChange
     * because it lives outside mStage.
     */
    private void r3syjopupmv(){
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.base).setBackgroundResource(R.drawable.r3syjopupmv_2);
            }
        }, 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.base).setBackgroundResource(R.drawable.r3syjopupmv_3);
            }
        }, 1200);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.base).setBackgroundResource(R.drawable.r3syjopupmv_4);
            }
        }, 1400);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.base).setBackgroundResource(R.drawable.r3syjopupmv_5);
            }
        }, 1600);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.base).setBackgroundResource(R.drawable.r3syjopupmv_6);
            }
        }, 1800);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                global.item9 = -1;
                global.item4 = 2;
                item4.setImageResource(R.drawable.l_item4_2);
                findViewById(R.id.base).setBackgroundResource(R.drawable.r3syjopupmv_7);
                findViewById(R.id.cp1).setVisibility(View.VISIBLE);
                findViewById(R.id.back).setVisibility(View.VISIBLE);
            }
        }, 2300);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                global.item5 = 5;
                item5.setImageResource(R.drawable.l_item5_5);
                if(global.chime){
                    global.chmStart();
                }
                global.aboutFrame = 5;
                selectRelease();
                onViewItem();

                onChange(R.layout.r3syjopup);
                view.setOnClickListener(null);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                global.item5 = 5;
                item5.setImageResource(R.drawable.l_item5_5);
                if(global.chime){
                    global.chmStart();
                }
                global.aboutFrame = 5;
                selectRelease();
                onViewItem();

                onChange(R.layout.r3syjopup);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Room r4. scene1 shows while item3 is 0, the item r1mil (cp6 here) hands out. The other
     * buttons open the sliding door, the two locks, the door r4dr and r1tna; left enters r1 and
     * right enters r3.
     */
    private void r4(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton cp3 = (ImageButton) findViewById(R.id.cp3);
        ImageButton cp4 = (ImageButton) findViewById(R.id.cp4);
        ImageButton cp5 = (ImageButton) findViewById(R.id.cp5);
        ImageButton cp6 = (ImageButton) findViewById(R.id.cp6);
        ImageButton left = (ImageButton) findViewById(R.id.left);
        ImageButton right = (ImageButton) findViewById(R.id.right);

        if(global.item3 == 0){
            scene1.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r3syjcl);
                v.setOnClickListener(null);
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r4bdcl);
                v.setOnClickListener(null);
            }
        });
        cp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r4kgcl);
                v.setOnClickListener(null);
            }
        });
        cp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r4dr);
                v.setOnClickListener(null);
            }
        });
        cp5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r1tna);
                v.setOnClickListener(null);
            }
        });
        cp6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r1mil);
                v.setOnClickListener(null);
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                global.sceneBack = "r1";
                onChange(R.layout.r1);
                v.setOnClickListener(null);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                global.sceneBack = "r3";
                onChange(R.layout.r3);
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * Shows the left-door code from global.bda to bdd and offers two doors. global.bdlcnt counts
     * consecutive openings of the left door with the right code.
     */
    private void r4bdcl() {
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        TextView passA = (TextView) findViewById(R.id.bda);
        String passa = String.valueOf(global.bda);
        passA.setText(passa);
        TextView passB = (TextView) findViewById(R.id.bdb);
        String passb = String.valueOf(global.bdb);
        passB.setText(passb);
        TextView passC = (TextView) findViewById(R.id.bdc);
        String passc = String.valueOf(global.bdc);
        passC.setText(passc);
        TextView passD = (TextView) findViewById(R.id.bdd);
        String passd = String.valueOf(global.bdd);
        passD.setText(passd);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right door opens the first time only with item12 selected; global.bdr keeps
                // it openable afterwards. Opening it resets the left-door count to 0.
                if (global.bdr == 1 || global.selected == 12){
                    global.bdr = 1;
                    global.bdlcnt = 0;
                    onChange(R.layout.r4bdopr);
                    v.setOnClickListener(null);
                }
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the code 1, 9, 2, 8 on the dials each left opening adds 1 to bdlcnt, and
                // the third in a row while md4 is 0 shows r4bdopl2 with a piece. Example: open (1)
                // → r4bdopl → back to r4bdcl, open (2), close, open (3) → r4bdopl2. A wrong code
                // opens the dial view r4bdclup instead.
                if (global.bda == 1 && global.bdb == 9 && global.bdc == 2 && global.bdd == 8){
                    global.bdlcnt++;
                    if (global.bdlcnt >= 3 && global.md4 == 0){
                        onChange(R.layout.r4bdopl2);
                    }
                    else{
                        onChange(R.layout.r4bdopl);
                    }
                }
                else{
                    onChange(R.layout.r4bdclup);
                }
                v.setOnClickListener(null);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (global.sceneBack){
                    case "r1":
                        onChange(R.layout.r1);
                        break;
                    case "r2":
                        onChange(R.layout.r2);
                        break;
                    case "r3":
                        onChange(R.layout.r3);
                        break;
                    case "r4":
                        onChange(R.layout.r4);
                        break;
                }
                // Leaving by back breaks the run, so the count has to be rebuilt from 0 on the
                // next visit.
                global.bdlcnt = 0;
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * No back button: while item6 is 0 cp1 takes it in place and keeps its listener, afterwards
     * cp1 closes the door like cp2. The digits are drawn again because this layout also carries
     * the bd views.
     */
    private void r4bdopr(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);

        TextView passA = (TextView) findViewById(R.id.bda);
        String passa = String.valueOf(global.bda);
        passA.setText(passa);
        TextView passB = (TextView) findViewById(R.id.bdb);
        String passb = String.valueOf(global.bdb);
        passB.setText(passb);
        TextView passC = (TextView) findViewById(R.id.bdc);
        String passc = String.valueOf(global.bdc);
        passC.setText(passc);
        TextView passD = (TextView) findViewById(R.id.bdd);
        String passd = String.valueOf(global.bdd);
        passD.setText(passd);

        if (global.item6 == 0){
            scene1.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(global.item6 == 0){
                    global.item6 = 1;
                    findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                    item6.setImageResource(R.drawable.l_item6_1);
                    if(global.chime){
                        global.chmStart();
                    }
                    global.aboutFrame = 6;
                    selectRelease();
                    onViewItem();
                }
                else{
                    onChange(R.layout.r4bdcl);
                    view.setOnClickListener(null);
                }
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r4bdcl);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Dial editor for the left-door code on global.bda to bdd, shown in the bdl views. cp5 opens
     * the door only on 1, 9, 2, 8, and back also opens it when that code is set; neither path adds
     * to bdlcnt.
     */
    private void r4bdclup(){
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton cp3 = (ImageButton) findViewById(R.id.cp3);
        ImageButton cp4 = (ImageButton) findViewById(R.id.cp4);
        ImageButton cp5 = (ImageButton) findViewById(R.id.cp5);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        TextView passA = (TextView) findViewById(R.id.bdla);
        String passa = String.valueOf(global.bda);
        passA.setText(passa);
        TextView passB = (TextView) findViewById(R.id.bdlb);
        String passb = String.valueOf(global.bdb);
        passB.setText(passb);
        TextView passC = (TextView) findViewById(R.id.bdlc);
        String passc = String.valueOf(global.bdc);
        passC.setText(passc);
        TextView passD = (TextView) findViewById(R.id.bdld);
        String passd = String.valueOf(global.bdd);
        passD.setText(passd);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.bda == 9){
                    global.bda = 0;
                }
                else{
                    global.bda = global.bda + 1;
                }
                TextView passA = (TextView) findViewById(R.id.bdla);
                String passa = String.valueOf(global.bda);
                passA.setText(passa);
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.bdb == 9){
                    global.bdb = 0;
                }
                else{
                    global.bdb = global.bdb + 1;
                }
                TextView passB = (TextView) findViewById(R.id.bdlb);
                String passb = String.valueOf(global.bdb);
                passB.setText(passb);
            }
        });
        cp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.bdc == 9){
                    global.bdc = 0;
                }
                else{
                    global.bdc = global.bdc + 1;
                }
                TextView passC = (TextView) findViewById(R.id.bdlc);
                String passc = String.valueOf(global.bdc);
                passC.setText(passc);
            }
        });
        cp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.bdd == 9){
                    global.bdd = 0;
                }
                else{
                    global.bdd = global.bdd + 1;
                }
                TextView passD = (TextView) findViewById(R.id.bdld);
                String passd = String.valueOf(global.bdd);
                passD.setText(passd);
            }
        });
        cp5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.bda == 1 && global.bdb == 9 && global.bdc == 2 && global.bdd == 8){
                    onChange(R.layout.r4bdopl);
                    view.setOnClickListener(null);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (global.bda == 1 && global.bdb == 9 && global.bdc == 2 && global.bdd == 8){
                    onChange(R.layout.r4bdopl);
                }
                else{
                    onChange(R.layout.r4bdcl);
                }
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Open left door with no item; both buttons close it back to r4bdcl without touching bdlcnt.
     */
    private void r4bdopl(){
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r4bdcl);
                view.setOnClickListener(null);
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r4bdcl);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * No back button: the first tap on cp1 takes md4's piece and keeps the listener, the next tap
     * closes the door to r4bdcl. With md4 at 1, r4bdcl's counting only ever leads to r4bdopl.
     */
    private void r4bdopl2(){
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(global.md4 == 0){
                    global.item11++;
                    global.md4 = 1;
                    findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                    item11.setImageResource(R.drawable.l_item11_1);
                    if(global.chime){
                        global.chmStart();
                    }
                    global.aboutFrame = 11;
                    selectRelease();
                    onViewItem();
                }
                else{
                    onChange(R.layout.r4bdcl);
                    view.setOnClickListener(null);
                }
            }
        });
    }

    private void r4kgcl(){
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton cp3 = (ImageButton) findViewById(R.id.cp3);
        ImageButton cp4 = (ImageButton) findViewById(R.id.cp4);
        ImageButton cp5 = (ImageButton) findViewById(R.id.cp5);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        // Once global.kg is 1 the four entry buttons are hidden and cp5 opens the lock; before
        // that cp5 is hidden.
        if (global.kg == 0){
            cp5.setVisibility(View.INVISIBLE);
        }
        else{
            cp1.setVisibility(View.INVISIBLE);
            cp2.setVisibility(View.INVISIBLE);
            cp3.setVisibility(View.INVISIBLE);
            cp4.setVisibility(View.INVISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cp1 starts a new entry: it replaces the buffer with "1" instead of appending, so
                // a sequence has to begin with cp1 and can be restarted at any time.
                findViewById(R.id.base).setBackgroundResource(R.drawable.r4kgcl_2);
                global.kgpass = "1";
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.base).setBackgroundResource(R.drawable.r4kgcl_1);
                    }
                }, 200);
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is checked only when cp2 is pressed, and only the buffer "144232"
                // passes: cp1, cp4, cp4, cp2, cp3, cp2. Any other buffer flashes r4kgcl_3 and
                // keeps growing until cp1 restarts it.
                global.kgpass = global.kgpass + "2";
                if (global.kgpass.equals("144232")){
                    global.kg = 1;
                    onChange(R.layout.r4kgop);
                    view.setOnClickListener(null);
                }
                else{
                    findViewById(R.id.base).setBackgroundResource(R.drawable.r4kgcl_3);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.base).setBackgroundResource(R.drawable.r4kgcl_1);
                        }
                    }, 200);
                }
            }
        });
        cp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.base).setBackgroundResource(R.drawable.r4kgcl_3);
                global.kgpass = global.kgpass + "3";
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.base).setBackgroundResource(R.drawable.r4kgcl_1);
                    }
                }, 200);
            }
        });
        cp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.base).setBackgroundResource(R.drawable.r4kgcl_2);
                global.kgpass = global.kgpass + "4";
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.base).setBackgroundResource(R.drawable.r4kgcl_1);
                    }
                }, 200);
            }
        });
        cp5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(R.layout.r4kgop);
                v.setOnClickListener(null);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (global.sceneBack){
                    case "r1":
                        onChange(R.layout.r1);
                        break;
                    case "r2":
                        onChange(R.layout.r2);
                        break;
                    case "r3":
                        onChange(R.layout.r3);
                        break;
                    case "r4":
                        onChange(R.layout.r4);
                        break;
                }
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * Open lock: item13 can be taken while its state is 0; back returns to r4kgcl, which then
     * offers only cp5.
     */
    private void r4kgop(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        if(global.item13 == 0){
            scene1.setVisibility(View.VISIBLE);
            cp1.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                global.item13 = 1;
                findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                item13.setImageResource(R.drawable.l_item13_1);
                if(global.chime){
                    global.chmStart();
                }
                global.aboutFrame = 13;
                selectRelease();
                onViewItem();
                v.setOnClickListener(null);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r4kgcl);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * cp2 (right side) is offered only once the door is unlocked, and global.r4dr records the side
     * taken, 1 for left and 2 for right, for end0's backdrop.
     */
    private void r4dr(){
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        if(global.drlock == 0){
            cp2.setVisibility(View.INVISIBLE);
        }
        else{
            cp2.setVisibility(View.VISIBLE);
        }

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While drlock is 0, item15 must be selected to unlock; any other tap flashes
                // r4dr_2 for 200 ms. After unlocking, cp1 always opens the left view.
                switch (global.drlock){
                    case 0:
                        if (global.selected == 15){
                            global.drlock = 1;
                            global.r4dr = 1;
                            onChange(R.layout.r4drl);
                            v.setOnClickListener(null);
                        }
                        else{
                            findViewById(R.id.base).setBackgroundResource(R.drawable.r4dr_2);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.base).setBackgroundResource(R.drawable.r4dr_1);
                                }
                            }, 200);
                        }
                        break;
                    case 1:
                        global.r4dr = 1;
                        onChange(R.layout.r4drl);
                        v.setOnClickListener(null);
                        break;
                }
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                global.r4dr = 2;
                onChange(R.layout.r4drr);
                view.setOnClickListener(null);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (global.sceneBack){
                    case "r1":
                        onChange(R.layout.r1);
                        break;
                    case "r2":
                        onChange(R.layout.r2);
                        break;
                    case "r3":
                        onChange(R.layout.r3);
                        break;
                    case "r4":
                        onChange(R.layout.r4);
                        break;
                }
                v.setOnClickListener(null);
            }
        });
    }

    /**
     * cp1 goes through the door into end0; cp2 and back both return to r4dr and reset global.r4dr
     * to 0.
     */
    private void r4drl(){
        ImageButton cp1 = (ImageButton) findViewById(R.id.cp1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.end0);
                view.setOnClickListener(null);
            }
        });
        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                global.r4dr = 0;
                onChange(R.layout.r4dr);
                view.setOnClickListener(null);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                global.r4dr = 0;
                onChange(R.layout.r4dr);
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * cp2 first takes item16 while its state is 0, and the next tap goes to end0, where item16 1
     * selects end2. Leaving through r4drl instead also reaches end2 only if item16 was taken here
     * on an earlier visit.
     */
    private void r4drr(){
        ImageView scene1 = (ImageView) findViewById(R.id.scene1);
        ImageButton cp2 = (ImageButton) findViewById(R.id.cp2);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        if (global.item16 == 0){
            scene1.setVisibility(View.VISIBLE);
        }
        else{
            scene1.setVisibility(View.INVISIBLE);
        }

        cp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(global.item16 == 0){
                    global.item16 = 1;
                    findViewById(R.id.scene1).setVisibility(View.INVISIBLE);
                    item16.setImageResource(R.drawable.l_item16_1);
                    if(global.chime){
                        global.chmStart();
                    }
                    global.aboutFrame = 16;
                    selectRelease();
                    onViewItem();
                }
                else{
                    onChange(R.layout.end0);
                    v.setOnClickListener(null);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange(R.layout.r4dr);
                view.setOnClickListener(null);
            }
        });
    }

    /*---------------------------------アイテム選択解除ゾーン--------------------------------*/
    private void selectRelease(){
        // Clears the selection and every slot highlight. Item listeners call it before
        // highlighting a new slot, so at most one slot is highlighted, and pickups and
        // combinations call it so a changed item cannot stay selected.
        global.selected = 0;
        item1.setBackgroundResource(R.drawable.c_item_base);
        item2.setBackgroundResource(R.drawable.c_item_base);
        item3.setBackgroundResource(R.drawable.c_item_base);
        item4.setBackgroundResource(R.drawable.c_item_base);
        item5.setBackgroundResource(R.drawable.c_item_base);
        item6.setBackgroundResource(R.drawable.c_item_base);
        item7.setBackgroundResource(R.drawable.c_item_base);
        item8.setBackgroundResource(R.drawable.c_item_base);
        item9.setBackgroundResource(R.drawable.c_item_base);
        item10.setBackgroundResource(R.drawable.c_item_base);
        item11.setBackgroundResource(R.drawable.c_item_base);
        item12.setBackgroundResource(R.drawable.c_item_base);
        item13.setBackgroundResource(R.drawable.c_item_base);
        item14.setBackgroundResource(R.drawable.c_item_base);
        item15.setBackgroundResource(R.drawable.c_item_base);
        item16.setBackgroundResource(R.drawable.c_item_base);
    }

    /*---------------------------------共通処理ゾーン---------------------------------*/
    @Override
    public void onResume(){
        super.onResume();
        // Restarts the music on each return to the foreground while sound is on, matching the stop
        // in onPause.
        if(global.sound){
            global.musicStart();
        }
    }

    /*スマホが眠ると作動*/
    @Override
    protected void onStop(){
        super.onStop();
        // Runs on every stop, so state is written whenever another screen covers this one or the
        // app goes to the background.
        save.onSaveonStop();
    }

    /*背面キーを無効化*/
    @Override
    public void onBackPressed(){
    }

    /*スマホの通話などマルチタスクが発生すると作動*/
    @Override
    public void onPause(){
        super.onPause();
        // Marks the opening as passed on the first pause, even mid-sequence, so a later onCreate
        // takes the restore branch instead of replaying it.
        global.first_stage = 1;

        // Only the setup button sets setteigamen to 1 in this class, letting the music continue
        // into the setup screen; while it is 0 every pause stops the music.
        if(global.setteigamen == 0) {
            global.musicStop();
        }
    }

    @Override
    protected void onDestroy(){
        // Nulls the held view, animator, handler and Global references after the platform teardown
        // so the fields no longer point at the destroyed view tree.
        super.onDestroy();
        mStage = null;
        openingAnimation = null;
        title_system = null;
        title_pesimari = null;
        title_line = null;
        intent = null;

        global = null;
        item1 = null;
        item2 = null;
        item3 = null;
        item4 = null;
        item5 = null;
        item6 = null;
        item7 = null;
        item8 = null;
        item9 = null;
        item10 = null;
        item11 = null;
        item12 = null;
        item13 = null;
        item14 = null;
        item15 = null;
        item16 = null;

        aboutFrame = null;
        closeBtn = null;
        aboutItem = null;

        handler = null;
    }
}
