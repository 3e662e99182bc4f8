/*
 * Collects a title and note text, and on save inserts a new Notes row with the current date and
 * time through SQLiteHandler. It then finishes and brings the notes listing forward. The back row
 * finishes without saving.
 */
package com.evterix.PasswordManger.Activity.Notes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.model.Notes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adds a new note.
 */

public class AddNotesActivity extends Activity implements View.OnClickListener {
    TextView edt_name, edt_note;
    SQLiteHandler dbHandler;
    // Save button
    TextView txtSend;
    // Progress dialog
    private ProgressDialog pDialog;

    /**
     * Back row; tapping it finishes the screen and discards whatever was typed.
     */
    LinearLayout ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Progress dialog
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        setContentView(R.layout.activity_add_notes);

        edt_name = (TextView) findViewById(R.id.edt_name);
        edt_note = (TextView) findViewById(R.id.edt_note);
        txtSend = (TextView) findViewById(R.id.txtSend);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        txtSend.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtSend) {
            // Save button
            if (edt_note.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter the valid note ", Toast.LENGTH_SHORT).show();
            } else if (edt_name.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter the valid title ", Toast.LENGTH_SHORT).show();
            }
            else {

                Date date = new Date();
                String modifiedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);

                // The handler is created only here at save time, not in onCreate, so dbHandler
                // stays null until the first valid save.
                dbHandler = new SQLiteHandler(this);
                Notes note = new Notes();
                note.setTitle(edt_name.getText().toString());
                note.setNote(edt_note.getText().toString());
                note.setDate(modifiedDate);
                // Uses the default locale's medium time format, stored apart from the yyyy-MM-dd
                // date above.
                note.setTime(DateFormat.getTimeInstance().format(new Date()));
                dbHandler.insertIntoNote(note);

                // The fields are cleared before the activity finishes, so no typed text remains in
                // the views.
                edt_name.setText("");
                edt_note.setText("");

                finish();
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing NoteHistoryListingActivity to the
                // front and closes activities above it instead of stacking a second listing.
                startActivity(new Intent(AddNotesActivity.this, NoteHistoryListingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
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
