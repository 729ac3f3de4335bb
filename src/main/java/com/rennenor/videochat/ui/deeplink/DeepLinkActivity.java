package com.rennenor.videochat.ui.deeplink;

import com.rennenor.videochat.ui.BaseActivity;

/** An activity with which we use deep link */
public class DeepLinkActivity extends BaseActivity {
}
