/*
 * Shows one supplier's detail page. The launching intent's title drives a details request, and the
 * returned record fills text fields, certification badges, a header image and an HTML body in a
 * WebView. init starts two requests, details and recommendations. Only when a non-null details
 * record arrives are the related-products and related-leisure requests fired, both keyed by that
 * record's key, so those two lists always come after the details. Each list callback inflates one
 * row per item into its container and wires a click that opens a further detail screen.
 */
package com.dralaro.smart_agriculture.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dralaro.smart_agriculture.APIs.SupplierDetailsAPI;
import com.dralaro.smart_agriculture.APIs.SupplierRecommendationAPI;
import com.dralaro.smart_agriculture.APIs.SupplierRelatedAgricultureRelaxAPI;
import com.dralaro.smart_agriculture.APIs.SupplierRelatedProductsAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.beans.SourceInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.tolls.Cai_Null;

import java.util.List;

/**
 * The base activity supplies the layout and the findView then init sequence through layoutResID,
 * findView and init. The four implemented interfaces are the callbacks through which each API
 * hands its results back to this screen.
 */
public class GongYingShangActivity extends CaiTongJiActivity implements
        SupplierDetailsAPI.SupplierDetailsIF,
        SupplierRecommendationAPI.SupplierRecommendationIF,
        SupplierRelatedAgricultureRelaxAPI.SupplierRelatedAgricultureRelaxAPIIF,
        SupplierRelatedProductsAPI.SupplierRelatedProductsAPIIF {
    /**
     * Passed to requestPermissions so that a later permission result can be matched to this call
     * attempt.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    private Context mContext;
    private ImageView mg_detail_pic;
    /**
     * Stays null until getSupplierDetails receives a non-null record; the pay and address clicks
     * read it.
     */
    private SourceInfo detailInfo;
    private TextView tv_dizhi_1;
    private TextView tv_jianjie;
    private TextView tv_liangxiren;
    private TextView tv_zhucezijin;
    private Button bn_detail_pay, bn_detail_phone;

    private HorizontalScrollView nongchanpin;

    private LinearLayout ll_tuijian;

    private LinearLayout ll_nongjiale;
    private LinearLayout ll_nongcanping;

    private LinearLayout ll_chanpin;
    private LinearLayout ll_xiuxian;

    private WebView detail_webView;

    private View progress;
    private ProgressBar progressBar;

    private TextView tisi;
    private ImageView wugonghai, lvse, youji, dilibiaozhi;

    private TextView tv_detail_title;
    /**
     * Holds the intent extra "title". It is sent as the details lookup value, and when it is null
     * the record's own title is shown instead.
     */
    private String title;

    private LinearLayout ll_list_san;

    @Override
    public int layoutResID() {
        return R.layout.activity_gongyingshang;
    }

    @Override
    public void findView() {
        ll_xiuxian = (LinearLayout) findViewById(R.id.ll_xiuxian);
        ll_chanpin = (LinearLayout) findViewById(R.id.ll_chanpin);
        bn_detail_pay = (Button) findViewById(R.id.bn_detail_pay);
        ll_nongjiale = (LinearLayout) findViewById(R.id.ll_nongjiale);
        mg_detail_pic = (ImageView) findViewById(R.id.mg_detail_pic);
        bn_detail_phone = (Button) findViewById(R.id.bn_detail_phone);
        tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
        ll_nongcanping = (LinearLayout) findViewById(R.id.ll_nongcanping);
        ImageButton ib_detail_back = (ImageButton) findViewById(R.id.ib_detail_back);
        RelativeLayout rl_detail_dizhi = (RelativeLayout) findViewById(R.id.rl_detail_dizhi);
        tv_dizhi_1 = (TextView) findViewById(R.id.tv_dizhi_1);
        tv_liangxiren = (TextView) findViewById(R.id.tv_liangxiren);
        tv_zhucezijin = (TextView) findViewById(R.id.tv_zhucezijin);
        tv_jianjie = (TextView) findViewById(R.id.tv_jianjie);
        ll_tuijian = (LinearLayout) findViewById(R.id.ll_tuijian);
        nongchanpin = (HorizontalScrollView) findViewById(R.id.nongchanpin);
        detail_webView = (WebView) findViewById(R.id.detail_webView);
        ll_list_san = (LinearLayout) findViewById(R.id.ll_list_san);
        //无公害
        wugonghai = (ImageView) findViewById(R.id.wugonghai);
        //绿色
        lvse = (ImageView) findViewById(R.id.lvse);
        //有机
        youji = (ImageView) findViewById(R.id.youji);
        //地理标志
        dilibiaozhi = (ImageView) findViewById(R.id.dilibiaozhi);

        // One listener serves all five clickable views, and onClick tells them apart by view id.
        ib_detail_back.setOnClickListener(this);
        bn_detail_phone.setOnClickListener(this);
        bn_detail_pay.setOnClickListener(this);
        rl_detail_dizhi.setOnClickListener(this);
        ll_list_san.setOnClickListener(this);
        progress = findViewById(R.id.progress);
        tisi = (TextView) findViewById(R.id.tv_tisi);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    public void init() {
        mContext = this;

        WebSettings webSettings = detail_webView.getSettings();
        // 保存密码
        webSettings.setSavePassword(false);
        // 保存form
        webSettings.setSaveFormData(false);
        // 设置编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 运行Js
        webSettings.setJavaScriptEnabled(true);
        // 设置默认字体大小
        webSettings.setDefaultFontSize(14);
        // 设置布局方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // May be null if the caller did not put a "title" extra; getSupplierDetails falls back to
        // the record's title in that case.
        title = getIntent().getStringExtra("title");
        tv_detail_title.setText(title);

        // Only the details request is keyed; the products and leisure requests need the key from
        // its result, so they are not started here.
        new SupplierDetailsAPI(title, this).request();

        new SupplierRecommendationAPI(this).request();

    }

    @Override
    public void onClick(View v) {
        Intent tellIntent;
        String tell;
        switch (v.getId()) {
            // The number comes from the button's own text, which getSupplierDetails sets to the
            // first number in the record's contact phone.
            case R.id.bn_detail_phone:
                tell = bn_detail_phone.getText().toString();
                if (!tell.equals("")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int checkCallPhonePermission = ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.CALL_PHONE);
                        // From Android M on, CALL_PHONE is a runtime permission. When it is
                        // missing, a request is shown and this tap returns without dialing.
                        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                                    REQUEST_CODE_ASK_CALL_PHONE);
                            return;
                        }
                        tellIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tell));
                        startActivity(tellIntent);
                    } else {
                        tellIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tell));
                        startActivity(tellIntent);
                    }
                }
                break;
            case R.id.bn_detail_pay:
                if (detailInfo.getWebUrl() != null) {
                    String[] strs = detailInfo.getWebUrl().split("http://");
                    if (strs.length > 1) {

                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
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
            case R.id.ib_detail_back:
                finish();
                break;
            case R.id.ll_list_san:
                startActivity(new Intent(mContext, SanActivity.class));
                break;
            case R.id.rl_detail_dizhi:
                // The whole record goes under "data", so the map screen gets the address data
                // without another request.
                Intent intent2 = new Intent(mContext, GYSMapActivity.class);
                intent2.putExtra("data", detailInfo);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    //推荐
    @Override
    public void SupplierRecommendationList(final List<UnitDetailInfo> result) {
        // A null list adds nothing, and unlike the two related lists this section is never hidden.
        // Items without a thumbnail show photo02 rather than photo03.
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_tuijian, null);
                ImageView iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
                TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);

                tv_name.setText(result.get(i).getUnit_name());
                if (result.get(i).getThumb_url() != null) {
                    Glide.with(mContext)
                            .load(result.get(i).getThumb_url()).placeholder(R.mipmap.photo03).crossFade().into(iv_pic);
                } else {
                    iv_pic.setImageResource(R.mipmap.photo02);
                }
                // The loop variable cannot be captured by the anonymous listener, so a final copy
                // fixes each row to its own item.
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
    public void getSupplierRelatedAgricultureRelaxList(final List<UnitDetailInfo> result) {
        // A null or empty list hides the whole leisure section rather than leaving an empty
        // header.
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_ncp, null);
                ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_name.setText(result.get(i).getUnit_name());
                if (result.get(i).getThumb_url() != null) {
                    Glide.with(mContext)
                            .load(result.get(i).getThumb_url()).placeholder(R.mipmap.photo03).crossFade().into(iv_pic);
                } else {
                    iv_pic.setImageResource(R.mipmap.photo03);
                }
                // Adding the row before attaching its listener changes nothing, because the
                // listener is only read when the row is tapped.
                ll_nongjiale.addView(view);
                final int index = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, Detail2Activity.class);
                        intent.putExtra("id", result.get(index).getUnit_id());
                        intent.putExtra("name", result.get(index).getUnit_name());
                        startActivity(intent);
                    }
                });
            }
        } else {
            ll_xiuxian.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSupplierRelatedProductsList(final List<NongChanPinInfo> result) {
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_ncp, null);
                ImageView iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
                TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_name.setText(result.get(i).getTitle());
                if (result.get(i).getTitleImageUrl() != null) {
                    // The image URL is a relative path, so it is appended to the portal prefix.
                    // Glide shows photo03 while loading.
                    Glide.with(mContext)
                            .load("http://www.agri-portal.example/eportal/" + result.get(i).getTitleImageUrl()).placeholder(R.mipmap.photo03).crossFade().into(iv_pic);
                } else {
                    iv_pic.setImageResource(R.mipmap.photo03);
                }

                final int index = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, DetailActivity.class);
                        // The whole item goes under "info", so DetailActivity gets it without a
                        // further request. This requires NongChanPinInfo to be Parcelable or
                        // Serializable for putExtra.
                        intent.putExtra("info", result.get(index));
                        startActivity(intent);

                    }
                });
                ll_nongcanping.addView(itemView);
            }
        } else {
            ll_chanpin.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSupplierDetails(SourceInfo result) {
        if (result != null) {
            // The loading overlay is hidden only on success; on a null result it stays up with its
            // spinner hidden and the no-data text shown.
            progress.setVisibility(View.GONE);
            detailInfo = result;
            // Both related lists are requested only from here, so their callbacks can only run
            // after a non-null details record has been stored.
            new SupplierRelatedProductsAPI(detailInfo.getKey(), this).request();
            new SupplierRelatedAgricultureRelaxAPI(detailInfo.getKey(), this).request();
            String tell = detailInfo.getContactPhone();
            if (tell != null) {
                // Only the first comma-separated number is kept. For example, "0311-111,0311-222"
                // becomes "0311-111". A null phone stays null and is passed as is to
                // Cai_Null.setText.
                tell = tell.split(",")[0];
            }
            bn_detail_phone.setText(Cai_Null.setText(tell));
            tv_dizhi_1.setText(Cai_Null.setText(detailInfo.getCompanyAddress()));
            tv_liangxiren.setText(Cai_Null.setText(detailInfo.getContactPerson()));
            tv_zhucezijin.setText(Cai_Null.setText(detailInfo.getRegisteredCapital()));
            tv_jianjie.setText(Cai_Null.setText(detailInfo.getInfosummary()));
            // The record's title is used only when the intent gave none, so an intent title is
            // never overwritten.
            if (title == null) {
                tv_detail_title.setText(detailInfo.getTitle());
            }
            // Concatenating with "" turns a null honor value into the text "null". The contains
            // checks below then cannot throw, and each badge is hidden.
            String sanPYB = "" + detailInfo.getCompanyHonor();
            // Each marker is a plain substring test, so one honor string can turn on any mix of
            // the four badges.
            if (sanPYB.contains("Wugonghai")) {
                wugonghai.setVisibility(View.VISIBLE);
            } else wugonghai.setVisibility(View.GONE);
            if (sanPYB.contains("Lvse")) {
                lvse.setVisibility(View.VISIBLE);
            } else lvse.setVisibility(View.GONE);
            if (sanPYB.contains("Youji")) {
                youji.setVisibility(View.VISIBLE);
            } else youji.setVisibility(View.GONE);
            if (sanPYB.contains("Dilibiaozhi")) {
                dilibiaozhi.setVisibility(View.VISIBLE);
            } else dilibiaozhi.setVisibility(View.GONE);

            String webUrl = detailInfo.getWebUrl();
            // The button is only ever made visible here and never hidden. Its visibility before
            // this point comes from the layout.
            if (webUrl != null && webUrl.contains("http://")) {
                bn_detail_pay.setVisibility(View.VISIBLE);
            }

            if (detailInfo.getContent() != null) {
                // The record's content is wrapped in a full page with a device-width viewport, and
                // images are capped at 95% width so they fit the WebView.
                String web = "<!DOCTYPE html><html><head><meta name=\"viewport\"" +
                        "content=\"width=device-width\"/><title>产品详情</title><style>img{max-width:95%;}</style></head><body>";
                web += detailInfo.getContent();
                web += "</body></html>";


                // The content arrives HTML-escaped, so &lt;, &gt; and &amp; are turned back into
                // markup in that order. Relative "/eportal" paths are then made absolute, because
                // the base URL is null and could not resolve them.
                detail_webView.loadDataWithBaseURL(null, web.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
                        .replace("/eportal", "http://www.agri-portal.example/eportal"), "text/html", "UTF-8", null);
            }
            // As with product images, the title image path is relative and gets the portal prefix;
            // without one, photo03 is shown.
            if (detailInfo.getTitleImageUrl() != null) {
                Glide.with(mContext)
                        .load("http://www.agri-portal.example/eportal/" + detailInfo.getTitleImageUrl()).placeholder(R.mipmap.photo03).crossFade().into(mg_detail_pic);
            } else {
                mg_detail_pic.setImageResource(R.mipmap.photo03);
            }
        } else {
            // A null record hides the product area and spinner and shows the no-data text both
            // inline and as a toast. No related-list request is made, so those sections are left
            // untouched.
            nongchanpin.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            tisi.setText(R.string.str_noData);
            Toast.makeText(mContext, R.string.str_noData, Toast.LENGTH_SHORT).show();
        }
    }

}
