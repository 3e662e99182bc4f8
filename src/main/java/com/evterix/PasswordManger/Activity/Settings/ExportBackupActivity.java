/*
 * Shares a fixed promotional text through send intents and writes a JSON backup of the database to
 * external storage. Both backup options first read the passwords JSON from SQLiteHandler and then
 * request storage read and write permission through ActivityManagePermission. A file is built only
 * when permission is granted and that JSON is non-empty. The file holds one JSON object whose keys
 * Password, Expanses and Notes take the strings from three SQLiteHandler getters, with no further
 * encoding. It is named PasswordManagerBackUp.bk and written either to a PM/Backup folder or to
 * the external storage root.
 */
package com.evterix.PasswordManger.Activity.Settings;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.marshmallowpermissions.ActivityManagePermission;
import com.evterix.PasswordManger.marshmallowpermissions.PermissionResult;

import java.io.File;
import java.io.FileOutputStream;

public class ExportBackupActivity extends ActivityManagePermission implements View.OnClickListener
{
    LinearLayout ll_back,ll_whatsApp,llEmail,ll_Other;
    TextView txt_BackupFolder,txt_FileManagerBackUp;

    /**
     * Source of all three JSON strings; it is created in onCreate, before any click can use it.
     */
    SQLiteHandler controller;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
         controller = new SQLiteHandler(this);

        setContentView(R.layout.activity_export_backup);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_whatsApp = (LinearLayout) findViewById(R.id.ll_whatsApp);
        llEmail = (LinearLayout) findViewById(R.id.llEmail);
        ll_Other = (LinearLayout) findViewById(R.id.ll_Other);

        txt_FileManagerBackUp=(TextView) findViewById(R.id.txt_FileManagerBackUp);
        txt_BackupFolder=(TextView) findViewById(R.id.txt_BackupFolder);

        ll_back.setOnClickListener(this);
        ll_whatsApp.setOnClickListener(this);
        llEmail.setOnClickListener(this);
        ll_Other.setOnClickListener(this);
        txt_BackupFolder.setOnClickListener(this);
        txt_FileManagerBackUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The else-if chain makes the branches exclusive, so exactly one action at most runs per
        // click.
        if (view.getId() == R.id.ll_back) {
            finish();
        }

        else if (view.getId() == R.id.llEmail) {
            onClickGmail();
        }

        else if (view.getId() == R.id.ll_Other) {
            onClickOther();
        }

        else if (view.getId() == R.id.ll_whatsApp) {
            onClickWhatsApp();
        }

        else if (view.getId() == R.id.txt_BackupFolder)
        {
            // The emptiness check looks only at the passwords JSON read at click time. An empty
            // password list therefore blocks the backup even when expenses or notes exist.
            final String myJSON = controller.getPasswordsJSON();

            // myJSON is final so the anonymous PermissionResult can capture it. The file is
            // written only from permissionGranted.
            askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResult() {
                @Override
                public void permissionGranted() {
                    if(myJSON.length()>0){
                        makeSdCardBackup();

                    }else
                        Toast.makeText(ExportBackupActivity.this,"Nothing To Backup",Toast.LENGTH_SHORT).show();
                }


                @Override
                public void permissionDenied() {
                    Toast.makeText(getApplicationContext(),"Can't make backup file as you have declined the write access",Toast.LENGTH_SHORT).show();
                }
            });
        }
        else if (view.getId() == R.id.txt_FileManagerBackUp) {

            // Same flow as the backup-folder option; the only difference is the target directory
            // used by FileMangerBackup.
            final String myJSON = controller.getPasswordsJSON();

            askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResult() {
                @Override
                public void permissionGranted() {
                    if(myJSON.length()>0){
                        FileMangerBackup();

                    }else
                        Toast.makeText(ExportBackupActivity.this,"Nothing To Backup",Toast.LENGTH_SHORT).show();
                }


                @Override
                public void permissionDenied() {
                    Toast.makeText(getApplicationContext(),"Can't make backup file as you have declined the write access",Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * setPackage pins the intent to one app. If that app is absent, startActivity throws
     * ActivityNotFoundException, which the inner catch turns into a toast. The outer catch only
     * logs other failures.
     */
    public void onClickWhatsApp(  )
    {
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            String text = "KEEPER  \nTo Download or Rate Keeper please visit to playstore.Link:\nhttps://play.google.com/store/apps/details?id=com.truecaller";
            waIntent.setPackage("com.whatsapp");
            waIntent.putExtra(Intent.EXTRA_SUBJECT, "Keeper");
            waIntent.putExtra(Intent.EXTRA_TEXT, text);
            try {
                startActivity(waIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Whats app  not been installed.", Toast.LENGTH_SHORT).show();

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same structure as onClickWhatsApp, with the intent pinned to a different package and the
     * same inner and outer catches.
     */
    public void onClickGmail(  )
    {
        try {
            Intent gmailIntent = new Intent(Intent.ACTION_SEND);
            gmailIntent.setType("text/plain");
            String text = "KEEPER  \nTo Download or Rate Keeper please visit to playstore.Link:\nhttps://play.google.com/store/apps/details?id=com.truecaller";
            gmailIntent.setPackage("com.google.android.gm");
            gmailIntent.putExtra(Intent.EXTRA_SUBJECT, "Keeper");
            gmailIntent.putExtra(Intent.EXTRA_TEXT,text);
            try {
                startActivity(gmailIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Whats app  not been installed.", Toast.LENGTH_SHORT).show();

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No package is set, so the system lets the user pick any app that handles text/plain.
     */
    public void onClickOther(  )
    {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String text = "KEEPER  \nTo Download or Rate Keeper please visit to playstore.Link:\nhttps://play.google.com/store/apps/details?id=com.truecaller";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Keeper");
            shareIntent.putExtra(Intent.EXTRA_TEXT,text);
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Whats app  not been installed.", Toast.LENGTH_SHORT).show();

            }
        }
        catch (Exception e) {
            e.printStackTrace();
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
     * Overwritten by each makeSdCardBackup call with the current directory and file.
     */
    File backupDirectory;
    File fileExport;
    static String filePath="";

    private void makeSdCardBackup() {
        // java.io.File normalises the trailing separator, so joining with "/" below gives the path
        // PM/Backup/PasswordManagerBackUp.bk.
        backupDirectory =new File(Environment.getExternalStorageDirectory() +File.separator +"PM" + File.separator + "Backup" + File.separator);
        // mkdirs runs only when the folder is missing, and mkdir is tried only when mkdirs reports
        // failure. Any remaining problem shows up as an exception from FileOutputStream inside the
        // try.
        if (!backupDirectory.exists() && !backupDirectory.mkdirs())
        {
            backupDirectory.mkdir();
        }

        try {
            String Password = controller.getPasswordsJSON();
            String expanses = controller.getExpansesJSON();
            String Notes = controller.getNotesListingJSON();
            // Only the lengths of the three parts are logged, at error level, not their content.
            Log.e("Password", "length " + Password.length());
            Log.e("Expanses", "length " + expanses.length());
            Log.e("getNotesListingJSON", "length " + Notes.length());
            StringBuilder json = new StringBuilder();
            // Each string is appended unquoted, so each must already be a JSON value for the
            // result to parse. For example, "[]", "[]" and "[]" give
            // {"Password":[],"Expanses":[],"Notes":[]}.
            json.append("{").append("\"Password\":").append(Password);
            json.append(",").append("\"Expanses\":").append(expanses);
            json.append(",").append("\"Notes\":").append(Notes).append("}");

            String BackFileObject = json.toString();

            // With this fixed name, each backup replaces the previous file in the folder.
            fileExport = new File(backupDirectory +"/" +"PasswordManagerBackUp.bk");
            FileOutputStream fos = new FileOutputStream(fileExport);
            // getBytes uses the platform default charset. The stream is not in append mode, so any
            // old content is replaced.
            fos.write(BackFileObject.getBytes());
            fos.flush();
            fos.close();
            Toast.makeText(this, "Backup File Created : "+fileExport.getAbsolutePath(), Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
            // Any failure while reading or writing ends in the generic error toast after the stack
            // trace is logged.
            e.printStackTrace();
            Toast.makeText(this, "Error Occured", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same payload as makeSdCardBackup but writes it straight into the external storage
     * root. The two options can therefore leave two copies with the same file name in different
     * places.
     */
    private void FileMangerBackup()
    {
        // Uses a local directory variable, leaving the backupDirectory and fileExport fields
        // untouched.
        File storageDirectory =new File(Environment.getExternalStorageDirectory() + File.separator);
        if (!storageDirectory.exists() && !storageDirectory.mkdirs())
        {
            storageDirectory.mkdir();
        }

        try {
            String Password = controller.getPasswordsJSON();
            String expanses = controller.getExpansesJSON();
            String Notes = controller.getNotesListingJSON();
            Log.e("Password", "length " + Password.length());
            Log.e("Expanses", "length " + expanses.length());
            Log.e("getNotesListingJSON", "length " + Notes.length());
            StringBuilder json = new StringBuilder();
            json.append("{").append("\"Password\":").append(Password);
            json.append(",").append("\"Expanses\":").append(expanses);
            json.append(",").append("\"Notes\":").append(Notes).append("}");

            String BackFileObject = json.toString();

            // Same fixed file name as the folder backup, so a repeated export overwrites the
            // earlier copy in the root.
            File fileES=new File(storageDirectory+"/"+"PasswordManagerBackUp.bk");
            FileOutputStream fos = new FileOutputStream(fileES);
            fos.write(BackFileObject.getBytes());
            fos.flush();
            fos.close();
            Toast.makeText(this,"Backup File Created : "+fileES.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error Occured", Toast.LENGTH_SHORT).show();
        }

    }
}
