/*
 * Checks how DatabaseHelper copies the bundled code.mp4 asset into DATABASE_PATH and which rows
 * its queries return. Each test starts from Host.install(true), which removes an earlier copy, so
 * createDatabase has to copy afresh; the query test then opens, queries and closes in that order.
 */
package com.privaza.thedecoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * The file createDatabase writes, compared byte for byte with the asset.
     */
    private final File copy = new File(DatabaseHelper.DATABASE_PATH + "code.mp4");
    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseHelper helper;

    @Before
    public void freshInstall() {
        Host.install(true);
        helper = new DatabaseHelper(context);
    }

    @Test
    public void copiesOnlyWhenNoCopyExistsAndAfreshAfterAnUpgrade() throws IOException {
        helper.createDatabase();
        byte[] bundled;
        try (InputStream asset = context.getAssets().open("code.mp4")) {
            bundled = asset.readAllBytes();
        }
        assertArrayEquals(bundled, Files.readAllBytes(copy.toPath()));

        // Overwriting the copy with one byte shows that a later createDatabase keeps an existing
        // copy: the length stays 1 instead of returning to the asset's size.
        Files.write(copy.toPath(), new byte[] {1});
        helper.createDatabase();
        assertEquals(1, copy.length());

        // An equal old and new version keeps the copy, while a higher new version removes it, so
        // the next createDatabase brings back the bundled bytes.
        helper.onUpgrade(null, 1, 1);
        assertTrue(copy.exists());
        helper.onUpgrade(null, 1, 2);
        assertFalse(copy.exists());
        helper.createDatabase();
        assertArrayEquals(bundled, Files.readAllBytes(copy.toPath()));

        helper.db_delete();
        assertFalse(copy.exists());
    }

    @Test
    public void queriesGiveWhatTheirSqlSays() throws IOException {
        helper.createDatabase();
        helper.openDatabase();
        assertEquals(10, count(helper.getAllState()));
        assertEquals(3, count(helper.getAllStateCode("Kerala")));
        // The state match is case-sensitive: Kerala gives 3 rows and kerala none.
        assertEquals(0, count(helper.getAllStateCode("kerala")));
        assertEquals(1, count(helper.searchState("8", "Kerala")));
        // A search holding an apostrophe must still run, and it returns no rows.
        assertEquals(0, count(helper.searchCode("O'Hare")));
        assertEquals(0, count(helper.searchState("O'Hare", "Kerala")));
        helper.closeDatabase();
    }

    /**
     * Reads the row count, then closes the cursor so no query is left open.
     */
    private static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
