package com.landalin.topblogers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;
import com.landalin.topblogers.data.Bloger;
import com.landalin.topblogers.data.Constants;
import com.landalin.topblogers.data.GameColor;
import com.landalin.topblogers.data.Letter;
import com.landalin.topblogers.data.NameWord;
import com.landalin.topblogers.soundutils.PlaySound;
import com.landalin.topblogers.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameEngine {

    public static final int COINS_ADD = 20;
    public static final int START_COINS_AMOUNT = 1000;
    public static final int REMOVE_EXTRA_LETTERS_COST = 150;
    public static final int SHOW_LETTER_COST = 50;
    public static final int SKIP_LEVEL_COST = 250;
    public static final int SHARE_COST = 150;
    public static final int UNBLUR_PHOTO_COST = 100;
    public int currentLevel;
    public int levelsCount;
    public GameActivity activity;
    private LinearLayout nameLayout;
    private Letter[] letters;

    private FirebaseHelper firebaseHelper;

    private Letter[] nameLetters;
    public boolean isFacebookShared;
    public boolean isWhatsAppShared;
    public boolean isVKShared;
    SharedPreferences gamePrefs;
    int rightLettersCount;
    private Typeface nameFont;
    private Typeface lettersFont;
    private NameWord nameWord;
    public Bitmap bmpPhoto;
    public boolean isExtraLettersRemoved;
    public int blurRadius;
    private SeekBar blurSeekBar;
    Context context;
    /**
     * Unblurred photo of the current level, passed to the next-level dialog.
     */
    Bitmap[] bmp = new Bitmap[1];

    public GameEngine(GameActivity activity) {
        this.activity = activity;
        // The helper and fonts must exist before loadGame, because the Firebase callback builds
        // letters with both.
        firebaseHelper = new FirebaseHelper(this.activity);

        nameFont = Typeface.createFromAsset(activity.getAssets(), Constants.NAME_FONT);
        lettersFont = Typeface.createFromAsset(this.activity.getAssets(), Constants.LETTERS_FONT);

        loadGame();
    }

    public void updateCoins(int coins) {
        // The amount selects the action. Show and remove run with isPay false, so nothing is
        // deducted here, while skipLevel checks and deducts its own cost. SHARE_COST has the same
        // value as REMOVE_EXTRA_LETTERS_COST, so it also lands in that case. Other amounts do
        // nothing.
        switch (coins) {
            case SHOW_LETTER_COST:
                showLetter(false);
                break;
            case REMOVE_EXTRA_LETTERS_COST:
                removeExtraLetters(false);
                break;
            case SKIP_LEVEL_COST:
                skipLevel();
                break;
            default:
                break;
        }
    }


    private void setNameLetter(Activity activity, int index) {
        if (index >= nameWord.getCount()) return;
        Letter letter = new Letter(activity);
        // Spaces get a black tile and tag -1 and take no input.
        if (nameWord.getLetter(index).equalsIgnoreCase(" ")) {
            letter.setBackgroundColor(Color.BLACK);
            letter.setTag(-1);
        } else {
            letter.setEmptyLetter();
            // Staggers the appearance: position 4 waits 4 * 50 = 200.
            letter.showDelay(index * 50);

        }

        int letterWidth = activity.getResources().getDimensionPixelSize(R.dimen.name_letter_width);
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.name_margin);
        int count = nameLetters.length;
        int width = calcWidth(nameLayout, letterWidth, margin, count);
        letter.setTextSize(letterWidth / 3);
        letter.setTypeface(nameFont);
        letter.setGravity(Gravity.CENTER);
        nameLetters[index] = letter;
        nameLetters[index].setOnClickListener(nameLetterClickListner);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.rightMargin = (int) activity.getResources().getDimension(R.dimen.name_margin);
        params.topMargin = (int) -activity.getResources().getDimension(R.dimen.name_margin);
        nameLayout.addView(letter, params);
    }

    /**
     * Подбирает ширину буквы имени так, чтобы все буквы с отступами поместились в строку.
     * Если ширина строки ещё не измерена, берётся сохранённое значение.
     */
    private int calcWidth(View view, int letterWidth, int margin, int count) {
        int viewWidth = view.getWidth();
        if (viewWidth == 0) {
            // Before layout the view reports 0, so the last measured width is reused, or 800 if
            // none was ever stored.
            viewWidth = gamePrefs.getInt("view_width_key", 800);
        } else {
            gamePrefs.edit().putInt("view_width_key", viewWidth).apply();
        }
        // When even viewWidth / (count + 1) is wider than the preferred letter, the preferred
        // width is used as is. Example: 800 / (7 + 1) = 100 > 90 returns 90.
        int width = viewWidth / (count + 1);
        if (width > letterWidth) {
            return letterWidth;
        }
        int margins = margin * (count - 1);
        // The first pass tests the full letterWidth, later passes the shrunk width. Example:
        // viewWidth 800, count 9, letterWidth 90, margin 8: width starts at 80 and margins is 64.
        // 810 + 64 >= 800, so width becomes 79 and the total 711; 711 + 64 < 800 stops the loop
        // and returns 79.
        for (int total = letterWidth * count; total + margins >= viewWidth; total = width * count) {
            width--;
        }
        return width;
    }

    private final View.OnClickListener nameLetterClickListner = v -> {
        Letter clickedLetter = (Letter) v;
        clickedLetter.click();
        int id = clickedLetter.getID();

        /* возвращаем букву из имени в набор, если она не открыта подсказкой и не пустая */
        if (id != -1 && id != 100) {
            if (!clickedLetter.isRight && !clickedLetter.getText().equals("0") && !clickedLetter.getText().equals("")) {
                clickedLetter.setText("0");
                nameLetters[clickedLetter.getIndex()].setEmptyLetter();
                // Puts the placeholder back in inputWord at this position and shows the tray
                // letter it came from again.
                inputWord = replaceChar(this.inputWord, '0', clickedLetter.getIndex());
                Log.e("clickedLetter", clickedLetter.toString());
                Log.e("inputWord", this.inputWord);
                letters[id].show();

                colorNameLetters(GameColor.PINK);

            }
        }
    };

    public void loadPhoto() {
        // Levels are 1-based, and the list is 0-based.
        String raw_photo = firebaseHelper.topBlogers.get(currentLevel - 1).photo;
        StorageReference pathReference = firebaseHelper.mStorageReference.child("/photos/" + raw_photo);
        GlideApp.with(activity)
                .load(pathReference)
                .centerCrop()
                .into(activity.photo);
        gamePrefs.edit().putBoolean("photo_loaded", true).apply();

    }
    public void loadPhotoToBitmap() {
        String raw_photo = firebaseHelper.topBlogers.get(currentLevel-1).photo;
        StorageReference pathReference = firebaseHelper.mStorageReference.child("/photos/" + raw_photo);

        GlideApp.with(activity)
                .asBitmap()
                .load(pathReference)
                .centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // bmp[0] keeps the unblurred copy for the next-level dialog; bmpPhoto is
                        // the blurred one shown in the game.
                        bmp[0] = Bitmap.createBitmap(resource);
                        bmpPhoto = bmp[0];
                        bmpPhoto = Utils.blur(activity, bmp[0], blurRadius);
                        activity.photo.setImageBitmap(bmpPhoto);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        // The flag is set when the request starts, not when the image arrives. loadFirebase reads
        // it to avoid building the board twice.
        gamePrefs.edit().putBoolean("photo_loaded", true).apply();

    }

    private String inputWord;
    View.OnClickListener letterClickListner = v -> {

        Letter clickedLetter = (Letter) v;
        clickedLetter.click();

        Log.e("clickedLetter.isExtra", Boolean.toString(clickedLetter.isExtra));
        // The tapped letter fills the first empty position ('0' in inputWord). If the word is
        // already full, the tap counts as a wrong word.
        int i = getMinIndex(inputWord);
        if (inputWord.contains("0")) {
            nameLetters[i].setChar(clickedLetter.getText(), GameColor.NAME_LETTER_COLOR);
            nameLetters[i].show();
            clickedLetter.hide();
            nameLetters[i].setID(clickedLetter.getID());
            inputWord = replaceChar(inputWord, (clickedLetter.getChar()), i);
            Log.e(nameLetters[i].getText().toString(), Integer.toString(clickedLetter.getID()));

            // The word is judged only once no position is empty, ignoring case.
            if (!inputWord.contains("0")) {
                if (inputWord.equalsIgnoreCase(nameWord.name)) {
                    PlaySound.play(activity, R.raw.win, false);
                    levelComplete();
                } else {
                    wrongWord();
                }
            }
        } else {
            wrongWord();
        }
    };

    private void initAllLetters(GameActivity activity) {
        rightLettersList = new ArrayList<>();
        String raw_name = firebaseHelper.topBlogers.get(currentLevel - 1).nick_name;
        nameWord = new NameWord(activity, raw_name);
        inputWord = nameWord.getEmptyWord();
        nameLetters = new Letter[raw_name.length()];
        nameLayout = activity.findViewById(R.id.nameLayout);
        nameLayout.removeAllViewsInLayout();
        letters = new Letter[Constants.MAX_LETTES_COUNT];
        String allLetters = "";
        Random random = new Random();
        List<Integer> indexList = Utils.getRandonIndexes(letters.length);
        char[] rus_alp = Constants.rus_alp;

        for (int i = 0; i < letters.length; i++) {
            // Positions at or past the name length are skipped inside setNameLetter, so one loop
            // index serves both arrays.
            setNameLetter(activity, i);
            // Name position i goes to a random tray slot, so tray order does not reveal the name;
            // slots left after the name get extra letters.
            int randomID = indexList.get(i);
            letters[randomID] = activity.findViewById(Constants.letters_id[randomID]);
            letters[randomID].setIndex(i);
            letters[randomID].isRight = false;
            if (i < nameLetters.length && !nameWord.getLetter(i).equalsIgnoreCase(" ")) {
                letters[randomID].setOnClickListener(letterClickListner);
                letters[randomID].setChar(nameWord.getLetter(i), GameColor.LETTER_COLOR);
                letters[randomID].isExtra = false;
                letters[randomID].setTypeface(lettersFont);
                letters[randomID].setID(randomID);
                nameLetters[i].setID(randomID);
                nameLetters[i].setIndex(i);
                nameLetters[i].clickSound = Constants.letters_sounds[i];
                allLetters += letters[randomID].toString();
            } else {
                String extLetter;
                do {
                    extLetter = Character.toString(rus_alp[random.nextInt(rus_alp.length)]);
                } while (allLetters.contains(extLetter));
                allLetters += extLetter;
                // Each chosen extra letter leaves the alphabet, so it cannot be drawn again.
                rus_alp = getShortArray(rus_alp, extLetter);

                letters[randomID].setOnClickListener(letterClickListner);
                letters[randomID].setChar(extLetter, GameColor.LETTER_COLOR);
                letters[randomID].setID(randomID);
                letters[randomID].setTypeface(lettersFont);
                letters[randomID].isExtra = true;

            }
            letters[randomID].show();
            letters[randomID].clickSound = Constants.letters_sounds[i];

        }

        // Replays saved hints without charging. showLetter re-removes extras itself when that flag
        // is set, so the else branch covers only removal without revealed letters.
        if (rightLettersCount > 0) {
            for (int i = 0; i < rightLettersCount; i++) {
                showLetter(false);
            }
        } else {
            if (isExtraLettersRemoved)
                removeExtraLetters(false);
        }
    }

    /**
     * Rule: letter must occur exactly once in array, since the result is exactly one slot shorter.
     */
    private char[] getShortArray(char[] array, String letter) {
        char newArray[] = new char[array.length - 1];
        int j = 0;
        for (int i = 0; i < array.length; i++) {
            if ((letter.charAt(0) != array[i])) {
                newArray[j] = array[i];
                j++;
            }
        }
        return newArray;
    }

    public int getLevel() {
        return currentLevel;
    }

    public void setLevel(int level) {
        currentLevel = level;
    }

    private List<Letter> rightLettersList;

    public void nextLevel() {
        loadGame();
        lettersShow();
        // Builds the board from the list already held. loadGame's own read builds it again when
        // data arrives, since it reset photo_loaded.
        initAllLetters(activity);

    }

    private void colorNameLetters(int color) {
        for (int j = 0; j < nameLetters.length; j++) {
            // Spaces keep their black background.
            if (!nameWord.getLetter(j).equalsIgnoreCase(" ")) {
                nameLetters[j].setBackgroundColor(color);
            }
        }
    }

    public void skipLevel() {
        if (activity.getCoins() < SKIP_LEVEL_COST) {
            Dialogs.addCoinsDialog(this);
        } else {
            isExtraLettersRemoved = false;
            rightLettersCount = 0;
            activity.addCoins(-SKIP_LEVEL_COST);
            if (currentLevel < levelsCount) {
                activity.startNextLevel();
            } else {
                // After the last level all saved progress, coins and share flags are wiped.
                gamePrefs.edit().clear().apply();
                Dialogs.gameOverDialog(this);
            }
        }
    }

    private void hideRightLetters() {
        // Tray letters used by hints stay hidden; all others are shown again.
        for (int i = 0; i < letters.length; i++) {
            if (letters[i].isRight) {
                letters[i].hide();

            } else {
                letters[i].show();

            }
        }

    }

    private void returnAllLetters() {
        for (int i = 0; i < letters.length; i++) {
            letters[i].show();

        }
    }

    private void clearNameLetters() {
        for (int idx = 0; idx < nameLetters.length; idx++) {
            // Empties every non-space position not opened by a hint and marks it '0' in inputWord.
            if (!(nameWord.getLetter(idx).equalsIgnoreCase(" ")) && !nameLetters[idx].isRight) {
                nameLetters[idx].setEmptyLetter();
                inputWord = replaceChar(inputWord, '0', idx);
            }
        }
        colorNameLetters(GameColor.PINK);
    }

    public void removeExtraLetters(boolean isPay) {
        // Calls with isPay false always run and never charge; only paid calls need enough coins.
        if (activity.getCoins() >= REMOVE_EXTRA_LETTERS_COST || isPay == false) {
            clearNameLetters();
            hideRightLetters();
            isExtraLettersRemoved = true;
            gamePrefs.edit().putBoolean("remove_extra_letters", isExtraLettersRemoved).apply();
            if (isPay)
                activity.addCoins(-REMOVE_EXTRA_LETTERS_COST);
            for (int i = 0; i < letters.length; i++) {
                if (letters[i].isExtra)
                    letters[i].setVisibility(View.INVISIBLE);
            }
        } else {
            Dialogs.addCoinsDialog(this);
        }
    }
    private int findRightLetterID(String text) {
        for (int i = 0; i < letters.length; i++) {
            if (letters[i].isShown() && !letters[i].isRight)
                if (letters[i].getText().equals(text)) {
                    return letters[i].getID();
                }
        }
        return -1;
    }

    private void openRightLetter(boolean isPay) {
        for (int i = 0; i < nameLetters.length; i++) {
            if (!nameWord.getLetter(i).equalsIgnoreCase(" ")) {
                String letter = nameWord.getLetter(i);
                // Needs a visible, not yet used tray letter with this text; otherwise id is -1 and
                // letters[id] throws.
                int id = findRightLetterID(letter);
                // clearNameLetters has already emptied every non-hint position, so this picks the
                // first position not yet opened by a hint.
                if (nameLetters[i].getText().equals("0") || !nameLetters[i].isRight) {
                    nameLetters[i].setRightLetter(letter);
                    inputWord = replaceChar(inputWord, nameWord.getChar(i), i);
                    letters[id].hide();
                    letters[id].isRight = true;
                    // Stores how many non-space letters lie up to i. Hints fill from the left, so
                    // this equals the revealed count. Example: name "AB CD", i = 3: "AB C" without
                    // spaces is 3.
                    gamePrefs.edit().putInt("right_letters_count", nameWord.name.substring(0, i + 1).replace(" ", "").length()).apply();
                    Log.e("right_letters_count", Integer.toString(i + 1));
                    Log.e("letters", Integer.toString(id) + letters[id]);
                    if (isPay)
                        activity.addCoins(-SHOW_LETTER_COST);
                    break;
                }
            } else {
                Log.e("nameWord.getLetter", Integer.toString(i) + " SPACE");
            }
        }
    }

    public void showLetter(boolean isPay) {
        if (activity.getCoins() < SHOW_LETTER_COST && isPay) {
            Dialogs.addCoinsDialog(this);
            return;
        } else {
            // The order matters: name letters must be cleared and tray letters restored first,
            // because findRightLetterID only searches letters that are shown.
            if (isExtraLettersRemoved) {
                removeExtraLetters(false);
            } else {
                clearNameLetters();
                hideRightLetters();
            }
            openRightLetter(isPay);
            // A hint can fill the last empty position, so the word is checked here as on a normal
            // click.
            if (!inputWord.contains("0")) {
                if (inputWord.equalsIgnoreCase(nameWord.name)) {
                    levelComplete();
                    return;
                } else {
                    colorNameLetters(GameColor.WRONG_BACK_COLOR);

                    return;
                }
            }
        }
    }

    /**
     * Индекс первой незаполненной позиции ('0') в набираемом слове,
     * или длина слова, если все позиции заполнены.
     */
    private int getMinIndex(String word) {
        int i = word.indexOf("0");
        if (i == -1)
            i = word.length();
        return i;
    }


    private String replaceChar(String str, char ch, int index) {
        // A negative index leaves the string unchanged; an index past the end throws.
        if (index < 0) return str;
        StringBuilder myString = new StringBuilder(str);
        myString.setCharAt(index, ch);
        return myString.toString();
    }


    private void levelComplete() {
        isExtraLettersRemoved = false;
        // Resets hint and blur state so the next level starts fresh.
        blurRadius = Constants.MAX_BLUR_VALUE;
        gamePrefs.edit().putBoolean("remove_extra_letters", isExtraLettersRemoved).apply();
        rightLettersCount = 0;
        gamePrefs.edit().putInt("right_letters_count", rightLettersCount).apply();
        gamePrefs.edit().remove("blur_radius").apply();
        activity.oldProgress = 100;
        activity.blurSeekBar.setProgress(activity.oldProgress);
        lettersHide();
        Dialogs.nextLevelDialog(this, bmp[0], nameWord.name);
    }

    public void addCoins(int coins) {
        activity.addCoins(coins);
    }

    public void setCoins(int coins) {
        activity.setCoins(coins);
    }

    private void lettersHide() {
        for (int i = 0; i < letters.length; i++) {
            letters[i].hideDelay(i * 50);
        }
    }

    private void lettersShow() {
        for (int i = 0; i < letters.length; i++) {
            letters[i].showDelay(i * 50);
        }
    }

    private void wrongWord() {
        Log.e("inputWord.not0", inputWord);
        PlaySound.play(activity, R.raw.error1, false);
        colorNameLetters(GameColor.RED);
        for (Letter each : nameLetters) {
            each.shake();
        }
    }

    private void showEmptyWord() {
        for (Letter each : nameLetters) {
            each.show();
        }
    }

    public void saveGame() {
        // The stored level is the one to play next; loadGame reads it back.
        currentLevel++;
        Log.e("currentLevel= ", Integer.toString(currentLevel));
        gamePrefs = activity.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        gamePrefs.edit().putInt("current_level", currentLevel).apply();
        gamePrefs.edit().putInt("total_coins", activity.getCoins()).apply();
        gamePrefs.edit().putBoolean("remove_extra_letters", isExtraLettersRemoved).apply();
        gamePrefs.edit().putInt("right_letters_count", rightLettersCount).apply();
        activity.levelVal.setText(Integer.toString(currentLevel));

    }

    public void loadGame() {
        gamePrefs = activity.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        currentLevel = gamePrefs.getInt("current_level", 1);
        Log.e("currentLevel= ", Integer.toString(currentLevel));
        isFacebookShared = gamePrefs.getBoolean("facebook_shared", false);
        isWhatsAppShared = gamePrefs.getBoolean("whatsapp_shared", false);
        isVKShared = gamePrefs.getBoolean("vk_shared", false);
        isExtraLettersRemoved = gamePrefs.getBoolean("remove_extra_letters", false);
        rightLettersCount = gamePrefs.getInt("right_letters_count", 0);
        blurRadius = gamePrefs.getInt("blur_radius", Constants.MAX_BLUR_VALUE);
        activity.setCoins(gamePrefs.getInt("total_coins", START_COINS_AMOUNT));
        gamePrefs.edit().putBoolean("photo_loaded", false).apply();
        activity.levelVal.setText(Integer.toString(currentLevel));
        loadFirebase();
    }

    public void loadFirebase() {

        firebaseHelper.getFirebaseRefence()
                .child("blogers")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (firebaseHelper.topBlogers.size() > 0)
                            firebaseHelper.topBlogers.clear();
                        for (DataSnapshot bloger : dataSnapshot.getChildren()) {
                            Bloger topBloger = bloger.getValue(Bloger.class);
                            Log.e("NAME", topBloger.nick_name);
                            firebaseHelper.topBlogers.add(topBloger);
                        }

                        // An empty result leaves levelsCount and the board untouched.
                        if (firebaseHelper.topBlogers.size() != 0) {

                            // loadGame clears this flag, so each loadGame builds the board at most
                            // once from the fetched list.
                            if (gamePrefs.getBoolean("photo_loaded", false)) return;
                            levelsCount = firebaseHelper.topBlogers.size();
                            Log.e("levelCount= ", Integer.toString(levelsCount));
                            loadPhotoToBitmap();
                            initAllLetters(activity);
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.e("ERROR= ", databaseError.getDetails());
                    }
                });

    }

}
