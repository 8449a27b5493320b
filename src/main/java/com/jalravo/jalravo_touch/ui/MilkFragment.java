/*
 * A fragment that shows the milk menu and lets the user open either the milk report screen or the
 * milk price screen. onCreateView inflates the layout and keeps its root in `mView`;
 * onActivityCreated, which runs after it, looks up the report and price buttons in that root and
 * makes each start its activity with the same slide animation.
 */
package com.jalravo.jalravo_touch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalravo.jalravo_touch.R;

public class MilkFragment extends Fragment {

    /**
     * Set in onCreateView and read in onActivityCreated, so the button lookups depend on the view
     * having been inflated first.
     */
    private View mView;

    public MilkFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mView.findViewById(R.id.bt_reports).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MilkReportActivity.class);
                startActivity(intent);
                // Applies a right-to-left slide to the host activity's transition into the report
                // screen.
                getActivity().overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);
            }
        });
        mView.findViewById(R.id.bt_prices).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MilkPriceActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the returned view is not attached to the
        // container here.
        mView = inflater.inflate(R.layout.frag_milk, null);
        return mView;
    }
}
