/*
 * Opens the local basket.db SQLite database and defines one table, data, with one row per basket
 * item: product id, name, count, price, picture and code.
 */
package app.ir.alaks.iran.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BasketDBOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "basket.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time the database is
     * opened.
     */
    public static final int DATABASE_VERSION = 2;

    private static final String TABLE_NAME = "data";
    private static final String IDPRODUCT = "idproduct";
    private static final String NAME = "name";
    private static final String COUNT = "count";
    private static final String PRICE = "price";
    private static final String PICTURE = "picture";
    private static final String CODE = "code";

    public BasketDBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A SQL statement to create our table
        final String SQL_CREATE_BASKET_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                String.format("(%s INTEGER , %s VARCHAR , %s INTEGER DEFAULT 0 , %s INTEGER , %s VARCHAR , %s VARCHAR )", IDPRODUCT, NAME, COUNT, PRICE, PICTURE, CODE);
        // Execute the statement
        db.execSQL(SQL_CREATE_BASKET_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the move from version 1 to 2 does anything: it deletes every row and keeps the
        // table and its columns. Every other version pair leaves the data as it is.
        if (oldVersion == 1 && newVersion == 2) {
            db.delete(TABLE_NAME, null, null);
        }
    }
}
