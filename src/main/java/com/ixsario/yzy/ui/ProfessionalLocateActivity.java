/*
 * Lets the user sort majors into three choice lists by mode, held in the static flag as "best",
 * "better" or "never", and writes them back to YZYApplication on confirm. A background thread
 * reads all rows and the first 50-row pages from DBHelper, then posts LEARN to the handler, which
 * draws both ViewPager pages. In "best" and "better" mode, page one shows lists_dalei and page two
 * shows lists_zhuanye. In "never" mode the pages show lists_menlei and lists_dalei_never. Each
 * pick goes through setPro, then the isSelected and selectedType marks on the page items are
 * refreshed and both pages are rebuilt through exchangeProList. A search box filters the full
 * lists by name.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.ProClassifyAdapter;
import com.ixsario.yzy.adapter.SearchProAdapter;
import com.ixsario.yzy.adapter.SelectedProfessionalAdapter;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.db.DBHelper;
import com.ixsario.yzy.entity.ProClassType;
import com.ixsario.yzy.entity.Professional;
import com.ixsario.yzy.entity.SearchProfessional;
import com.ixsario.yzy.entity.SelectedProfessional;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.UIHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.AlertDialogMorePro;
import com.ixsario.yzy.widget.AlertDialogProClassify;
import com.ixsario.yzy.widget.AlertDialogProSelect;
import com.ixsario.yzy.widget.ClearEditText;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.NoScrollGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业定位
 */
public class ProfessionalLocateActivity extends Activity implements View.OnClickListener,TextWatcher,AlertDialogMorePro.refreshInfoCallback,AlertDialogProSelect.setResultCallback,AlertDialogProClassify.itemClickCallback{
	/**
	 * Two-page pager; MyPagerAdapter serves view1 and view2 from views by index.
	 */
	private ViewPager viewpager;
	private List<View> views = new ArrayList<View>();
	private View view1,view2;
	@ViewInject(R.id.img_left)
	private ImageView img_left;
	@ViewInject(R.id.img_right)
	private ImageView img_right;
	/**
	 * Replaced on every exchangeProList call. Each call site here draws page two last, so after a
	 * redraw this holds page two's list, which selectAllClick scans.
	 */
	private ProClassType proClassType;//专业分类
	/**
	 * The adapter from the latest ShowCustomListView call; item clicks call notifyDataSetChanged
	 * on it.
	 */
	private ProClassifyAdapter proAdapter;
	private CustomListView clv_pro_classify_tab,clv_pro_classify_tab2;
	@ViewInject(R.id.nsgv_selected_professional)
	private NoScrollGridView nsgv_selected_professional;
	private SelectedProfessionalAdapter adapter;
	public static String flag;//判断学不学哪种专业，默认最想学的专业
	@ViewInject(R.id.edit_professional_search)
	private ClearEditText edit_search;//搜索专业
	private TextView tv_select_function_str,tv_select_function_str2,tv_select_another_lei;
	@ViewInject(R.id.tv_select_ok)
	private TextView tv_select_ok;
	@ViewInject(R.id.tv_search_tip)
	private TextView tv_search_tip;//搜索提示
	/**
	 * Working copies of the three choice lists, built from YZYApplication when LEARN is handled
	 * and set to null after confirm; static, so any code in the process that sees this class reads
	 * the same lists.
	 */
	public static List<SelectedProfessional> lists_learn_best;
	public static List<SelectedProfessional> lists_learn_better;
	public static List<SelectedProfessional> lists_learn_never;
	@ViewInject(R.id.rl_select_learn)
	private RelativeLayout rl_select_learn;
	@ViewInject(R.id.rl_select_professional_already)
	private RelativeLayout rl_select_professional_already;
	@ViewInject(R.id.rl_professional_tab)
	private RelativeLayout rl_professional_tab;
	@ViewInject(R.id.tv_look_more)
	private TextView tv_look_more;//最不想学的如果选择数量大于6个，显示查看更多
	@ViewInject(R.id.tv_select_professional_already)
	private TextView tv_select_professional_already;
	@ViewInject(R.id.img_learn)
	private ImageView img_learn;
	@ViewInject(R.id.tv_title_name)
	private TextView tv_title_name;//标题

	private SearchProAdapter searchAdapter;
	@ViewInject(R.id.lv_search_professional)
	private ListView lv_search_professional;//搜索专业
	@ViewInject(R.id.ll_search_professional)
	private LinearLayout ll_search_professional;
	private SearchProfessional searchProfessional;
	/**
	 * searchPro_lists is scratch space rebuilt from the three full lists on each text change;
	 * new_lists holds the matches shown in the search result list and is replaced with a new list
	 * on every change.
	 */
	private List<SearchProfessional> searchPro_lists = new ArrayList<SearchProfessional>();
	private List<SearchProfessional> new_lists = new ArrayList<SearchProfessional>();

	/**
	 * Full, unpaged lists loaded once and used only to build search candidates.
	 */
	private List<Professional> lists_zhuanyeAll = new ArrayList<Professional>();
	private List<Professional> lists_daleiAll = new ArrayList<Professional>();
	private List<Professional> lists_menleiAll = new ArrayList<Professional>();

	/**
	 * Lists shown on the pages. The dalei and zhuanye lists hold one page of at most limit rows at
	 * their offset; lists_menlei is the full menlei list; lists_zhuanye_son holds the children of
	 * a clicked group for the child dialog.
	 */
	private List<Professional> lists_zhuanye = new ArrayList<Professional>();
	private List<Professional> lists_dalei_never = new ArrayList<Professional>();
	private List<Professional> lists_dalei = new ArrayList<Professional>();
	private List<Professional> lists_menlei = new ArrayList<Professional>();
	private List<Professional> lists_zhuanye_son = new ArrayList<Professional>();

	/**
	 * Page size and per-list offsets. An offset moves on by 50 only when the shown page was full,
	 * else it returns to 0. With 120 rows the pages run from offset 0 (50 rows), then 50 (50
	 * rows), then 100 (20 rows), then back to 0.
	 */
	private int limit=50,
			offset_zy=0,
			offset_dl=0,
			offset_dl_never=0;
	/**
	 * Query filters read from the intent in initView, each defaulting to 1 when the extra is
	 * absent.
	 */
	private int exam_subject,enroll_batch,major_type;
	private LoadingDialog dialog ;
	/**
	 * True while the search layout replaces the main one; the back button uses it to leave search
	 * instead of finishing.
	 */
	private boolean isSearch = false;
	private DBHelper helper;
	public static final int LEARN = 1;//学专业
	/**
	 * Created on the main thread, so messages from the loader threads run here on the UI thread.
	 * what is LEARN for the first load, 2 for a new zhuanye page, or 3 for a new dalei page.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Closes the loading dialog opened before each background load.
			Utils.closeDialog(dialog);
			switch (msg.what) {
				case LEARN:
					exchangeProList(lists_dalei,"dalei",clv_pro_classify_tab);
					exchangeProList(lists_zhuanye,"zhuanye",clv_pro_classify_tab2);
					// These lists must exist before the initSelectedPro calls below, which iterate
					// them. They are new lists holding the application's entries, so adding or
					// removing here does not change YZYApplication's lists until confirm.
					lists_learn_best = new ArrayList<SelectedProfessional>();
					lists_learn_better = new ArrayList<SelectedProfessional>();
					lists_learn_never = new ArrayList<SelectedProfessional>();
					lists_learn_best.addAll(YZYApplication.lists_learn_best);
					lists_learn_better.addAll(YZYApplication.lists_learn_better);
					lists_learn_never.addAll(YZYApplication.lists_learn_never);
					// The grid starts on the best list, matching the "best" flag set in initView.
					adapter = new SelectedProfessionalAdapter(ProfessionalLocateActivity.this,lists_learn_best);
					nsgv_selected_professional.setAdapter(adapter);
					// Marks every item in all four page lists whose name is already chosen, so the
					// pages show earlier choices.
					initSelectedPro(lists_dalei);
					initSelectedPro(lists_menlei);
					initSelectedPro(lists_zhuanye);
					initSelectedPro(lists_dalei_never);
					break;
				case 2://换一批专业
					// Marks the fresh page before redrawing page two with it.
					initSelectedPro(lists_zhuanye);
					exchangeProList(lists_zhuanye,"zhuanye",clv_pro_classify_tab2);
					break;
				case 3://换一组其他的大类，最不想学
					// Message 3 comes from both "change group" and "change batch" in never mode,
					// so the current flag picks which pair of lists is redrawn.
					if(flag.equals("never")){
						initSelectedPro(lists_dalei_never);
						exchangeProList(lists_menlei,"menlei",clv_pro_classify_tab);
						exchangeProList(lists_dalei_never,"dalei",clv_pro_classify_tab2);
					}else{
						initSelectedPro(lists_dalei);
						exchangeProList(lists_dalei,"dalei",clv_pro_classify_tab);
						exchangeProList(lists_zhuanye,"zhuanye",clv_pro_classify_tab2);
					}

					break;
				default:
					break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_professional_locate);
		YZYApplication.addActivity(this);
		// Translucent status bar is applied only on API 19 and later; the tint manager below
		// colours it.
		if ( Build.VERSION.SDK_INT>= 19){
			Utils.setTranslucentStatus(this,true);
		}
		//顶部状态栏制定颜色
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.drawable.head_bg);//通知栏所需颜色
		initView();
	}

	private void initView(){
		// Must run first: it fills the @ViewInject fields that the rest of this method uses.
		ViewUtils.inject(this);
		flag = "best";
		tv_title_name.setText("专业定位");//标题
		helper = new DBHelper(this);
		dialog = new LoadingDialog(this);
		exam_subject = getIntent().getIntExtra("exam_subject",1);//考试科目
		enroll_batch = getIntent().getIntExtra("enroll_batch",1);//录取批次
		major_type = getIntent().getIntExtra("major_type",1);//科目类型
		// Shown until the handler receives LEARN.
		Utils.showDialog(dialog);
		//在后台线程中加载专业数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				lists_menleiAll.addAll(helper.getZhuanYeMenleiAll(major_type,exam_subject));
				lists_daleiAll.addAll(helper.getZhuanYeDaleiAll(major_type,exam_subject));
				lists_zhuanyeAll.addAll(helper.getZhuanYeAll(enroll_batch,exam_subject));//得到所有的专业
				// lists_menlei is the whole menlei list with no paging.
				lists_menlei.addAll(lists_menleiAll);
				lists_dalei.addAll(helper.getZhuanYeDalei(major_type, exam_subject,limit, offset_dl,"desc"));//根据偏移量得到对应专业
				lists_zhuanye.addAll(helper.getZhuanYe(enroll_batch, exam_subject, limit, offset_zy));//根据偏移量得到对应专业
				lists_dalei_never.addAll(helper.getZhuanYeDalei(major_type, exam_subject,limit, offset_dl_never,"asc"));//根据偏移量得到对应专业
				Message msg = new Message();
				msg.what = LEARN;
				handler.sendMessage(msg);
			}
		}).start();
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		view1 = LayoutInflater.from(this).inflate(R.layout.view_page1, null);
		view2 = LayoutInflater.from(this).inflate(R.layout.view_page2, null);
		views.add(view1);
		views.add(view2);
		MyPagerAdapter pagerAdapter = new MyPagerAdapter();
		viewpager.setAdapter(pagerAdapter);

		// Page one's list sits in view1 and page two's in view2; the three text views hold page
		// titles and the "change group" button.
		clv_pro_classify_tab = (CustomListView) view1.findViewById(R.id.clv_pro_classify_tab);
		clv_pro_classify_tab2 = (CustomListView) view2.findViewById(R.id.clv_pro_classify_tab_2);

		tv_select_function_str = (TextView) view1.findViewById(R.id.tv_select_function_str);
		tv_select_function_str2 = (TextView) view2.findViewById(R.id.tv_select_function_str2);
		tv_select_another_lei = (TextView) view1.findViewById(R.id.tv_select_another_lei);

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Arrow buttons follow the page: on page 0 only the right arrow shows, on page 1
				// only the left.
				if (position == 0) {
					img_left.setVisibility(View.INVISIBLE);
					img_right.setVisibility(View.VISIBLE);
				} else if (position == 1) {
					img_left.setVisibility(View.VISIBLE);
					img_right.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		//取消已选择的专业
		nsgv_selected_professional.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid adapter is bound to the current mode's list, so position indexes that
				// list directly.
				if(flag.equals("best")){
					lists_learn_best.remove(position);
				}else if(flag.equals("better")){
					lists_learn_better.remove(position);
				}else if(flag.equals("never")){
					lists_learn_never.remove(position);
				}
				adapter.notifyDataSetChanged();
				// resetSelectedPro clears only marks of the current mode whose name is no longer
				// in that mode's list; then both pages are redrawn for the mode.
				resetSelectedPro(lists_dalei);
				resetSelectedPro(lists_menlei);
				resetSelectedPro(lists_zhuanye);
				resetSelectedPro(lists_dalei_never);
				if(flag.equals("never")){
					exchangeProList(lists_menlei,"menlei",clv_pro_classify_tab);
					exchangeProList(lists_dalei_never,"dalei",clv_pro_classify_tab2);
				}else{
					exchangeProList(lists_dalei,"dalei",clv_pro_classify_tab);
					exchangeProList(lists_zhuanye,"zhuanye",clv_pro_classify_tab2);
				}
				
			}
		});
		
		// Starts empty; onTextChanged replaces the adapter with a new list on each change.
		searchAdapter = new SearchProAdapter(this, new_lists);
		lv_search_professional.setAdapter(searchAdapter);
		//搜索后项列表监听，点击添加
		lv_search_professional.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// A dalei result outside never mode, or any menlei result, is a group. It opens a
				// dialog of its children found by major_id. In never mode a dalei result is added
				// directly, like a zhuanye result.
				if((new_lists.get(position).isDalei && !flag.equals("never"))||
						 new_lists.get(position).isMenlei){
					lists_zhuanye_son.clear();
					lists_zhuanye_son.addAll(helper.getZhuanYeByID(new_lists.get(position).major_id));
					initSelectedPro(lists_zhuanye_son);
					new AlertDialogProClassify(ProfessionalLocateActivity.this,lists_zhuanye_son,ProfessionalLocateActivity.this,flag,new_lists.get(position).major_id,new_lists.get(position).major_code).builder().setTitle(new_lists.get(position).major_name.toString()).show();
				}else{
					if(flag.equals("best")){
						// Best and better each hold at most six entries; setPro checks the cap
						// again and also rejects names already chosen in any mode.
						if(lists_learn_best.size()<6){
							new_lists.get(position).isSelectBest = true;
							searchAdapter.notifyDataSetChanged();
							setPro(flag, new_lists.get(position).major_name,lists_learn_best,new_lists.get(position).major_id,new_lists.get(position).major_code);
						}else{
							UIHelper.showToast(ProfessionalLocateActivity.this, "最想学的专业选择不能超过六个", false);
						}
						
					}else if(flag.equals("better")){
						if(lists_learn_better.size()<6){
							new_lists.get(position).isSelectBetter = true;
							searchAdapter.notifyDataSetChanged();
							setPro(flag, new_lists.get(position).major_name,lists_learn_better,new_lists.get(position).major_id,new_lists.get(position).major_code);
						}else{
							UIHelper.showToast(ProfessionalLocateActivity.this, "也想学的专业选择不能超过六个", false);
						}
					}else if(flag.equals("never")){
						// Never has no cap, but setPro can still refuse a duplicate, so the result
						// is marked only if the list grew. For example, size 3 before and 4 after
						// means it was added.
						int neverSize = lists_learn_never.size();
						setPro(flag, new_lists.get(position).major_name,lists_learn_never,new_lists.get(position).major_id,new_lists.get(position).major_code);
						if(lists_learn_never.size()>neverSize){
							new_lists.get(position).isSelectNever = true;
							searchAdapter.notifyDataSetChanged();
						}
					}
					// The page lists are marked and redrawn so the main view matches when search
					// is closed.
					initSelectedPro(lists_dalei);
					initSelectedPro(lists_menlei);
					initSelectedPro(lists_zhuanye);
					initSelectedPro(lists_dalei_never);
					if(flag.equals("never")){
						exchangeProList(lists_menlei,"menlei",clv_pro_classify_tab);
						exchangeProList(lists_dalei_never,"dalei",clv_pro_classify_tab2);
					}else{
						exchangeProList(lists_dalei,"dalei",clv_pro_classify_tab);
						exchangeProList(lists_zhuanye,"zhuanye",clv_pro_classify_tab2);
					}
				}
				
			}
		});
		// The activity itself is the TextWatcher; only onTextChanged does work.
		edit_search.addTextChangedListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id.
		switch (v.getId()) {
		case R.id.ll_back:
			// While searching, back restores the main layout and clears the text, which also runs
			// onTextChanged with empty input.
			if(isSearch){
				initLayOutVisible(true);
				edit_search.setText("");
			}else{
				finish();
			}
			
			break;
		case R.id.img_right:
			img_right.setVisibility(View.INVISIBLE);
			img_left.setVisibility(View.VISIBLE);
			viewpager.setCurrentItem(1);
			break;
		case R.id.img_left:
			img_left.setVisibility(View.INVISIBLE);
			img_right.setVisibility(View.VISIBLE);
			viewpager.setCurrentItem(0);
			break;
		case R.id.tv_learn_best://最想学的专业
			// Switching mode redraws both pages with that mode's pair of lists, returns to page
			// one, and rebinds the grid to that mode's choice list.
			flag = "best";
			tv_select_another_lei.setVisibility(View.VISIBLE);
			exchangeProList(lists_dalei,"dalei",clv_pro_classify_tab);
			exchangeProList(lists_zhuanye,"zhuanye",clv_pro_classify_tab2);
			img_left.setVisibility(View.INVISIBLE);
			img_right.setVisibility(View.VISIBLE);
			tv_select_function_str.setText(getResources().getString(R.string.str_zhuanye_dalei));
			tv_select_function_str2.setText(getResources().getString(R.string.str_zhuanye));
			viewpager.setCurrentItem(0);
			adapter = new SelectedProfessionalAdapter(ProfessionalLocateActivity.this,lists_learn_best);
			nsgv_selected_professional.setAdapter(adapter);
			img_learn.setImageResource(R.drawable.img_learn_best);
			tv_select_professional_already.setText(getResources().getString(R.string.str_select_professional_already));
			tv_look_more.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_learn_better://也想学的专业
			flag = "better";
			tv_select_another_lei.setVisibility(View.VISIBLE);
			exchangeProList(lists_dalei,"dalei",clv_pro_classify_tab);
			exchangeProList(lists_zhuanye,"zhuanye",clv_pro_classify_tab2);
			img_left.setVisibility(View.INVISIBLE);
			img_right.setVisibility(View.VISIBLE);
			tv_select_function_str.setText(getResources().getString(R.string.str_zhuanye_dalei));
			tv_select_function_str2.setText(getResources().getString(R.string.str_zhuanye));
			viewpager.setCurrentItem(0);
			adapter = new SelectedProfessionalAdapter(ProfessionalLocateActivity.this,lists_learn_better);
			nsgv_selected_professional.setAdapter(adapter);
			img_learn.setImageResource(R.drawable.img_learn_better);
			tv_select_professional_already.setText(getResources().getString(R.string.str_select_professional_already));
			tv_look_more.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_learn_never://最不想学的专业
			flag = "never";
			// Hidden in never mode because page one then shows the full menlei list, which has no
			// further groups to page through.
			tv_select_another_lei.setVisibility(View.INVISIBLE);
			exchangeProList(lists_menlei,"menlei",clv_pro_classify_tab);
			exchangeProList(lists_dalei_never,"dalei",clv_pro_classify_tab2);
			img_left.setVisibility(View.INVISIBLE);
			img_right.setVisibility(View.VISIBLE);
			tv_select_function_str.setText(getResources().getString(R.string.str_menlei));
			tv_select_function_str2.setText(getResources().getString(R.string.str_zhuanye_dalei));
			viewpager.setCurrentItem(0);
			adapter = new SelectedProfessionalAdapter(ProfessionalLocateActivity.this,lists_learn_never);
			nsgv_selected_professional.setAdapter(adapter);
			img_learn.setImageResource(R.drawable.img_learn_never);
			tv_select_professional_already.setText(getResources().getString(R.string.str_select_professional_already_anymore));
			// "Look more" appears only when more than six never entries exist. With 7 entries it
			// is visible; with 6 it is not.
			tv_look_more.setVisibility(lists_learn_never.size()>6 ? View.VISIBLE : View.INVISIBLE);
			break;
		case R.id.tv_look_more://弹出所有的不想学的专业
			// This activity is passed in and receives refreshInfo from that dialog.
			new AlertDialogMorePro(this,lists_learn_never,this).builder().setAdapter().setCancelable(false).show();
			break;
		case R.id.tv_select_ok://确认选择，三类专业都需至少选一个
			// Confirm needs at least one entry in each of the three lists. Otherwise
			// AlertDialogProSelect opens, and its setResult callback is implemented below.
			if(lists_learn_best.size()==0||lists_learn_better.size()==0||lists_learn_never.size()==0){
				new AlertDialogProSelect(this,this).builder().show();
			}else{
				// The application's lists are cleared and refilled in place, so other holders of
				// those list objects see the new entries. Then the local static lists are emptied
				// and set to null.
				YZYApplication.lists_learn_best.clear();
				YZYApplication.lists_learn_better.clear();
				YZYApplication.lists_learn_never.clear();
				YZYApplication.lists_learn_best.addAll(lists_learn_best);
				YZYApplication.lists_learn_better.addAll(lists_learn_better);
				YZYApplication.lists_learn_never.addAll(lists_learn_never);
				lists_learn_best.clear();
				lists_learn_better.clear();
				lists_learn_never.clear();
				lists_learn_best=null;
				lists_learn_better=null;
				lists_learn_never=null;
				finish();
			}
			
			break;
		case R.id.tv_select_another_lei:
			Utils.showDialog(dialog);
			// 50 equals limit: a full page means more rows may follow, so the offset moves on; a
			// short page starts over at 0.
			if(lists_dalei.size() == 50){
				offset_dl += 50;
			}else{
				offset_dl = 0;
			}
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					lists_dalei.clear();
					lists_dalei.addAll(helper.getZhuanYeDalei(major_type, exam_subject,limit, offset_dl,"desc"));
					// A full last page can be followed by an empty one (for example, exactly 100
					// rows gives an empty read at offset 100), so an empty result resets to offset
					// 0 and reads again.
					if(lists_dalei.size() == 0){
						offset_dl = 0;
						lists_dalei.addAll(helper.getZhuanYeDalei(major_type, exam_subject,limit, offset_dl,"desc"));
					}
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);
				}
			}).start();
			
			break;
		case R.id.tv_select_another://换一批
			Utils.showDialog(dialog);
			// In never mode, "change batch" pages lists_dalei_never in "asc" order and posts 3.
			// Otherwise it pages lists_zhuanye and posts 2. The same full-page and empty-page
			// offset rules apply.
			if(flag.equals("never")){
				if(lists_dalei_never.size() == 50){
					offset_dl_never += 50;
				}else{
					offset_dl_never = 0;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						lists_dalei_never.clear();
						lists_dalei_never.addAll(helper.getZhuanYeDalei(major_type, exam_subject,limit, offset_dl_never,"asc"));
						if(lists_dalei_never.size() == 0){
							offset_dl_never = 0;
							lists_dalei_never.addAll(helper.getZhuanYeDalei(major_type, exam_subject,limit, offset_dl_never,"asc"));
						}
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);
					}
				}).start();
			}else{
				if(lists_zhuanye.size() == 50){
					offset_zy += 50;
				}else{
					offset_zy = 0;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						lists_zhuanye.clear();
						lists_zhuanye.addAll(helper.getZhuanYe(enroll_batch, exam_subject, limit, offset_zy));
						if(lists_zhuanye.size() == 0){
							offset_zy = 0;
							lists_zhuanye.addAll(helper.getZhuanYe(enroll_batch, exam_subject, limit, offset_zy));
						}
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}).start();
			}
			
			break;
		default:
			break;
		}

	}

	private void ShowCustomListView(final ProClassType proClassType,CustomListView customListview)
	{
        // A new adapter is built on each call over proClassType.professionalLists. That list holds
        // the same Professional objects as the source list, so marks set on click also show in the
        // source list.
        proAdapter = null;
		proAdapter = new ProClassifyAdapter(this,
				proClassType.professionalLists, 0);
		// Gaps between items, 15 vertically and 30 horizontally, in the units CustomListView uses.
		customListview.setDividerHeight(15);
        customListview.setDividerWidth(30);
		customListview.setAdapter(proAdapter);
		customListview.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
                // An item marked in any mode cannot be picked again.
                if(proClassType.professionalLists.get(position).isSelected){
                    UIHelper.showToast(ProfessionalLocateActivity.this,"不能重复选择",false);
                }else{
                    // Groups open a child dialog instead of being added: dalei outside never mode,
                    // and menlei in any mode. The position indexes lists_dalei or lists_menlei
                    // directly, since professionalLists was copied from that list in the same
                    // order.
                    if((proClassType.type.equals("dalei") && !flag.equals("never")) || proClassType.type.equals("menlei")){
                        lists_zhuanye_son.clear();
                        if(proClassType.type.equals("dalei")){
                            lists_zhuanye_son.addAll(helper.getZhuanYeByID(lists_dalei.get(position).major_id));
                        }else if(proClassType.type.equals("menlei")){
                            lists_zhuanye_son.addAll(helper.getZhuanYeByID(lists_menlei.get(position).major_id));
                        }
                        initSelectedPro(lists_zhuanye_son);
                        // The activity is passed as the dialog's callback, with the group's id and
                        // code so the whole group can be chosen.
                        new AlertDialogProClassify(ProfessionalLocateActivity.this,lists_zhuanye_son,ProfessionalLocateActivity.this,flag,proClassType.professionalLists.get(position).major_id,proClassType.professionalLists.get(position).major_code).builder().setTitle(proClassType.professionalLists.get(position).major_name.toString()).show();
                    }else{
                        if(flag.equals("best")){
                            if(lists_learn_best.size()<6){
                                setPro(flag, proClassType.professionalLists.get(position).major_name,lists_learn_best,proClassType.professionalLists.get(position).major_id,proClassType.professionalLists.get(position).major_code);
                                proClassType.professionalLists.get(position).selectedType = "best";
                                proClassType.professionalLists.get(position).isSelected = true;
                                proAdapter.notifyDataSetChanged();
                            }else{
                                UIHelper.showToast(ProfessionalLocateActivity.this, "最想学的专业选择不能超过六个", false);
                            }
                        }else if(flag.equals("better")){
                            if(lists_learn_better.size()<6){
                                setPro(flag, proClassType.professionalLists.get(position).major_name,lists_learn_better,proClassType.professionalLists.get(position).major_id,proClassType.professionalLists.get(position).major_code);
                                proClassType.professionalLists.get(position).selectedType = "better";
                                proClassType.professionalLists.get(position).isSelected = true;
                                proAdapter.notifyDataSetChanged();
                            }else{
                                UIHelper.showToast(ProfessionalLocateActivity.this, "也想学的专业选择不能超过六个", false);
                            }
                        }else if(flag.equals("never")){
                            // As in search, the item is marked only when setPro actually added it,
                            // because the never list has no cap but rejects duplicates.
                            int neverSize = lists_learn_never.size();
                            setPro(flag, proClassType.professionalLists.get(position).major_name,lists_learn_never,proClassType.professionalLists.get(position).major_id,proClassType.professionalLists.get(position).major_code);
                            if(lists_learn_never.size()>neverSize){
                                proClassType.professionalLists.get(position).selectedType = "never";
                                proClassType.professionalLists.get(position).isSelected = true;
                                proAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                }
			}
		});
		customListview.setOnItemLongClickListener(new OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id)
			{

				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

	}

    private void exchangeProList(List<Professional> lists,String type,CustomListView cListView){
        // Wraps the list in a fresh ProClassType tagged with type. The tag decides in the click
        // handler whether an item opens a child dialog or is added.
        proClassType = new ProClassType();
        proClassType.type = type;
        proClassType.professionalLists.addAll(lists);
        ShowCustomListView(proClassType,cListView);
    }

	/**
	 * Fixed set of two pages; each page view is also its own key object, so isViewFromObject
	 * compares them by identity.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}
	}

	private void initLayOutVisible(boolean isNormal){
		// Switches between the main and the search layouts and keeps isSearch in step. Main parts
		// are made INVISIBLE, not GONE, so they keep their space.
		if(isNormal){
			rl_professional_tab.setVisibility(View.VISIBLE);
			rl_select_learn.setVisibility(View.VISIBLE);
			rl_select_professional_already.setVisibility(View.VISIBLE);
			tv_select_ok.setVisibility(View.VISIBLE);
			ll_search_professional.setVisibility(View.GONE);
			isSearch = false;
		}else{
			ll_search_professional.setVisibility(View.VISIBLE);
			rl_professional_tab.setVisibility(View.INVISIBLE);
			rl_select_learn.setVisibility(View.INVISIBLE);
			rl_select_professional_already.setVisibility(View.INVISIBLE);
			tv_select_ok.setVisibility(View.INVISIBLE);
			isSearch = true;
		}
		
	}

	//判断是否在已经选择专业列表中
	private boolean isSelected(String proName){
		for(int i=0;i<lists_learn_best.size();i++){
			if(proName.equals(lists_learn_best.get(i).major_name)){
				return true;
			}
		}
		for(int i=0;i<lists_learn_better.size();i++){
			if(proName.equals(lists_learn_better.get(i).major_name)){
				return true;
			}
		}
		for(int i=0;i<lists_learn_never.size();i++){
			if(proName.equals(lists_learn_never.get(i).major_name)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The flag parameter hides the static flag. Checks run in order: duplicate name first, then
	 * the six-entry cap for best and better. For example, adding a seventh best gives the cap
	 * toast, and a name already in never gives the duplicate toast.
	 */
	private void setPro(String flag,String name,List<SelectedProfessional> lists,int majorId,String major_code){
		if(isSelected(name)){
			UIHelper.showToast(this, "已经选择了“"+name+"”专业", false);
		}else{
			if(flag.equals("best") && lists.size()>=6){
				UIHelper.showToast(this, "最想学的专业选择不能超过六个", false);
			}else if(flag.equals("better") && lists.size()>=6){
				UIHelper.showToast(this, "也想学的专业选择不能超过六个", false);
			}else{
				SelectedProfessional selectedProfessional = new SelectedProfessional();
				selectedProfessional.learnType = flag;
				selectedProfessional.major_name = name;
				selectedProfessional.major_id = majorId;
				selectedProfessional.major_code = major_code;
				lists.add(selectedProfessional);

				// adapter is null only before any grid adapter exists; otherwise it is the grid's
				// adapter for the current mode, and notifying it redraws the grid.
				if(adapter == null){
					adapter = new SelectedProfessionalAdapter(this,lists);
					nsgv_selected_professional.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				// Adding the seventh never entry reveals "look more".
				if(flag.equals("never")&&lists.size()>6){
					tv_look_more.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	//把已经选择的专业在列表中标识出来
	private void initSelectedPro(List<Professional> proLists){
		for (int i=0;i<lists_learn_best.size();i++){
			for (int j=0;j<proLists.size();j++){
				if (lists_learn_best.get(i).major_name.equals(proLists.get(j).major_name)){
					proLists.get(j).isSelected = true;
					proLists.get(j).selectedType = "best";
				}
			}
		}
		for (int i=0;i<lists_learn_better.size();i++){
			for (int j=0;j<proLists.size();j++){
				if (lists_learn_better.get(i).major_name.equals(proLists.get(j).major_name)){
					proLists.get(j).isSelected = true;
					proLists.get(j).selectedType = "better";
				}
			}
		}
		for (int i=0;i<lists_learn_never.size();i++){
			for (int j=0;j<proLists.size();j++){
				if (lists_learn_never.get(i).major_name.equals(proLists.get(j).major_name)){
					proLists.get(j).isSelected = true;
					proLists.get(j).selectedType = "never";
				}
			}
		}
	}

	/**
	 * Works only on the current flag's mode and only on items marked with that mode. Such an item
	 * stays marked if its name is still in the mode's list and is cleared otherwise. For example,
	 * if best holds only A, an item B marked "best" is cleared and items marked "never" are left
	 * alone.
	 */
	private void resetSelectedPro(List<Professional> proLists){

		if(flag.equals("best")){
			for (int i=0;i<proLists.size();i++){
				boolean isYes = false;
				if (proLists.get(i).isSelected && proLists.get(i).selectedType.equals("best")){
					for (int j=0;j<lists_learn_best.size();j++){
						if (proLists.get(i).major_name.equals(lists_learn_best.get(j).major_name)){
							isYes = true;
							proLists.get(i).isSelected = true;
							proLists.get(i).selectedType = "best";
							break;
						}
					}
					if(!isYes){
						proLists.get(i).isSelected = false;
					}
				}
			}
		}else if(flag.equals("better")){
			for (int i=0;i<proLists.size();i++){
				boolean isYes = false;
				if (proLists.get(i).isSelected && proLists.get(i).selectedType.equals("better")){
					for (int j=0;j<lists_learn_better.size();j++){
						if (proLists.get(i).major_name.equals(lists_learn_better.get(j).major_name)){
							isYes = true;
							proLists.get(i).isSelected = true;
							proLists.get(i).selectedType = "better";
							break;
						}
					}
					if(!isYes){
						proLists.get(i).isSelected = false;
					}
				}
			}
		}else if(flag.equals("never")){
			for (int i=0;i<proLists.size();i++){
				boolean isYes = false;
				if (proLists.get(i).isSelected && proLists.get(i).selectedType.equals("never")){
					for (int j=0;j<lists_learn_never.size();j++){
						if (proLists.get(i).major_name.equals(lists_learn_never.get(j).major_name)){
							isYes = true;
							proLists.get(i).isSelected = true;
							proLists.get(i).selectedType = "never";
							break;
						}
					}
					if(!isYes){
						proLists.get(i).isSelected = false;
					}
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		new_lists = null;
		new_lists = new ArrayList<SearchProfessional>();
		searchPro_lists.clear();
		if(s.length()!=0){
			for(int i=0;i<lists_daleiAll.size();i++){
				searchProfessional = new SearchProfessional();
				searchProfessional.major_name = lists_daleiAll.get(i).major_name;
				searchProfessional.isDalei = true;
				searchProfessional.isMenlei = false;
				searchProfessional.major_id = lists_daleiAll.get(i).major_id;
				searchProfessional.major_code = lists_daleiAll.get(i).major_code;
				searchPro_lists.add(searchProfessional);
			}
			for(int i=0;i<lists_menleiAll.size();i++){
				searchProfessional = new SearchProfessional();
				searchProfessional.major_name = lists_menleiAll.get(i).major_name;
				searchProfessional.isMenlei = true;
				searchProfessional.isDalei = false;
				searchProfessional.major_id = lists_menleiAll.get(i).major_id;
				searchProfessional.major_code = lists_menleiAll.get(i).major_code;
				searchPro_lists.add(searchProfessional);
			}
			for(int i=0;i<lists_zhuanyeAll.size();i++){
				searchProfessional = new SearchProfessional();
				searchProfessional.major_name = lists_zhuanyeAll.get(i).major_name;
				searchProfessional.isDalei = false;
				searchProfessional.isMenlei = false;
				searchProfessional.major_id = lists_zhuanyeAll.get(i).major_id;
				searchProfessional.major_code = lists_zhuanyeAll.get(i).major_code;
				searchPro_lists.add(searchProfessional);
			}
			for(int i=0;i<searchPro_lists.size();i++){
				// Case-sensitive substring test against the current box text, so typing part of a
				// name lists every candidate whose name contains it.
				if(searchPro_lists.get(i).major_name.contains(edit_search.getText())){
					searchProfessional = new SearchProfessional();
					searchProfessional.major_name = searchPro_lists.get(i).major_name;
					searchProfessional.isDalei = searchPro_lists.get(i).isDalei;
					searchProfessional.isMenlei = searchPro_lists.get(i).isMenlei;
					searchProfessional.major_id = searchPro_lists.get(i).major_id;
					searchProfessional.major_code = searchPro_lists.get(i).major_code;
					new_lists.add(searchProfessional);
				}
			}
			// Choice marks are set before the new adapter is created, so the first draw shows
			// them.
			initSearchList(new_lists);
			initLayOutVisible(false);
			searchAdapter = new SearchProAdapter(this,new_lists);
			lv_search_professional.setAdapter(searchAdapter);
			tv_search_tip.setText("本地找到"+new_lists.size()+"个和“"+edit_search.getText()+"”有关的内容");
		}else{
			// Empty text returns to the main layout with an empty result list and no tip.
			initLayOutVisible(true);
			searchAdapter = new SearchProAdapter(this,new_lists);
			lv_search_professional.setAdapter(searchAdapter);
			tv_search_tip.setText("");
		}
	}
	
	private void initSearchList(List<SearchProfessional> new_lists){
		// Sets the search result marks from the three choice lists by name; it only sets them,
		// never clears.
		for (int i=0;i<new_lists.size();i++){
			for (int j=0;j<lists_learn_best.size();j++){
				if (new_lists.get(i).major_name.equals(lists_learn_best.get(j).major_name)){
					new_lists.get(i).isSelectBest = true;
				}
			}
			for (int j=0;j<lists_learn_better.size();j++){
				if (new_lists.get(i).major_name.equals(lists_learn_better.get(j).major_name)){
					new_lists.get(i).isSelectBetter = true;
				}
			}
			for (int j=0;j<lists_learn_never.size();j++){
				if (new_lists.get(i).major_name.equals(lists_learn_never.get(j).major_name)){
					new_lists.get(i).isSelectNever = true;
				}
			}
		}
	}

	@Override
	public void refreshInfo(List<SelectedProfessional> lists) {
		// adapter is the grid adapter for the never list, because "look more" is reachable only in
		// never mode.
		adapter.notifyDataSetChanged();
		// Hides "look more" once the never list is back to 6 or fewer. The marks are reset and
		// the never-mode tabs are redrawn.
		if(lists_learn_never.size()<=6){
			tv_look_more.setVisibility(View.INVISIBLE);
		}
		resetSelectedPro(lists_zhuanye);
		resetSelectedPro(lists_dalei);
		resetSelectedPro(lists_menlei);
		resetSelectedPro(lists_dalei_never);
		// Always redraws the never-mode pair, for the same reason.
		exchangeProList(lists_menlei,"menlei",clv_pro_classify_tab);
		exchangeProList(lists_dalei_never,"dalei",clv_pro_classify_tab2);
	}

	@Override
	public void setResult() {
		// Unlike the confirm path, the application fields are pointed at these same list objects
		// instead of being refilled.
		YZYApplication.lists_learn_best = lists_learn_best;
		YZYApplication.lists_learn_better = lists_learn_better;
		YZYApplication.lists_learn_never = lists_learn_never;
		finish();
	}
	
	@Override
	public void itemClick(String proName, String flag,int majorId,String major_code) {
		if(flag.equals("best")){
			setPro(flag, proName, lists_learn_best,majorId,major_code);
		}else if(flag.equals("better")){
			setPro(flag, proName, lists_learn_better,majorId,major_code);
		}else if(flag.equals("never")){
			setPro(flag, proName, lists_learn_never,majorId,major_code);
		}
		initSelectedPro(lists_dalei);
		initSelectedPro(lists_menlei);
		initSelectedPro(lists_zhuanye);
		// Cleared here and then replaced by the new adapter that exchangeProList builds.
		proAdapter = null;
		if(flag.equals("best") || flag.equals("better")){
			exchangeProList(lists_dalei,"dalei",clv_pro_classify_tab);
			exchangeProList(lists_zhuanye,"zhuanye",clv_pro_classify_tab2);
		}else{
			// lists_dalei_never is marked only in never mode, the only mode that shows it.
			initSelectedPro(lists_dalei_never);
			exchangeProList(lists_menlei,"menlei",clv_pro_classify_tab);
			exchangeProList(lists_dalei_never,"dalei",clv_pro_classify_tab2);
		}

	}


	@Override
	public void selectAllClick(String proClassName,int majorId,String major_code) {
		// Adds the group itself by name, then marks the matching item in proClassType, the list
		// drawn last on page two.
		if(flag.equals("best")){
			setPro(flag,proClassName,lists_learn_best,majorId,major_code);
			for (int i=0;i<proClassType.professionalLists.size();i++){
				if (proClassType.professionalLists.get(i).major_name.equals(proClassName)){
					proClassType.professionalLists.get(i).selectedType = "best";
					proClassType.professionalLists.get(i).isSelected = true;
                    proAdapter.notifyDataSetChanged();
				}
			}

		}else if(flag.equals("better")){
			setPro(flag, proClassName, lists_learn_better,majorId,major_code);
            for (int i=0;i<proClassType.professionalLists.size();i++){
                if (proClassType.professionalLists.get(i).major_name.equals(proClassName)){
                    proClassType.professionalLists.get(i).selectedType = "better";
                    proClassType.professionalLists.get(i).isSelected = true;
                    proAdapter.notifyDataSetChanged();
                }
            }

		}else if(flag.equals("never")){
			setPro(flag, proClassName, lists_learn_never,majorId,major_code);
            for (int i=0;i<proClassType.professionalLists.size();i++){
                if (proClassType.professionalLists.get(i).major_name.equals(proClassName)){
                    proClassType.professionalLists.get(i).selectedType = "never";
                    proClassType.professionalLists.get(i).isSelected = true;
                    proAdapter.notifyDataSetChanged();
                }
            }

		}
        // After the marks, every shown list is marked again and both pages are redrawn, which
        // again replaces proClassType.
        proClassType = new ProClassType();
        if(flag.equals("never")){
            initSelectedPro(lists_menlei);
            exchangeProList(lists_menlei,"menlei",clv_pro_classify_tab);
            initSelectedPro(lists_dalei);
            initSelectedPro(lists_dalei_never);
            exchangeProList(lists_dalei_never,"dalei",clv_pro_classify_tab2);
        }else{
            initSelectedPro(lists_dalei);
            exchangeProList(lists_dalei,"dalei",clv_pro_classify_tab);
            initSelectedPro(lists_zhuanye);
            exchangeProList(lists_zhuanye,"zhuanye",clv_pro_classify_tab2);
        }
		// new_lists is the current search result list; it is marked again so a group chosen from
		// search results shows as selected there.
		initSearchList(new_lists);
		searchAdapter.notifyDataSetChanged();
	}
	
}
