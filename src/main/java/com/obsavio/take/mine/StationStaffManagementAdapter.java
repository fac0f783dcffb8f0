/*
 * Serves a caller-built list of StaffManagementFragment pages to a pager. Page count and each page
 * come straight from that list, and getItemPosition reports every page as gone, so calling
 * notifyDataSetChanged rebuilds all pages from the list's current contents.
 */
package com.obsavio.take.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class StationStaffManagementAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private ArrayList<StaffManagementFragment> fragmgents = null;

    public StationStaffManagementAdapter(Context context, FragmentManager fm, ArrayList<StaffManagementFragment> fragmgents) {
        super(fm);
        this.context = context;
        // The caller's list itself is kept, so later changes to it show up after
        // notifyDataSetChanged.
        this.fragmgents = fragmgents;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmgents.get(position);
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor fails here with a NullPointerException.
        return fragmgents.size();
    }

    // Forces every page to be recreated when the data set changes
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
