/*
 * Runs the settings screen: every row registered in onCreate sends its click to onClick, which
 * opens a PIN-change dialog, the card-type, export or import screens, a store page or a mail
 * chooser, or closes the task's activities. It also holds backup helpers that join the password,
 * expense and notes JSON from the SQLiteHandler into one object under the keys Password, Expanses
 * and Notes and write it to external storage. Two restore paths parse that same shape back into
 * model objects and insert them through the handler. The keepData field decides whether a restore
 * first clears the three tables. onActivityResult resolves a picked file's path and hands it to
 * BrowseFilepathData.
 */
package com.evterix.PasswordManger.Activity.Settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evterix.PasswordManger.Activity.AtmCardDetails.CardTypeMasterActivity;
import com.evterix.PasswordManger.Activity.UpdatePINActivity;
import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.marshmallowpermissions.ActivityManagePermission;
import com.evterix.PasswordManger.model.ExpectedExpenses;
import com.evterix.PasswordManger.model.Notes;
import com.evterix.PasswordManger.model.Password;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingActivity extends ActivityManagePermission implements View.OnClickListener {
    /**
     * Clickable rows from activity_setting; all of them are bound in onCreate and share this
     * activity as their click listener.
     */
    LinearLayout ll_back, ll_PIN, ll_About, ll_Logout, ll_Import, ll_Export, ll_CardDetails;
    LinearLayout ll_Rate_us, ll_ContactUs;
    /**
     * Database handler created in onCreate; every backup and restore method reads or writes
     * through it.
     */
    SQLiteHandler controller;
    /**
     * Request code that onActivityResult compares against; results for any other code are ignored
     * there.
     */
    private static final int REQUEST_TAKE_FILE = 1;
    /**
     * Static, so the last resolved path is shared by every instance of this activity; each handled
     * picker result overwrites it.
     */
    static String filePath = "";
    /**
     * When false, a restore empties the password, expense and notes tables before inserting, so
     * the backup replaces them; when true, restored rows are added next to what is already stored.
     */
    boolean keepData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        controller = new SQLiteHandler(this);

        setContentView(R.layout.activity_setting);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_PIN = (LinearLayout) findViewById(R.id.ll_PIN);
        ll_About = (LinearLayout) findViewById(R.id.ll_About);
        ll_Logout = (LinearLayout) findViewById(R.id.ll_Logout);
        ll_Export = (LinearLayout) findViewById(R.id.ll_Export);
        ll_CardDetails = (LinearLayout) findViewById(R.id.ll_CardDetails);
        ll_Import = (LinearLayout) findViewById(R.id.ll_Import);
        ll_Rate_us = (LinearLayout) findViewById(R.id.ll_Rate_us);
        ll_ContactUs = (LinearLayout) findViewById(R.id.ll_ContactUs);

        // Every row uses this activity as its listener, so onClick has to tell them apart by view
        // id.
        ll_Logout.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ll_PIN.setOnClickListener(this);
        ll_About.setOnClickListener(this);
        ll_Export.setOnClickListener(this);
        ll_CardDetails.setOnClickListener(this);
        ll_Import.setOnClickListener(this);
        ll_Rate_us.setOnClickListener(this);
        ll_ContactUs.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id not listed here falls through with no action.
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.ll_PIN) {
            // A PIN change goes through a confirmation dialog instead of opening the update screen
            // directly.
            ConfirmPINCanges();
        } else if (v.getId() == R.id.ll_About) {
            Toast.makeText(this, "Coming soon", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.ll_Rate_us) {
            // The market: scheme opens the app's page in an installed store app, if one handles
            // it.
            Uri uri = Uri.parse("market://details?id=" + "com.evterix.keeper");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, hence the version check; with
            // MULTIPLE_TASK the store page opens as its own task, and NO_HISTORY drops it once the
            // user leaves it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            }
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // Reached when no app handles market: URIs; the same page is then opened over
                // http, usually in a browser.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + "com.evterix.keeper")));
            }
        } else if (v.getId() == R.id.ll_Logout) {
            // finishAffinity closes this activity and every activity below it in the task that
            // shares its affinity, which serves as logout here.
            finishAffinity();
        } else if (v.getId() == R.id.ll_CardDetails) {
            startActivity(new Intent(SettingActivity.this, CardTypeMasterActivity.class));
        } else if (v.getId() == R.id.ll_ContactUs) {
            sendContactMail();
        } else if (v.getId() == R.id.ll_Export) {
            startActivity(new Intent(this, ExportBackupActivity.class));
        } else if (v.getId() == R.id.ll_Import) {

            startActivity(new Intent(this, ImportBackupActivity.class));

        }
    }

    private void sendContactMail() {

        // The toast comes first because the chooser opens right after it and asks the user to pick
        // a mail app.
        Toast.makeText(this, R.string.please_choose_email_app, Toast.LENGTH_LONG).show();

        // ACTION_SEND carries the recipient array and the subject; the chooser lists the apps that
        // accept this intent.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("plain/text");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "Contact Us For Keeper");

        startActivity(Intent.createChooser(email, "Send Mail To"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Shows a two-button dialog: only UPDATE opens UpdatePINActivity, CANCEL just dismisses it,
     * and this screen stays open either way.
     */
    private void ConfirmPINCanges() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update PIN ");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage("Are you sure you want to update your password manager login PIN !");
        builder.setPositiveButton("UPDATE", (dialog, which) -> {
            startActivity(new Intent(SettingActivity.this, UpdatePINActivity.class));
        });
        builder.setNegativeButton("CANCEL", (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds the backup text by joining the three JSON strings from the handler, so the result
     * parses only if each getter returns a well-formed JSON value; for example, three empty arrays
     * give {"Password":[],"Expanses":[],"Notes":[]}. It writes
     * PasswordManagerBackUp/PasswordManager.bk at the external storage root, which is not the path
     * restoreBackup reads.
     */
    private void makeRootFolderBackup() {
        try {
            String passwordDATA = controller.getPasswordsJSON();
            String expensesDATA = controller.getExpansesJSON();
            String notesDATA = controller.getNotesListingJSON();
            Log.e("Expanses", expensesDATA);
            String BackFileObject = "{\"Password\":" + passwordDATA + ",\"Expanses\":" + expensesDATA + ",\"Notes\":" + notesDATA + "}";
            File folder = new File(Environment.getExternalStorageDirectory().getPath(), "PasswordManagerBackUp");
            // If the folder is missing and cannot be created, the method returns without showing
            // any toast.
            if (!folder.exists()) {
                boolean success = folder.mkdirs();
                if (!success) {
                    Log.e("App", "failed to create directory");
                    return;
                }
            }
            File myFile = new File(folder + "/PasswordManager.bk");
            // FileOutputStream without append truncates an existing file, so each backup replaces
            // the previous one; getBytes uses the default charset.
            FileOutputStream fOut = new FileOutputStream(myFile);
            fOut.write(BackFileObject.getBytes());
            fOut.flush();
            fOut.close();

            Toast.makeText(this, "Backup File Created : " + myFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error Occured", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Restores from the fixed PM/Backup/PasswordManagerBackUp.bk path that makeSdCardBackup
     * writes. A missing file only shows a toast and leaves the tables untouched.
     */
    private void restoreBackup() {
        try {
            File myFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "PM" + File.separator + "Backup"+ File.separator + "PasswordManagerBackUp.bk");

            if (myFile.exists()) {
                String JsonBack = readBackUpFile(myFile);
                JSONObject jsonObj = new JSONObject(JsonBack);
                // Every entry is read before anything is cleared, so a broken file keeps the stored data.
                ArrayList<Password> passwords = new ArrayList<>();
                ArrayList<ExpectedExpenses> expenses = new ArrayList<>();
                ArrayList<Notes> notesList = new ArrayList<>();
                // getString followed by re-parsing accepts the value whether it is stored as a
                // JSON array or as a string holding one, because getString turns an array into its
                // text.
                JSONArray jsonArrayPassList = new JSONArray(jsonObj.getString("Password"));
                for (int i = 0; i < jsonArrayPassList.length(); i++) {
                    JSONObject obj = jsonArrayPassList.getJSONObject(i);
                    Password password = new Password();
                    // getString throws when a key is absent, so an entry that lacks any of these
                    // eight fields sends the whole restore to the catch.
                    password.setTitle(obj.getString("title"));
                    password.setWebsite(obj.getString("website"));
                    password.setUsername(obj.getString("username"));
                    password.setPassword(obj.getString("password"));
                    password.setNote(obj.getString("note"));
                    password.setType(obj.getString("type"));
                    password.setDate(obj.getString("date"));
                    password.setTime(obj.getString("time"));
                    passwords.add(password);
                }


                JSONArray jsonArrayExpansesList = new JSONArray(jsonObj.getString("Expanses"));
                for (int i = 0; i < jsonArrayExpansesList.length(); i++) {
                    JSONObject obj = jsonArrayExpansesList.getJSONObject(i);
                    ExpectedExpenses expense = new ExpectedExpenses();
                    // The expense title is read from the key expenses_name rather than title, and
                    // the amount stays a string.
                    expense.setTitle(obj.getString("expenses_name"));
                    expense.setAmount(obj.getString("amount"));
                    expense.setType(obj.getString("type"));
                    expense.setDate(obj.getString("date"));
                    expense.setTime(obj.getString("time"));
                    expenses.add(expense);
                }

                JSONArray jsonArrayNotesList = new JSONArray(jsonObj.getString("Notes"));
                for (int i = 0; i < jsonArrayNotesList.length(); i++) {
                    JSONObject obj = jsonArrayNotesList.getJSONObject(i);
                    Notes notes = new Notes();
                    // The note title comes from note_title, while the body comes from note.
                    notes.setTitle(obj.getString("note_title"));
                    notes.setNote(obj.getString("note"));
                    notes.setDate(obj.getString("date"));
                    notes.setTime(obj.getString("time"));
                    notesList.add(notes);
                }
                if (!keepData) {
                    // Each of the three tables is cleared by its own handler call; this step is
                    // skipped entirely when keepData is true.
                    controller.clearTable();
                    controller.clearExpansesTable();
                    controller.clearNotesTable();
                }
                // Rows are inserted one by one in file order; if an insert throws, the clear and
                // the earlier inserts stay in effect and the catch shows the failure toast.
                for (Password password : passwords) controller.addPassword(password);
                for (ExpectedExpenses expense : expenses) controller.addBackupExpenses(expense);
                for (Notes note : notesList) controller.addBackupNotes(note);

                Toast.makeText(this, "Restored Completed", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, "Backup File Not Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Can't Restore Backup", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads line by line and appends a newline after each line, so the result always ends with a
     * newline, which JSONObject accepts as whitespace. An empty file yields an empty string, which
     * JSONObject rejects, so the caller's catch handles it.
     */
    private String readBackUpFile(File fileObj) throws Exception {

        String str = "";
        StringBuffer buf = new StringBuffer();

        BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(fileObj)));
        while ((str = reader.readLine()) != null) {
            buf.append(str + "\n");
        }
        reader.close();
        return buf.toString();
    }

    /**
     * Writes the same three-key JSON as makeRootFolderBackup, but to
     * PM/Backup/PasswordManagerBackUp.bk, the path restoreBackup reads.
     */
    private void makeSdCardBackup() {

        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "PM" + File.separator + "Backup" + File.separator);
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        // After a failed mkdirs, a single-level mkdir is tried, which can only succeed if PM
        // already exists; if the folder is still missing, the write below throws and the catch
        // shows the error toast.
        if (!success) {
            folder.mkdir();
        }
        try {
            String passwordDATA = controller.getPasswordsJSON();
            String expensesDATA = controller.getExpansesJSON();
            String notesDATA = controller.getNotesListingJSON();
            Log.e("Expanses", expensesDATA);

            String BackFileObject = "{\"Password\":" + passwordDATA + ",\"Expanses\":" + expensesDATA + ",\"Notes\":" + notesDATA + "}";



            // The File constructor drops the trailing separator from the folder path, so this
            // concatenation gives a single slash, as in .../PM/Backup/PasswordManagerBackUp.bk.
            File myFile = new File(folder + "/PasswordManagerBackUp.bk");
            FileOutputStream fOut = new FileOutputStream(myFile);
            fOut.write(BackFileObject.getBytes());
            fOut.flush();
            fOut.close();

            Toast.makeText(this, "Backup File Created : " + myFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error Occured", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_TAKE_FILE with RESULT_OK is acted on; a cancelled pick does nothing.
        switch (requestCode) {
            case REQUEST_TAKE_FILE: {
                if (Activity.RESULT_OK == resultCode) {
                    try {
                        // A null intent or a missing URI throws here, and the catch turns that
                        // into the "proper backup file" toast.
                        filePath = Objects.requireNonNull(data.getData()).getPath();
                        // Without an extension the real path has to be resolved through the content resolver
                        if (!filePath.contains(".")) {
                            Uri selectedFile = data.getData();
                            // Asks the provider for the MediaStore DATA column to get a
                            // file-system path; a null cursor or a missing column throws and ends
                            // in the catch.
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(selectedFile, filePathColumn, null, null, null);
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            filePath = cursor.getString(columnIndex);
                            cursor.close();
                            Log.e("Filepath", filePath);
                            // Accepts only a path that contains the backup file name: a path
                            // ending in PM/Backup/PasswordManagerBackUp.bk passes, while one
                            // ending in notes.txt gets the toast.
                            if (filePath.contains("PasswordManagerBackUp.bk")) {
                                BrowseFilepathData(new File(filePath));
                            } else {
                                Toast.makeText(this, "Please Select The proper backup file ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Uri contentUri = data.getData();
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
                            // In this branch a null cursor is skipped quietly, so the user sees no
                            // toast.
                            if (cursor != null) {
                                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                cursor.moveToFirst();
                                filePath = cursor.getString(column_index);
                                cursor.close();
                                Log.e("Filepath", filePath);
                                if (filePath.contains("PasswordManagerBackUp.bk")) {
                                    BrowseFilepathData(new File(filePath));
                                } else {
                                    Toast.makeText(this, "Please Select The proper backup file ", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception | OutOfMemoryError e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Please Select The proper backup file ", Toast.LENGTH_SHORT).show();

                    }

                }
            }
        }
    }

    /**
     * Runs the same parse, clear and insert sequence as restoreBackup, but on a file chosen
     * through the picker; any change to the backup format has to be made in both methods.
     */
    private void BrowseFilepathData(File myFile) {
        try {
            if (myFile.exists()) {
                String JsonBack = readBackUpFile(myFile);
                JSONObject jsonObj = new JSONObject(JsonBack);
                // Every entry is read before anything is cleared, so a broken file keeps the stored data.
                ArrayList<Password> passwords = new ArrayList<>();
                ArrayList<ExpectedExpenses> expenses = new ArrayList<>();
                ArrayList<Notes> notesList = new ArrayList<>();
                JSONArray jsonArrayPassList = new JSONArray(jsonObj.getString("Password"));
                for (int i = 0; i < jsonArrayPassList.length(); i++) {
                    JSONObject obj = jsonArrayPassList.getJSONObject(i);
                    Password password = new Password();
                    password.setTitle(obj.getString("title"));
                    password.setWebsite(obj.getString("website"));
                    password.setUsername(obj.getString("username"));
                    password.setPassword(obj.getString("password"));
                    password.setNote(obj.getString("note"));
                    password.setType(obj.getString("type"));
                    password.setDate(obj.getString("date"));
                    password.setTime(obj.getString("time"));
                    passwords.add(password);
                }


                JSONArray jsonArrayExpansesList = new JSONArray(jsonObj.getString("Expanses"));
                for (int i = 0; i < jsonArrayExpansesList.length(); i++) {
                    JSONObject obj = jsonArrayExpansesList.getJSONObject(i);
                    ExpectedExpenses expense = new ExpectedExpenses();
                    expense.setTitle(obj.getString("expenses_name"));
                    expense.setAmount(obj.getString("amount"));
                    expense.setType(obj.getString("type"));
                    expense.setDate(obj.getString("date"));
                    expense.setTime(obj.getString("time"));
                    expenses.add(expense);
                }

                JSONArray jsonArrayNotesList = new JSONArray(jsonObj.getString("Notes"));
                for (int i = 0; i < jsonArrayNotesList.length(); i++) {
                    JSONObject obj = jsonArrayNotesList.getJSONObject(i);
                    Notes notes = new Notes();
                    notes.setTitle(obj.getString("note_title"));
                    notes.setNote(obj.getString("note"));
                    notes.setDate(obj.getString("date"));
                    notes.setTime(obj.getString("time"));
                    notesList.add(notes);
                }
                if (!keepData) {
                    controller.clearTable();
                    controller.clearExpansesTable();
                    controller.clearNotesTable();
                }
                for (Password password : passwords) controller.addPassword(password);
                for (ExpectedExpenses expense : expenses) controller.addBackupExpenses(expense);
                for (Notes note : notesList) controller.addBackupNotes(note);

                Toast.makeText(this, "Restored Completed", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, "Backup File Not Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Can't Restore Backup", Toast.LENGTH_SHORT).show();
        }
    }

}
