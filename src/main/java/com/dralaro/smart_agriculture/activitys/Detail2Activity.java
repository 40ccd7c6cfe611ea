/*
 * Shows the detail screen for one item. On start it reads the id and name from the launching
 * Intent and fires three requests whose replies come back through the view callbacks: the detail
 * list, the related list and the server timestamp. The detail reply fills the header, rating
 * stars, phone button, address, vendor, price, hours, brief text and an HTML introduction in the
 * WebView. The related list becomes tappable cards that reopen this screen for another id, and the
 * timestamp is encrypted for later report requests. One onClick switch serves the page buttons,
 * the five rating stars and the popup items for favorite, share and report; rating, favorite and
 * report first pass a login check that is valid for one day. Sharing uses the Umeng share board,
 * and a nested listener reports each share result as a toast.
 */
package com.dralaro.smart_agriculture.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dralaro.smart_agriculture.APIs.DetailInfoAPI;
import com.dralaro.smart_agriculture.APIs.GYSXiangguanListAPI;
import com.dralaro.smart_agriculture.APIs.JuBaoAPI;
import com.dralaro.smart_agriculture.APIs.LoginTimestampAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Iview.IDetailView;
import com.dralaro.smart_agriculture.activitys.Iview.IGongYingShangView;
import com.dralaro.smart_agriculture.activitys.Iview.ILoginView;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.beans.SourceInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.beans.UserInfo;
import com.dralaro.smart_agriculture.tolls.AesUtilForApp;
import com.dralaro.smart_agriculture.tolls.CCM_Dip_Px;
import com.dralaro.smart_agriculture.tolls.CCM_SharePreference;
import com.dralaro.smart_agriculture.tolls.Cai_Null;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.dralaro.smart_agriculture.tolls.OtherIDL;
import com.dralaro.smart_agriculture.tolls.PingJiaTool;
import com.dralaro.smart_agriculture.views.ObservableScrollView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.List;

public class Detail2Activity extends CaiTongJiActivity implements ILoginView,IDetailView,IGongYingShangView {

    private ImageButton ib_detail_back,ib_detail_gengduo,ib_tijiao;
    private TextView tv_detail_title,tv_dizhi_1,tv_jiaotong_1,tv_detail_rjjg,tv_detail_yysj,tv_content,tv_tisi;
    private ImageView mg_detail_pic,iv_yindao;
    private ImageView iv_detail_pingji1,iv_detail_pingji2,iv_detail_pingji3,iv_detail_pingji4,iv_detail_pingji5;
    private Button bn_detail_phone,bn_detail_pay;
    private LinearLayout ll_tuijian;
    private WebView detail_webView;
    private View progress;
    private ProgressBar progressBar;
    /**
     * ll_detail_dianping is the rating panel: rl_detail_dianping shows it and the submit button
     * hides it again.
     */
    private RelativeLayout rl_detail_dizhi,rl_detail_jiaotong,rl_detail_dianping,ll_detail_dianping;//评价
    private ImageView iv_pingjia1,iv_pingjia2,iv_pingjia3,iv_pingjia4,iv_pingjia5;//五颗星
    private EditText dialogEditText;//对话框文本被
    private Context mContext;
    /**
     * Filled from the launching Intent extras "id" and "name"; unitId selects which detail the
     * request fetches.
     */
    private String unitId, unitName;
    /**
     * web holds the HTML page built from the introduction in getDetailInfo and stays null when
     * there is no introduction.
     */
    private String web,sid;
    /**
     * Encrypted server timestamp set by getTimeStamp and sent with report requests; it is null
     * until that reply arrives.
     */
    private String ServerTime;
    private ObservableScrollView detail2_scroll;//scrollView
    private ImageView iv_title_bg;//标题栏
    private PopupWindow mPopupWindow;//弹出窗口
    private ListView mTypeListView;


    /**
     * Action codes passed to OtherIDL: pingfen goes with a rating submission, shoucang with a
     * favorite.
     */
    private final String pingfen = "1";
    private final String shoucang = "2";
   /**
    * Flipped by the more button: false opens the popup and sets it, true only clears it again.
    */
   private boolean mClickFlag = false ;//弹出窗口监听
    /**
     * Makes the first star a toggle: when true a tap on it selects one star, when false a tap
     * clears it. SetStar sets it back to true.
     */
    private boolean mPingjiaFlag = true;//评分
    /**
     * Rating sent on submit. It starts at 3 and ranges from 0 to 5; 0 is reached only by toggling
     * the first star off.
     */
    private int user_rating = 3;//评分
    private List<UnitDetailInfo> mInfos;
    /**
     * First entry of the detail reply. It stays null until getDetailInfo gets a non-empty list, so
     * the address, vendor, rating, favorite, share and report handlers check it for null first.
     */
    UnitDetailInfo detailInfo ;
    /**
     * Preferences file "USERINFO", read for the user id in report requests.
     */
    private CCM_SharePreference sp;
    /**
     * Both are rebuilt on each share tap.
     */
    private ShareAction mShareAction;
    private CustomShareListener mShareListener;

    @Override
    public int layoutResID() {
        return R.layout.activity_detail2;
    }

    @Override
    public void findView() {
        //返回
        ib_detail_back = (ImageButton) findViewById(R.id.ib_detail_back);
        ib_detail_gengduo = (ImageButton) findViewById(R.id.ib_detail_gengduo);
        tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
        mg_detail_pic = (ImageView) findViewById(R.id.mg_detail_pic);
        iv_detail_pingji1 = (ImageView) findViewById(R.id.iv_detail_pingji1);
        iv_detail_pingji2 = (ImageView) findViewById(R.id.iv_detail_pingji2);
        iv_detail_pingji3 = (ImageView) findViewById(R.id.iv_detail_pingji3);
        iv_detail_pingji4 = (ImageView) findViewById(R.id.iv_detail_pingji4);
        iv_detail_pingji5 = (ImageView) findViewById(R.id.iv_detail_pingji5);
        bn_detail_phone = (Button) findViewById(R.id.bn_detail_phone);
        bn_detail_pay = (Button) findViewById(R.id.bn_detail_pay);
        ib_tijiao = (ImageButton) findViewById(R.id.ib_tijiao);//评价提交
        iv_pingjia1 = (ImageView) findViewById(R.id.iv_pingjia1);
        iv_pingjia2 = (ImageView) findViewById(R.id.iv_pingjia2);
        iv_pingjia3 = (ImageView) findViewById(R.id.iv_pingjia3);
        iv_pingjia4 = (ImageView) findViewById(R.id.iv_pingjia4);
        iv_pingjia5 = (ImageView) findViewById(R.id.iv_pingjia5);
        rl_detail_dizhi = (RelativeLayout) findViewById(R.id.rl_detail_dizhi);
        tv_dizhi_1 = (TextView) findViewById(R.id.tv_dizhi_1);
        tv_jiaotong_1 = (TextView) findViewById(R.id.tv_jiaotong_1);//供应商
        tv_detail_rjjg = (TextView) findViewById(R.id.tv_detail_rjjg);
        tv_detail_yysj = (TextView) findViewById(R.id.tv_detail_yysj);
        ll_tuijian = (LinearLayout) findViewById(R.id.ll_tuijian);
        tv_content = (TextView) findViewById(R.id.tv_content);
        detail_webView = (WebView) findViewById(R.id.detail_webView);//详细信息
        progress = findViewById(R.id.progress);
        tv_tisi = (TextView) findViewById(R.id.tv_tisi);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ll_detail_dianping = (RelativeLayout) findViewById(R.id.ll_detail_dianping);//评论
        rl_detail_jiaotong = (RelativeLayout) findViewById(R.id.rl_detail_jiaotong);//供应商
        rl_detail_dianping = (RelativeLayout) findViewById(R.id.rl_detail_dianping);//点击评论
        iv_title_bg = (ImageView) findViewById(R.id.iv_title_bg);//标题栏背景
        detail2_scroll = (ObservableScrollView) findViewById(R.id.detail2_scroll);//滚动视图
        // Every clickable view on the page routes to this activity's onClick; the popup items are
        // registered later, in showPopupWindow.
        rl_detail_dianping.setOnClickListener(this);
        ib_detail_back.setOnClickListener(this);
        ib_detail_gengduo.setOnClickListener(this);
        bn_detail_phone.setOnClickListener(this);
        bn_detail_pay.setOnClickListener(this);
        ib_tijiao.setOnClickListener(this);
        iv_pingjia1.setOnClickListener(this);
        iv_pingjia2.setOnClickListener(this);
        iv_pingjia3.setOnClickListener(this);
        iv_pingjia4.setOnClickListener(this);
        iv_pingjia5.setOnClickListener(this);
        rl_detail_dizhi.setOnClickListener(this);
        rl_detail_jiaotong.setOnClickListener(this);
        iv_yindao = (ImageView) findViewById(R.id.iv_yindao);
    }
    /**
     * Reads the views bound in findView, so it has to run after findView; it reads the Intent
     * extras, sets up the WebView and starts the three requests.
     */
    @Override
    public void init() {
        mContext = this;

        //获取传过来的ID
        unitId = getIntent().getStringExtra("id");
        unitName = getIntent().getStringExtra("name");
        tv_detail_title.setText(unitName);

        // The WebView keeps no passwords or form data, decodes UTF-8 by default, allows zoom and
        // scripts, and lays text out in one column so the introduction fits the screen width.
        WebSettings webSetting = detail_webView.getSettings();
        webSetting.setSavePassword(false);
        webSetting.setSaveFormData(false);
        webSetting.setDefaultTextEncodingName("UTF-8");//设置编码格式
        webSetting.setSupportZoom(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultFontSize(14);// 设置默认的字体大小
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Each request gets this activity as its view, and the callbacks below receive the
        // replies; the shown code sets no order between them.
        new DetailInfoAPI(this, unitId).request();
        new GYSXiangguanListAPI(this).request();
        new LoginTimestampAPI(this).request();
        // This is the field; the local sp declared further down is a separate preferences file
        // used for the guide flag.
        sp = new CCM_SharePreference(mContext, "USERINFO");
        //设置滑动视图的监听器
        detail2_scroll.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Any scroll below the top swaps in the solid title background, and returning
                // exactly to y 0 restores the original.
                if(y>0){
                    iv_title_bg.setBackgroundResource(R.mipmap.back611);
                }
                if(y==0){
                    iv_title_bg.setBackgroundResource(R.mipmap.title_bg);
                }
            }
        });

        //操作帮助
        final CCM_SharePreference sp = new CCM_SharePreference(mContext,"yindao");
        // The guide overlay stays visible until the user taps it once; that tap hides it and saves
        // yindao3 as true, so later visits skip it.
        if(!sp.readBoolean("yindao3",false)){
            iv_yindao.setVisibility(View.VISIBLE);
            iv_yindao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    sp.saveBoolean("yindao3",true);
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
        // One handler for page buttons, rating stars and popup items; popup clicks come through
        // this switch because showPopupWindow registers this activity on them.
        switch (v.getId()) {
            case R.id.bn_detail_phone://拨打电话
                // The number is the button text that getDetailInfo set; an empty text skips the
                // call.
                String tell = bn_detail_phone.getText().toString();
                if (!TextUtils.isEmpty(tell)) {
                    // From Android 6.0 on, CALL_PHONE is granted at run time: without it this tap
                    // requests the permission with REQUEST_CODE_ASK_CALL_PHONE and places no call.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        // 检查该权限是否已经获取
                        int i = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
                        // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
                        if (i != PackageManager.PERMISSION_GRANTED) {
                            // 如果没有授予该权限，就去提示用户请求
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                            return;
                        }else {
                            //有可以打电话的权限
                            Intent tellIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tell));
                            startActivity(tellIntent);
                        }

                    }else{
                        // Below 6.0 the permission is checked through PackageManager for the app's
                        // package. If it is not granted nothing happens, and the toast shows only
                        // when an exception is thrown.
                        try {
                            PackageManager pm = getPackageManager();
                            int permission = pm.checkPermission("android.permission.CALL_PHONE", "com.dralaro.smart_agriculture");
                            if (permission == PackageManager.PERMISSION_GRANTED) {
                                Intent tellIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tell));
                                startActivity(tellIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext,"您已禁止拨打电话，请你手动开启权限",Toast.LENGTH_LONG).show();

                        }
                    }

                }
                break;
            case R.id.bn_detail_pay:
                if(detailInfo.getWebUrl()!=null) {
                    String[] strs = detailInfo.getWebUrl().split("http://");
                    if (strs.length > 1) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse("http://" + strs[1]);
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(this, "网址格式不正确", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(mContext, "暂无电商信息！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_detail_dianping://点击弹出评论窗口

                // Opens the rating panel, which stays visible until submit.
                ll_detail_dianping.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_pingjia1://评价按钮
                // Tapping the first star again right after selecting it clears that star and sets
                // the rating to 0; a tap on any other star in between resets the toggle through
                // SetStar.
                if(mPingjiaFlag) {
                    SetStar(1);
                    mPingjiaFlag=false;
                    user_rating = 1;
                } else {
                    iv_pingjia1.setImageResource(R.mipmap.xing03);
                    user_rating = 0;
                    mPingjiaFlag=true;
                }

                break;
            case R.id.iv_pingjia2:
                SetStar(2);
                user_rating = 2;

                break;
            case R.id.iv_pingjia3:
                SetStar(3);
                user_rating = 3;
                break;
            case R.id.iv_pingjia4:
                SetStar(4);
                user_rating = 4;
                break;
            case R.id.iv_pingjia5:
                SetStar(5);
                user_rating = 5;
                break;
            case R.id.ib_tijiao:

                // Submits only with a loaded detail and a fresh login. The panel closes either
                // way, so a user sent to log in has to reopen it to rate.
                if(detailInfo != null && isLogin()) {
                    // The rating goes as a string, so 4 is sent as "4", together with the action
                    // code pingfen.
                    new OtherIDL(mContext, detailInfo.getSource_id(), detailInfo.getType_code(),pingfen,user_rating+"",null).execute();
                }
                ll_detail_dianping.setVisibility(View.GONE);
                break;
            case R.id.ib_detail_back://返回按钮
                finish();
                break;
            case R.id.ib_detail_gengduo://弹出按钮
                // The second tap leaves the popup as it is; a tap outside closes it because of the
                // settings in showPopupWindow.
                if(mClickFlag) {
                    mClickFlag = false;//弹出窗口监听

                } else {
                    mClickFlag = true;//弹出窗口监听
                    showPopupWindow();
                }
                break;
            case R.id.rl_detail_dizhi:
                if(detailInfo != null) {
                    // The map screen gets inputType 4 and the whole detail object as the "data"
                    // extra, so UnitDetailInfo has to stay Parcelable or Serializable for putExtra
                    // to accept it.
                    Intent intent1 = new Intent(mContext, MapActivity.class);
                    intent1.putExtra("inputType", 4);
                    intent1.putExtra("titleName", detailInfo.getUnit_name());
                    intent1.putExtra("data", detailInfo);
                    startActivity(intent1);
                }
                break;
            case R.id.rl_detail_jiaotong:
                // Opens the vendor screen, titled with the vendor name, only when the detail has
                // one; otherwise a no-vendor toast shows.
                if(detailInfo != null && detailInfo.getVendorName()!=null) {
                    Intent intent = new Intent(mContext,GongYingShangActivity.class);
                    intent.putExtra("title",detailInfo.getVendorName());
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "暂无供应商信息！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_fenxiang://分享
                // The popup is dismissed before the null check, so it closes even when no detail
                // has loaded.
                mShareListener = new CustomShareListener(this);
                mShareAction = new ShareAction(this);
                dismissWindow();
                if(detailInfo == null) {
                    break;
                }
                // The share link is the portal article page for this item's source id.
                final String share_url = "http://www.agri-portal.example" +
                    "/eportal/ui?pageId=ynweb132753" +
                    "&moduleId=555bb75f2e794dd4b9e4af526a58339f&articleKey="+detailInfo.getSource_id();

                setShareContent(share_url,detailInfo.getUnit_name());
                    //        显示分享面板

                  mShareAction.setDisplayList( SHARE_MEDIA.WEIXIN,
                            SHARE_MEDIA.WEIXIN_CIRCLE,

                            SHARE_MEDIA.QQ,

                            SHARE_MEDIA.SINA
                            )
                            .addButton("umeng_sharebutton_copy", "umeng_sharebutton_copy", "umeng_socialize_copy", "umeng_socialize_copy")
                            .setShareboardclickCallback(new ShareBoardlistener() {
                                @Override
                                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                    new ShareAction(Detail2Activity.this).withMedia(new UMWeb(share_url))
                                            .setPlatform(share_media).setCallback(mShareListener).share();
                                }
                            }).open();


                break;
            case R.id.ll_shoucang://收藏
                // Sends a favorite for the loaded item after the login check, then closes the
                // popup.
                if(detailInfo != null && isLogin()) {
                    new OtherIDL(mContext, detailInfo.getSource_id(), detailInfo.getType_code(),shoucang,null, null).execute();
                }
                dismissWindow();
                break;
            case R.id.ll_jubao:
                // A new EditText is made for each dialog and kept in a field so the
                // positive-button listener can read the typed text.
                dialogEditText = new EditText(this);
                new AlertDialog.Builder(this)
                    .setTitle("请输入举报内容！")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setView(dialogEditText)
                    .setPositiveButton("确定举报", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(detailInfo != null && isLogin()) {
                                // Sends the encrypted ServerTime, the user id from USERINFO (empty
                                // when absent), the type code, the source id and the typed text;
                                // ServerTime is still null if the timestamp reply has not arrived.
                                new JuBaoAPI(ServerTime, sp.readString("id",""), detailInfo.getType_code(), detailInfo.getSource_id(), dialogEditText.getText().toString(), mContext).request();
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                // The popup closes right after the dialog is shown, without waiting for the user's
                // answer.
                dismissWindow();
                break;
        }
    }

    //星星
    private void SetStar(int stars) {
        // Shows filled stars (xing01) up to the count and empty ones (xing03) after it; for
        // example, 3 fills stars one to three. It also resets mPingjiaFlag so the next tap on the
        // first star selects it again. A value outside 1 to 5 changes no image.
        mPingjiaFlag = true;
        switch (stars) {

            case 1:
                iv_pingjia1.setImageResource(R.mipmap.xing01);
                iv_pingjia2.setImageResource(R.mipmap.xing03);
                iv_pingjia3.setImageResource(R.mipmap.xing03);
                iv_pingjia4.setImageResource(R.mipmap.xing03);
                iv_pingjia5.setImageResource(R.mipmap.xing03);
                break;
            case 2:
                iv_pingjia1.setImageResource(R.mipmap.xing01);
                iv_pingjia2.setImageResource(R.mipmap.xing01);
                iv_pingjia3.setImageResource(R.mipmap.xing03);
                iv_pingjia4.setImageResource(R.mipmap.xing03);
                iv_pingjia5.setImageResource(R.mipmap.xing03);
                break;
            case 3:
                iv_pingjia1.setImageResource(R.mipmap.xing01);
                iv_pingjia2.setImageResource(R.mipmap.xing01);
                iv_pingjia3.setImageResource(R.mipmap.xing01);
                iv_pingjia4.setImageResource(R.mipmap.xing03);
                iv_pingjia5.setImageResource(R.mipmap.xing03);
                break;
            case 4:
                iv_pingjia1.setImageResource(R.mipmap.xing01);
                iv_pingjia2.setImageResource(R.mipmap.xing01);
                iv_pingjia3.setImageResource(R.mipmap.xing01);
                iv_pingjia4.setImageResource(R.mipmap.xing01);
                iv_pingjia5.setImageResource(R.mipmap.xing03);
                break;
            case 5:
                iv_pingjia1.setImageResource(R.mipmap.xing01);
                iv_pingjia2.setImageResource(R.mipmap.xing01);
                iv_pingjia3.setImageResource(R.mipmap.xing01);
                iv_pingjia4.setImageResource(R.mipmap.xing01);
                iv_pingjia5.setImageResource(R.mipmap.xing01);
                break;
        }
    }
    /**
     * Builds a web share object whose link text joins the tag, the content and the URL, with the
     * URL as description and a bundled icon as thumbnail.
     */
    private UMWeb setShareContent(String url, String content) {
        UMWeb web = new UMWeb("#优农佳品#" + content + url);

        web.setTitle("优农佳品-微信");//标题
        web.setDescription(url);//描述
        web.setThumb(new UMImage(this, R.drawable.umeng_socialize_back_icon));

        return web;
    }

    //判断是否登录
    private boolean isLogin() {
        // When the saved login is missing or stale, it starts LoginActivity with request code 1
        // and inputType "detail" and returns false, so the caller skips its request.
        boolean flag = true;//判断是否登录
        if(!loginTime()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("inputType","detail");
            startActivityForResult(intent,1);
            flag = false;
        }
        return flag;
    }


    //判断登录时间
    private boolean loginTime() {
        // The saved "time" is in seconds and is compared with now minus 86400. For example, saved
        // 1000 and now 90000 give 3600 > 1000, so the login has expired and isLogin is cleared in
        // the preferences. A missing time reads as "0", and a non-numeric one throws
        // NumberFormatException.
        boolean Islogin = false;
        CCM_SharePreference sp = new CCM_SharePreference(mContext,"USERINFO");
        Islogin = sp.readBoolean("isLogin",false);
        if(Islogin) {
            String times = sp.readString("time","0");
            long loginTime = Long.parseLong(times);
            long dayTime =24*60*60;
            long nowTimes = System.currentTimeMillis()/1000;
            if((nowTimes-dayTime)>loginTime ) {
                Islogin = false;
                sp.saveBoolean("isLogin",Islogin);
            }else{
                Islogin = true;

            }
        }
        return Islogin;
    }


    /**
     * Of the ILoginView methods, only getTimeStamp has a body on this screen; the others are left
     * empty.
     */
    @Override
    public void getTestCodePic(Bitmap bitmap, String randomKey) {

    }

    @Override
    public void getlogin(UserInfo userInfo) {

    }

    @Override
    public void getTimeStamp(String timeStamp) {
        // Encrypts the raw server timestamp with AesUtilForApp and keeps the result for report
        // requests.
        ServerTime =  AesUtilForApp.aesEncrypt(timeStamp,"YOUR_AES_KEY");
        Mlog.d("time = "+ ServerTime);
    }

    @Override
    public void getSnsLogin(UserInfo userInfo) {

    }

    @Override
    public void getDetailInfo(List<UnitDetailInfo> lists) {
        // A null list hides only the progress bar and shows the no-data text. An empty list hides
        // the whole progress view but fills no fields.
        if(lists!=null) {
            mInfos = lists;
            progress.setVisibility(View.GONE);
            if(lists.size()!=0) {
                detailInfo = lists.get(0);
                // Draws the item's rating onto the five header stars.
                new PingJiaTool().setPingJia(detailInfo.getRating(),iv_detail_pingji1,iv_detail_pingji2,iv_detail_pingji3,iv_detail_pingji4,iv_detail_pingji5);
                String tell = detailInfo.getContact_info();
                if (tell != null) {
                    // Only the first of several comma-separated numbers is used; for example,
                    // "123,456" becomes "123".
                    tell = tell.split(",")[0];
                }
                String webUrl = detailInfo.getWebUrl();
                if(webUrl!=null&& webUrl.contains("http://")) {
                    bn_detail_pay.setVisibility(View.VISIBLE);
                }
                bn_detail_phone.setText(Cai_Null.setText(tell));
                tv_dizhi_1.setText(Cai_Null.setText(detailInfo.getAddress()));
                tv_jiaotong_1.setText(Cai_Null.setText(detailInfo.getVendorName()));
                tv_detail_rjjg.setText(Cai_Null.setText(detailInfo.getPrice_average()));
                tv_detail_yysj.setText(Cai_Null.setText(detailInfo.getOpen_time()));
                tv_content.setText(Cai_Null.setText(detailInfo.getBrief()));
                if(detailInfo.getIntroduction()!=null) {
                    // Wraps the introduction in a page with a device-width viewport and images
                    // capped at 95% width.
                    web = "<!DOCTYPE html><html><head><meta name=\"viewport\"" +
                        "content=\"width=device-width\"/><title>优农佳品</title><style>" +
                        "img{max-width:95%;}</style></head><body>";
                    web += detailInfo.getIntroduction();
                    web += "</body></html>";
                }

                if (web != null) {
                    // Turns escaped entities back into markup and prefixes each "/eportal" path
                    // with the portal host so relative links and images resolve. The &amp;
                    // replacement runs last, so "&amp;lt;" ends as "&lt;" rather than "<".
                    detail_webView.loadDataWithBaseURL(null, web.replace("&lt;","<").replace("&gt;", ">").replace("&amp;","&").replace("/eportal","http://www.agri-portal.example/eportal"), "text/html", "UTF-8", null);
                }
                if(detailInfo.getThumb_url()!=null) {
                    // Glide shows photo03 while the thumbnail loads; without a URL, photo03 is set
                    // directly.
                    Glide.with(mContext)
                            .load(detailInfo.getThumb_url())
                            .placeholder(R.mipmap.photo03)
                            .crossFade()
                            .into(mg_detail_pic);
                } else {
                    mg_detail_pic.setImageResource(R.mipmap.photo03);
                }
            }
        } else {
            progressBar.setVisibility(View.GONE);
            tv_tisi.setText(R.string.str_noData);
            Toast.makeText(mContext, R.string.str_noData, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getGongYingShangList(SourceInfo sourceInfo) {

    }

    @Override
    public void getGongYingShangnongchanList(List<NongChanPinInfo> nongchanbeans) {

    }

    @Override
    public void getNongJiaLeList(List<UnitDetailInfo> nongjilelists) {

    }

    @Override
    public void getXiangGuanList(final List<UnitDetailInfo> lists) {
        // Appends one card per related item to ll_tuijian without clearing it first, so a second
        // call would add duplicates; a null list adds nothing.
        if(lists!=null) {
            for (int i = 0;i<lists.size();i++) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_tuijian,null);
                final ImageView iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
                TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_name.setText(lists.get(i).getUnit_name());
                if(lists.get(i).getThumb_url()!=null) {
                    Glide.with(mContext)
                        .load(lists.get(i).getThumb_url())
                        .placeholder(R.mipmap.photo03)
                        .crossFade()
                        .into(iv_pic);
                } else {
                    // Cards without a thumbnail URL show photo02, while loading ones use photo03
                    // as the placeholder.
                    iv_pic.setImageResource(R.mipmap.photo02);
                }
                // Copies i into a final local so the click listener can read the matching entry.
                final int index = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a new instance of this screen with the same "id" and "name" extras
                        // that init reads.
                        Intent intent = new Intent(mContext, Detail2Activity.class);
                        intent.putExtra("id",lists.get(index).getUnit_id());
                        intent.putExtra("name",lists.get(index).getUnit_name());
                        startActivity(intent);
                    }
                });
                ll_tuijian.addView(itemView);
            }
        }
    }

    @Override
    public void getGYSList(List<SourceInfo> lists) {

    }

    @Override
    public void getNCPDetail(NongChanPinInfo nongChanPinInfo) {

    }
    //弹出窗口
    private void showPopupWindow() {


        // The popup view is inflated once and reused; its three items send their clicks to this
        // activity's onClick.
        if (mPopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popup_share, null);
            LinearLayout ll_shoucang = (LinearLayout) view.findViewById(R.id.ll_shoucang);
            LinearLayout ll_fenxiang = (LinearLayout) view.findViewById(R.id.ll_fenxiang);
            LinearLayout ll_jubao = (LinearLayout) view.findViewById(R.id.ll_jubao);
            ll_shoucang.setOnClickListener(this);
            ll_fenxiang.setOnClickListener(this);
            ll_jubao.setOnClickListener(this);
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A background plus outside-touchable lets a tap outside the popup close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // Drops the popup below the more button, raised by 10 dp; for example, that is 30 px at
        // density 3.
        mPopupWindow.showAsDropDown(ib_detail_gengduo, 0, -CCM_Dip_Px.dip2px(mContext, 10));


    }

    //取消弹出窗口
    private void dismissWindow() {
        // Safe to call whether or not the popup was ever created or is showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands results to the share SDK so its flow can complete after returning from another
        // app; the login screen started with request code 1 also returns through here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Holds the activity weakly so a pending share callback does not keep a closed screen in
     * memory.
     */
    static class CustomShareListener implements UMShareListener {

        private WeakReference<Activity> mActivity;

        CustomShareListener(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            Mlog.d("------------platform----------", "" + platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A WEIXIN_FAVORITE result shows a saved-to-favorites toast; other platforms get a
            // success toast unless they are in the list below.
            if (platform.name().equals("WEIXIN_FAVORITE")) {

                Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                // Platforms in this list get no success toast.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failures on the listed platforms show nothing; for all others, a failure toast shows
            // and the error message is logged when there is one.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Shows a cancel toast for every platform, with no exclusion list.
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Request code used in onClick when asking for the CALL_PHONE permission.
     */
    public final static int REQUEST_CODE_ASK_CALL_PHONE = 123;
}
