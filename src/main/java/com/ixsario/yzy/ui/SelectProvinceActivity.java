/*
 * Shows a tappable map of 32 provinces and lets the user mark each one as first choice, second
 * choice or never visited, storing the result in the shared static lists on YZYApplication.
 * initView fills the int array clickCount from those lists and paints the matching map images
 * through setColorByNum and getProvinceLink. onClick sends each province tap to selectProvince,
 * which moves that province's state forward, consults hasSelectedBest and hasSelectedBetter, and
 * swaps its image. The confirm button rebuilds the three lists from clickCount, then either
 * finishes or opens AlertDialogProSelect when a list is empty; that dialog's setResult callback
 * finishes the screen. The province ImageViews are static fields filled by ViewUtils.inject, so
 * injection must happen before any painting.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.Province;
import com.ixsario.yzy.entity.ProvinceLink;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogProSelect;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Implements AlertDialogProSelect.setResultCallback so the dialog shown on confirm can close this
 * screen. One integer per province tracks state, and the province index is shared by onClick,
 * getProvinceLink, Utils.provinceNum and Utils.provinceName, so all four must agree on the same
 * 0–31 numbering.
 */
public class SelectProvinceActivity extends Activity implements View.OnClickListener,AlertDialogProSelect.setResultCallback{
	/**
	 * Filled by ViewUtils.inject in initView, so it is only usable after injection has run.
	 */
	@ViewInject(R.id.tv_title_name)
	private TextView tv_title_name;
	/**
	 * Holds one state per province index 0–31: 0 means unmarked (gray image), 1 first choice
	 * (red), 2 second choice (yellow) and -1 never visited (dark gray). Inside selectProvince the
	 * value briefly passes through 3, but it never stays there.
	 */
	private int[] clickCount=new int[32];
	/**
	 * Scratch reference reused by the confirm loop. A new Province is assigned on every iteration,
	 * so no two list entries share an object.
	 */
	private Province province;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_province);
		YZYApplication.addActivity(this);
		// The translucent status bar is only turned on from API 19. The tint manager below still
		// runs on every version and colors the status bar with head_bg.
		if (Build.VERSION.SDK_INT>=19) {
			Utils.setTranslucentStatus(this, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);
		// Runs last because injection in initView needs the content view that setContentView has
		// just set.
		initView();
	}
	private void initView(){
		// Must come before setColorByNum. getProvinceLink is static and reads the static ImageView
		// fields that this call fills, so those fields point at the views of whichever instance
		// was injected most recently.
		ViewUtils.inject(this);
		tv_title_name.setText("区域定位");
		// Every province starts unmarked before the saved selections are layered on top.
		for(int i=0;i<clickCount.length;i++){
			clickCount[i]=0;
		}
		// The three lists are applied in the order best, better, never, and each assignment
		// overwrites the one before. A name found in both the best and never lists therefore ends
		// as -1. Utils.provinceNum must return a value within 0–31, otherwise the array write
		// throws ArrayIndexOutOfBoundsException.
		if (YZYApplication.lists_province_best.size()>0) {
			for (int i = 0; i < YZYApplication.lists_province_best.size(); i++) {
				// The index comes from the stored name, so a Province written by the confirm
				// branch through Utils.provinceName reloads into the same slot only if provinceNum
				// and provinceName are inverse mappings.
				clickCount[Utils.provinceNum(YZYApplication.lists_province_best.get(i).area_name)]=1;
			}
		}
		if (YZYApplication.lists_province_better.size()>0) {
			for (int i = 0; i < YZYApplication.lists_province_better.size(); i++) {
				clickCount[Utils.provinceNum(YZYApplication.lists_province_better.get(i).area_name)]=2;
			}
		}
		//如果之前从未去过的省份数组不为空
		if (YZYApplication.lists_province_never.size()>0) {
			for (int i = 0; i < YZYApplication.lists_province_never.size(); i++) {
				clickCount[Utils.provinceNum(YZYApplication.lists_province_never.get(i).area_name)]=-1;
			}
		}
		// Only marked provinces are repainted here. Unmarked ones keep whatever image their view
		// already shows.
		for (int i = 0; i < clickCount.length; i++) {
			if(clickCount[i]==1){
				// These type strings must match the literals tested in getProvinceLink exactly.
				// Any other string falls back to the gray drawable there.
				setColorByNum(i, "best");
			}else if(clickCount[i]==2){
				setColorByNum(i, "better");
			}else if(clickCount[i]==-1){
				setColorByNum(i, "never");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each province case passes its index, its ImageView and four drawables in the fixed order
		// gray, red, yellow, dark gray. The index must equal the branch getProvinceLink uses for
		// the same view; for example, tv_xinjiang passes 0 and img_province_xinjiang, which
		// getProvinceLink also maps from 0, and tv_tianjin passes 31.
		switch (v.getId()) {
		//新疆
		case R.id.tv_xinjiang:
				// The index here is the position in clickCount, not the two-digit number in the
				// drawable name. That number runs one higher, as with 0 and content_xinjiang_01.
				selectProvince(0, img_province_xinjiang, R.drawable.content_xinjiang_01_gray, 
						R.drawable.content_xinjiang_01_red, R.drawable.content_xinjiang_01_ye, R.drawable.content_xinjiang_01_darkgray);
			break;
		//西藏
		case R.id.tv_xizang:
			selectProvince(3, img_province_xizang, R.drawable.content_xizang_04_gray, 
					R.drawable.content_xizang_04_red, R.drawable.content_xizang_04_ye, R.drawable.content_xizang_04_darkgray);
			break;
		//青海
		case R.id.tv_qinhai:
			selectProvince(4, img_province_qinhai, R.drawable.content_qinghai_05_gray, 
					R.drawable.content_qinghai_05_red, R.drawable.content_qinghai_05_ye, R.drawable.content_qinghai_05_darkgray);
			break;
		//四川
		case R.id.tv_sichuan:
			selectProvince(13, img_province_sichuan, R.drawable.content_sichuasn_14_gray, 
					R.drawable.content_sichuasn_14_red, R.drawable.content_sichuasn_14_ye, R.drawable.content_sichuasn_14_darkgray);
			break;
		//甘肃
		case R.id.tv_gansu:
			selectProvince(5, img_province_gansu, R.drawable.content_gansu_06_gray, 
					R.drawable.content_gansu_06_red, R.drawable.content_gansu_06_ye, R.drawable.content_gansu_06_darkgray);
			break;
		//云南
		case R.id.tv_yunnan:
			selectProvince(18, img_province_yunnan, R.drawable.content_yunnan_19_gray, 
					R.drawable.content_yunnan_19_red, R.drawable.content_yunnan_19_ye, R.drawable.content_yunnan_19_darkgray);
			break;
		//内蒙古
		case R.id.tv_neimenggu:
			selectProvince(1, img_province_neimenggu, R.drawable.content_neimenggu_02_gray, 
					R.drawable.content_neimenggu_02_red, R.drawable.content_neimenggu_02_ye, R.drawable.content_neimenggu_02_darkgray);
			break;
		//宁夏
		case R.id.tv_ningxia:
			selectProvince(6, img_province_ningxia, R.drawable.content_ningxia_07_gray, 
					R.drawable.content_ningxia_07_red, R.drawable.content_ningxia_07_ye, R.drawable.content_ningxia_07_darkgray);
			break;
		//陕西
		case R.id.tv_shanxi2:
			selectProvince(7, img_province_shanxi2, R.drawable.content_shanxi2_08_gray, 
					R.drawable.content_shanxi2_08_red, R.drawable.content_shanxi2_08_ye, R.drawable.content_shanxi2_08_darkgray);
			break;
		//重庆
		case R.id.tv_chongqing:
			selectProvince(14, img_province_chongqing, R.drawable.content_chongqing_15_gray, 
					R.drawable.content_chongqing_15_red, R.drawable.content_chongqing_15_ye, R.drawable.content_chongqing_15_darkgray);
			break;
		//贵州
		case R.id.tv_guizhou:
			selectProvince(19, img_province_guizhou, R.drawable.content_guizhou_20_gray, 
					R.drawable.content_guizhou_20_red, R.drawable.content_guizhou_20_ye, R.drawable.content_guizhou_20_darkgray);
			break;
		//山西
		case R.id.tv_shanxi1:
			selectProvince(8, img_province_shanxi1, R.drawable.content_shanxi1_09_gray, 
					R.drawable.content_shanxi1_09_red, R.drawable.content_shanxi1_09_ye, R.drawable.content_shanxi1_09_darkgray);
			break;
		//河南
		case R.id.tv_henan:
			selectProvince(16, img_province_henan, R.drawable.content_henan_17_gray, 
					R.drawable.content_henan_17_red, R.drawable.content_henan_17_ye, R.drawable.content_henan_17_darkgray);
			break;
		//湖北
		case R.id.tv_hubei:
			selectProvince(15, img_province_hubei, R.drawable.content_hubei_16_gray, 
					R.drawable.content_hubei_16_red, R.drawable.content_hubei_16_ye, R.drawable.content_hubei_16_darkgray);
			break;
		//湖南
		case R.id.tv_hunan:
			selectProvince(20, img_province_hunan, R.drawable.content_hunan_21_gray, 
					R.drawable.content_hunan_21_red, R.drawable.content_hunan_21_ye, R.drawable.content_hunan_21_darkgray);
			break;
		//广西
		case R.id.tv_guangxi:
			selectProvince(24, img_province_guangxi, R.drawable.content_guangxi_25_gray, 
					R.drawable.content_guangxi_25_red, R.drawable.content_guangxi_25_ye, R.drawable.content_guangxi_25_darkgray);
			break;
		//广东
		case R.id.tv_guangdong:
			selectProvince(25, img_province_guangdong, R.drawable.content_guangdong_26_gray, 
					R.drawable.content_guangdong_26_red, R.drawable.content_guangdong_26_ye, R.drawable.content_guangdong_26_darkgray);
			break;
		//河北
		case R.id.tv_hebei:
			selectProvince(9, img_province_hebei, R.drawable.content_hebei_10_gray, 
					R.drawable.content_hebei_10_red, R.drawable.content_hebei_10_ye, R.drawable.content_hebei_10_darkgray);
			break;
		//北京
		case R.id.tv_beijing:
			selectProvince(10, img_province_beijing, R.drawable.content_beijing_11_gray, 
					R.drawable.content_beijing_11_red, R.drawable.content_beijing_11_ye, R.drawable.content_beijing_11_darkgray);
			break;
		//天津
		case R.id.tv_tianjin:
			selectProvince(31, img_province_tianjin, R.drawable.content_tianjin_32_gray, 
					R.drawable.content_tianjin_32_red, R.drawable.content_tianjin_32_ye, R.drawable.content_tianjin_32_darkgray);
			break;
		//山东
		case R.id.tv_shandong:
			selectProvince(17, img_province_shandong, R.drawable.content_shandong_18_gray, 
					R.drawable.content_shandong_18_red, R.drawable.content_shandong_18_ye, R.drawable.content_shandong_18_darkgray);
			break;
		//安徽
		case R.id.tv_anhui:
			selectProvince(22, img_province_anhui, R.drawable.content_anhui_23_gray, 
					R.drawable.content_anhui_23_red, R.drawable.content_anhui_23_ye, R.drawable.content_anhui_23_darkgray);
			break;
		//江苏
		case R.id.tv_jiangsu:
			selectProvince(23, img_province_jiangsu, R.drawable.content_jiangshu_24_gray, 
					R.drawable.content_jiangshu_24_red, R.drawable.content_jiangshu_24_ye, R.drawable.content_jiangshu_24_darkgray);
			break;
		//江西
		case R.id.tv_jiangxi:
			selectProvince(21, img_province_jiangxi, R.drawable.content_jiangxi_22_gray, 
					R.drawable.content_jiangxi_22_red, R.drawable.content_jiangxi_22_ye, R.drawable.content_jiangxi_22_darkgray);
			break;
		//浙江
		case R.id.tv_zhejiang:
			selectProvince(27, img_province_zhejiang, R.drawable.content_zhejiang_28_gray, 
					R.drawable.content_zhejiang_28_red, R.drawable.content_zhejiang_28_ye, R.drawable.content_zhejiang_28_darkgray);
			break;
		//福建
		case R.id.tv_fujian:
			selectProvince(26, img_province_fujian, R.drawable.content_fujian_27_gray, 
					R.drawable.content_fujian_27_red, R.drawable.content_fujian_27_ye, R.drawable.content_fujian_27_darkgray);
			break;
		//上海
		case R.id.tv_shanghai:
			selectProvince(28, img_province_shanghai, R.drawable.content_shanghai_29_gray, 
					R.drawable.content_shanghai_29_red, R.drawable.content_shanghai_29_ye, R.drawable.content_shanghai_29_darkgray);
			break;
		//辽宁
		case R.id.tv_liaoning:
			// The red drawable for this province is content_liaoning_12_redy, the same resource
			// getProvinceLink uses for index 11, so a tap and a reload show the same image.
			selectProvince(11, img_province_liaoning, R.drawable.content_liaoning_12_gray, 
					R.drawable.content_liaoning_12_redy, R.drawable.content_liaoning_12_ye, R.drawable.content_liaoning_12_darkgray);
			break;
		//吉林
		case R.id.tv_jilin:
			selectProvince(12, img_province_jilin, R.drawable.content_jilin_13_gray, 
					R.drawable.content_jilin_13_red, R.drawable.content_jilin_13_ye, R.drawable.content_jilin_13_darkgray);
			break;
		//黑龙江
		case R.id.tv_heilongjiang:
			selectProvince(2, img_province_heilongjiang, R.drawable.content_heilongjiang_03_gray, 
					R.drawable.content_heilongjiang_03_red, R.drawable.content_heilongjiang_03_ye, R.drawable.content_heilongjiang_03_darkgray);
			break;
		//海南
		case R.id.tv_hainan:
			selectProvince(29, img_province_hainan, R.drawable.content_hainan_30_gray, 
					R.drawable.content_hainan_30_red, R.drawable.content_hainan_30_ye, R.drawable.content_hainan_30_darkgray);
			break;
		//台湾
		case R.id.tv_taiwan:
			// Like Liaoning, the red resource here is content_taiwan_31_redy, matching branch 30
			// of getProvinceLink.
			selectProvince(30, img_province_taiwan, R.drawable.content_taiwan_31_gray, 
					R.drawable.content_taiwan_31_redy, R.drawable.content_taiwan_31_ye, R.drawable.content_taiwan_31_darkgray);
			break;
		//返回
		case R.id.ll_back:
			// Leaves without writing anything back. Taps made on this screen are lost, because
			// only the confirm branch copies clickCount into the shared lists.
			this.finish();
			break;
		//确定
		case R.id.tv_select_already:
			// The three flags are set to true before the emptiness check below, so they are set
			// whether the screen finishes or the dialog is shown.
			YZYApplication.isSelectBest=true;
			YZYApplication.isSelectBetter=true;
			YZYApplication.isSelectNever=true;
			//给最想去、第二想去和从未去过的集合装数据,并传到上个界面中去
			YZYApplication.lists_province_best.clear();
			YZYApplication.lists_province_better.clear();
			YZYApplication.lists_province_never.clear();
			// Walks all 32 slots. Unmarked slots (0) create a Province that is added to no list.
			for (int i = 0; i < clickCount.length; i++) {
				province = new Province();
				province.area_name = Utils.provinceName(i);
				if(clickCount[i]==1){
					YZYApplication.lists_province_best.add(province);
				}else if(clickCount[i]==2){
					YZYApplication.lists_province_better.add(province);
				}else if(clickCount[i]==-1){
					YZYApplication.lists_province_never.add(province);
				}
			}
			// True when at least one of the three lists is empty. For example, two first choices,
			// one second choice and no never-visited province shows the dialog. The activity then
			// stays open, and the lists already hold the partial selection.
			if (!(YZYApplication.lists_province_best.size()!=0&&YZYApplication.lists_province_better.size()!=0&&
					YZYApplication.lists_province_never.size()!=0)) {
				// Passes this activity both as the context and as the callback, so the dialog can
				// reach setResult.
				new AlertDialogProSelect(this, this).builder().show();
			}else{
				// Finishes only when every one of the three categories has at least one province.
				finish();
			}
			break;
		default:
			break;
		}
	}
	//判断最想去的省份是否已经有四个了
	private boolean hasSelectedBest(){
		// Counts every slot equal to 1, including the province selectProvince has just
		// incremented.
		int flag=0;
		for(int i=0;i<clickCount.length;i++){
			if (clickCount[i]==1) {
				flag++;
			}
		}
		// Reports true only when the count is exactly four, not four or more.
		return (flag == 4) ? true : false;
	}
	//判断第二想去的省份是否已经有四个了
	private boolean hasSelectedBetter(){
		// Same scan as hasSelectedBest, but counting slots equal to 2. It also includes a province
		// that has just reached 2.
		int flag=0;
		for(int i=0;i<clickCount.length;i++){
			if (clickCount[i]==2) {
				flag++;
			}
		}
		return (flag == 4) ? true : false;
	}
	
	//通过点击事件，得到当前点击省的图片、之前未去过，点击图片的灰红黄深灰色，确定哪类省份，决定了当前省份在数组中的值
	private void selectProvince(int i,ImageView img,int drawableGray,int drawableRed,int drawableYel,int drawableDarkgray){
		// This first step moves the state along by one: -1 becomes 0, 0 becomes 1, 1 becomes 2,
		// and 2 becomes 3, which is folded to -1 further down.
		clickCount[i]++;
		//如果是第一次点击这个省份，判断最想去的和第二想去哪个没满，然后将它跳到那个相应的状态，这样连点几次就都点满了
		if(clickCount[i]==1){
			// Runs only when the province has just left the unmarked state. If hasSelectedBest
			// reports true, the state skips to 2, and if hasSelectedBetter then also reports true
			// it skips to 3. An unmarked province can therefore jump straight to never visited in
			// a single tap.
			if(hasSelectedBest()){
				clickCount[i]++;
			}
			if(clickCount[i]==2&&hasSelectedBetter()){
				clickCount[i]++;
			}
		}
		//如果第二想去已经满了，就将clickCount[i]++跳到"从未去过"状态，之前点过第二想去的这个省份再点就变成深灰色了
		if(clickCount[i]==2){
			// Covers a province reaching 2 from the red state. If hasSelectedBetter reports true,
			// it is pushed on to 3, the never-visited state.
			if(hasSelectedBetter()){
				clickCount[i]++;
			}
		}
		// Folding 3 to -1 closes the cycle 0 → 1 → 2 → -1. The next tap on a -1 province
		// increments it back to 0.
		if(clickCount[i]==3){
			clickCount[i]=-1;
		}
		// The image is picked from the final state after all skips. For example, a red province
		// tapped while hasSelectedBetter is false ends at 2 and shows drawableYel.
		if(clickCount[i]==0){
			img.setImageResource(drawableGray);
		}else if(clickCount[i]==1){
			img.setImageResource(drawableRed);
		}else if(clickCount[i]==2){
			img.setImageResource(drawableYel);
		}else if(clickCount[i]==-1){
			img.setImageResource(drawableDarkgray);
		}
	}
	/**
	 * Used only when seeding in initView, with the state expressed as the strings best, better or
	 * never rather than the integer codes.
	 */
	private void setColorByNum(int num,String type){
		ProvinceLink provinceLink=getProvinceLink(num, type);
		// Relies on initView having already run ViewUtils.inject. For a num outside 0–31,
		// getProvinceLink never assigns img_province.
		provinceLink.img_province.setImageResource(provinceLink.drawableID);
	}


	//对话框提示框的点击事件，完成并关闭此界面
	@Override
	public void setResult() {
		// Closes the screen after the dialog shown by the confirm branch. The lists written there
		// stay as they are, including the empty one that triggered the dialog.
		finish();
	}

	/**
	 * 获取省份图片控件及对应的图片id
	 * @param num number
	 * @param type type
	 * @return provincelink
	 */
	public static ProvinceLink getProvinceLink(int num,String type){
		// Static lookup from a province index and a type string to the matching static ImageView
		// and drawable. It uses the same numbering as the onClick cases. The type is tested with
		// equals, so a null type throws NullPointerException whenever num matches a branch. An
		// unknown type selects the gray drawable, and a num outside 0–31 returns the ProvinceLink
		// with neither field set here.
		ProvinceLink provinceLink=new ProvinceLink();
		//新疆
		if (num == 0) {
			// Reads the static field filled by ViewUtils.inject. Calling this before injection
			// hands back whatever that field held at the time.
			provinceLink.img_province = img_province_xinjiang;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_xinjiang_01_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_xinjiang_01_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_xinjiang_01_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_xinjiang_01_gray;
			}
			//内蒙古
		} else if (num == 1) {
			provinceLink.img_province = img_province_neimenggu;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_neimenggu_02_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_neimenggu_02_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_neimenggu_02_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_neimenggu_02_gray;
			}
			//黑龙江
		} else if (num == 2) {
			provinceLink.img_province = img_province_heilongjiang;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_heilongjiang_03_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_heilongjiang_03_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_heilongjiang_03_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_heilongjiang_03_gray;
			}
			//西藏
		} else if (num == 3) {
			provinceLink.img_province = img_province_xizang;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_xizang_04_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_xizang_04_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_xizang_04_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_xizang_04_gray;
			}
			//青海
		} else if (num == 4) {
			provinceLink.img_province = img_province_qinhai;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_qinghai_05_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_qinghai_05_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_qinghai_05_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_qinghai_05_gray;
			}
			//甘肃
		} else if (num == 5) {
			provinceLink.img_province = img_province_gansu;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_gansu_06_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_gansu_06_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_gansu_06_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_gansu_06_gray;
			}
			//宁夏
		} else if (num == 6) {
			provinceLink.img_province = img_province_ningxia;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_ningxia_07_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_ningxia_07_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_ningxia_07_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_ningxia_07_gray;
			}
			//陕西2
		} else if (num == 7) {
			provinceLink.img_province = img_province_shanxi2;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_shanxi2_08_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_shanxi2_08_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_shanxi2_08_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_shanxi2_08_gray;
			}
			//山西1
		} else if (num == 8) {
			provinceLink.img_province = img_province_shanxi1;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_shanxi1_09_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_shanxi1_09_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_shanxi1_09_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_shanxi1_09_gray;
			}
			//河北
		} else if (num == 9) {
			provinceLink.img_province = img_province_hebei;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_hebei_10_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_hebei_10_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_hebei_10_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_hebei_10_gray;
			}
			//北京
		} else if (num == 10) {
			provinceLink.img_province = img_province_beijing;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_beijing_11_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_beijing_11_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_beijing_11_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_beijing_11_gray;
			}
			//辽宁
		} else if (num == 11) {
			// Uses content_liaoning_12_redy for the red state, the same resource the tv_liaoning
			// tap case passes as drawableRed.
			provinceLink.img_province = img_province_liaoning;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_liaoning_12_redy;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_liaoning_12_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_liaoning_12_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_liaoning_12_gray;
			}
			//吉林
		} else if (num == 12) {
			provinceLink.img_province = img_province_jilin;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_jilin_13_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_jilin_13_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_jilin_13_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_jilin_13_gray;
			}
			//四川
		} else if (num == 13) {
			provinceLink.img_province = img_province_sichuan;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_sichuasn_14_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_sichuasn_14_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_sichuasn_14_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_sichuasn_14_gray;
			}
			//重庆
		} else if (num == 14) {
			provinceLink.img_province = img_province_chongqing;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_chongqing_15_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_chongqing_15_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_chongqing_15_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_chongqing_15_gray;
			}
			//湖北
		} else if (num == 15) {
			provinceLink.img_province = img_province_hubei;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_hubei_16_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_hubei_16_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_hubei_16_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_hubei_16_gray;
			}
			//河南
		} else if (num == 16) {
			provinceLink.img_province = img_province_henan;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_henan_17_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_henan_17_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_henan_17_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_henan_17_gray;
			}
			//山东
		} else if (num == 17) {
			provinceLink.img_province = img_province_shandong;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_shandong_18_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_shandong_18_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_shandong_18_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_shandong_18_gray;
			}
			//云南
		} else if (num == 18) {
			provinceLink.img_province = img_province_yunnan;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_yunnan_19_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_yunnan_19_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_yunnan_19_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_yunnan_19_gray;
			}
			//贵州
		} else if (num == 19) {
			provinceLink.img_province = img_province_guizhou;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_guizhou_20_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_guizhou_20_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_guizhou_20_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_guizhou_20_gray;
			}
			//湖南
		} else if (num == 20) {
			provinceLink.img_province = img_province_hunan;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_hunan_21_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_hunan_21_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_hunan_21_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_hunan_21_gray;
			}
			//江西
		} else if (num == 21) {
			provinceLink.img_province = img_province_jiangxi;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_jiangxi_22_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_jiangxi_22_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_jiangxi_22_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_jiangxi_22_gray;
			}
			//安徽
		} else if (num == 22) {
			provinceLink.img_province = img_province_anhui;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_anhui_23_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_anhui_23_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_anhui_23_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_anhui_23_gray;
			}
			//江苏
		} else if (num == 23) {
			provinceLink.img_province = img_province_jiangsu;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_jiangshu_24_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_jiangshu_24_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_jiangshu_24_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_jiangshu_24_gray;
			}
			//广西
		} else if (num == 24) {
			provinceLink.img_province = img_province_guangxi;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_guangxi_25_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_guangxi_25_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_guangxi_25_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_guangxi_25_gray;
			}
			//广东
		} else if (num == 25) {
			provinceLink.img_province = img_province_guangdong;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_guangdong_26_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_guangdong_26_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_guangdong_26_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_guangdong_26_gray;
			}
			//福建
		} else if (num == 26) {
			provinceLink.img_province = img_province_fujian;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_fujian_27_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_fujian_27_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_fujian_27_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_fujian_27_gray;
			}
			//浙江
		} else if (num == 27) {
			provinceLink.img_province = img_province_zhejiang;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_zhejiang_28_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_zhejiang_28_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_zhejiang_28_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_zhejiang_28_gray;
			}
			//上海
		} else if (num == 28) {
			provinceLink.img_province = img_province_shanghai;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_shanghai_29_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_shanghai_29_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_shanghai_29_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_shanghai_29_gray;
			}
			//海南
		} else if (num == 29) {
			provinceLink.img_province = img_province_hainan;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_hainan_30_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_hainan_30_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_hainan_30_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_hainan_30_gray;
			}
			//台湾
		} else if (num == 30) {
			provinceLink.img_province = img_province_taiwan;
			if (type.equals("best")) {
				// The red resource name here ends in redy, matching what the tv_taiwan tap case
				// passes.
				provinceLink.drawableID = R.drawable.content_taiwan_31_redy;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_taiwan_31_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_taiwan_31_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_taiwan_31_gray;
			}
			//天津
		} else if (num == 31) {
			provinceLink.img_province = img_province_tianjin;
			if (type.equals("best")) {
				provinceLink.drawableID = R.drawable.content_tianjin_32_red;
			} else if (type.equals("better")) {
				provinceLink.drawableID = R.drawable.content_tianjin_32_ye;
			} else if (type.equals("never")) {
				provinceLink.drawableID = R.drawable.content_tianjin_32_darkgray;
			} else {
				provinceLink.drawableID = R.drawable.content_tianjin_32_gray;
			}
		}
		// Returns a new ProvinceLink on every call, so setColorByNum's caller never shares one
		// between provinces.
		return provinceLink;
	}

	//宁夏
	@ViewInject(R.id.img_province_ningxia)
	public static ImageView img_province_ningxia;
	//陕西2
	@ViewInject(R.id.img_province_shanxi2)
	public static ImageView img_province_shanxi2;
	//山西1
	@ViewInject(R.id.img_province_shanxi1)
	public static ImageView img_province_shanxi1;
	//河北
	@ViewInject(R.id.img_province_hebei)
	public static ImageView img_province_hebei;
	//北京
	@ViewInject(R.id.img_province_beijing)
	public static ImageView img_province_beijing;
	//辽宁
	@ViewInject(R.id.img_province_liaoning)
	public static ImageView img_province_liaoning;
	//吉林
	@ViewInject(R.id.img_province_jilin)
	public static ImageView img_province_jilin;
	//四川
	@ViewInject(R.id.img_province_sichuan)
	public static ImageView img_province_sichuan;
	//重庆
	@ViewInject(R.id.img_province_chongqing)
	public static ImageView img_province_chongqing;
	//湖北
	@ViewInject(R.id.img_province_hubei)
	public static ImageView img_province_hubei;
	//河南
	@ViewInject(R.id.img_province_henan)
	public static ImageView img_province_henan;
	//山东
	@ViewInject(R.id.img_province_shandong)
	public static ImageView img_province_shandong;
	//云南
	@ViewInject(R.id.img_province_yunnan)
	public static ImageView img_province_yunnan;
	//贵州
	@ViewInject(R.id.img_province_guizhou)
	public static ImageView img_province_guizhou;
	//湖南
	@ViewInject(R.id.img_province_hunan)
	public static ImageView img_province_hunan;
	//江西
	@ViewInject(R.id.img_province_jiangxi)
	public static ImageView img_province_jiangxi;
	//安徽
	@ViewInject(R.id.img_province_anhui)
	public static ImageView img_province_anhui;
	//江苏
	@ViewInject(R.id.img_province_jiangsu)
	public static ImageView img_province_jiangsu;
	//广西
	@ViewInject(R.id.img_province_guangxi)
	public static ImageView img_province_guangxi;
	//广东
	@ViewInject(R.id.img_province_guangdong)
	public static ImageView img_province_guangdong;
	//福建
	@ViewInject(R.id.img_province_fujian)
	public static ImageView img_province_fujian;
	//浙江
	@ViewInject(R.id.img_province_zhejiang)
	public static ImageView img_province_zhejiang;
	//上海
	@ViewInject(R.id.img_province_shanghai)
	public static ImageView img_province_shanghai;
	//海南
	@ViewInject(R.id.img_province_hainan)
	public static ImageView img_province_hainan;
	//台湾
	@ViewInject(R.id.img_province_taiwan)
	public static ImageView img_province_taiwan;

	//天津
	@ViewInject(R.id.img_province_tianjin)
	public static ImageView img_province_tianjin;
	//新疆
	@ViewInject(R.id.img_province_xinjiang)
	public static ImageView img_province_xinjiang;
	//西藏
	@ViewInject(R.id.img_province_xizang)
	public static ImageView img_province_xizang;
	//青海
	@ViewInject(R.id.img_province_qinhai)
	public static ImageView img_province_qinhai;
	//甘肃
	@ViewInject(R.id.img_province_gansu)
	public static ImageView img_province_gansu;
	//内蒙古
	@ViewInject(R.id.img_province_neimenggu)
	public static ImageView img_province_neimenggu;
	//黑龙江
	@ViewInject(R.id.img_province_heilongjiang)
	public static ImageView img_province_heilongjiang;


}
