/*
 * Manages the local Wishlist.db SQLite database with three tables: TestTable for saved wishlist
 * places, History_Table for recent places with coordinates, and phone_History_Table for recent
 * phone numbers. Each insert, query or delete opens the database through getWritableDatabase or
 * getReadableDatabase; some methods close it afterwards and others leave it open. The read methods
 * take values by column position, so they depend on the column order fixed in onCreate. onUpgrade
 * drops all three tables, so any version change wipes the stored rows.
 */
package tallatra.com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.medc_13.ContactLocation;
import tallatra.com.medc_13.WishItem;

public class WishlistDbHelper extends SQLiteOpenHelper {
    /**
     * Table and column names for the recent-place and phone tables; the other names are written as
     * literals in the SQL below.
     */
    public static final String HISTORY_TABLE = "History_Table";
    public static final String RECENT_HISTORY = "category";
    public static final String RECENT_PhNO_HISTORY = "phonenumber";
    public static final String RECENT_LAT = "category_lat";
    public static final String RECENT_LONG = "category_long";

    public static final String KEY_NAME = "category";

    // Database version
    private static final int DATABASE_VERSION = 100;

    // Database name
    private static final String DATABASE_NAME = "Wishlist.db";


    //constructor
    public WishlistDbHelper(Context context) {
        // Version 100 is passed to SQLiteOpenHelper, which calls onCreate for a new file and
        // onUpgrade when the file on disk has a lower version.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column positions are id 0, category 1, address 2, Wish_lat 3, Wish_long 4, Wish_image 5,
        // matching the indexes getFavList reads. Wish_image is declared BLOB but receives an int
        // from adddata; SQLite stores the integer unchanged under that affinity, and getInt reads
        // it back.
        String CREATE_Wish_TABLE = "CREATE TABLE " + "TestTable" + "("
                + "id" + " INTEGER PRIMARY KEY," + "category" + " TEXT,"
                + "address" + " TEXT, Wish_lat TEXT,Wish_long TEXT ,Wish_image BLOB " + " )";
        db.execSQL(CREATE_Wish_TABLE);


        // Positions are id 0, category_lat 1, category_long 2, category 3, the order getFavListLoc
        // reads. An INTEGER PRIMARY KEY aliases the rowid, so inserts that omit id get one
        // assigned.
        String CREATE_RECENT_PLACE_TABLE = "CREATE TABLE " + HISTORY_TABLE + "("
                + "id" + " INTEGER PRIMARY KEY," + RECENT_LAT + " TEXT,"+ RECENT_LONG + " TEXT," + RECENT_HISTORY + " TEXT " + " )";
        db.execSQL(CREATE_RECENT_PLACE_TABLE);



        // Positions are id 0 and phonenumber 1; getPhoenListLoc reads index 1.
        String CREATE_RECENT_PHONENO_TABLE = "CREATE TABLE " + "phone_History_Table" + "("
                + "id" + " INTEGER PRIMARY KEY," + RECENT_PhNO_HISTORY + " TEXT " + " )";

        db.execSQL(CREATE_RECENT_PHONENO_TABLE);


    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // Drop older table if exist
        db.execSQL("DROP TABLE IF EXISTS " + "TestTable");
        // All rows are lost on upgrade; onCreate rebuilds the tables empty.
        db.execSQL("DROP TABLE IF EXISTS " + HISTORY_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + "phone_History_Table");

        // Create tables again
        onCreate(db);
    }

    /**
     * Appends a recent place even if the same name is already stored; checkrecent_placeExits is
     * the separate lookup for that. The database is closed after the insert.
     */
    public void addLocation(Context context,String lat,String lang,String sourceadr) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(RECENT_LAT, lat); // latitude
        values.put(RECENT_LONG, lang); // longtitude
        values.put(RECENT_HISTORY, sourceadr);
        // Inserting Row
        db.insert(HISTORY_TABLE, null, values);
        db.close(); // Closing database connection
    }




    /**
     * Appends a number without checking for duplicates; checkPhnoExits tests for one. The database
     * is closed after the insert.
     */
    public void addPhonenumber(Context context,String sourceadr) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(RECENT_PhNO_HISTORY, sourceadr);
        // Inserting Row
        db.insert("phone_History_Table", null, values);
        db.close(); // Closing database connection
    }


    /**
     * Returns one ContactLocation per stored number, with only the phone number set; an empty
     * table gives an empty list. The database is left open.
     */
    public List<ContactLocation> getPhoenListLoc() {

        String selectQuery = "SELECT  * FROM " + "phone_History_Table";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<ContactLocation> loca_List = new ArrayList<ContactLocation>();
        // Loop through all rows and add to list
        if (cursor.moveToFirst()) {
            do {
                ContactLocation data = new ContactLocation();
                data.setPhone_no(cursor.getString(1));
                loca_List.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return loca_List;
    }



    // Getting recent location count
    public int getCountLocation() {
        // Counts by running a full SELECT and reading the cursor's row count.
        String countQuery = "SELECT  * FROM " + HISTORY_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }

        return count;
    }


    public void removeFavLoc(int id) {
        // The int id is appended to the SQL, so it can add only digits and a sign; an id with no
        // row deletes nothing.
        String selectQuery = "DELETE FROM " + HISTORY_TABLE + " where id= " + id;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(selectQuery);
    }


    // Getting all recent locations
    public List<ContactLocation> getFavListLoc() {
        // Reads every recent place, putting the place name from column 3 into the phone_no field
        // of ContactLocation. An exception while reading is logged and the rows read so far are
        // returned. The finally block closes both the cursor and the database.
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + HISTORY_TABLE;
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<ContactLocation> loca_List = new ArrayList<>();
        try {
            // Loop through all rows and add to list
            if (cursor.moveToFirst()) {
                do {
                    ContactLocation data = new ContactLocation();
                    data.setLat(cursor.getString(1));
                    data.setLon(cursor.getString(2));
                    data.setPhone_no(cursor.getString(3));
                    loca_List.add(data);
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            Log.w("ERROR", e.toString());
        } finally {
            cursor.close();
            db.close();
        }



        return loca_List;

    }



    /**
     * Inserts one wishlist row; SQLite assigns the id and the image int goes into Wish_image. The
     * database is closed afterwards.
     */
    public void adddata(Context context, String categoryname,String sourceadr,String lat, String lon,int image) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("category", categoryname);
        values.put("address", sourceadr);
        values.put("Wish_lat", lat); // latitude
        values.put("Wish_long", lon); // longtitude
        values.put("Wish_image", image);
        // Inserting Row
        db.insert("TestTable", null, values);
        db.close(); // Closing database connection
    }

    /**
     * Stores only a place name in History_Table and leaves category_lat and category_long null, so
     * getFavListLoc returns null coordinates for such rows.
     */
    public void adddata(Context context,String sourceadr) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("category", sourceadr);
        // Inserting Row
        db.insert("History_Table", null, values);
        db.close(); // Closing database connection
    }








    // Getting wishlist count
    public int getCount() {
        String countQuery = "SELECT  * FROM " + "TestTable";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }

        return count;
    }


    public void removeFav(int id) {
        // Same id handling as removeFavLoc, on TestTable; the database is not closed here.
        String selectQuery = "DELETE FROM " + "TestTable" + " where id= " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(selectQuery);
    }


    // Getting all wishlist items
    public List<WishItem> getFavList() {
        String selectQuery = "SELECT  * FROM " + "TestTable";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<WishItem> favouriteList = new ArrayList<>();
        // Loop through all rows and add to list
        if (cursor.moveToFirst()) {
            do {
                WishItem contact = new WishItem();
                contact.setWishid(Integer.parseInt(cursor.getString(0)));
                contact.setCategory(cursor.getString(1));
                contact.setAddress(cursor.getString(2));
                contact.setLat(cursor.getString(3));
                contact.setLon(cursor.getString(4));
                contact.setImage(cursor.getInt(5));
                favouriteList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favouriteList;


    }

    public void updatewishcategorylist(String cateid, String cateName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("address", cateName);

        // Sets address to cateName on every row whose category equals cateid; no match updates
        // nothing.
        db.update("TestTable", cv, "category = ?", new String[]{cateid});
    }


    public boolean checkPhnoExits(String places) {
        String sql = "select * from phone_History_Table where phonenumber=?";
        final SQLiteDatabase db = this.getReadableDatabase();
        // Returns true when no row has this number and false when at least one does, so true means
        // the number is not yet stored.
        final Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(places)});
        if (cursor.getCount() == 0) {
            cursor.close();

            return true;
        }
        cursor.close();
        return false;

    }

    public boolean checkrecent_placeExits(String places) {

        String sql = "select * from History_Table where category=?";
        final SQLiteDatabase db = this.getReadableDatabase();
        // As in checkPhnoExits, true means no recent place has this name.
        final Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(places)});
        if (cursor.getCount() == 0) {
            cursor.close();

            return true;
        }
        cursor.close();
        return false;

    }


    public void removePhoneno(String name) {
        String selectQuery = "DELETE FROM " + "phone_History_Table" + " where phonenumber= ?";
        SQLiteDatabase db = this.getReadableDatabase();
        // Deletes every row with this number, duplicates included, using a bound argument; unlike
        // removeSingleContact it leaves the database open.
        db.execSQL(selectQuery, new Object[]{name});
    }


    public void removeSingleContact(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + "phone_History_Table" + " WHERE phonenumber= ?", new Object[]{name});
        db.close();
    }

    public void removeplace(String name1) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every recent place with this exact name, whatever its coordinates.
        db.execSQL("DELETE FROM " + "History_Table"  + " WHERE category= ?", new Object[]{name1});
        db.close();
    }


}
