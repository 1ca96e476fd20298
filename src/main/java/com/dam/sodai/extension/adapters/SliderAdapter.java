/*
 * Supplies ViewPager pages for slider images. Each page inflates slider_item and loads its model's
 * image from GLOBALS.URL joined with the image path. The inflated view itself serves as the page
 * key: isViewFromObject compares against it, and destroyItem removes it from the container.
 */
package com.dam.sodai.extension.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.SliderModel;

import java.util.List;

public class SliderAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<SliderModel> models;

    public SliderAdapter(List<SliderModel> models, Context context) {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The page count follows the list passed to the constructor, which is held by reference
        // rather than copied.
        return models.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view.equals(o);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is inflated unattached so it can be added explicitly below. Index 0 places it
        // first among the container's children.
        layoutInflater= LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.slider_item,container,false);
        ImageView imageView=view.findViewById(R.id.image);

        Glide.with(context).load(GLOBALS.URL+"/"+models.get(position).getImage()).apply(new RequestOptions()
        .override(imageView.getWidth(),imageView.getHeight())).placeholder(android.R.color.darker_gray).into(imageView);

        container.addView(view,0);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }
}
