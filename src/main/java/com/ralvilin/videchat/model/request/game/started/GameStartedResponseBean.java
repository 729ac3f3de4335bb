/*
 * Acknowledges a game-started request; it declares one field slot but exposes no accessors, so a
 * caller reads nothing from it.
 */
package com.ralvilin.videchat.model.request.game.started;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class GameStartedResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry
{
	public static final int FIELDS_COUNT = 1;

	public GameStartedResponseBean()
	{
		super(FIELDS_COUNT, 103, 191, 1);
	}
}
