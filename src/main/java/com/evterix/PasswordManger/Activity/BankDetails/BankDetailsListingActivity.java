/*
 * Lists the stored bank records and leads to the add, view and delete flows. onCreate binds the
 * views and attaches a swipe handler once. onResume reloads the rows from SQLiteHandler each time
 * the screen returns, so records added, updated or deleted on other screens appear without extra
 * wiring. BankList is shared by reference with the inner BankDetailsAdapter, so removing an entry
 * on a confirmed swipe also changes what the adapter draws. Tapping a row opens
 * ViewBankDetailsActivity with the record's id as a string extra, and the floating button opens
 * AddBankDetailsActivity.
 */
package com.evterix.PasswordManger.Activity.BankDetails;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.model.BankDetails;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class BankDetailsListingActivity extends Activity implements View.OnClickListener {

    LinearLayout ll_back;

    TextView txtHeader, months, years, txtError;

    RecyclerView recyclerView;

    SQLiteHandler dbHandler;

    /**
     * Replaced on each reload. The adapter and the swipe callback both read this same list, and
     * positions in it match adapter positions.
     */
    ArrayList<BankDetails> BankList;

    BankDetailsAdapter bankDetails;

    FloatingActionButton mFab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dbHandler = new SQLiteHandler(this);

        setContentView(R.layout.activity_bank_details_listing);

        init();
        DeleteBankData();
    }

    private void init() {

        txtError = findViewById(R.id.txtError);
        ll_back = findViewById(R.id.ll_back);
        txtHeader = findViewById(R.id.txtHeader);
        recyclerView = findViewById(R.id.recyclerView);
        months = findViewById(R.id.months);
        years = findViewById(R.id.years);
        mFab = findViewById(R.id.fab);

        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        ll_back.setOnClickListener(this);
        mFab.setOnClickListener(this);

        // The button starts hidden without animation and is shown 300 ms later. The show and hide
        // animations are set after that first show, so they apply only to later show and hide
        // calls.
        mFab.hide(false);

        new Handler().postDelayed(() -> {
            mFab.show(true);

            mFab.setShowAnimation(AnimationUtils.loadAnimation(BankDetailsListingActivity.this, R.anim.show_from_bottom));
            mFab.setHideAnimation(AnimationUtils.loadAnimation(BankDetailsListingActivity.this, R.anim.hide_to_bottom));

        }, 300);

    }

    /**
     * Called from onResume, so it also runs right after onCreate. The old adapter is detached
     * first, so the previous list is not drawn while the new one is fetched.
     */
    private void getListingDataOfBanks() {

        recyclerView.setAdapter(null);
        BankList = dbHandler.getBankDetailsListing();

        // With no rows, the list stays empty and the message text is shown instead. With rows, the
        // message is hidden and cleared.
        if (BankList.size() > 0) {
            bankDetails = new BankDetailsAdapter(BankDetailsListingActivity.this, BankList);
            recyclerView.setAdapter(bankDetails);

            txtError.setVisibility(View.GONE);
            txtError.setText("");

        } else {
            recyclerView.setAdapter(null);

            txtError.setVisibility(View.VISIBLE);
            txtError.setText("No Bank History Found");
        }
    }

    /**
     * Deletes nothing by itself: it registers a left-swipe callback that asks for confirmation on
     * each row. It runs once from onCreate. The callback reads BankList and bankDetails at swipe
     * time, so it follows each reload.
     */
    private void DeleteBankData() {

        // With drag flags 0 and swipe flag LEFT, rows cannot be dragged, and only a left swipe
        // reaches onSwiped.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback
                = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                AlertDialog.Builder builder;
                // The position is captured when the row is swiped and reused later by the dialog
                // buttons. For example, swiping the third row gives 2, which is used both to look
                // up the database id and to remove the entry.
                final int position = viewHolder.getAdapterPosition();
                if (direction == ItemTouchHelper.LEFT) {
                    builder = new AlertDialog.Builder(BankDetailsListingActivity.this);
                    builder.setMessage("Are you sure to delete the data ?");
                    builder.setPositiveButton("OK", (dialog, which) -> {
                        // Deletes by the record's database id, not by its list position, then
                        // updates the adapter and the list.
                        dbHandler.DeleteBankDetails(BankList.get(position).getId());
                        bankDetails.notifyItemRemoved(position);
                        BankList.remove(position);
                    }).setNegativeButton("CANCEL",
                            (dialog, which) -> {
                                // A swiped row stays drawn off-screen until it is rebound.
                                // Notifying a change on cancel or dismissal redraws it in place.
                                bankDetails.notifyItemChanged(position);
                                bankDetails.notifyItemRangeChanged(position, bankDetails.getItemCount());
                            }
                    ).setOnCancelListener(dialog -> bankDetails.notifyItemChanged(position)).show();

                }
            }

        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.fab) {
            startActivity(new Intent(getApplicationContext(), AddBankDetailsActivity.class));
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getListingDataOfBanks();
    }

    /**
     * Binds each BankDetails to a row_bank_list view. It keeps the list passed in rather than a
     * copy, so changes made through BankList appear here after notification.
     */
    public class BankDetailsAdapter extends RecyclerView.Adapter<BankDetailsAdapter.MyViewHolder> {

        private List<BankDetails> bankList;
        private Context context;

        BankDetailsAdapter(Context context, List<BankDetails> bankList) {
            this.bankList = bankList;
            this.context = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bank_list, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            BankDetails data = bankList.get(position);

            // The id is stored on the holder and read by the click lambdas at click time, so a
            // recycled holder opens whichever record it was last bound to.
            holder.id = data.getId();
            holder.name_on_card.setText(data.getTitle());
            holder.txt_card_type.setText(data.getBank_name());
            holder.card_number.setText(data.getAccount_number());
            // A row shows only four fields: title, bank name, account number and branch name. The
            // rest appear on the view screen.
            holder.issue_by.setText(data.getBranch_name());

            // The card and its inner layout both open the same record, so a tap on either reaches
            // the view screen.
            holder.card_view.setOnClickListener(v -> context.startActivity(new Intent(context, ViewBankDetailsActivity.class)
                    .putExtra("ID", String.valueOf(holder.id)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

            holder.main.setOnClickListener(v -> context.startActivity(new Intent(context, ViewBankDetailsActivity.class)
                    .putExtra("ID", String.valueOf(holder.id)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

        }

        @Override
        public int getItemCount() {
            return bankList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_card_type, name_on_card, card_number, issue_by;
            LinearLayout main;
            CardView card_view;
            /**
             * Database id of the bound record, overwritten on every bind.
             */
            int id;

            MyViewHolder(View view) {
                super(view);

                txt_card_type = view.findViewById(R.id.txt_card_type);
                name_on_card = view.findViewById(R.id.name_on_card);
                card_number = view.findViewById(R.id.card_number);
                issue_by = view.findViewById(R.id.issue_by);
                card_view = view.findViewById(R.id.card_view);
                main = view.findViewById(R.id.main);

            }
        }
    }

}
