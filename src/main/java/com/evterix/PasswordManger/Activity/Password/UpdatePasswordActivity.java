/*
 * Edits an existing Password row chosen by the "ID" string extra, reusing the add-password layout
 * with the header and button relabelled. onCreate loads the row through getSingleData and decrypts
 * the username and password with the same key literals AddPasswordActivity encrypts with. Submit
 * repeats the add screen's validation and encryption and stamps a new date and time. It then
 * writes the row back with UpdatePasswordDetails under the original id and finishes.
 */
package com.evterix.PasswordManger.Activity.Password;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.Util.EncryptDecrypt;
import com.evterix.PasswordManger.model.Password;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.SecretKey;

public class UpdatePasswordActivity extends Activity implements View.OnClickListener{
    TextView edt_title;
    TextView edt_website;
    TextView edt_username;
    TextView edt_password;
    TextView edt_Note;
    TextView txtHeader;
    TextView txtSend;
    SQLiteHandler dbHandler;
    LinearLayout ll_back;
    String DBPasswordInsert = "";
    /**
     * Set from the intent extra and parsed with Integer.valueOf both when loading and when saving;
     * a missing or non-numeric extra throws NumberFormatException in onCreate.
     */
    String Id ="";
    String DBUserInsert = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dbHandler = new SQLiteHandler(this);
        super.onCreate(savedInstanceState);
        // Same layout as the add screen; only the two labels below differ.
        setContentView(R.layout.activity_add_password);

        edt_title = (TextView) findViewById(R.id.edt_title);
        edt_website = (TextView) findViewById(R.id.edt_website);
        edt_username = (TextView) findViewById(R.id.edt_username);
        edt_password = (TextView) findViewById(R.id.edt_password);
        edt_Note = (TextView) findViewById(R.id.edt_Note);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        txtSend = (TextView) findViewById(R.id.txtSend);
        txtHeader = (TextView) findViewById(R.id.txtHeader);

        txtSend.setText("Update");
        txtHeader.setText("Update Password");

        ll_back.setOnClickListener(this);
        txtSend.setOnClickListener(this);

        Id = getIntent().getStringExtra("ID");

        Password singleData = dbHandler.getSingleData(Integer.valueOf(Id));

        edt_title.setText(singleData.getTitle());

        edt_website.setText(singleData.getWebsite());

        //Username decryption

        try{
            SecretKey secret = EncryptDecrypt.generateKey("USERNAME_ENCRYPTION_KEY");
            // toByte turns the stored hex back into bytes before decrypting; if this throws, the
            // exception is only logged and the field keeps whatever the layout set.
            edt_username.setText(EncryptDecrypt.decryptMsg(EncryptDecrypt.toByte(singleData.getUsername()), secret));
        }catch (Exception e){
            e.printStackTrace();
        }


        // Plain text class with no password variation, so the decrypted password is shown readable
        // for editing.
        edt_password.setInputType(InputType.TYPE_CLASS_TEXT);

        try{
            SecretKey secret = EncryptDecrypt.generateKey("PASSWORD_ENCRYPTION_KEY");
            edt_password.setText(EncryptDecrypt.decryptMsg(EncryptDecrypt.toByte(singleData.getPassword()), secret));
        }catch (Exception e){
            e.printStackTrace();
        }

        edt_Note.setText(singleData.getNote());
    }

    @Override
    public void onClick(View v) {

        // Back leaves without saving; it is a separate check from the submit below.
        if (v.getId() == R.id.ll_back) {
            finish();
        }

        if (v.getId() == R.id.txtSend) {
            if (edt_password.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter the valid Password ", Toast.LENGTH_SHORT).show();
            } else if (edt_title.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter the valid Title ", Toast.LENGTH_SHORT).show();
            } else {
                // On failure DBPasswordInsert keeps its earlier value, "" at first, and that value
                // is saved.
                try {
                    SecretKey secret = EncryptDecrypt.generateKey("PASSWORD_ENCRYPTION_KEY");
                    DBPasswordInsert = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(edt_password.getText().toString(), secret));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //UserName encryption

                try {
                    SecretKey secret = EncryptDecrypt.generateKey("USERNAME_ENCRYPTION_KEY");
                    DBUserInsert = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(edt_username.getText().toString(), secret));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Date and time are replaced with the moment of the update, not kept from the
                // original row.
                Date c = new Date();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = df.format(c);

                dbHandler = new SQLiteHandler(this);


                Password _password = new Password();
                _password.setTitle(edt_title.getText().toString());
                _password.setWebsite(edt_website.getText().toString());
                _password.setUsername(DBUserInsert);
                _password.setPassword(DBPasswordInsert);
                _password.setNote(edt_Note.getText().toString());
                _password.setDate(formattedDate);
                _password.setTime(DateFormat.getTimeInstance().format(new Date()));
                _password.setType("password");
                // Setting the id makes the update target the loaded row rather than a new one.
                _password.setId(Integer.valueOf(Id));

                dbHandler.UpdatePasswordDetails(_password);
                finish();
            }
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

}
