/*
 * Collects an ID document entry from a form and inserts it as a new row. Only title and name are
 * required; number, issue date and issuer may be empty and are stored as typed. On insert it
 * stamps today's date as yyyy-MM-dd plus the current time, then finishes and brings back the ID
 * listing.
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

public class AddIDDetailsActivity extends Activity implements View.OnClickListener {
    private ProgressDialog pDialog;
    TextView txtSend;
    /**
     * All inputs are free text; the date of issue is not parsed or validated.
     */
    EditText edt_date_of_issued, edt_name, edt_number, edt_title, edt_issued_by;

    LinearLayout ll_back;
    SQLiteHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHandler = new SQLiteHandler(this);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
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
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.txtSend) {
            // Title is checked before name, so only the first missing field is reported; emptiness
            // is tested without trimming.
            if (edt_title.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter the valid title ", Toast.LENGTH_SHORT).show();
            } else if (edt_name.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter the valid name ", Toast.LENGTH_SHORT).show();
            } else {
                Date date = new Date();
                // Date and time come from two separate Date objects taken from the device clock in
                // the default time zone, so near midnight they can fall on different days.
                String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                IDModuleDetails idModuleDetails = new IDModuleDetails();
                idModuleDetails.setTitle(edt_title.getText().toString());
                idModuleDetails.setName(edt_name.getText().toString());
                idModuleDetails.setNumber(edt_number.getText().toString());
                idModuleDetails.setIssuedDate(edt_date_of_issued.getText().toString());
                idModuleDetails.setIssuedBy(edt_issued_by.getText().toString());
                idModuleDetails.setDate(formattedDate);
                // The time uses the default locale's time format, unlike the fixed date pattern
                // above.
                idModuleDetails.setTime(DateFormat.getTimeInstance().format(new Date()));

                dbHandler.insertIntoIDDetails(idModuleDetails);
                // CLEAR_TOP brings back an existing listing on the back stack, removing the
                // activities above it, instead of stacking another copy; the listing reloads its
                // rows in onResume.
                finish();
                Intent intent = new Intent(AddIDDetailsActivity.this, IDListingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        }
        // Back is tested in a separate if, so it is reached even after the save branch runs; the
        // ids differ, so only one of them acts.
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
