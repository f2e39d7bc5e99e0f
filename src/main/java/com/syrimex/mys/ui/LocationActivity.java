/*
 * Lets the user drill down through a nested region tree read from the region.json asset. initView
 * parses the whole tree into areas and shows the top level; pick either opens an area's children,
 * pushing the area onto path, or finishes with the chosen leaf. onBackPressed pops path and shows
 * the level above, so the list shown is always the children of the last area on path, or areas
 * when path is empty.
 */
package com.syrimex.mys.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.base.CommonAdapter;
import com.syrimex.mys.base.CommonHolder;
import com.syrimex.mys.model.LocationModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks an area from the region list in assets/region.json, one level at a time. An area with no
 * children returns as RESULT_OK with "dataResult": the names above it as parentName, its own as
 * name. No coordinates are returned.
 */
public class LocationActivity extends BaseActivity {

    /**
     * One entry of region.json.
     */
    static class Area {
        String name;
        /**
         * Null or empty for a leaf; pick treats both the same.
         */
        List<Area> children;
    }

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    CommonAdapter<Area> mAdapter;
    private List<Area> areas;
    /**
     * The areas opened so far, outermost first.
     */
    private ArrayList<Area> path = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
    }

    @Override
    protected void initView() {
        // Reads the asset as UTF-8, and try-with-resources closes the reader even if parsing
        // fails.
        try (Reader reader = new InputStreamReader(getAssets().open("region.json"), "UTF-8")) {
            areas = new Gson().fromJson(reader, new TypeToken<List<Area>>() {
            }.getType());
        } catch (IOException e) {
            // A missing or unreadable asset fails initView with an unchecked exception, since
            // there would be nothing to pick from.
            throw new IllegalStateException(e);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<Area>(new ArrayList<Area>(), android.R.layout.simple_list_item_1) {
            @Override
            public void convert(CommonHolder holder, final Area item, int position) {
                holder.setText(android.R.id.text1, item.name);
                holder.setOnConvertViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pick(item);
                    }
                });
            }
        });
        mAdapter.replaceAll(areas);
    }

    private void pick(Area item) {
        if (item.children != null && !item.children.isEmpty()) {
            path.add(item);
            mAdapter.replaceAll(item.children);
        } else {
            LocationModel model = new LocationModel();
            // parentName joins the names on path with nothing between them: path [A, B] and leaf C
            // give parentName "AB" and name "C".
            StringBuilder parentName = new StringBuilder();
            for (Area area : path) {
                parentName.append(area.name);
            }
            model.parentName = parentName.toString();
            model.name = item.name;
            setResult(RESULT_OK, new Intent().putExtra("dataResult", model));
            finish();
        }
    }

    /**
     * Goes back up one level, and leaves from the top one.
     */
    @Override
    public void onBackPressed() {
        if (path.isEmpty()) {
            super.onBackPressed();
        } else {
            // After removing the last level, the new last entry's children are shown, or the top
            // level once path is empty; for example path [A, B] becomes [A] and shows A's
            // children.
            path.remove(path.size() - 1);
            mAdapter.replaceAll(path.isEmpty() ? areas : path.get(path.size() - 1).children);
        }
    }
}
