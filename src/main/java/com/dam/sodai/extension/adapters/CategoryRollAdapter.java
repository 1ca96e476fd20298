/*
 * Shows a row of category labels and filters the main screen's shop list by the one tapped. The
 * chosen category's id is kept in the shared MainActivity.selectedID, and each bind paints that
 * label with box_bg and the others with box_bg_light. A tap stores the new id and redraws every
 * label. A second later it replaces AppLists.filteredShopModelList, with all shops for id "0" or
 * else with the shops whose available_categories holds the category's name. It then sets a fresh
 * ShopListAdapter on MainActivity.shopRecyclerView.
 */
package com.dam.sodai.extension.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.models.ProductCategoryModel;
import com.dam.sodai.extension.models.ShopModel;
import com.dam.sodai.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryRollAdapter extends RecyclerView.Adapter<CategoryRollAdapter.MyViewHolder>{

    /**
     * Categories in display order; the list is held, not copied, so later changes to it show after
     * a notify call.
     */
    List<ProductCategoryModel> cats;
    Context context;

    public CategoryRollAdapter(List<ProductCategoryModel> cats, Context context) {
        this.cats = cats;
        this.context = context;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView catName;

        public MyViewHolder(View view) {
            super(view);
            catName = view.findViewById(R.id.catRollCatName);

        }
    }

    @Override
    public CategoryRollAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.category_element, parent, false);
        return new CategoryRollAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryRollAdapter.MyViewHolder holder, int position) {

        // MainActivity.selectedID must not be null at bind time, since equals is called on it.
        if(MainActivity.selectedID.equals(cats.get(position).getId())){
            holder.catName.setBackground(ContextCompat.getDrawable(context,R.drawable.box_bg));
        }
        else {holder.catName.setBackground(ContextCompat.getDrawable(context,R.drawable.box_bg_light));}

        holder.catName.setText(cats.get(position).getName());
        holder.catName.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured at bind time; the full redraw that follows gives
                // every row a listener holding its current index.
                MainActivity.selectedID = cats.get(position).getId();
                // Rebinds all rows so the old highlight is cleared and only the newly chosen label
                // shows box_bg.
                notifyDataSetChanged();

                // Id "0" clears the filter, so every shop is shown again after the delay.
                if (cats.get(position).getId().equals("0")){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run(){
                            AppLists.filteredShopModelList.clear();
                            AppLists.filteredShopModelList.addAll(AppLists.shopModelList);

                            MainActivity.shopRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                            ShopListAdapter shopListAdapter = new ShopListAdapter(context);
                            MainActivity.shopRecyclerView.setAdapter(shopListAdapter);
                            shopListAdapter.notifyDataSetChanged();
                        }
                    },1000);


                }else {

                    final List<ShopModel> selectionList= new ArrayList<>();

                    String s = String.valueOf(cats.get(position).getName());
                    // For example, the name "milk" becomes "milk,". available_categories is
                    // comma-terminated, so ",milk," matches only a whole element of ",a,milk,".
                    String temp = s.replaceAll(", ", ",").replace("[", "").replace("]", "") + ",";
                    // Walks the shops in order, so the filtered list keeps the order of
                    // AppLists.shopModelList.
                    for (int i = 0; i < AppLists.shopModelList.size(); i++) {
                        if (("," + AppLists.shopModelList.get(i).getAvailable_categories()).contains("," + temp)){selectionList.add(AppLists.shopModelList.get(i));}
                    }

                    // Posted to the main thread's queue, so the swap happens one second after the
                    // tap.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppLists.filteredShopModelList.clear();
                            AppLists.filteredShopModelList.addAll(selectionList);

                            MainActivity.shopRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                            ShopListAdapter shopListAdapter = new ShopListAdapter(context);
                            MainActivity.shopRecyclerView.setAdapter(shopListAdapter);
                            shopListAdapter.notifyDataSetChanged();
                        }
                    }, 1000);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return cats.size();
    }
}
