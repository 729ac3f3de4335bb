/*
 * Base for every concrete chat state: it fixes a State tag and an anonymous flag at construction,
 * and derives isSigned as the negation of isAnonymous.
 */
package com.rennenor.videochat.model;

public abstract class AVideoChatState implements IVideoChatState {


    private final boolean anonymous;
    private final IVideoChatModel.State state;

    protected AVideoChatState(IVideoChatModel.State state, boolean anonymous) {
        this.state = state;
        this.anonymous = anonymous;
    }

    @Override
    public IVideoChatModel.State getState() {
        return state;
    }

    @Override
    public boolean isAnonymous() {
        return anonymous;
    }

    @Override
    public boolean isSigned() {
        return !isAnonymous();
    }

}
