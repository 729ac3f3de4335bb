/*
 * Shows a static maintenance screen; createIntent builds its launch intent and onCreate only sets
 * the layout.
 */
package com.rennenor.videochat.ui.maintenance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rennenor.videochat.R;
import com.rennenor.videochat.ui.BaseActivity;

public class MaintenanceActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MaintenanceActivity.class);
        // With CLEAR_TOP, if this activity is already in the task, every activity above it is
        // closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
    }
}
