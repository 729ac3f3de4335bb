/*
 * Minimal contract for a chat state: its State tag and its signed-versus-anonymous status.
 */
package com.rennenor.videochat.model;

public interface IVideoChatState {

    IVideoChatModel.State getState();

    boolean isAnonymous();
    boolean isSigned();
}
