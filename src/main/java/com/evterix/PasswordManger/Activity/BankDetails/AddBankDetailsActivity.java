/*
 * Collects a new bank record from a form and stores it. onCreate inflates the form, and init binds
 * the fields and routes the save and back controls to onClick. On save, onClick requires a
 * non-empty title and copies every field into a BankDetails. It stamps the record with the current
 * date and time, inserts it through SQLiteHandler and returns to BankDetailsListingActivity, whose
 * onResume reloads the rows.
 */
package com.evterix.PasswordManger.Activity.BankDetails;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.model.BankDetails;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddBankDetailsActivity extends Activity implements View.OnClickListener {

    /**
     * Form inputs. All nine are read as plain strings on save, and only the title is checked, so
     * any of the others may be stored empty.
     */
    EditText txt_title, edt_bank_name, edt_account_number, edt_account_type, edt_ifsc, edt_branch_name,
            txt_branch_address, edt_bank_phone_number, other;

    TextView txtSend;

    LinearLayout ll_back;

    SQLiteHandler dbHandler;

    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        setContentView(R.layout.activity_add_bank_details);

        init();
    }

    /**
     * Must run after setContentView, because every lookup resolves against the inflated layout.
     * Each id here must exist in activity_add_bank_details, or findViewById returns null and the
     * later getText calls fail.
     */
    private void init() {

        txt_title = findViewById(R.id.txt_title);
        edt_bank_name = findViewById(R.id.edt_bank_name);
        edt_account_number = findViewById(R.id.edt_account_number);
        edt_account_type = findViewById(R.id.edt_account_type);
        edt_ifsc = findViewById(R.id.edt_ifsc);
        edt_branch_name = findViewById(R.id.edt_branch_name);
        txt_branch_address = findViewById(R.id.txt_branch_address);
        edt_bank_phone_number = findViewById(R.id.edt_bank_phone_number);
        other = findViewById(R.id.other);
        ll_back = findViewById(R.id.ll_back);

        txtSend = findViewById(R.id.txtSend);
        txtSend.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Both id checks run for every click, but a view has only one id, so at most one branch
        // acts.
        if (v.getId() == R.id.txtSend) {

            // Only an empty title blocks saving. A title made only of spaces still passes, because
            // isEmpty does not trim.
            if (txt_title.getText().toString().isEmpty()) {

                Toast.makeText(AddBankDetailsActivity.this, "Please enter the valid note ", Toast.LENGTH_SHORT).show();

            } else {

                Date c = new Date();
                // The date is stored as a four-digit year, a two-digit month and a two-digit day
                // joined by hyphens, formatted in the default time zone.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = df.format(c);

                dbHandler = new SQLiteHandler(AddBankDetailsActivity.this);

                BankDetails b = new BankDetails();

                b.setTitle(txt_title.getText().toString());
                b.setBank_name(edt_bank_name.getText().toString());
                b.setAccount_number(edt_account_number.getText().toString());
                b.setAccount_type(edt_account_type.getText().toString());
                b.setIfsc(edt_ifsc.getText().toString());
                b.setBranch_name(edt_branch_name.getText().toString());
                b.setBranch_address(txt_branch_address.getText().toString());
                b.setPhone_number(edt_bank_phone_number.getText().toString());
                b.setBank_notes(other.getText().toString());
                b.setDate(formattedDate);

                // The time uses the default locale's medium time style and is kept in its own
                // field beside the date. The view screen later shows them as time, then date.
                DateFormat timeFormat = DateFormat.getTimeInstance();
                b.setTime(timeFormat.format(new Date()));

                dbHandler.insertIntoBankDetails(b);

                // Finishing first and then starting the listing with CLEAR_TOP replaces the listing
                // that opened this screen, so back from it leaves the listing.
                finish();
                startActivity(new Intent(AddBankDetailsActivity.this, BankDetailsListingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            }
        }

        // The back control only closes the form; nothing typed is saved.
        if (v.getId() == R.id.ll_back) {
            finish();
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
