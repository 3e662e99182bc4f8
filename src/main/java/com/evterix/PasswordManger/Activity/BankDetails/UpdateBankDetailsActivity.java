/*
 * Edits an existing bank record in the same form layout used for adding. init reads the ID extra,
 * loads that record through SQLiteHandler, fills every field and relabels the save control as
 * Update. On save, onClick requires a non-empty title and builds a fresh BankDetails from the
 * form, with a new date and time stamp and the same id. It passes the object to UpdateBankDetails
 * and returns to the listing, which reloads in onResume.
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

public class UpdateBankDetailsActivity extends Activity implements View.OnClickListener {

    EditText txt_title, edt_bank_name, edt_account_number, edt_account_type, edt_ifsc, edt_branch_name,
            txt_branch_address, edt_bank_phone_number, other;

    LinearLayout ll_back;

    TextView txtSend, txtLastUpdated;

    SQLiteHandler dbHandler;

    /**
     * The record id as received in the intent. It is kept as a string and parsed to an integer
     * each time the database needs it.
     */
    String Id = "";

    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // Created before init, because init queries the database to fill the form.
        dbHandler = new SQLiteHandler(UpdateBankDetailsActivity.this);

        // Shares the add screen's layout, so both screens rely on the same view ids.
        setContentView(R.layout.activity_add_bank_details);

        init();
    }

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
        txtLastUpdated = findViewById(R.id.txtLastUpdated);
        txtSend.setOnClickListener(this);
        ll_back.setOnClickListener(this);

        // The ID extra must hold an integer string. Integer.valueOf throws NumberFormatException
        // if it is missing or not numeric, and the screen then fails to open.
        Id = getIntent().getStringExtra("ID");

        // The record is read once here. Later edits change only the form until they are saved.
        BankDetails data = dbHandler.getSingleDataOfBankDetails(Integer.valueOf(Id));

        txt_title.setText(data.getTitle());
        edt_bank_name.setText(data.getBank_name());
        edt_account_number.setText(data.getAccount_number());
        edt_account_type.setText(data.getAccount_type());
        edt_ifsc.setText(data.getIfsc());
        edt_branch_name.setText(data.getBranch_name());
        txt_branch_address.setText(data.getBranch_address());
        edt_bank_phone_number.setText(data.getPhone_number());
        other.setText(data.getBank_notes());

        // Only the label changes; the click still goes through onClick, which branches on the view
        // id.
        txtSend.setText("Update");
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.txtSend) {

            // Same rule as adding: an empty title blocks the save, while one made only of spaces
            // does not.
            if (txt_title.getText().toString().isEmpty()) {

                Toast.makeText(UpdateBankDetailsActivity.this, "Please enter the valid note ", Toast.LENGTH_SHORT).show();

            } else {

                // The stored date and time are replaced with the moment of saving, so they record
                // the last update rather than the creation.
                Date c = new Date();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = df.format(c);


                dbHandler = new SQLiteHandler(UpdateBankDetailsActivity.this);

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

                DateFormat timeFormat = DateFormat.getTimeInstance();
                b.setTime(timeFormat.format(new Date()));
                // The id from the intent is what ties this new object to the row being edited.
                b.setId(Integer.valueOf(Id));

                dbHandler.UpdateBankDetails(b);

                // As with adding, this finishes and opens a fresh listing in place of the existing
                // one.
                finish();
                startActivity(new Intent(UpdateBankDetailsActivity.this, BankDetailsListingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            }
        }

        // Closes without saving; the record keeps its stored values.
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
