/*
 * Shows the stored home members that findHomeMemberWithoutDelete returns in a grid. A tap opens
 * InputInfoActivity with that member under "member" and "isCompile" set to true.
 */
package com.prirefen.mousse.activity.massage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prirefen.mousse.DBmanager.dao.HomeMemberDao;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.activity.loginflow.InputInfoActivity;
import com.prirefen.mousse.data.HomeMemeber;
import com.prirefen.mousse.view.adapter.MemberSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeMemberActivity extends BaseActivity {
    //家庭成员列表
    GridView gv_member;

    /**
     * One Intent is reused for every tap. Its extras from an earlier tap stay on it, but each tap
     * overwrites the same two keys.
     */
    Intent intent;
    //存储已近添加的成员
    List<HomeMemeber> homeMemebers = new ArrayList<>();

    MemberSelectAdapter msAdapter;

    HomeMemberDao homeMemberDao;

    @Override
    protected void initData() {
        super.initData();
        // The grid shows the account's members.
        homeMemebers.addAll(HomeMemberDao.getInstance().findHomeMemberWithoutDelete());
        intent = new Intent();

        isRegistCallBack = true;
        isShowFinishDialog = true;
    }


    @Override
    protected void initUI() {
        super.initUI();
        setCenterView(R.layout.member_select_member);
        gv_member = (GridView) findViewById(R.id.member_select_gv);

        // The adapter gets the list filled in initData, so initData must run before initUI.
        msAdapter = new MemberSelectAdapter(this, homeMemebers);
        gv_member.setAdapter(msAdapter);

    }

    @Override
    protected void initListener() {
        super.initListener();
        gv_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index homeMemebers directly, since the adapter shows this same list in
                // order.
                intent.putExtra("member", homeMemebers.get(position));
                intent.putExtra("isCompile", true);
                intent.setClass(HomeMemberActivity.this, InputInfoActivity.class);
                startActivity(intent);

            }
        });
    }

}
