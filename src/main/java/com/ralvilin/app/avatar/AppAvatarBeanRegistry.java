/*
 * Declares the avatar module's bean numbers and a REGISTRY holding one instance of each bean type.
 * Each request number is followed by its response number, so the init pair is 100 and 101 and the
 * uploaded pair is 102 and 103.
 */
package com.ralvilin.app.avatar;

import com.ralvilin.app.avatar.model.avatar.AvatarBean;
import com.ralvilin.app.avatar.request.avatar.AvatarCreationInitRequestBean;
import com.ralvilin.app.avatar.request.avatar.AvatarCreationInitResponseBean;
import com.ralvilin.app.avatar.request.avatar.AvatarCreationUploadedRequestBean;
import com.ralvilin.app.avatar.request.avatar.AvatarCreationUploadedResponseBean;
import com.ralvilin.app.util.Bean;

public interface AppAvatarBeanRegistry extends AppAvatarModule{

    static final int AVATAR_NUM = 1;
	
	static final int AVATAR_CREATION_INIT_REQ_NUM = 100;
	static final int AVATAR_CREATION_INIT_RES_NUM = 101;
	
	static final int AVATAR_CREATION_UPLOADED_REQ_NUM = 102;
	static final int AVATAR_CREATION_UPLOADED_RES_NUM = 103;

	/**
	 * Five instances, matching the five numbers declared above.
	 */
	static final Bean[] REGISTRY = {
			new AvatarBean(),
			
			new AvatarCreationInitRequestBean(),
			new AvatarCreationInitResponseBean(),
			new AvatarCreationUploadedRequestBean(),
			new AvatarCreationUploadedResponseBean()
	};
}
