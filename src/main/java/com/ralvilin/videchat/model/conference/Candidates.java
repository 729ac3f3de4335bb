/*
 * One list holder serves both adding and removing candidates; the list is kept as given and stays
 * null until set.
 */
package com.ralvilin.videchat.model.conference;

import java.util.List;

/**
 * Payload of addCandidates and removeCandidates.
 */
public class Candidates {

    private List<Candidate> candidates;

    public List<Candidate> getCandidates() {
        return candidates;
    }

    public void setCandidates(List<Candidate> candidates) {
        this.candidates = candidates;
    }
}
