/*
 * Fragment whose whole view is the menu_left layout, inflated with attachToRoot false so the
 * fragment framework adds it to the container itself.
 */
package com.renvovan.watch.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvovan.watch.R;

/**
 * The Class MenuLeftFragment.
 */
public class MenuLeftFragment extends Fragment {

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_left, container, false);
    }
}
