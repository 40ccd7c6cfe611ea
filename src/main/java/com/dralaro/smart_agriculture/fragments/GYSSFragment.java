/*
 * Shows a supplier filter panel with two toggle buttons and a confirm button, then opens
 * GYSListActivity with the chosen filter. onCreate inflates the layout once and wires the buttons.
 * onClick flips each toggle's look and the dianshang string, and onCreateView returns the same
 * inflated view every time. The dianji and dianji2 flags keep each toggle's on state between
 * clicks.
 */
package com.dralaro.smart_agriculture.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.GYSListActivity;

public class GYSSFragment extends Fragment implements View.OnClickListener {
	private View view;
	private Context context;
    private Button diansh_button2;
    private Button diansh_button3;
    private Button ncp_chongzhi;
    private Button ncp_queding;
	private boolean dianji = false;
	private boolean dianji2 = false;
	private String dianshang = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflating here with attachToRoot false gives a view that outlives repeated onCreateView
		// calls; the vPager group only supplies layout parameters.
		view = inflater.inflate(R.layout.fragment_gys,(ViewGroup) getActivity().findViewById(R.id.vPager), false);
		// init must run before any click, because onClick reads colors through context; findview
		// needs the view already inflated.
		init();
		findview();
	}

	private void findview() {
		diansh_button2 = (Button) view.findViewById(R.id.diansh_button2);
		diansh_button3 = (Button) view.findViewById(R.id.diansh_button3);
		diansh_button2.setOnClickListener(this);
		diansh_button3.setOnClickListener(this);
		ncp_chongzhi = (Button) view.findViewById(R.id.ncp_chongzhi);
		ncp_queding  = (Button) view.findViewById(R.id.ncp_queding);
		ncp_chongzhi.setOnClickListener(this);
		ncp_queding.setOnClickListener(this);
	}
	private void init() {
		context = getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A View can have only one parent, so the reused view is detached from its earlier
		// container before it is returned; removeAllViewsInLayout clears every child of that
		// parent, not just this view.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return view;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.diansh_button2:
			// Turning this toggle on sets dianshang to "yes" and applies the selected background
			// and text color; turning it off restores both and empties dianshang.
			if (!dianji) {
				dianshang="yes";
				diansh_button2
						.setBackgroundResource(R.mipmap.txt_frame_28);
				diansh_button2.setTextColor(
						context.getResources().getColor(R.color.baise));
				dianji = true;

			} else if (dianji) {
				dianshang="";
				diansh_button2
						.setBackgroundResource(R.mipmap.txt_frame_28b);
				diansh_button2.setTextColor(
						context.getResources().getColor(R.color.huise_text));
				dianji = false;
			}
			break;
		case R.id.diansh_button3:
			if (!dianji2) {
				diansh_button3
						.setBackgroundResource(R.mipmap.txt_frame_28);
				diansh_button3.setTextColor(
						context.getResources().getColor(R.color.baise));
				dianji2 = true;

			} else if (dianji2) {
				diansh_button3
						.setBackgroundResource(R.mipmap.txt_frame_28b);
				diansh_button3.setTextColor(
						context.getResources().getColor(R.color.huise_text));
				dianji2 = false;
			}
			// This runs after either branch, so every press of diansh_button3 empties dianshang,
			// whatever state diansh_button2 is in.
			dianshang="";
			break;
		case R.id.ncp_queding:
			// The listing screen receives whatever dianshang holds at the moment of this press,
			// together with a fixed title string.
			Intent intent=new Intent();
			intent.setClass(getActivity(), GYSListActivity.class);
		    // dianshang is "" (all suppliers) if neither toggle has been pressed.
		    intent.putExtra("dianshang", dianshang);
		    intent.putExtra("title", "筛选结果");
			startActivity(intent);
			break;
		}
	
		
	}
}
