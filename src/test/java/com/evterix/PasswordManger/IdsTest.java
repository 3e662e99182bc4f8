/*
 * Drives the ID screens end to end under Robolectric with the shared Screens helpers. Each test
 * starts a screen, types into its fields and clicks, then follows the intent the screen queued
 * with next(). It then checks the text shown, toasts, the clipboard and the rows held by
 * SQLiteHandler. Records are entered either through the add form or straight into the database
 * with save(), which also returns the new row's id for screens that take an "ID" extra. The
 * empty-list and size checks show that the tests expect an empty database at the start.
 */
package com.evterix.PasswordManger;

import static com.evterix.PasswordManger.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evterix.PasswordManger.Activity.ID.*;
import com.evterix.PasswordManger.model.IDModuleDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IdsTest {

    @Test
    public void idIsAddedListedViewedCopiedEditedAndDeleted() {
        // With no records stored, the list shows the empty text instead of rows.
        IDListingActivity list = start(IDListingActivity.class);
        assertEquals("No Password Found", text(list, R.id.txtError));
        click(list, R.id.fab);
        // The floating button queues the add form, and next() checks that the queued intent names
        // AddIDDetailsActivity before starting it.
        AddIDDetailsActivity add = next(list, AddIDDetailsActivity.class);
        type(add, R.id.edt_title, "Passport");
        type(add, R.id.edt_name, "Ann Lee");
        type(add, R.id.edt_number, "X99");
        type(add, R.id.edt_date_of_issued, "2020-01-02");
        type(add, R.id.edt_issued_by, "State");
        click(add, R.id.txtSend);
        // A valid save closes the form and queues a fresh listing, which the next line starts.
        assertTrue(add.isFinishing());

        list = next(add, IDListingActivity.class);
        // row() lays the list out at a fixed size first, because a holder exists for a position
        // only after a layout pass.
        View row = row(list.findViewById(R.id.recyclerView), 0);
        assertEquals("Passport", cell(row, R.id.txt_name));
        // The row shows the holder's name in the view with id txt_website.
        assertEquals("Ann Lee", cell(row, R.id.txt_website));
        click(row);
        ViewIDActivity view = next(list, ViewIDActivity.class);
        assertEquals("X99", text(view, R.id.edt_number));
        assertEquals("2020-01-02", text(view, R.id.edt_date));
        assertEquals("State", text(view, R.id.edt_by));
        // The number's copy icon copies the number field itself, so the clipboard must hold
        // exactly the typed number.
        click(view, R.id.imgNumberCopy);
        assertEquals("Id Number Copied!", toast());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("X99", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Edit closes the view screen and queues the update form, which opens filled with the
        // stored values.
        click(view, R.id.ll_edit);
        assertTrue(view.isFinishing());
        UpdateIDDetailsActivity update = next(view, UpdateIDDetailsActivity.class);
        assertEquals("X99", text(update, R.id.edt_number));
        type(update, R.id.edt_number, "Y11");
        click(update, R.id.txtSend);
        // Saving an update queues the listing again, and reopening row 0 shows that the change
        // reached the database.
        list = next(update, IDListingActivity.class);
        click(row(list.findViewById(R.id.recyclerView), 0));
        view = next(list, ViewIDActivity.class);
        assertEquals("Y11", text(view, R.id.edt_number));
        // The title is unchanged, so only the edited field was rewritten.
        assertEquals("Passport", text(view, R.id.edt_title));

        click(view, R.id.ll_delete);
        // Cancelling the delete dialog keeps both the screen and the single record.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(view.isFinishing());
        assertEquals(1, db().getIDDetailsListing().size());
        click(view, R.id.ll_delete);
        // Confirming deletes the record and closes the view screen.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(view.isFinishing());
        assertTrue(db().getIDDetailsListing().isEmpty());
    }

    @Test
    public void addAndUpdateNeedTitleThenName() {
        // The title is checked before the name. A name without a title gives the title message;
        // once a title is set, an empty name gives the name message.
        AddIDDetailsActivity add = start(AddIDDetailsActivity.class);
        type(add, R.id.edt_name, "Ann");
        click(add, R.id.txtSend);
        assertEquals("Please enter the valid title ", toast());
        type(add, R.id.edt_title, "Card");
        type(add, R.id.edt_name, "");
        click(add, R.id.txtSend);
        assertEquals("Please enter the valid name ", toast());
        assertFalse(add.isFinishing());
        assertTrue(db().getIDDetailsListing().isEmpty());

        // The update screen reads the record id from a String extra "ID", so the int from save()
        // is converted.
        int id = save("Card", "Ann", "1", "X");
        UpdateIDDetailsActivity update = start(UpdateIDDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateIDDetailsActivity.class).putExtra("ID", String.valueOf(id)));
        type(update, R.id.edt_title, "");
        click(update, R.id.txtSend);
        assertEquals("Please enter the valid title ", toast());
        type(update, R.id.edt_title, "New");
        type(update, R.id.edt_name, "");
        click(update, R.id.txtSend);
        assertEquals("Please enter the valid name ", toast());
        assertFalse(update.isFinishing());
        // Both refused updates leave the stored title as first saved.
        assertEquals("Card", db().getSingleDataOfIDDetails(id).getTitle());
    }

    @Test
    public void searchJoinsTitleNameAndIssuerAndRefreshReloads() {
        // Search ignores case and matches title, holder name or issuer, so each lowercase query
        // below hits exactly one of the two records.
        save("Passport", "Ann", "111", "State");
        save("Licence", "Bob", "222", "Council");
        IDListingActivity list = start(IDListingActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        SearchView search = list.findViewById(R.id.search);
        for (String q : new String[]{"pass", "bob", "council"}) {
            search.setQuery(q, false);
            // idle() drains main-looper tasks before the count is read.
            idle();
            assertEquals(q, 1, rows.getAdapter().getItemCount());
        }
        // The loop ends on "council", so the remaining row is the record issued by Council.
        assertEquals("Licence", cell(row(rows, 0), R.id.txt_name));
        // The ID number is not searched. "222" matches nothing, so the adapter is removed and the
        // no-match text is shown.
        search.setQuery("222", false);
        idle();
        assertNull(rows.getAdapter());
        assertEquals("No Password Matched With your search result", text(list, R.id.txtError));

        // This record is inserted behind the open list, so only a reload can show it.
        save("Visa", "Cy", "333", "Embassy");
        SwipeRefreshLayout refresh = list.findViewById(R.id.container);
        refresh.setRefreshing(true);
        // The reload shows all three records even though "222" is still in the search box, and it
        // hides the error text.
        list.onRefresh();
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.txtError).getVisibility());
        // The refreshing indicator is cleared by delayed main-looper work, which advancing the
        // clock 1.1 s runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void swipeDeletesTheSwipedIdOnlyAfterOk() throws Exception {
        // save() writes straight to the database, so the empty number and issuer pass no form
        // checks.
        save("A", "a", "", "");
        save("B", "b", "", "");
        IDListingActivity list = start(IDListingActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Position 1 is record B. Cancelling the confirmation must keep both rows and report no
        // removal to the adapter.
        swipeLeftAndCancel(rows, 1);
        assertEquals(2, db().getIDDetailsListing().size());
        swipeLeft(rows, 1);
        // Only after OK is the swiped record removed from both the adapter and the database,
        // leaving A.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("A", db().getIDDetailsListing().get(0).getTitle());
        assertEquals(1, db().getIDDetailsListing().size());
    }

    /**
     * Inserts directly, then finds the new id by filtering on the title. With duplicate titles it
     * returns whichever match the filter lists first.
     */
    private static int save(String title, String name, String number, String by) {
        IDModuleDetails d = new IDModuleDetails();
        d.setTitle(title);
        d.setName(name);
        d.setNumber(number);
        d.setIssuedBy(by);
        db().insertIntoIDDetails(d);
        return db().getIDFilters(title).get(0).getId();
    }

    /**
     * Reads the text of one child view of a row that is already laid out.
     */
    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
