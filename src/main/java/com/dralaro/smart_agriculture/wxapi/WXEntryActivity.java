/*
 * Entry activity for Umeng's WeChat callback, with all behaviour inherited.
 */
package com.dralaro.smart_agriculture.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
