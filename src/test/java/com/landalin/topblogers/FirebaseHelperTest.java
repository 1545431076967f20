/*
 * Checks that FirebaseHelper.createFirebaseDatabase writes one level record for each entry of the
 * names array, each with its own uid, and pairs each name with the entry at the same index of
 * Constants.photo_name. Records are read back through levels() and matched by nickname, so the
 * order of keys in the database plays no part.
 */
package com.landalin.topblogers;

import static org.junit.Assert.assertEquals;

import com.landalin.topblogers.data.Bloger;
import com.landalin.topblogers.data.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FirebaseHelperTest extends GameTestBase {

    @Test
    public void createFirebaseDatabaseWritesOneRecordPerName() {
        fillDatabase();

        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.names);
        List<Bloger> levels = levels();
        Map<String, String> photos = new HashMap<>();
        Set<String> uids = new HashSet<>();
        for (Bloger bloger : levels) {
            photos.put(bloger.nick_name, bloger.photo);
            uids.add(bloger.uid);
        }
        assertEquals(names.length, levels.size());
        // Uids are gathered in a set, so a size equal to the name count proves that no two records
        // share a uid.
        assertEquals(names.length, uids.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(Constants.photo_name[i], photos.get(names[i]));
        }
    }
}
