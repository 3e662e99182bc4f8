/*
 * Shows one stored bank record and offers edit and delete. init reads the ID extra, loads the
 * record through SQLiteHandler and fills the fields, plus a last-updated line built from the
 * stored time and date. Edit opens UpdateBankDetailsActivity with the same ID and closes this
 * screen. Delete asks for confirmation, removes the row and closes, leaving the listing's onResume
 * to drop it from the list.
 */
package com.evterix.PasswordManger.Activity.BankDetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.model.BankDetails;

public class ViewBankDetailsActivity extends Activity implements View.OnClickListener {

    EditText txt_title, edt_bank_name, edt_account_number, edt_account_type, edt_ifsc, edt_branch_name,
            txt_branch_address, edt_bank_phone_number, other;

    LinearLayout ll_back, ll_edit, ll_delete;

    TextView txtLastUpdated;

    SQLiteHandler dbHandler;

    /**
     * The id passed from the listing as a string, parsed wherever the database needs an integer.
     */
    String Id = "";

    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        dbHandler = new SQLiteHandler(this);

        setContentView(R.layout.activity_view_bank_details);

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

        txtLastUpdated = findViewById(R.id.txtLastUpdated);
        ll_edit = findViewById(R.id.ll_edit);
        ll_delete = findViewById(R.id.ll_delete);

        // Must hold an integer string. A missing or non-numeric value makes the parse throw, and
        // the screen fails to open.
        Id = getIntent().getStringExtra("ID");

        ll_back.setOnClickListener(this);
        ll_edit.setOnClickListener(this);
        ll_delete.setOnClickListener(this);

        BankDetails data = dbHandler.getSingleDataOfBankDetails(Integer.valueOf(Id));

        // Shows the time first, then the date, both as stored when the record was last added or
        // updated.
        txtLastUpdated.setText("Last updated : " + data.getTime() + " " + data.getDate());
        txt_title.setText(data.getTitle());
        edt_bank_name.setText(data.getBank_name());
        edt_account_number.setText(data.getAccount_number());
        edt_account_type.setText(data.getAccount_type());
        edt_ifsc.setText(data.getIfsc());
        edt_branch_name.setText(data.getBranch_name());
        txt_branch_address.setText(data.getBranch_address());
        edt_bank_phone_number.setText(data.getPhone_number());
        other.setText(data.getBank_notes());

    }

    @Override
    public void onClick(View v) {

        // Each check tests a different id, so one click triggers at most one action.
        if (v.getId() == R.id.ll_back) {
            finish();
        }

        if (v.getId() == R.id.ll_delete) {
            deleteRecord(Integer.parseInt(Id));
        }

        // Because this screen finishes, going back from the update screen skips it. The update
        // screen then opens the listing itself after saving.
        if (v.getId() == R.id.ll_edit) {
            startActivity(new Intent(ViewBankDetailsActivity.this, UpdateBankDetailsActivity.class)
                    .putExtra("ID", Id).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }

    }

    /**
     * Deletion happens only on OK. CANCEL has an empty handler, so the dialog just closes and the
     * record and this screen stay as they are.
     */
    private void deleteRecord(final int id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ViewBankDetailsActivity.this);
        builder.setMessage("Are you sure to delete the data ?");
        builder.setPositiveButton("OK", (dialog, which) -> {
            // Finishing right after the delete means this screen is not left showing a record that
            // no longer exists.
            dbHandler.DeleteBankDetails(id);
            finish();
        }).setNegativeButton("CANCEL",
                (dialog, which) -> {
                }
        ).show();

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
