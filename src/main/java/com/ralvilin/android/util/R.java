package com.ralvilin.android.util;

public final class R {
    private R() {
    }
}
