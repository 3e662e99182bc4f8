/*
 * Records an expected expense or income entry. The form collects a name, an amount, a date and a
 * type. Saving requires a non-empty amount and name, stores the values through SQLiteHandler as an
 * ExpectedExpenses record, and then opens the history listing. The date field starts at today's
 * date and is overwritten by the nested date-picker fragment, which writes straight into the
 * static edt_date reference that onCreate assigns. Clicking the type field reveals a panel whose
 * two labels copy their text into that field.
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

public class AddExpectedExpensesActivity extends FragmentActivity implements View.OnClickListener{
    LinearLayout ll_back,ll_Type;
    /**
     * Static so the static SelectDateFragment can reach it without holding an activity reference;
     * it points at the view of whichever instance last ran onCreate.
     */
    public static TextView edt_date;
    TextView txtExpanse,txt_Income;
    TextView edt_amount;
    EditText edt_expanse_type;
    TextView txtSend,edt_name;
    SQLiteHandler dbHandler;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        setContentView(R.layout.activity_expected_expenses);

        edt_name = (TextView) findViewById(R.id.edt_name);
        edt_amount = (TextView) findViewById(R.id.edt_amount);
        txtSend = (TextView) findViewById(R.id.txtSend);
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        edt_date = (TextView) findViewById(R.id.edt_date);
        edt_expanse_type = (EditText) findViewById(R.id.edt_expanse_type);
        ll_Type = (LinearLayout) findViewById(R.id.ll_Type);
        txtExpanse = (TextView) findViewById(R.id.txtExpanse);
        txt_Income = (TextView) findViewById(R.id.txt_Income);

        //////// press button listener
        txtSend.setOnClickListener(this);

        ll_back.setOnClickListener(this);
        edt_date.setOnClickListener(this);
        edt_expanse_type.setOnClickListener(this);
        txtExpanse.setOnClickListener(this);
        txt_Income.setOnClickListener(this);


        /////////// set today's date as the default
        Date currentDate = new Date();
        // Uses a four-digit year and a zero-padded two-digit month and day, the same pattern that
        // onDateSet writes, so both paths leave the date in one format.
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
        // display datebutton
        edt_date.setText(formattedDate);


    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.txtSend)
        {

            // Only emptiness is checked, so any non-empty text is accepted, and the amount is
            // stored as a string without being parsed. A lone space passes this check.
            if(edt_amount.getText().toString().isEmpty())
            {
                Toast.makeText(AddExpectedExpensesActivity.this, "Please enter the valid amount ", Toast.LENGTH_SHORT).show();
            }
            else if (edt_name.getText().toString().isEmpty()) {
                Toast.makeText(AddExpectedExpensesActivity.this, "Please enter the valid name ", Toast.LENGTH_SHORT).show();

            }
            else {

                // A new handler is built on every save rather than being kept from onCreate.
                dbHandler = new SQLiteHandler(AddExpectedExpensesActivity.this);
                ExpectedExpenses expenses = new ExpectedExpenses();

                expenses.setTitle(edt_name.getText().toString());
                expenses.setAmount(edt_amount.getText().toString());
                expenses.setDate(edt_date.getText().toString());
                // The stored time is the current wall-clock time in the default locale's time
                // format, independent of the date the user picked.
                expenses.setTime(DateFormat.getTimeInstance().format(new Date()));
                // The type is not validated and may be stored as an empty string.
                expenses.setType(edt_expanse_type.getText().toString());

                dbHandler.insertIntoExpenses(expenses);

                edt_name.setText("");
                edt_amount.setText("");
                edt_date.setText("");
                edt_expanse_type.setText("");

                // CLEAR_TOP brings an existing listing instance forward and drops anything above
                // it. Without an existing instance, a new listing is started.
                finish();
                startActivity(new Intent(AddExpectedExpensesActivity.this, ExpensesHistoryListingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            }

        }
        else if (view.getId() == R.id.ll_back)
        {
            finish();
        }
        else if (view.getId() == R.id.edt_date)
        {
            // The fragment is shown under the tag "DatePicker". It reports back through onDateSet
            // instead of returning a value here.
            DialogFragment newFragment = new AddExpectedExpensesActivity.SelectDateFragment();
            newFragment.show(getSupportFragmentManager(), "DatePicker");

        }
        else if (view.getId() == R.id.edt_expanse_type)
        {
            ll_Type.setVisibility(View.VISIBLE);
        }
        else if (view.getId() == R.id.txt_Income)
        {
            // The label's display text itself becomes the stored type, so editing that string in
            // the layout changes what is saved.
            edt_expanse_type.setText(txt_Income.getText().toString());
            ll_Type.setVisibility(View.GONE);
        }
        else if (view.getId() == R.id.txtExpanse)
        {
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

    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no
            // adjustment is needed.
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            // The picker's month is also zero-based, so it goes into Calendar.set unchanged. The
            // time of day stays at the current moment, but only the date part is formatted.
            c.set(year, month, day);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = format.format(c.getTime());
            // Writes to the static field, so the result lands in the activity's date view even
            // though the fragment holds no direct reference to it.
            edt_date.setText(formattedDate);

        }
    }



}
