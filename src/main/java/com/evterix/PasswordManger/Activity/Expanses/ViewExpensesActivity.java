/*
 * Shows one stored expense, loaded by the "EID" extra, and offers edit and delete actions. Edit
 * opens UpdateExpectedExpensesActivity with the same id under the key "ID" and closes this screen.
 * Delete asks for confirmation, removes the row and closes the screen. The fields are filled only
 * in onCreate, so this instance never refreshes its values after that.
 */
package com.evterix.PasswordManger.Activity.Expanses;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.model.ExpectedExpenses;

public class ViewExpensesActivity extends FragmentActivity implements View.OnClickListener {

    private ProgressDialog pDialog;
    TextView edt_amount, edt_name, txtExpanse, txt_Income, txtLastUpdated;
    LinearLayout ll_back, ll_delete, ll_edit, ll_Type;
    public static TextView edt_date;
    EditText edt_expanse_type;

    SQLiteHandler dbHandler;
    String Id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHandler = new SQLiteHandler(this);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        setContentView(R.layout.activity_view_expected_expenses);

        edt_name = (TextView) findViewById(R.id.edt_name);
        edt_amount = (TextView) findViewById(R.id.edt_amount);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        edt_date = (TextView) findViewById(R.id.edt_date);
        edt_expanse_type = (EditText) findViewById(R.id.edt_expanse_type);
        ll_Type = (LinearLayout) findViewById(R.id.ll_Type);
        txtExpanse = (TextView) findViewById(R.id.txtExpanse);
        txt_Income = (TextView) findViewById(R.id.txt_Income);
        txtLastUpdated = (TextView) findViewById(R.id.txtLastUpdated);

        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);

        ll_edit.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        ll_back.setOnClickListener(this);

        // This screen reads "EID", while the update screen reads "ID"; the id must be a decimal
        // string or Integer.valueOf below throws NumberFormatException.
        Id = getIntent().getStringExtra("EID");
        Log.e("IDDD", Id);

        ExpectedExpenses expenses = dbHandler.getSingleDataOfExpenses(Integer.valueOf(Id));

        edt_name.setText(expenses.getTitle());
        edt_date.setText(expenses.getDate());
        edt_amount.setText(expenses.getAmount());
        edt_expanse_type.setText(expenses.getType());
        // Label reads "Last updated : " followed by the stored time, a space, then the stored
        // date.
        txtLastUpdated.setText("Last updated : " + expenses.getTime() + " " + expenses.getDate());

    }

    @Override
    public void onClick(View v) {

        // Back is tested in its own if, so the edit and delete chain is still evaluated
        // afterwards; the ids differ, so at most one branch acts per click.
        if (v.getId() == R.id.ll_back) {
            finish();
        }
        if (v.getId() == R.id.ll_edit) {
            // The id is passed on unchanged under "ID", the key the update screen parses;
            // finishing here keeps this screen from showing the old values once the edit returns.
            startActivity(new Intent(ViewExpensesActivity.this, UpdateExpectedExpensesActivity.class).putExtra("ID", Id).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();

        } else if (v.getId() == R.id.ll_delete) {
            deleteRecord(Integer.parseInt(Id));
        }
    }

    /**
     * Nothing is deleted until OK is pressed; CANCEL only dismisses the dialog and leaves the
     * screen open.
     */
    private void deleteRecord(final int id) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Are you sure to delete the data ?");
        alertDialogBuilder.setPositiveButton("OK",
                (arg0, arg1) -> {
                    dbHandler.DeleteExpenses(id);
                    // Closing after the delete returns to whichever screen opened this one.
                    finish();
                })
                .setNegativeButton("CANCEL", (dialog, which) -> {
                })
                .show();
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
