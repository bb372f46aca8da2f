// Stand-in for the Umeng social SDK's com.umeng.socialize.controller.UMServiceFactory: one shared config for every descriptor.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

public class UMServiceFactory {

	private static final SocializeConfig CONFIG = new SocializeConfig();

	private UMServiceFactory() {
	}

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService() {
			@Override
			public SocializeConfig getConfig() {
				return CONFIG;
			}
		};
	}
}
