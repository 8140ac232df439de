/*
 * Shows a single card that opens this app's store listing and records the rate-to-unlock step as
 * completed in DatabaseManager.
 */
package com.ln.lockapp.theapplock.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ln.lockapp.theapplock.data.DatabaseManager;
import com.ln.lockapp.theapplock.utils.Helper;
import com.belnofen.lock.R;

public class RateToUnlockFragment extends Fragment {

    private View v;
    private CardView mRateCv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_rate_to_unlock, container, false);

        initViews();
        setClickers();

        return v;
    }

    private void setClickers() {
        mRateCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store listing opens for the fixed package name "com.belnofen.lock", with a
                // toast shown over it.
                Helper.openMarket("com.belnofen.lock", getActivity());
                Toast.makeText(getActivity(), "Rate 5 stars to unlock for FREE", Toast.LENGTH_SHORT).show();
                // Recorded as soon as the card is tapped, whatever the user then does in the
                // store.
                DatabaseManager.setRateToUnlockCompleted();
            }
        });
    }

    private void initViews() {
        mRateCv = (CardView) v.findViewById(R.id.cardview_rate_now);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadValues();
    }

    private void loadValues() {

    }
}
