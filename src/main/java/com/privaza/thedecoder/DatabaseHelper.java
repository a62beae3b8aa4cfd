/*
 * Supplies a prebuilt SQLite database shipped as an app asset and runs the lookups over it.
 * createDatabase copies the asset into a fixed databases path when the file is missing.
 * openDatabase then opens that file read-write into myDatabase, which all five query methods read
 * through. The needed order is therefore createDatabase, openDatabase, any queries, then
 * closeDatabase. Query results carry cd, city and sName columns; onUpgrade deletes the file when
 * the version rises.
 */
package com.privaza.thedecoder;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * One name serves as the asset to copy, the target file under DATABASE_PATH and the helper's
     * own database name.
     */
    private static final String DATABASE_NAME = "code.mp4";
    public static final int DATABASE_VERSION = 1;
    /**
     * Hard-coded; checkDatabase, copyDatabase, db_delete and openDatabase all build their file
     * path from it.
     */
    public static final String DATABASE_PATH = "/data/data/com.privaza.thedecoder/databases/";
    private final Context myContext;
    /**
     * Null until openDatabase runs, so every query method needs openDatabase first.
     */
    private SQLiteDatabase myDatabase;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
    }

    public void createDatabase() throws IOException {
        // This check only logs; the second check below decides whether to copy.
        if (checkDatabase()) {
            Log.v("DB Exists", "db exists");

        }
        boolean dbExist = checkDatabase();
        if (!dbExist) {
            // Opening through the helper makes the framework create the databases folder and an
            // empty file. Closing it releases that handle before the copy overwrites the file with
            // the asset.
            this.getReadableDatabase();
            try {
                this.close();
                copyDatabase();
            } catch (IOException e) {
                // The IOException is rethrown as an Error, which a caller catching IOException
                // does not catch.
                throw new Error("Error copying Database");
            }
        }
    }

    /**
     * Tests only that the file exists, not that its contents are complete or valid.
     */
    private boolean checkDatabase() {
        boolean dbExists = false;
        try {
            String myPath = DATABASE_PATH + DATABASE_NAME;
            File dbFile = new File(myPath);
            dbExists = dbFile.exists();
        } catch (SQLiteException ignored) { }
        return dbExists;
    }

    // Copies the prebuilt database bundled in the assets into the app's database folder
    private void copyDatabase() throws IOException {
        String outFileName = DATABASE_PATH + DATABASE_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; each pass writes only the length
        // actually read.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myInput.close();
        myOutput.flush();
        myOutput.close();
    }

    /**
     * The boolean result of delete is ignored, so a failed delete still prints the message.
     */
    public void db_delete() {
        File file = new File(DATABASE_PATH + DATABASE_NAME);
        if (file.exists()) {
            file.delete();
            System.out.println("Delete Database File");

        }
    }

    public void openDatabase() throws SQLException {
        String myPath = DATABASE_PATH + DATABASE_NAME;
        // Opens the copied file directly rather than through the helper, so the helper's version
        // handling does not apply to this handle.
        myDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes both the handle from openDatabase and any database the helper itself opened.
     */
    public synchronized void closeDatabase() throws SQLException {
        if (myDatabase != null) {
            myDatabase.close();
        }
        super.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Removing the file lets the next createDatabase copy the asset again, because
        // checkDatabase will then report it missing.
        if (newVersion > oldVersion) {
            Log.v("Database Uppgrade", "Database version higher than old.");
            db_delete();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    public Cursor getAllCode() {
        // JOIN with a WHERE on sCode acts as an inner join, so a code row whose sCode has no state
        // row is left out.
        return myDatabase.rawQuery( "SELECT code.cd, code.city, state.sName FROM code JOIN state " +
                "WHERE code.sCode = state.sCode ORDER BY code.cd", null );
    }

    public Cursor searchCode(String query) {

        // Doubling quotes keeps the text inside the SQL literal, so o'hare becomes o''hare for the
        // code match and O''HARE for the city match.
        query = query.replace("'", "''");
        return myDatabase.rawQuery("SELECT code.cd, code.city, state.sName FROM code JOIN state WHERE code.sCode = state.sCode AND " +
                "( code.cd LIKE '%" + query + "%' OR code.city LIKE '%" +
                query.toUpperCase(Locale.getDefault()) + "%' ) ORDER BY code.cd " , null );
    }

    public Cursor getAllState() {
        // Returns only state names, sorted alphabetically.
        return myDatabase.rawQuery( "SELECT sName FROM state ORDER BY sName", null );
    }

    public Cursor getAllStateCode(String state) {
        // The state name is bound to the placeholder; with no ORDER BY, rows come back in whatever
        // order SQLite yields.
        return myDatabase.rawQuery("SELECT code.cd, code.city, state.sName FROM code JOIN state " +
                "WHERE code.sCode = state.sCode AND state.sName = ? ", new String[]{state});
    }

    public Cursor searchState(String query, String state) {

        // Same matching as searchCode, but also limited to one bound state name and left
        // unordered.
        query = query.replace("'", "''");
        return myDatabase.rawQuery("SELECT code.cd, code.city, state.sName FROM code JOIN state WHERE code.sCode = state.sCode AND " +
                "state.sName = ? AND (code.cd LIKE '%" + query + "%' OR code.city LIKE '%" +
                query.toUpperCase(Locale.getDefault()) + "%' )", new String[]{state});
    }

}
