/*
 * Shows one stored password entry, found by the string extra "ID" from the launching intent, which
 * is parsed as an integer to load a Password row from SQLiteHandler. The password and user name
 * are decrypted with EncryptDecrypt before display. If decryption throws, the field keeps whatever
 * text it already had. The header buttons close the screen, open UpdatePasswordActivity for the
 * same ID, or ask before deleting the row. The copy icons put the displayed text on the system
 * clipboard.
 */
package com.evterix.PasswordManger.Activity.Password;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.Util.EncryptDecrypt;
import com.evterix.PasswordManger.model.Password;

import javax.crypto.SecretKey;

public class ViewPasswordActivity extends Activity implements View.OnClickListener
{
    LinearLayout ll_back, ll_edit, ll_delete;
    ImageView imgWebsiteName, imgUserName, imgPassWord, imgViewPassword;
    EditText edt_Note;

    TextView edt_title, edt_website, edt_username, edt_password,txtLastUpdated;
    String DBPasswordInsert = "";
    SQLiteHandler dbHandler;
    LinearLayout ll_Note;
    /**
     * Record ID kept as the original string so it can be passed unchanged to
     * UpdatePasswordActivity and parsed again when deleting.
     */
    String Id="";

    protected void onCreate(Bundle savedInstanceState)
    {
        dbHandler = new SQLiteHandler(ViewPasswordActivity.this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_password);

        edt_title = (TextView) findViewById(R.id.edt_title);
        edt_website = (TextView) findViewById(R.id.edt_website);
        edt_username = (TextView) findViewById(R.id.edt_username);
        edt_password = (TextView) findViewById(R.id.edt_password);
        edt_Note = (EditText) findViewById(R.id.edt_Note);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);

        imgWebsiteName = (ImageView) findViewById(R.id.imgWebsiteName);
        imgPassWord = (ImageView) findViewById(R.id.imgPassWord);
        imgUserName = (ImageView) findViewById(R.id.imgUserName);

        txtLastUpdated = (TextView) findViewById(R.id.txtLastUpdated);

        ll_Note = (LinearLayout) findViewById(R.id.ll_Note);
        imgViewPassword = (ImageView) findViewById(R.id.imgViewPassword);
        ll_back.setOnClickListener(this);
        ll_edit.setOnClickListener(this);
        ll_delete.setOnClickListener(this);

        imgUserName.setOnClickListener(this);
        imgPassWord.setOnClickListener(this);
        imgWebsiteName.setOnClickListener(this);
        imgViewPassword.setOnClickListener(this);


        Intent intent=getIntent();
        Id=intent.getStringExtra("ID");

        // Integer.valueOf throws NumberFormatException when the extra is missing or not numeric,
        // so every caller must supply a numeric ID string.
        Password data = dbHandler.getSingleData(Integer.valueOf(Id));
         edt_title.setText(data.getTitle());
         edt_website.setText(data.getWebsite());
         // The stored user name is shown first and replaced by the decryption block below, so if
         // decryption throws, the stored text stays on screen.
         edt_username.setText(data.getUsername());
        // Time comes before date in this label, each taken from the row as stored.
        txtLastUpdated.setText("Last updated : "+data.getTime()+" "+data.getDate());

            // Password and user name are stored encrypted; decrypt them for display
            try {
                // The stored text is turned into bytes with toByte and decrypted with a key that
                // generateKey builds from a label separate from the user-name label. Any exception
                // is only logged.
                SecretKey keyPassword = EncryptDecrypt.generateKey("PASSWORD_ENCRYPTION_KEY");
                edt_password.setText(EncryptDecrypt.decryptMsg(EncryptDecrypt.toByte(data.getPassword()), keyPassword));
            }
            catch (Exception e) {
                e.printStackTrace();
            }


        try {
            SecretKey keyUserName = EncryptDecrypt.generateKey("USERNAME_ENCRYPTION_KEY");
            edt_username.setText(EncryptDecrypt.decryptMsg(EncryptDecrypt.toByte(data.getUsername()), keyUserName));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // getNote must not be null here. An empty note hides the whole note section; otherwise the
        // text goes into the note field.
        if (data.getNote().equalsIgnoreCase(""))
        {
            ll_Note.setVisibility(View.GONE);
        } else {
            if (data.getNote().isEmpty()) {
                ll_Note.setVisibility(View.GONE);
            } else {
                edt_Note.setText(data.getNote());
            }
        }

    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs, but a view has one id, so at most one branch runs per
        // click.
        if (view.getId() == R.id.ll_back) {
            finish();
        }

        if (view.getId() == R.id.ll_delete) {
            // Nothing is deleted until the user confirms in the dialog built by deleteRecord.
            deleteRecord(Integer.parseInt(Id));

        }

        if (view.getId() == R.id.ll_edit) {
            // Only the ID is handed to the editor, and this screen is finished so it does not stay
            // in the back stack behind it.
            startActivity(new Intent(ViewPasswordActivity.this, UpdatePasswordActivity.class).putExtra("ID",Id).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }

        if (view.getId() == R.id.imgWebsiteName) {
            copyToWebsiteName();
        }

        if (view.getId() == R.id.imgPassWord) {
            copyPassword();
        }

        if (view.getId() == R.id.imgUserName) {
            CopyUserName();
        }

        if (view.getId() == R.id.imgViewPassword) {
            edt_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

    }

    /**
     * The copy helpers read from the views, so they copy the decrypted values, or the stored text
     * when decryption failed.
     */
    private void CopyUserName() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Website Name", edt_username.getText().toString());
        clipboard.setPrimaryClip(clip);

        Toast.makeText(ViewPasswordActivity.this, "UserName Copied!", Toast.LENGTH_SHORT).show();
    }

    private void copyPassword() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Website Name", edt_password.getText().toString());
        clipboard.setPrimaryClip(clip);

        Toast.makeText(ViewPasswordActivity.this, "Password Copied!", Toast.LENGTH_SHORT).show();
    }


    private void copyToWebsiteName() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Website Name", edt_website.getText().toString());
        clipboard.setPrimaryClip(clip);

        Toast.makeText(ViewPasswordActivity.this, "Website Copied!", Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private void deleteRecord(int deleteId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ViewPasswordActivity.this);
        builder.setMessage("Are you sure to delete the data ?");
        // Only OK deletes the row and closes the screen; CANCEL just dismisses the dialog.
        builder.setPositiveButton("OK", (dialog, which) -> {
            dbHandler.DeletePassword(deleteId);
            finish();
        })
                .setNegativeButton("CANCEL", (dialog, which) -> {
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
