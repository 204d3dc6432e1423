package tallatra.com.medc_12;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.medc_12.prescription.PrescriptionItem;
import tallatra.com.medc_12.prescription.PrescriptionItemRecord;
import tallatra.com.medc_12.prescription.Product;

/**
 * One instance serves all eight tables. Callers may use it repeatedly after an add or list method
 * has closed the connection, because every method asks the helper for a connection again instead
 * of keeping one in a field.
 */
public class CartDatabase extends SQLiteOpenHelper{
    /**
     * These names are joined into the DROP, SELECT, DELETE and update statements, but the CREATE
     * strings below spell the same table names out literally, so renaming a constant also needs
     * the matching CREATE string changed.
     */
    public static final String TALLATRA_CART_ITEMS="tallatra_cart_items";
    public static final String TALLATRA_PRES4_ITEMS="tallatra_pres4_items";
    public static final String TALLATRA_PRES3_ITEMS="tallatra_pres3_items";
    public static final String TALLATRA_PRES1_ITEMS="tallatra_pres1_items";

    /**
     * The four prescription cart tables have the same layout, but tables 2 to 4 append their
     * number to every column name, so each method for table N must use the suffixed names or the
     * statement fails on an unknown column.
     */
    public static final String TALLATRA_PRES_CART_ITEMS="tallatra_pres_cart_items";
    public static final String TALLATRA_PRES_CART_ITEMS2="tallatra_pres_cart_items2";
    public static final String TALLATRA_PRES_CART_ITEMS3="tallatra_pres_cart_items3";
    public static final String TALLATRA_PRES_CART_ITEMS4="tallatra_pres_cart_items4";
    /**
     * getmn_cartList reads these columns by position, from 0 for tallatra_medid to 13 for
     * tallatra_product_cartMaxQty. A column added or moved here must be matched there.
     * tallatra_medid is INTEGER PRIMARY KEY, so its values are unique and a second insert with the
     * same value fails. Every other value, prices and quantities included, is stored as TEXT, so
     * callers must parse it before doing arithmetic.
     */
    String cartTableSql="CREATE TABLE tallatra_cart_items(tallatra_medid INTEGER PRIMARY KEY," +
            "tallatra_product_id TEXT," +
            "tallatra_product_name TEXT,"+
            "tallatra_product_mnf TEXT, "+
            "tallatra_product_qty TEXT,"+
            "tallatra_product_mrp TEXT ,"+
            "tallatra_product_state TEXT ,"+
            "tallatra_product_image TEXT ,"+
            "tallatra_product_packsizelable TEXT ,"+
            "tallatra_product_itemmrp TEXT ,"+
            "tallatra_product_pr TEXT ,"+
            "tallatra_product_pf TEXT ,"+
            "tallatra_product_mmrrpp TEXT ,"+
            "tallatra_product_cartMaxQty TEXT)";

    /**
     * getpres4list reads these columns by position: id 0, path 1, state 2, type 3, uri 4, aufl 5,
     * audn 6. add_pres4 treats the path as the duplicate key, while the id is the primary key that
     * the update and remove methods address.
     */
    String pres4TableSql="CREATE TABLE tallatra_pres4_items(tallatra_pres4_items_id INTEGER PRIMARY KEY ," +
            "tallatra_pres4_items_path TEXT ,"+
            "tallatra_pres4_items_state TEXT ,"+
            "tallatra_pres4_items_type TEXT ,"+
            "tallatra_pres4_items_uri TEXT ,"+
            "tallatra_pres4_items_aufl TEXT ,"+
            "tallatra_pres4_items_audn TEXT)";

    /**
     * Same layout and positions as the pres4 table, so getpres3list maps columns exactly as
     * getpres4list does.
     */
    String pres3TableSql="CREATE TABLE tallatra_pres3_items(tallatra_pres3_items_id INTEGER PRIMARY KEY ," +
            "tallatra_pres3_items_path TEXT ,"+
            "tallatra_pres3_items_state TEXT ,"+
            "tallatra_pres3_items_type TEXT ,"+
            "tallatra_pres3_items_uri TEXT ,"+
            "tallatra_pres3_items_aufl TEXT ,"+
            "tallatra_pres3_items_audn TEXT)";


    /**
     * Unlike pres3 and pres4 this table has no uri column, so aufl sits at position 4 and audn at
     * 5, which is what getpres1list reads; no method in this class writes a uri for it.
     */
    String pres1TableSql="CREATE TABLE tallatra_pres1_items(tallatra_pres1_items_id INTEGER PRIMARY KEY ," +
            "tallatra_pres1_items_path TEXT ,"+
            "tallatra_pres1_items_state TEXT ,"+
            "tallatra_pres1_items_type TEXT ,"+
            "tallatra_pres1_items_aufl TEXT ,"+
            "tallatra_pres1_items_audn TEXT)";
    /**
     * getmn_prescription_cartList1 reads id 0, individual quantity 1, position 2 and units 3. The
     * id is always supplied by add_pres_cart_item1, so SQLite's automatic row id is never relied
     * on.
     */
    String presCartTableSql="CREATE TABLE tallatra_pres_cart_items(tallatra_pres_cart_items_id INTEGER PRIMARY KEY ," +
            "tallatra_pres_cart_items_intivitual_qty TEXT ,"+
            "tallatra_pres_cart_items_position TEXT ,"+
            "tallatra_pres_cart_items_units TEXT)";
    /**
     * Table 2 mirrors table 1 with every column suffixed 2; getmn_prescription_cartList2 reads the
     * same positions 0 to 3.
     */
    String presCartTable2Sql="CREATE TABLE tallatra_pres_cart_items2(tallatra_pres_cart_items_id2 INTEGER PRIMARY KEY ," +
            "tallatra_pres_cart_items_intivitual_qty2 TEXT ,"+
            "tallatra_pres_cart_items_position2 TEXT ,"+
            "tallatra_pres_cart_items_units2 TEXT)";

    /**
     * Table 3 mirrors table 1 with every column suffixed 3, read by position in
     * getmn_prescription_cartList3.
     */
    String presCartTable3Sql="CREATE TABLE tallatra_pres_cart_items3(tallatra_pres_cart_items_id3 INTEGER PRIMARY KEY ," +
            "tallatra_pres_cart_items_intivitual_qty3 TEXT ,"+
            "tallatra_pres_cart_items_position3 TEXT ,"+
            "tallatra_pres_cart_items_units3 TEXT)";
    /**
     * Table 4 mirrors table 1 with every column suffixed 4, read by position in
     * getmn_prescription_cartList4.
     */
    String presCartTable4Sql="CREATE TABLE tallatra_pres_cart_items4(tallatra_pres_cart_items_id4 INTEGER PRIMARY KEY ," +
            "tallatra_pres_cart_items_intivitual_qty4 TEXT ,"+
            "tallatra_pres_cart_items_position4 TEXT ,"+
            "tallatra_pres_cart_items_units4 TEXT)";

    /**
     * The constructor does not open the file. The first getReadableDatabase or getWritableDatabase
     * call does, and runs onCreate or onUpgrade as needed. Raising the version 16 here makes every
     * device with an older file go through onUpgrade and lose all cart and prescription rows.
     */
    public CartDatabase(Context context) {
        super(context, "tallatra_cart.db", null, 16);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The eight statements run in order. If one throws, the ones after it are skipped and the
        // catch below absorbs the error, so the helper still commits and records version 16.
        // onCreate is then not run again for this file, and the tables after the failing statement
        // do not exist.
        try {
            db.execSQL(cartTableSql);
            db.execSQL(pres4TableSql);
            db.execSQL(pres3TableSql);
            db.execSQL(pres1TableSql);

            db.execSQL(presCartTableSql);
            db.execSQL(presCartTable2Sql);
            db.execSQL(presCartTable3Sql);
            db.execSQL(presCartTable4Sql);
        }catch (Throwable t){

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No step looks at oldVersion, so an upgrade from any lower version, for example 15 to 16,
        // drops all eight tables. IF EXISTS lets each drop succeed even when its table is absent,
        // such as after an onCreate that stopped early.
        String query = "DROP TABLE IF EXISTS " + TALLATRA_CART_ITEMS;
        db.execSQL(query);
        String query1 = "DROP TABLE IF EXISTS " + TALLATRA_PRES4_ITEMS;
        db.execSQL(query1);
        String query12 = "DROP TABLE IF EXISTS " + TALLATRA_PRES3_ITEMS;
        db.execSQL(query12);
        String query13 = "DROP TABLE IF EXISTS " + TALLATRA_PRES1_ITEMS;
        db.execSQL(query13);
        String query14 = "DROP TABLE IF EXISTS " + TALLATRA_PRES_CART_ITEMS;
        db.execSQL(query14);
        String query15 = "DROP TABLE IF EXISTS " + TALLATRA_PRES_CART_ITEMS2;
        db.execSQL(query15);
        String query16 = "DROP TABLE IF EXISTS " + TALLATRA_PRES_CART_ITEMS3;
        db.execSQL(query16);
        String query17 = "DROP TABLE IF EXISTS " + TALLATRA_PRES_CART_ITEMS4;
        db.execSQL(query17);
        // onCreate must come after every drop, because its CREATE TABLE statements have no IF NOT
        // EXISTS and would fail on a table that still exists.
        onCreate(db);
    }

    /**
     * Inserts one product into the cart table keyed by the caller's tallatra_medid. Duplicates are
     * judged by tallatra_product_id through ifExists, not by tallatra_medid. A new product id that
     * reuses an existing tallatra_medid therefore passes the check but breaks the primary key, and
     * SQLiteDatabase.insert reports that by returning -1 instead of throwing, so nothing is stored
     * and nothing is logged.
     */
    public void add_mn_cart(Context context,int tallatra_medid, String tallatra_product_id
            , String tallatra_product_name, String tallatra_product_mnf,
                     String tallatra_product_qty, String tallatra_product_mrp
            , String tallatra_product_state, String packsizetlabel
            ,  String tallatra_product_image,
                     String tallatra_product_itemmrp
            , String tallatra_product_pr, String tallatra_product_pf, String tallatra_product_mmrrrpp, String tallatra_product_cart_maxQty

                     ) {
        // The connection opened here is closed in the finally block on every path, including the
        // duplicate path and the exception path.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // ContentValues is keyed by column name, so the order of the puts below does not
            // matter. Only the readers that use column positions depend on the order in
            // cartTableSql.
            ContentValues values = new ContentValues();

            // A row is added only when no cart row already has this tallatra_product_id. Adding the
            // same product twice keeps the first row unchanged; quantity changes go through
            // update_byqty or updateContact instead.
            if (!ifExists(tallatra_product_id)) {

                values.put("tallatra_medid", tallatra_medid);
                values.put("tallatra_product_id", tallatra_product_id);
                values.put("tallatra_product_name", tallatra_product_name);
                values.put("tallatra_product_mnf", tallatra_product_mnf);
                values.put("tallatra_product_qty", tallatra_product_qty);
                values.put("tallatra_product_mrp", tallatra_product_mrp);
                values.put("tallatra_product_state", tallatra_product_state);
                values.put("tallatra_product_packsizelable", packsizetlabel);
                values.put("tallatra_product_image", tallatra_product_image);
                values.put("tallatra_product_itemmrp", tallatra_product_itemmrp);
                values.put("tallatra_product_pr", tallatra_product_pr);
                values.put("tallatra_product_pf", tallatra_product_pf);
                values.put("tallatra_product_mmrrpp",tallatra_product_mmrrrpp);
                values.put("tallatra_product_cartMaxQty",tallatra_product_cart_maxQty);
                // The return value of insert is ignored, so the caller cannot tell whether the row
                // was stored.
                db.insert(TALLATRA_CART_ITEMS, null, values);
            }else {

                Log.e("DATABASE MESSAGE!!!","product already exist in the cart");

            }

        } catch (Exception e) {
            // The catch block only logs, so the caller gets no exception and no result from a
            // failed add.
            Log.w("ERROR", e.toString());

        }finally {
            db.close();
        }
    }

    /**
     * Inserts a pres4 item unless a row with the same path already exists. The id is taken as a
     * long here, but update_press4* and removepres4Fav take an int, so only ids within int range
     * can be changed or removed later. An unused path with an already used id makes insert return
     * -1 without storing anything.
     */
    public void add_pres4(Context context,
                   long tallatra_pres_items_id
            , String tallatra_pres_items_path
            ,     String tallatra_pres_items_state
            ,     String tallatra_pres_items_type
            ,      String tallatra_pres_items_uri

            ,       String tallatra_pres_items_aufl
            ,       String tallatra_pres_items_audn  ) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();

            // Duplicates are judged by path. Two calls with different ids and the same path store
            // only the first row.
            if (!ifExistspres4(tallatra_pres_items_path)) {

                values.put("tallatra_pres4_items_id", tallatra_pres_items_id);
                values.put("tallatra_pres4_items_path", tallatra_pres_items_path);
                values.put("tallatra_pres4_items_state", tallatra_pres_items_state);
                values.put("tallatra_pres4_items_type", tallatra_pres_items_type);
                values.put("tallatra_pres4_items_uri", tallatra_pres_items_uri);
                values.put("tallatra_pres4_items_aufl", tallatra_pres_items_aufl);
                values.put("tallatra_pres4_items_audn", tallatra_pres_items_audn);
                db.insert(TALLATRA_PRES4_ITEMS, null, values);

            }else {

                Log.e("DATABASE MESSAGE!!!","TALLATRA_PRES4_ITEMS_PATH Already Exist");

            }

        } catch (Exception e) {
            Log.w("ERROR", e.toString());

        }finally {
            db.close();
        }
    }

    /**
     * Same flow as add_pres4 for the pres3 table, with an int id. The path decides duplicates
     * through ifExistspres3, and a reused id makes insert return -1 silently.
     */
    public void add_pres3(Context context,
                   int tallatra_pres_items_id
            , String tallatra_pres_items_path
            ,     String tallatra_pres_items_state
            ,     String tallatra_pres_items_type
            ,      String tallatra_pres_items_uri

            ,       String tallatra_pres_items_aufl
            ,       String tallatra_pres_items_audn  ) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();

            if (!ifExistspres3(tallatra_pres_items_path)) {

                values.put("tallatra_pres3_items_id", tallatra_pres_items_id);
                values.put("tallatra_pres3_items_path", tallatra_pres_items_path);
                values.put("tallatra_pres3_items_state", tallatra_pres_items_state);
                values.put("tallatra_pres3_items_type", tallatra_pres_items_type);
                values.put("tallatra_pres3_items_uri", tallatra_pres_items_uri);
                values.put("tallatra_pres3_items_aufl", tallatra_pres_items_aufl);
                values.put("tallatra_pres3_items_audn", tallatra_pres_items_audn);
                db.insert(TALLATRA_PRES3_ITEMS, null, values);
            }else {

                Log.e("DATABASE MESSAGE!!!","TALLATRA_PRES3_ITEMS_PATH Already Exist");

            }

        } catch (Exception e) {
            Log.w("ERROR", e.toString());

        }finally {
            db.close();
        }
    }

    /**
     * Inserts a pres1 item, which has no uri column and so no uri parameter. The duplicate check
     * is the private path lookup ifExistspres1Path, not the public ifExistspres1, which matches on
     * the id.
     */
    public void add_pres1(Context context,
                   int tallatra_pres_items_id
            , String tallatra_pres_items_path
            ,     String tallatra_pres_items_state
            ,     String tallatra_pres_items_type

            ,       String tallatra_pres_items_aufl
            ,       String tallatra_pres_items_audn  ) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();

            if (!ifExistspres1Path(tallatra_pres_items_path)) {

                values.put("tallatra_pres1_items_id", tallatra_pres_items_id);
                values.put("tallatra_pres1_items_path", tallatra_pres_items_path);
                values.put("tallatra_pres1_items_state", tallatra_pres_items_state);
                values.put("tallatra_pres1_items_type", tallatra_pres_items_type);
                values.put("tallatra_pres1_items_aufl", tallatra_pres_items_aufl);
                values.put("tallatra_pres1_items_audn", tallatra_pres_items_audn);
                db.insert(TALLATRA_PRES1_ITEMS, null, values);
            }else {

                Log.e("DATABASE MESSAGE!!!","TALLATRA_PRES1_ITEMS_PATH Already Exist");

            }

        } catch (Exception e) {
            Log.w("ERROR", e.toString());

        }finally {
            db.close();
        }
    }

    /**
     * Counts cart rows by fetching every row and reading the cursor size. An empty table gives 0,
     * and so does a null or already closed cursor. Three stored products give 3.
     */
    public int getCount() {
        String query = "SELECT  * FROM " + TALLATRA_CART_ITEMS;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        int mn = 0;

        if (cursor != null && !cursor.isClosed()) {
            mn = cursor.getCount();
            cursor.close();
        }
        return mn;

    }

    /**
     * Counts rows in the pres1 table in the same way as getCount, with 0 for an empty table.
     */
    public int getCount1() {
        String query = "SELECT  * FROM " + TALLATRA_PRES1_ITEMS;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        int mn1 = 0;

        if (cursor != null && !cursor.isClosed()) {
            mn1 = cursor.getCount();
            cursor.close();
        }
        return mn1;

    }


    /**
     * Counts rows in the pres4 table in the same way as getCount.
     */
    public int getCount4() {
        String query = "SELECT  * FROM " + TALLATRA_PRES4_ITEMS;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        int mn4 = 0;

        if (cursor != null && !cursor.isClosed()) {
            mn4 = cursor.getCount();
            cursor.close();
        }
        return mn4;

    }

    /**
     * Counts rows in the pres3 table in the same way as getCount.
     */
    public int getCount3() {
        String query = "SELECT  * FROM " + TALLATRA_PRES3_ITEMS;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        int mn3 = 0;

        if (cursor != null && !cursor.isClosed()) {
            mn3 = cursor.getCount();
            cursor.close();
        }
        return mn3;

    }





    /**
     * Builds one Product per cart row, in the order SQLite returns the rows. There is no ORDER BY,
     * so callers should not depend on insertion order.
     */
    public List<Product> getmn_cartList() {

        List<Product> CartList = new ArrayList<Product>();
        try {
            // 1. build the query

            String query = "SELECT  * FROM " + TALLATRA_CART_ITEMS;
            // 2. get reference to writable DB
            SQLiteDatabase db = this.getWritableDatabase();
            // A writable connection is opened even though this method only reads. The result is
            // the same for a SELECT, and this connection is closed again below.
            Cursor cursor = db.rawQuery(query, null);
            // 3. go over each row, build an item and add it to list
            Product cc_;

            // moveToFirst returns false on an empty table, so the method returns an empty list,
            // never null.
            if (cursor.moveToFirst()) {
                do {
                    cc_ = new Product();
                    // Positions follow cartTableSql. For example, a row stored as (7, "P1", ...)
                    // gives med_id 7 from position 0 and product id "P1" from position 1. Image is
                    // at 7 and pack size label at 8, the reverse of the parameter order in
                    // add_mn_cart.
                    cc_.setMed_id(cursor.getInt(0));
                    cc_.setTallatra_product_id(cursor.getString(1));
                    cc_.setTallatra_product_name(cursor.getString(2));
                    cc_.setTallatra_product_mnf(cursor.getString(3));
                    cc_.setTallatra_product_qty(cursor.getString(4));
                    cc_.setTallatra_product_mrp(cursor.getString(5));
                    cc_.setTallatra_product_state(cursor.getString(6));
                    cc_.setTallatra_product_image(cursor.getString(7));
                    cc_.setTallatra_product_packsizelable(cursor.getString(8));
                    cc_.setTallatra_product_itemmrp(cursor.getString(9));
                    cc_.setTallatra_product_pr(cursor.getString(10));
                    cc_.setTallatra_product_pf(cursor.getString(11));
                    // Position 12 is the tallatra_product_mmrrpp column and position 13 is
                    // tallatra_product_cartMaxQty, both copied as text.
                    cc_.setMenear_product_mmrrrpp(cursor.getString(12));
                    cc_.setTallatra_product_cartMaxQty(cursor.getString(13));

                    CartList.add(cc_);

                } while (cursor.moveToNext());
            }
            // Closing here means a later call on this helper reopens the file through
            // getWritableDatabase or getReadableDatabase.
            cursor.close();
            db.close();
        } catch (Exception e) {
            // If reading fails, the list built so far is returned. It may be empty or partial, and
            // the failure is only logged.
            Log.e("PRODUCTS exception", ""+e);
        }

        return CartList;
    }

    /**
     * Builds one record per pres4 row using positions 0 to 6 from pres4TableSql. A failure while
     * reading is swallowed without logging and returns whatever records were built before it.
     */
    public List<PrescriptionItemRecord> getpres4list() {

        List<PrescriptionItemRecord> cartList = new ArrayList<>();
        try {
            // 1. build the query

            String query = "SELECT  * FROM " + TALLATRA_PRES4_ITEMS;
            // 2. get reference to writable DB
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            // 3. go over each row, build an item and add it to list
            PrescriptionItemRecord cc_;

            // An empty table skips the loop and yields an empty list.
            if (cursor.moveToFirst()) {
                do {
                    cc_ = new PrescriptionItemRecord();
                    cc_.setTALLATRA_PRES_ITEMS_ID(cursor.getInt(0));
                    cc_.setTALLATRA_PRES_ITEMS_PATH(cursor.getString(1));
                    cc_.setTALLATRA_PRES_ITEMS_STATE(cursor.getString(2));
                    cc_.setTALLATRA_PRES_ITEMS_TYPE(cursor.getString(3));
                    cc_.setTALLATRA_PRES_ITEMS_URI(cursor.getString(4));
                    cc_.setTALLATRA_PRES_ITEMS_AUFL(cursor.getString(5));
                    cc_.setTALLATRA_PRES_ITEMS_AUDN(cursor.getString(6));
                    cartList.add(cc_);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }

        return cartList;
    }

    /**
     * Same mapping as getpres4list for the pres3 table, positions 0 to 6. A failure is logged and
     * returns the records built so far.
     */
    public List<PrescriptionItemRecord> getpres3list() {

        List<PrescriptionItemRecord> cartList = new ArrayList<PrescriptionItemRecord>();
        try {
            // 1. build the query

            String query = "SELECT  * FROM " + TALLATRA_PRES3_ITEMS;
            // 2. get reference to writable DB
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            // 3. go over each row, build an item and add it to list
            PrescriptionItemRecord cc_;

            if (cursor.moveToFirst()) {
                do {
                    cc_ = new PrescriptionItemRecord();
                    cc_.setTALLATRA_PRES_ITEMS_ID(cursor.getInt(0));
                    cc_.setTALLATRA_PRES_ITEMS_PATH(cursor.getString(1));
                    cc_.setTALLATRA_PRES_ITEMS_STATE(cursor.getString(2));
                    cc_.setTALLATRA_PRES_ITEMS_TYPE(cursor.getString(3));
                    cc_.setTALLATRA_PRES_ITEMS_URI(cursor.getString(4));
                    cc_.setTALLATRA_PRES_ITEMS_AUFL(cursor.getString(5));
                    cc_.setTALLATRA_PRES_ITEMS_AUDN(cursor.getString(6));
                    cartList.add(cc_);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("pres4 exception", ""+e);
        }

        return cartList;
    }

    /**
     * Builds records from the pres1 table, where aufl is read from position 4 and audn from 5
     * because the table has no uri column. The URI setter is never called here, and failures are
     * swallowed without logging.
     */
    public List<PrescriptionItemRecord> getpres1list() {

        List<PrescriptionItemRecord> cartList = new ArrayList<PrescriptionItemRecord>();
        try {
            // 1. build the query

            String query = "SELECT  * FROM " + TALLATRA_PRES1_ITEMS;
            // 2. get reference to writable DB
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            // 3. go over each row, build an item and add it to list
            PrescriptionItemRecord cc_;

            if (cursor.moveToFirst()) {
                do {
                    cc_ = new PrescriptionItemRecord();
                    cc_.setTALLATRA_PRES_ITEMS_ID(cursor.getInt(0));
                    cc_.setTALLATRA_PRES_ITEMS_PATH(cursor.getString(1));
                    cc_.setTALLATRA_PRES_ITEMS_STATE(cursor.getString(2));
                    cc_.setTALLATRA_PRES_ITEMS_TYPE(cursor.getString(3));
                    cc_.setTALLATRA_PRES_ITEMS_AUFL(cursor.getString(4));
                    cc_.setTALLATRA_PRES_ITEMS_AUDN(cursor.getString(5));
                    cartList.add(cc_);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }

        return cartList;
    }

    /**
     * A delete with a null where clause removes every cart row but keeps the table, so later adds
     * work without recreating it.
     */
    public void removeCartTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TALLATRA_CART_ITEMS, null, null);
        db.close();
        Log.e("DATABASE  MESSAGE!!!","SUCCESSFULLY DELETED ALL FROM PRODUCTS");
    }

    /**
     * Removes every pres4 row and keeps the table.
     */
    public void removepres4() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TALLATRA_PRES4_ITEMS, null, null);
        db.close();
        Log.e("DATABASE  MESSAGE!!!","SUCCESSFULLY DELETED ALL FROM PRESS4");
    }
    /**
     * Removes every pres3 row and keeps the table.
     */
    public void removepres3() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TALLATRA_PRES3_ITEMS, null, null);
        db.close();
        Log.e("DATABASE  MESSAGE!!!","SUCCESSFULLY DELETED ALL FROM PRESS3");
    }
    /**
     * Removes every pres1 row and keeps the table.
     */
    public void removepres1() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TALLATRA_PRES1_ITEMS, null, null);
        db.close();
        Log.e("DATABASE  MESSAGE!!!","SUCCESSFULLY DELETED ALL FROM PRESS1");
    }

    /**
     * Returns true when at least one cart row has this tallatra_product_id. The value is bound as
     * a parameter, and a null id becomes the four-letter text null through String.valueOf, so it
     * only matches a row holding that text.
     */
    public boolean ifExists(String id) {
        boolean flag = false;
        String slct = "SELECT tallatra_product_id FROM " + TALLATRA_CART_ITEMS + " WHERE tallatra_product_id= ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(slct, new String[]{String.valueOf(id)});
        if (cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;

    }

    /**
     * Despite the parameter name, this matches on the pres4 path column, which is the duplicate
     * key used by add_pres4.
     */
    public boolean ifExistspres4(String id) {
        boolean flag = false;
        String slct = "SELECT tallatra_pres4_items_id FROM " + TALLATRA_PRES4_ITEMS + " WHERE tallatra_pres4_items_path= ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(slct, new String[]{String.valueOf(id)});
        if (cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;

    }

    /**
     * Matches on the pres3 path column and is used by add_pres3 as its duplicate check.
     */
    public boolean ifExistspres3(String id) {
        boolean flag = false;
        String slct = "SELECT tallatra_pres3_items_id FROM " + TALLATRA_PRES3_ITEMS + " WHERE tallatra_pres3_items_path= ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(slct, new String[]{String.valueOf(id)});
        if (cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;

    }

    /**
     * Matches on the id column. The argument is bound as text, but the INTEGER affinity of the key
     * column makes SQLite compare it as a number, so "5" finds the row with id 5.
     */
    public boolean ifExistspres1(String id) {
        boolean flag = false;
        String slct = "SELECT tallatra_pres1_items_id FROM " + TALLATRA_PRES1_ITEMS + " WHERE tallatra_pres1_items_id= ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(slct, new String[]{String.valueOf(id)});
        if (cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;

    }
    /**
     * Path lookup used only by add_pres1. It returns true when any pres1 row already has this
     * path, with a null path bound as the text null.
     */
    private boolean ifExistspres1Path(String path) {
        String slct = "SELECT tallatra_pres1_items_id FROM " + TALLATRA_PRES1_ITEMS + " WHERE tallatra_pres1_items_path= ?";
        Cursor cursor = this.getReadableDatabase().rawQuery(slct, new String[]{String.valueOf(path)});
        boolean flag = cursor.getCount() > 0;
        cursor.close();
        return flag;
    }
    /**
     * Sets the units of one row in the first prescription cart table, which is the same column
     * that update_pres_cart_unit1 writes, but without reporting whether a row matched. An id with
     * no row changes nothing.
     */
    public void update_byunits_prescription_cart(int tallatra_pres_id,String tallatra_product_qty){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("tallatra_pres_cart_items_units",tallatra_product_qty);
        db.update(TALLATRA_PRES_CART_ITEMS, values,"tallatra_pres_cart_items_id"+"="+tallatra_pres_id, null);
    }
    /**
     * Replaces the stored quantity text of the cart row with this tallatra_medid. Nothing here
     * compares it with tallatra_product_cartMaxQty, so any limit has to be applied by the caller
     * before this call.
     */
    public void update_byqty(int tallatra_medid,String tallatra_product_qty){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("tallatra_product_qty",tallatra_product_qty);
        db.update(TALLATRA_CART_ITEMS, values,"tallatra_medid"+"="+tallatra_medid, null);
    }
    /**
     * Changes the path of the pres4 row with this id without checking other rows. Setting a path
     * that another row already has leaves two rows with that path, and add_pres4 then refuses any
     * new item with it.
     */
    public void update_press4path(int id,String path){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("tallatra_pres4_items_path",path);
        db.update(TALLATRA_PRES4_ITEMS,values,"tallatra_pres4_items_id"+"="+id,null);
    }
    /**
     * The parameter named path carries the new uri text for the pres4 row with this id. A missing
     * id changes nothing.
     */
    public void update_press4uri(int id,String path){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("tallatra_pres4_items_uri",path);
        db.update(TALLATRA_PRES4_ITEMS,values,"tallatra_pres4_items_id"+"="+id,null);
    }
    /**
     * The parameter named path carries the new type value for the pres4 row with this id.
     */
    public void update_press4type(int id,String path){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("tallatra_pres4_items_type",path);
        db.update(TALLATRA_PRES4_ITEMS,values,"tallatra_pres4_items_id"+"="+id,null);
    }
    /**
     * The parameter named path carries the new state value for the pres4 row with this id.
     */
    public void update_press4tstate(int id,String path){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("tallatra_pres4_items_state",path);
        db.update(TALLATRA_PRES4_ITEMS,values,"tallatra_pres4_items_id"+"="+id,null);
    }
    /**
     * Sets the uri of the pres3 row with this id. The pres1 table has no matching method because
     * it has no uri column.
     */
    public void update_press3uri(int id,String path){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("tallatra_pres3_items_uri",path);
        db.update(TALLATRA_PRES3_ITEMS,values,"tallatra_pres3_items_id"+"="+id,null);
    }
    /**
     * The parameter named path carries the new state value for the pres3 row with this id.
     */
    public void update_press3state(int id,String path){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("tallatra_pres3_items_state",path);
        db.update(TALLATRA_PRES3_ITEMS,values,"tallatra_pres3_items_id"+"="+id,null);
    }
    /**
     * The parameter named path carries the new type value for the pres3 row with this id.
     */
    public void update_press3type(int id,String path){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("tallatra_pres3_items_type",path);
        db.update(TALLATRA_PRES3_ITEMS,values,"tallatra_pres3_items_id"+"="+id,null);
    }
    /**
     * Changes the path of the pres3 row with this id without checking for duplicates, so add_pres3
     * will afterwards refuse new items with the same path.
     */
    public void update_press3path(int id,String path){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("tallatra_pres3_items_path",path);
        db.update(TALLATRA_PRES3_ITEMS,values,"tallatra_pres3_items_id"+"="+id,null);
    }
    /**
     * Replaces the state text of the cart row with this tallatra_medid. A missing row changes
     * nothing.
     */
    public void update_state(int tallatra_medid,String tallatra_product_state){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("tallatra_product_state",tallatra_product_state);
        db.update(TALLATRA_CART_ITEMS, values,"tallatra_medid"+"="+tallatra_medid, null);
    }
    // UPDATE BY MRP
    public void update_bymrp(int tallatra_medid,String tallatra_product_mrp ) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The value goes into tallatra_product_itemmrp, the column getmn_cartList reads at
        // position 9. tallatra_product_mrp at position 5 keeps the value given to add_mn_cart.
        values.put("tallatra_product_itemmrp", tallatra_product_mrp);

        // updating row
        db.update(TALLATRA_CART_ITEMS, values, "tallatra_medid"+"="+tallatra_medid, null);
    }
    /**
     * Deletes the cart row whose tallatra_medid matches. The id is joined into the statement as an
     * int, so only a whole number reaches SQLite, and an unknown id deletes nothing.
     */
    public void removeFav(int mnn_medid){

        String delFavQuery = "DELETE FROM " + TALLATRA_CART_ITEMS + " where tallatra_medid= " + mnn_medid;

        // execute the query
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(delFavQuery);
    }


    /**
     * Deletes the pres4 row with this id. Rows that share its path are untouched because they have
     * other ids.
     */
    public void removepres4Fav(int id){

        String delFavQuery = "DELETE FROM " + TALLATRA_PRES4_ITEMS + " where tallatra_pres4_items_id= " + id;

        // execute the query
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(delFavQuery);
    }
    /**
     * Deletes the pres3 row with this id. An unknown id deletes nothing.
     */
    public void removepres3Fav(int id){

        String delFavQuery = "DELETE FROM " + TALLATRA_PRES3_ITEMS + " where tallatra_pres3_items_id= " + id;

        // execute the query
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(delFavQuery);
    }
    /**
     * Deletes the pres1 row with this id. An unknown id deletes nothing.
     */
    public void removepres1Fav(int id){

        String delFavQuery = "DELETE FROM " + TALLATRA_PRES1_ITEMS + " where tallatra_pres1_items_id= " + id;

        // execute the query
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(delFavQuery);
    }

    /**
     * Writes the same cart column and selects the same row as update_byqty, but also reports
     * whether a row was found.
     */
    public boolean updateContact(int id, String qty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put("tallatra_product_qty", qty);
        // Returns true only when a row with this tallatra_medid existed and was updated. Because
        // the key is unique, true means exactly one row changed.
        return db.update(TALLATRA_CART_ITEMS, args, "tallatra_medid" + "=" + id, null) > 0;
    }

    // presCartTableSql
    public void add_pres_cart_item1(Context context,int tallatra_pres_cart_items_id1
            ,String tallatra_pres_cart_items_intivitual_qty
            , String tallatra_pres_cart_items_position
            ,  String tallatra_pres_cart_items_units) {
        // Inserts one row into the first prescription cart table keyed by the caller's id. An
        // existing id keeps its row unchanged, so changes must go through the update_pres_cart_*1
        // methods. Any exception is swallowed without logging, and the connection is closed in
        // finally.
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            // The existence check uses the same id that is inserted, so the key conflict that
            // add_mn_cart can hit does not arise here.
            if (!ifExists_prcart1(tallatra_pres_cart_items_id1)) {
                ContentValues values = new ContentValues();
                values.put("tallatra_pres_cart_items_id", tallatra_pres_cart_items_id1);
                values.put("tallatra_pres_cart_items_intivitual_qty", tallatra_pres_cart_items_intivitual_qty);
                values.put("tallatra_pres_cart_items_position", tallatra_pres_cart_items_position);
                values.put("tallatra_pres_cart_items_units", tallatra_pres_cart_items_units);
                db.insert(TALLATRA_PRES_CART_ITEMS, null, values);
            }else {

                Log.e("DATABASE MESSAGE!!!","TALLATRA_PRES1_ITEMS_PATH Already Exist");

            }

        } catch (Exception e) {} finally {
            db.close();
        }
    }

    /**
     * Builds one PrescriptionItem per row of the first prescription cart table from positions 0 to
     * 3. An empty table gives an empty list, and a failure is logged and returns the items built
     * so far.
     */
    public List<PrescriptionItem> getmn_prescription_cartList1() {

        List<PrescriptionItem> cartprescriptone = new ArrayList<PrescriptionItem>();
        try {
            // 1. build the query

            String query = "SELECT  * FROM " + TALLATRA_PRES_CART_ITEMS;
            // 2. get reference to writable DB
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            // 3. go over each row, build an item and add it to list
            PrescriptionItem c;

            if (cursor.moveToFirst()) {
                do {
                    c = new PrescriptionItem();
                    c.setItem_presction_id(cursor.getInt(0));
                    c.setItem_indivitual_qty(cursor.getString(1));
                    c.setImage_position(cursor.getString(2));
                    c.setItem_units(cursor.getString(3));

                    cartprescriptone.add(c);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("PRODUCTS exception", ""+e);
        }

        return cartprescriptone;
    }

    /**
     * The id is placed in quotes, but the INTEGER affinity of the key column makes SQLite compare
     * it as a number, so id 5 matches the row stored with 5.
     */
    public boolean ifExists_prcart1(int id) {
        boolean flag = false;
        String slct = "SELECT tallatra_pres_cart_items_id FROM " + TALLATRA_PRES_CART_ITEMS + " WHERE tallatra_pres_cart_items_id= '" + id + "'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(slct, null);
        if (cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;

    }
    /**
     * Deletes the first prescription cart row with this id. Other tables can hold the same id and
     * are not affected.
     */
    public void removepres_cart1(int mnn_medid){

        String delFavQuery = "DELETE FROM " + TALLATRA_PRES_CART_ITEMS + " where tallatra_pres_cart_items_id= " + mnn_medid;

        // execute the query
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(delFavQuery);
    }
    /**
     * Returns true only when a row with this id exists and its individual quantity was replaced.
     * Because the id is the primary key, at most one row changes.
     */
    public boolean update_pres_cart_indivitual_qty1(int id, String indqty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();

        args.put("tallatra_pres_cart_items_intivitual_qty", indqty);
        return db.update(TALLATRA_PRES_CART_ITEMS, args, "tallatra_pres_cart_items_id" + "=" + id, null) > 0;
    }

    /**
     * Returns true when the row existed and its units were replaced.
     * update_byunits_prescription_cart writes the same column without a result.
     */
    public boolean update_pres_cart_unit1(int id, String unit) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();

        args.put("tallatra_pres_cart_items_units", unit);
        return db.update(TALLATRA_PRES_CART_ITEMS, args, "tallatra_pres_cart_items_id" + "=" + id, null) > 0;
    }
    /**
     * Returns true when the row existed and its position text was replaced.
     */
    public boolean update_pres_cart_position1(int id, String position) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();

        args.put("tallatra_pres_cart_items_position", position);
        return db.update(TALLATRA_PRES_CART_ITEMS, args, "tallatra_pres_cart_items_id" + "=" + id, null) > 0;
    }

    /**
     * Same flow as add_pres_cart_item1 against table 2 with its suffixed columns. Ids in this
     * table are independent of table 1, so id 3 may exist in both.
     */
    public void add_pres_cart_item2(Context context,int tallatra_pres_cart_items_id2
            ,String tallatra_pres_cart_items_intivitual_qty2
            , String tallatra_pres_cart_items_position2
            ,  String tallatra_pres_cart_items_units2) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            if (!ifExists_prcart2(tallatra_pres_cart_items_id2)) {
                ContentValues values = new ContentValues();
                values.put("tallatra_pres_cart_items_id2", tallatra_pres_cart_items_id2);
                values.put("tallatra_pres_cart_items_intivitual_qty2", tallatra_pres_cart_items_intivitual_qty2);
                values.put("tallatra_pres_cart_items_position2", tallatra_pres_cart_items_position2);
                values.put("tallatra_pres_cart_items_units2", tallatra_pres_cart_items_units2);
                db.insert(TALLATRA_PRES_CART_ITEMS2, null, values);
            }else {

                Log.e("DATABASE MESSAGE!!!","TALLATRA_PRES1_ITEMS_PATH Already Exist");

            }

        } catch (Exception e) {} finally {
            db.close();
        }
    }

    /**
     * Reads table 2 with the same positions 0 to 3 as table 1, into PrescriptionItem objects.
     */
    public List<PrescriptionItem> getmn_prescription_cartList2() {

        List<PrescriptionItem> cartprescriptwo = new ArrayList<PrescriptionItem>();
        try {
            // 1. build the query

            String query = "SELECT  * FROM " + TALLATRA_PRES_CART_ITEMS2;
            // 2. get reference to writable DB
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            // 3. go over each row, build an item and add it to list
            PrescriptionItem c;

            if (cursor.moveToFirst()) {
                do {
                    c = new PrescriptionItem();
                    c.setItem_presction_id(cursor.getInt(0));
                    c.setItem_indivitual_qty(cursor.getString(1));
                    c.setImage_position(cursor.getString(2));
                    c.setItem_units(cursor.getString(3));

                    cartprescriptwo.add(c);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("PRODUCTS exception", ""+e);
        }

        return cartprescriptwo;
    }

    /**
     * Quoted id lookup on table 2, matched numerically in the same way as ifExists_prcart1.
     */
    public boolean ifExists_prcart2(int id) {
        boolean flag = false;
        String slct = "SELECT tallatra_pres_cart_items_id2 FROM " + TALLATRA_PRES_CART_ITEMS2 + " WHERE tallatra_pres_cart_items_id2= '" + id + "'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(slct, null);
        if (cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;

    }
    /**
     * Deletes the table 2 row with this id and leaves the other tables alone.
     */
    public void removepres_cart2(int mnn_medid){

        String delFavQuery = "DELETE FROM " + TALLATRA_PRES_CART_ITEMS2 + " where tallatra_pres_cart_items_id2= " + mnn_medid;

        // execute the query
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(delFavQuery);
    }
    /**
     * Returns true when the table 2 row existed and its individual quantity was replaced.
     */
    public boolean update_pres_cart_indivitual_qty2(int id, String indqty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();

        args.put("tallatra_pres_cart_items_intivitual_qty2", indqty);
        return db.update(TALLATRA_PRES_CART_ITEMS2, args, "tallatra_pres_cart_items_id2" + "=" + id, null) > 0;
    }

    /**
     * Returns true when the table 2 row existed and its units were replaced.
     */
    public boolean update_pres_cart_unit2(int id, String unit) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();

        args.put("tallatra_pres_cart_items_units2", unit);
        return db.update(TALLATRA_PRES_CART_ITEMS2, args, "tallatra_pres_cart_items_id2" + "=" + id, null) > 0;
    }
    /**
     * Returns true when the table 2 row existed and its position was replaced.
     */
    public boolean update_pres_cart_position2(int id, String position) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();

        args.put("tallatra_pres_cart_items_position2", position);
        return db.update(TALLATRA_PRES_CART_ITEMS2, args, "tallatra_pres_cart_items_id2" + "=" + id, null) > 0;
    }

    /**
     * Same flow as add_pres_cart_item1 against table 3. An existing id keeps its row, and failures
     * are swallowed.
     */
    public void add_pres_cart_item3(Context context,int tallatra_pres_cart_items_id3
            ,String tallatra_pres_cart_items_intivitual_qty3
            , String tallatra_pres_cart_items_position3
            ,  String tallatra_pres_cart_items_units3) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            if (!ifExists_prcart3(tallatra_pres_cart_items_id3)) {
                ContentValues values = new ContentValues();
                values.put("tallatra_pres_cart_items_id3", tallatra_pres_cart_items_id3);
                values.put("tallatra_pres_cart_items_intivitual_qty3", tallatra_pres_cart_items_intivitual_qty3);
                values.put("tallatra_pres_cart_items_position3", tallatra_pres_cart_items_position3);
                values.put("tallatra_pres_cart_items_units3", tallatra_pres_cart_items_units3);
                db.insert(TALLATRA_PRES_CART_ITEMS3, null, values);
            }else {

                Log.e("DATABASE MESSAGE!!!","TALLATRA_PRES1_ITEMS_PATH Already Exist");

            }

        } catch (Exception e) {} finally {
            db.close();
        }
    }

    /**
     * Reads table 3 with positions 0 to 3. An empty table gives an empty list.
     */
    public List<PrescriptionItem> getmn_prescription_cartList3() {

        List<PrescriptionItem> cartprescriptthree = new ArrayList<PrescriptionItem>();
        try {
            // 1. build the query

            String query = "SELECT  * FROM " + TALLATRA_PRES_CART_ITEMS3;
            // 2. get reference to writable DB
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            // 3. go over each row, build an item and add it to list
            PrescriptionItem c;

            if (cursor.moveToFirst()) {
                do {
                    c = new PrescriptionItem();
                    c.setItem_presction_id(cursor.getInt(0));
                    c.setItem_indivitual_qty(cursor.getString(1));
                    c.setImage_position(cursor.getString(2));
                    c.setItem_units(cursor.getString(3));

                    cartprescriptthree.add(c);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("PRODUCTS exception", ""+e);
        }

        return cartprescriptthree;
    }

    /**
     * Quoted id lookup on table 3, matched numerically against the integer key.
     */
    public boolean ifExists_prcart3(int id) {
        boolean flag = false;
        String slct = "SELECT tallatra_pres_cart_items_id3 FROM " + TALLATRA_PRES_CART_ITEMS3 + " WHERE tallatra_pres_cart_items_id3= '" + id + "'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(slct, null);
        if (cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;

    }
    /**
     * Deletes the table 3 row with this id. An unknown id deletes nothing.
     */
    public void removepres_cart3(int mnn_medid){

        String delFavQuery = "DELETE FROM " + TALLATRA_PRES_CART_ITEMS3 + " where tallatra_pres_cart_items_id3= " + mnn_medid;

        // execute the query
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(delFavQuery);
    }
    /**
     * Returns true when the table 3 row existed and its individual quantity was replaced.
     */
    public boolean update_pres_cart_indivitual_qty3(int id, String indqty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();

        args.put("tallatra_pres_cart_items_intivitual_qty3", indqty);
        return db.update(TALLATRA_PRES_CART_ITEMS3, args, "tallatra_pres_cart_items_id3" + "=" + id, null) > 0;
    }

    /**
     * Returns true when the table 3 row existed and its units were replaced.
     */
    public boolean update_pres_cart_unit3(int id, String unit) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();

        args.put("tallatra_pres_cart_items_units3", unit);
        return db.update(TALLATRA_PRES_CART_ITEMS3, args, "tallatra_pres_cart_items_id3" + "=" + id, null) > 0;
    }
    /**
     * Returns true when the table 3 row existed and its position was replaced.
     */
    public boolean update_pres_cart_position3(int id, String position) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();

        args.put("tallatra_pres_cart_items_position3", position);
        return db.update(TALLATRA_PRES_CART_ITEMS3, args, "tallatra_pres_cart_items_id3" + "=" + id, null) > 0;
    }

    /**
     * Same flow as add_pres_cart_item1 against table 4. An existing id keeps its row, and failures
     * are swallowed.
     */
    public void add_pres_cart_item4(Context context,int tallatra_pres_cart_items_id4
            ,String tallatra_pres_cart_items_intivitual_qty4
            , String tallatra_pres_cart_items_position4
            ,  String tallatra_pres_cart_items_units4) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            if (!ifExists_prcart4(tallatra_pres_cart_items_id4)) {
                ContentValues values = new ContentValues();
                values.put("tallatra_pres_cart_items_id4", tallatra_pres_cart_items_id4);
                values.put("tallatra_pres_cart_items_intivitual_qty4", tallatra_pres_cart_items_intivitual_qty4);
                values.put("tallatra_pres_cart_items_position4", tallatra_pres_cart_items_position4);
                values.put("tallatra_pres_cart_items_units4", tallatra_pres_cart_items_units4);
                db.insert(TALLATRA_PRES_CART_ITEMS4, null, values);
            }else {

                Log.e("DATABASE MESSAGE!!!","TALLATRA_PRES1_ITEMS_PATH Already Exist");

            }

        } catch (Exception e) {} finally {
            db.close();
        }
    }

    /**
     * Reads table 4 with positions 0 to 3. A failure is logged and returns the items built so far.
     */
    public List<PrescriptionItem> getmn_prescription_cartList4() {

        List<PrescriptionItem> cartprescriptfour = new ArrayList<PrescriptionItem>();
        try {
            // 1. build the query

            String query = "SELECT  * FROM " + TALLATRA_PRES_CART_ITEMS4;
            // 2. get reference to writable DB
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            // 3. go over each row, build an item and add it to list
            PrescriptionItem c;

            if (cursor.moveToFirst()) {
                do {
                    c = new PrescriptionItem();
                    c.setItem_presction_id(cursor.getInt(0));
                    c.setItem_indivitual_qty(cursor.getString(1));
                    c.setImage_position(cursor.getString(2));
                    c.setItem_units(cursor.getString(3));

                    cartprescriptfour.add(c);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("PRODUCTS exception", ""+e);
        }

        return cartprescriptfour;
    }

    /**
     * Quoted id lookup on table 4, matched numerically against the integer key.
     */
    public boolean ifExists_prcart4(int id) {
        boolean flag = false;
        String slct = "SELECT tallatra_pres_cart_items_id4 FROM " + TALLATRA_PRES_CART_ITEMS4 + " WHERE tallatra_pres_cart_items_id4= '" + id + "'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(slct, null);
        if (cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;

    }
    /**
     * Deletes the table 4 row with this id. An unknown id deletes nothing.
     */
    public void removepres_cart4(int mnn_medid){

        String delFavQuery = "DELETE FROM " + TALLATRA_PRES_CART_ITEMS4 + " where tallatra_pres_cart_items_id4= " + mnn_medid;

        // execute the query
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(delFavQuery);
    }
    /**
     * Returns true when the table 4 row existed and its individual quantity was replaced.
     */
    public boolean update_pres_cart_indivitual_qty4(int id, String indqty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();

        args.put("tallatra_pres_cart_items_intivitual_qty4", indqty);
        return db.update(TALLATRA_PRES_CART_ITEMS4, args, "tallatra_pres_cart_items_id4" + "=" + id, null) > 0;
    }

    /**
     * Returns true when the table 4 row existed and its units were replaced.
     */
    public boolean update_pres_cart_unit4(int id, String unit) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();

        args.put("tallatra_pres_cart_items_units4", unit);
        return db.update(TALLATRA_PRES_CART_ITEMS4, args, "tallatra_pres_cart_items_id4" + "=" + id, null) > 0;
    }
    /**
     * Returns true when the table 4 row existed and its position was replaced. A missing id
     * returns false and changes nothing.
     */
    public boolean update_pres_cart_position4(int id, String position) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();

        args.put("tallatra_pres_cart_items_position4", position);
        return db.update(TALLATRA_PRES_CART_ITEMS4, args, "tallatra_pres_cart_items_id4" + "=" + id, null) > 0;
    }
}
