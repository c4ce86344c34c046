/*
 * Lets a signed-in user build a photo wish of up to three photos plus a score, a track (general or
 * art), a subject, a note and a province, and upload it to the server. The first photo comes from
 * PaiChuanActivity's static bitmap when the screen opens. Further photos come from the
 * pick-or-shoot dialog, whose result lands in onActivityResult in the slot named by flag. Every
 * submit path (save button, square, expert, and the save prompt shown on back) records the
 * follow-up step in action and ends in getParams_2, which validates the score and calls
 * wishPhotoUpload. The reply reaches successCallback, which stores photoWishId and lets userAction
 * route by the saved action.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.AbstractSpinerAdapter;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.db.DBHelper;
import com.ixsario.yzy.entity.Province;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.UtilDialog;
import com.ixsario.yzy.utils.UtilSelectPhoto;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialog;
import com.ixsario.yzy.widget.AlertDialogSave;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.SmoothImageView;
import com.ixsario.yzy.widget.SpinerPopWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的拍传志愿
 */
public class MyPaiChuanActivity extends Activity implements View.OnClickListener,
		UtilDialog.UtilDialogOnClickListener,AbstractSpinerAdapter.IOnItemSelectListener,AlertDialog.OnClickAlertDialogListener,HttpUtilHelper.HttpUtilHelperCallback,AlertDialogSave.onClickAlertDialog {
	// 顶部标题
	@ViewInject(R.id.tv_title_name)
	private TextView tv_title_name;
	// 选择照片
	@ViewInject(R.id.img_photo_one)
	private SmoothImageView img_photo_one;
	@ViewInject(R.id.img_photo_two)
	private SmoothImageView img_photo_two;
	@ViewInject(R.id.img_photo_three)
	private SmoothImageView img_photo_three;
	@ViewInject(R.id.img_photo_one_add)
	private ImageView img_photo_one_add;
	@ViewInject(R.id.img_photo_one_delete)
	private ImageView img_photo_one_delete;
	@ViewInject(R.id.img_photo_two_add)
	private ImageView img_photo_two_add;
	@ViewInject(R.id.img_photo_two_delete)
	private ImageView img_photo_two_delete;
	@ViewInject(R.id.img_photo_three_add)
	private ImageView img_photo_three_add;
	@ViewInject(R.id.img_photo_three_delete)
	private ImageView img_photo_three_delete;
	//保存草稿
	@ViewInject(R.id.tv_save)
	private TextView tv_save;
	//省份
	@ViewInject(R.id.tv_province)
	private TextView tv_province;
	//省份父布局
	@ViewInject(R.id.ll_province)
	private LinearLayout ll_province;
	// 文科理科
	@ViewInject(R.id.tv_general)
	private TextView tv_general;
	@ViewInject(R.id.tv_art)
	private TextView tv_art;
	@ViewInject(R.id.tv_liberal_arts)
	private TextView tv_liberal_arts;
	@ViewInject(R.id.tv_science)
	private TextView tv_science;
	//备注
	@ViewInject(R.id.edit_description)
	private EditText edit_description;
	
	//提交
	@ViewInject(R.id.tv_confirm)
	private TextView tv_confirm;
	//分数
	@ViewInject(R.id.edit_score)
	private EditText edit_score;
	
	/**
	 * Photo source dialog; this activity is its listener, so its two choices come back as
	 * onClickPhone and onClicCamera.
	 */
	private UtilDialog dialog;
	//上传的图片
	
	public static Bitmap bitmap_one;
	/**
	 * With bitmap_one, these three slots are public static, so they outlive this activity and
	 * other classes can reach them; initView clears all three on each creation, so photos from an
	 * earlier visit are dropped.
	 */
	public static Bitmap bitmap_two;
	public static Bitmap bitmap_three;
	
	/**
	 * Slot chosen by the last add button ("one", "two" or "three"); while it is still empty,
	 * onActivityResult matches no branch and discards the photo.
	 */
	private String flag="";
	/**
	 * Built in the same order as provinces, so an index from the popup picks the same entry in
	 * both lists.
	 */
	private List<String>province_list=new ArrayList<String>();
	private DBHelper dbHelper;
	private List<Province> provinces;
	//省份列表容器
	private SpinerPopWindow mSpinerPopWindow;
	//提交网络请求
	private HttpUtilHelper helper;
	private RequestParams params;
	private LoadingDialog loadingDialog;
	/**
	 * Name-plus-value strings that feed the request signature; wishPhotoUpload clears it first so
	 * a second submit does not reuse the first one's entries.
	 */
	private List<String>list=new ArrayList<String>();
	private AlertDialogSave alertDialogSave;
	
	/**
	 * Null until an upload succeeds; it is then passed on to the follow-up screens.
	 */
	private String photoWishId;
	//high school performance 高中成绩
	private int score;
	//1 普通文 2 艺术文
	private int type=1;
	//subject 1 理科 2 文科
	private int subject=2;
	//description of volunteers
	private String desc;
	//Select region identification
	private String provinceId="2238";
	//0 保存草稿  1 保存草稿并广场请教  2 保存草稿并寻找专家
	private int action=0;
	
	/**
	 * Request tags: each is handed to doCommandHttpJson and comes back in successCallback, where
	 * it selects how the reply is read.
	 */
	private static final int URL_WISH_PHOTO_UPLOAD=0;
	private static final int URL_WISH_PHOTO_COMMIT_EXPERT=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN shifts the window so the focused text field stays visible when the keyboard
		// opens, without resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		YZYApplication.addActivity(this);
		setContentView(R.layout.activity_my_paichuan);
		// The translucent status bar and its tint are only applied from KitKat on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);// 通知栏所需颜色
		initView();
	}

	private void initView() {
		// Must run before any view field is touched, because the @ViewInject fields stay null
		// until injection.
		ViewUtils.inject(this);
		initTvTypeFace();
		helper=new HttpUtilHelper(this,this);
		loadingDialog=new LoadingDialog(this);
		dialog = new UtilDialog(this);
		dbHelper=new DBHelper(this);
		// The popup's labels are copied from these rows, so the popup stays in step with the
		// database query result.
		provinces=dbHelper.getProviders("1");
		alertDialogSave=new AlertDialogSave(this,this);
		for(int i=0;i<provinces.size();i++){
			province_list.add(provinces.get(i).area_name);
		}
		mSpinerPopWindow = new SpinerPopWindow(this);
		// Loads the names into the popup with position 0 as the starting selection.
		mSpinerPopWindow.refreshData(province_list, 0);
		mSpinerPopWindow.setItemListener(this);
	    edit_description.setSingleLine(false);
		tv_title_name.setText("我的拍传志愿");
		// Slots are cleared first and then slot one takes over PaiChuanActivity's bitmap; nulling
		// the source field afterwards means only this screen holds it.
		bitmap_one=null;
		bitmap_two=null;
		bitmap_three=null;
		bitmap_one=PaiChuanActivity.bitmap;
		PaiChuanActivity.bitmap=null;
		img_photo_one.setImageBitmap(bitmap_one);
		img_photo_one.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img_photo_one_add.setVisibility(View.INVISIBLE);
		img_photo_one_delete.setVisibility(View.VISIBLE);
		// The photo view is assumed filled, so its delete button is shown and its add button
		// hidden, the same state onActivityResult sets after a pick.
		tv_confirm.setVisibility(View.VISIBLE);
		tv_confirm.setText("保存");
	}

	private void initTvTypeFace() {
		tv_title_name.setTypeface(YZYApplication.typeFace);
		tv_save.setTypeface(YZYApplication.typeFace);
		tv_province.setTypeface(YZYApplication.typeFace);
		tv_general.setTypeface(YZYApplication.typeFace);
		tv_art.setTypeface(YZYApplication.typeFace);
		tv_liberal_arts.setTypeface(YZYApplication.typeFace);
		tv_science.setTypeface(YZYApplication.typeFace);
		edit_description.setTypeface(YZYApplication.typeFace);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back from the title bar sets action to 0, so saving from the prompt stores the draft
		// without opening a follow-up screen.
		case R.id.ll_back:
			action=0;
			alertDialogSave.builder("温馨提示","亲，是否要保存创建的志愿？").show();
			break;
		case R.id.tv_gcqj:
			// Login is checked before action is set; an empty photo set or an empty userPin stops
			// the flow before any request is built.
			if (!YZYApplication.isLogin) {
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			action=1;
			if (bitmap_one == null&&bitmap_two==null&&bitmap_three==null) {
				new AlertDialog(this,"CANCEL", this)
						.builder().setCancelable(true)
						.setTitle(getResources().getString(R.string.str_tv_dialog_warnming))
						.setMsg("信息太少,请至少拍摄一张志愿照片\n").show();
				break;
			}
			if (!Utils.isNotEmpty(YZYApplication.userPin)) {
				Utils.showToast(this, "登录已失效,请重新登录");
				startActivity(new Intent(this,LoginActivity.class));
				break;
			}
			getParams_2();
			break;
		case R.id.tv_zjzd:
			action=2;
			if (!YZYApplication.isLogin) {
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			if ( bitmap_one == null&&bitmap_two==null&&bitmap_three==null) {
				new AlertDialog(this,"CANCEL", this)
						.builder().setCancelable(true)
						.setTitle(getResources().getString(R.string.str_tv_dialog_warnming))
						.setMsg("信息太少,请至少拍摄一张志愿照片\n").show();
				break;
			}
			if (!Utils.isNotEmpty(YZYApplication.userPin)) {
				Utils.showToast(this, "登录已失效,请重新登录");
				startActivity(new Intent(this,LoginActivity.class));
				break;
			}
			getParams_2();
			break;
		// 第一张志愿照片
		case R.id.img_photo_one:
			// The viewer only opens when the slot holds a bitmap; the view's screen position and
			// size are passed so the viewer can start from the thumbnail, and
			// overridePendingTransition(0, 0) removes the default activity animation.
			if(bitmap_one!=null){
				Intent intent=new Intent(this,SpaceImageDetailActivity.class);
				intent.putExtra("flag","one");
				int[] location = new int[2];
				img_photo_one.getLocationOnScreen(location);
				intent.putExtra("locationX", location[0]);
	            intent.putExtra("locationY", location[1]);
	            intent.putExtra("width", img_photo_one.getWidth());
	            intent.putExtra("height", img_photo_one.getHeight());
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
			break;
		case R.id.img_photo_one_add:
			// The slot must be recorded before the dialog opens, because the picked photo only
			// comes back later in onActivityResult.
			flag="one";
			dialog.showDialog(this);
			break;
		case R.id.img_photo_one_delete:
			// Clearing the static slot matters: getParams_2 decides what to upload only from these
			// fields, not from the views.
			bitmap_one=null;
			img_photo_one.setImageResource(R.drawable.img_default);
			img_photo_one_delete.setVisibility(View.INVISIBLE);
			img_photo_one_add.setVisibility(View.VISIBLE);
			break;
		// 第二张志愿照片
		case R.id.img_photo_two:
			if(bitmap_two!=null){
				Intent intent=new Intent(this,SpaceImageDetailActivity.class);		
				intent.putExtra("flag","two");
				int[] location = new int[2];
				img_photo_two.getLocationOnScreen(location);
				intent.putExtra("locationX", location[0]);
	            intent.putExtra("locationY", location[1]);
	            intent.putExtra("width", img_photo_one.getWidth());
	            intent.putExtra("height", img_photo_one.getHeight());
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
			break;
		case R.id.img_photo_two_add:
			flag="two";
			dialog.showDialog(this);
			break;
		case R.id.img_photo_two_delete:
			bitmap_two=null;
			img_photo_two.setImageResource(R.drawable.img_default);
			img_photo_two_delete.setVisibility(View.INVISIBLE);
			img_photo_two_add.setVisibility(View.VISIBLE);
			break;
		// 第三张志愿照片
		case R.id.img_photo_three:
			if(bitmap_three!=null){
				int[] location = new int[2];
				img_photo_three.getLocationOnScreen(location);
				Intent intent=new Intent(this,SpaceImageDetailActivity.class);
				intent.putExtra("flag","three");
				intent.putExtra("locationX", location[0]);
	            intent.putExtra("locationY", location[1]);
	            intent.putExtra("width", img_photo_one.getWidth());
	            intent.putExtra("height", img_photo_one.getHeight());
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
			break;
		case R.id.img_photo_three_add:
			flag="three";
			dialog.showDialog(this);
			break;
		case R.id.img_photo_three_delete:
			bitmap_three=null;
			img_photo_three.setImageResource(R.drawable.img_default);
			img_photo_three_delete.setVisibility(View.INVISIBLE);
			img_photo_three_add.setVisibility(View.VISIBLE);
			break;
		// 普通文
		case R.id.tv_general:
			type=1;
			// setCompoundDrawables draws a drawable within its own bounds, so setBounds is needed
			// first or the icon has zero size; the selected and unselected icons swap between the
			// two track labels.
			Drawable drawable_select_general=this.getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_unselect_general=this.getResources().getDrawable(R.drawable.img_unselected);
			drawable_select_general.setBounds(0, 0,drawable_select_general.getMinimumWidth(),drawable_select_general.getMinimumHeight());// 设置边界
			drawable_unselect_general.setBounds(0, 0,drawable_unselect_general.getMinimumWidth(),drawable_unselect_general.getMinimumHeight());// 设置边界
			tv_general.setCompoundDrawables(drawable_select_general, null, null, null);
			tv_art.setCompoundDrawables(drawable_unselect_general, null, null, null);
			break;
		// 艺术文
		case R.id.tv_art:
	        type=2;
			Drawable drawable_select_art=this.getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_unselect_art=this.getResources().getDrawable(R.drawable.img_unselected);
			drawable_select_art.setBounds(0, 0,drawable_select_art.getMinimumWidth(),drawable_select_art.getMinimumHeight());// 设置边界
			drawable_unselect_art.setBounds(0, 0,drawable_unselect_art.getMinimumWidth(),drawable_unselect_art.getMinimumHeight());// 设置边界
			tv_art.setCompoundDrawables(drawable_select_art, null, null, null);
			tv_general.setCompoundDrawables(drawable_unselect_art, null, null, null);
		    break;
		case R.id.ll_province:
			// Tapping the province row only shows a notice, so provinceId keeps its default unless
			// onItemClick is reached some other way.
			Utils.showToast(this, "亲，目前只支持四川地区");
			break;
		// 文科
		case R.id.tv_liberal_arts:
	        subject=2;
			Drawable drawable_select_liberal_arts=this.getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_unselect_liberal_arts=this.getResources().getDrawable(R.drawable.img_unselected);
			drawable_select_liberal_arts.setBounds(0, 0,drawable_select_liberal_arts.getMinimumWidth(),drawable_select_liberal_arts.getMinimumHeight());// 设置边界
			drawable_unselect_liberal_arts.setBounds(0, 0,drawable_unselect_liberal_arts.getMinimumWidth(),drawable_unselect_liberal_arts.getMinimumHeight());// 设置边界
			tv_liberal_arts.setCompoundDrawables(drawable_select_liberal_arts, null, null, null);
			tv_science.setCompoundDrawables(drawable_unselect_liberal_arts, null, null, null);
			break;
		// 理科
		case R.id.tv_science:
	        subject=1;
			Drawable drawable_select_science=this.getResources().getDrawable(R.drawable.img_selected);
			Drawable drawable_unselect_science=this.getResources().getDrawable(R.drawable.img_unselected);
			drawable_select_science.setBounds(0, 0,drawable_select_science.getMinimumWidth(),drawable_select_science.getMinimumHeight());// 设置边界
			drawable_unselect_science.setBounds(0, 0,drawable_unselect_science.getMinimumWidth(),drawable_unselect_science.getMinimumHeight());// 设置边界
			tv_science.setCompoundDrawables(drawable_select_science, null, null, null);
			tv_liberal_arts.setCompoundDrawables(drawable_unselect_science, null, null, null);
			break;
		//提交到服务器
		case R.id.tv_confirm:
			if (!YZYApplication.isLogin) {
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			// Plain save uses action 0, so success only shows the saved message.
			action=0;
			if (bitmap_one == null&&bitmap_two==null&&bitmap_three==null) {
				new AlertDialog(this,"CANCEL", this)
						.builder().setCancelable(true)
						.setTitle(getResources().getString(R.string.str_tv_dialog_warnming))
						.setMsg("信息太少,请至少拍摄一张志愿照片\n").show();
				break;
			}
			if (!Utils.isNotEmpty(YZYApplication.userPin)) {
				Utils.showToast(this, "登录已失效,请重新登录");
				startActivity(new Intent(this,LoginActivity.class));
				break;
			}
			getParams_2();
			break;
		}
	}

	private void getParams_2() {
		// Both inputs are trimmed; an empty score skips to the same invalid-score dialog as an
		// out-of-range one.
		String strScore=edit_score.getText().toString().trim();
		desc=edit_description.getText().toString().trim();
		if(Utils.isNotEmpty(strScore)){
			score=Integer.parseInt(strScore);
			// The accepted range is 0 to 750 inclusive; 750 passes, 751 or -1 shows the dialog and
			// sends nothing.
			if(score<=750&&score>=0){
				String photoPic1="";
				String photoPic2="";
				String photoPic3="";
				// Non-null slots are packed to the front in slot order: with only slots two and
				// three filled, photoPic1 is slot two, photoPic2 is slot three and photoPic3 stays
				// empty. The branches cover all seven non-empty combinations; with no photo all
				// three stay empty.
				if(bitmap_one!=null&&bitmap_two!=null&&bitmap_three!=null){
					photoPic1=Utils.bitmapToBase64(bitmap_one);
					photoPic2=Utils.bitmapToBase64(bitmap_two);
					photoPic3=Utils.bitmapToBase64(bitmap_three); 
				}else if(bitmap_one!=null&&bitmap_two!=null&&bitmap_three==null){
					photoPic1=Utils.bitmapToBase64(bitmap_one);
					photoPic2=Utils.bitmapToBase64(bitmap_two);
				}else if(bitmap_one!=null&&bitmap_two==null&&bitmap_three==null){
					photoPic1=Utils.bitmapToBase64(bitmap_one);
				}else if(bitmap_one==null&&bitmap_two!=null&&bitmap_three!=null){
					photoPic1=Utils.bitmapToBase64(bitmap_two);
					photoPic2=Utils.bitmapToBase64(bitmap_three);
				}else if(bitmap_one==null&&bitmap_two!=null&&bitmap_three==null){
					photoPic1=Utils.bitmapToBase64(bitmap_two);
				}else if(bitmap_one==null&&bitmap_two==null&&bitmap_three!=null){
					photoPic1=Utils.bitmapToBase64(bitmap_three);
				}else if(bitmap_one!=null&&bitmap_two==null&&bitmap_three!=null){
					photoPic1=Utils.bitmapToBase64(bitmap_one);
					photoPic2=Utils.bitmapToBase64(bitmap_three);
				}
				// score, type and subject are passed as values here, while action is not passed
				// and is read later in successCallback.
				wishPhotoUpload(YZYApplication.userPin, score, type, subject, desc, provinceId, photoPic1, photoPic2, photoPic3);
			}else {
				new AlertDialog(this,"CANCEL", this)
						.builder().setCancelable(true)
						.setTitle(getResources().getString(R.string.str_tv_dialog_warnming))
						.setMsg("请输入有效的高考分数\n").show();
				}
			}else {
				new AlertDialog(this,"CANCEL", this)
						.builder().setCancelable(true)
						.setTitle(getResources().getString(R.string.str_tv_dialog_warnming))
						.setMsg("请输入有效的高考分数\n").show();
		}
	}
	
	/**
	 * 根据用户不同操作，执行不同的操作
	 * @param action_int
	 * @param photoWishId
	 */
	private void userAction(int action_int,String photoWishId) {
		// Runs only after a successful upload; 0 shows the saved message, 1 opens the square post
		// screen and 2 opens the booking screen, both with the new photoWishId. Any other value
		// does nothing.
		switch(action_int){
		/////////////////////////////////保存草稿//////////////////////////////////
		case 0:
			new AlertDialog(this,"OK", this)
			.builder().setCancelable(true)
			.setTitle(getResources().getString(R.string.str_tv_dialog_warnming))
			.setMsg("志愿保存成功，您可通过【我-我的志愿】查看进行广场请教或者专家诊断操作").show();
			break;
		// 保存草稿且广场请教
		case 1:
			Intent intent=new Intent(this,PublishSquareActivity.class);
			intent.putExtra("photoWishId", photoWishId);
			startActivity(intent);
			break;
		// 保存草稿且寻找专家
		case 2:
	       Intent toOrder = new Intent(this, XianXiaYuYueActivity.class);
	       toOrder.putExtra("photoWishId", photoWishId);
	       startActivity(toOrder);
	      break;
		}
	}

	@Override
	public void onClickPhone() {
		// Both choices hand off to UtilSelectPhoto, and the chosen image comes back through
		// onActivityResult.
		UtilSelectPhoto.pickPhoto(this);
	}

	@Override
	public void onClicCamera() {
		UtilSelectPhoto.takePhoto(this);
	}

	/**
	 * 显示省份列表
	 */
	private void showSpinWindow(){
		// The popup takes the province row's width so the drop-down lines up beneath it.
		mSpinerPopWindow.setWidth(ll_province.getWidth());
		mSpinerPopWindow.showAsDropDown(ll_province);
	}
	@Override
	public void onItemClick(int pos) {
		// pos indexes provinces directly, relying on province_list having been built from
		// provinces in the same order.
		setProvince(pos);
		provinceId=provinces.get(pos).area_id+"";
	}
	/**
	 * 设置省份
	 * @param pos
	 */
	private void setProvince(int pos){
		// Updates only the label; provinceId is set separately by onItemClick.
		if(pos>=0&&pos<=province_list.size()){
			String value=province_list.get(pos);
			tv_province.setText(value.trim());
		}
	}
	
	@Override
	public void onClickAlertDialog() {
		// Opens the detail screen for the stored photoWishId, which is still null if no upload has
		// succeeded, then closes this screen.
		Intent intent=new Intent(this,PaiChuanDetailActivity.class);
		intent.putExtra("photoWishId", photoWishId);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 志愿拍照上传
	 */
	private void wishPhotoUpload(
			String userPin,int score,int type,int subject,
			String desc,String provinceId,String photoPic1,
			String photoPic2,String photoPic3){
		// The signature list is rebuilt for each request so it holds only this upload's fields.
		list.clear();
		// A new parameter set per call, so fields from a previous attempt are not sent again.
		params=new RequestParams();
		params.addBodyParameter("api",Utils.URLDecoderdecode("wish.photo.upload"));
		// The same timestamp string goes into the body and into the signature list, so both use an
		// identical value.
		String timestamp=Utils.getData();
		params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
		params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
		params.addBodyParameter("score",Utils.URLDecoderdecode(score+""));
		params.addBodyParameter("type",Utils.URLDecoderdecode(type+""));
		params.addBodyParameter("subject",Utils.URLDecoderdecode(subject+""));
		params.addBodyParameter("desc", Utils.URLDecoderdecode(desc));
		params.addBodyParameter("provinceId", Utils.URLDecoderdecode(provinceId));
		
		// Only the eight text fields go into the signature list; the photo fields are added to the
		// body but left out of the signed string.
		list.add("api"+"wish.photo.upload");
		list.add("timestamp"+timestamp);
		list.add("userPin"+userPin);
		list.add("score"+score);
		list.add("type"+type);
		list.add("subject"+subject);
		list.add("desc"+desc);
		list.add("provinceId"+provinceId);
		// An empty photo string is left out of the body altogether rather than sent blank.
		if(Utils.isNotEmpty(photoPic1)){
			params.addBodyParameter("photoPic1",Utils.URLDecoderdecode(photoPic1));
		};
		if(Utils.isNotEmpty(photoPic2)){
			params.addBodyParameter("photoPic2",Utils.URLDecoderdecode(photoPic2));
		}
		if(Utils.isNotEmpty(photoPic3)){
			params.addBodyParameter("photoPic3",Utils.URLDecoderdecode(photoPic3));
		}
		// The sign is the MD5 of Utils.spellComparator applied to the list, followed by "wish",
		// and it must be added after every signed field is in the list.
		params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list)+"wish"));
		// The loading dialog stays up until successCallback or errorCallback closes it.
		loadingDialog.show();
		helper.doCommandHttpJson(params, URL_WISH_PHOTO_UPLOAD);
	}
	
	@Override
	public void successCallback(int tag, String result) {
		// Closed before parsing so it is never left on screen, even when parsing fails.
		Utils.closeDialog(loadingDialog);
		try {
			JSONObject object=new JSONObject(result);
			int code=object.getInt("code");
			// Any nonzero code shows the server's message and skips navigation; action and
			// photoWishId keep their old values.
			if(code!=0){
				Utils.showToast(this, object.getString("message"));
			}else {
				switch (tag) {
				case URL_WISH_PHOTO_UPLOAD:
					// data is read as a string and parsed a second time, so for this tag the field
					// is expected to hold JSON text.
					JSONObject wish_object=new JSONObject(object.getString("data"));
					photoWishId=wish_object.getString("photoWishId");
					// action is read here, at reply time, so it still holds whatever the last
					// submit path set.
					userAction(action, photoWishId);
					break;
				case URL_WISH_PHOTO_COMMIT_EXPERT:
					// For this tag data is read directly as an object; its orderId is passed to
					// the payment screen and this screen closes.
					JSONObject data=object.getJSONObject("data");
					String orderId=data.getString("orderId");
					Intent intent=new Intent(new Intent(this,OrderPayActivity.class));
					intent.putExtra("orderId", orderId);
					startActivity(intent);
					finish();
					break;
				}
			}
		} catch (Exception e) {
			// A missing field or malformed reply ends here with only a stack trace: the user gets
			// no message and nothing navigates.
			e.printStackTrace();
		}
	}
	
	@Override
	public void errorCallback(int tag) {
		// Any network failure gives the same toast whatever the tag, and the loading dialog is
		// closed.
		Utils.showToast(this, "服务器连接异常，请检查网络是否连接正常");
		Utils.closeDialog(loadingDialog);
	}

	@Override
	public void onClickSave() {
		// Save from the back prompt; action was set to 0 by whichever path opened the prompt, so
		// success only shows the saved message.
		if (!Utils.isNotEmpty(YZYApplication.userPin)) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			if ( bitmap_one == null&&bitmap_two==null&&bitmap_three==null) {
				new AlertDialog(this,"CANCEL", this)
						.builder().setCancelable(true)
						.setTitle(getResources().getString(R.string.str_tv_dialog_warnming))
						.setMsg("信息太少,请至少拍摄一张志愿照片\n").show();
			}else {
				if (!Utils.isNotEmpty(YZYApplication.userPin)) {
					Utils.showToast(this, "登录已失效,请重新登录");
					startActivity(new Intent(this,LoginActivity.class));
				} else {
					getParams_2();
				}
			}
		}
	}

	@Override
	public void onClickCancelSave() {
		// Leaving without saving just closes the screen.
		finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored; the path comes from the request code and intent, and an
		// empty path also ends here.
		if (resultCode == RESULT_OK) {
			String filePath = UtilSelectPhoto.getPhotoPath(requestCode, data, this);
			if(Utils.isNotEmpty(filePath)) {
				Bitmap bitmap = UtilSelectPhoto.getPhoto(filePath);
				if (bitmap == null) {
					Utils.showToast(this, "无法加载图片");
				} else {		
					// The photo goes into the slot named by flag, and the add and delete buttons
					// swap as they do in initView.
					if(flag.equals("one")){
						bitmap_one=bitmap;
						// The view is cleared before the new bitmap is set.
						img_photo_one.setImageBitmap(null);
						img_photo_one.setImageBitmap(bitmap);
						img_photo_one.setScaleType(ImageView.ScaleType.CENTER_CROP);
						img_photo_one_add.setVisibility(View.INVISIBLE);
						img_photo_one_delete.setVisibility(View.VISIBLE);
					}else if(flag.equals("two")){
						bitmap_two=bitmap;
						img_photo_two.setImageBitmap(null);
						img_photo_two.setImageBitmap(bitmap);
						img_photo_two.setScaleType(ImageView.ScaleType.CENTER_CROP);
						img_photo_two_add.setVisibility(View.INVISIBLE);
						img_photo_two_delete.setVisibility(View.VISIBLE);
					}else  if(flag.equals("three")){
						bitmap_three=bitmap;
						img_photo_three.setImageBitmap(null);
						img_photo_three.setImageBitmap(bitmap);
						img_photo_three.setScaleType(ImageView.ScaleType.CENTER_CROP);
						img_photo_three_add.setVisibility(View.INVISIBLE);
						img_photo_three_delete.setVisibility(View.VISIBLE);
					}
				 }
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key opens the same save prompt as the title bar back button; returning
		// true consumes the key, so the screen only closes through that prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			action=0;
			alertDialogSave.builder("温馨提示","亲，是否要保存创建的志愿？").show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
