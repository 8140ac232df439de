/*
 * Keeps the user out of the main screen until two permissions, accessibility and overlay, are both
 * granted, showing a card for each one still missing. Tapping a card sends the user to grant that
 * permission. onResume checks again on return, hides the cards already granted and, once both are
 * on, opens MainActivity and closes itself.
 */
package com.ln.lockapp.theapplock.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;

import com.ln.lockapp.theapplock.permissionhelper.PermissionManager;
import com.belnofen.lock.R;

public class PermissionCheckerActivity extends AppCompatActivity {

    Activity activity;
    CardView overlayPermissionCv;
    CardView accessibilityPermissionCv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_permissions);

        initViews();
        clickListeners();

    }

    private void clickListeners() {
        overlayPermissionCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the cards and the exit check before the overlay request is made.
                removeCardIfPermissionOk();
                PermissionManager.requestOverlayPermission(activity);
            }
        });
        accessibilityPermissionCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionManager.requestAccesibility(activity);

            }
        });
    }

    private void initViews() {
        overlayPermissionCv = (CardView) findViewById(R.id.enable_permission_overlay_cardview);
        accessibilityPermissionCv = (CardView) findViewById(R.id.enable_permission_accesibility_cardview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, including from the screens that the cards open to grant a
        // permission.
        removeCardIfPermissionOk();
    }

    private void removeCardIfPermissionOk() {
        if(PermissionManager.isAccessibilityEnabled(this)){
            accessibilityPermissionCv.setVisibility(View.GONE);
        }else{
            accessibilityPermissionCv.setVisibility(View.VISIBLE);
        }
        if(PermissionManager.isOverlayEnabled(this)){
            overlayPermissionCv.setVisibility(View.GONE);
        }else{
            overlayPermissionCv.setVisibility(View.VISIBLE);
        }
        // Leaves only when both are granted; finish removes this screen, so pressing back from
        // MainActivity does not return here.
        if(PermissionManager.isOverlayEnabled(this) && PermissionManager.isAccessibilityEnabled(this)){
            Intent main = new Intent(this, MainActivity.class);
            startActivity(main);
            finish();
        }
    }
}
