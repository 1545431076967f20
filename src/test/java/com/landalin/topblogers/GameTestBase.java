/*
 * Base class for the Robolectric tests. Before each test it gives every raw sound a length and
 * drops the cached FirebaseDatabase, and after each test it tears down Glide. Its helpers start
 * the game the way the program does: fillDatabase writes the level records through FirebaseHelper
 * from a plain activity, then launchGame builds GameActivity and waits until the level photo is
 * decoded; startGame does both in that order. levels() reads the same database back, and prefs(),
 * dialogView() and idle() give tests the game preferences, the views of the latest dialog and a
 * drained main looper.
 */
package com.landalin.topblogers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.landalin.topblogers.data.Bloger;
import com.landalin.topblogers.data.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the game as the program does: the levels database filled by FirebaseHelper, then GameActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    @Before
    public void setUpHost() throws IllegalAccessException {
        // Robolectric's MediaPlayer plays a raw sound only once it knows its length
        for (Field sound : R.raw.class.getFields()) {
            // Each field of R.raw holds a resource id, which is turned into the same
            // android.resource URI the app plays from, and each sound is registered as 100 ms long
            // with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.landalin.topblogers/"
                    + sound.getInt(null)), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        // a new process: a new database
        ReflectionHelpers.setStaticField(FirebaseDatabase.class, "instance", null);
    }

    @After
    public void tearDownGlide() {
        // Drops Glide's shared state so each test loads images with a new instance.
        Glide.tearDown();
    }

    static void fillDatabase() {
        // FirebaseHelper needs an activity, and a bare set-up Activity serves as its host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new FirebaseHelper(host).createFirebaseDatabase(host);
    }

    /** The levels as the database holds them, in key order. */
    static List<Bloger> levels() {
        final List<Bloger> levels = new ArrayList<>();
        // The listener is never removed; it clears the list on each change so that repeated value
        // events replace the records rather than add to them.
        FirebaseDatabase.getInstance().getReference().child("blogers").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                levels.clear();
                for (DataSnapshot bloger : dataSnapshot.getChildren()) {
                    levels.add(bloger.getValue(Bloger.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Draining the main looper delivers the value event, so the list is filled when it is
        // returned.
        idle();
        return levels;
    }

    static GameActivity startGame() {
        fillDatabase();
        return launchGame();
    }

    static GameActivity launchGame() {
        final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Setup alone does not finish the level, whose photo is decoded off the main thread, so
        // tests only get the game once its bitmap exists.
        waitFor(() -> game.gameEngine.bmpPhoto != null);
        return game;
    }

    static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE, and the file name is the one the game itself uses.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_NAME, 0);
    }

    static View dialogView(int id) {
        // Only the most recent dialog is searched, so a test must open the dialog it wants before
        // looking up its views.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Glide decodes on its own threads and posts the result to the main looper. */
    static void waitFor(BooleanSupplier condition) {
        // Up to 1000 tries of 10 ms, about 10 seconds in all, drain the looper between sleeps so
        // results posted from other threads get delivered.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
        // If the condition never held, the test fails here rather than going on with a half-loaded
        // level.
        assertTrue(condition.getAsBoolean());
    }
}
