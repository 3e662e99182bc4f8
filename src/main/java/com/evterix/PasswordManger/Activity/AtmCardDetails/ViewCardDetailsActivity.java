/*
 * Loads one stored card by the id from the "ID" extra, decrypts each field with the add screen's
 * static decrypt and shows it read-only with its last save time. Back closes the screen; edit
 * passes the same id string to the update screen and closes this one; delete asks for confirmation
 * before removing the row and closing. Id is kept as a field because the delete and edit branches
 * both need it after onCreate.
 */
package com.evterix.PasswordManger.Activity.AtmCardDetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.model.CardDetails;

/**
 * Shows one card decrypted, with edit and delete. The "ID" extra holds the card's id as an
 * integer string.
 */
public class ViewCardDetailsActivity extends Activity implements View.OnClickListener {
    /**
     * Read-only TextViews, though named like the add form's inputs.
     */
    TextView edt_card_type, edt_card_number, edt_valid_till, edt_name_on_card, edt_issued_by, edt_cvv, edt_pin;
    TextView txtLastUpdated;
    LinearLayout ll_back, ll_edit, ll_delete;
    SQLiteHandler dbHandler;
    String Id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHandler = new SQLiteHandler(this);
        setContentView(R.layout.activity_view_card_details);

        edt_card_type = findViewById(R.id.edt_card_type);
        edt_card_number = findViewById(R.id.edt_card_number);
        edt_valid_till = findViewById(R.id.edt_valid_till);
        edt_name_on_card = findViewById(R.id.edt_name_on_card);
        edt_issued_by = findViewById(R.id.edt_issued_by);
        edt_cvv = findViewById(R.id.edt_cvv);
        edt_pin = findViewById(R.id.edt_pin);
        txtLastUpdated = findViewById(R.id.txtLastUpdated);
        ll_back = findViewById(R.id.ll_back);
        ll_edit = findViewById(R.id.ll_edit);
        ll_delete = findViewById(R.id.ll_delete);
        ll_back.setOnClickListener(this);
        ll_edit.setOnClickListener(this);
        ll_delete.setOnClickListener(this);

        // A missing extra or text that is not an integer makes Integer.valueOf throw here, before
        // anything is shown.
        Id = getIntent().getStringExtra("ID");
        CardDetails data = dbHandler.getSingleDataOfCardDetails(Integer.valueOf(Id));

        edt_card_type.setText(AddCardDetailsActivity.decrypt(data.getCardtype()));
        edt_card_number.setText(AddCardDetailsActivity.decrypt(data.getCardnumber()));
        edt_valid_till.setText(AddCardDetailsActivity.decrypt(data.getValidtill()));
        edt_name_on_card.setText(AddCardDetailsActivity.decrypt(data.getNameoncard()));
        edt_issued_by.setText(AddCardDetailsActivity.decrypt(data.getCardissuedby()));
        edt_cvv.setText(AddCardDetailsActivity.decrypt(data.getCardcvv()));
        edt_pin.setText(AddCardDetailsActivity.decrypt(data.getPin()));
        // Shows the time of the last save, then its date, both as written by the add or update
        // form.
        txtLastUpdated.setText("Last updated : " + data.getTime() + " " + data.getDate());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.ll_delete) {
            deleteRecord(Integer.parseInt(Id));
        } else if (v.getId() == R.id.ll_edit) {
            // setFlags replaces any flags on the intent. Closing this screen keeps it from showing
            // pre-edit values once the update returns.
            startActivity(new Intent(ViewCardDetailsActivity.this, UpdateCardDetailsActivity.class)
                    .putExtra("ID", Id).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }
    }

    private void deleteRecord(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ViewCardDetailsActivity.this);
        builder.setMessage("Are you sure to delete the data ?");
        // Only OK deletes and closes; CANCEL just dismisses the dialog and leaves the card shown.
        builder.setPositiveButton("OK", (dialog, which) -> {
            dbHandler.DeleteCardDetails(id);
            finish();
        }).setNegativeButton("CANCEL", (dialog, which) -> {
        }).show();
    }
}
