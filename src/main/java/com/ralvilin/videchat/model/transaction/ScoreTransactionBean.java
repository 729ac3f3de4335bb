package com.ralvilin.videchat.model.transaction;

import com.ralvilin.app.util.Bean;

/**
 * A score transaction record. The client only registers it so that it can be decoded; it reads no
 * field of it, and the tuple grows to whatever fields arrive.
 */
public class ScoreTransactionBean extends Bean {

    public static final int VERSION = 1;

    public ScoreTransactionBean() {
        super(0, 103, 23, VERSION);
    }
}
