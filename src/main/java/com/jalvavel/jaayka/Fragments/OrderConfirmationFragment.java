/*
 * Inflates and shows the order confirmation layout; it reads no arguments and keeps no state
 * beyond the inflated view.
 */
package com.jalvavel.jaayka.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalvavel.jaayka.R;

public class OrderConfirmationFragment extends Fragment {

    private final String TAG = "OrderConfirmationFragment";

    View view;

    public OrderConfirmationFragment() {
        // Required empty public constructor
    }

    public static OrderConfirmationFragment newInstance() {
        OrderConfirmationFragment fragment = new OrderConfirmationFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it twice.
        view = inflater.inflate(R.layout.fragment_order_confirmation, container, false);

        return view;
    }
}
