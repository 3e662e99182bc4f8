/*
 * Restores a JSON backup of passwords, expected expenses and notes into the local SQLite store
 * through SQLiteHandler. The restore button asks for storage permission and checks the stored
 * password count. It may then ask whether to keep existing rows, and parses a file at a fixed
 * external storage path. The browse button first opens a file chooser, and onActivityResult turns
 * the chosen content URI into a filesystem path held in filePath. A second tap on that button
 * imports the chosen file. Both import methods parse all three lists before writing, and the
 * keepData field decides whether the tables are cleared first.
 */
package com.evterix.PasswordManger.Activity.Settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.PasswordManger.Activity.SplashActivity;
import com.evterix.PasswordManger.Activity.UpdatePINActivity;
import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.marshmallowpermissions.ActivityManagePermission;
import com.evterix.PasswordManger.marshmallowpermissions.PermissionResult;
import com.evterix.PasswordManger.model.ExpectedExpenses;
import com.evterix.PasswordManger.model.Notes;
import com.evterix.PasswordManger.model.Password;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Storage permission is requested with askCompactPermissions, inherited from
 * ActivityManagePermission, and the work runs inside the PermissionResult callbacks.
 */
public class ImportBackupActivity extends ActivityManagePermission implements View.OnClickListener {

    /**
     * Database handle created in onCreate; every count, clear and insert made during a restore
     * goes through it.
     */
    SQLiteHandler controller;
    LinearLayout ll_back;
    TextView txtRestore,txt_Browse,Filepath;
    /**
     * When false, all three tables are emptied before restored rows are inserted. Only the NO
     * button sets it false. YES and the no-conflict branch set it back to true, and the browse
     * import reads whatever value was left.
     */
    boolean keepData = true;
    /**
     * Lets onActivityResult recognise the reply from the file chooser.
     */
    private static final int REQUEST_TAKE_FILE = 1;

    /**
     * Empty means no file has been picked, so a browse tap opens the chooser instead of importing.
     * onActivityResult sets it, and resets it to empty when the pick fails or the name does not
     * match.
     */
    private String filePath="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new SQLiteHandler(this);
        setContentView(R.layout.activity_import_backup);
        txt_Browse = findViewById(R.id.txt_Browse);
        Filepath=findViewById(R.id.Filepath);
        ll_back = findViewById(R.id.ll_back);
        txtRestore = findViewById(R.id.txtRestore);
        ll_back.setOnClickListener(this);
        txtRestore.setOnClickListener(this);
        txt_Browse.setOnClickListener(this);
        // The label changes to Restore after a valid pick, but only the text changes; which branch
        // runs depends on filePath.
        txt_Browse.setText("Select");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; onCreate registers this listener on the back row,
        // the restore text and the browse text.
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.ll_PIN) {
            ConfirmPINCanges();
        } else if (v.getId() == R.id.ll_About) {
            Toast.makeText(ImportBackupActivity.this, "Coming soon", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.ll_Logout) {
            Intent intent = new Intent(ImportBackupActivity.this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (v.getId()==R.id.txt_Browse){

            // An empty path means nothing is chosen yet, so storage access is requested and the
            // chooser opens. Otherwise the earlier pick is imported directly.
            if (filePath.equalsIgnoreCase("")) {


                askCompactPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"},
                        new PermissionResult() {
                            @Override
                            public void permissionGranted() {
                                // GET_CONTENT with CATEGORY_OPENABLE and a wildcard type lets any
                                // openable file be picked; the result comes back to
                                // onActivityResult under REQUEST_TAKE_FILE.
                                Intent chooseFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                chooseFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                chooseFileIntent.setType("*/*");
                                chooseFileIntent = Intent.createChooser(chooseFileIntent, "Select Backup File");
                                startActivityForResult(chooseFileIntent, REQUEST_TAKE_FILE);

                            }

                            @Override
                            public void permissionDenied() {

                                Toast.makeText(
                                        ImportBackupActivity.this,
                                        "permission denied please go in app info allow all permission",
                                        Toast.LENGTH_SHORT).show();

                                // Denial closes the screen, so storage access has to be granted
                                // from app settings before trying again.
                                finish();
                            }
                        });

            } else {


                // Shows the path, then imports it. The accent colour is applied after the import
                // call whatever its outcome, because BrowseFilepathData reports failures by toast.
                Filepath.setText(filePath);

                BrowseFilepathData(new File(filePath));

                Filepath.setTextColor(getResources().getColor(R.color.colorAccent));




            }
        } else if (v.getId()==R.id.txtRestore){
            askCompactPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"},
                    new PermissionResult() {
                        @Override
                        public void permissionGranted() {

                            // A non-zero password count is the only conflict test, so stored
                            // expenses or notes alone never trigger the prompt. YES merges, NO
                            // clears all three tables first, and CANCEL leaves everything as it
                            // was.
                            if (controller.getPasswordCount() > 0) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ImportBackupActivity.this);
                                alertDialog.setTitle("Conflict Occurred");
                                alertDialog.setMessage("You are already having some notes. Do you want to keep that data also ?");
                                alertDialog.setPositiveButton("YES", (dialog, which) -> {
                                    dialog.dismiss();
                                    keepData = true;
                                    restoreBackup();
                                });
                                alertDialog.setNegativeButton("NO", (dialog, which) -> {
                                    dialog.dismiss();
                                    keepData = false;
                                    restoreBackup();
                                });
                                alertDialog.setNeutralButton("CANCEL", (dialog, which) -> {
                                    dialog.dismiss();
                                });
                                alertDialog.create().show();

                            } else {
                                // With no stored passwords the restore merges without asking.
                                keepData = true;
                                restoreBackup();
                            }
                        }

                        @Override
                        public void permissionDenied() {
                            Toast.makeText(ImportBackupActivity.this.getApplicationContext(),
                                    "Can't make backup file as you have declined the write access",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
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
     * Asks for confirmation before opening UpdatePINActivity; CANCEL only dismisses the dialog.
     */
    private void ConfirmPINCanges() {
        AlertDialog.Builder alert = new AlertDialog.Builder(ImportBackupActivity.this);
        alert.setTitle("Update PIN ");
        alert.setIcon(android.R.drawable.ic_dialog_info);
        alert.setMessage("Are you sure you want to update your password manager login PIN !");
        alert.setPositiveButton("UPDATE", (dialog, whichButton) -> {
            Intent intent = new Intent(ImportBackupActivity.this, UpdatePINActivity.class);
            startActivity(intent);

        });
        alert.setNegativeButton("CANCEL", (dialog, whichButton) -> {
            dialog.dismiss();
        });
        alert.create().show();
    }

    /**
     * Reads PM/Backup/PasswordManagerBackUp.bk under external storage, not filePath. The JSON must
     * be an object whose Password, Expanses and Notes keys hold arrays. For example, one password
     * entry with empty expense and note arrays yields one password and two empty lists. An entry
     * lacking any field named below throws, which ends in the catch.
     */
    private void restoreBackup() {
        try {
            File backupFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "PM" + File.separator + "Backup" + File.separator + "PasswordManagerBackUp.bk");
            if (backupFile.exists()) {
                String data = readBackUpFile(backupFile);
                JSONObject jObject = new JSONObject(data);
                // Every entry is read before anything is cleared, so a broken file keeps the stored data.
                ArrayList<Password> passwords = new ArrayList<>();
                ArrayList<ExpectedExpenses> expenses = new ArrayList<>();
                ArrayList<Notes> notesList = new ArrayList<>();

                // getString followed by new JSONArray re-parses the text of each array; a missing
                // key throws JSONException.
                JSONArray jPassword = new JSONArray(jObject.getString("Password"));
                for (int i = 0; i < jPassword.length(); i++) {
                    JSONObject jo_inside = jPassword.getJSONObject(i);
                    Password password = new Password();
                    password.setTitle(jo_inside.getString("title"));
                    password.setWebsite(jo_inside.getString("website"));
                    password.setUsername(jo_inside.getString("username"));
                    password.setPassword(jo_inside.getString("password"));
                    password.setNote(jo_inside.getString("note"));
                    password.setType(jo_inside.getString("type"));
                    password.setDate(jo_inside.getString("date"));
                    password.setTime(jo_inside.getString("time"));
                    passwords.add(password);
                }

                // The key is spelled Expanses, and each expense title is read from expenses_name,
                // so a backup must use these exact names to be read.
                JSONArray jExpenses = new JSONArray(jObject.getString("Expanses"));
                for (int i = 0; i < jExpenses.length(); i++) {
                    JSONObject jo_inside = jExpenses.getJSONObject(i);
                    ExpectedExpenses expectedExpenses = new ExpectedExpenses();
                    expectedExpenses.setTitle(jo_inside.getString("expenses_name"));
                    expectedExpenses.setAmount(jo_inside.getString("amount"));
                    expectedExpenses.setType(jo_inside.getString("type"));
                    expectedExpenses.setDate(jo_inside.getString("date"));
                    expectedExpenses.setTime(jo_inside.getString("time"));
                    expenses.add(expectedExpenses);
                }

                JSONArray jNotes = new JSONArray(jObject.getString("Notes"));
                for (int i = 0; i < jNotes.length(); i++) {
                    JSONObject jo_inside = jNotes.getJSONObject(i);
                    Notes notes = new Notes();
                    // Note titles come from note_title while the body uses note, the same field
                    // name that password entries use.
                    notes.setTitle(jo_inside.getString("note_title"));
                    notes.setNote(jo_inside.getString("note"));
                    notes.setDate(jo_inside.getString("date"));
                    notes.setTime(jo_inside.getString("time"));
                    notesList.add(notes);
                }
                // The three clear calls pair with the three insert loops below, one per table.
                if (!keepData) {
                    controller.clearTable();
                    controller.clearExpansesTable();
                    controller.clearNotesTable();
                }
                // Rows are inserted one at a time in file order. Passwords go through addPassword,
                // while expenses and notes use the backup-specific insert methods.
                for (Password password : passwords) controller.addPassword(password);
                for (ExpectedExpenses expense : expenses) controller.addBackupExpenses(expense);
                for (Notes note : notesList) controller.addBackupNotes(note);
                Toast.makeText(ImportBackupActivity.this, "Restored Completed", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(ImportBackupActivity.this, "Backup File Not Found", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any failure in reading, parsing or inserting ends here with one generic toast; the
            // exception only goes to the log.
            e.printStackTrace();
            Toast.makeText(ImportBackupActivity.this, "Can't Restore Backup", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the whole file into one string, adding a newline after each line, so lines a and b
     * become "a\nb\n". The JSON parser ignores these line breaks. No charset is given to the
     * reader, and exceptions pass to the caller.
     */
    private String readBackUpFile(File backupFile) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(backupFile)));
        StringBuilder response = new StringBuilder();
        String line = "";
        while ((line = br.readLine()) != null) {
            response.append(line);
            response.append("\n");
        }
        br.close();
        return response.toString();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave filePath unchanged.
        if (requestCode == REQUEST_TAKE_FILE && resultCode == Activity.RESULT_OK) {
            try {
                // The raw URI path is used only to test for a dot. Without one, the query uses
                // getColumnIndexOrThrow; with one, the query allows a null cursor. Both branches
                // replace filePath with the DATA column from the content resolver.
                filePath=Objects.requireNonNull(data.getData()).getPath();
                if (!filePath.contains(".")) {
                    Uri selectedFileUri = data.getData();
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedFileUri, projection, null, null, null);
                    // A null cursor or a missing DATA column throws here and lands in the catch,
                    // which clears filePath.
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    filePath = cursor.getString(columnIndex);
                    cursor.close();
                    Log.e("Filepath", filePath);
                    Filepath.setText(filePath);
                    // Only a substring of the path is checked, so any path containing
                    // PasswordManagerBackUp.bk is accepted. The label then reads Restore, and the
                    // next tap imports that file.
                    if (filePath.contains("PasswordManagerBackUp.bk")) {
                        txt_Browse.setText("Restore");
                    } else {
                        Toast.makeText(ImportBackupActivity.this,
                                "Please Select The proper backup file ",
                                Toast.LENGTH_SHORT).show();
                        // Clearing the path makes the next browse tap reopen the chooser.
                        filePath = "";
                    }
                } else {
                    Uri selectedFileUri = data.getData();
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedFileUri, projection, null, null, null);
                    // If the query returns null, filePath keeps the raw URI path, which contains a
                    // dot, and the next browse tap tries to import that path.
                    if (cursor != null) {
                        // getColumnIndex returns -1 when DATA is absent, and getString(-1) then
                        // throws into the catch.
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        filePath = cursor.getString(column_index);
                        cursor.close();

                        Log.e("Filepath", filePath);

                        Filepath.setText(filePath);
                        if (filePath.contains("PasswordManagerBackUp.bk")) {
                            txt_Browse.setText("Restore");
                        } else {
                            Toast.makeText(ImportBackupActivity.this,
                                    "Please Select The proper backup file ",
                                    Toast.LENGTH_SHORT).show();
                            filePath = "";
                        }
                    }
                }
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                Toast.makeText(ImportBackupActivity.this,
                        "Please Select The proper backup file ",
                        Toast.LENGTH_SHORT).show();
                filePath = "";
            }
        }
    }

    /**
     * Same parsing and insertion as restoreBackup, but for the given file, which is the path
     * chosen in the picker. No conflict prompt runs here, so clearing depends on the keepData
     * value left by the last restore prompt, which starts as true.
     */
    private void BrowseFilepathData(File backupFile) {
        try {

            if (backupFile.exists()) {
                String data = readBackUpFile(backupFile);
                JSONObject jObject = new JSONObject(data);
                // Every entry is read before anything is cleared, so a broken file keeps the stored data.
                ArrayList<Password> passwords = new ArrayList<>();
                ArrayList<ExpectedExpenses> expenses = new ArrayList<>();
                ArrayList<Notes> notesList = new ArrayList<>();

                JSONArray jPassword = new JSONArray(jObject.getString("Password"));
                for (int i = 0; i < jPassword.length(); i++) {
                    JSONObject jo_inside = jPassword.getJSONObject(i);
                    Password password = new Password();
                    password.setTitle(jo_inside.getString("title"));
                    password.setWebsite(jo_inside.getString("website"));
                    password.setUsername(jo_inside.getString("username"));
                    password.setPassword(jo_inside.getString("password"));
                    password.setNote(jo_inside.getString("note"));
                    password.setType(jo_inside.getString("type"));
                    password.setDate(jo_inside.getString("date"));
                    password.setTime(jo_inside.getString("time"));

                    passwords.add(password);
                }

                JSONArray jExpenses = new JSONArray(jObject.getString("Expanses"));
                for (int i = 0; i < jExpenses.length(); i++) {
                    JSONObject jo_inside = jExpenses.getJSONObject(i);
                    ExpectedExpenses expectedExpenses = new ExpectedExpenses();
                    expectedExpenses.setTitle(jo_inside.getString("expenses_name"));
                    expectedExpenses.setAmount(jo_inside.getString("amount"));
                    expectedExpenses.setType(jo_inside.getString("type"));
                    expectedExpenses.setDate(jo_inside.getString("date"));
                    expectedExpenses.setTime(jo_inside.getString("time"));
                    expenses.add(expectedExpenses);
                }

                JSONArray jNotes = new JSONArray(jObject.getString("Notes"));
                for (int i = 0; i < jNotes.length(); i++) {
                    JSONObject jo_inside = jNotes.getJSONObject(i);
                    Notes notes = new Notes();
                    notes.setTitle(jo_inside.getString("note_title"));
                    notes.setNote(jo_inside.getString("note"));
                    notes.setDate(jo_inside.getString("date"));
                    notes.setTime(jo_inside.getString("time"));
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
                Toast.makeText(ImportBackupActivity.this, "Restored Completed", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(ImportBackupActivity.this, "Backup File Not Found", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ImportBackupActivity.this, "Can't Restore Backup", Toast.LENGTH_SHORT).show();
        }
    }
}
