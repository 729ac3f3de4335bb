package com.ralvilin.android.activity;

public final class R {

    private R() {}
}
