/*
 * Registers a service from its JServiceInfo and returns a service looked up by its JCommonService
 * subinterface.
 */
package com.lansatec.dafenba.framework.manager;

import com.lansatec.dafenba.framework.core.JCommonService;
import com.lansatec.dafenba.framework.model.JServiceInfo;

public interface JServiceManager
{
	public boolean registerService(JServiceInfo serviceInfo);
	
	<T> T getServiceByInterface(Class<? extends JCommonService> serviceInterface);
}
