/*
 * Builds tabbed product list pages for a FragmentPagerAdapter from three static parallel lists of
 * fragments, titles and ids. addFragment appends to all three together and removeFragment clears
 * all three, which keeps the indexes aligned. getCount and getPageTitle read the titles, and
 * getItem reads the ids.
 */
package com.dam.sodai.extension.adapters;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dam.sodai.ui.fragments.ProductListFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * These lists are static, so pages added through one adapter are seen by every instance until
     * removeFragment clears them.
     */
    public static List<Fragment> fragmentList = new ArrayList<Fragment>();
    public static List<String> fragmentTitleList = new ArrayList<String>();
    public static List<String> fragmentIdList = new ArrayList<String>();

    public ViewPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new ProductListFragment whose "object" argument is the id at this position.
        // For position 1, that is the id added along with the second title.
        Fragment fragment=new ProductListFragment();

        Bundle bundle= new Bundle();
        bundle.putString("object",fragmentIdList.get(position));
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return fragmentTitleList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitleList.get(position);
    }

    public void addFragment(Fragment fragment, String title,String id) {
        fragmentList.add(fragment);
        fragmentTitleList.add(title);
        fragmentIdList.add(id);
    }

    public void removeFragment(){
        fragmentList.clear();
        fragmentTitleList.clear();
        fragmentIdList.clear();
    }

}
