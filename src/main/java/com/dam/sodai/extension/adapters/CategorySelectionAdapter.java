/*
 * Binds one checkbox for each entry of AppLists.allCategoryModelList and keeps
 * AppLists.categorySelection in step with the ticks, storing each category by its shown name.
 * Every bind reads a row's checked state back from that list. The list, not the view, therefore
 * holds the selection while rows scroll and are recycled.
 */
package com.dam.sodai.extension.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.services.AppLists;

import java.util.List;

public class CategorySelectionAdapter extends RecyclerView.Adapter<CategorySelectionAdapter.MyViewHolder> {

    private List<String> list;
    private Context context;

    public CategorySelectionAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.category_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder,final int position) {
        // Labels and the row count come from AppLists.allCategoryModelList, not from the list
        // passed to the constructor.
        holder.checkBox.setText(AppLists.allCategoryModelList.get(position).getName());
        // A recycled row shows this category's own state; the old listener is dropped first so
        // that setting it stores nothing.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(AppLists.categorySelection.contains(holder.checkBox.getText().toString()));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The listener fires only on a real change, so each tick adds the name once,
                    // and clearing the box removes one copy of it.
                    AppLists.categorySelection.add(holder.checkBox.getText().toString());
                } else {
                    AppLists.categorySelection.remove(holder.checkBox.getText().toString());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return AppLists.allCategoryModelList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder{

        CheckBox checkBox;
        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox1);

        }

    }
}
