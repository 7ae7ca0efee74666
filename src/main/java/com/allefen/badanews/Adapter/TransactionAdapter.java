/*
 * Shows a list of TransactionModel entries as RecyclerView rows, each giving the type, the date
 * and an amount prefixed with "Rs. ". The adapter keeps the list reference it is given and reads
 * it on every bind and count.
 */
package com.allefen.badanews.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allefen.badanews.Model.TransactionModel;
import com.allefen.badanews.R;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    Context mContext;
    ArrayList<TransactionModel> arrayListtransaction;
    /**
     * Each onCreateViewHolder call overwrites this, so it only ever holds the most recently
     * created holder.
     */
    ViewHolder viewHolder;

    public TransactionAdapter(Context mContext, ArrayList<TransactionModel> arrayListtransaction) {
        this.mContext=mContext;
        this.arrayListtransaction=arrayListtransaction;
    }

    @Override
    public TransactionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(mContext).inflate(R.layout.single_transaction_item,parent,false);
        viewHolder=new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_type.setText(arrayListtransaction.get(position).getType());
        holder.tv_date.setText(arrayListtransaction.get(position).getDate());
        // The amount view is hidden when the entry's date is empty, not its money. It is set back
        // to VISIBLE otherwise because recycled rows may still be hidden.
        if (arrayListtransaction.get(position).getDate().equalsIgnoreCase("")){
            holder.tv_rupees.setVisibility(View.GONE);
        }else {
            holder.tv_rupees.setVisibility(View.VISIBLE);
            holder.tv_rupees.setText("Rs. "+arrayListtransaction.get(position).getMoney());

        }
    }

    @Override
    public int getItemCount() {
        return arrayListtransaction.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * Views are looked up once per inflated row so binding does not search the layout again.
         */
        TextView tv_type,tv_date,tv_rupees;

        ViewHolder(View v){
            super(v);
            tv_type=v.findViewById(R.id.tv_type);
            tv_date=v.findViewById(R.id.tv_date);
            tv_rupees=v.findViewById(R.id.tv_rupees);
        }
    }

}
