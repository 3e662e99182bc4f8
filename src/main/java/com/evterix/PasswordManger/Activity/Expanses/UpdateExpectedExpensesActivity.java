/*
 * Loads one expected-expense row by the id passed in the launching intent, fills the form with it,
 * and writes the edited values back to the same row. onCreate reads the row once, and onClick
 * dispatches by view id to save, leave, open the date picker, or pick a type. The nested date
 * dialog writes its result through the static edt_date field, which onCreate assigns before any
 * picker can be opened. Saving stamps the current clock time, updates the row, then finishes and
 * brings back the history listing.
 */
package com.evterix.PasswordManger.Activity.Expanses;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.model.ExpectedExpenses;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UpdateExpectedExpensesActivity extends FragmentActivity implements View.OnClickListener {

    private ProgressDialog pDialog;
    /**
     * edt_name and edt_amount are typed as TextView, but their text is still read back on save, so
     * the layout must let the user edit them.
     */
    TextView edt_amount, txtSend, edt_name, txtExpanse, txt_Income;
    LinearLayout ll_back, ll_Type;
    /**
     * Static so the static SelectDateFragment can reach it without a reference to the activity; it
     * holds the view assigned by the most recent onCreate of this class.
     */
    public static TextView edt_date;
    EditText edt_expanse_type;
    SQLiteHandler dbHandler;
    /**
     * Row id kept as the raw string extra and parsed with Integer.valueOf both when loading and
     * when saving.
     */
    String Id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHandler = new SQLiteHandler(this);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        setContentView(R.layout.activity_expected_expenses);

        edt_name = (TextView) findViewById(R.id.edt_name);
        edt_amount = (TextView) findViewById(R.id.edt_amount);
        txtSend = (TextView) findViewById(R.id.txtSend);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        edt_date = (TextView) findViewById(R.id.edt_date);
        edt_expanse_type = (EditText) findViewById(R.id.edt_expanse_type);
        ll_Type = (LinearLayout) findViewById(R.id.ll_Type);
        txtExpanse = (TextView) findViewById(R.id.txtExpanse);
        txt_Income = (TextView) findViewById(R.id.txt_Income);
        txtSend.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        edt_date.setOnClickListener(this);
        edt_expanse_type.setOnClickListener(this);
        txtExpanse.setOnClickListener(this);
        txt_Income.setOnClickListener(this);
        // Precondition: the caller passes the row id as a decimal string under "ID"; a null or
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        Id = getIntent().getStringExtra("ID");

        // Every field is filled from this single lookup; amount is held as a string by the model,
        // so it goes straight into setText.
        ExpectedExpenses expenses = dbHandler.getSingleDataOfExpenses(Integer.valueOf(Id));

        edt_name.setText(expenses.getTitle());
        edt_date.setText(expenses.getDate());
        edt_expanse_type.setText(expenses.getType());
        edt_amount.setText(expenses.getAmount());

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.txtSend) {
            // Only emptiness is checked, amount before name, so one toast shows at a time;
            // whitespace-only text passes, and date and type may be left empty.
            if (edt_amount.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter the valid amount ", Toast.LENGTH_SHORT).show();
            } else if (edt_name.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter the valid name ", Toast.LENGTH_SHORT).show();
            } else {
                dbHandler = new SQLiteHandler(UpdateExpectedExpensesActivity.this);
                ExpectedExpenses expenses = new ExpectedExpenses();
                expenses.setTitle(edt_name.getText().toString());
                expenses.setAmount(edt_amount.getText().toString());
                expenses.setDate(edt_date.getText().toString());
                // Time comes from the device clock in the default locale's time format, while the
                // date is whatever the field shows, so the two can describe different days.
                expenses.setTime(DateFormat.getTimeInstance().format(new Date()));
                expenses.setType(edt_expanse_type.getText().toString());
                // This id decides which row UpdateExpanseDetails changes, tying the save to the
                // record loaded in onCreate.
                expenses.setId(Integer.valueOf(Id));
                dbHandler.UpdateExpanseDetails(expenses);
                edt_name.setText("");
                edt_amount.setText("");
                edt_date.setText("");
                edt_expanse_type.setText("");
                // FLAG_ACTIVITY_CLEAR_TOP means that if a listing is already on the back stack,
                // the activities above it are removed and the listing is brought back instead of a
                // second copy being stacked.
                finish();
                Intent intent = new Intent(UpdateExpectedExpensesActivity.this, ExpensesHistoryListingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        } else if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.edt_date) {
            DialogFragment newFragment = new SelectDateFragment();
            newFragment.show(getSupportFragmentManager(), "DatePicker");
        } else if (v.getId() == R.id.edt_expanse_type) {
            // Tapping the type field shows the chooser panel; tapping either label copies its text
            // into the field and hides the panel again.
            ll_Type.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.txt_Income) {
            edt_expanse_type.setText(txt_Income.getText().toString());
            ll_Type.setVisibility(View.GONE);
        } else if (v.getId() == R.id.txtExpanse) {
            edt_expanse_type.setText(txtExpanse.getText().toString());
            ll_Type.setVisibility(View.GONE);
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

    /**
     * Static nested dialog, so it can be recreated by the fragment manager without the activity
     * instance; it reaches the date field only through the static edt_date.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Show the chosen date in the date field
            Calendar c = Calendar.getInstance();
            // DatePicker reports months zero-based like Calendar, so month passes through
            // unchanged; a picked month index of 0 is written as 01 by the pattern below.
            c.set(year, month, day);
            // The yyyy-MM-dd pattern uses the default locale, and it is the same pattern
            // AddIDDetailsActivity uses for its stored date.
            String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            edt_date.setText(formattedDate);
        }


    }
}
