/*
 * Checks the settings screen's entries and the backup export and restore screens under
 * Robolectric. Export writes JSON with the arrays "Password", "Expanses" and "Notes" to a fixed
 * file under external storage. exportBackup() grants the two storage permissions to the
 * application and creates that file, and the restore tests read the same file back. Permission
 * prompts are answered by passing a result to onRequestPermissionsResult. File picks are simulated
 * by giving the content resolver a fake cursor and delivering a chooser result.
 */
package com.evterix.PasswordManger;

import static com.evterix.PasswordManger.Screens.answer;
import static com.evterix.PasswordManger.Screens.click;
import static com.evterix.PasswordManger.Screens.db;
import static com.evterix.PasswordManger.Screens.next;
import static com.evterix.PasswordManger.Screens.start;
import static com.evterix.PasswordManger.Screens.text;
import static com.evterix.PasswordManger.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.evterix.PasswordManger.Activity.AtmCardDetails.CardTypeMasterActivity;
import com.evterix.PasswordManger.Activity.Settings.ExportBackupActivity;
import com.evterix.PasswordManger.Activity.Settings.ImportBackupActivity;
import com.evterix.PasswordManger.Activity.Settings.SettingActivity;
import com.evterix.PasswordManger.Activity.UpdatePINActivity;
import com.evterix.PasswordManger.model.ExpectedExpenses;
import com.evterix.PasswordManger.model.Notes;
import com.evterix.PasswordManger.model.Password;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SettingsBackupTest {
    /**
     * The two storage permissions, in the order that answerPermissions() reports results for them.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Test
    public void eachSettingsEntryDoesWhatItsCodeSays() {
        // Changing the PIN asks first: cancel opens nothing, and confirm opens the PIN update
        // screen.
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.ll_PIN);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(settings).getNextStartedActivity());
        click(settings, R.id.ll_PIN);
        answer(AlertDialog.BUTTON_POSITIVE);
        next(settings, UpdatePINActivity.class);

        // About only shows a toast.
        click(settings, R.id.ll_About);
        assertEquals("Coming soon", toast());

        // Rate opens the app's store page through ACTION_VIEW.
        click(settings, R.id.ll_Rate_us);
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.evterix.keeper", rate.getDataString());

        // Contact shows a toast and opens a chooser wrapping an ACTION_SEND mail to the support
        // address.
        click(settings, R.id.ll_ContactUs);
        assertEquals("Please choose an email app", toast());
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Card details, export and import each open their own screen, while logout only closes
        // settings.
        click(settings, R.id.ll_CardDetails);
        next(settings, CardTypeMasterActivity.class);
        click(settings, R.id.ll_Export);
        next(settings, ExportBackupActivity.class);
        click(settings, R.id.ll_Import);
        next(settings, ImportBackupActivity.class);
        click(settings, R.id.ll_Logout);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void exportWritesOneJsonFileAfterThePermissionsAreGranted() throws Exception {
        // seed() stores one password, plus the single expense and note that the JSON checks below
        // read.
        seed("Mail");
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.ll_Export);
        ExportBackupActivity export = next(settings, ExportBackupActivity.class);
        // The backup-folder entry requests storage permission first, and the file is written only
        // once a granted result arrives.
        click(export, R.id.txt_BackupFolder);
        answerPermissions(export, PackageManager.PERMISSION_GRANTED);
        File file = new File(Environment.getExternalStorageDirectory(), "PM/Backup/PasswordManagerBackUp.bk");
        assertEquals("Backup File Created : " + file.getAbsolutePath(), toast());
        // The array names are as spelled in the file, including "Expanses", and each array holds
        // the seeded row.
        JSONObject backup = new JSONObject(Files.readString(file.toPath()));
        assertEquals("Mail", backup.getJSONArray("Password").getJSONObject(0).getString("title"));
        assertEquals("Lunch", backup.getJSONArray("Expanses").getJSONObject(0).getString("expenses_name"));
        assertEquals("Todo", backup.getJSONArray("Notes").getJSONObject(0).getString("note_title"));

        // With the permissions already held, the file-manager entry needs no answered prompt and
        // writes the same content to the storage root.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        click(export, R.id.txt_FileManagerBackUp);
        File root = new File(Environment.getExternalStorageDirectory(), "PasswordManagerBackUp.bk");
        assertEquals(Files.readString(file.toPath()), Files.readString(root.toPath()));
    }

    @Test
    public void exportDeniedMakesNoFileAndShareEntriesSendTheirIntents() {
        ExportBackupActivity export = start(ExportBackupActivity.class);
        // Denying the prompt shows the refusal toast and creates no file.
        click(export, R.id.txt_BackupFolder);
        answerPermissions(export, PackageManager.PERMISSION_DENIED);
        assertEquals("Can't make backup file as you have declined the write access", toast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "PM/Backup/PasswordManagerBackUp.bk").exists());

        // The first two share entries target fixed packages, while the third sets none so the
        // system chooses. Each entry sends text starting with KEEPER.
        String[] packages = {"com.whatsapp", "com.google.android.gm", null};
        int[] entries = {R.id.ll_whatsApp, R.id.llEmail, R.id.ll_Other};
        for (int i = 0; i < entries.length; i++) {
            click(export, entries[i]);
            Intent share = shadowOf(export).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(packages[i], share.getPackage());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("KEEPER"));
        }
        // checkActivities(true) makes Robolectric refuse any intent that no registered activity
        // resolves. The targeted share now fails, and the app's not-installed toast is expected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(export, R.id.ll_whatsApp);
        assertEquals("Whats app  not been installed.", toast());
    }

    @Test
    public void restoreReplacesTheDataWithTheExportedBackup() throws Exception {
        // The backup holds only Mail, and Bank is then added to the database alone.
        seed("Mail");
        File backup = exportBackup();
        seed("Bank");
        ImportBackupActivity restore = start(ImportBackupActivity.class);
        // Restore asks what to do with the existing data. The negative button replaces everything
        // with the backup, leaving just Mail, one note and one expense.
        click(restore, R.id.txtRestore);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Restored Completed", toast());
        assertEquals(List.of("Mail"), passwordTitles());
        assertEquals(1, db().getNoteListFilters().size());
        assertEquals("Lunch", db().getExpensesListFilters("all").get(0).getTitle());

        // A backup that lacks a part is refused before anything is cleared.
        Files.writeString(backup.toPath(), "{\"Password\":[],\"Expanses\":[]}");
        // The shortened file lacks Notes, so restore is refused and the data from the last restore
        // stays.
        click(restore, R.id.txtRestore);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Can't Restore Backup", toast());
        assertEquals(List.of("Mail"), passwordTitles());
        assertEquals(1, db().getNoteListFilters().size());
    }

    @Test
    public void restoreKeepsOrCancelsAndNeedsTheFile() {
        // Permissions are granted but no backup exists yet, so restore stops with a toast.
        ImportBackupActivity restore = start(ImportBackupActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        click(restore, R.id.txtRestore);
        assertEquals("Backup File Not Found", toast());

        seed("Mail");
        exportBackup();
        click(restore, R.id.txtRestore);
        // Neutral cancels and leaves the data as it is.
        answer(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(List.of("Mail"), passwordTitles());
        click(restore, R.id.txtRestore);
        // Positive keeps the existing records and adds the backup's, so passwords, notes and
        // expenses each double.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("Mail", "Mail"), passwordTitles());
        assertEquals(2, db().getNoteListFilters().size());
        assertEquals(2, db().getExpensesListFilters("all").size());

        // No answer follows the next click, so this restore runs without a dialog. The counts show
        // the password table emptied but the two notes kept, so the restore adds a third note.
        db().clearTable();
        click(restore, R.id.txtRestore);
        assertEquals(List.of("Mail"), passwordTitles());
        assertEquals(3, db().getNoteListFilters().size());
    }

    @Test
    public void browsePicksAFileThroughTheChooserAndRestoresIt() throws Exception {
        seed("Mail");
        String path = exportBackup().getAbsolutePath();
        seed("Bank");
        ImportBackupActivity restore = start(ImportBackupActivity.class);
        // Browse opens a chooser around ACTION_GET_CONTENT for any type.
        click(restore, R.id.txt_Browse);
        Intent chooser = shadowOf(restore).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("*/*", pick.getType());

        // A refused file is forgotten, whichever way its path was found: Select opens the chooser again.
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        Files.writeString(notes.toPath(), "milk");
        // The refused file is offered once under a name-like URI and once under a numeric one.
        // Each time the button falls back to Select and no data changes.
        for (String uri : new String[]{"content://files/notes.txt", "content://files/7"}) {
            pickFile(restore, chooser, uri, notes.getAbsolutePath());
            assertEquals("Please Select The proper backup file ", toast());
            assertEquals("Select", text(restore, R.id.txt_Browse));
            click(restore, R.id.txt_Browse);
            chooser = shadowOf(restore).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(List.of("Bank", "Mail"), passwordTitles());
        }
        // A document that the provider gives no path for is refused the same way.
        pickFile(restore, chooser, "content://files/8", null);
        // After the pick with no path, Select opens the chooser again.
        click(restore, R.id.txt_Browse);
        chooser = shadowOf(restore).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // A proper backup path switches the button to Restore and shows the path, without
        // restoring yet.
        pickFile(restore, chooser, "content://files/PasswordManagerBackUp.bk", path);
        assertEquals("Restore", text(restore, R.id.txt_Browse));
        assertEquals(path, text(restore, R.id.Filepath));
        assertEquals(List.of("Bank", "Mail"), passwordTitles());
        // With a file chosen, the same button now runs the restore.
        click(restore, R.id.txt_Browse);
        assertEquals("Restored Completed", toast());
        // Browse asks nothing, so it keeps the stored records.
        assertEquals(List.of("Bank", "Mail", "Mail"), passwordTitles());
    }

    /**
     * Adds one password on each call, but adds the expense and note only while no note exists. A
     * second call therefore adds a password alone.
     */
    private static void seed(String title) {
        Password password = new Password();
        password.setTitle(title);
        password.setWebsite("mail.example");
        password.setUsername("ann");
        password.setPassword("secret");
        password.setNote("work");
        password.setType("web");
        password.setDate("2024-05-01");
        password.setTime("10:00");
        db().insertIntoPassword(password);
        if (db().getNoteListFilters().isEmpty()) {
            ExpectedExpenses expense = new ExpectedExpenses();
            expense.setTitle("Lunch");
            expense.setAmount("12");
            expense.setType("Expense");
            expense.setDate("2024-05-01");
            expense.setTime("12:00");
            db().insertIntoExpenses(expense);
            Notes note = new Notes();
            note.setTitle("Todo");
            note.setNote("milk");
            note.setDate("2024-05-01");
            note.setTime("09:00");
            db().insertIntoNote(note);
        }
    }

    /**
     * Grants storage to the application so export skips the prompt, then returns the fixed file it
     * writes.
     */
    private static File exportBackup() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        click(start(ExportBackupActivity.class), R.id.txt_BackupFolder);
        return new File(Environment.getExternalStorageDirectory(), "PM/Backup/PasswordManagerBackUp.bk");
    }

    /**
     * Answers the last permission request with the same result for both storage permissions.
     */
    private static void answerPermissions(Activity activity, int result) {
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, STORAGE, new int[]{result, result});
    }

    /**
     * Registers a cursor for the URI that reports column 0 for any column name and returns the
     * given path, null included, as its value. It then delivers the chooser's result carrying that
     * URI.
     */
    private static void pickFile(Activity activity, Intent chooser, String uri, String path) {
        shadowOf(activity.getContentResolver()).setCursor(Uri.parse(uri), new BaseCursor() {
            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return path;
            }

            @Override
            public void close() {
            }
        });
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    /**
     * Sorted so that the assertions do not depend on the order in which the database returns rows.
     */
    private static List<String> passwordTitles() {
        return db().getPassword().stream().map(Password::getTitle).sorted().collect(Collectors.toList());
    }
}
