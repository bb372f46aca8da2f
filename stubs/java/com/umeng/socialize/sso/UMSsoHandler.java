// Stand-in for the Umeng social SDK's com.umeng.socialize.sso.UMSsoHandler: the type of an SSO result handler.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
