/*
 * Lists stored ID entries in a single-column RecyclerView, filters them by a search query, and
 * deletes an entry after a swipe is confirmed. projectList and idDetails are shared state:
 * GetIDList and SearchQuery each replace both with a fresh database result and a new IDAdapter
 * over that list, and the swipe handler reads them at swipe time. onResume reloads the full list,
 * so the first load, and every return from the add or view screens, shows current rows. Tapping a
 * row opens ViewIDActivity with that row's id as the string extra "ID".
 */
package com.evterix.PasswordManger.Activity.ID;

import android.app.Activity;
import android.app.AlertDialog;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.model.IDModuleDetails;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class IDListingActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Hidden at startup and shown 300 ms later, so it enters after the layout has appeared.
     */
    private FloatingActionButton mFab;
    SQLiteHandler dbHandler;
    RecyclerView recyclerView;
    TextView txtError;
    ImageView back;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Shared with the adapter: IDAdapter keeps this same list reference, so removing from it here
     * changes the adapter's item count.
     */
    ArrayList<IDModuleDetails> projectList;
    IDAdapter idDetails;
    SearchView search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHandler = new SQLiteHandler(this);
        setContentView(R.layout.activity_id_listing);
        mFab = (FloatingActionButton) findViewById(R.id.fab);
        recyclerView = findViewById(R.id.recyclerView);
        txtError = (TextView) findViewById(R.id.txtError);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.container);
        search = (SearchView) findViewById(R.id.search);
        back = (ImageView) findViewById(R.id.back);
        // A one-column grid, which lays rows out as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // hide(false) hides without animation; the delayed show(true) animates the first
        // appearance, and the animations assigned after it apply to later show and hide calls.
        mFab.hide(false);
        new Handler().postDelayed(() -> {
            mFab.show(true);
            mFab.setShowAnimation(AnimationUtils.loadAnimation(IDListingActivity.this, R.anim.show_from_bottom));
            mFab.setHideAnimation(AnimationUtils.loadAnimation(IDListingActivity.this, R.anim.hide_to_bottom));
        }, 300);
        mFab.setOnClickListener(this);
        back.setOnClickListener(this);
        // Attaches the swipe handler once; it reads projectList and idDetails at swipe time, so it
        // follows whatever list is current.
        DeleteSingleIDData();

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Both submit and every text change requery the database; returning false leaves
                // SearchView's own handling in place.
                SearchQuery(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                SearchQuery(s);
                return false;
            }
        });
    }

    private void SearchQuery(String s) {
        // Detaching first means no old adapter stays bound while projectList is replaced.
        recyclerView.setAdapter(null);
        // The filtered result becomes projectList, so swipe positions refer to the filtered rows
        // while a search is active.
        projectList = dbHandler.getIDFilters(s);
        if (projectList.size() > 0) {
            idDetails = new IDAdapter(IDListingActivity.this, projectList);
            recyclerView.setAdapter(idDetails);
            txtError.setVisibility(View.GONE);
            txtError.setText("");
        } else {
            recyclerView.setAdapter(null);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText("No Password Matched With your search result");
        }
        // The close listener is set again on each query; each call replaces the previous one, so
        // closing the search always reloads the full, unfiltered list.
        search.setOnCloseListener(() -> {
            GetIDList();
            return false;
        });
        search.setIconifiedByDefault(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the initial list load happens here rather
        // than in onCreate.
        GetIDList();
    }

    private void DeleteSingleIDData() {
        // No drag directions and only LEFT as a swipe direction, so only left swipes reach
        // onSwiped.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Returning false rejects any move, as reordering is not supported.
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // Ask for confirmation before deleting the swiped entry
                final int position = viewHolder.getAdapterPosition();
                if (direction == ItemTouchHelper.LEFT) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(IDListingActivity.this);
                    alertDialogBuilder.setMessage("Are you sure to delete the data ?");
                    alertDialogBuilder.setPositiveButton("OK",
                            (arg0, arg1) -> {
                                // The row is deleted in the database by its stored id, not its
                                // position; position was captured when the swipe happened and
                                // indexes projectList as it was then.
                                dbHandler.DeleteIDDetails(projectList.get(position).getId());
                                idDetails.notifyItemRemoved(position);
                                projectList.remove(position);
                            })
                            .setNegativeButton("CANCEL", (dialog, which) -> {
                                // The swiped row stays slid out until it is rebound;
                                // notifyItemChanged puts it back and the range change rebinds
                                // every row from that position to the end.
                                idDetails.notifyItemChanged(position);
                                idDetails.notifyItemRangeChanged(position, idDetails.getItemCount());
                            })
                            .setOnCancelListener(dialog -> idDetails.notifyItemChanged(position))
                            .show();
                } else if (direction == ItemTouchHelper.RIGHT) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(IDListingActivity.this);
                    alertDialogBuilder.setMessage("Are you sure to delete the data ?");
                    alertDialogBuilder.setPositiveButton("OK",
                            (arg0, arg1) -> {
                                dbHandler.DeleteIDDetails(projectList.get(position).getId());
                                idDetails.notifyItemRemoved(position);
                                projectList.remove(position);
                            })
                            .setNegativeButton("CANCEL", (dialog, which) -> {
                                idDetails.notifyItemChanged(position);
                                idDetails.notifyItemRangeChanged(position, idDetails.getItemCount());
                            })
                            .setOnCancelListener(dialog -> idDetails.notifyItemChanged(position))
                            .show();
                }

            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        // Attached once to this RecyclerView; later setAdapter calls keep the helper attached.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }


    /**
     * Same shape as SearchQuery but over the full listing; an empty table shows the error text in
     * place of the list.
     */
    private void GetIDList() {
        recyclerView.setAdapter(null);
        projectList = dbHandler.getIDDetailsListing();
        if (projectList.size() > 0) {
            idDetails = new IDListingActivity.IDAdapter(IDListingActivity.this, projectList);
            recyclerView.setAdapter(idDetails);
            txtError.setVisibility(View.GONE);
            txtError.setText("");
        } else {
            recyclerView.setAdapter(null);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText("No Password Found");
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab) {
            startActivity(new Intent(getApplicationContext(), AddIDDetailsActivity.class));
        }
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        GetIDList();
        // The reload runs synchronously on the main thread, and the spinner is stopped after a
        // fixed one-second delay regardless of how long it took.
        new Handler().postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 1000);

    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super.onBackPressed.
        finish();
    }

    /**
     * Inner, non-static class, so each adapter keeps a reference to this activity; it keeps the
     * list it is given rather than copying it.
     */
    public class IDAdapter extends RecyclerView.Adapter<IDAdapter.MyViewHolder> {
        private List<IDModuleDetails> idList;
        private Context context;

        IDAdapter(Context mContext, List<IDModuleDetails> idList) {
            this.idList = idList;
            context = mContext;

        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_name, txt_website;
            /**
             * The row's database id, cached on each bind so click listeners read the id of
             * whatever row the holder currently shows.
             */
            int id;
            LinearLayout main;
            CardView card_view;
            ImageView img_shield;

            MyViewHolder(View view) {
                super(view);
                txt_name = (TextView) view.findViewById(R.id.txt_name);
                txt_website = (TextView) view.findViewById(R.id.txt_website);
                main = (LinearLayout) view.findViewById(R.id.main);
                card_view = (CardView) view.findViewById(R.id.card_view);
                img_shield = (ImageView) view.findViewById(R.id.img_shield);
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_id_list, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            // position indexes idList directly, so the list must not shrink without a matching
            // notify call.
            final IDModuleDetails idModuleDetails = idList.get(position);
            holder.id = idModuleDetails.getId();
            holder.txt_name.setText(idModuleDetails.getTitle());
            holder.txt_website.setText(idModuleDetails.getName());

            // Each of the five views opens the same screen; holder.id is read when the click
            // happens, so a recycled holder opens its current row, not the one it first showed.
            holder.main.setOnClickListener(v -> context.startActivity(new Intent(context, ViewIDActivity.class).putExtra("ID", String.valueOf(holder.id)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
            holder.card_view.setOnClickListener(v -> context.startActivity(new Intent(context, ViewIDActivity.class).putExtra("ID", String.valueOf(holder.id)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
            holder.txt_name.setOnClickListener(v -> context.startActivity(new Intent(context, ViewIDActivity.class).putExtra("ID", String.valueOf(holder.id)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
            holder.txt_website.setOnClickListener(v -> context.startActivity(new Intent(context, ViewIDActivity.class).putExtra("ID", String.valueOf(holder.id)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
            holder.img_shield.setOnClickListener(v -> context.startActivity(new Intent(context, ViewIDActivity.class).putExtra("ID", String.valueOf(holder.id)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

        }

        @Override
        public int getItemCount() {
            // Reflects removals made through projectList at once, since both names refer to the
            // same list.
            return idList.size();
        }
    }
}
