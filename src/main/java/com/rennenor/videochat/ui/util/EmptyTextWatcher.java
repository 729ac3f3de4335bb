package com.rennenor.videochat.ui.util;

import com.ralvilin.android.util.TextWatcherAdapter;

/**
 * A TextWatcher that does nothing; subclasses override only the callbacks they need.
 */
public class EmptyTextWatcher extends TextWatcherAdapter {
}
