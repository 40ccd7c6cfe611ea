/*
 * Shows the detail screen for one product record, fed by three requests fired in init.
 * LoginTimestampAPI answers through getTimeStamp, the detail request through getNCPDetail and the
 * related-items request through getXiangGuanList. getNCPDetail replaces the info field with the
 * fetched record and fills the title, badges, price, contact, season, HTML body and header image.
 * Clicks on the page and on the lazily built popup menu are routed through one onClick switch on
 * view id. Rating, favoriting and reporting first pass isLogin, which checks a stored login time
 * and otherwise opens LoginActivity, and reporting also uses the encrypted timestamp kept in
 * ServerTime.
 */
package com.dralaro.smart_agriculture.activitys;

import android.Manifest;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dralaro.smart_agriculture.APIs.GYSXiangguanListAPI;
import com.dralaro.smart_agriculture.APIs.JuBaoAPI;
import com.dralaro.smart_agriculture.APIs.LoginTimestampAPI;
import com.dralaro.smart_agriculture.APIs.NongChanPinListAPI;
import com.dralaro.smart_agriculture.R;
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
import com.dralaro.smart_agriculture.tolls.OtherIDL;
import com.dralaro.smart_agriculture.tolls.PingJiaTool;
import com.dralaro.smart_agriculture.views.ObservableScrollView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

/**
 * init dereferences views assigned in findView, such as detail_webView and detail_scroll, so
 * findView has to run before init.
 */
public class DetailActivity extends CaiTongJiActivity implements IGongYingShangView, ILoginView {
    /**
     * Both constants are passed as the third OtherIDL argument to tell two submissions apart:
     * pingfen travels with user_rating, shoucang with a null value.
     */
    private static final String pingfen = "1";
    private static final String shoucang = "2";
    /**
     * The HTML page built in getNCPDetail; it stays null while no record with content has arrived,
     * and the web view is only loaded when it is non-null.
     */
    private String web;
    private TextView tv_detail_title;
    private ImageView iv_title_bg;
    private ImageView iv_detail_san1;
    private ImageView iv_detail_san2;
    private ImageView iv_detail_san3;
    private ImageView iv_detail_san4;
    private ImageView iv_detail_pingji1;
    private ImageView iv_detail_pingji2;
    private ImageView iv_detail_pingji3;
    private ImageView iv_detail_pingji4;
    private ImageView iv_detail_pingji5;
    private ImageView iv_pingjia1;
    private ImageView iv_pingjia2;
    private ImageView iv_pingjia3;
    private ImageView iv_pingjia4;
    private ImageView iv_pingjia5;

    private TextView tv_jiage_price;
    private TextView tv_candi_addr;
    private TextView tv_detail_scz;
    private TextView tv_detail_jijie;
    private LinearLayout ll_tuijian;
    private TextView tv_content;
    private Button bn_detail_phone;
    private Button bn_detail_pay;

    private WebView detail_webView;
    private ObservableScrollView detail_scroll;
    private RelativeLayout Det_pingjia;
    /**
     * Id sent with the detail request, taken from the "info" extra when present, else from the
     * "id" extra.
     */
    private String NCPid;
    private Context mContext;
    private TextView model;
    /**
     * Touch coordinates from the last ACTION_DOWN (x1, y1) and ACTION_UP (x2, y2), compared in
     * onTouchEvent.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    private ImageView iv_yindao;
    private ListView mTypeListView;
    /**
     * The popup opens only on menu clicks that flip this from false to true, so the click after an
     * opening click just flips it back without showing anything.
     */
    private boolean mClickFlag = false;
    /**
     * Decides whether a tap on the first star sets one star or clears the rating; SetStar resets
     * it to true.
     */
    private boolean mPingjiaFlag = true;
    /**
     * Value sent on submit: 3 until a star is tapped, then 1 to 5, or 0 after the first star is
     * toggled off.
     */
    private int user_rating = 3;
    private PopupWindow mPopupWindow;
    private ImageButton ib_detail_gengduo;
    private ImageView mg_detail_pic;
    /**
     * Encrypted server timestamp set by getTimeStamp; it stays null until that callback runs and
     * is passed to JuBaoAPI.
     */
    private String ServerTime;
    private EditText dialogEditText;
    private CCM_SharePreference sp;
    /**
     * Starts as the "info" extra, which may be null when only an id was passed, and is replaced by
     * the fetched record in getNCPDetail.
     */
    private NongChanPinInfo info;

    @Override
    public int layoutResID() {
        return R.layout.activity_detail;
    }

    /**
     * Stores the views that later code updates in fields, keeps views needed only for listener
     * registration as locals, and registers this activity as click listener on each clickable one.
     */
    @Override
    public void findView() {
        ib_detail_gengduo = (ImageButton) findViewById(R.id.ib_detail_gengduo);
        tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
        iv_title_bg = (ImageView) findViewById(R.id.iv_title_bg);
        LinearLayout ll_detail_san = (LinearLayout) findViewById(R.id.ll_detail_san);
        mg_detail_pic = (ImageView) findViewById(R.id.mg_detail_pic);

        iv_detail_san1 = (ImageView) findViewById(R.id.iv_detail_san1);
        iv_detail_san2 = (ImageView) findViewById(R.id.iv_detail_san2);
        iv_detail_san3 = (ImageView) findViewById(R.id.iv_detail_san3);
        iv_detail_san4 = (ImageView) findViewById(R.id.iv_detail_san4);
        iv_detail_pingji1 = (ImageView) findViewById(R.id.iv_detail_pingji1);
        iv_detail_pingji2 = (ImageView) findViewById(R.id.iv_detail_pingji2);
        iv_detail_pingji3 = (ImageView) findViewById(R.id.iv_detail_pingji3);
        iv_detail_pingji4 = (ImageView) findViewById(R.id.iv_detail_pingji4);
        iv_detail_pingji5 = (ImageView) findViewById(R.id.iv_detail_pingji5);

        bn_detail_phone = (Button) findViewById(R.id.bn_detail_phone);
        bn_detail_pay = (Button) findViewById(R.id.bn_detail_pay);

        ImageButton ib_tijiao = (ImageButton) findViewById(R.id.ib_tijiao);

        iv_pingjia1 = (ImageView) findViewById(R.id.iv_pingjia1);
        iv_pingjia2 = (ImageView) findViewById(R.id.iv_pingjia2);
        iv_pingjia3 = (ImageView) findViewById(R.id.iv_pingjia3);
        iv_pingjia4 = (ImageView) findViewById(R.id.iv_pingjia4);
        iv_pingjia5 = (ImageView) findViewById(R.id.iv_pingjia5);

        tv_jiage_price = (TextView) findViewById(R.id.tv_jiage_price);
        RelativeLayout rl_detail_candi = (RelativeLayout) findViewById(R.id.rl_detail_candi);
        tv_candi_addr = (TextView) findViewById(R.id.tv_candi_addr);
        RelativeLayout rl_detail_scz = (RelativeLayout) findViewById(R.id.rl_detail_scz);
        tv_detail_scz = (TextView) findViewById(R.id.tv_detail_scz);
        tv_detail_jijie = (TextView) findViewById(R.id.tv_detail_jijie);
        ll_tuijian = (LinearLayout) findViewById(R.id.ll_tuijian);
        tv_content = (TextView) findViewById(R.id.tv_content);
        model = (TextView) findViewById(R.id.model);
        RelativeLayout rl_detail_dianping = (RelativeLayout) findViewById(R.id.rl_detail_dianping);
        Det_pingjia = (RelativeLayout) findViewById(R.id.Det_pingjia);

        detail_webView = (WebView) findViewById(R.id.detail_webView);
        detail_scroll = (ObservableScrollView) findViewById(R.id.detail_scroll);


        findViewById(R.id.ib_detail_back).setOnClickListener(this);
        findViewById(R.id.ib_detail_gengduo).setOnClickListener(this);
        ll_detail_san.setOnClickListener(this);
        bn_detail_phone.setOnClickListener(this);
        ib_tijiao.setOnClickListener(this);
        iv_pingjia1.setOnClickListener(this);
        iv_pingjia2.setOnClickListener(this);
        iv_pingjia3.setOnClickListener(this);
        iv_pingjia4.setOnClickListener(this);
        iv_pingjia5.setOnClickListener(this);
        rl_detail_candi.setOnClickListener(this);
        rl_detail_scz.setOnClickListener(this);
        bn_detail_pay.setOnClickListener(this);
        rl_detail_dianping.setOnClickListener(this);

        iv_yindao = (ImageView) findViewById(R.id.iv_yindao);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void init() {
        mContext = this;
        // The timestamp comes back asynchronously in getTimeStamp; a report sent before then
        // carries a null ServerTime.
        new LoginTimestampAPI(this).request();

        sp = new CCM_SharePreference(mContext, "USERINFO");

        String id = getIntent().getStringExtra("id");
        info = (NongChanPinInfo) getIntent().getSerializableExtra("info");
        // A passed record wins over a bare id, so either extra is enough to load the detail.
        if (info == null) {
            NCPid = id;
        } else {
            NCPid = info.getId();
        }
        // Password and form data saving are off and JavaScript is on; the single-column layout
        // makes the injected HTML wrap to the screen width.
        WebSettings webSettings = detail_webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true);//设置是否支持变焦
        webSettings.setJavaScriptEnabled(true);//是否允许执行js，默认为false
        webSettings.setDefaultFontSize(14);//设置默认字体大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The result arrives in getNCPDetail, which fills the screen and replaces info.
        new NongChanPinListAPI(null, this).getNCPDetail(NCPid);
        // The result arrives in getXiangGuanList, which appends one row per related item.
        new GYSXiangguanListAPI(this).XiangGuanTask();

        sp = new CCM_SharePreference(mContext, "USERINFO");
        // Any downward offset switches the title background to one image and returning to the very
        // top (y == 0) restores the other, so the bar changes only at the top boundary.
        detail_scroll.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView,
                                        int x, int y, int oldx, int oldy) {
                if (y > 0) {
                    iv_title_bg.setBackgroundResource(R.mipmap.back611);
                }
                if (y == 0) {
                    iv_title_bg.setBackgroundResource(R.mipmap.title_bg);
                }
            }
        });
        // This local sp shadows the field inside this block and reads a separate "yindao"
        // preferences file.
        final CCM_SharePreference sp = new CCM_SharePreference(mContext, "yindao");
        // The overlay shows until it is tapped once; the tap hides it and stores "yindao3" as true
        // so later visits skip it.
        if (!sp.readBoolean("yindao3", false)) {
            iv_yindao.setVisibility(View.VISIBLE);

            iv_yindao.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    view.setVisibility(View.GONE);
                    sp.saveBoolean("yindao3", true);
                }
            });
        }

    }

    /**
     * Dispatches every click registered in findView and showPopupWindow by view id; ids with no
     * case fall through to default and are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_detail_san:
                startActivity(new Intent(mContext, SanActivity.class));
                break;
            case R.id.bn_detail_phone:
                callPhone();
                break;
            case R.id.bn_detail_pay:
                if (info.getWeburl()!=null) {
                    String[] strs = info.getWeburl().split("http://");
                    if (strs.length>1){
                        Intent intent = new Intent();
                        try {
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse("http://" + strs[1]);
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(this, "网址格式不正确", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    Toast.makeText(mContext, "暂无电商信息！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_detail_dianping:
                Det_pingjia.setVisibility(View.VISIBLE);
                break;
            // The first star toggles: tapping it sets one star and clears the flag, and tapping it
            // again clears it to rating 0; after tapping any other star, SetStar has reset the
            // flag, so the next first-star tap sets one star instead of clearing.
            case R.id.iv_pingjia1:
                if (mPingjiaFlag) {
                    SetStar(1);
                    mPingjiaFlag = false;
                    user_rating = 1;
                } else {
                    iv_pingjia1.setImageResource(R.mipmap.xing03);
                    user_rating = 0;
                    mPingjiaFlag = true;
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
            // The rating is sent only when a record is loaded and the login is still valid; the
            // panel closes either way, and a failed login check has already opened the login
            // screen.
            case R.id.ib_tijiao:
                if (info != null && isLogin()) {
                    new OtherIDL(mContext, info.getKey(), info.getColumnId(), pingfen, user_rating + "", null).execute();
                }
                Det_pingjia.setVisibility(View.GONE);
                break;
            case R.id.rl_detail_candi:
                if (info != null) {
                    Intent intent = new Intent(mContext, MapActivity.class);
                    intent.putExtra("inputType",3);
                    intent.putExtra("titleName",info.getTitle());
                    intent.putExtra("data",info);
                    startActivity(intent);
                }
                break;
            case R.id.rl_detail_scz:
                if (info != null && info.getSourceId()!=null) {
                    Intent intent1 = new Intent(mContext, GongYingShangActivity.class);
                    intent1.putExtra("title", info.getSourceId());
                    startActivity(intent1);
                }else {
                    Toast.makeText(mContext, "暂无供应商信息！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_detail_back:
                finish();
                break;
            // Only the opening click shows the popup; the closing click just resets the flag and
            // relies on outside touches or item clicks to hide the window.
            case R.id.ib_detail_gengduo:
                if (mClickFlag) {
                    mClickFlag = false;
                } else {
                    mClickFlag = true;
                    showPopupWindow();
                }
                break;
            case R.id.ll_fenxiang:
                dismissWindow();
                // The shared link is built from the record key, so nothing is shared before a
                // record is known.
                if (info != null) {
                    String url = "http://www.agri-portal.example/eportal/ui?pageId=ynweb132209&moduleId=a77126a1c00748b4a0309b5d1c0cf316&articleKey=" + info.getKey();
                    new ShareAction(this).withMedia(new UMWeb(url)).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                            .setCallback(new Detail2Activity.CustomShareListener(this)).open();
                }
                break;
            case R.id.ll_shoucang:
                // Favoriting uses the same login gate as rating, and the popup is closed
                // afterwards whether or not the request was sent.
                if (info != null && isLogin()) {
                    new OtherIDL(mContext, info.getKey(), info.getColumnId(), shoucang, null, null).execute();
                }
                dismissWindow();
                break;
            case R.id.ll_jubao:
                // Kept in a field so the positive-button listener can read the typed text when the
                // dialog is confirmed.
                dialogEditText = new EditText(this);
                new AlertDialog.Builder(this).setTitle("请输入举报内容！").setIcon(
                        android.R.drawable.ic_dialog_info).setView(
                        dialogEditText).setPositiveButton("确定举报", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (info != null && isLogin()) {
                            // Sends the stored user id from USERINFO, the record's column and
                            // source key, the typed text and the encrypted timestamp.
                            new JuBaoAPI(ServerTime, sp.readString("id", ""), info.getColumnId(), info.getSourceKey(), dialogEditText.getText().toString(), mContext).request();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                // The popup menu is closed right after the dialog is shown, so the dialog stands
                // alone on screen.
                dismissWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Records the finger's vertical position on down and up; any vertical movement in either
     * direction sets the title background to the titleBg color, and a touch with no vertical
     * change leaves it as it was.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            if (y1 - y2 > 0) {
                iv_title_bg.setBackgroundColor(getResources().getColor(R.color.titleBg));
            } else if (y2 - y1 > 0) {
                iv_title_bg.setBackgroundColor(getResources().getColor(R.color.titleBg));
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The number is the button text, which getNCPDetail sets to the first comma-separated contact;
     * empty text means no call.
     */
    private void callPhone() {
        String phoneNumber = bn_detail_phone.getText().toString();
        if (!phoneNumber.equals("")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int checkResult = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
                // Without the permission this tap only asks for it; once it is granted, a later
                // tap passes this check and places the call.
                if (checkResult != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                } else {
                    Intent tellIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    startActivity(tellIntent);
                }
            } else {
                Intent tellIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                startActivity(tellIntent);
            }
        }
    }

    /**
     * Request code passed with the CALL_PHONE permission request.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;


    /**
     * Treats a login as valid for 86400 seconds after the stored "time" (in seconds); for example,
     * old = 1000000000 and now = 1000100000 give now - oneDay = 1000013600 > old, so "isLogin" is
     * cleared and false is returned.
     */
    private boolean loginTime() {
        boolean flag = false;
        CCM_SharePreference sp = new CCM_SharePreference(mContext, "USERINFO");
        boolean islogin = sp.readBoolean("isLogin", false);
        if (islogin) {
            // The "0" default makes a login flag without a stored time count as expired.
            String loginTime = sp.readString("time", "0");
            long old = Long.parseLong(loginTime);
            long oneDay = 24 * 60 * 60L;
            long now = System.currentTimeMillis() / 1000;
            if (now - oneDay > old) {
                sp.saveBoolean("isLogin", false);
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Returns true for a valid login; otherwise it opens LoginActivity with request code 1 and
     * returns false, so the caller skips its action and the user has to repeat it after logging
     * in.
     */
    private boolean isLogin() {
        boolean flag = true;
        if (loginTime()) {
            flag = true;
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("inputType", "detail");
            startActivityForResult(intent, 1);
            flag = false;
        }
        return flag;
    }

    //点击评价星星的变化
    private void SetStar(int stars) {
        // Resetting the flag here means the first star sets rather than clears on its next tap
        // after any star was chosen.
        mPingjiaFlag = true;
        // Stars 1 to stars get xing01 and the rest xing03; values outside 1 to 5 change nothing.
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

            default:
                break;
        }
    }

    /**
     * Inflates the popup only on first use and reuses it afterwards; its three items send their
     * clicks to this activity's onClick.
     */
    private void showPopupWindow() {
        if (null == mPopupWindow) {
            View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.popup_share, null);
            LinearLayout ll_shoucang = (LinearLayout) view.findViewById(R.id.ll_shoucang);
            LinearLayout ll_fenxiang = (LinearLayout) view.findViewById(R.id.ll_fenxiang);
            LinearLayout ll_jubao = (LinearLayout) view.findViewById(R.id.ll_jubao);

            ll_shoucang.setOnClickListener(this);
            ll_fenxiang.setOnClickListener(this);
            ll_jubao.setOnClickListener(this);
            mPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        }
        // A background drawable together with outside-touchable lets a touch outside the window
        // close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // Shown below the menu button, shifted up by 10dp converted to pixels so it overlaps the
        // button edge.
        mPopupWindow.showAsDropDown(ib_detail_gengduo, 0, 0 - CCM_Dip_Px.dip2px(mContext, 10));
    }

    /**
     * Does nothing before the first show or when the popup is already hidden.
     */
    private void dismissWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void getGongYingShangList(SourceInfo list) {

    }

    @Override
    public void getGongYingShangnongchanList(List<NongChanPinInfo> list) {

    }

    @Override
    public void getNongJiaLeList(List<UnitDetailInfo> list) {

    }

    /**
     * Appends one inflated row per related item to ll_tuijian without clearing it, so each call
     * adds rows; a null list adds nothing.
     */
    @Override
    public void getXiangGuanList(final List<UnitDetailInfo> result) {

        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_tuijian, null);

                ImageView iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
                TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);

                tv_name.setText(result.get(i).getUnit_name());
                // Items with a thumbnail load it with photo03 as placeholder; items without one
                // get photo02.
                if (result.get(i).getThumb_url() != null) {
                    Glide.with(mContext).load(result.get(i).getThumb_url()).placeholder(R.mipmap.photo03).crossFade().into(iv_pic);
                } else {
                    iv_pic.setImageResource(R.mipmap.photo02);
                }
                // The loop index is copied to a final local so each row's listener opens
                // Detail2Activity with its own item's id and name.
                final int index = i;
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, Detail2Activity.class);
                        intent.putExtra("id", result.get(index).getUnit_id());
                        intent.putExtra("name", result.get(index).getUnit_name());
                        startActivity(intent);
                    }
                });
                ll_tuijian.addView(itemView);
            }
        }
    }

    @Override
    public void getGYSList(List<SourceInfo> infos) {

    }

    @Override
    public void getNCPDetail(NongChanPinInfo result) {
        if (result != null) {
            // Replacing info here means later clicks (map, supplier, share, rating, report) use
            // the fetched record rather than the one passed in.
            info = result;
            tv_detail_title.setText(result.getTitle());

            // Each of the four badges is shown when this string contains its token; for example
            // "Lvse,Youji" shows san2 and san3 and hides san1 and san4.
            String sanPYB = Cai_Null.setText(result.getSanpyb());
            if (sanPYB.contains("Wugonghai")) {
                iv_detail_san1.setVisibility(View.VISIBLE);
            } else {
                iv_detail_san1.setVisibility(View.GONE);
            }
            if (sanPYB.contains("Lvse")) {
                iv_detail_san2.setVisibility(View.VISIBLE);
            } else {
                iv_detail_san2.setVisibility(View.GONE);
            }
            if (sanPYB.contains("Youji")) {
                iv_detail_san3.setVisibility(View.VISIBLE);
            } else {
                iv_detail_san3.setVisibility(View.GONE);
            }
            if (sanPYB.contains("Dilibiaozhi")) {
                iv_detail_san4.setVisibility(View.VISIBLE);
            } else {
                iv_detail_san4.setVisibility(View.GONE);
            }

            // PingJiaTool spreads the record's favor rate over the five rating images.
            new PingJiaTool().setPingJia(result.getFavorRate(), iv_detail_pingji1, iv_detail_pingji2, iv_detail_pingji3, iv_detail_pingji4, iv_detail_pingji5);

            String tell = result.getContactWay();
            if (tell != null) {
                // Only the first comma-separated contact is kept: "111,222" becomes "111".
                tell = tell.split(",")[0];
            }
            String webUrl = result.getWeburl();
            if (webUrl != null) {
                if (webUrl.contains("http://")){
                    bn_detail_pay.setVisibility(View.VISIBLE);
                }
            }
            bn_detail_phone.setText(Cai_Null.setText(tell));

            tv_jiage_price.setText(Cai_Null.setText(result.getPrice()));
            tv_detail_scz.setText(Cai_Null.setText(result.getSourceId()));
            tv_candi_addr.setText(Cai_Null.setText(result.getAddress()));
            model.setText(result.getModel());

            // Each matched season word appends a space and its label, so "Spring,Autumn" yields "
            // 春季 秋季" with a leading space; null yields the "暂无" text and no match yields an empty
            // string.
            String season = "";
            if (result.getSeason() == null) {
                season = "暂无";
            } else {
                String infoSeason = result.getSeason();
                if (infoSeason.contains("Spring")) {
                    season += " 春季";
                }
                if (infoSeason.contains("Summer")) {
                    season += " 夏季";
                }
                if (infoSeason.contains("Autumn")) {
                    season += " 秋季";
                }
                if (infoSeason.contains("Winter")) {
                    season += " 冬季";
                }
            }

            tv_detail_jijie.setText(season);

            tv_content.setText(Cai_Null.setText(result.getInfosummary()));
            // Wraps the body in a page with a device-width viewport and images capped at 95% width
            // so they fit the web view.
            if (result.getContent() != null) {
                web = "<!DOCTYPE html><html><head><meta name=\"viewport\"" + "content=\"width=device-width\"/><title>详情页</title>" +
                        "<style>img{max-width:95%;}</style></head><body>";
                web += result.getContent();
                web += "</body></html>";
            }
            if (web != null) {
                // Escaped tags are restored with "&amp;" replaced last, so "&amp;lt;" becomes the
                // literal text "&lt;" rather than "<"; relative "/eportal" paths get the portal
                // host prefixed because the base URL is null.
                detail_webView.loadDataWithBaseURL(null, web.replace("&lt;", "<")
                                .replace("&gt;", ">").replace("&amp;", "&")
                                .replace("/eportal", "http://www.agri-portal.example/eportal")
                        , "text/html", "UTF-8", null);
            }
            // The title image path is relative and gets the same portal prefix; photo03 shows
            // while loading and when there is no path.
            if (result.getTitleImageUrl() != null) {
                Glide.with(mContext).load("http://www.agri-portal.example/eportal/" + result.getTitleImageUrl()).placeholder(R.mipmap.photo03).crossFade().into(mg_detail_pic);
            } else {
                mg_detail_pic.setImageResource(R.mipmap.photo03);
            }
        }
    }

    /**
     * Encrypts the received timestamp with AesUtilForApp and keeps it for the report request.
     */
    @Override
    public void getTimeStamp(String timeStamp) {
        ServerTime = AesUtilForApp.aesEncrypt(timeStamp, "AES_KEY_PLACEHOLDER");
    }

    @Override
    public void getTestCodePic(Bitmap bitmap, String randomKey) {

    }

    @Override
    public void getlogin(UserInfo userInfo) {

    }

    @Override
    public void getSnsLogin(UserInfo result) {

    }

    /**
     * Forwards every result to the share SDK so share flows can finish; the login result (request
     * code 1) gets nothing here beyond the base call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
