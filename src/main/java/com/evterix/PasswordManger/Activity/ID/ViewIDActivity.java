/*
 * Shows one ID record read-only, looked up by the numeric "ID" intent extra, together with a
 * last-updated line built from the stored time and date. From here the user can copy the ID number
 * to the clipboard, delete the record after a confirmation dialog, or open UpdateIDDetailsActivity
 * for the same id. Both the edit and delete paths finish this activity. The record is read only in
 * onCreate, so changes appear only when the screen is opened again.
 */
package com.evterix.PasswordManger.Activity.ID;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.model.IDModuleDetails;

/**
 * Shows a single ID record.
 */

public class ViewIDActivity extends Activity implements View.OnClickListener {
    TextView edt_title, edt_name, edt_number, edt_date;
    EditText edt_by;
    SQLiteHandler dbHandler;
    LinearLayout ll_back, ll_edit, ll_delete;
    TextView txtLastUpdated;
    ImageView imgNumberCopy;
    /**
     * Record id as a string from the intent extra; it is parsed to an int for the lookup and for
     * deletion, and passed on unchanged to the edit screen.
     */
    String Id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dbHandler = new SQLiteHandler(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_id);

        edt_title = (TextView) findViewById(R.id.edt_title);
        edt_name = (TextView) findViewById(R.id.edt_name);
        edt_number = (TextView) findViewById(R.id.edt_number);
        edt_date = (TextView) findViewById(R.id.edt_date);
        edt_by = (EditText) findViewById(R.id.edt_by);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
        txtLastUpdated = (TextView) findViewById(R.id.txtLastUpdated);
        imgNumberCopy = (ImageView) findViewById(R.id.imgNumberCopy);
        ll_back.setOnClickListener(this);
        ll_edit.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        imgNumberCopy.setOnClickListener(this);

        Id = getIntent().getStringExtra("ID");

        // A missing or non-numeric extra makes Integer.valueOf throw NumberFormatException before
        // any view is filled.
        IDModuleDetails idModuleDetails = dbHandler.getSingleDataOfIDDetails(Integer.valueOf(Id));

        edt_title.setText(idModuleDetails.getTitle());
        edt_name.setText(idModuleDetails.getName());
        edt_number.setText(idModuleDetails.getNumber());
        edt_date.setText(idModuleDetails.getIssuedDate());
        edt_by.setText(idModuleDetails.getIssuedBy());
        // Time comes first, then date, and both are read from the two separately stored fields of
        // the record.
        txtLastUpdated.setText("Last updated : " + idModuleDetails.getTime() + " " + idModuleDetails.getDate());
    }

    @Override
    public void onClick(View v) {
        // These are separate if checks rather than else-if, but a clicked view has one id, so only
        // one branch runs per click.
        if (v.getId() == R.id.ll_back) {
            finish();
        }
        if (v.getId() == R.id.ll_delete) {
            deleteRecord(Integer.parseInt(Id));
        }
        if (v.getId() == R.id.ll_edit) {
            // The id is passed on as the same string, so the update screen parses it the same way.
            // Finishing right after launch means returning from the edit does not come back to
            // this copy, which still shows the old values.
            startActivity(new Intent(ViewIDActivity.this, UpdateIDDetailsActivity.class).putExtra("ID", Id)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }
        if (v.getId() == R.id.imgNumberCopy) {
            CopyIdNumber();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Copies the text currently shown in the number view rather than re-reading the database, and
     * puts it on the clipboard under the clip label "Number ".
     */
    private void CopyIdNumber() {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText("Number ", edt_number.getText().toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Id Number Copied!", Toast.LENGTH_SHORT).show();
    }

    /**
     * The record is deleted only when the user taps OK, after which the activity finishes. CANCEL
     * does nothing. The builder is left cancellable, so dismissing the dialog any other way also
     * keeps the record.
     */
    private void deleteRecord(final int idToDelete) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure to delete the data ?");
        builder.setPositiveButton("OK", (dialog, which) -> {

            dbHandler.DeleteIDDetails(idToDelete);
            finish();
        })
                .setNegativeButton("CANCEL", (dialog, which) -> {

                }).show();

    }

}
