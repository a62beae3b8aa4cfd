/*
 * Binds a list of city entries, each a code, city and state, to RecyclerView rows and reports row
 * clicks to one listener. The adapter keeps the caller's list itself, so addItem and deleteItem
 * change that same list and then notify the matching position. The listener sits in a static field
 * shared by every adapter and holder. A click passes the row's code text and its layout position.
 */
package com.privaza.thedecoder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CityRecyclerViewAdapter extends RecyclerView.Adapter<CityRecyclerViewAdapter.CityDataObjectHolder> {

    /**
     * The very list passed to the constructor; anyone else changing it must also call a notify
     * method, or the rows go stale.
     */
    private ArrayList<CityDataObject> mDataset;
    /**
     * Static, so one listener serves all adapters and holders; setting it on any adapter replaces
     * it for every other one.
     */
    private static MyClickListener myClickListener;

    public CityRecyclerViewAdapter(ArrayList<CityDataObject> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public CityDataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleriew_item_city, parent, false);
        return new CityDataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(CityDataObjectHolder holder, int position) {
        // Position indexes mDataset directly, so row 3 shows the fourth entry's code, city and
        // state.
        holder.code.setText(mDataset.get(position).getCode());
        holder.city.setText(mDataset.get(position).getCity());
        holder.state.setText(mDataset.get(position).getState());
    }

    /**
     * Inserts at index, 0..size, and notifies that position.
     */
    public void addItem(CityDataObject dataObj, int index) {
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    /**
     * Index must be 0 to size minus 1, or List.remove throws IndexOutOfBoundsException; later rows
     * shift up one after the removal notice.
     */
    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class CityDataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView code;
        TextView city;
        TextView state;

        public CityDataObjectHolder(View itemView) {
            super(itemView);
            code = itemView.findViewById(R.id.tvCode);
            city = itemView.findViewById(R.id.tvCity);
            state = itemView.findViewById(R.id.tvState);
            // The holder listens on the whole row view, not just one text field.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position as last drawn, which can differ from the
            // adapter position while updates are still pending.
            myClickListener.onItemClick(code.getText().toString(), getLayoutPosition(), v);

        }
    }

    /**
     * Writes the static field through an instance reference, which affects all adapters.
     */
    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }


    public interface MyClickListener {
        void onItemClick(String callNumber, int position, View v);
    }
}
