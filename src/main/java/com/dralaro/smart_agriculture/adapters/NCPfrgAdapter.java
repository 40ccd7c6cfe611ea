/*
 * Fills a ranking list of items. The first three positions each get a freshly inflated row with a
 * medal, certification badges and an address. Items flagged by isTag get a progress row. All other
 * items reuse a recycled row through a ViewHolder. Every item row shows a title, a support count,
 * a distance from the LocationInfo position, and an image loaded with Glide from a server path.
 * The support-count area first checks a locally stored login: a set flag and a time less than one
 * day old, otherwise LoginActivity is started. It then sends the vote through OtherIDL. On success
 * the count stored on the item is raised by one. The liked icon comes from the key set held by
 * DianZanData.
 */
package com.dralaro.smart_agriculture.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.LoginActivity;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.statics_data.DianZanData;
import com.dralaro.smart_agriculture.tolls.CCM_SharePreference;
import com.dralaro.smart_agriculture.tolls.Cai_Null;
import com.dralaro.smart_agriculture.tolls.LatLngToM;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.dralaro.smart_agriculture.tolls.OtherIDL;

import java.util.List;

public class NCPfrgAdapter extends BaseAdapter {

    /**
     * Shared with the caller; successful votes write the new count back into these items through
     * setSupported.
     */
    private List<NongChanPinInfo> mInfos;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Passed unchanged to every OtherIDL request; the constructor replaces the "0" default.
     */
    private String dianzan = "0";
    public NCPfrgAdapter(Context context, List<NongChanPinInfo> infos, String dianzan) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mInfos = infos;
        this.dianzan = dianzan;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        // A holder is prepared for every position, even though the top three rows and progress
        // rows build their own views and ignore it.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.item_paihang_list, null);

            holder = new ViewHolder();
            holder.iv_paihang_pic = (ImageView) convertView.findViewById(R.id.iv_paihang_pic);
            holder.tv_paihang_name = (TextView) convertView.findViewById(R.id.tv_paihang_name);
            holder.tv_paihang_dianzan = (TextView) convertView.findViewById(R.id.tv_paihang_dianzan);
            holder.tv_paihang_juli = (TextView) convertView.findViewById(R.id.tv_paihang_juli);
            holder.iv_paihang_dianzan = (ImageView) convertView.findViewById(R.id.iv_paihang_dianzan);
            holder.ll_paihang_dianzan = (LinearLayout) convertView.findViewById(R.id.ll_paihang_dianzan);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            // Resets the picture on reuse so the previous row's image isn't shown while Glide
            // loads the new one.
            holder.iv_paihang_pic.setImageResource(R.mipmap.photo03);
        }

            // The top three rows are inflated anew on every call and never get a tag. If one comes
            // back as convertView, the check above inflates a fresh row rather than reusing it.
            if (position < 3) {
                view = mInflater.inflate(R.layout.item_paihang_list, null);
                ImageView iv_paihang_pic = (ImageView) view.findViewById(R.id.iv_paihang_pic);
                ImageView iv_san_1 = (ImageView) view.findViewById(R.id.iv_san_1);
                ImageView iv_san_2 = (ImageView) view.findViewById(R.id.iv_san_2);
                ImageView iv_san_3 = (ImageView) view.findViewById(R.id.iv_san_3);
                ImageView iv_san_4 = (ImageView) view.findViewById(R.id.iv_san_4);
                TextView tv_paihang_name = (TextView) view.findViewById(R.id.tv_paihang_name);
                final ImageView iv_paihang_dianzan = (ImageView) view.findViewById(R.id.iv_paihang_dianzan);
                final TextView tv_paihang_dianzan = (TextView) view.findViewById(R.id.tv_paihang_dianzan);
                TextView tv_paihang_juli = (TextView) view.findViewById(R.id.tv_paihang_juli);
                TextView tv_paihang_dizi = (TextView) view.findViewById(R.id.tv_paihang_dizi);
                LinearLayout ll_paihang_dianzan = (LinearLayout) view.findViewById(R.id.ll_paihang_dianzan);
                ImageView jiangpai = (ImageView) view.findViewById(R.id.jiangpai);

                // Positions 0, 1 and 2 each get their own medal image; the shown code sets no
                // visibility for any other position.
                if (position == 0) {
                    jiangpai.setVisibility(View.VISIBLE);
                    jiangpai.setImageResource(R.mipmap.jiangzhang01);
                } else if (position == 1) {
                    jiangpai.setVisibility(View.VISIBLE);
                    jiangpai.setImageResource(R.mipmap.jiangzhang02);
                } else if(position == 2){
                    jiangpai.setVisibility(View.VISIBLE);
                    jiangpai.setImageResource(R.mipmap.jiangzhang03);
                }
                tv_paihang_name.setText(mInfos.get(position).getTitle());
                tv_paihang_dianzan.setText(mInfos.get(position).getSupported());
                // setText(null) above leaves the text empty, so a null count is replaced with "0".
                if (mInfos.get(position).getSupported() == null) {
                    tv_paihang_dianzan.setText("0");
                }
                tv_paihang_dizi.setText(mInfos.get(position).getAddress());
                final String key = mInfos.get(position).getKey();
                // The liked icon is chosen by whether this item's key is among the stored liked
                // ids.
                if (DianZanData.getDianZanData().getDianZanIds().contains(key)) {
                    Mlog.d("key = " + key);
                    iv_paihang_dianzan.setImageResource(R.mipmap.a_icon01bb);
                } else {
                    iv_paihang_dianzan.setImageResource(R.mipmap.a_icon01);
                }

                ll_paihang_dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When not logged in, isLogin starts the login screen and returns false,
                        // so no vote is sent.
                        if (isLogin()) {
                            Mlog.d("dianzan = " + mInfos.get(position).getKey());
                            // The request carries the item key, its column id and the adapter's
                            // dianzan value; execute starts it, and the callback reports success.
                            new OtherIDL(mContext, mInfos.get(position).getKey(),mInfos.get(position).getColumnId(), dianzan,null,new OtherIDL.SuccessIF() {
                                @Override
                                public void isSuccess(boolean flag) {
                                    if (flag) {
                                        iv_paihang_dianzan.setImageResource(R.mipmap.a_icon01bb);
                                        // The count is read back from this row's own TextView,
                                        // which is never recycled for another item. Text that
                                        // isn't an integer makes parseInt throw
                                        // NumberFormatException.
                                        int d = Integer.parseInt(tv_paihang_dianzan.getText().toString())+1;
                                        mInfos.get(position).setSupported(""+d);
                                        tv_paihang_dianzan.setText(""+d);

                                    }
                                }
                            }).execute();
                        }
                    }
                });
                String mlat = mInfos.get(position).getLatitude();
                String mlng = mInfos.get(position).getLongitude();
                // Both coordinates are parsed only when Cai_Null.hasText returns true for each of
                // them. Otherwise the no-distance text is shown.
                if (Cai_Null.hasText(mlat) && Cai_Null.hasText(mlng)) {
                    double lat1 = Double.parseDouble(mInfos.get(position).getLatitude());
                    double lng1 = Double.parseDouble(mInfos.get(position).getLongitude());
                    double lat = LocationInfo.getInstance().getLat();
                    double lng = LocationInfo.getInstance().getLng();
                    tv_paihang_juli.setText(new LatLngToM().gps2String(lat1, lng1, lat, lng));
                } else {
                    tv_paihang_juli.setText("暂无");
                }

                // Concatenating with "" turns a null value into "null", so contains never sees
                // null. Each badge is checked on its own by substring, so "Lvse,Youji" shows the
                // second and third badges and hides the others.
                String sanPYB = "" + mInfos.get(position).getSanpyb();
                if (sanPYB.contains("Wugonghai")) {
                    iv_san_1.setVisibility(View.VISIBLE);
                } else {
                    iv_san_1.setVisibility(View.GONE);
                }
                if (sanPYB.contains("Lvse")) {
                    iv_san_2.setVisibility(View.VISIBLE);
                } else {
                    iv_san_2.setVisibility(View.GONE);
                }
                if (sanPYB.contains("Youji")) {
                    iv_san_3.setVisibility(View.VISIBLE);
                } else {
                    iv_san_3.setVisibility(View.GONE);
                }
                if (sanPYB.contains("Dilibiaozhi")) {
                    iv_san_4.setVisibility(View.VISIBLE);
                } else {
                    iv_san_4.setVisibility(View.GONE);
                }

                // The stored path is relative and is appended to a fixed server base before
                // loading.
                if (mInfos.get(position).getTitleImageUrl() != null) {
                    Glide.with(mContext).load("http://agri-portal.example/eportal/" + mInfos.get(position).getTitleImageUrl())
                            .placeholder(R.mipmap.photo03)
                            .crossFade().into(iv_paihang_pic);
                } else {
                    iv_paihang_pic.setImageResource(R.mipmap.photo03);
                }
        } else if (mInfos.get(position).isTag()) {
                // Progress rows are inflated fresh, get no data, and use no holder.
                view = mInflater.inflate(R.layout.item_progress,null);

        } else {

            holder.tv_paihang_name.setText(mInfos.get(position).getTitle());
            holder.tv_paihang_dianzan.setText(mInfos.get(position).getSupported());
            if (mInfos.get(position).getSupported() == null) {
                holder.tv_paihang_dianzan.setText("0");
            }
            final String key = mInfos.get(position).getKey();
            if (DianZanData.getDianZanData().getDianZanIds().contains(key)) {
                Mlog.d("key = " + key);
                holder.iv_paihang_dianzan.setImageResource(R.mipmap.a_icon01bb);
            } else {
                holder.iv_paihang_dianzan.setImageResource(R.mipmap.a_icon01);
            }
            holder.ll_paihang_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin()) {
                        Mlog.d("dianzan = " + mInfos.get(position).getKey());
                        new OtherIDL(mContext, mInfos.get(position).getKey(),mInfos.get(position).getColumnId(), dianzan,null, new OtherIDL.SuccessIF() {
                            @Override
                            public void isSuccess(boolean flag) {
                                if (flag) {
                                    // The row may show another item by now, so the count comes
                                    // from the item and the list is drawn again from the items.
                                    String supported = mInfos.get(position).getSupported();
                                    // A null count counts as 0: null becomes 1, and "4" becomes 5.
                                    int d = (supported == null ? 0 : Integer.parseInt(supported))+1;
                                    mInfos.get(position).setSupported(""+d);
                                    // Redraws every row from the items, so the new count and any
                                    // row reuse stay consistent.
                                    notifyDataSetChanged();
                                }
                            }
                        }).execute();
                    }
                }
            });


            String mlat = mInfos.get(position).getLatitude();
            String mlng = mInfos.get(position).getLongitude();
            if (Cai_Null.hasText(mlat) && Cai_Null.hasText(mlng)) {
                double  lat1 = Double.parseDouble(mInfos.get(position).getLatitude());
                double  lng1 = Double.parseDouble(mInfos.get(position).getLongitude());
                double  lat = LocationInfo.getInstance().getLat();
                double  lng = LocationInfo.getInstance().getLng();
                holder.tv_paihang_juli.setText(new LatLngToM().gps2String(lat1,lng1,lat,lng));
            } else {
                holder.tv_paihang_juli.setText("暂无");
            }

            if (mInfos.get(position).getTitleImageUrl() != null) {
                Glide.with(mContext).load("http://agri-portal.example/eportal/" + mInfos.get(position).getTitleImageUrl())
                        .placeholder(R.mipmap.photo03)
                        .crossFade().into(holder.iv_paihang_pic);
            } else {
                holder.iv_paihang_pic.setImageResource(R.mipmap.photo03);
            }
            // Only this branch returns the recycled, tagged row.
            view = convertView;
        }
        return view;
    }

    /**
     * 判断是否已经登录
     */
    private boolean isLogin() {

        if (loginTime()) {
            return true;
        } else {
            // The login screen is started for result with request code 1 and input type "detail".
            // The cast requires the adapter's context to be an Activity, otherwise it throws
            // ClassCastException.
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("inputType","detail");
            ((Activity) mContext).startActivityForResult(intent,1);
            return false;
        }
    }

    /**
     * 是否是本机保存的登录时间
     */
    private boolean loginTime() {
        // Login state lives in the "USERINFO" preferences under the keys "isLogin" and "time".
        CCM_SharePreference sp = new CCM_SharePreference(mContext, "USERINFO");
        boolean islogin = sp.readBoolean("isLogin", false);
        if (islogin) {
            String loginTime = sp.readString("time", "0");
            // The saved time is in seconds, because now is divided by 1000 before the comparison.
            // The "0" default makes a set flag with no time count as expired, and text that isn't
            // a number makes parseLong throw.
            long old = Long.parseLong(loginTime);
            long now = System.currentTimeMillis();
            // One day in seconds, 86400. For example, saved 1000 and now 90000 gives 90000 - 86400
            // = 3600 > 1000, so the login has expired. Clearing the flag makes later calls return
            // false without reading the time.
            long oneDay = 24 * 60 * 60;
            now = now / 1000;
            if (now - oneDay > old) {
                sp.saveBoolean("isLogin", false);
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Caches the reused row's child views. The top three rows look theirs up locally instead.
     */
    class ViewHolder {
        ImageView iv_paihang_pic,iv_paihang_dianzan;
        TextView tv_paihang_name,tv_paihang_juli,tv_paihang_dianzan;
        LinearLayout ll_paihang_dianzan;
    }
}
