/*
 * Shows one state name per row from a list of StateDataObject, binding getStateName into
 * tvStateName. Each holder is its own row's click handler and passes the shown text and layout
 * position to a listener kept in a static field, so whichever listener was set last, through any
 * instance, is the one every holder calls. addItem and deleteItem change the list at an index and
 * notify that exact position, so only that row is updated.
 */
package com.privaza.thedecoder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class StateRecyclerViewAdapter extends RecyclerView.Adapter<StateRecyclerViewAdapter.StateDataObjectHolder>{

    private ArrayList<StateDataObject> mDataset;
    /**
     * Static because the static holder class has no reference to its adapter.
     */
    private static MyClickListener myClickListener;

    public static class StateDataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView stateName;

        public StateDataObjectHolder(View itemView) {
            super(itemView);
            stateName = itemView.findViewById(R.id.tvStateName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the text as displayed rather than the data object, and getLayoutPosition
            // gives the row's position in the current layout.
            myClickListener.onItemClick(stateName.getText().toString(), getLayoutPosition(), v);
        }//onClick
    }//StateDataObjectHolder Class

    public interface MyClickListener {
        void onItemClick(String stateSearch, int position, View v);
    }//MyClickListener interface

    public void setOnItemClickListener(MyClickListener myClickListener) {
        StateRecyclerViewAdapter.myClickListener = myClickListener;
    }//setOnItemClickListener

    public StateRecyclerViewAdapter(ArrayList<StateDataObject> myDataset){
        mDataset = myDataset;
    }

    @Override
    public StateDataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleriew_item_state, parent, false);
        return new StateDataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(StateDataObjectHolder stateDataObjectHolder, int position){
        stateDataObjectHolder.stateName.setText(mDataset.get(position).getStateName());
    }

    /**
     * index must be between 0 and size() inclusive, otherwise ArrayList throws
     * IndexOutOfBoundsException before any notify call.
     */
    public void addItem(StateDataObject dataObj, int index){
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }//addItem

    /**
     * index must be between 0 and size()-1, otherwise remove throws.
     */
    public void deleteItem(int index){
        mDataset.remove(index);
        notifyItemRemoved(index);
    }//deleteItem

    @Override
    public int getItemCount(){
        return mDataset.size();
    }
}//StateRecyclerViewAdapter Class
