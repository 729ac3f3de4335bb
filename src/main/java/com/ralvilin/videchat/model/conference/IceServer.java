package com.ralvilin.videchat.model.conference;

import java.util.List;

/**
 * A STUN or TURN server; every url shares the same user name and credential.
 */
public class IceServer {

    private List<String> urls;

    private String userName;

    private String credential;

    public List<String> getUrls() {
        return urls;
    }

    public String getUserName() {
        return userName;
    }

    public String getCredential() {
        return credential;
    }
}
