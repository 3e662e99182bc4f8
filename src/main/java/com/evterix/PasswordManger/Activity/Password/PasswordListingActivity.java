/*
 * Shows stored Password rows in a single-column RecyclerView and reloads them from SQLiteHandler
 * on every resume and every pull-to-refresh. Typing in the SearchView swaps in the rows from
 * getSearchFilters, and closing the search brings back the full list. Tapping a row opens
 * ViewPasswordActivity with the row id, and the floating button opens AddPasswordActivity. A left
 * swipe asks for confirmation, then deletes the row from the database and from the list. Each load
 * replaces projectList and the adapter, and the swipe dialogs read these fields when a button is
 * pressed, so they act on whatever list is showing then.
 */
package com.evterix.PasswordManger.Activity.Password;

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

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.model.Password;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class PasswordListingActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    private FloatingActionButton mFab;
    /**
     * Rows now on screen; the adapter holds this same list object, so removing from it changes the
     * adapter's item count.
     */
    ArrayList<Password> projectList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Replaced only when a load returns rows; after an empty result it still points to the
     * previous adapter, which is no longer attached.
     */
    PasswordAdapter password;
    TextView txtError;
    ImageView back;
    SearchView search;

    SQLiteHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHandler = new SQLiteHandler(this);
        setContentView(R.layout.activity_main);
        mFab = (FloatingActionButton) findViewById(R.id.fab);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txtError = (TextView) findViewById(R.id.txtError);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.container);
        search = (SearchView) findViewById(R.id.search);
        back = (ImageView) findViewById(R.id.back);
        // A grid with a span count of 1 lays the rows out as a plain vertical list.
        GridLayoutManager eLayout = new GridLayoutManager(this.getApplicationContext(), 1);
        recyclerView.setLayoutManager(eLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The button starts hidden and is shown 300 ms later; the slide animations are set after
        // this first show, so they govern later show and hide calls.
        mFab.hide(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFab.show(true);
                mFab.setShowAnimation(AnimationUtils.loadAnimation(PasswordListingActivity.this, R.anim.show_from_bottom));
                mFab.setHideAnimation(AnimationUtils.loadAnimation(PasswordListingActivity.this, R.anim.hide_to_bottom));

            }
        }, 300);

        mFab.setOnClickListener(this);
        back.setOnClickListener(this);

        // The swipe helper is attached once, here; it stays on the RecyclerView while adapters are
        // swapped.
        DeleteSinglePassWordData();

        // Both submit and every keystroke rerun the database search; returning false leaves the
        // SearchView's default handling in place.
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SearchQuery(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                SearchQuery(newText);
                return false;
            }
        });

    }

    /**
     * Replaces the list with the rows from getSearchFilters, or shows a no-match message when none
     * come back.
     */
    private void SearchQuery(String SearchText) {
        // The old adapter is detached first, so stale rows are never shown next to the new
        // results.
        recyclerView.setAdapter(null);
        projectList = dbHandler.getSearchFilters(SearchText);
        if (projectList.size() > 0) {
            password = new PasswordAdapter(this, projectList);
            recyclerView.setAdapter(password);
            txtError.setVisibility(View.GONE);
            txtError.setText("");
        } else {
            recyclerView.setAdapter(null);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText("No Password Matched With your search result");
        }
        // Set again on every query, each time replacing the previous listener; closing the search
        // reloads the full, unfiltered list.
        search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                GetPasswordList();
                return false;
            }
        });
        search.setIconifiedByDefault(true);
    }

    /**
     * Reloading here covers the first display after onCreate and the return from the add and view
     * screens, so new or edited rows appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GetPasswordList();

    }

    // Swipe to delete with confirmation dialog
    private void DeleteSinglePassWordData() {
        // No drag directions and only LEFT as a swipe direction, so rows cannot be reordered.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is taken at swipe time and used later inside the dialog callbacks.
                int position = viewHolder.getAdapterPosition();
                if (direction == ItemTouchHelper.LEFT) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PasswordListingActivity.this);
                    builder.setMessage("Are you sure to delete the data ?");
                    // OK deletes the row by its database id, tells the adapter about the removal
                    // and then drops it from the shared list.
                    builder.setPositiveButton("OK", (dialog, which) -> {
                        dbHandler.DeletePassword(projectList.get(position).getId());
                        password.notifyItemRemoved(position);

                        projectList.remove(position);

                    }).setNegativeButton("CANCEL", (dialog, which) -> {
                        password.notifyItemChanged(position);
                        password.notifyItemRangeChanged(position, password.getItemCount());
                    });
                    // Dismissing the dialog by back or by an outside tap also puts the swiped row
                    // back.
                    builder.setOnCancelListener(dialog -> password.notifyItemChanged(position));
                    builder.show();
                } else if (direction == ItemTouchHelper.RIGHT) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PasswordListingActivity.this);
                    builder.setMessage("Are you sure to delete the data ?");
                    builder.setPositiveButton("OK", (dialog, which) -> {
                        dbHandler.DeletePassword(projectList.get(position).getId());
                        password.notifyItemRemoved(position);

                        projectList.remove(position);

                    }).setNegativeButton("CANCEL", (dialog, which) -> {
                        password.notifyItemChanged(position);
                        password.notifyItemRangeChanged(position, password.getItemCount());
                    });
                    builder.setOnCancelListener(dialog -> password.notifyItemChanged(position));
                    builder.show();
                }

            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    /**
     * Loads every row from getPasswordListWithFilters, following the same detach, rebuild and
     * message steps as SearchQuery.
     */
    private void GetPasswordList() {
        recyclerView.setAdapter(null);
        projectList = dbHandler.getPasswordListWithFilters();
        if (projectList.size() > 0) {
            password = new PasswordAdapter(this, projectList);
            recyclerView.setAdapter(password);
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
            Intent intent = new Intent(getApplicationContext(), AddPasswordActivity.class);
            startActivity(intent);
        }

        if (v.getId() == R.id.back) {
            finish();
        }
    }


    /**
     * The reload runs right away on the main thread; the spinner is cleared after 1000 ms, so it
     * stays visible for at least one second.
     */
    @Override
    public void onRefresh() {
        GetPasswordList();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    public class PasswordAdapter extends RecyclerView.Adapter<PasswordAdapter.MyViewHolder> {

        private List<Password> PasswordList;
        private Context context;

        PasswordAdapter(Context context, List<Password> projectList) {
            // The list is kept by reference, not copied, which is what lets the activity's
            // projectList.remove shrink this adapter.
            PasswordList = projectList;
            this.context = context;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_name, txt_website;
            LinearLayout main;
            CardView card_view;
            ImageView img_shield;
            /**
             * The id bound most recently; the click lambdas read it when tapped, so a reused
             * holder opens the row it now shows.
             */
            int id;

            MyViewHolder(View view) {
                super(view);
                txt_name = (TextView) view.findViewById(R.id.txt_name);
                txt_website = (TextView) view.findViewById(R.id.txt_website);
                main = (LinearLayout) view.findViewById(R.id.main);
                card_view = (CardView) view.findViewById(R.id.card_view);
                img_shield = (ImageView) view.findViewById(R.id.img_shield);
            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_password_list, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final Password password = PasswordList.get(position);

            holder.id = password.getId();
            holder.txt_name.setText(password.getTitle());
            holder.txt_website.setText(password.getWebsite());
            // The id travels as decimal text under "ID", for example id 42 becomes "42". The same
            // intent is set on five views, so a tap anywhere on the row opens it.
            holder.main.setOnClickListener(v -> context.startActivity(new Intent(context, ViewPasswordActivity.class).putExtra("ID", String.valueOf(holder.id)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

            holder.card_view.setOnClickListener(v -> context.startActivity(new Intent(context, ViewPasswordActivity.class).putExtra("ID", String.valueOf(holder.id)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
            holder.txt_name.setOnClickListener(v -> context.startActivity(new Intent(context, ViewPasswordActivity.class).putExtra("ID", String.valueOf(holder.id)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
            holder.txt_website.setOnClickListener(v -> context.startActivity(new Intent(context, ViewPasswordActivity.class).putExtra("ID", String.valueOf(holder.id)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
            holder.img_shield.setOnClickListener(v -> context.startActivity(new Intent(context, ViewPasswordActivity.class).putExtra("ID", String.valueOf(holder.id)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        }

        @Override
        public int getItemCount() {
            return PasswordList.size();
        }
    }

    /**
     * Back only finishes this screen; it does not change the list.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
