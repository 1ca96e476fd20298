/*
 * Shows each entry of AppLists.faqModelList as a numbered question above its answer. It reads the
 * shared list directly on every bind and for the item count. That list must therefore be filled
 * before the adapter is attached, or a notify call must follow the change.
 */
package com.dam.sodai.extension.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.services.AppLists;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.MyViewHolder> {
    private Context context;

    public FaqAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.faq_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Numbering is one-based: position 0 shows "1. " before its question.
        holder.questionTextView.setText((position+1) + ". "+AppLists.faqModelList.get(position).getQuestion());
        holder.answerTextView.setText( AppLists.faqModelList.get(position).getAnswer());
    }

    @Override
    public int getItemCount() {
        return AppLists.faqModelList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView questionTextView,answerTextView;
        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            questionTextView = itemView.findViewById(R.id.questionTextView);
            answerTextView = itemView.findViewById(R.id.answerTextView);

        }

    }

}
