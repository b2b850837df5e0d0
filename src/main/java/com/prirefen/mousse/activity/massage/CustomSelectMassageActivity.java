/*
 * Lists the stored custom programs, leaving out those with status 2, and opens
 * CustomMassageActivity in edit mode for a tapped entry. When started with "isAddCustomProgram",
 * it shows a dialog whose save button names the program in MyConstant.customProgramForAdd. The
 * save also stores that program through the DAO and appends it to the list. At start it also asks
 * ProgramManager for the program list.
 */
package com.prirefen.mousse.activity.massage;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.prirefen.mousse.DBmanager.dao.CustomProgramDao;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.data.CustomMassage;
import com.prirefen.mousse.manager.ProgramManager;
import com.prirefen.mousse.view.adapter.CustomSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomSelectMassageActivity extends BaseActivity {
    ListView lv_custom;
    CustomProgramDao customProgramDao;
    /**
     * Replaced in initData by the DAO result, before initUI hands the same list object to the
     * adapter.
     */
    List<CustomMassage> customMassages = new ArrayList();
    CustomSelectAdapter customSelectAdapter;
    boolean isAddCustomProgram;
    ProgramManager programManager;

    @Override
    protected void initData() {
        super.initData();
        isRegistCallBack = true;
        isShowFinishDialog = true;
        isAddCustomProgram = getIntent().getBooleanExtra("isAddCustomProgram",false);
        customProgramDao = CustomProgramDao.getInstance();
        customMassages = customProgramDao.getAllCustomProgram();
        //从集合中删除所有status为2的自定义程序
        for (int i = 0; i < customMassages.size(); i++) {
            if (customMassages.get(i).getStatus() == 2) {
                customMassages.remove(i);
                i--;
            }
        }
        Log.d("SelectNum", customMassages.size() + "");
        programManager = ProgramManager.getInstance(this);
        programManager.getProgramList();
    }

    @Override
    protected void initUI() {
        super.initUI();

        setRightButton(R.drawable.icon_edit, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCompileFlow();
            }
        });

        setCenterView(R.layout.custom_select_layout);
        setTopText(R.string.custom_program_list);
        lv_custom = (ListView) findViewById(R.id.custom_select_lv);
        customSelectAdapter = new CustomSelectAdapter(this, customMassages,false);
        lv_custom.setAdapter(customSelectAdapter);

    }

    @Override
    protected void initListener() {
        super.initListener();
        lv_custom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // CustomMassageActivity reads "massage" to enter edit mode. Positions match
                // because the adapter holds this same list.
                intent.putExtra("massage", customMassages.get(position));
                intent.putExtra("isCompile", true);
                intent.setClass(CustomSelectMassageActivity.this, CustomMassageActivity.class);
                startActivity(intent);
            }
        });

        // initUI has already set lv_custom and the adapter, which saveCustomProgram replaces after
        // the dialog's save.
        if (isAddCustomProgram) {
            setAddFlow();
        }
    }

    /**
     * 添加流程, 弹出对话框就是了
     */
    private void setAddFlow() {
        Log.d("flow", "进入添加流程");
        showDialogForAddName();
    }

    /**
     *编辑流程
     */
    private void setCompileFlow() {
    }

    /**
     * 开始流程, 启动自定义程序
     */
    private void setStartFlow(){

    }

    /**
     * 进入添加流程之后, 显示对话框, 输入程序名称
     * 现在已经不需要编辑了, 使用默认名称
     */
    private void showDialogForAddName() {
        final android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(CustomSelectMassageActivity.this).create();
        // The dialog is shown before its window content is set, because AlertDialog installs its
        // own layout when first shown, which would otherwise replace this one.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_add_custom_p);
        final EditText text = (EditText) window.findViewById(R.id.et_name);
        window.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlg.isShowing()) {
                    dlg.dismiss();
                }
            }
        });
        window.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCustomProgram("PPPaddText");
                dlg.dismiss();
            }
        });
    }

    /**
     * 保存定义到数据库中,同时显示,
     * 第二次之后不显示"添加"图标的方案就是更新适配器集合
     *
     * @param customProgrmaName 自定义程序的名称
     */
    private void saveCustomProgram(String customProgrmaName) {
        //设置自定义程序的名称
        MyConstant.customProgramForAdd.setName(customProgrmaName);
        // MyConstant.customProgramForAdd must have been set by CustomMassageActivity before this
        // screen opened; if it is null, setName above throws. The same object goes to both the
        // database and the list.
        customProgramDao.add(MyConstant.customProgramForAdd);
        customMassages.add(MyConstant.customProgramForAdd);
        // A new adapter is built over the grown list with the flag set to true, replacing the one
        // from initUI.
        customSelectAdapter = new CustomSelectAdapter(this, customMassages,true);
        lv_custom.setAdapter(customSelectAdapter);
        customSelectAdapter.notifyDataSetChanged();
    }

}
