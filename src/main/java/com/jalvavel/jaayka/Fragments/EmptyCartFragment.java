/*
 * Shows the empty-cart layout under a "Cart" title with the back arrow hidden. onCreate reads any
 * stored cart once, and onCreateView uses that value to decide whether to forward to CartFragment.
 */
package com.jalvavel.jaayka.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.Cart;
import com.jalvavel.jaayka.R;

/**
 * Shown when the cart is empty. If a "Cart" object is still stored, it forwards to CartFragment
 * straight away, once: Back from that cart shows this screen instead of forwarding again.
 */
public class EmptyCartFragment extends Fragment {

    View view;

    Cart cart;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is read only in onCreate. Returning through the back stack rebuilds the view
        // without calling onCreate again.
        cart = new SharedStorage(getActivity()).getCartObject("Cart");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_empty_cart, container, false);

        includeToolbar();

        if (cart != null) {
            replaceFragment(new CartFragment());
            // Clearing the field makes a later onCreateView, after Back from the cart, show this
            // screen instead of forwarding again. The stored "Cart" itself is left untouched.
            cart = null;
        }

        return view;
    }

    private void includeToolbar() {
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.GONE);

        TextView title = getActivity().findViewById(R.id.title);
        title.setText("Cart");
    }


    /**
     * The replacement goes on the back stack, which is what lets Back from the forwarded cart land
     * on this fragment.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
