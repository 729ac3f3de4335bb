/*
 * Shows a screen with a fixed layout and no other logic, opened through the intent that
 * createIntent builds.
 */
package com.rennenor.videochat.ui.wrong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rennenor.videochat.R;
import com.rennenor.videochat.ui.BaseActivity;

public class WrongVersionActivity extends BaseActivity {

    public static Intent createIntent(final Context context) {
        Intent intent = new Intent(context, WrongVersionActivity.class);
        // CLEAR_TOP makes an existing instance on the back stack come to the top, with the
        // activities above it finished, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrongversion);
    }
}
