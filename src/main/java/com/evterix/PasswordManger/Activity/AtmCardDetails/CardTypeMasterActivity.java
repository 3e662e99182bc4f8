/*
 * Manages the list of card types. It shows them in a two-column grid, adds the typed name when the
 * done button is pressed, and deletes an entry through its delete icon. The data comes from the
 * database as a JSON string, which is parsed into maps keyed "card_type_id" and "card_type_name"
 * that back a new adapter. Every add and every delete calls getCardTypeData again to rebuild the
 * whole list, instead of updating single rows.
 */
package com.evterix.PasswordManger.Activity.AtmCardDetails;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.model.CardType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardTypeMasterActivity extends Activity implements View.OnClickListener {

    EditText txt_title, et_Type;
    RecyclerView recyclerview;

    LinearLayout ll_back;

    /**
     * Used to read the card types as JSON. Inserts and deletes go through dbHandler instead.
     */
    SQLiteHandler controller;

    SQLiteHandler dbHandler;

    CardAdapter cardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dbHandler = new SQLiteHandler(CardTypeMasterActivity.this);

        setContentView(R.layout.activity_card_type_master);

        txt_title = findViewById(R.id.txt_title);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        controller = new SQLiteHandler(CardTypeMasterActivity.this);
        et_Type = findViewById(R.id.et_Type);
        recyclerview = findViewById(R.id.recyclerview);

        // Two columns, scrolling vertically.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(true);
        getCardTypeData();

        TextView bt_done = findViewById(R.id.bt_done);
        bt_done.setOnClickListener(this);
        // Only a completely empty field is rejected, because the text is not trimmed; a name made
        // only of spaces is saved as typed. After the insert, the field is cleared and the grid is
        // rebuilt from the database.
        bt_done.setOnClickListener(view -> {
            if (et_Type.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(CardTypeMasterActivity.this, "Enter The card type Value", Toast.LENGTH_SHORT).show();
            } else {
                CardType cardType = new CardType();
                cardType.setTitle(et_Type.getText().toString());
                dbHandler.insertIntoCardType(cardType);
                et_Type.setText("");
                getCardTypeData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    /**
     * Each array element must contain both keys, because JSONObject.getString throws when a key is
     * missing. Any exception, including malformed JSON, is caught and printed before setAdapter
     * runs, so the previous adapter stays on screen. An empty array gives an adapter with zero
     * items and an empty grid.
     */
    private void getCardTypeData() {
        ArrayList<HashMap<String, String>> map = new ArrayList<>();
        JSONArray cardTypes;
        try {
            cardTypes = new JSONArray(controller.getCardTypeJSON());
            for (int i = 0; i < cardTypes.length(); i++) {
                JSONObject cardTypeJson = cardTypes.getJSONObject(i);
                HashMap<String, String> cardTypeMap = new HashMap<>();
                cardTypeMap.put("card_type_id", cardTypeJson.getString("card_type_id"));
                cardTypeMap.put("card_type_name", cardTypeJson.getString("card_type_name"));
                map.add(cardTypeMap);
            }
            cardAdapter = new CardAdapter(getApplicationContext(), map);
            recyclerview.setAdapter(cardAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.MyViewHolder> {
        private Context context;

        private ArrayList<HashMap<String, String>> mItems;

        private ProgressDialog pDialog;

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtCat;
            /**
             * The card_type_id of the bound row, kept as a string.
             */
            String Id = "";
            ImageView delete;

            MyViewHolder(View view) {
                super(view);
                txtCat = view.findViewById(R.id.txtCat);
                delete = view.findViewById(R.id.delete);
            }
        }


        CardAdapter(Context context, ArrayList<HashMap<String, String>> mItems) {
            this.context = context;
            this.mItems = mItems;
            pDialog = new ProgressDialog(context);
            pDialog.setCancelable(false);
        }

        @Override
        public CardAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_header_cat, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            HashMap<String, String> map = mItems.get(position);
            holder.Id = map.get("card_type_id");
            holder.txtCat.setText(map.get("card_type_name"));

            holder.txtCat.setOnClickListener(v -> {

            });

            holder.delete.setOnClickListener(view -> {
                // The id is parsed with Integer.valueOf, so an id that is not numeric throws
                // NumberFormatException inside this click handler. After the delete, the whole
                // grid is rebuilt, which also refreshes the positions of the remaining rows.
                dbHandler.DeleteCardtype(Integer.valueOf(map.get("card_type_id")));
                getCardTypeData();
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Nothing is reloaded here. The list is loaded in onCreate and again after each add or
        // delete.
        super.onResume();

    }
}
