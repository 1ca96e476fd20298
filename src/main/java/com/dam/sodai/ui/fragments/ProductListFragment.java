package com.dam.sodai.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dam.sodai.R;

/**
 * One category tab page of the shop screens. The screens show the products in their own grid, so
 * the page itself stays empty; its "object" argument (the category id) is set by ViewPagerAdapter.
 */
public class ProductListFragment extends Fragment {

    public ProductListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_list, container, false);
    }
}
