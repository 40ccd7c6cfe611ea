/*
 * Lists the trips saved as serialized GuideInfo files in the SD-card data folder, rebuilding the
 * list on each onResume so newly saved trips appear. Each row shows the title and creation date; a
 * tap opens XingChengDetailActivity with type 3 and the chosen GuideInfo.
 */
package com.dralaro.smart_agriculture.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.XingChengDetailActivity;
import com.dralaro.smart_agriculture.beans.GuideInfo;
import com.dralaro.smart_agriculture.values.Values;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的行程：列出行程详情页保存到本地的行程，点击打开本地行程（type 3）
 */
public class XingChengFragment extends Fragment {

    private ListView lv_xingcheng;
    private List<GuideInfo> infos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xing_cheng, container, false);
        lv_xingcheng = (ListView) view.findViewById(R.id.lv_xingcheng);
        lv_xingcheng.setEmptyView(view.findViewById(R.id.tv_empty));
        lv_xingcheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), XingChengDetailActivity.class);
                intent.putExtra("type", 3);
                // infos and the rows are filled in the same order and only together, so a list
                // position indexes both.
                intent.putExtra("data", infos.get(position));
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回到页面重新读取，显示新保存的行程
        infos.clear();
        List<Map<String, Object>> rows = new ArrayList<>();
        // listFiles gives null when the folder does not exist or cannot be read; the list then
        // stays empty and tv_empty shows.
        File[] files = new File(Values.SDCARD_FILE("data")).listFiles();
        if (files != null) {
            // File ordering compares path names, so trips appear sorted by file name.
            Arrays.sort(files);
            for (File file : files) {
                try {
                    ObjectInputStream oin = new ObjectInputStream(new FileInputStream(file));
                    // A file that is not a serialized GuideInfo throws here, as a stream or cast
                    // error, and is skipped before anything is added.
                    GuideInfo info = (GuideInfo) oin.readObject();
                    oin.close();
                    infos.add(info);
                    Map<String, Object> row = new HashMap<>();
                    row.put("title", info.getTitle());
                    row.put("createdAt", info.getCreatedAt());
                    rows.add(row);
                } catch (Exception e) {
                    // 不是行程文件
                    e.printStackTrace();
                }
            }
        }
        // A new SimpleAdapter is built on each resume; text1 gets the title and text2 gets
        // createdAt.
        lv_xingcheng.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "createdAt"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
