package com.rendaza.milangames.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendaza.milangames.DashboradForm;
import com.rendaza.milangames.Model.GameModel;
import com.rendaza.milangames.R;

import java.util.ArrayList;

/**
 * Lists games, each with an amount field. Entered amounts are gathered into the static
 * selectedGame, which the dashboard total is built from.
 */
public class GameAdapter extends RecyclerView.Adapter<GameAdapter.viewModel> {
    private static ArrayList<GameModel> gameModels;
    private static Context context = null;
    /**
     * Static, so it is shared by all instances and by BitMilnGMMEsAdapter, which removes entries
     * by index. It holds at most one entry per game name.
     */
    public static ArrayList<GameModel> selectedGame = new ArrayList<>();

    public GameAdapter(Context context, ArrayList<GameModel> gameModels) {
        GameAdapter.context = context;
        GameAdapter.gameModels = gameModels;
    }

    /**
     * Clears all selections, sets every game's amount to "0" and shows a zero total. It uses the
     * context of the most recently constructed adapter.
     */
    public static void resetSelection() {
        selectedGame.clear();
        for (int i = 0; i < gameModels.size(); i++) {

            gameModels.get(i).setGameAmount("0");
        }
        DashboradForm.txtTotalPoints.setText("Total Points : " + "0");
        DashboradForm.btnnextmethod(context);

        // Notify adapter that data has changed
        if (context instanceof DashboradForm) {
            ((DashboradForm) context).refreshRecyclerView();
        }
    }

    @NonNull
    @Override
    public viewModel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false);
        return new viewModel(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewModel holder, int position) {

        GameModel gameModel = gameModels.get(holder.getAdapterPosition());
        holder.txtGameName.setText(gameModel.getGameName());
        // The watcher of the game this holder showed before goes, so clearing the field does not
        // drop that game's amount.
        holder.edtGameAmount.removeTextChangedListener(holder.amountWatcher);
        holder.edtGameAmount.setText("");
        holder.edtGameAmount.addTextChangedListener(holder.amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String amountText = holder.edtGameAmount.getText().toString().trim();

                // The field takes digits only; ten or more may not fit an int and count as no
                // amount.
                if (!amountText.isEmpty() && amountText.length() < 10 && Integer.parseInt(amountText) >= 0) {
                    // The new entry stores the row's current adapter position and the amount
                    // exactly as typed.
                    GameModel updatedGameModel = new GameModel(holder.getAdapterPosition(), holder.txtGameName.getText().toString(), amountText);

                    boolean updated = false;
                    for (int i = 0; i < selectedGame.size(); i++) {
                        GameModel existingGame = selectedGame.get(i);
                        // Entries are matched by game name, so retyping an amount replaces the
                        // existing entry instead of adding a second one.
                        if (existingGame.getGameName().equals(gameModel.getGameName())) {
                            // Check if the new amount is different from the existing amount
                            if (!existingGame.getGameAmount().equals(amountText)) {
                                // Update the existing game model with the new amount only if it's different
                                selectedGame.set(i, updatedGameModel);
                            }
                            updated = true;
                            break; // Break the loop if the game is updated
                        }
                    }

                    // If the game model wasn't found in the loop, add it to the list
                    if (!updated) {
                        selectedGame.add(updatedGameModel);
                    }
                    // The total is recomputed from every entry. For example, amounts "10" and "25"
                    // show "Total Points : 35".
                    long totalAmount = 0;
                    for (GameModel game : selectedGame) {
                        totalAmount = totalAmount + Integer.parseInt(game.getGameAmount());
                    }
                    DashboradForm.txtTotalPoints.setText("Total Points : " + totalAmount);
                    DashboradForm.btnnextmethod(context);
                } else {
                    // If the amount is empty, too long or negative, remove the game from the selectedGame list
                    selectedGame.removeIf(selected -> selected.getGameName().equals(gameModel.getGameName()));
                    gameModel.setGameAmount("0");
                }

            }
        });
        holder.btnGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts DashboradForm.autoAmount into the field, and the watcher above then records
                // it as this game's amount.
                holder.edtGameAmount.setText(String.valueOf(DashboradForm.autoAmount));
                DashboradForm.btnnextmethod(context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return gameModels.size();
    }

    public class viewModel extends RecyclerView.ViewHolder {
        private TextView txtGameName;

        private EditText edtGameAmount;

        private LinearLayout btnGame;

        private TextWatcher amountWatcher;

        public viewModel(@NonNull View itemView) {
            super(itemView);
            txtGameName = itemView.findViewById(R.id.txt_paymentName);
            edtGameAmount = itemView.findViewById(R.id.edt_paymentAmount);
            btnGame = itemView.findViewById(R.id.btnGame);

        }
    }
}
