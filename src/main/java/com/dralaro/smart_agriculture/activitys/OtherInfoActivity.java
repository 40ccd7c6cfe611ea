/*
 * Shows a text passed in the "result" extra and turns each web address found in it into a
 * clickable row that opens CaiWebViewActivity with that address. pingjie extracts the addresses.
 * onCreate sets the text, adds one row per address to ll_other, and when at least one address is
 * found also starts CaiWebViewActivity with the first one right away. The back button finishes the
 * activity.
 */
package com.dralaro.smart_agriculture.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.tolls.Mlog;

import java.util.ArrayList;
import java.util.List;

public class OtherInfoActivity extends Activity implements View.OnClickListener {

    private String result;
    private LinearLayout ll_other;
    private TextView tv_other_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);

        findViewById(R.id.ib_other_back).setOnClickListener(this);

        // result must be non-null: pingjie calls contains on it, which throws on null.
        result = getIntent().getStringExtra("result");

        ll_other = (LinearLayout) findViewById(R.id.ll_other);
        tv_other_content = (TextView) findViewById(R.id.tv_other_content);
        tv_other_content.setText(result);
        // 判断有无网址
        List<String> list = pingjie(result);
        for (int i = 0; i < list.size(); i++) {
            // Copied to a final local so the anonymous click listener captures this row's own
            // address.
            final String Str_url = list.get(i);

            // Inflated with no parent, so the row's root layout attributes from its XML are not
            // applied; ll_other supplies its default parameters in addView.
            RelativeLayout v = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_webtext, null);

            TextView tv_webUrl = (TextView) v.findViewById(R.id.tv_webUrl);
            tv_webUrl.setText(Str_url);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OtherInfoActivity.this, CaiWebViewActivity.class);
                    intent.putExtra("url", Str_url);
                    startActivity(intent);
                }
            });

            ll_other.addView(v);
        }
        // Opens the first address at once. This activity stays beneath it, so leaving the web view
        // returns to the text and its rows.
        if (list.size() > 0) {
            Intent intent = new Intent(this, CaiWebViewActivity.class);
            intent.putExtra("url", list.get(0));
            startActivity(intent);
        }
    }

    /**
     * 提取文本中的网址
     */
    private List<String> pingjie(String result) {

        List<String> list = new ArrayList<>();
        if (result.contains("http://")) {
            Mlog.d("http://");
            String[] pieces = result.split("http://");
            Mlog.d("pieces = " + pieces.length);
            for (int i = 0; i < pieces.length; i++) {
                Mlog.d("str[i] = " + pieces[i]);
                if (i != 0) {
                    if (pieces[i].contains(" ")) {
                        list.add("http://" + pieces[i].split(" ")[0]);
                        Mlog.d("1");
                    } else if (pieces[i].contains(",")) {
                        list.add("http://" + pieces[i].split(",")[0]);
                        Mlog.d("2");
                    } else if (pieces[i].contains("，")) {
                        list.add("http://" + pieces[i].split("，")[0]);
                        Mlog.d("3");
                    } else {
                        list.add("http://" + pieces[i]);
                        Mlog.d("4");
                    }
                }
            }
        } else if (result.contains("https://")) {
            Mlog.d("https://");
            String[] pieces = result.split("https://");
            for (int i = 0; i < pieces.length; i++) {
                if (i != 0) {
                    if (pieces[i].contains(" ")) {
                        list.add("https://" + pieces[i].split(" ")[0]);
                        Mlog.d("5");
                    } else if (pieces[i].contains(",")) {
                        list.add("https://" + pieces[i].split(",")[0]);
                        Mlog.d("6");
                    } else if (pieces[i].contains("，")) {
                        list.add("https://" + pieces[i].split("，")[0]);
                        Mlog.d("7");
                    } else {
                        list.add("https://" + pieces[i]);
                        Mlog.d("8");
                    }
                }
            }
        } else if (result.contains("www.")) {
            String[] pieces = result.split("www\\.");
            for (int i = 0; i < pieces.length; i++) {
                if (i != 0) {
                    if (pieces[i].contains(" ")) {
                        list.add("http://www." + pieces[i].split(" ")[0]);
                        Mlog.d("9");
                    } else if (pieces[i].contains(",")) {
                        list.add("http://www." + pieces[i].split(",")[0]);
                        Mlog.d("10");
                    } else if (pieces[i].contains("，")) {
                        list.add("http://www." + pieces[i].split("，")[0]);
                        Mlog.d("11");
                    } else {
                        list.add("http://www." + pieces[i]);
                        Mlog.d("12");
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_other_back:
                finish();
                break;
        }
    }
}
