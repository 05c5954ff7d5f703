/*
 * Shows a static example of valid ID card photos; the only interaction is the close image, whose
 * listener receives this activity.
 */
package com.selroza.account.activity;

import android.os.Bundle;

import cn.jiajixin.nuwa.Hack;

import com.selroza.account.ResourceIds;
import com.selroza.frame.base.BaseActivity;

/**
 * 如何上传有效的身份证照片实例页面
 */
public class UploadIDCardExampleActivity extends BaseActivity {
	public UploadIDCardExampleActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载页面布局
		setContentView(ResourceIds.Layout.activity_upload_id_card_example);
		pageName = "上传身份证实例页";
		findViewById(ResourceIds.Id.iv_upload_id_card_example_close).setOnClickListener(new IdCardExampleCloseClickListener(this));
	}

}
