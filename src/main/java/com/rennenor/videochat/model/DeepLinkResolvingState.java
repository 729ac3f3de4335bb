/*
 * A signed state tagged DeepLinkResolving that holds an arbitrary resolve event and an optional
 * link to another such state, so states can be chained through setNextState and getNextState.
 */
package com.rennenor.videochat.model;

public class DeepLinkResolvingState extends AVideoChatState {

    public final Object resolveEvent;
    /**
     * Null until setNextState is called; toString prints the chain by following this link.
     */
    private DeepLinkResolvingState nextState;


    public DeepLinkResolvingState(Object resolveEvent) {
        super(IVideoChatModel.State.DeepLinkResolving, false);
        this.resolveEvent = resolveEvent;
    }

    public void setNextState(DeepLinkResolvingState nextState) {
        this.nextState = nextState;
    }

    public DeepLinkResolvingState getNextState() {
        return nextState;
    }

    @Override
    public String toString() {
        return "DeepLinkResolvingState{" +
                "resolveEvent=" + resolveEvent +
                ", nextState=" + nextState +
                '}';
    }
}
