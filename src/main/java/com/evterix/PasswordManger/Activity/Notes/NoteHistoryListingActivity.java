/*
 * Lists notes in a single-column RecyclerView, reloading them from SQLiteHandler in every onResume
 * and filtering them through the search box as the user types. A note is deleted by swiping its
 * row left and confirming, and the floating button opens AddNotesActivity. projectList is shared
 * by the activity, the swipe callback and the NotesAdapter built from it, so each reload or search
 * replaces the list and the adapter together. An empty result detaches the adapter and shows a "No
 * Notes History Found" message instead.
 */
package com.evterix.PasswordManger.Activity.Notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.model.Notes;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class NoteHistoryListingActivity extends Activity implements View.OnClickListener {
    LinearLayout ll_back;
    TextView txtHeader, txtError;
    SQLiteHandler dbHandler;

    RecyclerView recyclerView;
    /**
     * Adapter currently attached to recyclerView. It is replaced on every reload or search and
     * used by the swipe callback for change notifications.
     */
    NoteHistoryListingActivity.NotesAdapter notes;

    private FloatingActionButton mFab;

    // Progress dialog
    private ProgressDialog pDialog;
    SearchView search;

    /**
     * The same list object the current adapter holds. The swipe callback indexes into it by
     * adapter position, so the two must always be replaced together.
     */
    ArrayList<Notes> projectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHandler = new SQLiteHandler(this);
        // Progress dialog
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        setContentView(R.layout.activity_note_history_listing);
        txtError = (TextView) findViewById(R.id.txtError);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mFab = (FloatingActionButton) findViewById(R.id.fab);
        search = (SearchView) findViewById(R.id.search);

        // A grid with a span count of 1 lays the rows out as a plain vertical list.
        GridLayoutManager lLayout = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        //Click Events
        ll_back.setOnClickListener(this);

        // The button starts hidden without animation and is shown with animation after 300 ms. The
        // custom show and hide animations are set only after that first show.
        mFab.hide(false);
        new Handler().postDelayed(() -> {
            mFab.show(true);
            mFab.setShowAnimation(AnimationUtils.loadAnimation(NoteHistoryListingActivity.this, R.anim.show_from_bottom));
            mFab.setHideAnimation(AnimationUtils.loadAnimation(NoteHistoryListingActivity.this, R.anim.hide_to_bottom));
        }, 300);
        //Click Events
        mFab.setOnClickListener(this);
        //Search Click Events
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and every keystroke run the same query. Returning false leaves the
                // SearchView's own default handling in place.
                SearchQuery(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                SearchQuery(newText);
                return false;
            }
        });
        DeleteSingleRecord_Init();
    }

    /**
     * Replaces the list and adapter with the notes returned by getSearchNotes for the given text.
     * Which notes match is decided by that query.
     */
    private void SearchQuery(String newText) {
        recyclerView.setAdapter(null);
        projectList = dbHandler.getSearchNotes(newText);
        if (projectList.size() > 0) {
            notes = new NotesAdapter(projectList);
            recyclerView.setAdapter(notes);
            txtError.setVisibility(View.GONE);
            txtError.setText("");
        } else {
            recyclerView.setAdapter(null);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText("No Notes History Found");
        }
        // The close listener is set again on every query. Closing the search reloads the full list
        // through GetNotes.
        search.setOnCloseListener(() -> {
            GetNotes();
            return false;
        });
        search.setIconifiedByDefault(true);

    }


    private void DeleteSingleRecord_Init() {

        // Drag flags are 0 and onMove returns false, so rows cannot be reordered; only a left
        // swipe is handled.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            //Ask for confirmation, then remove swiped item from list and notify the RecyclerView
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is captured at swipe time and used later inside the dialog
                // callbacks.
                final int position = viewHolder.getAdapterPosition();

                if (direction == ItemTouchHelper.LEFT) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(NoteHistoryListingActivity.this);
                    // The dialog is not cancellable, so the user must tap OK or CANCEL, and one of
                    // the two callbacks always runs to settle the swiped row.
                    builder.setCancelable(false);
                    builder.setMessage("Are you sure to delete the data ?");
                    builder.setPositiveButton("OK", (dialog, which) -> {
                        // The row is deleted by the note's stored id, not its position, and then
                        // removed from the adapter and the shared list.
                        dbHandler.DeleteNotes(projectList.get(position).getId());
                        notes.notifyItemRemoved(position);
                        projectList.remove(position);
                    }).setNegativeButton("CANCEL", (dialog, which) -> {
                        // After a swipe the row has been moved off screen. Notifying the change
                        // redraws it in place, and the range change rebinds it and every row after
                        // it.
                        notes.notifyItemChanged(position);
                        notes.notifyItemRangeChanged(position, notes.getItemCount());
                    }).show();
                }

            }

        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Loads notes through getNoteListFilters and swaps the list and adapter in the same way as
     * SearchQuery.
     */
    private void GetNotes() {
        recyclerView.setAdapter(null);
        projectList = dbHandler.getNoteListFilters();
        if (projectList.size() > 0) {
            notes = new NoteHistoryListingActivity.NotesAdapter(projectList);
            recyclerView.setAdapter(notes);
            txtError.setVisibility(View.GONE);
            txtError.setText("");
        } else {
            recyclerView.setAdapter(null);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText("No Notes History Found");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.fab) {
            // This activity does not finish here, so it returns to the front afterwards, and
            // onResume reloads the list.
            startActivity(new Intent(getApplicationContext(), AddNotesActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate never loads the list, so this call is both the first load and the refresh that
        // picks up notes added or removed elsewhere.
        GetNotes();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds each note to a row that shows the title, the note text and the time followed by the
     * date, plus a button that copies the note text.
     */
    public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {

        /**
         * Holds the caller's list by reference, which is why removals from projectList change what
         * getItemCount reports.
         */
        private List<Notes> NotesList;

        NotesAdapter(List<Notes> notesList) {
            this.NotesList = notesList;
        }

        @Override
        public NotesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_note_history_list, parent, false);

            return new NotesAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(NotesAdapter.MyViewHolder holder, int position) {
            final Notes notes = NotesList.get(position);

            holder.id = notes.getId();
            holder.txt_name.setText(notes.getTitle());
            holder.total_amount.setText(notes.getNote());
            holder.added.setText(notes.getTime() + " " + notes.getDate());
            // The listener is set again on every bind, so a recycled row copies the note now bound
            // to it rather than the one it first showed.
            holder.imgCopy.setOnClickListener(v -> {
                ClipboardManager clipboard = (ClipboardManager) NoteHistoryListingActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Notes", notes.getNote());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(NoteHistoryListingActivity.this, "Notes Copied!", Toast.LENGTH_SHORT).show();
            });
        }

        @Override
        public int getItemCount() {
            return NotesList.size();
        }

        /**
         * Caches the row's views once at creation so binding does not repeat the findViewById
         * lookups.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView total_amount, txt_name, added;
            int id;
            ImageView imgCopy;

            MyViewHolder(View view) {
                super(view);
                txt_name = (TextView) view.findViewById(R.id.txt_name);
                total_amount = (TextView) view.findViewById(R.id.total_amount);
                added = (TextView) view.findViewById(R.id.added);
                imgCopy = (ImageView) view.findViewById(R.id.imgCopy);
            }
        }
    }

}
