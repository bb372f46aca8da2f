// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SocializeConfig: no SSO handlers, no listeners.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	/** No SSO platform is registered, so there is never a handler (the caller checks for null). */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	public void cleanListeners() {
	}
}
