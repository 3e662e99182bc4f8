/*
 * Drives the bank-details screens end to end under Robolectric through the shared Screens helpers,
 * checking each step both on screen and in the database returned by db(). One test walks an empty
 * listing through add, list, view and edit. One checks that add and update refuse an empty title.
 * One checks that swipe and view deletions happen only after the dialog is confirmed. Records are
 * seeded directly through save, and screens that need a record get its id through withId.
 */
package com.evterix.PasswordManger;

import static com.evterix.PasswordManger.Screens.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterix.PasswordManger.Activity.BankDetails.*;
import com.evterix.PasswordManger.model.BankDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BankDetailsTest {

    /**
     * The listing row shows title, bank name, account number and branch, while IFSC and notes
     * appear only on the view screen. After the edit the database still holds exactly one row, so
     * update rewrites the record rather than adding a second, and the notes typed at add survive
     * it.
     */
    @Test
    public void bankRecordIsAddedListedViewedAndEdited() {
        BankDetailsListingActivity list = start(BankDetailsListingActivity.class);
        assertEquals("No Bank History Found", text(list, R.id.txtError));
        click(list, R.id.fab);
        AddBankDetailsActivity add = next(list, AddBankDetailsActivity.class);
        type(add, R.id.txt_title, "Main");
        type(add, R.id.edt_bank_name, "ACME");
        type(add, R.id.edt_account_number, "123");
        type(add, R.id.edt_ifsc, "IF01");
        type(add, R.id.edt_branch_name, "North");
        type(add, R.id.other, "joint");
        click(add, R.id.txtSend);
        assertTrue(add.isFinishing());

        list = next(add, BankDetailsListingActivity.class);
        View row = row(list.findViewById(R.id.recyclerView), 0);
        assertEquals("Main", cell(row, R.id.name_on_card));
        assertEquals("ACME", cell(row, R.id.txt_card_type));
        assertEquals("123", cell(row, R.id.card_number));
        assertEquals("North", cell(row, R.id.issue_by));
        click(row);
        ViewBankDetailsActivity view = next(list, ViewBankDetailsActivity.class);
        assertEquals("IF01", text(view, R.id.edt_ifsc));
        assertEquals("joint", text(view, R.id.other));

        click(view, R.id.ll_edit);
        assertTrue(view.isFinishing());
        UpdateBankDetailsActivity update = next(view, UpdateBankDetailsActivity.class);
        assertEquals("Update", text(update, R.id.txtSend));
        assertEquals("ACME", text(update, R.id.edt_bank_name));
        type(update, R.id.txt_title, "Savings");
        click(update, R.id.txtSend);
        list = next(update, BankDetailsListingActivity.class);
        assertEquals("Savings", cell(row(list.findViewById(R.id.recyclerView), 0), R.id.name_on_card));
        assertEquals(1, db().getBankDetailsListing().size());
        assertEquals("joint", db().getBankDetailsListing().get(0).getBank_notes());
    }

    @Test
    public void addAndUpdateRefuseAnEmptyTitle() {
        AddBankDetailsActivity add = start(AddBankDetailsActivity.class);
        type(add, R.id.edt_bank_name, "ACME");
        click(add, R.id.txtSend);
        assertEquals("Please enter the valid note ", toast());
        assertFalse(add.isFinishing());
        assertTrue(db().getBankDetailsListing().isEmpty());

        // The update screen loads the record named by the id, so clearing its title and sending
        // must leave the stored title as Main.
        int id = save("Main");
        UpdateBankDetailsActivity update = start(UpdateBankDetailsActivity.class, withId(UpdateBankDetailsActivity.class, id));
        type(update, R.id.txt_title, "");
        click(update, R.id.txtSend);
        assertEquals("Please enter the valid note ", toast());
        assertFalse(update.isFinishing());
        assertEquals("Main", db().getSingleDataOfBankDetails(id).getTitle());
    }

    @Test
    public void swipeAndViewDeleteOnlyAfterOk() throws Exception {
        save("A");
        int b = save("B");
        save("C");
        BankDetailsListingActivity list = start(BankDetailsListingActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        swipeLeftAndCancel(rows, 0);
        assertEquals(3, db().getBankDetailsListing().size());
        // Rows are in insertion order A, B, C, so swiping index 2 and confirming removes C and
        // leaves A and B in that order.
        swipeLeft(rows, 2);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("A", db().getBankDetailsListing().get(0).getTitle());
        assertEquals("B", db().getBankDetailsListing().get(1).getTitle());

        ViewBankDetailsActivity view = start(ViewBankDetailsActivity.class, withId(ViewBankDetailsActivity.class, b));
        click(view, R.id.ll_delete);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(view.isFinishing());
        assertNotNull(db().getSingleDataOfBankDetails(b));
        click(view, R.id.ll_delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(view.isFinishing());
        assertNull(db().getSingleDataOfBankDetails(b));
        assertEquals(1, db().getBankDetailsListing().size());
    }

    private static int save(String title) {
        BankDetails b = new BankDetails();
        b.setTitle(title);
        db().insertIntoBankDetails(b);
        // The result of insertIntoBankDetails is not read, so the new id is found by matching the
        // title. With duplicate titles the first listed match wins, and get() throws if none
        // matched.
        return db().getBankDetailsListing().stream().filter(x -> title.equals(x.getTitle())).findFirst().get().getId();
    }

    private static Intent withId(Class<?> screen, int id) {
        // The id is sent as a String extra under the key "ID", converted with String.valueOf; for
        // example, id 7 becomes "7".
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ID", String.valueOf(id));
    }

    private static String cell(View row, int id) {
        // Reads the text of the TextView with the given id inside one listing row; a missing id
        // gives a null view and a NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
