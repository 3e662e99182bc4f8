/*
 * Shows a list of income and expense entries read from SQLiteHandler, with expense, income and
 * balance totals, and lets the user narrow the list by month, by year or by one of the filter
 * popup's keys. onCreate only binds views and attaches swipe-to-delete. Each onResume loads the
 * current month through GetExpensesDATA and then fills its totals, so any earlier filter is
 * replaced whenever the screen comes back to the foreground. The month picker, the year picker and
 * the popup handlers each replace projectList with a new query result and wrap that same list
 * object in a fresh ExpensesAdapter, which the swipe handler later indexes and shrinks.
 * monthNumber and choosenYear are shared between these paths: the month picker reads choosenYear,
 * while the year picker and GetExpensesDATA write it.
 */
package com.evterix.PasswordManger.Activity.Expanses;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.model.ExpectedExpenses;
import com.github.clans.fab.FloatingActionButton;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener for its own back, month, year, filter and add views, and routes every
 * click through onClick by view id.
 */
public class ExpensesHistoryListingActivity extends Activity implements View.OnClickListener {
    SQLiteHandler dbHandler;
    LinearLayout ll_back, ll_filter, ll_income, ll_Curr_Amount;
    TextView txtHeader, CurrAmount, totalIncome;
    private ProgressDialog pDialog;
    RecyclerView recyclerView;
    TextView months, years, txtError;
    LinearLayout ll_month, ll_year;
    FloatingActionButton mFab;
    ImageView img_Filter;
    TextView total;
    LinearLayout ll_expanse;
    /**
     * The adapter currently attached to the list. Every reload replaces it, and the swipe callback
     * reads this field when the swipe happens, so a delete always works through whichever adapter
     * is current.
     */
    ExpensesAdapter expense;
    /**
     * The rows currently listed. Each adapter is given this same list object, so removing an item
     * here after a delete also shrinks the adapter's data. The swipe handler indexes this list by
     * adapter position.
     */
    ArrayList<ExpectedExpenses> projectList;
    /**
     * The filter popup; sortData builds a new one on each tap of the filter icon.
     */
    private Dialog popupDialog;
    /**
     * Starts at the current year. The year picker and GetExpensesDATA change it, and the month
     * picker and onResume read it.
     */
    int choosenYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Read only once, to seed monthNumber when the activity is created.
     */
    Calendar calendar = Calendar.getInstance(); // this would default to now
    /**
     * Month as 1 to 12. Calendar.MONTH counts from 0, so January gives 0 + 1 = 1. The month
     * picker, GetExpensesDATA and onResume's totals all use this 1-based value.
     */
    int monthNumber = calendar.get(Calendar.MONTH) + 1;
    /**
     * The last balance, computed as the income total minus the expense total and kept as a Double,
     * so it prints with a decimal: 2000 and 500 show as 1500.0.
     */
    Double CurrAmountDouble = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dbHandler = new SQLiteHandler(this);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        setContentView(R.layout.activity_expenses_history_listing);
        txtError = findViewById(R.id.txtError);
        ll_back = findViewById(R.id.ll_back);
        txtHeader = findViewById(R.id.txtHeader);
        recyclerView = findViewById(R.id.recyclerView);
        months = findViewById(R.id.months);
        ll_month = findViewById(R.id.ll_month);
        ll_year = findViewById(R.id.ll_year);
        years = findViewById(R.id.years);
        mFab = findViewById(R.id.fab);
        img_Filter = findViewById(R.id.img_Filter);
        ll_filter = findViewById(R.id.ll_filter);
        total = findViewById(R.id.total);
        totalIncome = findViewById(R.id.totalIncome);

        ll_expanse = findViewById(R.id.ll_expanse);
        ll_income = findViewById(R.id.ll_income);
        CurrAmount = findViewById(R.id.CurrAmount);
        ll_Curr_Amount = findViewById(R.id.ll_Curr_Amount);

        // A grid with one column behaves as a plain vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        // Fixed size tells RecyclerView that changes to the items do not resize the view itself,
        // so adapter updates skip a relayout of the whole list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        ll_back.setOnClickListener(this);
        ll_year.setOnClickListener(this);
        ll_month.setOnClickListener(this);
        img_Filter.setOnClickListener(this);
        mFab.setOnClickListener(this);
        // The button starts hidden without animation and is shown 300 ms later with animation. The
        // slide animations are set only after that first show, so they apply to later show and
        // hide calls.
        mFab.hide(false);
        new Handler().postDelayed(() -> {
            mFab.show(true);
            mFab.setShowAnimation(AnimationUtils.loadAnimation(this, R.anim.show_from_bottom));
            mFab.setHideAnimation(AnimationUtils.loadAnimation(this, R.anim.hide_to_bottom));
        }, 300);
        // Only the swipe helper is attached here. No rows load in onCreate, because onResume
        // always follows and calls GetExpensesDATA.
        DeleteExpensesData();


    }

    /**
     * Fills the list with entries for the current calendar month, and sets the monthNumber and
     * choosenYear fields to that month so the totals match the list.
     */
    private void GetExpensesDATA() {
        // This local Calendar hides the field, so the date is read again on each resume; a resume
        // after the month has turned loads the new month.
        Calendar calendar = Calendar.getInstance(); // this would default to now
        monthNumber = calendar.get(Calendar.MONTH) + 1;
        // The pattern MMMM gives the full month name in the default locale, such as March, while
        // the month picker writes the short name.
        SimpleDateFormat monthDate = new SimpleDateFormat("MMMM");
        String monthName = monthDate.format(calendar.getTime());
        months.setText("" + monthName);

        choosenYear = calendar.get(Calendar.YEAR);
        years.setText("" + choosenYear);
        // Shows the month chip again, which a year pick hides.
        ll_month.setVisibility(View.VISIBLE);
        ll_expanse.setVisibility(View.VISIBLE);
        ll_income.setVisibility(View.VISIBLE);
        ll_Curr_Amount.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(null);
        // Queries by the 1-based month and the year just set. The totals are not filled here;
        // onResume fills them right after this call.
        projectList = dbHandler.getExpensesListWithFilters(monthNumber,
                choosenYear);

        // With no rows, the list stays without an adapter and txtError shows the message.
        // Otherwise a fresh adapter wraps projectList.
        if (projectList.size() > 0) {
            expense = new ExpensesAdapter(this, projectList);
            recyclerView.setAdapter(expense);
            txtError.setVisibility(View.GONE);
            txtError.setText("");
        } else {
            recyclerView.setAdapter(null);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText("No Expense History Found");
        }

    }

    /**
     * Attaches an ItemTouchHelper that reacts only to left swipes. A swipe asks for confirmation:
     * OK deletes the row by its database id and updates the totals, while CANCEL or dismissing the
     * dialog rebinds the row so it returns to its place.
     */
    private void DeleteExpensesData() {
        // Drag directions 0 turn off reordering, and LEFT is the only swipe direction, so right
        // swipes are not recognised.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallBack = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The position is read at swipe time and captured by the dialog callbacks. It
                // indexes projectList, which the current adapter shares.
                int position = viewHolder.getAdapterPosition();
                if (swipeDir == ItemTouchHelper.LEFT) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ExpensesHistoryListingActivity.this);
                    builder.setMessage("Are you sure to delete the data ?");
                    builder.setPositiveButton("OK", (dialog, which) -> {
                        // The row is deleted by its stored id rather than its position, so the
                        // database delete targets that entry even though the list itself is
                        // addressed by index.
                        dbHandler.DeleteExpenses(projectList.get(position)
                                .getId());
                        expense.notifyItemRemoved(position);
                        projectList.remove(position);
                        // The totals are refilled from the sums over all entries, not from the
                        // month, year or type filter currently listed. For example, income 2000
                        // and expense 500 set the balance to 1500.0.
                        total.setText(dbHandler.getTotalOfAmountExpanse() + " ");
                        totalIncome.setText(dbHandler.getTotalOfAmountIncome() + " ");
                        CurrAmountDouble = (double) (dbHandler.getTotalOfAmountIncome() - (dbHandler.getTotalOfAmountExpanse()));
                        CurrAmount.setText(CurrAmountDouble + " ");
                    });
                    // Pressing CANCEL, or cancelling the dialog with back or an outside touch,
                    // marks the row as changed. The swiped row is then rebound, so it slides back
                    // instead of staying empty.
                    builder.setNegativeButton("CANCEL", (dialog, which) -> {
                        expense.notifyItemChanged(position);
                        expense.notifyItemRangeChanged(position, expense.getItemCount());

                    }).setOnCancelListener(dialog -> expense.notifyItemChanged(position)).show();

                }
            }
        };
        // The helper stays bound to this RecyclerView. Adapters swapped in later are still
        // covered, because the callback reads expense and projectList only when a swipe happens.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallBack);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }


    /**
     * Opens a month-only picker. On selection it reloads the list and all three totals for that
     * month; the list query, the expense query and the income query all take the same monthNumber
     * and year pair.
     */
    private void chooseMonthOnly() {
        new MonthPickerDialog.Builder(ExpensesHistoryListingActivity.this, (selectedMonth, selectedYear) -> {
            // The picker counts months from 0, so picking March gives selectedMonth 2 and
            // monthNumber 3. monthNames[monthNumber - 1] then maps back to index 2, a short name
            // such as Mar in an English locale.
            monthNumber = selectedMonth + 1;
            DateFormatSymbols dfs = new DateFormatSymbols();
            String[] monthNames = dfs.getShortMonths();
            String selectedMonthName = monthNames[monthNumber - 1];
            // Makes every summary row visible again, undoing the income or expense popup filter
            // that hides some of them.
            ll_filter.setVisibility(View.VISIBLE);
            ll_month.setVisibility(View.VISIBLE);
            ll_expanse.setVisibility(View.VISIBLE);
            ll_income.setVisibility(View.VISIBLE);
            ll_Curr_Amount.setVisibility(View.VISIBLE);
            months.setText(selectedMonthName);
            Log.e("month", selectedMonthName);
            recyclerView.setAdapter(null);

            // Filters by the chosen month within the year that the Year chip shows.
            projectList = dbHandler.getExpensesListWithFilters(monthNumber, choosenYear);
            total.setText(dbHandler.getTotalOfAmountSortMonthsExpanse(monthNumber, choosenYear) + " ");
            totalIncome.setText(dbHandler.getTotalOfAmountSortMonthsINCOME(monthNumber, choosenYear) + " ");
            // The balance is month income minus month expense; 2000 and 500 show as 1500.0. Each
            // total is queried again here rather than reused from the two lines above.
            CurrAmountDouble = (double) (dbHandler.getTotalOfAmountSortMonthsINCOME(monthNumber, choosenYear)
                    - (dbHandler.getTotalOfAmountSortMonthsExpanse(monthNumber, choosenYear)));
            CurrAmount.setText(CurrAmountDouble + " ");
            if (projectList.size() > 0) {
                expense = new ExpensesAdapter(ExpensesHistoryListingActivity.this, projectList);
                recyclerView.setAdapter(expense);
                txtError.setVisibility(View.GONE);
                txtError.setText("");
            } else {
                recyclerView.setAdapter(null);
                txtError.setVisibility(View.VISIBLE);
                txtError.setText("No Expense History Found");
            }
        }, 3, 5)

                /*
                 * Optional
                 */
                .showMonthOnly()
                .build()
                .show();

    }

    /**
     * Opens a year-only picker limited to the years from 2018 through the current year. On
     * selection it stores the year in choosenYear, lists and totals that whole year, and hides the
     * month chip because no month filter applies.
     */
    private void chooseYearOnly() {
        new MonthPickerDialog.Builder(ExpensesHistoryListingActivity.this, (selectedMonth, selectedYear) -> {
            // selectedMonth is ignored. The stored year also becomes the year that later month
            // picks filter within.
            choosenYear = selectedYear;
            ll_filter.setVisibility(View.VISIBLE);
            ll_expanse.setVisibility(View.VISIBLE);
            ll_income.setVisibility(View.VISIBLE);
            ll_Curr_Amount.setVisibility(View.VISIBLE);
            ll_month.setVisibility(View.GONE);
            years.setText(choosenYear + "");
            recyclerView.setAdapter(null);
            // The year query ignores monthNumber, but monthNumber keeps its value for the next
            // month pick.
            projectList = dbHandler.getExpensesListWithFiltersYears(choosenYear);
            total.setText(dbHandler.getTotalOfAmountSortyearsEXPANSE(choosenYear) + " ");
            totalIncome.setText(dbHandler.getTotalOfAmountSortyearsINCOME(choosenYear) + " ");
            // The same income-minus-expense balance as the month path, computed over the year's
            // sums.
            CurrAmountDouble = (double) (dbHandler.getTotalOfAmountSortyearsINCOME(choosenYear) - (dbHandler.getTotalOfAmountSortyearsEXPANSE(choosenYear)));
            CurrAmount.setText(CurrAmountDouble + " ");
            if (projectList.size() > 0) {
                expense = new ExpensesAdapter(ExpensesHistoryListingActivity.this, projectList);
                recyclerView.setAdapter(expense);
                txtError.setVisibility(View.GONE);
                txtError.setText("");
            } else {
                recyclerView.setAdapter(null);
                txtError.setVisibility(View.VISIBLE);
                txtError.setText("No Expense History Found");
            }
        }, choosenYear, 0)

                /*
                 * Optional
                 */
                .showYearOnly()
                .setYearRange(2018, Calendar.getInstance().get(Calendar.YEAR))
                .build()
                .show();
    }


    /**
     * Dispatches by view id; an id not listed here does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.ll_year) {
            chooseYearOnly();
        } else if (v.getId() == R.id.ll_month) {
            chooseMonthOnly();
        } else if (v.getId() == R.id.img_Filter) {
            sortData();
        } else if (v.getId() == R.id.fab) {
            // On return from this screen, onResume runs and reloads the current month's list and
            // totals.
            startActivity(new Intent(getApplicationContext(), AddExpectedExpensesActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Runs after onCreate and on every return to this screen, so the list always comes back to the
     * current month and drops any month, year or popup filter picked before.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GetExpensesDATA();
        // Totals use the monthNumber and choosenYear fields, which GetExpensesDATA just set to the
        // current month it listed.
        total.setText(dbHandler.getTotalOfAmountSortMonthsExpanse(monthNumber, choosenYear) + " ");
        totalIncome.setText(dbHandler.getTotalOfAmountSortMonthsINCOME(monthNumber, choosenYear) + " ");
        CurrAmountDouble = (double) (dbHandler.getTotalOfAmountSortMonthsINCOME(monthNumber, choosenYear)
                - (dbHandler.getTotalOfAmountSortMonthsExpanse(monthNumber, choosenYear)));
        CurrAmount.setText(CurrAmountDouble + " ");

    }

    /**
     * Builds and shows a new filter popup on each call. All, Income, Expense, Ascending and
     * Descending each pass their own key to getExpensesListFilters and refill the totals from the
     * sums over all entries. Monthly and Yearly close the popup and open the matching picker.
     */
    private void sortData() {
        popupDialog = new Dialog(this);
        final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent gives the root no layout params from a parent, which the
        // annotation acknowledges; params are set on the bundle layout below.
        @SuppressLint("InflateParams") final View popupView = layoutInflater.inflate(R.layout.popup_filter, null);
        final TextView txtAll = popupView.findViewById(R.id.txt_All);
        final TextView txtAscending = popupView.findViewById(R.id.txt_Ascending);
        final TextView txtDescending = popupView.findViewById(R.id.txt_Descending);
        final TextView txtMonthly = popupView.findViewById(R.id.txt_Monthly);
        final TextView txtYearly = popupView.findViewById(R.id.txt_Yearly);
        final TextView txtExpanses = popupView.findViewById(R.id.txt_Expanses);

        final TextView txtIncome = popupView.findViewById(R.id.txt_Income);


        final ImageView imgEdit = popupView.findViewById(R.id.img_edit);
        popupDialog.setCanceledOnTouchOutside(true);
        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after content has been added.
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout mRLayout = popupView.findViewById(R.id.popup_bundle);

        // Wrap-content params with zero margins let the dialog size itself to the popup content.
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parms.setMargins(0, 0, 0, 0);
        mRLayout.setLayoutParams(parms);
        popupDialog.setContentView(popupView);

        popupDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams WMLP = popupDialog.getWindow().getAttributes();
        popupDialog.getWindow().setAttributes(WMLP);
        // A transparent window background removes the dialog's default frame, so only the inflated
        // layout is drawn.
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
        // Every option dismisses the popup first, then reloads the list.
        txtAll.setOnClickListener(view -> {
            popupDialog.dismiss();
            recyclerView.setAdapter(null);
            // The key all lists every entry, and the totals use the matching sums over all
            // entries.
            projectList = dbHandler.getExpensesListFilters("all");
            total.setText(dbHandler.getTotalOfAmountExpanse() + " ");
            totalIncome.setText(dbHandler.getTotalOfAmountIncome() + " ");
            CurrAmountDouble = (double) (dbHandler.getTotalOfAmountIncome() - (dbHandler.getTotalOfAmountExpanse()));
            CurrAmount.setText(CurrAmountDouble + " ");
            ll_expanse.setVisibility(View.VISIBLE);
            ll_income.setVisibility(View.VISIBLE);
            ll_Curr_Amount.setVisibility(View.VISIBLE);
            if (projectList.size() > 0) {
                expense = new ExpensesAdapter(this, projectList);
                recyclerView.setAdapter(expense);
                txtError.setVisibility(View.GONE);
                txtError.setText("");
            } else {
                recyclerView.setAdapter(null);
                txtError.setVisibility(View.VISIBLE);
                txtError.setText("No Expense History Found");
            }
        });
        // The income view hides the expense row and the balance row, but it still recomputes the
        // hidden balance.
        txtIncome.setOnClickListener(view -> {
            popupDialog.dismiss();
            recyclerView.setAdapter(null);
            projectList = dbHandler.getExpensesListFilters("Income");
            total.setText(dbHandler.getTotalOfAmountExpanse() + " ");
            totalIncome.setText(dbHandler.getTotalOfAmountIncome() + " ");
            ll_expanse.setVisibility(View.GONE);
            ll_income.setVisibility(View.VISIBLE);
            ll_Curr_Amount.setVisibility(View.GONE);
            CurrAmountDouble = (double) (dbHandler.getTotalOfAmountIncome() - (dbHandler.getTotalOfAmountExpanse()));
            CurrAmount.setText(CurrAmountDouble + " ");
            if (projectList.size() > 0) {
                expense = new ExpensesAdapter(this, projectList);
                recyclerView.setAdapter(expense);
                txtError.setVisibility(View.GONE);
                txtError.setText("");
            } else {
                recyclerView.setAdapter(null);
                txtError.setVisibility(View.VISIBLE);
                txtError.setText("No Expense History Found");
            }
        });

        // The expense view hides the income row and the balance row, and it leaves
        // CurrAmountDouble at its previous value.
        txtExpanses.setOnClickListener(view -> {
            popupDialog.dismiss();
            recyclerView.setAdapter(null);
            projectList = dbHandler.getExpensesListFilters("Expense");
            total.setText(dbHandler.getTotalOfAmountExpanse() + " ");
            totalIncome.setText(dbHandler.getTotalOfAmountIncome() + " ");
            ll_Curr_Amount.setVisibility(View.GONE);
            ll_income.setVisibility(View.GONE);
            ll_expanse.setVisibility(View.VISIBLE);

            if (projectList.size() > 0) {
                expense = new ExpensesAdapter(this, projectList);
                recyclerView.setAdapter(expense);
                txtError.setVisibility(View.GONE);
                txtError.setText("");
            } else {
                recyclerView.setAdapter(null);
                txtError.setVisibility(View.VISIBLE);
                txtError.setText("No Expense History Found");
            }
        });

        // Ascending and Descending differ only in the key passed to the query; all three summary
        // rows stay visible.
        txtAscending.setOnClickListener(view -> {
            popupDialog.dismiss();
            recyclerView.setAdapter(null);
            projectList = dbHandler.getExpensesListFilters("Ascending");
            total.setText(dbHandler.getTotalOfAmountExpanse() + " ");
            totalIncome.setText(dbHandler.getTotalOfAmountIncome() + " ");
            CurrAmountDouble = (double) (dbHandler.getTotalOfAmountIncome() - (dbHandler.getTotalOfAmountExpanse()));
            CurrAmount.setText(CurrAmountDouble + " ");
            ll_expanse.setVisibility(View.VISIBLE);
            ll_income.setVisibility(View.VISIBLE);
            ll_Curr_Amount.setVisibility(View.VISIBLE);
            if (projectList.size() > 0) {
                expense = new ExpensesAdapter(this, projectList);
                recyclerView.setAdapter(expense);
                txtError.setVisibility(View.GONE);
                txtError.setText("");
            } else {
                recyclerView.setAdapter(null);
                txtError.setVisibility(View.VISIBLE);
                txtError.setText("No Expense History Found");
            }
        });
        txtDescending.setOnClickListener(view -> {
            popupDialog.dismiss();
            recyclerView.setAdapter(null);
            projectList = dbHandler.getExpensesListFilters("Descending");
            total.setText(dbHandler.getTotalOfAmountExpanse() + " ");
            totalIncome.setText(dbHandler.getTotalOfAmountIncome() + " ");
            CurrAmountDouble = (double) (dbHandler.getTotalOfAmountIncome() - (dbHandler.getTotalOfAmountExpanse()));
            CurrAmount.setText(CurrAmountDouble + " ");
            ll_expanse.setVisibility(View.VISIBLE);
            ll_income.setVisibility(View.VISIBLE);
            ll_Curr_Amount.setVisibility(View.VISIBLE);
            if (projectList.size() > 0) {
                expense = new ExpensesAdapter(this, projectList);
                recyclerView.setAdapter(expense);
                txtError.setVisibility(View.GONE);
                txtError.setText("");
            } else {
                recyclerView.setAdapter(null);
                txtError.setVisibility(View.VISIBLE);
                txtError.setText("No Expense History Found");
            }
        });

        // Monthly and Yearly reuse the picker paths, which set their own totals and visibility.
        txtMonthly.setOnClickListener(view -> {
            popupDialog.dismiss();
            chooseMonthOnly();
        });
        txtYearly.setOnClickListener(view -> {
            popupDialog.dismiss();
            chooseYearOnly();
        });

        // The edit icon only closes the popup.
        imgEdit.setOnClickListener(view -> popupDialog.dismiss());
    }


    /**
     * Binds ExpectedExpenses rows into row_expense_history_list cards. It keeps the list reference
     * it is given, so the activity's projectList and this adapter's data are one list. As a
     * non-static inner class, it reaches the activity's resources.
     */
    public class ExpensesAdapter extends RecyclerView.Adapter<ExpensesAdapter.MyViewHolder> {
        private Context context;
        private List<ExpectedExpenses> ExpensesList;

        ExpensesAdapter(Context mCtx, List<ExpectedExpenses> ExpensesList) {
            this.ExpensesList = ExpensesList;
            this.context = mCtx;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expense_history_list, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // The row's data is read on each bind. The card click captures this item, so it opens
            // the entry that was bound rather than whatever sits at this position later.
            ExpectedExpenses _expenses = ExpensesList.get(position);
            holder.id = _expenses.getId();
            holder.txt_name.setText(_expenses.getTitle());
            holder.total_amount.setText(_expenses.getAmount());
            holder.date.setText(_expenses.getDate());
            holder.type.setText(_expenses.getType());

            try {
                // The type text turns red for Expense in any letter case and green for every other
                // type. A null type makes equalsIgnoreCase throw inside the try, which leaves the
                // colour as it was, after the type text has already been set.
                if (_expenses.getType().equalsIgnoreCase("Expense")) {
                    holder.type.setTextColor(getResources().getColor(R.color.red));
                } else {
                    holder.type.setTextColor(getResources().getColor(R.color.green));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clicking a card opens ViewExpensesActivity with the entry id passed as a String
            // under the key EID, and sets FLAG_ACTIVITY_NEW_TASK on the intent.
            holder.card_view.setOnClickListener(view -> context.startActivity(new Intent(context, ViewExpensesActivity.class)
                    .putExtra("EID", String.valueOf(_expenses.getId()))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

        }

        @Override
        public int getItemCount() {
            // The size follows the shared list, so a remove in the swipe handler changes the count
            // reported here.
            return ExpensesList.size();
        }


        /**
         * Holds the row views, found once per inflated row, so each bind only sets text and
         * colour.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_name;
            TextView date;
            int id;
            TextView total_amount, type;
            CardView card_view;

            MyViewHolder(View view) {
                super(view);

                txt_name = view.findViewById(R.id.txt_name);
                total_amount = view.findViewById(R.id.total_amount);
                date = view.findViewById(R.id.date);
                type = view.findViewById(R.id.type);
                card_view = view.findViewById(R.id.card_view);

            }
        }
    }


}
