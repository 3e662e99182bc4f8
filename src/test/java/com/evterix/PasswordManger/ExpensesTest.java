/*
 * Exercises the expense screens under Robolectric: adding, viewing, editing and deleting entries,
 * form checks, and the listing's year, month, order and type filters with the expense, income and
 * balance totals they show. Entries are seeded straight into the database with insert and read
 * back with all(). names and assertTotals read the listing's rows and its three total fields.
 * filter opens the filter popup and taps one choice, and pick taps an item in the latest list
 * dialog, used for the year and month choosers.
 */
package com.evterix.PasswordManger;

import static com.evterix.PasswordManger.Screens.answer;
import static com.evterix.PasswordManger.Screens.click;
import static com.evterix.PasswordManger.Screens.db;
import static com.evterix.PasswordManger.Screens.idle;
import static com.evterix.PasswordManger.Screens.next;
import static com.evterix.PasswordManger.Screens.row;
import static com.evterix.PasswordManger.Screens.start;
import static com.evterix.PasswordManger.Screens.swipeLeft;
import static com.evterix.PasswordManger.Screens.swipeLeftAndCancel;
import static com.evterix.PasswordManger.Screens.text;
import static com.evterix.PasswordManger.Screens.toast;
import static com.evterix.PasswordManger.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterix.PasswordManger.Activity.Expanses.AddExpectedExpensesActivity;
import com.evterix.PasswordManger.Activity.Expanses.ExpensesHistoryListingActivity;
import com.evterix.PasswordManger.Activity.Expanses.UpdateExpectedExpensesActivity;
import com.evterix.PasswordManger.Activity.Expanses.ViewExpensesActivity;
import com.evterix.PasswordManger.model.ExpectedExpenses;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpensesTest {

    /**
     * Formatted once at class load with the default locale and time zone. The add screen's
     * prefilled date and the view screen's last-updated text are expected to match it, and entries
     * dated TODAY fall in the listing's default month.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * The current year, used with the year chooser, whose first entry is 2018, to compute the
     * index of this year.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void addOpenEditAndDeleteAnEntry() {
        ExpensesHistoryListingActivity listing = start(ExpensesHistoryListingActivity.class);
        assertEquals("No Expense History Found", text(listing, R.id.txtError));
        click(listing, R.id.fab);
        AddExpectedExpensesActivity add = next(listing, AddExpectedExpensesActivity.class);
        assertEquals(TODAY, text(add, R.id.edt_date));
        type(add, R.id.edt_name, "Salary");
        type(add, R.id.edt_amount, "500");
        click(add, R.id.edt_expanse_type);
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_Type).getVisibility());
        click(add, R.id.txt_Income);
        assertEquals(View.GONE, add.findViewById(R.id.ll_Type).getVisibility());
        click(add, R.id.txtSend);
        assertTrue(add.isFinishing());

        listing = next(add, ExpensesHistoryListingActivity.class);
        assertEquals(Arrays.asList("Salary"), names(listing));
        // Totals read expense, income, balance: expense and income show as whole numbers with a
        // trailing space, and the balance as a decimal, here 500 - 0 = 500.0.
        assertTotals(listing, "0 ", "500 ", "500.0 ");
        click(row(list(listing), 0));
        ViewExpensesActivity view = next(listing, ViewExpensesActivity.class);
        assertEquals("500", text(view, R.id.edt_amount));
        assertEquals("Income", text(view, R.id.edt_expanse_type));
        assertTrue(text(view, R.id.txtLastUpdated).startsWith("Last updated : "));
        assertTrue(text(view, R.id.txtLastUpdated).endsWith(" " + TODAY));

        click(view, R.id.ll_edit);
        assertTrue(view.isFinishing());
        UpdateExpectedExpensesActivity update = next(view, UpdateExpectedExpensesActivity.class);
        assertEquals("Salary", text(update, R.id.edt_name));
        type(update, R.id.edt_amount, "450");
        click(update, R.id.edt_expanse_type);
        // Switching the type to expense moves the 450 from income to expense, so the balance
        // becomes 0 - 450 = -450.0.
        click(update, R.id.txtExpanse);
        click(update, R.id.txtSend);
        listing = next(update, ExpensesHistoryListingActivity.class);
        assertTotals(listing, "450 ", "0 ", "-450.0 ");

        click(row(list(listing), 0));
        view = next(listing, ViewExpensesActivity.class);
        click(view, R.id.ll_delete);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(view.isFinishing());
        assertEquals(1, all().size());
        click(view, R.id.ll_delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(view.isFinishing());
        assertTrue(all().isEmpty());
    }

    @Test
    public void formsRequireAmountThenNameAndSaveNothingElse() {
        AddExpectedExpensesActivity add = start(AddExpectedExpensesActivity.class);
        type(add, R.id.edt_name, "Rent");
        // Amount is checked before name: with a name but no amount the amount toast shows, and
        // with an amount but no name the name toast shows. Neither refusal saves anything.
        click(add, R.id.txtSend);
        assertEquals("Please enter the valid amount ", toast());
        type(add, R.id.edt_name, "");
        type(add, R.id.edt_amount, "10");
        click(add, R.id.txtSend);
        assertEquals("Please enter the valid name ", toast());
        assertFalse(add.isFinishing());
        assertTrue(all().isEmpty());

        insert("Rent", "10", TODAY, "Expense");
        UpdateExpectedExpensesActivity update = start(UpdateExpectedExpensesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateExpectedExpensesActivity.class)
                        .putExtra("ID", String.valueOf(all().get(0).getId())));
        // The update form applies the same two checks in the same order, and the stored amount
        // stays 10 after both refusals.
        type(update, R.id.edt_amount, "");
        click(update, R.id.txtSend);
        assertEquals("Please enter the valid amount ", toast());
        type(update, R.id.edt_amount, "99");
        type(update, R.id.edt_name, "");
        click(update, R.id.txtSend);
        assertEquals("Please enter the valid name ", toast());
        assertFalse(update.isFinishing());
        assertEquals("10", all().get(0).getAmount());
    }

    @Test
    public void yearAndMonthPickersListAndTotalTheirPeriod() {
        AddExpectedExpensesActivity add = start(AddExpectedExpensesActivity.class);
        type(add, R.id.edt_name, "Food");
        type(add, R.id.edt_amount, "120");
        click(add, R.id.edt_expanse_type);
        click(add, R.id.txtExpanse);
        click(add, R.id.edt_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2021, 2, 15);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("2021-03-15", text(add, R.id.edt_date));
        click(add, R.id.txtSend);
        insert("Pay", "500", "2021-03-02", "Income");
        insert("Fuel", "80", "2021-07-01", "Expense");
        insert("Bonus", "999", "2022-03-10", "Income");
        insert("Now", "7", TODAY, "Expense");

        ActivityController<ExpensesHistoryListingActivity> screen =
                Robolectric.buildActivity(ExpensesHistoryListingActivity.class).setup();
        ExpensesHistoryListingActivity listing = screen.get();
        // A freshly opened listing shows only the current month, so of the five entries only Now
        // appears.
        assertEquals(Arrays.asList("Now"), names(listing));
        click(listing, R.id.ll_year);
        // Index YEAR - 2018 picks the current year, whose list again holds only Now; index 3 then
        // picks 2021.
        pick(YEAR - 2018);
        assertEquals(String.valueOf(YEAR), text(listing, R.id.years));
        assertEquals(Arrays.asList("Now"), names(listing));
        click(listing, R.id.ll_year);
        pick(3);
        assertEquals("2021", text(listing, R.id.years));
        assertEquals(View.GONE, listing.findViewById(R.id.ll_month).getVisibility());
        assertEquals(3, names(listing).size());
        // For 2021 the month row is hidden and Food, Pay and Fuel are listed: expense 120 + 80 =
        // 200, income 500, balance 500 - 200 = 300.0. Bonus (2022) and Now are left out.
        assertTotals(listing, "200 ", "500 ", "300.0 ");

        // Back from a view screen relists the current month with that month's totals.
        click(row(list(listing), 0));
        next(listing, ViewExpensesActivity.class).onBackPressed();
        // The controller walks the listing through pause, stop, restart, start and resume.
        // Afterwards the year reads the current year again, the month row is visible, and the
        // totals cover only Now: 0 - 7 = -7.0.
        screen.pause().stop().restart().start().resume();
        assertEquals(Arrays.asList("Now"), names(listing));
        assertEquals(String.valueOf(YEAR), text(listing, R.id.years));
        assertEquals(View.VISIBLE, listing.findViewById(R.id.ll_month).getVisibility());
        assertTotals(listing, "7 ", "0 ", "-7.0 ");
        click(listing, R.id.ll_year);
        pick(3);

        // Monthly opens a month list whose index 2 is Mar. Within 2021 that leaves Food and Pay,
        // giving 120 expense, 500 income and 500 - 120 = 380.0.
        filter(listing, R.id.txt_Monthly);
        pick(2);
        assertEquals("Mar", text(listing, R.id.months));
        assertEquals(View.VISIBLE, listing.findViewById(R.id.ll_month).getVisibility());
        assertEquals(Arrays.asList("Food", "Pay"), names(listing));
        assertTotals(listing, "120 ", "500 ", "380.0 ");

        click(listing, R.id.ll_month);
        // Index 1 is the month before March, which has no 2021 entries, so the empty message shows
        // and all totals are zero.
        pick(1);
        assertEquals("No Expense History Found", text(listing, R.id.txtError));
        assertTotals(listing, "0 ", "0 ", "0.0 ");
    }

    @Test
    public void filterChoicesListByTypeAndOrderWithAllTimeTotals() {
        insert("Pay", "500", "2020-01-05", "Income");
        insert("Car", "320", "2021-06-01", "Expense");
        insert("Tea", "30", TODAY, "Expense");
        ExpensesHistoryListingActivity listing = start(ExpensesHistoryListingActivity.class);
        // Only Tea falls in the current month, so the opening totals are 30, 0 and 0 - 30 = -30.0.
        assertTotals(listing, "30 ", "0 ", "-30.0 ");

        filter(listing, R.id.txt_Ascending);
        assertEquals(Arrays.asList("Pay", "Car", "Tea"), names(listing));
        // Ascending lists all entries oldest date first and switches the totals to all time:
        // expense 320 + 30 = 350, income 500, balance 150.0.
        assertTotals(listing, "350 ", "500 ", "150.0 ");
        filter(listing, R.id.txt_Descending);
        assertEquals(Arrays.asList("Tea", "Car", "Pay"), names(listing));
        filter(listing, R.id.txt_All);
        // All gives the same oldest-first order as Ascending, while Descending reverses it.
        assertEquals(Arrays.asList("Pay", "Car", "Tea"), names(listing));
        assertTotals(listing, "350 ", "500 ", "150.0 ");

        filter(listing, R.id.txt_Expanses);
        // The expense filter lists only expenses, newest first, hides the income and balance rows,
        // and totals 320 + 30 = 350. The income filter then shows only Pay with its 500 and hides
        // the expense row.
        assertEquals(Arrays.asList("Tea", "Car"), names(listing));
        assertEquals(View.GONE, listing.findViewById(R.id.ll_income).getVisibility());
        assertEquals(View.GONE, listing.findViewById(R.id.ll_Curr_Amount).getVisibility());
        assertEquals("350 ", text(listing, R.id.total));

        filter(listing, R.id.txt_Income);
        assertEquals(Arrays.asList("Pay"), names(listing));
        assertEquals(View.GONE, listing.findViewById(R.id.ll_expanse).getVisibility());
        assertEquals(View.VISIBLE, listing.findViewById(R.id.ll_income).getVisibility());
        assertEquals("500 ", text(listing, R.id.totalIncome));

        filter(listing, R.id.txt_Yearly);
        // Yearly index 2 is 2020, holding only Pay, so totals are 0, 500 and 500.0; choosing
        // Descending afterwards brings back the all-time totals.
        pick(2);
        assertEquals(Arrays.asList("Pay"), names(listing));
        assertTotals(listing, "0 ", "500 ", "500.0 ");
        filter(listing, R.id.txt_Descending);
        assertTotals(listing, "350 ", "500 ", "150.0 ");
    }

    @Test
    public void swipeDeleteAsksAndRecomputesAllTimeTotals() throws Exception {
        insert("Pay", "500", TODAY, "Income");
        insert("Car", "320", TODAY, "Expense");
        insert("Old", "100", "2020-02-02", "Expense");
        ExpensesHistoryListingActivity listing = start(ExpensesHistoryListingActivity.class);
        assertEquals(Arrays.asList("Pay", "Car"), names(listing));
        // Old, dated 2020, is outside the current month, so the list and totals start from Pay and
        // Car only: 500 - 320 = 180.0.
        assertTotals(listing, "320 ", "500 ", "180.0 ");

        swipeLeftAndCancel(list(listing), 1);
        assertEquals(3, all().size());
        assertEquals(Arrays.asList("Pay", "Car"), names(listing));

        swipeLeft(list(listing), 1);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Confirming the swipe on index 1 deletes Car. The list still shows only the current
        // month, but the totals now include Old: expense 100, income 500, balance 400.0.
        assertEquals(Arrays.asList("Pay", "Old"), titles(all()));
        assertEquals(Arrays.asList("Pay"), names(listing));
        assertTotals(listing, "100 ", "500 ", "400.0 ");
    }

    private static void insert(String title, String amount, String date, String type) {
        ExpectedExpenses e = new ExpectedExpenses();
        e.setTitle(title);
        e.setAmount(amount);
        e.setDate(date);
        // Every seeded entry gets the same fixed time. Dates are given as yyyy-MM-dd, the same
        // form as TODAY, and type is Income or Expense.
        e.setTime("10:00:00");
        e.setType(type);
        db().insertIntoExpenses(e);
    }

    private static List<ExpectedExpenses> all() {
        // Uses the "all" filter of getExpensesListFilters to read every stored entry regardless of
        // date or type.
        return db().getExpensesListFilters("all");
    }

    private static List<String> titles(List<ExpectedExpenses> rows) {
        List<String> titles = new ArrayList<>();
        for (ExpectedExpenses e : rows) {
            titles.add(e.getTitle());
        }
        return titles;
    }

    private static RecyclerView list(ExpensesHistoryListingActivity listing) {
        return listing.findViewById(R.id.recyclerView);
    }

    private static List<String> names(ExpensesHistoryListingActivity listing) {
        RecyclerView list = list(listing);
        List<String> names = new ArrayList<>();
        // A listing that never set an adapter counts as zero rows instead of throwing.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    private static void assertTotals(ExpensesHistoryListingActivity listing, String expense, String income, String balance) {
        // The arguments follow the screen's three fields in order: expense total, income total,
        // balance.
        assertEquals(expense, text(listing, R.id.total));
        assertEquals(income, text(listing, R.id.totalIncome));
        assertEquals(balance, text(listing, R.id.CurrAmount));
    }

    private static void filter(ExpensesHistoryListingActivity listing, int choice) {
        click(listing, R.id.img_Filter);
        Dialog popup = ShadowDialog.getLatestDialog();
        click(popup.findViewById(choice));
        // Each choice must also close the popup, checked before the caller goes on.
        assertFalse(popup.isShowing());
    }

    private static void pick(int index) {
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The row view is built from the adapter and passed to performItemClick, so the dialog's
        // item listener fires with that index. idle() follows so the caller's assertions come
        // after the resulting update.
        items.performItemClick(items.getAdapter().getView(index, null, items), index, index);
        idle();
    }
}
