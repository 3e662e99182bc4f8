/*
 * Shows the saved card records as a one-column list, decrypting each field before display, and
 * lets the user open a card, add one, or delete one by swiping left. onCreate sets up the views
 * and attaches the swipe handler once. onResume reloads the list from the database every time the
 * screen comes back, so a card saved on the add screen appears when the user returns. projectList
 * and the cardDetails adapter are shared state: each reload replaces both, and the swipe-delete
 * callback reads them by adapter position when it runs. Tapping a row starts
 * ViewCardDetailsActivity with the record's database id passed as a string extra.
 */
package com.evterix.PasswordManger.Activity.AtmCardDetails;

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
import com.evterix.PasswordManger.Util.EncryptDecrypt;
import com.evterix.PasswordManger.model.CardDetails;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;

public class CardDetailsListingActivity extends Activity implements View.OnClickListener {

    LinearLayout ll_back;
    TextView txtHeader, txtError;
    RecyclerView recyclerView;

    CardDetailsAdapter cardDetails;

    /**
     * Replaced on every reload. The adapter holds this same list object, so removing an entry here
     * also changes the adapter's item count.
     */
    ArrayList<CardDetails> projectList;

    SQLiteHandler dbHandler;

    TextView months, years, total, totalIncome, CurrAmount;

    FloatingActionButton mFab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dbHandler = new SQLiteHandler(CardDetailsListingActivity.this);

        setContentView(R.layout.activity_card_details_listing);

        txtError = findViewById(R.id.txtError);

        ll_back = findViewById(R.id.ll_back);
        txtHeader = findViewById(R.id.txtHeader);

        recyclerView = findViewById(R.id.recyclerView);

        months = findViewById(R.id.months);
        years = findViewById(R.id.years);
        mFab = findViewById(R.id.fab);
        total = findViewById(R.id.total);
        totalIncome = findViewById(R.id.totalIncome);
        CurrAmount = findViewById(R.id.CurrAmount);

        // A span count of 1 puts the cards in a single vertical column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        ll_back.setOnClickListener(this);
        mFab.setOnClickListener(this);

        // The button starts hidden with no animation. The delayed task then slides it in 300 ms
        // after creation. The animations set after show(true) apply only to later show and hide
        // calls, not to this first one.
        mFab.hide(false);

        Handler handler = new Handler();
        handler.postDelayed(() -> {
            mFab.show(true);
            mFab.setShowAnimation(AnimationUtils.loadAnimation(CardDetailsListingActivity.this, R.anim.show_from_bottom));
            mFab.setHideAnimation(AnimationUtils.loadAnimation(CardDetailsListingActivity.this, R.anim.hide_to_bottom));
        }, 300);

        // The swipe helper is attached only once. It reads projectList and cardDetails only when a
        // swipe happens, so it keeps working after onResume replaces them.
        DeleteCardData();
    }

    /**
     * Clears the adapter first, then reads every card from the database. With at least one row, a
     * new adapter is built over the new list and the empty message is hidden. With zero rows, the
     * list is left without an adapter and "No Card History Found" is shown.
     */
    private void getListingDataOfCards() {
        recyclerView.setAdapter(null);
        projectList = dbHandler.getCardDetails();
        if (projectList.size() > 0) {
            cardDetails = new CardDetailsAdapter(CardDetailsListingActivity.this, projectList);
            recyclerView.setAdapter(cardDetails);
            txtError.setVisibility(View.GONE);
            txtError.setText("");
        } else {
            recyclerView.setAdapter(null);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText("No Card History Found");
        }
    }


    /**
     * Binds each CardDetails to a row. Every stored field is encrypted, so each one is decrypted
     * on every bind rather than once on load.
     */
    public class CardDetailsAdapter extends RecyclerView.Adapter<CardDetailsAdapter.MyViewHolder> {
        private Context context;
        private List<CardDetails> cardList;

        class MyViewHolder extends RecyclerView.ViewHolder {

            /**
             * Database id of the record currently bound to this holder. The click listeners read
             * it at tap time.
             */
            int id;

            CardView card_view;
            TextView txt_card_type, name_on_card, card_number, issue_by;
            LinearLayout main;

            MyViewHolder(View view) {
                super(view);
                txt_card_type = view.findViewById(R.id.txt_card_type);
                name_on_card = view.findViewById(R.id.name_on_card);
                card_number = view.findViewById(R.id.card_number);
                issue_by = view.findViewById(R.id.issue_by);
                card_view = itemView.findViewById(R.id.card_view);
                main = view.findViewById(R.id.main);
            }
        }

        CardDetailsAdapter(Context context, List<CardDetails> cardList) {
            this.cardList = cardList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_card_listing_list, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            CardDetails CD = cardList.get(position);

            // Stored on the holder so that a tap opens the record bound most recently. When a
            // recycled holder is rebound, this value is overwritten.
            holder.id = CD.getId();

            // Each field is decrypted in its own try block, so one field that fails to decode
            // leaves only its own view empty and the others still fill in.
            try {
                // The key is rebuilt from the same string for each field. The stored text is
                // turned into bytes with toByte and then decrypted with that key. Setting "" in
                // the catch matters: without it, a recycled row would keep the text of the card it
                // showed before.
                SecretKey secret = EncryptDecrypt.generateKey("YOUR_SECRET_KEY");
                String decode = EncryptDecrypt.decryptMsg(EncryptDecrypt.toByte(CD.getNameoncard()), secret);
                holder.name_on_card.setText(decode);
            } catch (Exception e) {
                e.printStackTrace();
                holder.name_on_card.setText("");
            }

            try {
                SecretKey secret = EncryptDecrypt.generateKey("YOUR_SECRET_KEY");
                String decode = EncryptDecrypt.decryptMsg(EncryptDecrypt.toByte(CD.getCardtype()), secret);
                holder.txt_card_type.setText(decode);
            } catch (Exception e) {
                e.printStackTrace();
                holder.txt_card_type.setText("");
            }

            try {
                SecretKey secret = EncryptDecrypt.generateKey("YOUR_SECRET_KEY");
                String decode = EncryptDecrypt.decryptMsg(EncryptDecrypt.toByte(CD.getCardnumber()), secret);
                holder.card_number.setText(decode);
            } catch (Exception e) {
                e.printStackTrace();
                holder.card_number.setText("");
            }

            try {
                SecretKey secret = EncryptDecrypt.generateKey("YOUR_SECRET_KEY");
                String decode = EncryptDecrypt.decryptMsg(EncryptDecrypt.toByte(CD.getCardissuedby()), secret);
                holder.issue_by.setText(decode);
            } catch (Exception e) {
                e.printStackTrace();
                holder.issue_by.setText("");
            }

            // The card view and the main layout both open the same detail screen. The id goes
            // under the "ID" key as a string, so the receiving screen must parse it back into a
            // number.
            holder.card_view.setOnClickListener(view -> context.startActivity(new Intent(context, ViewCardDetailsActivity.class)
                    .putExtra("ID", String.valueOf(holder.id)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

            holder.main.setOnClickListener(view -> context.startActivity(new Intent(context, ViewCardDetailsActivity.class)
                    .putExtra("ID", String.valueOf(holder.id)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        }

        @Override
        public int getItemCount() {
            return cardList.size();
        }
    }


    // Swiping a card left asks for confirmation and then deletes it
    private void DeleteCardData() {
        // A drag-direction mask of 0 and a swipe mask of LEFT mean rows can't be dragged and can
        // only be swiped left. onMove returning false means no reordering ever happens.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, int direction) {

                // The position is read when the swipe ends. The dialog callbacks use this captured
                // value later, after the user chooses.
                final int position = viewHolder.getAdapterPosition();

                if (direction == ItemTouchHelper.LEFT) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CardDetailsListingActivity.this);
                    builder.setMessage("Are you sure to delete the data ?");
                    builder.setPositiveButton("OK", (dialogInterface, i) -> {
                        // On OK, deletes the database row for the card at the swiped position,
                        // using that card's own id, then removes the card from the adapter and
                        // from projectList.
                        dbHandler.DeleteCardDetails(projectList.get(position).getId());
                        cardDetails.notifyItemRemoved(position);
                        projectList.remove(position);
                    }).setNegativeButton("CANCEL", (dialogInterface, i) -> {
                        // Cancelling rebinds the swiped row so it slides back into view. The range
                        // notify then rebinds every row from that position to the end. Dismissing
                        // the dialog without choosing rebinds only the swiped row.
                        cardDetails.notifyItemChanged(position);
                        cardDetails.notifyItemRangeChanged(position, cardDetails.getItemCount());
                    }).setOnCancelListener(dialog -> cardDetails.notifyItemChanged(position)).show();
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. The add button opens AddCardDetailsActivity, and the list
        // updates afterwards only because onResume reloads it.
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.fab) {
            startActivity(new Intent(getApplicationContext(), AddCardDetailsActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not just in onCreate, keeps the list current after returning from the
        // add or detail screens.
        getListingDataOfCards();
    }
}
