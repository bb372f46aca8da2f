// Stand-in for the Umeng social SDK's com.umeng.socialize.controller.UMSocialService.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

public interface UMSocialService {

	SocializeConfig getConfig();
}
