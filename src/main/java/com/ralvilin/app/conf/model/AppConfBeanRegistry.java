/*
 * Lists the configuration module's bean numbers and keeps one prototype instance of each bean type
 * in REGISTRY. Each number equals the third argument the matching bean passes to its superclass;
 * for example, ConfPropertyBean passes 10 and SubscribeConfigurationResponseBean passes 101.
 */
package com.ralvilin.app.conf.model;

import com.ralvilin.app.conf.model.property.ConfPropertyBean;
import com.ralvilin.app.conf.model.request.change.ChangeConfigurationRequestBean;
import com.ralvilin.app.conf.model.request.subscribe.SubscribeConfigurationRequestBean;
import com.ralvilin.app.conf.model.request.subscribe.SubscribeConfigurationResponseBean;
import com.ralvilin.app.util.Bean;

public interface AppConfBeanRegistry extends AppConfModule
{
	int CONF_PROPERTY_NUM = 10;

	int SUBSCRIBE_REQ_NUM = 100;
	int SUBSCRIBE_RES_NUM = 101;

	int CHANGED_CONFIGURATION_REQ_NUM = 102;

	Bean[] REGISTRY = new Bean[] { new ConfPropertyBean(),
			new SubscribeConfigurationRequestBean(),
			new SubscribeConfigurationResponseBean(),
			new ChangeConfigurationRequestBean() };
}
