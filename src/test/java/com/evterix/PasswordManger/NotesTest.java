/*
 * Checks the notes screens through the Screens helpers: adding from the listing, the row's copy
 * icon, the form's required fields, and searching and swipe-deleting from the listing. save()
 * creates notes through the real add form rather than the database. rows() renders each listed
 * item as "title: note", so a whole list can be compared in one assertion.
 */
package com.evterix.PasswordManger;

import static com.evterix.PasswordManger.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.PasswordManger.Activity.Notes.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Test
    public void addedNoteIsListedAndCopied() {
        NoteHistoryListingActivity list = start(NoteHistoryListingActivity.class);
        // An empty listing shows the same text that appears later when a search matches nothing.
        assertEquals("No Notes History Found", text(list, R.id.txtError));
        click(list, R.id.fab);
        AddNotesActivity add = next(list, AddNotesActivity.class);
        type(add, R.id.edt_name, "Shopping");
        type(add, R.id.edt_note, "milk and eggs");
        click(add, R.id.txtSend);
        assertTrue(add.isFinishing());

        // The listing that opened the form is brought back, not stacked a second time.
        assertNotEquals(0, shadowOf(add).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        list = next(add, NoteHistoryListingActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // The note body sits in the row's total_amount view, which rows() joins to the title.
        assertEquals(List.of("Shopping: milk and eggs"), rows(list));
        // Each row has its own copy icon, and it copies the note body rather than the title.
        click(row(recycler, 0).findViewById(R.id.imgCopy));
        assertEquals("Notes Copied!", toast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("milk and eggs", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void addRequiresNoteThenTitle() {
        // The note is checked before the title. A title alone gives the note message and a note
        // alone gives the title message, and neither attempt stores anything or opens a screen.
        AddNotesActivity add = start(AddNotesActivity.class);
        type(add, R.id.edt_name, "Shopping");
        click(add, R.id.txtSend);
        assertEquals("Please enter the valid note ", toast());
        type(add, R.id.edt_name, "");
        type(add, R.id.edt_note, "milk");
        click(add, R.id.txtSend);
        assertEquals("Please enter the valid title ", toast());
        assertFalse(add.isFinishing());
        assertNull(shadowOf(add).getNextStartedActivity());
        assertTrue(db().getNoteListFilters().isEmpty());
    }

    @Test
    public void searchCoversTitleAndNoteAndSwipeDeletesTheSearchedRowAfterConfirmation() throws Exception {
        save("Shopping", "milk");
        save("Work", "call Ann");
        NoteHistoryListingActivity list = start(NoteHistoryListingActivity.class);
        assertEquals(List.of("Shopping: milk", "Work: call Ann"), rows(list));
        SearchView search = list.findViewById(R.id.search);
        // Matching ignores case and covers the note body, so "ANN" finds "call Ann".
        search.setQuery("ANN", false);
        assertEquals(List.of("Work: call Ann"), rows(list));
        search.setQuery("nothing", false);
        // A search with no match reuses the empty-list text.
        assertEquals("No Notes History Found", text(list, R.id.txtError));
        // The list is left filtered to one row, so position 0 below is the Work note rather than
        // the first one stored.
        search.setQuery("work", false);

        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        swipeLeftAndCancel(recycler, 0);
        assertEquals(2, db().getNoteListFilters().size());
        // Confirming deletes the row at the swiped position of the filtered list, and a fresh
        // listing shows the Work note gone from the database.
        swipeLeft(recycler, 0);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("Shopping: milk"), rows(start(NoteHistoryListingActivity.class)));
    }

    /**
     * Saves through the add form, then takes the listing intent that the form started off the
     * queue of started screens.
     */
    private static void save(String title, String note) {
        AddNotesActivity add = start(AddNotesActivity.class);
        type(add, R.id.edt_name, title);
        type(add, R.id.edt_note, note);
        click(add, R.id.txtSend);
        shadowOf(add).getNextStartedActivity();
    }

    /**
     * Needs an adapter and throws if the list has none.
     */
    private static List<String> rows(NoteHistoryListingActivity list) {
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            TextView title = row(recycler, i).findViewById(R.id.txt_name);
            TextView note = row(recycler, i).findViewById(R.id.total_amount);
            rows.add(title.getText() + ": " + note.getText());
        }
        return rows;
    }
}
