/*
 * Shows a local image, whose file path arrives in the protraitPath extra, in a window without a
 * title bar that closes when touched outside or when the close view is clicked.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 显示原图，点击窗口外部时关闭
 *
 */
public class OriginalImageActivity extends Activity implements View.OnClickListener{
	
	@ViewInject(R.id.img_original)
	private ImageView img_original;
	@ViewInject(R.id.img_close)
	private ImageView img_close;
	
	private String protraitPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets a touch outside the window's bounds finish the activity.
		setFinishOnTouchOutside(true);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_original_image);
		
		//获取控件、设置监听器
		ViewUtils.inject(this);
		
		//获取头像路径
		protraitPath = getIntent().getStringExtra("protraitPath");
		// The extra path is passed straight to Utils.getLoacalBitmap.
		img_original.setImageBitmap(Utils.getLoacalBitmap(protraitPath));
		
	}

	@Override
	public void onClick(View v) {
		// Only img_close finishes the activity; any other id is ignored.
		switch (v.getId()) {
		case R.id.img_close:
			finish();
			break;

		default:
			break;
		}
	}
}
