/*
 * Stores the app's records in one local SQLite file across eight tables: personal, password, note,
 * expenses, bank details, card types, card details and IDs, all created together in onCreate. Most
 * public methods get the helper's shared database, run one statement, map cursor rows to a model
 * object by column position, then close the cursor and usually the database. Inserts and updates
 * use compiled statements with positional ? placeholders, while single-row reads and deletes paste
 * the id into the SQL text. Expense totals come from SUM queries, and strftime on the stored date
 * filters them by month or year. Separate methods turn whole tables into JSON arrays, reinsert
 * rows through String.valueOf, and empty tables.
 */
package com.evterix.PasswordManger.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.widget.Toast;

import com.evterix.PasswordManger.model.BankDetails;
import com.evterix.PasswordManger.model.CardDetails;
import com.evterix.PasswordManger.model.CardType;
import com.evterix.PasswordManger.model.ExpectedExpenses;
import com.evterix.PasswordManger.model.IDModuleDetails;
import com.evterix.PasswordManger.model.Notes;
import com.evterix.PasswordManger.model.Password;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends SQLiteOpenHelper, so the database file is opened lazily on the first getReadableDatabase
 * or getWritableDatabase call, and every method here works on that one helper-owned connection.
 */
public class SQLiteHandler extends SQLiteOpenHelper {


    /**
     * Held only so onCreate and onUpgrade can show a Toast; no query uses it.
     */
    private final Context mContext;
    //////////////////////TABLE NAME
    private static final String PASSWORD_TABLE = "password";
    /**
     * These names are pasted straight into SQL text, so each must stay a valid bare identifier;
     * the text "note" is both this table's name and a column in the password and note tables,
     * which SQL keeps apart by context.
     */
    private static final String NOTE_TABLE = "note";
    private static final String PERSONAL_TABLE = "personal";
    private static final String BANK_TABLE = "bank_details";
    private static final String EXPENSES_TABLE = "expenses";
    private static final String CARD_TABLE = "card_details";
    /**
     * SQLite matches identifiers without regard to case, so this mixed-case table name works in
     * queries written in any case.
     */
    private static final String ID_TABLE = "IDTable";
    private static final String CARDTYPE_TABLE = "cardtype";
    /////////////DATA BASE VERSION
    private static final int DATA_BASE_VERSION = 1;
    /////////////DATA BASE NAME
    private static final String DATA_BASE_NAME = "EncryptPasswordManger.db";
    //////////////PERSONAL DETAILS TABLE FIELD NAME
    private static final String PER_PASSWORD_MAIN = "password";
    /**
     * Primary key of the password table; PER_PASSWORD_MAIN above names the secret's own column
     * "password", the same text as the table name.
     */
    private static final String PER_PRIMARY_PASSWORD_ID = "p_id";
    /**
     * Primary key of the personal table, which only SIGNUP_TABLE_QUERY refers to in this class.
     */
    private static final String PER_PRIMARY_ID = "id";
    private static final String PER_FIRST_NAME = "first_name";
    private static final String PER_LAST_NAME = "last_name";
    private static final String PER_MOBILE_NUMBER = "mobile_number";
    /**
     * The personal table's column, kept apart from PER_PASSWORD_MAIN, which is the column in the
     * password table.
     */
    private static final String PER_PASSWORD = "password_number";
    //////////////PASSWORD TABLE FIELD NAME
    private static final String PER_PASSWORD_TITLE = "title";
    private static final String PER_PASSWORD_WEBSITE = "website";
    private static final String PER_PASSWORD_USERNAME = "username";
    private static final String PER_PASSWORD_NOTE = "note";
    /**
     * The text "type" is also the column name behind PER_EXPANSE_TYPE and PER_CARD_TYPE; each
     * lives in its own table, so the shared name does not clash.
     */
    private static final String PER_TYPE = "type";
    /**
     * Date and time columns appear in every table except personal and card type, all as TEXT; the
     * expense month and year queries only work when the date is in a form SQLite's strftime can
     * read, such as YYYY-MM-DD.
     */
    private static final String PER_DATE = "date";
    private static final String PER_TIME = "time";
    //////////////NOTE TABLE FIELD NAME
    private static final String PER_NOTE_ID = "n_id";
    private static final String PER_NOTE_TITLE = "note_title";
    /**
     * Same text as PER_PASSWORD_NOTE, so exported JSON for notes and passwords both use the key
     * "note".
     */
    private static final String PER_NOTE = "note";
    //////////////BANK DETAILS TABLE FIELD NAME
    private static final String PER_BANK_PRIMARY_ID = "bank_id";
    /**
     * Reuses the text "title" also used by PER_PASSWORD_TITLE, in a different table.
     */
    private static final String PER_BANK_TITLE = "title";
    private static final String PER_BANK_NAME = "bank_name";
    private static final String PER_BANK_ACCOUNT_NUMBER = "account_number";
    private static final String PER_BANK_ACCOUNT_TYPE = "account_type";
    private static final String PER_BANK_IFSC = "ifsc";
    private static final String PER_BANK_BRANCH_NAME = "branch_name";
    private static final String PER_BANK_BRANCH_ADDRESS = "branch_address";
    private static final String PER_BANK_PHONE_NUMBER = "phone_number";
    private static final String PER_BANK_NOTES = "bank_notes";
    //////////////EXPENSES TABLE FIELD NAME
    private static final String PER_PRIMARY_EXPENSE_ID = "e_id";
    private static final String PER_EXPENSE_TITLE = "expenses_name";
    /**
     * Declared TEXT in the table yet added up with SUM by the total methods, which relies on
     * SQLite turning numeric-looking text into numbers.
     */
    private static final String PER_AMOUNT = "amount";
    /**
     * The filter and total methods match this column against the exact texts 'Expense' and
     * 'Income'.
     */
    private static final String PER_EXPANSE_TYPE = "type";
    /**
     * These two column names belong to the ID table's schema, not to the expenses table, which
     * only has title, amount, date, time and type.
     */
    private static final String PER_DATE_OF_ISSUED = "date_issued";
    private static final String PER_ISSUED = "issued_by";
    /////////////CARD TABLE FIELD NAME
    private static final String PER_CARD_PRIMARY_ID = "c_id";
    private static final String PER_CARD_TYPE = "type";
    private static final String PER_CARD_NUMBER = "number";
    private static final String PER_CARD_VALID_TILL = "validtill";
    private static final String PER_CARD_NAME_ON = "name";
    private static final String PER_CARD_ISSUEDBY = "issuedby";
    /**
     * TEXT rather than INTEGER keeps leading zeros, so a pin such as "0123" reads back as four
     * characters instead of 123.
     */
    private static final String PER_CARD_CVV = "cvv";
    private static final String PER_CARD_PIN = "pin";
    /////////////ID TABLE FIELD NAME
    private static final String PER_ID = "i_id";
    private static final String PER_ID_TITLE = "id_title";
    private static final String PER_NAME = "id_name";
    /**
     * Stored as TEXT, so a number with letters or leading zeros keeps its exact form.
     */
    private static final String PER_NUMBER = "id_number";
    /////////////CARD TYPE TABLE FIELD NAME
    private static final String PER_PRIMARY_CARDTYPE_ID = "card_type_id";
    /**
     * Only column besides the key in the card type table; no unique constraint, so the same name
     * can be stored twice.
     */
    private static final String PER_CARDTYPE_TITLE = "card_type_name";
    /**
     * Built from the static constants when the instance is created; the column order in each
     * CREATE statement sets the cursor indexes that the read methods use, so reordering columns
     * here shifts every getInt or getString index.
     */
    private String SIGNUP_TABLE_QUERY = "CREATE TABLE " + PERSONAL_TABLE + " ("
            + PER_PRIMARY_ID + " INTEGER PRIMARY KEY, "
            + PER_FIRST_NAME + " TEXT, "
            + PER_LAST_NAME + " TEXT, "
            + PER_MOBILE_NUMBER + " TEXT, "
            + PER_PASSWORD + " TEXT)";

    /**
     * Column order gives cursor indexes 0 p_id, 1 title, 2 website, 3 username, 4 password, 5
     * note, 6 type, 7 date, 8 time, matching the Password read methods.
     */
    private String PASSWORD_TABLE_QUERY = "CREATE TABLE " + PASSWORD_TABLE + " ("
            + PER_PRIMARY_PASSWORD_ID + " INTEGER PRIMARY KEY, "
            + PER_PASSWORD_TITLE + " TEXT, "
            + PER_PASSWORD_WEBSITE + " TEXT, "
            + PER_PASSWORD_USERNAME + " TEXT, "
            + PER_PASSWORD_MAIN + " TEXT, "
            + PER_PASSWORD_NOTE + " TEXT, "
            + PER_TYPE + " TEXT, "
            + PER_DATE + " TEXT, "
            + PER_TIME + " TEXT)";


    /**
     * Indexes 0 i_id, 1 id_title, 2 id_name, 3 id_number, 4 date_issued, 5 issued_by, 6 date, 7
     * time, as read back by the ID methods.
     */
    private String ID_TABLE_QUERY = "CREATE TABLE " + ID_TABLE + " ("
            + PER_ID + " INTEGER PRIMARY KEY, "
            + PER_ID_TITLE + " TEXT, "
            + PER_NAME + " TEXT, "
            + PER_NUMBER + " TEXT, "
            + PER_DATE_OF_ISSUED + " TEXT, "
            + PER_ISSUED + " TEXT, "
            + PER_DATE + " TEXT, "
            + PER_TIME + " TEXT)";

    /**
     * Indexes 0 c_id through 9 time in this order; cvv and pin sit at 6 and 7, ahead of the shared
     * date and time columns.
     */
    private String CARD_DETAILS_TABLE_QUERY = "CREATE TABLE " + CARD_TABLE + " ("
            + PER_CARD_PRIMARY_ID + " INTEGER PRIMARY KEY, "
            + PER_CARD_TYPE + " TEXT, "
            + PER_CARD_NUMBER + " TEXT, "
            + PER_CARD_VALID_TILL + " TEXT, "
            + PER_CARD_NAME_ON + " TEXT, "
            + PER_CARD_ISSUEDBY + " TEXT, "
            + PER_CARD_CVV + " TEXT, "
            + PER_CARD_PIN + " TEXT, "
            + PER_DATE + " TEXT, "
            + PER_TIME + " TEXT)";

    /**
     * Indexes 0 n_id, 1 note_title, 2 note, 3 date, 4 time.
     */
    private String NOTE_TABLE_QUERY = "CREATE TABLE " + NOTE_TABLE + " ("
            + PER_NOTE_ID + " INTEGER PRIMARY KEY, "
            + PER_NOTE_TITLE + " TEXT, "
            + PER_NOTE + " TEXT, "
            + PER_DATE + " TEXT, "
            + PER_TIME + " TEXT)";


    /**
     * The type column comes last, at index 5 after date and time, so expense readers take type
     * from getString(5), not from the slot right after amount.
     */
    private String EXPENS_TABLE_QUERY = "CREATE TABLE " + EXPENSES_TABLE + " ("
            + PER_PRIMARY_EXPENSE_ID + " INTEGER PRIMARY KEY, "
            + PER_EXPENSE_TITLE + " TEXT, "
            + PER_AMOUNT + " TEXT, "
            + PER_DATE + " TEXT, "
            + PER_TIME + " TEXT, "
            + PER_EXPANSE_TYPE + " TEXT )";

    /**
     * Twelve columns: bank_id at index 0 through time at index 11, the range every BankDetails
     * reader walks.
     */
    private String BANK_TABLE_QUERY = "CREATE TABLE " + BANK_TABLE + " ("
            + PER_BANK_PRIMARY_ID + " INTEGER PRIMARY KEY, "
            + PER_BANK_TITLE + " TEXT, "
            + PER_BANK_NAME + " TEXT, "
            + PER_BANK_ACCOUNT_NUMBER + " TEXT, "
            + PER_BANK_ACCOUNT_TYPE + " TEXT, "
            + PER_BANK_IFSC + " TEXT, "
            + PER_BANK_BRANCH_NAME + " TEXT, "
            + PER_BANK_BRANCH_ADDRESS + " TEXT, "
            + PER_BANK_PHONE_NUMBER + " TEXT, "
            + PER_BANK_NOTES + " TEXT, "
            + PER_DATE + " TEXT, "
            + PER_TIME + " TEXT )";

    /**
     * Only an INTEGER PRIMARY KEY and a name, so each new card type gets the next rowid
     * automatically.
     */
    private String CARD_TYPE_TABLE_QUERY = "CREATE TABLE " + CARDTYPE_TABLE + " ("
            + PER_PRIMARY_CARDTYPE_ID + " INTEGER PRIMARY KEY, "
            + PER_CARDTYPE_TITLE + " TEXT )";

    /**
     * Does no disk work; the file is created or opened later, the first time a database is
     * requested.
     */
    public SQLiteHandler(Context context) {
        // The null factory gives standard cursors; the fixed name and version 1 decide whether
        // SQLiteOpenHelper calls onCreate for a missing file or onUpgrade for a file stored with a
        // lower version.
        super(context, DATA_BASE_NAME, null, DATA_BASE_VERSION);
        this.mContext = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The helper runs onCreate inside a transaction, so if any CREATE fails none of the tables
        // remain and the helper tries again on the next open; the order of these calls does not
        // matter because no table references another.
        db.execSQL(SIGNUP_TABLE_QUERY);
        db.execSQL(PASSWORD_TABLE_QUERY);
        db.execSQL(NOTE_TABLE_QUERY);
        db.execSQL(EXPENS_TABLE_QUERY);
        db.execSQL(BANK_TABLE_QUERY);
        db.execSQL(CARD_TYPE_TABLE_QUERY);
        db.execSQL(CARD_DETAILS_TABLE_QUERY);
        db.execSQL(ID_TABLE_QUERY);
        // onCreate runs on whichever thread first opens the database, so that first open has to
        // happen on a thread able to show a Toast.
        Toast.makeText(mContext, "onCreate", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATA_BASE_VERSION only shows this Toast: no table is altered or created here, so
        // the schema stays as onCreate first built it.
        Toast.makeText(mContext, "onUpgrade " + oldVersion + "   " + newVersion, Toast.LENGTH_SHORT).show();
    }


    /**
     * Returns null when no row has that id; a null id turns into the text "= null", which matches
     * no row, so it also gives null.
     */
    public BankDetails getSingleDataOfBankDetails(Integer bankid) {
        String selectquery = "SELECT * FROM " + BANK_TABLE + " WHERE " + PER_BANK_PRIMARY_ID + " = " + bankid;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectquery, null);
        BankDetails bankDetails = null;
        // moveToFirst is false on an empty result, which leaves bankDetails as null.
        if (cursor.moveToFirst()) {
            bankDetails = new BankDetails();
            // Positions come from BANK_TABLE_QUERY's column order, because SELECT * returns
            // columns in table order.
            bankDetails.setId(cursor.getInt(0));
            bankDetails.setTitle(cursor.getString(1));
            bankDetails.setBank_name(cursor.getString(2));
            bankDetails.setAccount_number(cursor.getString(3));
            bankDetails.setAccount_type(cursor.getString(4));
            bankDetails.setIfsc(cursor.getString(5));
            bankDetails.setBranch_name(cursor.getString(6));
            bankDetails.setBranch_address(cursor.getString(7));
            bankDetails.setPhone_number(cursor.getString(8));
            bankDetails.setBank_notes(cursor.getString(9));
            bankDetails.setDate(cursor.getString(10));
            bankDetails.setTime(cursor.getString(11));

        }
        // Closing the database closes the helper's shared instance, so the next method call opens
        // it again.
        cursor.close();
        database.close();
        return bankDetails;
    }

    /**
     * Overwrites all eleven text columns of the row whose bank_id equals the object's id; when no
     * row has that id nothing changes and no error is raised.
     */
    public void UpdateBankDetails(BankDetails bankDetails) {
        SQLiteDatabase database = this.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("UPDATE " + BANK_TABLE
                + " SET " + PER_BANK_TITLE + " = ?, "
                + PER_BANK_NAME + " =?, "
                + PER_BANK_ACCOUNT_NUMBER + " = ?, "
                + PER_BANK_ACCOUNT_TYPE + " = ?, "
                + PER_BANK_IFSC + " = ?, "
                + PER_BANK_BRANCH_NAME + " = ?,"
                + PER_BANK_BRANCH_ADDRESS + " = ?,"
                + PER_BANK_PHONE_NUMBER + " = ?,"
                + PER_BANK_NOTES + " = ?, "
                + PER_DATE + " = ?, "
                + PER_TIME + " = ? "
                + " WHERE " + PER_BANK_PRIMARY_ID + " = ?");
        // The helper below binds SQL NULL for a null getter, because SQLiteStatement.bindString
        // rejects null.
        bindString(statement, 1, bankDetails.getTitle());
        bindString(statement, 2, bankDetails.getBank_name());
        bindString(statement, 3, bankDetails.getAccount_number());
        bindString(statement, 4, bankDetails.getAccount_type());
        bindString(statement, 5, bankDetails.getIfsc());
        bindString(statement, 6, bankDetails.getBranch_name());
        bindString(statement, 7, bankDetails.getBranch_address());
        bindString(statement, 8, bankDetails.getPhone_number());
        bindString(statement, 9, bankDetails.getBank_notes());
        bindString(statement, 10, bankDetails.getDate());
        bindString(statement, 11, bankDetails.getTime());
        // Placeholder 12 is the WHERE id; the first eleven follow the SET list in order, so adding
        // a column means renumbering from its slot onward.
        statement.bindLong(12, bankDetails.getId());
        // The count of changed rows is returned but ignored, so callers cannot tell an update that
        // touched no row.
        statement.executeUpdateDelete();
        statement.close();
        database.close();
    }

    /**
     * The id is pasted into the SQL; deleting a missing id, or a null id that becomes "= null",
     * removes nothing.
     */
    public void DeleteBankDetails(Integer id) {
        String deleteQuery = "DELETE FROM " + BANK_TABLE + " WHERE " + PER_BANK_PRIMARY_ID + " = " + id;
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(deleteQuery);
        database.close();
    }

    /**
     * bank_id is left out of the column list, so SQLite assigns it as the rowid, normally one
     * above the current largest id.
     */
    public void insertIntoBankDetails(BankDetails bankDetails) {
        SQLiteDatabase database = this.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("INSERT INTO " + BANK_TABLE
                + " (" + PER_BANK_TITLE + ", "
                + PER_BANK_NAME + ", "
                + PER_BANK_ACCOUNT_NUMBER + ", "
                + PER_BANK_ACCOUNT_TYPE + ", "
                + PER_BANK_IFSC + ", "
                + PER_BANK_BRANCH_NAME + ", "
                + PER_BANK_BRANCH_ADDRESS + ", "
                + PER_BANK_PHONE_NUMBER + ", "
                + PER_BANK_NOTES + ", "
                + PER_DATE + ", "
                + PER_TIME + ")"
                + " VALUES "
                + "(?,?,?,?,?,?,?,?,?,?,?)");
        bindString(statement, 1, bankDetails.getTitle());
        bindString(statement, 2, bankDetails.getBank_name());
        bindString(statement, 3, bankDetails.getAccount_number());
        bindString(statement, 4, bankDetails.getAccount_type());
        bindString(statement, 5, bankDetails.getIfsc());
        bindString(statement, 6, bankDetails.getBranch_name());
        bindString(statement, 7, bankDetails.getBranch_address());
        bindString(statement, 8, bankDetails.getPhone_number());
        bindString(statement, 9, bankDetails.getBank_notes());
        bindString(statement, 10, bankDetails.getDate());
        bindString(statement, 11, bankDetails.getTime());
        // executeInsert returns the new rowid, which is dropped here; because the key has no
        // AUTOINCREMENT, deleting the highest row lets the next insert reuse its id.
        statement.executeInsert();
        statement.close();
        database.close();
    }

    /**
     * Returns every bank row, oldest id first, and an empty list when the table is empty.
     */
    public ArrayList<BankDetails> getBankDetailsListing() {
        ArrayList<BankDetails> bankList = new ArrayList<>();
        String query = "SELECT * FROM " + BANK_TABLE + " ORDER BY " + PER_BANK_PRIMARY_ID + " ASC ";
        // Logs only the SQL text at error level, not any row contents.
        Log.e("query", query);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        // A fresh cursor starts before the first row, so moveToNext both advances and ends the
        // loop when the rows run out.
        while (cursor.moveToNext()) {
            BankDetails bankDetails = new BankDetails();
            bankDetails.setId(cursor.getInt(0));
            bankDetails.setTitle(cursor.getString(1));
            bankDetails.setBank_name(cursor.getString(2));
            bankDetails.setAccount_number(cursor.getString(3));
            bankDetails.setAccount_type(cursor.getString(4));
            bankDetails.setIfsc(cursor.getString(5));
            bankDetails.setBranch_name(cursor.getString(6));
            bankDetails.setBranch_address(cursor.getString(7));
            bankDetails.setPhone_number(cursor.getString(8));
            bankDetails.setBank_notes(cursor.getString(9));
            bankDetails.setDate(cursor.getString(10));
            bankDetails.setTime(cursor.getString(11));
            bankList.add(bankDetails);

        }
        cursor.close();
        database.close();
        return bankList;
    }

    /**
     * Same lookup shape as the bank method: null when the id is absent or null, otherwise one
     * object filled from indexes 0 to 7.
     */
    public IDModuleDetails getSingleDataOfIDDetails(Integer id) {
        String selectquery = "SELECT * FROM " + ID_TABLE + " WHERE " + PER_ID + " = " + id;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectquery, null);
        IDModuleDetails idModuleDetails = null;
        if (cursor.moveToFirst()) {
            idModuleDetails = new IDModuleDetails();
            idModuleDetails.setId(cursor.getInt(0));
            idModuleDetails.setTitle(cursor.getString(1));
            idModuleDetails.setName(cursor.getString(2));
            idModuleDetails.setNumber(cursor.getString(3));
            idModuleDetails.setIssuedDate(cursor.getString(4));
            idModuleDetails.setIssuedBy(cursor.getString(5));
            idModuleDetails.setDate(cursor.getString(6));
            idModuleDetails.setTime(cursor.getString(7));

        }
        cursor.close();
        database.close();
        return idModuleDetails;
    }

    /**
     * Rewrites the seven text columns in SET order, then binds the id as placeholder 8 for the
     * WHERE clause.
     */
    public void UpdateIDDetails(IDModuleDetails idModuleDetails) {
        SQLiteDatabase database = this.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("UPDATE " + ID_TABLE
                + " SET " + PER_ID_TITLE + " = ?, "
                + PER_NAME + " =?, "
                + PER_NUMBER + " = ?, "
                + PER_DATE_OF_ISSUED + " = ?, "
                + PER_ISSUED + " = ?, "
                + PER_DATE + " = ?, "
                + PER_TIME + " = ? "
                + " WHERE " + PER_ID + " = ?");
        bindString(statement, 1, idModuleDetails.getTitle());
        bindString(statement, 2, idModuleDetails.getName());
        bindString(statement, 3, idModuleDetails.getNumber());
        bindString(statement, 4, idModuleDetails.getIssuedDate());
        bindString(statement, 5, idModuleDetails.getIssuedBy());
        bindString(statement, 6, idModuleDetails.getDate());
        bindString(statement, 7, idModuleDetails.getTime());
        statement.bindLong(8, idModuleDetails.getId());
        statement.executeUpdateDelete();
        statement.close();
        database.close();
    }

    /**
     * Removes at most one row, since i_id is the primary key.
     */
    public void DeleteIDDetails(Integer id) {
        String deleteQuery = "DELETE FROM " + ID_TABLE + " WHERE " + PER_ID + " = " + id;
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(deleteQuery);
        database.close();
    }

    /**
     * The seven bound values follow the listed column order, not the table order, and the id comes
     * from SQLite.
     */
    public void insertIntoIDDetails(IDModuleDetails idModuleDetails) {
        SQLiteDatabase database = this.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("INSERT INTO " + ID_TABLE
                + " (" + PER_ID_TITLE + ", "
                + PER_NAME + ", "
                + PER_NUMBER + ", "
                + PER_DATE_OF_ISSUED + ", "
                + PER_ISSUED + ", "
                + PER_DATE + ", "
                + PER_TIME + ")"
                + " VALUES "
                + "(?,?,?,?,?,?,?)");
        bindString(statement, 1, idModuleDetails.getTitle());
        bindString(statement, 2, idModuleDetails.getName());
        bindString(statement, 3, idModuleDetails.getNumber());
        bindString(statement, 4, idModuleDetails.getIssuedDate());
        bindString(statement, 5, idModuleDetails.getIssuedBy());
        bindString(statement, 6, idModuleDetails.getDate());
        bindString(statement, 7, idModuleDetails.getTime());
        statement.executeInsert();
        statement.close();
        database.close();
    }

    /**
     * All ID rows in ascending id order, read with the same index map as the single-row lookup.
     */
    public ArrayList<IDModuleDetails> getIDDetailsListing() {
        ArrayList<IDModuleDetails> IDList = new ArrayList<>();
        String query = "SELECT * FROM " + ID_TABLE + " ORDER BY " + PER_ID + " ASC ";
        Log.e("query", query);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            IDModuleDetails idModuleDetails = new IDModuleDetails();
            idModuleDetails.setId(cursor.getInt(0));
            idModuleDetails.setTitle(cursor.getString(1));
            idModuleDetails.setName(cursor.getString(2));
            idModuleDetails.setNumber(cursor.getString(3));
            idModuleDetails.setIssuedDate(cursor.getString(4));
            idModuleDetails.setIssuedBy(cursor.getString(5));
            idModuleDetails.setDate(cursor.getString(6));
            idModuleDetails.setTime(cursor.getString(7));
            IDList.add(idModuleDetails);
        }
        cursor.close();
        database.close();
        return IDList;
    }

    /**
     * Matches the search text anywhere inside title, name and issuer joined end to end; LIKE
     * ignores case for ASCII letters by default.
     */
    public ArrayList<IDModuleDetails> getIDFilters(String title) {
        ArrayList<IDModuleDetails> IDList = new ArrayList<>();
        // || binds tighter than LIKE, so the three columns are joined first; if any of them is
        // NULL the joined value is NULL and the row never matches, and a match can span two
        // fields, so title "ab" with name "cd" matches "bc".
        String query = "SELECT * FROM " + ID_TABLE + " where " + PER_ID_TITLE + " || " + PER_NAME + " || " + PER_ISSUED + " like ?";
        SQLiteDatabase database = this.getReadableDatabase();
        // The text goes in as a bound argument, so quotes in it need no escaping, but % and _
        // typed by the user still act as LIKE wildcards; a null title becomes "%null%".
        Cursor cursor = database.rawQuery(query, new String[]{"%" + title + "%"});
        while (cursor.moveToNext()) {
            IDModuleDetails idModuleDetails = new IDModuleDetails();
            idModuleDetails.setId(cursor.getInt(0));
            idModuleDetails.setTitle(cursor.getString(1));
            idModuleDetails.setName(cursor.getString(2));
            idModuleDetails.setNumber(cursor.getString(3));
            idModuleDetails.setIssuedDate(cursor.getString(4));
            idModuleDetails.setIssuedBy(cursor.getString(5));
            idModuleDetails.setDate(cursor.getString(6));
            idModuleDetails.setTime(cursor.getString(7));
            IDList.add(idModuleDetails);
        }
        cursor.close();
        database.close();
        return IDList;
    }

    /**
     * Returns null for a missing or null id, else a card filled from indexes 0 to 9 in
     * CARD_DETAILS_TABLE_QUERY order.
     */
    public CardDetails getSingleDataOfCardDetails(Integer cardid) {
        String selectquery = "SELECT * FROM " + CARD_TABLE + " WHERE " + PER_CARD_PRIMARY_ID + " = " + cardid;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectquery, null);
        CardDetails cardDetails = null;
        if (cursor.moveToFirst()) {
            cardDetails = new CardDetails();
            cardDetails.setId(cursor.getInt(0));
            cardDetails.setCardtype(cursor.getString(1));
            cardDetails.setCardnumber(cursor.getString(2));
            cardDetails.setValidtill(cursor.getString(3));
            cardDetails.setNameoncard(cursor.getString(4));
            cardDetails.setCardissuedby(cursor.getString(5));
            cardDetails.setCardcvv(cursor.getString(6));
            cardDetails.setPin(cursor.getString(7));
            cardDetails.setDate(cursor.getString(8));
            cardDetails.setTime(cursor.getString(9));

        }
        cursor.close();
        database.close();
        return cardDetails;
    }

    /**
     * Nine text fields in SET order, then placeholder 10 for the card id; an id with no row leaves
     * the table unchanged.
     */
    public void UpdateCardDetails(CardDetails cardDetails) {
        SQLiteDatabase database = this.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("UPDATE " + CARD_TABLE
                + " SET " + PER_CARD_TYPE + " = ?, "
                + PER_CARD_NUMBER + " =?, "
                + PER_CARD_VALID_TILL + " = ?, "
                + PER_CARD_NAME_ON + " = ?, "
                + PER_CARD_ISSUEDBY + " = ?, "
                + PER_CARD_CVV + " = ?,"
                + PER_CARD_PIN + " = ?,"
                + PER_DATE + " = ?, "
                + PER_TIME + " = ? "
                + " WHERE " + PER_CARD_PRIMARY_ID + " = ?");
        bindString(statement, 1, cardDetails.getCardtype());
        bindString(statement, 2, cardDetails.getCardnumber());
        bindString(statement, 3, cardDetails.getValidtill());
        bindString(statement, 4, cardDetails.getNameoncard());
        bindString(statement, 5, cardDetails.getCardissuedby());
        bindString(statement, 6, cardDetails.getCardcvv());
        bindString(statement, 7, cardDetails.getPin());
        bindString(statement, 8, cardDetails.getDate());
        bindString(statement, 9, cardDetails.getTime());
        statement.bindLong(10, cardDetails.getId());
        statement.executeUpdateDelete();
        statement.close();
        database.close();
    }

    /**
     * Pasted id in the WHERE clause; at most one card row goes away.
     */
    public void DeleteCardDetails(Integer id) {
        String deleteQuery = "DELETE FROM " + CARD_TABLE + " WHERE " + PER_CARD_PRIMARY_ID + " = " + id;
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(deleteQuery);
        database.close();
    }

    /**
     * Deleting a type does not touch card rows, since card_details keeps its type as its own text
     * rather than as a card_type_id.
     */
    public void DeleteCardtype(Integer id) {
        String deleteQuery = "DELETE FROM " + CARDTYPE_TABLE + " WHERE " + PER_PRIMARY_CARDTYPE_ID + " = " + id;
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(deleteQuery);
        database.close();
    }

    /**
     * Adds one name with a new rowid; an existing name is stored again because nothing is unique.
     */
    public void insertIntoCardType(CardType cardType) {

        SQLiteDatabase database = this.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("INSERT INTO " + CARDTYPE_TABLE
                + " (" + PER_CARDTYPE_TITLE + ")"
                + " VALUES "
                + "(?)");
        bindString(statement, 1, cardType.getTitle());
        statement.executeInsert();
        statement.close();
        database.close();
    }

    /**
     * Binds the nine text columns in the listed order; null fields are stored as SQL NULL through
     * the bindString helper.
     */
    public void insertIntoCardDetails(CardDetails cardDetails) {
        SQLiteDatabase database = this.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("INSERT INTO " + CARD_TABLE
                + " (" + PER_CARD_TYPE + ", "
                + PER_CARD_NUMBER + ", "
                + PER_CARD_VALID_TILL + ", "
                + PER_CARD_NAME_ON + ", "
                + PER_CARD_ISSUEDBY + ", "
                + PER_CARD_CVV + ", "
                + PER_CARD_PIN + ", "
                + PER_DATE + ", "
                + PER_TIME + ")"
                + " VALUES "
                + "(?,?,?,?,?,?,?,?,?)");
        bindString(statement, 1, cardDetails.getCardtype());
        bindString(statement, 2, cardDetails.getCardnumber());
        bindString(statement, 3, cardDetails.getValidtill());
        bindString(statement, 4, cardDetails.getNameoncard());
        bindString(statement, 5, cardDetails.getCardissuedby());
        bindString(statement, 6, cardDetails.getCardcvv());
        bindString(statement, 7, cardDetails.getPin());
        bindString(statement, 8, cardDetails.getDate());
        bindString(statement, 9, cardDetails.getTime());
        statement.executeInsert();
        statement.close();
        database.close();
    }

    /**
     * All cards by ascending id, with the list built only after the query runs; empty table gives
     * an empty list.
     */
    public ArrayList<CardDetails> getCardDetails() {
        String query = "SELECT * FROM " + CARD_TABLE + " ORDER BY " + PER_CARD_PRIMARY_ID + " ASC ";
        Log.e("query", query);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        ArrayList<CardDetails> cardDetailsArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            CardDetails cardDetails = new CardDetails();
            cardDetails.setId(cursor.getInt(0));
            cardDetails.setCardtype(cursor.getString(1));
            cardDetails.setCardnumber(cursor.getString(2));
            cardDetails.setValidtill(cursor.getString(3));
            cardDetails.setNameoncard(cursor.getString(4));
            cardDetails.setCardissuedby(cursor.getString(5));
            cardDetails.setCardcvv(cursor.getString(6));
            cardDetails.setPin(cursor.getString(7));
            cardDetails.setDate(cursor.getString(8));
            cardDetails.setTime(cursor.getString(9));
            cardDetailsArrayList.add(cardDetails);

        }
        cursor.close();
        database.close();
        return cardDetailsArrayList;
    }

    /**
     * Ascending by id, so types come back in the order they were added; getCardTypeJSON builds on
     * this list.
     */
    public ArrayList<CardType> getCardType() {

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + CARDTYPE_TABLE + " ORDER BY  " + PER_PRIMARY_CARDTYPE_ID + " asc";
        Cursor c = db.rawQuery(selectQuery, null);

        ArrayList<CardType> cardTypeList = new ArrayList<>();

        while (c.moveToNext()) {

            CardType cardType = new CardType();
            ////////////COLUMN NUMBER
            cardType.setId(c.getInt(0));
            cardType.setTitle(c.getString(1));
            cardTypeList.add(cardType);
        }
        c.close();
        db.close();

        return cardTypeList;
    }

    /**
     * Looks up one password row by p_id, returning null when absent; fields map from indexes 0 to
     * 8.
     */
    public Password getSingleData(Integer password_id) {
        String selectquery = "SELECT * FROM " + PASSWORD_TABLE + " WHERE " + PER_PRIMARY_PASSWORD_ID + " = " + password_id;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectquery, null);
        Password password = null;
        if (cursor.moveToFirst()) {
            password = new Password();
            password.setId(cursor.getInt(0));
            password.setTitle(cursor.getString(1));
            password.setWebsite(cursor.getString(2));
            password.setUsername(cursor.getString(3));
            password.setPassword(cursor.getString(4));
            password.setNote(cursor.getString(5));
            password.setType(cursor.getString(6));
            password.setDate(cursor.getString(7));
            password.setTime(cursor.getString(8));
        }
        cursor.close();
        database.close();
        return password;
    }

    /**
     * Rewrites eight text columns, then binds the id as placeholder 9; a null getter clears that
     * column to SQL NULL.
     */
    public void UpdatePasswordDetails(Password password) {
        SQLiteDatabase database = this.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("UPDATE " + PASSWORD_TABLE
                + " SET " + PER_PASSWORD_TITLE + " = ?, "
                + PER_PASSWORD_WEBSITE + " =?, "
                + PER_PASSWORD_USERNAME + " = ?, "
                + PER_PASSWORD_MAIN + " = ?, "
                + PER_PASSWORD_NOTE + " = ?, "
                + PER_TYPE + " = ?, "
                + PER_DATE + " = ?, "
                + PER_TIME + " = ? "
                + " WHERE " + PER_PRIMARY_PASSWORD_ID + " = ?");
        bindString(statement, 1, password.getTitle());
        bindString(statement, 2, password.getWebsite());
        bindString(statement, 3, password.getUsername());
        bindString(statement, 4, password.getPassword());
        bindString(statement, 5, password.getNote());
        bindString(statement, 6, password.getType());
        bindString(statement, 7, password.getDate());
        bindString(statement, 8, password.getTime());
        statement.bindLong(9, password.getId());
        statement.executeUpdateDelete();
        statement.close();
        database.close();
    }

    /**
     * Stores missing fields as SQL NULL, unlike addPassword below, which goes through
     * String.valueOf; no filter here and the id is assigned by SQLite.
     */
    public void insertIntoPassword(Password password) {
        SQLiteDatabase database = this.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("INSERT INTO " + PASSWORD_TABLE
                + " (" + PER_PASSWORD_TITLE + ", "
                + PER_PASSWORD_WEBSITE + ", "
                + PER_PASSWORD_USERNAME + ", "
                + PER_PASSWORD_MAIN + ", "
                + PER_PASSWORD_NOTE + ", "
                + PER_TYPE + ", "
                + PER_DATE + ", "
                + PER_TIME + ")"
                + " VALUES "
                + "(?,?,?,?,?,?,?,?)");
        bindString(statement, 1, password.getTitle());
        bindString(statement, 2, password.getWebsite());
        bindString(statement, 3, password.getUsername());
        bindString(statement, 4, password.getPassword());
        bindString(statement, 5, password.getNote());
        bindString(statement, 6, password.getType());
        bindString(statement, 7, password.getDate());
        bindString(statement, 8, password.getTime());
        statement.executeInsert();
        statement.close();
        database.close();
    }

    /**
     * Returns every password, ordered by title with COLLATE NOCASE so "apple" sorts before
     * "Banana" even though 'B' has the lower character code.
     */
    public ArrayList<Password> getPasswordListWithFilters() {
        String query = "SELECT * FROM " + PASSWORD_TABLE + " ORDER BY " + PER_PASSWORD_TITLE + " COLLATE NOCASE ASC;";
        Log.e("query", query);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        ArrayList<Password> passwordList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Password password = new Password();
            password.setId(cursor.getInt(0));
            password.setTitle(cursor.getString(1));
            password.setWebsite(cursor.getString(2));
            password.setUsername(cursor.getString(3));
            password.setPassword(cursor.getString(4));
            password.setNote(cursor.getString(5));
            password.setType(cursor.getString(6));
            password.setDate(cursor.getString(7));
            password.setTime(cursor.getString(8));
            passwordList.add(password);
        }
        cursor.close();
        database.close();
        return passwordList;
    }

    /**
     * Searches title, website and note joined together; username and password are not part of the
     * match.
     */
    public ArrayList<Password> getSearchFilters(String title) {
        ArrayList<Password> PasswordList = new ArrayList<>();
        // A NULL website or note makes the joined text NULL, so such a row is skipped even when
        // its title matches.
        String query = "SELECT * FROM " + PASSWORD_TABLE + " where " + PER_PASSWORD_TITLE + " || " + PER_PASSWORD_WEBSITE + " || " + PER_PASSWORD_NOTE + " like ?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{"%" + title + "%"});
        while (cursor.moveToNext()) {
            Password password = new Password();
            password.setId(cursor.getInt(0));
            password.setTitle(cursor.getString(1));
            password.setWebsite(cursor.getString(2));
            password.setUsername(cursor.getString(3));
            password.setPassword(cursor.getString(4));
            password.setNote(cursor.getString(5));
            password.setType(cursor.getString(6));
            password.setDate(cursor.getString(7));
            password.setTime(cursor.getString(8));
            PasswordList.add(password);
        }
        cursor.close();
        database.close();
        return PasswordList;
    }

    /**
     * Removes the password whose p_id equals the pasted id; a missing id deletes nothing.
     */
    public void DeletePassword(Integer id) {
        String deleteQuery = "DELETE FROM " + PASSWORD_TABLE + " WHERE " + PER_PRIMARY_PASSWORD_ID + " = " + id;
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(deleteQuery);
        database.close();
    }

    /**
     * Newest first by descending p_id; getPasswordsJSON turns this list into JSON.
     */
    public ArrayList<Password> getPassword() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + PASSWORD_TABLE + " ORDER BY  " + PER_PRIMARY_PASSWORD_ID + " desc";

        Cursor c = db.rawQuery(selectQuery, null);

        ArrayList<Password> passwordList = new ArrayList<Password>();

        while (c.moveToNext()) {

            Password password = new Password();
            ////////////COLUMN NUMBER
            password.setId(c.getInt(0));
            password.setTitle(c.getString(1));
            password.setWebsite(c.getString(2));
            password.setUsername(c.getString(3));
            password.setPassword(c.getString(4));
            password.setNote(c.getString(5));
            password.setType(c.getString(6));
            password.setDate(c.getString(7));
            password.setTime(c.getString(8));
            passwordList.add(password);
        }
        c.close();
        db.close();

        return passwordList;
    }

    /**
     * Binds title, note, date and time in listed order; n_id is left to SQLite.
     */
    public void insertIntoNote(Notes notes) {
        SQLiteDatabase database = this.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("INSERT INTO " + NOTE_TABLE
                + " (" + PER_NOTE_TITLE + ", "
                + PER_NOTE + ", "
                + PER_DATE + ", "
                + PER_TIME + ")"
                + " VALUES "
                + "(?,?,?,?)");
        bindString(statement, 1, notes.getTitle());
        bindString(statement, 2, notes.getNote());
        bindString(statement, 3, notes.getDate());
        bindString(statement, 4, notes.getTime());
        statement.executeInsert();
        statement.close();
        database.close();
    }

    /**
     * Returns every note in ascending id order; no filter is applied despite the method's name.
     */
    public ArrayList<Notes> getNoteListFilters() {
        ArrayList<Notes> notesArrayList = new ArrayList<>();
        String query = "SELECT * FROM " + NOTE_TABLE + " ORDER BY " + PER_NOTE_ID + " ASC ";
        Log.e("query", query);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            Notes notes = new Notes();
            notes.setId(cursor.getInt(0));
            notes.setTitle(cursor.getString(1));
            notes.setNote(cursor.getString(2));
            notes.setDate(cursor.getString(3));
            notes.setTime(cursor.getString(4));
            notesArrayList.add(notes);
        }
        cursor.close();
        database.close();
        return notesArrayList;
    }

    /**
     * Matches the text inside title and note joined end to end, with the same NULL and wildcard
     * behaviour as the password search.
     */
    public ArrayList<Notes> getSearchNotes(String title) {
        ArrayList<Notes> notesArrayList = new ArrayList<Notes>();
        String query = "SELECT * FROM " + NOTE_TABLE + " where " + PER_NOTE_TITLE + " || " + PER_NOTE + " like ?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{"%" + title + "%"});
        while (cursor.moveToNext()) {
            Notes notes = new Notes();
            notes.setId(cursor.getInt(0));
            notes.setTitle(cursor.getString(1));
            notes.setNote(cursor.getString(2));
            notes.setDate(cursor.getString(3));
            notes.setTime(cursor.getString(4));
            notesArrayList.add(notes);
        }
        cursor.close();
        database.close();
        return notesArrayList;
    }

    /**
     * Deletes by the pasted note id; nothing happens when no note has it.
     */
    public void DeleteNotes(Integer id) {
        String deleteQuery = "DELETE FROM " + NOTE_TABLE + " WHERE " + PER_NOTE_ID + " = " + id;
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(deleteQuery);
        database.close();
    }

    /**
     * Private reader, newest first, used only by getNotesListingJSON.
     */
    private ArrayList<Notes> getNotesListing() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + NOTE_TABLE + " ORDER BY  " + PER_NOTE_ID + " desc";

        Cursor c = db.rawQuery(selectQuery, null);

        ArrayList<Notes> notesArrayList = new ArrayList<>();

        while (c.moveToNext()) {
            Notes notes = new Notes();
            notes.setId(c.getInt(0));
            notes.setTitle(c.getString(1));
            notes.setNote(c.getString(2));
            notes.setDate(c.getString(3));
            notes.setTime(c.getString(4));
            notesArrayList.add(notes);
        }
        c.close();
        db.close();

        return notesArrayList;
    }

    /**
     * SET order puts type fifth, so placeholder 5 gets getType and placeholder 6 the id.
     */
    public void UpdateExpanseDetails(ExpectedExpenses expenses) {
        SQLiteDatabase database = this.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("UPDATE " + EXPENSES_TABLE
                + " SET " + PER_EXPENSE_TITLE + " = ?, "
                + PER_AMOUNT + " =?, "
                + PER_DATE + " = ?, "
                + PER_TIME + " = ?, "
                + PER_EXPANSE_TYPE + " = ? "
                + " WHERE " + PER_PRIMARY_EXPENSE_ID + " = ?");
        bindString(statement, 1, expenses.getTitle());
        bindString(statement, 2, expenses.getAmount());
        bindString(statement, 3, expenses.getDate());
        bindString(statement, 4, expenses.getTime());
        bindString(statement, 5, expenses.getType());
        statement.bindLong(6, expenses.getId());
        statement.executeUpdateDelete();
        statement.close();
        database.close();
    }

    /**
     * Five bound values in listed order, type last; e_id comes from SQLite.
     */
    public void insertIntoExpenses(ExpectedExpenses expenses) {

        SQLiteDatabase database = this.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("INSERT INTO " + EXPENSES_TABLE
                + " (" + PER_EXPENSE_TITLE + ", "
                + PER_AMOUNT + ", "
                + PER_DATE + ", "
                + PER_TIME + ", "
                + PER_EXPANSE_TYPE + ")"
                + " VALUES "
                + "(?,?,?,?,?)");
        bindString(statement, 1, expenses.getTitle());
        bindString(statement, 2, expenses.getAmount());
        bindString(statement, 3, expenses.getDate());
        bindString(statement, 4, expenses.getTime());
        bindString(statement, 5, expenses.getType());
        statement.executeInsert();
        statement.close();
        database.close();
    }

    /**
     * Single expense by id, or null when absent; type is read from index 5, the last column.
     */
    public ExpectedExpenses getSingleDataOfExpenses(Integer expensesid) {
        String selectquery = "SELECT * FROM " + EXPENSES_TABLE + " WHERE " + PER_PRIMARY_EXPENSE_ID + " = " + expensesid;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectquery, null);
        ExpectedExpenses expenses = null;
        if (cursor.moveToFirst()) {
            expenses = new ExpectedExpenses();
            expenses.setId(cursor.getInt(0));
            expenses.setTitle(cursor.getString(1));
            expenses.setAmount(cursor.getString(2));
            expenses.setDate(cursor.getString(3));
            expenses.setTime(cursor.getString(4));
            expenses.setType(cursor.getString(5));
        }
        cursor.close();
        database.close();
        return expenses;
    }

    /**
     * Keeps rows whose date falls in the given month and year; a date strftime cannot read yields
     * NULL and drops out, and a null argument becomes "= null", giving an empty list.
     */
    public ArrayList<ExpectedExpenses> getExpensesListWithFilters(Integer Month, Integer Year) {
        // strftime returns text such as '07', which never equals the integer 7 in a comparison, so
        // the CAST to INTEGER is what lets month 7 match.
        String query = "SELECT * FROM " + EXPENSES_TABLE + " WHERE CAST((strftime('%m', " + PER_DATE + ")) AS INTEGER) = " + Month +
                " and CAST((strftime('%Y', " + PER_DATE + ")) AS INTEGER)=" + Year;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        ArrayList<ExpectedExpenses> expensesArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            ExpectedExpenses expenses = new ExpectedExpenses();
            expenses.setId(cursor.getInt(0));
            expenses.setTitle(cursor.getString(1));
            expenses.setAmount(cursor.getString(2));
            expenses.setDate(cursor.getString(3));
            expenses.setTime(cursor.getString(4));
            expenses.setType(cursor.getString(5));
            expensesArrayList.add(expenses);
        }
        cursor.close();
        database.close();
        return expensesArrayList;
    }

    /**
     * Year-only version of the filter above: a date such as YYYY-MM-DD yields '%Y' text that the
     * cast turns into the year number.
     */
    public ArrayList<ExpectedExpenses> getExpensesListWithFiltersYears(Integer Year) {
        String query = "SELECT * FROM " + EXPENSES_TABLE +
                " WHERE CAST((strftime('%Y', " + PER_DATE + ")) AS INTEGER)=" + Year;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        ArrayList<ExpectedExpenses> expensesArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            ExpectedExpenses expenses = new ExpectedExpenses();
            expenses.setId(cursor.getInt(0));
            expenses.setTitle(cursor.getString(1));
            expenses.setAmount(cursor.getString(2));
            expenses.setDate(cursor.getString(3));
            expenses.setTime(cursor.getString(4));
            expenses.setType(cursor.getString(5));
            expensesArrayList.add(expenses);
        }
        cursor.close();
        database.close();
        return expensesArrayList;
    }

    /**
     * Picks one of five query shapes by the type text, case-insensitively; "all", "Ascending" and
     * any text not listed all give ascending id order over every row.
     */
    public ArrayList<ExpectedExpenses> getExpensesListFilters(String type) {
        String query = "";
        // equalsIgnoreCase is called on type itself, so a null type throws NullPointerException
        // before any query runs.
        if (type.equalsIgnoreCase("all")) {
            query = "SELECT * FROM " + EXPENSES_TABLE + " ORDER BY " + PER_PRIMARY_EXPENSE_ID + " ASC ";
        } else if (type.equalsIgnoreCase("Ascending")) {
            query = "SELECT * FROM " + EXPENSES_TABLE + " ORDER BY " + PER_PRIMARY_EXPENSE_ID + " ASC ";
        } else if (type.equalsIgnoreCase("Expense")) {
            // The unary + in "=+'Expense'" leaves the literal as it is, so this is a
            // case-sensitive equality with 'Expense', and a row typed "expense" is not returned;
            // newest rows come first.
            query = "SELECT * FROM " + EXPENSES_TABLE + " WHERE " + PER_EXPANSE_TYPE + " =+'Expense' ORDER BY " + PER_PRIMARY_EXPENSE_ID + " DESC";
        } else if (type.equalsIgnoreCase("Income")) {
            query = "SELECT * FROM " + EXPENSES_TABLE + " WHERE " + PER_EXPANSE_TYPE + " =+'Income' ORDER BY " + PER_PRIMARY_EXPENSE_ID + " DESC";
        } else if (type.equalsIgnoreCase("Descending")) {
            query = "SELECT * FROM " + EXPENSES_TABLE + " ORDER BY " + PER_PRIMARY_EXPENSE_ID + " DESC";
        } else {
            // Fallback for unrecognised type text, giving the same result as "all".
            query = "SELECT * FROM " + EXPENSES_TABLE + " ORDER BY " + PER_PRIMARY_EXPENSE_ID + " ASC";

        }
        Log.e("query", query);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        ArrayList<ExpectedExpenses> expensesArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            ExpectedExpenses expenses = new ExpectedExpenses();
            expenses.setId(cursor.getInt(0));
            expenses.setTitle(cursor.getString(1));
            expenses.setAmount(cursor.getString(2));
            expenses.setDate(cursor.getString(3));
            expenses.setTime(cursor.getString(4));
            expenses.setType(cursor.getString(5));
            expensesArrayList.add(expenses);
        }
        cursor.close();
        database.close();
        return expensesArrayList;
    }

    public void DeleteExpenses(Integer id) {
        String deleteQuery = "DELETE FROM " + EXPENSES_TABLE + " WHERE " + PER_PRIMARY_EXPENSE_ID + " = " + id;
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(deleteQuery);
        database.close();
    }

    /**
     * Adds up amount over every row, income and expense alike, with numeric-looking text turned
     * into numbers.
     */
    public int getTotalOfAmount() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT SUM(amount) FROM " + EXPENSES_TABLE;
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        // On an empty table SUM gives NULL and getInt reads it as 0; a fractional total such as
        // 12.5 is cut to 12.
        int ret = cursor.getInt(0);
        cursor.close();
        return ret;
    }

    /**
     * Same sum limited to rows whose type is exactly 'Income'.
     */
    public int getTotalOfAmountIncome() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT SUM(amount) FROM " + EXPENSES_TABLE + " WHERE " + PER_EXPANSE_TYPE + "  =+'Income'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        int ret = cursor.getInt(0);
        cursor.close();
        return ret;
    }

    /**
     * Same sum limited to rows whose type is exactly 'Expense'.
     */
    public int getTotalOfAmountExpanse() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT SUM(amount) FROM " + EXPENSES_TABLE + " WHERE " + PER_EXPANSE_TYPE + " =+'Expense'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        int ret = cursor.getInt(0);
        cursor.close();
        return ret;
    }

    /**
     * Total of every type for one month of one year, using the same CAST-of-strftime match as
     * getExpensesListWithFilters; 0 when nothing matches.
     */
    public int getTotalOfAmountSortMonths(Integer month, Integer year) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT SUM(amount) FROM " + EXPENSES_TABLE + " WHERE CAST ((strftime('%m', " + PER_DATE + ")) AS INTEGER) =" + month +
                " and CAST ((strftime('%Y', " + PER_DATE + ")) AS INTEGER)=" + year;
        Log.e("query1", selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        int ret = cursor.getInt(0);
        cursor.close();
        return ret;
    }

    /**
     * Month-and-year total restricted to 'Income' rows; the type test is added with AND after the
     * date tests.
     */
    public int getTotalOfAmountSortMonthsINCOME(Integer month, Integer year) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT SUM(amount) FROM " + EXPENSES_TABLE + " WHERE CAST ((strftime('%m', " + PER_DATE + ")) AS INTEGER) =" + month +
                " and CAST ((strftime('%Y', " + PER_DATE + ")) AS INTEGER)=" + year + " and  " + PER_EXPANSE_TYPE + " =+'Income'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        int ret = cursor.getInt(0);
        cursor.close();
        return ret;
    }

    /**
     * Month-and-year total restricted to 'Expense' rows.
     */
    public int getTotalOfAmountSortMonthsExpanse(Integer month, Integer year) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT SUM(amount) FROM " + EXPENSES_TABLE + " WHERE CAST ((strftime('%m', " + PER_DATE + ")) AS INTEGER) =" + month +
                " and CAST ((strftime('%Y', " + PER_DATE + ")) AS INTEGER)=" + year + " and  " + PER_EXPANSE_TYPE + " =+'Expense'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        int ret = cursor.getInt(0);
        cursor.close();
        return ret;
    }

    /**
     * Total for a whole year across all types, with rows whose date strftime cannot read left out.
     */
    public int getTotalOfAmountSortyears(Integer year) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT SUM(amount) FROM " + EXPENSES_TABLE +
                " WHERE CAST ((strftime('%Y', " + PER_DATE + ")) AS INTEGER)=" + year;
        Log.e("query1", selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        int ret = cursor.getInt(0);
        cursor.close();
        return ret;
    }

    /**
     * Year total limited to 'Income' rows.
     */
    public int getTotalOfAmountSortyearsINCOME(Integer year) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT SUM(amount) FROM " + EXPENSES_TABLE +
                " WHERE CAST ((strftime('%Y', " + PER_DATE + ")) AS INTEGER)=" + year + " and  " + PER_EXPANSE_TYPE + " =+'Income'";
        Log.e("query1", selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        int ret = cursor.getInt(0);
        cursor.close();
        return ret;
    }

    /**
     * Year total limited to 'Expense' rows.
     */
    public int getTotalOfAmountSortyearsEXPANSE(Integer year) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT SUM(amount) FROM " + EXPENSES_TABLE +
                " WHERE CAST ((strftime('%Y', " + PER_DATE + ")) AS INTEGER)=" + year + " and  " + PER_EXPANSE_TYPE + " =+'Expense'";
        Log.e("query1", selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        int ret = cursor.getInt(0);
        cursor.close();
        return ret;
    }

    /////////////////BIND STRING METHOD
    private void bindString(SQLiteStatement statement, int index, String value) {
        // SQLiteStatement.bindString throws on null, so a null value is bound as SQL NULL instead;
        // every insert and update above depends on this.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Private reader of all expenses, newest first, used only by getExpansesJSON.
     */
    private ArrayList<ExpectedExpenses> getExpanse() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + EXPENSES_TABLE + " ORDER BY  " + PER_PRIMARY_EXPENSE_ID + " desc";

        Cursor c = db.rawQuery(selectQuery, null);

        ArrayList<ExpectedExpenses> expensesArrayList = new ArrayList<>();

        while (c.moveToNext()) {

            ExpectedExpenses expenses = new ExpectedExpenses();
            ////////////COLUMN NUMBER
            expenses.setId(c.getInt(0));
            expenses.setTitle(c.getString(1));
            expenses.setAmount(c.getString(2));
            expenses.setDate(c.getString(3));
            expenses.setTime(c.getString(4));
            expenses.setType(c.getString(5));
            expensesArrayList.add(expenses);
        }
        c.close();
        db.close();

        return expensesArrayList;
    }

    /**
     * Serialises every card type, in ascending id order, to a JSON array text.
     */
    public String getCardTypeJSON() {
        ArrayList<CardType> cardTypeArrayList = getCardType();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < cardTypeArrayList.size(); i++) {
                CardType cardType = cardTypeArrayList.get(i);
                JSONObject object = new JSONObject();
                // Keys are the column names card_type_id and card_type_name.
                object.put(PER_PRIMARY_CARDTYPE_ID, cardType.getId());
                object.put(PER_CARDTYPE_TITLE, cardType.getTitle());
                jsonArray.put(object);
            }

            // An empty table yields the text "[]".
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws; the caller then gets an empty string, which
        // differs from the "[]" of an empty table.
        return "";
    }

    /**
     * Serialises all passwords, newest first, into a JSON array keyed by the column names.
     */
    public String getPasswordsJSON() {
        ArrayList<Password> passwordListArrayList = getPassword();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < passwordListArrayList.size(); i++) {
                Password password = passwordListArrayList.get(i);
                JSONObject object = new JSONObject();
                // JSONObject.put with a null value removes the key, so any null field is absent
                // from its object rather than written as null.
                object.put(PER_PRIMARY_PASSWORD_ID, password.getId());
                object.put(PER_PASSWORD_TITLE, password.getTitle());
                object.put(PER_PASSWORD_WEBSITE, password.getWebsite());
                object.put(PER_PASSWORD_USERNAME, password.getUsername());
                object.put(PER_PASSWORD_MAIN, password.getPassword());
                object.put(PER_PASSWORD_NOTE, password.getNote());
                object.put(PER_TYPE, password.getType());
                object.put(PER_DATE, password.getDate());
                object.put(PER_TIME, password.getTime());
                jsonArray.put(object);
            }

            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Notes come from getNotesListing, newest first, each with n_id, note_title, note, date and
     * time keys.
     */
    public String getNotesListingJSON() {
        ArrayList<Notes> notesArrayList = getNotesListing();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < notesArrayList.size(); i++) {
                Notes notes = notesArrayList.get(i);
                JSONObject object = new JSONObject();
                object.put(PER_NOTE_ID, notes.getId());
                object.put(PER_NOTE_TITLE, notes.getTitle());
                object.put(PER_NOTE, notes.getNote());
                object.put(PER_DATE, notes.getDate());
                object.put(PER_TIME, notes.getTime());
                jsonArray.put(object);
            }

            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Expenses come newest first; amount goes in as the stored string, not as a number.
     */
    public String getExpansesJSON() {
        ArrayList<ExpectedExpenses> expensesListArrayList = getExpanse();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < expensesListArrayList.size(); i++) {
                ExpectedExpenses expenses = expensesListArrayList.get(i);
                JSONObject object = new JSONObject();
                object.put(PER_PRIMARY_EXPENSE_ID, expenses.getId());
                object.put(PER_EXPENSE_TITLE, expenses.getTitle());
                object.put(PER_AMOUNT, expenses.getAmount());
                object.put(PER_DATE, expenses.getDate());
                object.put(PER_TIME, expenses.getTime());
                object.put(PER_EXPANSE_TYPE, expenses.getType());
                jsonArray.put(object);
            }

            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Deletes every row of the password table only; once it is empty, the next insert starts ids
     * again at 1, as the key has no AUTOINCREMENT.
     */
    public void clearTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(PASSWORD_TABLE, null, null);
        db.close();
    }

    /**
     * Empties the note table; other tables are untouched.
     */
    public void clearNotesTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(NOTE_TABLE, null, null);
        db.close();
    }

    /**
     * Empties the expenses table, so afterwards every total method returns 0.
     */
    public void clearExpansesTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(EXPENSES_TABLE, null, null);
        db.close();
    }

    /**
     * True when a password row with this p_id exists; the id is pasted into the SQL.
     */
    public boolean isAlreadyInPassword(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + PASSWORD_TABLE + " where " + PER_PRIMARY_PASSWORD_ID + " = " + id, null);
        // p_id is the primary key, so the count here is 0 or 1.
        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        } else {
            cursor.close();
            db.close();
            return false;
        }
    }

    /**
     * Inserts a password without its id, so the row gets a new p_id whatever id the object
     * carries; running it twice for the same object leaves two rows.
     */
    public void addPassword(Password password) {
        String insertPasswordQUERY = "insert into " + PASSWORD_TABLE
                + " (" + PER_PASSWORD_TITLE + "," + PER_PASSWORD_WEBSITE + "," + PER_PASSWORD_USERNAME + "," + PER_PASSWORD_MAIN + "," + PER_PASSWORD_NOTE + "," + PER_TYPE + "," + PER_DATE + "," + PER_TIME + ") "
                + "values (?,?,?,?,?,?,?,?)";
        SQLiteDatabase database = this.getWritableDatabase();
        // Values are stored as text, a missing value as the text "null"
        database.execSQL(insertPasswordQUERY, new Object[]{
                String.valueOf(password.getTitle()),
                String.valueOf(password.getWebsite()),
                String.valueOf(password.getUsername()),
                String.valueOf(password.getPassword()),
                String.valueOf(password.getNote()),
                String.valueOf(password.getType()),
                String.valueOf(password.getDate()),
                String.valueOf(password.getTime())});
        database.close();
    }

    /**
     * A null amount becomes the word null as text, and a null date becomes text strftime cannot
     * read, so such a row drops out of every month and year filter and total.
     */
    public void addBackupExpenses(ExpectedExpenses expenses) {
        String insertExpensesQUERY = "INSERT INTO " + EXPENSES_TABLE
                + " (" + PER_EXPENSE_TITLE + ", "
                + PER_AMOUNT + ", "
                + PER_DATE + ", "
                + PER_TIME + ", "
                + PER_EXPANSE_TYPE + ") VALUES (?,?,?,?,?)";
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(insertExpensesQUERY, new Object[]{
                String.valueOf(expenses.getTitle()),
                String.valueOf(expenses.getAmount()),
                String.valueOf(expenses.getDate()),
                String.valueOf(expenses.getTime()),
                String.valueOf(expenses.getType())});
        database.close();
    }

    /**
     * Inserts a note with a fresh n_id; null fields are stored through String.valueOf as text
     * rather than SQL NULL.
     */
    public void addBackupNotes(Notes notes) {
        String insertNotesQUERY = "INSERT INTO " + NOTE_TABLE
                + " (" + PER_NOTE_TITLE + ", "
                + PER_NOTE + ", "
                + PER_DATE + ", "
                + PER_TIME + ") VALUES (?,?,?,?)";
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(insertNotesQUERY, new Object[]{
                String.valueOf(notes.getTitle()),
                String.valueOf(notes.getNote()),
                String.valueOf(notes.getDate()),
                String.valueOf(notes.getTime())});
        database.close();
    }

    /**
     * Counts password rows by reading the result cursor, whose getCount steps through the whole
     * result.
     */
    public int getPasswordCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Selecting only p_id keeps the cursor small, since only the number of rows is needed.
        Cursor cursor = db.rawQuery("select " + PER_PRIMARY_PASSWORD_ID + " from " + PASSWORD_TABLE, null);
        int getCount = cursor.getCount();
        cursor.close();
        db.close();
        return getCount;
    }

}
