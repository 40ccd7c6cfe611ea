/*
 * Search entry screen: the user types a query or taps one of four preset buttons, and a non-blank
 * query is sent to SelectListActivity under the extra "sq". The views register this activity as
 * their click listener in findView, which also sets context, and onClick uses that context for
 * every toast and intent. The back button and the system back key both close the screen with the
 * same pair of transition animations, and the filter button opens ShaixuanActivity.
 */
package com.dralaro.smart_agriculture.activitys;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaro.smart_agriculture.R;

/**
 * 搜索界面
 */
public class SelectActivity extends CaiTongJiActivity {
    /**
     * Assigned in findView before any click listener is registered, so it is set by the time
     * onClick runs.
     */
    private Context context;

    private ImageButton ib_select_back, sel_sousuo;
    private EditText ed_select;
    private ImageButton ib_shaixuan;
    private RelativeLayout rl_select;
    private Button bn_cencle, bn_ok;
    private Button sel_button1, sel_button2, sel_button3, sel_button4;
    private TextView tv_diyu;
    private TextView tv_san;

    @Override
    public int layoutResID() {
        return R.layout.activity_select;
    }

    /**
     * Nothing to prepare here; all view binding and listener setup happens in findView.
     */
    @Override
    public void init() {
    }

    @Override
    public void findView() {
        context = this;
        ib_select_back = (ImageButton)findViewById(R.id.ib_select_back);
        sel_sousuo = (ImageButton)findViewById(R.id.sel_sousuo);
        ed_select = (EditText)findViewById(R.id.ed_select);
        ib_shaixuan = (ImageButton)findViewById(R.id.ib_shaixuan);
        rl_select = (RelativeLayout)findViewById(R.id.rl_select);

        bn_cencle = (Button)findViewById(R.id.bn_cencle);
        bn_ok = (Button)findViewById(R.id.bn_ok);
        bn_cencle.setOnClickListener(this);
        bn_ok.setOnClickListener(this);

        ib_select_back.setOnClickListener(this);
        ib_shaixuan.setOnClickListener(this);

        sel_button1 = (Button)findViewById(R.id.sel_button1);
        sel_button2 = (Button)findViewById(R.id.sel_button2);
        sel_button3 = (Button)findViewById(R.id.sel_button3);
        sel_button4 = (Button)findViewById(R.id.sel_button4);

        sel_button1.setOnClickListener(this);
        sel_button2.setOnClickListener(this);
        sel_button3.setOnClickListener(this);
        sel_button4.setOnClickListener(this);
        sel_sousuo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent serves the search cases, and it gets a target class only on the path that
        // launches the list screen.
        Intent intent = new Intent();
        String sq = "";
        switch (v.getId()) {
            case R.id.sel_sousuo:
                // Trimming means a query of only spaces, such as "   ", becomes "" and is rejected
                // by the toast below without starting any screen.
                sq = ed_select.getText().toString().trim();

                if(sq.equals("")){
                    Toast.makeText(context,"搜索不能为空",Toast.LENGTH_LONG).show();
                    return;
                }

                intent.setClass(context,SelectListActivity.class);
                intent.putExtra("sq",sq);
                startActivity(intent);

                break;
            case R.id.ib_select_back:
                finish();
                // Applied right after finish so the closing animation matches the one set in
                // onBackPressed.
                overridePendingTransition(R.anim.activity_yuandian,R.anim.activity_exit_xia);
                break;
            case R.id.ib_shaixuan:
                startActivity(new Intent(context, ShaixuanActivity.class));
                break;
            case R.id.sel_button1:
                // A preset button copies its label into the search box first, so the box shows the
                // term being sent; the rest mirrors the sel_sousuo case, including the empty check
                // for a blank label.
                ed_select.setText(sel_button1.getText());
                sq = ed_select.getText().toString().trim();

                if(sq.equals("")){
                    Toast.makeText(context,"搜索不能为空",Toast.LENGTH_LONG).show();
                    return;
                }

                intent.setClass(context,SelectListActivity.class);
                intent.putExtra("sq",sq);
                startActivity(intent);

                break;
            case R.id.sel_button2:
                ed_select.setText(sel_button2.getText());
                sq = ed_select.getText().toString().trim();

                if(sq.equals("")){
                    Toast.makeText(context,"搜索不能为空",Toast.LENGTH_LONG).show();
                    return;
                }

                intent.setClass(context,SelectListActivity.class);
                intent.putExtra("sq",sq);
                startActivity(intent);

                break;
            case R.id.sel_button3:
                ed_select.setText(sel_button3.getText());
                sq = ed_select.getText().toString().trim();

                if(sq.equals("")){
                    Toast.makeText(context,"搜索不能为空",Toast.LENGTH_LONG).show();
                    return;
                }

                intent.setClass(context,SelectListActivity.class);
                intent.putExtra("sq",sq);
                startActivity(intent);

                break;
            case R.id.sel_button4:
                ed_select.setText(sel_button4.getText());
                sq = ed_select.getText().toString().trim();

                if(sq.equals("")){
                    Toast.makeText(context,"搜索不能为空",Toast.LENGTH_LONG).show();
                    return;
                }

                intent.setClass(context,SelectListActivity.class);
                intent.putExtra("sq",sq);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Comes after super.onBackPressed, which finishes the activity; it replaces the default
        // closing animation with the same pair the back button uses.
        overridePendingTransition(R.anim.activity_yuandian,R.anim.activity_exit_xia);
    }
}
