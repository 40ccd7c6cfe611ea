// Stand-in for Umeng social's WeChat callback screen (sign-in service): a plain activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
