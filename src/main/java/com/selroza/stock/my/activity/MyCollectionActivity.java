/*
 * Hosts MyCollectionFragment in collection_layout and runs an edit mode around it. The right-hand
 * title text toggles the editing flag and calls setEditMode, which relabels that text, passes the
 * mode to the fragment, and shows or hides the bar holding select-all and delete. Delete asks for
 * confirmation before calling deleteSelected on the fragment. setEditButtonVisible and
 * setSelectAllChecked are public so code outside the activity can adjust the title button and
 * checkbox. Edit, finish, select-all and delete clicks report statistics.
 */
package com.selroza.stock.my.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.my.fragment.MyCollectionFragment;

/**
 * 收藏列表
 */
@Route(path = "/jdRouterGroupStock/collect_list")
public class MyCollectionActivity extends BaseActivity {

    private LinearLayout editLayout;
    private CheckBox selectAllCheckBox;
    private View collectionLayout;
    private TextView deleteView;
    private MyCollectionFragment collectionFragment;
    /**
     * Flipped only by the edit title click; setEditMode does not store its argument here.
     */
    private boolean editing = false;
    private TitleBarTemplateText editTitleBar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        initView();
        openGoNavPage();
    }

    private void openGoNavPage() {
    }

    protected void initView() {
        // The edit button is kept in a field so setEditMode can later change its label through
        // titleView.
        editTitleBar = new TitleBarTemplateText(this,
                "编辑",
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)
                , new TitleBarTemplateText.ClickListener() {
            @Override
            public void onClick(View view) {
                editing = !editing;
                setEditMode(editing);

            }
        }
        );
        addTitleMiddle(new TitleBarTemplateText(this,
                "我的收藏",
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        // The edit text stays hidden until setEditButtonVisible(true) is called.
        editTitleBar.setVisibility(View.GONE);
        addTitleRight(editTitleBar);

        editLayout = (LinearLayout) findViewById(R.id.collection_eidt_layout);
        selectAllCheckBox = (CheckBox) findViewById(R.id.iv_selected);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        collectionLayout = findViewById(R.id.collection_layout);

        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // collectionFragment is assigned later in initView; this listener only uses it
                // when the box changes, after initView has finished.
                collectionFragment.selectAll(isChecked);
                //jdgp_mine_mycollection_totalselectclick
                StatisticsBuilder.create().reportClick("jdgp_mine_mycollection_totalselectclick");
            }
        });

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The activity keeps this fragment reference to call selectAll, deleteSelected and
        // setEditMode on it.
        collectionFragment = new MyCollectionFragment();
        transaction.replace(R.id.collection_layout, collectionFragment);
        transaction.commit();

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteSelected runs only from the confirm button; the cancel button just
                // dismisses. The delete statistic is reported when the dialog is shown, whether or
                // not the user confirms.
                DialogUtils2.getInstance().showConfirmDialog(MyCollectionActivity.this,
                        MyCollectionActivity.this.getString(R.string.common_dialog_warm_prompt),
                        "确认要删除该收藏记录？",
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        "删除",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                collectionFragment.deleteSelected();

                            }
                        }
                );
                //【删除按钮】jdgp_mine_mycollection_deleteclick
                StatisticsBuilder.create().reportClick("jdgp_mine_mycollection_deleteclick");
            }
        });

    }

    /**
     * 设置编辑模式
     *
     * @param editible
     */
    public void setEditMode(boolean editible) {
        // The same title text reads "完成" while editing and "编辑" otherwise.
        editTitleBar.titleView.setText(editible ? "完成" : "编辑");
        // The fragment is told first, then the bottom bar changes; both directions report their
        // statistic, even when called from code.
        collectionFragment.setEditMode(editible);
        //进入编辑模式【编辑】
        if (editible) {
            editLayout.setVisibility(View.VISIBLE);
            //jdgp_mine_mycollection_editclick
            StatisticsBuilder.create().reportClick("jdgp_mine_mycollection_editclick");
        } else {
            //取消编辑【完成】
            //jdgp_mine_mycollection_finishclick
            editLayout.setVisibility(View.GONE);
            StatisticsBuilder.create().reportClick("jdgp_mine_mycollection_finishclick");
        }

    }

    /**
     * 设置打开编辑模式右上角文字的显示
     *
     * @param visible
     */
    public void setEditButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button takes no space in the title bar.
        editTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置全选按钮的状态
     *
     * @param selected
     */
    public void setSelectAllChecked(boolean selected) {
        // The listener is detached before setChecked so setting the state from code does not call
        // selectAll back into the fragment, which would select or clear every item.
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setChecked(selected);
        // The reattached listener forwards to selectAll but no longer reports the select-all
        // statistic installed in initView.
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                collectionFragment.selectAll(isChecked);
            }
        });
    }
}
