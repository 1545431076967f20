/*
 * Runs the game screen: it sets up ads, fonts and the top bar, creates the GameEngine, and keeps
 * the player's coin count. The public setCoins, setLevel, addCoins and startNextLevel methods
 * update that bar and the engine, and they only work after onCreate has found the views and built
 * gameEngine. A seek bar sets the photo's blur radius. Lowering it costs one coin per percent,
 * raising it above the last accepted value is undone, and each accepted value is saved to
 * preferences before the photo is blurred again from bmp[0].
 */
package com.landalin.topblogers;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.landalin.topblogers.data.Constants;
import com.landalin.topblogers.utils.Advert;
import com.landalin.topblogers.utils.Utils;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * oldProgress holds the last accepted seek bar value and starts at 100, the full-blur position.
 */
public class GameActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    AVLoadingIndicatorView avi;
    private Typeface topMenuFont;
    private Typeface dialogMenuFont;
    ImageView addCoinsButton;
    ImageButton menuButton;
    AnimatedImgButton tipsButton;
    TextView levelVal;
    TextView coinsVal;
    ImageView photo;
    SeekBar blurSeekBar;
    public int oldProgress = 100;
    private int totalCoins;

    public int getCoins() {
        return totalCoins;
    }


    /**
     * The amount can be negative, and the blur bar passes negative amounts to spend coins. Unlike
     * setCoins, this also saves the new total under "total_coins".
     */
    public void addCoins(int amount) {
        totalCoins+=amount;
        coinsVal.setText(Integer.toString(totalCoins));
        gameEngine.gamePrefs.edit().putInt("total_coins", totalCoins).apply();
    }


    /**
     * The game is saved before the engine moves to the next level.
     */
    public void startNextLevel() {
        gameEngine.saveGame();
        gameEngine.nextLevel();
    }

    public void setCoins(int coins) {
        totalCoins=coins;
        coinsVal.setText(Integer.toString(totalCoins));
    }

    View.OnClickListener addCoinsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Dialogs.addCoinsDialog(gameEngine);
        }
    };
    /**
     * The rewarded ad is set up even when isAdsRemoved is true, while the banner and interstitial
     * are skipped. initAdmob runs before all of them.
     */
    private void initAds() {
        advert = new Advert(this);
        advert.initAdmob();
        if (!isAdsRemoved)
        {
            advert.initAdmobBanner();
            advert.initAdmobInterstital();
        }
        advert.initAdmobRewarded();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.activity_game);

        initAds();

        topMenuFont = Typeface.createFromAsset(getAssets(), Constants.TOP_MENU_FONT);
        dialogMenuFont = Typeface.createFromAsset(getAssets(), Constants.DIALOGS_FONT);

        addCoinsButton = findViewById(R.id.coinsIcon);
        addCoinsButton.setOnClickListener(addCoinsListener);
        tipsButton = findViewById(R.id.tipsButton);
        tipsButton.setOnClickListener(this);
        tipsButton.show();
        tipsButton.jumping();
        menuButton = findViewById(R.id.menuButton);
        menuButton.setOnClickListener(this);

        TextView levelLabel = findViewById(R.id.levelLabel);
        levelLabel.setTypeface(topMenuFont);

        TextView coinsLabel = findViewById(R.id.coinsLabel);
        coinsLabel.setTypeface(topMenuFont);
        coinsLabel.setOnClickListener(addCoinsListener);

        levelVal = findViewById(R.id.levelVal);
        levelVal.setTypeface(topMenuFont);
        coinsVal = findViewById(R.id.coinsVal);
        coinsVal.setTypeface(topMenuFont);
        coinsVal.setOnClickListener(addCoinsListener);
        photo = findViewById(R.id.photoViiew);

        avi= findViewById(R.id.avi);
        avi.show();

        // The engine must exist before the seek bar setup below, which reads
        // gameEngine.blurRadius.
        gameEngine = new GameEngine(this);

        blurSeekBar = findViewById(R.id.blurSeekBar);
        blurSeekBar.setOnSeekBarChangeListener(this);
        // Shows the radius as a percent of MAX_BLUR_VALUE: a radius equal to half the maximum
        // gives 50.
        blurSeekBar.setProgress(gameEngine.blurRadius*100/Constants.MAX_BLUR_VALUE);
        blurSeekBar.setMax(100);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        gameEngine = null;
        finish();
    }
    @Override
    public void onStop() {
        super.onStop();
        Log.e("live_cycle", "onStop");
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.e("live_cycle", "onPause");
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("live_cycle", "onResume");
    }
    public void setLevel(int level) {
        levelVal.setText(Integer.toString(level));
    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tipsButton:
                tipsButton.click();
                Dialogs.tipsDialog(gameEngine);
                break;
            case R.id.menuButton:
                finish();
                break;
            default:
                // Any other view that uses this activity as its click listener ends in this
                // exception.
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A value of 1 snaps to 0. setProgress calls this method again with 0, so the rest runs in
        // that nested call.
        if (progress==1) {
            seekBar.setProgress(0);
            return;
        }
        // Values above the last accepted one are pushed back, so the blur can only be lowered.
        if (seekBar.getProgress()>oldProgress) {
            Log.e("oldProgress",Integer.toString(oldProgress));
            seekBar.setProgress(oldProgress);
            return;
        }
        // Converts the percent back to a radius and truncates it: 60 gives 60% of MAX_BLUR_VALUE,
        // rounded down.
        gameEngine.blurRadius=(int) (Constants.MAX_BLUR_VALUE*progress*0.01);
        Log.e("progress",Integer.toString(progress));
        Log.e("blurRadius",Integer.toString(gameEngine.blurRadius));
        gameEngine.gamePrefs.edit().putInt("blur_radius",gameEngine.blurRadius).apply();
        if (gameEngine.bmpPhoto!=null) {
            // delta is zero or negative here. For example, going from 80 to 60 gives delta -20,
            // which needs at least 20 coins and calls addCoins(-20).
            int delta=progress-oldProgress;
            if (totalCoins>=-delta) {
                addCoins(delta);
            } else {//not enough coins
                // A negative total is shown as zero. The bar reverts, and the nested call runs
                // again with delta zero.
                setCoins(Math.max(totalCoins, 0));
                seekBar.setProgress(oldProgress);
                return;
            }
            // The blur is always applied to bmp[0] rather than the current photo, so repeated
            // changes do not add up.
            gameEngine.bmpPhoto=Utils.blur(this, gameEngine.bmp[0], gameEngine.blurRadius);
            photo.setImageBitmap(gameEngine.bmpPhoto);
        }
        // Reads the bar's value back instead of using progress, because nested setProgress calls
        // may have changed it.
        oldProgress = seekBar.getProgress();
    }

    /**
     * Both touch callbacks do nothing, and all handling happens in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
