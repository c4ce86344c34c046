package com.ixsario.yzy.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.AbstractSpinerAdapter;
import com.ixsario.yzy.adapter.MyQingJiqoQuAdapter;
import com.ixsario.yzy.adapter.MyZhiYuanHuiAdapter;
import com.ixsario.yzy.adapter.MyZiXunAdapter;
import com.ixsario.yzy.adapter.VolunteerAdapter;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.db.DBHelper;
import com.ixsario.yzy.entity.MyVolunteer;
import com.ixsario.yzy.entity.NewsEntity;
import com.ixsario.yzy.entity.Province;
import com.ixsario.yzy.entity.QingJiaoQuEntity;
import com.ixsario.yzy.entity.ZiYuanHuiEntity;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.ListViewForScrollView;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.PullToRefreshBase;
import com.ixsario.yzy.widget.PullToRefreshListView;
import com.ixsario.yzy.widget.SpinerPopWindow;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广场
 */
public class GuangChangActivity extends Activity implements View.OnClickListener, HttpUtilHelper.HttpUtilHelperCallback {
    private PullToRefreshListView zhiyuanhuiListView;// 志愿汇
    private TextView tv_zixun_title, tv_qingjiaoqu_title, tv_zhiyuanhui_title, tv_my_zhiyuan;
    protected Typeface typeFace;
    private RelativeLayout rl_wodezhiyuan_detail;
    private boolean isWodezhiyuanExpanded = false;
    private static final int URL_WISH_ARTICLE_LIST = 0; // 广场文章列表
    private static final int URL_WISH_CONSULT_LIST = 1; // 获取请教区列表
    private static final int URL_WISH_NEWS_LIST = 2; // 获取资讯信息列表
    private static final int URL_WISH_MY_WISH_LIST = 3; // 我的志愿单
    private static final int URL_WISH_CONSULT_SUBMIT = 4; // 发布请教问题
    private static final int URL_WISH_NOT_READ_MSG_COUNT = 5; // 获取未读消息数量
    private DBHelper dbHelper;
    private HttpUtilHelper helper;
    private LoadingDialog loadingDialog;
    private List<ZiYuanHuiEntity> ziYuanHuiEntities = new ArrayList<ZiYuanHuiEntity>();
    private TextView tvSource, tvType, tvSubject, tvScoreType;
    private List<String> sources = new ArrayList<String>();
    private List<String> typesList = new ArrayList<String>();
    private List<String> subjectList = new ArrayList<String>();
    private List<String> scoreTypeList = new ArrayList<String>();
    private MyZhiYuanHuiAdapter myZhiYuanHuiAdapter;
    private MyZiXunAdapter myZiXunAdapter;
    private MyQingJiqoQuAdapter myQingJiqoQuAdapter;
    private int iType, subject, scoreType;// 1：普通 2：艺体
    private SpinerPopWindow mSpinerPopWindow;
    private SpinerPopWindow mSpinerPopWindowType;
    private SpinerPopWindow mSpinerPopWindowSubject;
    private SpinerPopWindow mSpinerPopWindowScoreType;
    private RequestParams params;
    private PullToRefreshListView ziXunBanQuList, qingJiaoQuList;
    private RelativeLayout rl_wodezhiyuan_down, rl_wodezhiyuan_wyfy, rl_my_zhiyuan;
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListenerZyh, onRefreshListenerZx, onRefreshListenerQjq;
    private boolean isWoYaoFaYanExpanded = false;
    private int indexZyh = 1, indexQjq = 1, indexNews = 1;
    private int pageSize = 10;
    private List<QingJiaoQuEntity> qingJiaoQuEntities = new ArrayList<QingJiaoQuEntity>();
    private EditText et_gc_title, et_gc_fynr;
    private String type = "志愿汇";
    private List<NewsEntity> newsEntities = new ArrayList<NewsEntity>();
    private long exitTime = 0;
    private TextView tv_mesg_num;// 未读消息
    private List<String> list = new ArrayList<String>();
    // 我的志愿单
    private TextView tv_zhiyuan_ts;
    private ListViewForScrollView lv_zhiyuan;
    private List<MyVolunteer> myVolunteers;
    private VolunteerAdapter volunteerAdapter;
    private ScrollView sv_wodezhiyuan;
    private LinearLayout ll_operate;
    private boolean openMyVolunteer = false;// 在请求我的志愿单从新打开志愿单区域
    private int totalZyj = 10;//志愿汇总数
    private int totalQjq = 10;//请教区总数
    private int totalNews = 10;//资讯总数

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guagnchagn);
        YZYApplication.addActivity(this);
        // 修改字体
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/myfont.ttf");
        initViews();
        registerListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (YZYApplication.isLogin) {
            getVolunteersList(YZYApplication.userPin, false);
            // 获取未读消息数量
            getNotReadMsgCount(YZYApplication.userPin);
        }
    }

    private void initViews() {
        // 未读消息
        tv_mesg_num = (TextView) findViewById(R.id.tv_mesg_num);
        helper = new HttpUtilHelper(this, this);
        loadingDialog = new LoadingDialog(this);
        dbHelper = new DBHelper(this);
        // 我的志愿单
        tv_zhiyuan_ts = (TextView) findViewById(R.id.tv_zhiyuan_ts);
        ll_operate = (LinearLayout) findViewById(R.id.ll_operate);
        initWoDeZhiYuan();
        initQingJiaoQu();
        inintZiXunBan();
        // 默认显示志愿汇
        zhiyuanhuiListView.setVisibility(View.VISIBLE);
        qingJiaoQuList.setVisibility(View.GONE);
        ziXunBanQuList.setVisibility(View.GONE);
        getArticleList(iType, subject, scoreType, indexZyh, pageSize, true);
        if (YZYApplication.isLogin) {
            // 获取我的志愿单
            getVolunteersList(YZYApplication.userPin, false);
        }
    }

    private void initWoDeZhiYuan() {
        zhiyuanhuiListView = (PullToRefreshListView) findViewById(R.id.zhiyuanhui_content_view);
        tv_zixun_title = (TextView) findViewById(R.id.tv_zixun_title);
        tv_qingjiaoqu_title = (TextView) findViewById(R.id.tv_qingjiaoqu_title);
        tv_zhiyuanhui_title = (TextView) findViewById(R.id.tv_zhiyuanhui_title);
        rl_wodezhiyuan_detail = (RelativeLayout) findViewById(R.id.rl_wodezhiyuan_detail);
        tv_my_zhiyuan = (TextView) findViewById(R.id.tv_my_zhiyuan);
        rl_my_zhiyuan = (RelativeLayout) findViewById(R.id.rl_my_zhiyuan);
        tv_my_zhiyuan.setTypeface(typeFace);
        // 志愿单按钮
        rl_wodezhiyuan_down = (RelativeLayout) findViewById(R.id.rl_wodezhiyuan_down);
        tvSource = (TextView) findViewById(R.id.tv_shenyuandi);
        tvType = (TextView) findViewById(R.id.tv_leibie);
        tvSubject = (TextView) findViewById(R.id.tv_kemu);
        tvScoreType = (TextView) findViewById(R.id.tv_fenshu);
        // 跳转到详情
        zhiyuanhuiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GuangChangActivity.this, GuangChangDetailActivity.class);
                intent.putExtra("articleId", ziYuanHuiEntities.get(position - 1).articleId + "");
                startActivity(intent);
            }
        });
        // 下拉刷新
        onRefreshListenerZyh = new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                indexZyh = 1;
                ziYuanHuiEntities.clear();
                getArticleList(iType, subject, scoreType, indexZyh, pageSize, false);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                indexZyh++;
                getArticleList(iType, subject, scoreType, indexZyh, pageSize, false);
            }
        };
        zhiyuanhuiListView.setOnRefreshListener(onRefreshListenerZyh);

        // 省份筛选间
        mSpinerPopWindow = new SpinerPopWindow(this);
        List<Province> phones = dbHelper.getProviders("1");
        if (phones != null) {
            for (int i = 0; i < phones.size(); i++) {
                sources.add(phones.get(i).area_name);
            }
            mSpinerPopWindow.refreshData(sources, 0);
            mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                public void onItemClick(int pos) {
                    indexZyh = 1;
                    ziYuanHuiEntities.clear();
                    tvSource.setText(sources.get(pos));
                    getArticleList(iType, subject, scoreType, indexZyh, pageSize, true);
                }
            });
        }
        // 类别
        mSpinerPopWindowType = new SpinerPopWindow(this);
        typesList.add("全部");
        typesList.add("普通");
        typesList.add("艺体");
        mSpinerPopWindowType.refreshData(typesList, 0);
        mSpinerPopWindowType.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            public void onItemClick(int pos) {
                indexZyh = 1;
                ziYuanHuiEntities.clear();
                if (typesList.get(pos).equals("普通")) {
                    iType = 1;// 1：普通
                    tvType.setText("普通");
                } else if (typesList.get(pos).equals("艺体")) {
                    tvType.setText("艺体");
                    iType = 2; // 2:艺体
                } else {
                    tvType.setText("类别");
                    iType = 0;
                }
                getArticleList(iType, subject, scoreType, indexZyh, pageSize, true);
            }
        });
        // 科目
        mSpinerPopWindowSubject = new SpinerPopWindow(this);
        subjectList.add("全部");
        subjectList.add("理科");
        subjectList.add("文科");
        mSpinerPopWindowSubject.refreshData(subjectList, 0);
        mSpinerPopWindowSubject.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            public void onItemClick(int pos) {
                indexZyh = 1;
                ziYuanHuiEntities.clear();
                if (subjectList.get(pos).equals("理科")) {
                    subject = 1;// 1：理科
                    tvSubject.setText("理科");
                } else if (subjectList.get(pos).equals("文科")) {
                    subject = 2;// 2:文科
                    tvSubject.setText("文科");
                } else {
                    tvSubject.setText("科类");
                    subject = 0;
                }
                getArticleList(iType, subject, scoreType, indexZyh, pageSize, true);
            }
        });
        // 分数段
        mSpinerPopWindowScoreType = new SpinerPopWindow(this);
        scoreTypeList.add("全部");
        scoreTypeList.add("0~300");
        scoreTypeList.add("301~400");
        scoreTypeList.add("401~500");
        scoreTypeList.add("501~600");
        scoreTypeList.add("601~750");
        mSpinerPopWindowScoreType.refreshData(scoreTypeList, 0);
        mSpinerPopWindowScoreType.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            public void onItemClick(int pos) {
                indexZyh = 1;
                ziYuanHuiEntities.clear();
                if (pos == 0) {
                    tvScoreType.setText("分数");
                } else {
                    tvScoreType.setText(scoreTypeList.get(pos));
                }
                scoreType = pos;
                getArticleList(iType, subject, scoreType, indexZyh, pageSize, true);
            }
        });
        // 我的志愿单
        initZhiYuanListView();
    }

    // 我的志愿单
    private void initZhiYuanListView() {
        myVolunteers = new ArrayList<MyVolunteer>();
        volunteerAdapter = new VolunteerAdapter(this, myVolunteers);
        sv_wodezhiyuan = (ScrollView) findViewById(R.id.sv_wodezhiyuan);
        sv_wodezhiyuan.smoothScrollTo(0, 0);
        lv_zhiyuan = (ListViewForScrollView) findViewById(R.id.lv_zhiyuan);
        lv_zhiyuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (myVolunteers.get(position).isSquar != 1) {
                    Utils.showToast(GuangChangActivity.this, "已经晒过了!");
                } else {
                    if (myVolunteers.get(position).type == 1) {
                        // photoWishId
                        Intent intent = new Intent(GuangChangActivity.this, PublishSquareActivity.class);
                        intent.putExtra("photoWishId", myVolunteers.get(position).wishId + "");
                        startActivity(intent);
                    } else {
                        // 普通：targetWishId
                        Intent intent = new Intent(GuangChangActivity.this, PublishSquareCreatActivity.class);
                        intent.putExtra("targetWishId", myVolunteers.get(position).wishId + "");
                        startActivity(intent);
                    }
                }
            }
        });
        lv_zhiyuan.setAdapter(volunteerAdapter);
    }

    private void initQingJiaoQu() {
        et_gc_title = (EditText) findViewById(R.id.et_gc_title);
        et_gc_fynr = (EditText) findViewById(R.id.et_gc_fynr);
        rl_wodezhiyuan_wyfy = (RelativeLayout) findViewById(R.id.rl_wodezhiyuan_wyfy);
        qingJiaoQuList = (PullToRefreshListView) findViewById(R.id.qingjiaoqu_content_view);
        // 下拉刷新
        onRefreshListenerQjq = new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                indexQjq = 1;
                qingJiaoQuEntities.clear();
                getConsultList(indexQjq, pageSize, false);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                indexQjq++;
                getConsultList(indexQjq, pageSize, false);
            }
        };
        // 跳转到详情
        qingJiaoQuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isWoYaoFaYanExpanded) {
                    ObjectAnimator.ofFloat(rl_wodezhiyuan_wyfy, "TranslationY", 0).setDuration(500).start();
                    isWoYaoFaYanExpanded = false;
                } else {
                    Intent intent = new Intent(GuangChangActivity.this, QingJiaoQuDetailActivity.class);
                    intent.putExtra("articleId", qingJiaoQuEntities.get(position - 1).articleId + "");
                    startActivity(intent);
                }
            }
        });
        qingJiaoQuList.setOnRefreshListener(onRefreshListenerQjq);
    }

    private void inintZiXunBan() {
        ziXunBanQuList = (PullToRefreshListView) findViewById(R.id.zixunban_content_view);
        onRefreshListenerZx = new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                indexNews = 1;
                newsEntities.clear();
                getNewsList(indexNews, pageSize, false);// 获取资讯信息列表
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                indexNews++;
                getNewsList(indexNews, pageSize, false);
            }
        };
        ziXunBanQuList.setOnRefreshListener(onRefreshListenerZx);
        ziXunBanQuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GuangChangActivity.this, NewsDetailActivity.class);
                intent.putExtra("newsId", newsEntities.get(position - 1).newsId + "");
                startActivity(intent);
            }
        });
    }

    protected void registerListeners() {
        rl_wodezhiyuan_down.setOnClickListener(this);
        rl_my_zhiyuan.setOnClickListener(this);
        // 面板
        tv_zixun_title.setOnClickListener(this);
        tv_qingjiaoqu_title.setOnClickListener(this);
        tv_zhiyuanhui_title.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 我的志愿
        case R.id.rl_wodezhiyuan_down:
            ObjectAnimator.ofFloat(rl_wodezhiyuan_detail, "TranslationY", 0).setDuration(500).start();
            isWodezhiyuanExpanded = false;
            break;
        case R.id.rl_my_zhiyuan:
            if (YZYApplication.isLogin) {
                if (myVolunteers == null || myVolunteers.size() == 0) {
                    // 获取我的志愿单
                    getVolunteersList(YZYApplication.userPin, true);
                    openMyVolunteer = true;// 获取我的志愿单后从新打开志愿单页面
                } else {
                    // 上拉展示志愿单
                    downMyVolunter();
                }
            } else {
                startActivity(new Intent(GuangChangActivity.this, LoginActivity.class));
            }
            break;
        case R.id.tv_mesg_num:
        case R.id.ib_mesg_logo:// 消息
            if (YZYApplication.isLogin) {
                startActivity(new Intent(GuangChangActivity.this, MessageListActivity.class));
            } else {
                startActivity(new Intent(GuangChangActivity.this, LoginActivity.class));
            }
            break;
        // ///////////////////////// 面板 /////////////////////////////
        // 志愿汇
        case R.id.tv_zhiyuanhui_title:
            zhiyuanhuiListView.setVisibility(View.VISIBLE);
            qingJiaoQuList.setVisibility(View.GONE);
            ziXunBanQuList.setVisibility(View.GONE);
            tv_zhiyuanhui_title.setTextColor(0xfff3b950);
            tv_qingjiaoqu_title.setTextColor(0xff6b6b69);
            tv_zixun_title.setTextColor(0xff6b6b69);
            if (ziYuanHuiEntities == null || ziYuanHuiEntities.size() == 0) {
                indexZyh = 1;
                getArticleList(iType, subject, scoreType, indexZyh, pageSize, true);
            }
            rl_my_zhiyuan.setVisibility(View.VISIBLE);
            tv_zhiyuan_ts.setVisibility(View.GONE);
            tv_my_zhiyuan.setText("我的志愿");
            ll_operate.setVisibility(View.VISIBLE);
            type = "志愿汇";
            if (isWoYaoFaYanExpanded) {
                ObjectAnimator.ofFloat(rl_wodezhiyuan_wyfy, "TranslationY", 0).setDuration(500).start();
                isWoYaoFaYanExpanded = false;
            }
            break;
        case R.id.tv_qingjiaoqu_title:
            zhiyuanhuiListView.setVisibility(View.GONE);
            qingJiaoQuList.setVisibility(View.VISIBLE);
            ziXunBanQuList.setVisibility(View.GONE);
            if (qingJiaoQuEntities == null || qingJiaoQuEntities.size() == 0) {
                indexQjq = 1;
                getConsultList(indexQjq, pageSize, true);
            }
            tv_zhiyuanhui_title.setTextColor(0xff6b6b69);
            tv_qingjiaoqu_title.setTextColor(0xfff3b950);
            tv_zixun_title.setTextColor(0xff6b6b69);
            rl_my_zhiyuan.setVisibility(View.VISIBLE);
            tv_zhiyuan_ts.setVisibility(View.VISIBLE);
            tv_my_zhiyuan.setText("我要发言");
            ll_operate.setVisibility(View.GONE);
            type = "请教区";
            if (isWodezhiyuanExpanded) {
                ObjectAnimator.ofFloat(rl_wodezhiyuan_detail, "TranslationY", 0).setDuration(500).start();
                isWodezhiyuanExpanded = false;
            }
            break;
        case R.id.tv_zixun_title:
            zhiyuanhuiListView.setVisibility(View.GONE);
            qingJiaoQuList.setVisibility(View.GONE);
            ziXunBanQuList.setVisibility(View.VISIBLE);
            if (newsEntities == null || newsEntities.size() == 0) {
                indexNews = 1;
                // 获取资讯信息列表
                getNewsList(indexNews, pageSize, true);
            }
            tv_zhiyuanhui_title.setTextColor(0xff6b6b69);
            tv_qingjiaoqu_title.setTextColor(0xff6b6b69);
            tv_zixun_title.setTextColor(0xfff3b950);
            rl_my_zhiyuan.setVisibility(View.GONE);
            ll_operate.setVisibility(View.GONE);
            type = "资讯";
            if (isWodezhiyuanExpanded) {
                ObjectAnimator.ofFloat(rl_wodezhiyuan_detail, "TranslationY", 0).setDuration(500).start();
                isWodezhiyuanExpanded = false;
            }
            if (isWoYaoFaYanExpanded) {
                ObjectAnimator.ofFloat(rl_wodezhiyuan_wyfy, "TranslationY", 0).setDuration(500).start();
                isWoYaoFaYanExpanded = false;
            }
            break;
        // /////////////////////////////////////////////////////////////////////////////////////////////
        case R.id.rl_gc_source:
            Utils.showToast(GuangChangActivity.this, "目前只支持四川地区");
            break;
        case R.id.rl_gc_type:
            mSpinerPopWindowType.setWidth(findViewById(R.id.rl_gc_type).getWidth());
            mSpinerPopWindowType.setHeight(findViewById(R.id.rl_gc_type).getHeight() * 10);
            mSpinerPopWindowType.showAsDropDown(findViewById(R.id.rl_gc_type));
            break;
        case R.id.rl_gc_subject:
            mSpinerPopWindowSubject.setWidth(findViewById(R.id.rl_gc_subject).getWidth());
            mSpinerPopWindowSubject.setHeight(findViewById(R.id.rl_gc_subject).getHeight() * 10);
            mSpinerPopWindowSubject.showAsDropDown(findViewById(R.id.rl_gc_subject));
            break;
        case R.id.rl_gc_scoretype:
            mSpinerPopWindowScoreType.setWidth(findViewById(R.id.rl_gc_scoretype).getWidth());
            mSpinerPopWindowScoreType.setHeight(findViewById(R.id.rl_gc_scoretype).getHeight() * 12);
            mSpinerPopWindowScoreType.showAsDropDown(findViewById(R.id.rl_gc_scoretype));
            break;
        case R.id.tv_gc_fabu:// 发布
            String title = et_gc_title.getText().toString().trim();
            String content = et_gc_fynr.getText().toString().trim();
            if (!Utils.isNotEmpty(title)) {
                Utils.showToast(GuangChangActivity.this, "请输入标题");
                return;
            }
            if (!Utils.isNotEmpty(content)) {
                Utils.showToast(GuangChangActivity.this, "请输入内容");
                return;
            }
            sendConsult(YZYApplication.userPin, title, content);
            //调用发布接口后需要关闭从底部上拉的区域
            downMyVolunter();
            break;
        default:
            break;
        }
    }

    // 展开或收起从底部上拉的区域
    private void downMyVolunter() {
        if (type.equals("志愿汇")) {
            if (isWodezhiyuanExpanded) {
                ObjectAnimator.ofFloat(rl_wodezhiyuan_detail, "TranslationY", 0).setDuration(500).start();
                isWodezhiyuanExpanded = false;
            } else {
                ObjectAnimator.ofFloat(rl_wodezhiyuan_detail, "TranslationY", -rl_wodezhiyuan_detail.getHeight())
                        .setDuration(500).start();
                isWodezhiyuanExpanded = true;
            }
        } else {
            if (isWoYaoFaYanExpanded) {
                ObjectAnimator.ofFloat(rl_wodezhiyuan_wyfy, "TranslationY", 0).setDuration(500).start();
                isWoYaoFaYanExpanded = false;
                tv_my_zhiyuan.setText("我要发言");
            } else {
                ObjectAnimator.ofFloat(rl_wodezhiyuan_wyfy, "TranslationY", -rl_wodezhiyuan_wyfy.getHeight())
                        .setDuration(500).start();
                isWoYaoFaYanExpanded = true;
            }
        }
    }

    private void getArticleList(int iType, int subject, int scoreType, int index, int pageSize, boolean isShow) {
        list.clear();
        params = new RequestParams();
        params.addBodyParameter("api", Utils.URLDecoderdecode("wish.article.list"));
        String timestamp = Utils.getData();
        params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
        if (iType != 0) {
            params.addBodyParameter("type", Utils.URLDecoderdecode(iType + ""));
        }
        if (subject != 0) {
            params.addBodyParameter("subject", Utils.URLDecoderdecode(subject + ""));
        }
        if (scoreType != 0) {
            params.addBodyParameter("scoreType", Utils.URLDecoderdecode(scoreType + ""));
        }
        params.addBodyParameter("index", Utils.URLDecoderdecode(index + ""));
        params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize + ""));
        // 放进list
        list.add("api" + "wish.article.list");
        list.add("timestamp" + timestamp);
        if (iType != 0) {
            list.add("type" + iType);
        }
        if (subject != 0) {
            list.add("subject" + subject);
        }
        if (scoreType != 0) {
            list.add("scoreType" + scoreType);
        }
        list.add("index" + index);
        list.add("pageSize" + pageSize);
        params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
        if (isShow) {
            loadingDialog.show();
        }
        helper.doCommandHttpJson(params, URL_WISH_ARTICLE_LIST);
    }

    // 获取请教区列表
    private void getConsultList(int index, int pageSize, boolean isShow) {
        if (index > 1 && (index - 1) * pageSize >= totalQjq) {
            // 停止刷新
            ziXunBanQuList.onRefreshComplete();
            zhiyuanhuiListView.onRefreshComplete();
            qingJiaoQuList.onRefreshComplete();
            Utils.showToast(GuangChangActivity.this, "没有更多数据了");
        } else {
            list.clear();
            params = new RequestParams();
            params.addBodyParameter("api", Utils.URLDecoderdecode("wish.consult.list"));
            String timestamp = Utils.getData();
            params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
            params.addBodyParameter("index", Utils.URLDecoderdecode(index + ""));
            params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize + ""));
            // 放进list
            list.add("api" + "wish.consult.list");
            list.add("timestamp" + timestamp);
            list.add("index" + index);
            list.add("pageSize" + pageSize);
            params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
            if (isShow) {
                loadingDialog.show();
            }
            helper.doCommandHttpJson(params, URL_WISH_CONSULT_LIST);
        }
    }

    /**
     * 获取资讯信息列表
     * @param index
     * @param pageSize
     * @param isShow
     */
    private void getNewsList(int index, int pageSize, boolean isShow) {
    	if(totalNews<index){
    		ziXunBanQuList.onRefreshComplete();
            zhiyuanhuiListView.onRefreshComplete();
            qingJiaoQuList.onRefreshComplete();
            Utils.showToast(GuangChangActivity.this, "没有更多数据了");
    	}else{
	        list.clear();
	        params = new RequestParams();
	        params.addBodyParameter("api", Utils.URLDecoderdecode("wish.news.list"));
	        String timestamp = Utils.getData();
	        params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
	        params.addBodyParameter("index", Utils.URLDecoderdecode(index + ""));
	        params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize + ""));
	        // 放进list
	        list.add("api" + "wish.news.list");
	        list.add("timestamp" + timestamp);
	        list.add("index" + index);
	        list.add("pageSize" + pageSize);
	        params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
	        if (isShow) {
	            loadingDialog.show();
	        }
	        helper.doCommandHttpJson(params, URL_WISH_NEWS_LIST);
    	}
    }

    /**
     * 我的志愿单
     * 
     * @param userPin
     * @param isShow
     */
    private void getVolunteersList(String userPin, boolean isShow) {
        list.clear();
        params = new RequestParams();
        params.addBodyParameter("api", Utils.URLDecoderdecode("wish.my.wish.list"));
        String timestamp = Utils.getData();
        params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
        params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
        // 放进list
        list.add("api" + "wish.my.wish.list");
        list.add("timestamp" + timestamp);
        list.add("userPin" + userPin);
        params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
        if (isShow) {
            loadingDialog.show();
        }
        helper.doCommandHttpJson(params, URL_WISH_MY_WISH_LIST);
    }

    /**
     * 发布请教问题
     */
    private void sendConsult(String userPin, String title, String content) {
        list.clear();
        params = new RequestParams();
        params.addBodyParameter("api", Utils.URLDecoderdecode("wish.consult.submit"));
        String timestamp = Utils.getData();
        params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
        params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
        params.addBodyParameter("title", Utils.URLDecoderdecode(title));
        params.addBodyParameter("content", Utils.URLDecoderdecode(content));
        // 放进list
        list.add("api" + "wish.consult.submit");
        list.add("timestamp" + timestamp);
        list.add("userPin" + userPin);
        list.add("title" + title);
        list.add("content" + content);
        params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
        loadingDialog.show();
        helper.doCommandHttpJson(params, URL_WISH_CONSULT_SUBMIT);
    }

    @Override
    public void successCallback(int tag, String result) {
        Utils.closeDialog(loadingDialog);
        // 停止刷新
        ziXunBanQuList.onRefreshComplete();
        zhiyuanhuiListView.onRefreshComplete();
        qingJiaoQuList.onRefreshComplete();
        try {
            JSONObject object = new JSONObject(result);
            if (object.getInt("code") != 0) {
                backOnePage(tag);
                Utils.showToast(GuangChangActivity.this, object.getString("message"));
            } else {
                switch (tag) {
                // 志愿汇文章列表
                case URL_WISH_ARTICLE_LIST:
                    totalZyj = object.getInt("total");
                    JSONArray dataArray = object.getJSONArray("data");
                    if (indexZyh == 1) {
                        ziYuanHuiEntities.clear();
                    }
                    for (int i = 0; i < dataArray.length(); i++) {
                        ZiYuanHuiEntity entitie = UtilJSONHelper.getSingleBean(dataArray.getString(i),
                                ZiYuanHuiEntity.class);
                        ziYuanHuiEntities.add(entitie);
                    }
                    if(totalZyj == ziYuanHuiEntities.size()){
                    	zhiyuanhuiListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else{
                    	zhiyuanhuiListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    if (myZhiYuanHuiAdapter != null) {
                        // 刷新适配器
                        myZhiYuanHuiAdapter.notifyDataSetChanged();
                    } else {
                        myZhiYuanHuiAdapter = new MyZhiYuanHuiAdapter(GuangChangActivity.this, ziYuanHuiEntities);
                        zhiyuanhuiListView.setAdapter(myZhiYuanHuiAdapter);
                    }
                    break;
                // 请教区列表
                case URL_WISH_CONSULT_LIST:
                    totalQjq = object.getInt("total");
                    JSONArray array = object.getJSONArray("data");
                    if (indexQjq == 1) {
                        qingJiaoQuEntities.clear();// 先清理掉之前的数据
                    }
                    for (int i = 0; i < array.length(); i++) {
                        QingJiaoQuEntity entity = UtilJSONHelper.getSingleBean(array.getString(i),
                                QingJiaoQuEntity.class);
                        qingJiaoQuEntities.add(entity);
                    }
                    if(totalQjq == qingJiaoQuEntities.size()){
                    	qingJiaoQuList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else{
                    	qingJiaoQuList.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    if (myQingJiqoQuAdapter != null) {
                        // 刷新适配器
                        myQingJiqoQuAdapter.notifyDataSetChanged();
                    } else {
                        myQingJiqoQuAdapter = new MyQingJiqoQuAdapter(GuangChangActivity.this, qingJiaoQuEntities);
                        qingJiaoQuList.setAdapter(myQingJiqoQuAdapter);
                    }
                    break;
                // 资讯信息列表
                case URL_WISH_NEWS_LIST:
                	totalNews = object.getInt("total");
                    if (indexNews == 1) {
                        newsEntities.clear();
                    }
                    JSONArray newsArray = object.getJSONArray("data");
                    for (int i = 0; i < newsArray.length(); i++) {
                        NewsEntity entity = UtilJSONHelper.getSingleBean(newsArray.getString(i), NewsEntity.class);
                        newsEntities.add(entity);
                    }
                    if(totalNews == newsEntities.size()){
                    	ziXunBanQuList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else{
                    	ziXunBanQuList.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    if (myZiXunAdapter != null) {
                        // 刷新适配器
                        myZiXunAdapter.notifyDataSetChanged();
                    } else {
                        myZiXunAdapter = new MyZiXunAdapter(GuangChangActivity.this, newsEntities);
                        ziXunBanQuList.setAdapter(myZiXunAdapter);
                    }
                    break;

                // 我的志愿单
                case URL_WISH_MY_WISH_LIST:
                    JSONArray wishList = object.getJSONArray("data");
                    myVolunteers.clear();
                    for (int i = 0; i < wishList.length(); i++) {
                        MyVolunteer volunteer = UtilJSONHelper.getSingleBean(wishList.getString(i),
                                MyVolunteer.class);
                        myVolunteers.add(volunteer);
                    }
                    volunteerAdapter.notifyDataSetChanged();
                    if (openMyVolunteer) {
                        // 获取到志愿单后打开志愿单区域
                        downMyVolunter();
                        openMyVolunteer = false;
                    }
                    break;
                case URL_WISH_CONSULT_SUBMIT:// 发布请教问题
                    indexQjq = 1;
                    et_gc_title.setText("");
                    et_gc_fynr.setText("");
                    Utils.showToast(GuangChangActivity.this, "发布成功");
                    getConsultList(indexQjq, pageSize, false);
                    break;
                case URL_WISH_NOT_READ_MSG_COUNT:// 获取未读消息数量
                    YZYApplication.msgCount = object.getInt("data");
                    if (YZYApplication.msgCount - YZYApplication.isReadCount <= 0) {
                        tv_mesg_num.setVisibility(View.GONE);
                    } else {
                        tv_mesg_num.setVisibility(View.VISIBLE);
                        if (YZYApplication.msgCount - YZYApplication.isReadCount < 99) {
                            tv_mesg_num
                                    .setText((YZYApplication.msgCount - YZYApplication.isReadCount) + "");
                        } else {
                            tv_mesg_num.setText(99 + "");
                        }
                    }
                    break;
                default:
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            openMyVolunteer = false;
        }
    }

    @Override
    public void errorCallback(int tag) {
        Utils.showToast(GuangChangActivity.this, "服务器连接异常，请检查网络是否连接正常");
        Utils.closeDialog(loadingDialog);
        // 停止刷新
        ziXunBanQuList.onRefreshComplete();
        zhiyuanhuiListView.onRefreshComplete();
        qingJiaoQuList.onRefreshComplete();
        openMyVolunteer = false;
        backOnePage(tag);
    }

    /** 加载下一页失败时退回页码，下次上拉重新加载这一页 */
    private void backOnePage(int tag) {
        if (tag == URL_WISH_ARTICLE_LIST && indexZyh > 1) {
            indexZyh = indexZyh - 1;
        }
        if (tag == URL_WISH_CONSULT_LIST && indexQjq > 1) {
            indexQjq = indexQjq - 1;
        }
        if (tag == URL_WISH_NEWS_LIST && indexNews > 1) {
            indexNews = indexNews - 1;
        }
    }

    /**
     * 获取未读消息数量
     * 
     * @param userPin
     */
    private void getNotReadMsgCount(String userPin) {
        list.clear();
        params = new RequestParams();
        params.addBodyParameter("api", Utils.URLDecoderdecode("wish.my.message.count"));
        String timestamp = Utils.getData();
        params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
        params.addBodyParameter("userPin", Utils.URLDecoderdecode(userPin));
        // 放进list
        list.add("api" + "wish.my.message.count");
        list.add("timestamp" + timestamp);
        list.add("userPin" + userPin);
        params.addBodyParameter("sign", MD5Utils.MD5(Utils.spellComparator(list) + "wish"));
        helper.doCommandHttpJson(params, URL_WISH_NOT_READ_MSG_COUNT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isWoYaoFaYanExpanded) {
                // 收起从底部上拉的区域
                downMyVolunter();
                return true;
            } else if(isWodezhiyuanExpanded){
                ObjectAnimator.ofFloat(rl_wodezhiyuan_detail, "TranslationY", 0).setDuration(500).start();
                isWodezhiyuanExpanded = false;
                return true;
            } else {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    YZYApplication.AppExit();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
