/*
 * Loads one ID record by the numeric id in the "ID" intent extra, fills five edit fields with its
 * values, and on save writes the edited values back through SQLiteHandler with a new modified date
 * and time. The id read in onCreate is kept in Id and reused in onClick, so the save is keyed to
 * the same record that was loaded. After a save the activity finishes and brings the ID listing
 * forward. The back row finishes without saving.
 */
package com.evterix.PasswordManger.Activity.ID;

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
import com.evterix.PasswordManger.model.IDModuleDetails;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Edits an existing ID record.
 */

public class UpdateIDDetailsActivity extends Activity implements View.OnClickListener {
    /**
     * Input views for the five stored attributes; onCreate fills them from the record and the save
     * path reads them back.
     */
    EditText edt_title, edt_name, edt_number,edt_date_of_issued,edt_issued_by;
    SQLiteHandler dbHandler;
    // Save button
    TextView txtSend;
    // Progress dialog
    private ProgressDialog pDialog;

    LinearLayout ll_back;
    /**
     * Record id kept as a string from the intent extra; it is parsed to an int both when loading
     * and when saving.
     */
    String Id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHandler = new SQLiteHandler(this);

        // Progress dialog
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        // Reuses the add-record layout, so every view id looked up below must exist in
        // activity_add_id_details.
        setContentView(R.layout.activity_add_id_details);

        edt_title = (EditText) findViewById(R.id.edt_title);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_number = (EditText) findViewById(R.id.edt_number);
        edt_date_of_issued = (EditText) findViewById(R.id.edt_date_of_issued);
        edt_issued_by = (EditText) findViewById(R.id.edt_issued_by);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        txtSend = (TextView) findViewById(R.id.txtSend);
        txtSend.setOnClickListener(this);
        ll_back.setOnClickListener(this);

        // If the extra is missing or not numeric, Integer.valueOf below throws
        // NumberFormatException and the screen never gets filled.
        Id = getIntent().getStringExtra("ID");

        IDModuleDetails idModuleDetails = dbHandler.getSingleDataOfIDDetails(Integer.valueOf(Id));

        edt_title.setText(idModuleDetails.getTitle());
        edt_name.setText(idModuleDetails.getName());
        edt_number.setText(idModuleDetails.getNumber());
        edt_date_of_issued.setText(idModuleDetails.getIssuedDate());
        edt_issued_by.setText(idModuleDetails.getIssuedBy());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtSend) {
            // Save button
            if (edt_title.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter the valid title ", Toast.LENGTH_SHORT).show();
            } else if (edt_name.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter the valid name ", Toast.LENGTH_SHORT).show();
            }
            else {

                Date date = new Date();
                // The modified date is stored as zero-padded year-month-day, kept separate from
                // the locale-formatted time set below.
                String modifiedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);

                IDModuleDetails details = new IDModuleDetails();
                details.setTitle(edt_title.getText().toString());
                details.setName(edt_name.getText().toString());
                details.setNumber(edt_number.getText().toString());
                details.setIssuedDate(edt_date_of_issued.getText().toString());
                details.setIssuedBy(edt_issued_by.getText().toString());
                details.setDate(modifiedDate);
                details.setTime(DateFormat.getTimeInstance().format(new Date()));
                // Carries the same id that was loaded, so the update is keyed to that record
                // rather than creating a new one.
                details.setId(Integer.valueOf(Id));
                dbHandler.UpdateIDDetails(details);

                // The activity finishes first. FLAG_ACTIVITY_CLEAR_TOP then brings an existing
                // IDListingActivity forward and closes any activities above it in the task.
                finish();
                startActivity(new Intent(UpdateIDDetailsActivity.this, IDListingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }

        if (v.getId() == R.id.ll_back) {
            finish();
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


}
