/*
 * Loads one photo-wish record and lets the user publish it to the square with a title and body.
 * `initView` reads the `photoWishId` intent extra and `YZYApplication.userPin`, then sends a
 * signed detail request through `HttpUtilHelper`. `successCallback` receives the reply, stores the
 * parsed entity and fills the views through `setView`. The confirm click checks the entity's
 * `isSquar` flag before sending the signed article request, whose success shows a dialog that
 * leads back to `MainActivity`. `params` and `list` are rebuilt for every request, and each reply
 * is matched to its request by the integer tag passed with it.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.db.DBHelper;
import com.ixsario.yzy.entity.PaiChuanVolunterEntity;
import com.ixsario.yzy.entity.Province;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialog;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.SmoothImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PublishSquareActivity extends Activity implements View.OnClickListener,
		AlertDialog.OnClickAlertDialogListener,HttpUtilHelper.HttpUtilHelperCallback {
	@ViewInject(R.id.tv_title_name)
	private TextView tv_title_name;
	@ViewInject(R.id.tv_confirm)
	private TextView tv_confirm;
	private HttpUtilHelper helper;
	private LoadingDialog loadingDialog;
	/**
	 * Tags passed with each request and switched on in `successCallback`, so each reply is matched
	 * to the request that caused it.
	 */
	private static final int URL_WISH_PHOTO_DETAIL = 0;
	private static final int URL_WISH_PHOTO_ARTICLE = 1;
	// 本地数据库 得到数据信息dbHelper
	private DBHelper dbHelper;
	
	@ViewInject(R.id.tv_myscore)
	private TextView tv_myscore;
	@ViewInject(R.id.tv_myprovince)
	private TextView tv_myprovince;
	@ViewInject(R.id.tv_myclassic)
	private TextView tv_myclassic;
	@ViewInject(R.id.tv_mysubject)
	private TextView tv_mysubject;
	@ViewInject(R.id.tv_other_description)
	private TextView tv_other_description;
	@ViewInject(R.id.et_other_title)
	private TextView et_other_title;
	@ViewInject(R.id.et_other_description)
	private EditText et_other_description;//发布的内容
	


	@ViewInject(R.id.img_pic_one)
	private SmoothImageView img_pic_one;
	@ViewInject(R.id.img_pic_two)
	private SmoothImageView img_pic_two;
	@ViewInject(R.id.img_pic_three)
	private SmoothImageView img_pic_three;
	
	/**
	 * Id of the record being published, taken from the launching intent; it is used in both the
	 * detail and article requests.
	 */
	private String photoWishId;
	
	/**
	 * Scratch list of name+value strings for the request signature; it is cleared at the start of
	 * each request builder so no pair carries over.
	 */
	private List<String> list = new ArrayList<String>();
	private RequestParams params;
	
	/**
	 * Stays null until the detail reply is parsed; `onClick` refuses every view except back while
	 * it is null.
	 */
	private PaiChuanVolunterEntity paiChuanVolunterEntity;

	private String title;
	private String content;
	/**
	 * Reused for every image tap, and cleared first so the pager always gets exactly one URL.
	 */
	private ArrayList<String> imgUrls = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// `ADJUST_PAN` shifts the window so the focused edit field stays visible, instead of
		// resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_publish_square);
		// A translucent status bar is only requested on API 19 and above; the tint manager then
		// paints the header drawable behind it.
		if (Build.VERSION.SDK_INT >= 19) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);

		tintManager.setStatusBarTintResource(R.drawable.head_bg);
		initView();
	}

	private void initView() {
		// Fills the `@ViewInject` fields, so it must run before any of them is touched below.
		ViewUtils.inject(this);
		helper = new HttpUtilHelper(this, this);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelable(false);
		photoWishId = getIntent().getStringExtra("photoWishId");
		dbHelper = new DBHelper(this);
		// 设置样式
		tv_title_name.setText("发布广场");
		tv_confirm.setVisibility(View.VISIBLE);
		// Both the record id and a logged-in user pin are required; without either, no request is
		// sent and the screen stays empty.
		if(Utils.isNotEmpty(photoWishId) && Utils.isNotEmpty(YZYApplication.userPin)){
			getPhotoDetail(YZYApplication.userPin,photoWishId);
		}else{
			Utils.showToast(this, "获取拍传志愿详情失败");
		}
		
	}
	/**
	 * Copies the entity onto the screen; a null entity leaves every view unchanged.
	 */
	private void setView(PaiChuanVolunterEntity paiChuanVolunterEntity) {
		if(paiChuanVolunterEntity !=null){
			//填充view数据
			tv_myscore.setText(paiChuanVolunterEntity.score);
			
			// Looks up the province id in the local database; only the first match's `area_name`
			// is shown, and an empty result clears the text.
			List<Province> provinces = dbHelper.getCityBYid(paiChuanVolunterEntity.provinceId);
			if(provinces !=null && provinces.size() > 0){
				//省
				tv_myprovince.setText(provinces.get(0).area_name);
			}else{
				tv_myprovince.setText("");
			}
			//填充类别
			if(paiChuanVolunterEntity.type.equals("1")){
				tv_myclassic.setText("普通");
		    }else if(paiChuanVolunterEntity.type.equals("2")){
		    	tv_myclassic.setText("艺体");
		    }else{
		    	tv_myclassic.setText("");
		    }
			//填充科类
			if(paiChuanVolunterEntity.subject ==1 ){
				tv_mysubject.setText("理科");
			}else if(paiChuanVolunterEntity.subject ==2) {
				tv_mysubject.setText("文科");
			}else{
				tv_mysubject.setText("");
			}
			
			//填充描述
			if(Utils.isNotEmpty(paiChuanVolunterEntity.desc)){
				tv_other_description.setText(paiChuanVolunterEntity.desc);
			}else{
				tv_other_description.setText("");
			}
			//填充图
			if(Utils.isNotEmpty(paiChuanVolunterEntity.img1)){
				YZYApplication.loader.displayImage(paiChuanVolunterEntity.img1, img_pic_one, YZYApplication.inintOptions(
						R.drawable.content_photo));
			}else{
				img_pic_one.setVisibility(View.INVISIBLE);
			}
			if(Utils.isNotEmpty(paiChuanVolunterEntity.img2)){
				YZYApplication.loader.displayImage(paiChuanVolunterEntity.img2, img_pic_two, YZYApplication.inintOptions(
						R.drawable.content_photo));
			}else{
				img_pic_two.setVisibility(View.INVISIBLE);
			}
			if(Utils.isNotEmpty(paiChuanVolunterEntity.img3)){
				YZYApplication.loader.displayImage(paiChuanVolunterEntity.img3, img_pic_three, YZYApplication.inintOptions(
						R.drawable.content_photo));
			}else{
				img_pic_three.setVisibility(View.INVISIBLE);
			}
		
		}
		
	}

	@Override
	public void onClick(View v) {
		Intent toImagePagerActivity = null;
		// The back button is exempt so the user can still leave when the detail request failed or
		// has not returned.
		if (paiChuanVolunterEntity == null && v.getId() != R.id.ll_back) {
			Utils.showToast(this, "获取拍传志愿详情失败");
			return;
		}
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.img_pic_one:
			if(toImagePagerActivity==null)
			toImagePagerActivity = new Intent(this, ImagePagerActivity.class);
			// The pager gets a one-element list holding the tapped image's URL, with `image_index`
			// set to 1 in all three cases.
			imgUrls.clear();
			imgUrls.add(paiChuanVolunterEntity.img1);
			toImagePagerActivity.putStringArrayListExtra("image_urls", imgUrls);
			toImagePagerActivity.putExtra("image_index", 1);
			startActivity(toImagePagerActivity);
			break;
		case R.id.img_pic_two:
			if(toImagePagerActivity==null)
			toImagePagerActivity = new Intent(this, ImagePagerActivity.class);
			imgUrls.clear();
			imgUrls.add(paiChuanVolunterEntity.img2);
			toImagePagerActivity.putStringArrayListExtra("image_urls", imgUrls);
			toImagePagerActivity.putExtra("image_index", 1);
			startActivity(toImagePagerActivity);
			break;
		case R.id.img_pic_three:
			if(toImagePagerActivity==null)
			toImagePagerActivity = new Intent(this, ImagePagerActivity.class);
			imgUrls.clear();
			imgUrls.add(paiChuanVolunterEntity.img3);
			toImagePagerActivity.putStringArrayListExtra("image_urls", imgUrls);
			toImagePagerActivity.putExtra("image_index", 1);
			startActivity(toImagePagerActivity);
			break;
		
		case R.id.tv_confirm:
			// Both fields are trimmed before the check, so input made only of spaces counts as
			// empty.
			title = et_other_title.getText().toString().trim();
			content = et_other_description.getText().toString().trim();
			if (!Utils.isNotEmpty(title)) {
				Utils.showToast(this, "标题不能为空");
				return;
			}
			if (!Utils.isNotEmpty(content)) {
				Utils.showToast(this, "广场内容不能为空");
				return;
			}
			// Only `isSquar == 1` allows publishing; any other value shows the failure dialog,
			// whose click goes to `MainActivity`.
			if (paiChuanVolunterEntity.isSquar ==1 ){
				photoArticle(YZYApplication.userPin, photoWishId,title,content);
			}else{
				new AlertDialog(PublishSquareActivity.this, "CANCEL", this)
				.builder()
				.setTitle(getResources().getString(R.string.str_sgc_falid))
				.setMsg(getResources().getString(R.string.str_dialog_szy_falid))
				.show();
			}
			break;
		default:
			break;
		}
	}

	

	/**
	 * Builds the detail request. Each field is added to the body, and its raw name+value
	 * concatenation is added to `list` for signing.
	 */
	private void getPhotoDetail(String userPin,String photoWishId) {
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.photo.detail"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("photoWishId", Utils.URLDecoderdecode(photoWishId));

		// The signed strings use the untransformed values, not the `URLDecoderdecode` output sent
		// in the body. For example, `userPin` "u1" contributes "userPinu1".
		list.add("api" + "wish.photo.detail");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("photoWishId" + photoWishId);
		// The signature is the MD5 of `spellComparator`'s result over the pairs with "wish"
		// appended, so any extra body field must also be added to `list`.
		params.addBodyParameter("sign",MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_WISH_PHOTO_DETAIL);
		
	}
	
	/**
	 * Same signing scheme as `getPhotoDetail`, with `title` and `content` added to both the body
	 * and the signed list.
	 */
	private void photoArticle(String userPin,String photoWishId,String title ,String content) {
		list.clear();
		params = new RequestParams();
		params.addBodyParameter("api",
				Utils.URLDecoderdecode("wish.photo.article"));
		String timestamp = Utils.getData();
		params.addBodyParameter("timestamp",
				Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("photoWishId", Utils.URLDecoderdecode(photoWishId));
		params.addBodyParameter("title", Utils.URLDecoderdecode(title));
		params.addBodyParameter("content", Utils.URLDecoderdecode(content));
		

		list.add("api" + "wish.photo.article");
		list.add("timestamp" + timestamp);
		list.add("userPin" + userPin);
		list.add("photoWishId" + photoWishId);
		list.add("title" + title);
		list.add("content" + content);
		params.addBodyParameter("sign",MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_WISH_PHOTO_ARTICLE);
	}


	@Override
	public void onClickAlertDialog() {
		// Reached from either dialog; it opens `MainActivity` and closes this screen.
		startActivity(new Intent(PublishSquareActivity.this, MainActivity.class));
		finish();
	}

	@Override
	public void successCallback(int tag, String result) {
		// The loading dialog is closed before parsing, so it also disappears when the reply is
		// malformed.
		Utils.closeDialog(loadingDialog);
		try {
			JSONObject jsonObject = new JSONObject(result);
			int code = jsonObject.getInt("code");
			// A non-zero `code` shows the server's message and skips tag handling; a missing
			// `code` or `message` throws and lands in the parse-failure toast.
			if (code != 0) {
				Utils.showToast(this, jsonObject.getString("message"));
			} else {
				switch (tag) {
				case URL_WISH_PHOTO_DETAIL:
					String data = jsonObject.getString("data");
					// Storing the entity here is what unlocks the image and confirm clicks in
					// `onClick`.
					paiChuanVolunterEntity = UtilJSONHelper.getSingleBean(data, PaiChuanVolunterEntity.class);
					setView(paiChuanVolunterEntity);
					break;
				case URL_WISH_PHOTO_ARTICLE://发布广场
					new AlertDialog(PublishSquareActivity.this, "OK", this)
					.builder()
					.setTitle(
							getResources().getString(R.string.str_sgc_success))
					.setMsg(
							getResources().getString(
									R.string.str_dialog_szy_success))
					.show();
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			Utils.showToast(this, "数据解析失败");
			return;
		}
		
		
	}

	@Override
	public void errorCallback(int tag) {
		// Network failure for either tag only closes the dialog and toasts; nothing is retried and
		// the entity stays as it was.
		Utils.closeDialog(loadingDialog);
		Utils.showToast(this,
				"服务器连接失败，请检查网络是否连接正常");
	}

	
}
