/*
 * Edit screen for a teacher's profile. It fills its views from a TeacherDetalEntity passed in the
 * starting Intent. The user can pick a coaching range from provinces read from the local database
 * and a coaching type from two fixed options. The user can also set or clear up to three photos
 * from the gallery or the camera. The shared flag field records which control started the pending
 * action, so that a later spinner selection or photo result is sent to the matching view.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.AbstractSpinerAdapter;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.db.DBHelper;
import com.ixsario.yzy.entity.Province;
import com.ixsario.yzy.entity.Tag;
import com.ixsario.yzy.entity.TeacherDetalEntity;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.UtilDialog;
import com.ixsario.yzy.utils.UtilSelectPhoto;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.SmoothImageView;
import com.ixsario.yzy.widget.SpinerPopWindow;
import com.ixsario.yzy.widget.TagListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class DaoshiInfoEditActivity extends Activity implements View.OnClickListener,
        AbstractSpinerAdapter.IOnItemSelectListener, UtilDialog.UtilDialogOnClickListener {

    /**
     * Tag objects built from tags in initView and given to the TagListView.
     */
    private final List<Tag> mTags                   = new ArrayList<Tag>();
    @ViewInject(R.id.clv_ds_tag_edit)
    private TagListView     clv_ds_tag;             // 标签
    @ViewInject(R.id.tv_daoshi_info_save)
    private TextView        tv_daoshi_info_save;    // 保存按钮
    @ViewInject(R.id.tv_title_name)
    private TextView        tv_title_name;          // 标题
    @ViewInject(R.id.tv_daoshi_name_edit)
    private TextView        tv_daoshi_name_edit;    // 姓名/年龄
    @ViewInject(R.id.tv_daoshi_simple_des_edit)
    private TextView        tv_daoshi_simple_des_edit; // 辅导科目及从业年限
    @ViewInject(R.id.tv_daoshi_comment_edit)
    private TextView        tv_daoshi_comment_edit; // 用户评价
    @ViewInject(R.id.tv_daoshi_zan_edit)
    private TextView        tv_daoshi_zan_edit;     // 赞
    @ViewInject(R.id.tv_daoshi_fudao_edit)
    private TextView        tv_daoshi_fudao_edit;   // 辅导人数
    @ViewInject(R.id.ll_select_fanwei)
    private LinearLayout    ll_select_fanwei;
    @ViewInject(R.id.tv_fudao_fanwei)
    private TextView        tv_fudao_fanwei;
    /**
     * Titles turned into Tag entries in initView; when it is empty the tag view is hidden.
     */
    private List<String>    tags                    = new ArrayList<String>();
    private DBHelper        helper;
    private TeacherDetalEntity teacherDetalEntity;

    // 下拉选择框
    private SpinerPopWindow mSpinerPopWindow;
    @ViewInject(R.id.ll_select_type)
    private LinearLayout    ll_select_type;
    @ViewInject(R.id.tv_fudao_type)
    private TextView        tv_fudao_type;
    @ViewInject(R.id.edit_online_price)
    private EditText        edit_online_price;      // 线上课程价格
    @ViewInject(R.id.edit_downline_price)
    private EditText        edit_downline_price;    // 线下课程价格
    @ViewInject(R.id.edit_zixun_didian)
    private EditText        edit_zixun_didian;      // 咨询地点
    @ViewInject(R.id.edit_zixun_time)
    private EditText        edit_zixun_time;        // 咨询时长
    @ViewInject(R.id.tv_daoshi_detail_info_edit)
    private TextView        tv_daoshi_detail_info_edit; // 详细信息
    @ViewInject(R.id.tv_daoshi_detail_info_tip_edit)
    private TextView        tv_daoshi_detail_info_tip_edit; // 详细信息标题
    @ViewInject(R.id.tv_luli_content_edit)
    private TextView        tv_luli_content_edit;   // 履历信息
    @ViewInject(R.id.img_photo_one_edit)
    private SmoothImageView img_photo_one;          // 照片1
    @ViewInject(R.id.img_photo_one_add_edit)
    private ImageView       img_photo_one_add;      // 照片1加号
    @ViewInject(R.id.img_photo_one_delete_edit)
    private ImageView       img_photo_one_delete;   // 照片1删除
    @ViewInject(R.id.img_photo_two_edit)
    private SmoothImageView img_photo_two;          // 照片2
    @ViewInject(R.id.img_photo_two_add_edit)
    private ImageView       img_photo_two_add;      // 照片2加号
    @ViewInject(R.id.img_photo_two_delete_edit)
    private ImageView       img_photo_two_delete;   // 照片2删除
    @ViewInject(R.id.img_photo_three_edit)
    private SmoothImageView img_photo_three;        // 照片3
    @ViewInject(R.id.img_photo_three_add_edit)
    private ImageView       img_photo_three_add;    // 照片3加号
    @ViewInject(R.id.img_photo_three_delete_edit)
    private ImageView       img_photo_three_delete; // 照片3删除

    private UtilDialog      dialog;                 // 选择照片和拍照弹出框
    /**
     * Records what started the pending action: "A" is the range spinner, "T" the type spinner, and
     * "one", "two" or "three" a photo slot. onItemClick and onActivityResult read it, and each new
     * action overwrites it.
     */
    private String          flag                    = "";
    /**
     * Province rows loaded from DBHelper in onResume; the source of the range spinner entries.
     */
    private List<Province>  provinceLists           = new ArrayList<Province>();
    /**
     * Fixed options for the coaching type spinner.
     */
    private String[]        type                    = { "普通类", "艺体类" };
    /**
     * fanweiList and typeList hold the entries shown in the open spinner; the position passed to
     * onItemClick indexes into one of them.
     */
    private List<String>    fanweiList              = new ArrayList<String>();
    private List<String>    typeList                = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daoshi_info_edit);
        YZYApplication.addActivity(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Utils.setTranslucentStatus(this, true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // set status bar tint drawable
        tintManager.setStatusBarTintResource(R.drawable.head_bg);
        initView();
    }

    private void initView() {
        ViewUtils.inject(this);
        // The starting Intent must carry a TeacherDetalEntity under "teacherDetalEntity"; every
        // field shown below is read from it.
        teacherDetalEntity = (TeacherDetalEntity) getIntent().getSerializableExtra("teacherDetalEntity");
        helper = new DBHelper(this);
        tv_daoshi_info_save.setVisibility(View.VISIBLE);
        tv_title_name.setText("导师信息编辑");
        dialog = new UtilDialog(this);
        // Each title becomes a checked Tag whose id is its position; with no titles the tag view
        // is made INVISIBLE, which keeps its space in the layout.
        if (tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                Tag t = new Tag();
                t.setId(i);
                t.setChecked(true);
                t.setTitle(tags.get(i));
                mTags.add(t);
            }
            clv_ds_tag.setTags(mTags, this);
        } else {
            clv_ds_tag.setVisibility(View.INVISIBLE);
        }

        tv_daoshi_name_edit.setText(teacherDetalEntity.teacherName + "/" + teacherDetalEntity.age + "岁"); // 姓名/年龄
        tv_daoshi_simple_des_edit.setText(teacherDetalEntity.office + "/从业" + teacherDetalEntity.workAge + "年"); // 辅导科目及从业年限
        tv_daoshi_comment_edit.setText("用户评价  " + teacherDetalEntity.appraise); // 用户评价
        tv_daoshi_zan_edit.setText("赞  " + teacherDetalEntity.likeNum); // 赞
        tv_daoshi_fudao_edit.setText("辅导人数  " + teacherDetalEntity.coachNum); // 辅导人数

        tv_fudao_fanwei.setText(teacherDetalEntity.source); // 辅导范围
        tv_fudao_type.setText(teacherDetalEntity.coachType); // 辅导类型
        // Prices are shown without their first character, e.g. "A120" shows as "120", so each
        // price string needs at least one character.
        edit_online_price.setText(teacherDetalEntity.onlinePrice.substring(1)); // 线上价格
        edit_downline_price.setText(teacherDetalEntity.offlinePrice.substring(1));// 线下课程价格
        edit_zixun_didian.setText(teacherDetalEntity.serviceCountry); // 咨询地点
        edit_zixun_time.setText(teacherDetalEntity.leastTimeNum); // 咨询时长

        tv_daoshi_detail_info_tip_edit.setText(teacherDetalEntity.viewTitle); // 详细信息标题
        tv_daoshi_detail_info_edit.setText(teacherDetalEntity.viewContent); // 详细信息
        tv_luli_content_edit.setText(teacherDetalEntity.record); // 履历信息
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded only while the list is empty, so returning to the screen does not add the
        // provinces twice; the query passes "1" to getProviders.
        if (provinceLists.size() == 0)
            provinceLists.addAll(helper.getProviders("1"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // A new SpinerPopWindow is built each time it opens and is refilled from the current
        // provinces; flag "A" tells onItemClick to write the pick into the range field.
        case R.id.ll_select_fanwei:
            flag = "A";
            fanweiList.clear();
            for (int i = 0; i < provinceLists.size(); i++) {
                fanweiList.add(provinceLists.get(i).area_name);
            }
            mSpinerPopWindow = new SpinerPopWindow(this);
            mSpinerPopWindow.refreshData(fanweiList, 0);
            mSpinerPopWindow.setItemListener(this);
            showFanweiSpinWindow();
            break;
        case R.id.ll_select_type:
            // Same steps as the range spinner, but filled from the fixed type array, with flag "T"
            // routing the pick to the type field.
            flag = "T";
            typeList.clear();
            for (int i = 0; i < type.length; i++) {
                typeList.add(type[i]);
            }
            mSpinerPopWindow = new SpinerPopWindow(this);
            mSpinerPopWindow.refreshData(typeList, 0);
            mSpinerPopWindow.setItemListener(this);
            showtypeSpinWindow();
            break;
        // The add buttons only set flag and show the photo source dialog; the picture is placed in
        // onActivityResult.
        case R.id.img_photo_one_add_edit:
            flag = "one";
            dialog.showDialog(this);
            break;
        case R.id.img_photo_one_delete_edit:
            // Delete restores the default drawable and swaps the delete icon back for the add
            // icon; flag is left as it was.
            img_photo_one.setImageResource(R.drawable.img_default);
            img_photo_one_delete.setVisibility(View.INVISIBLE);
            img_photo_one_add.setVisibility(View.VISIBLE);
            break;
        case R.id.img_photo_two_add_edit:
            flag = "two";
            dialog.showDialog(this);
            break;
        case R.id.img_photo_two_delete_edit:
            img_photo_two.setImageResource(R.drawable.img_default);
            img_photo_two_delete.setVisibility(View.INVISIBLE);
            img_photo_two_add.setVisibility(View.VISIBLE);
            break;
        case R.id.img_photo_three_add_edit:
            flag = "three";
            dialog.showDialog(this);
            break;
        case R.id.img_photo_three_delete_edit:
            img_photo_three.setImageResource(R.drawable.img_default);
            img_photo_three_delete.setVisibility(View.INVISIBLE);
            img_photo_three_add.setVisibility(View.VISIBLE);
            break;
        case R.id.ll_back: // 返回
            finish();
            break;
        }
    }

    /**
     * 显示辅导范围Spinner
     */
    private void showFanweiSpinWindow() {
        // The popup is sized to the width of the row it drops down from, so its entries line up
        // with that row.
        mSpinerPopWindow.setWidth(ll_select_fanwei.getWidth());
        mSpinerPopWindow.showAsDropDown(ll_select_fanwei);
    }

    /**
     * 显示类型Spinner
     */
    private void showtypeSpinWindow() {
        mSpinerPopWindow.setWidth(ll_select_type.getWidth());
        mSpinerPopWindow.showAsDropDown(ll_select_type);
    }

    @Override
    public void onItemClick(int pos) {
        // flag decides which list pos indexes; when flag names a photo slot the selection is
        // ignored.
        if (flag.equals("A")) { // 辅导范围
            setFanwei(pos);
        } else if (flag.equals("T")) { // 辅导类型
            setType(pos);
        }
    }

    /**
     * 辅导范围 设定所点击的辅导范围
     *
     */
    private void setFanwei(int pos) {
        // Negative positions are ignored; otherwise the chosen province name replaces the range
        // text.
        if (pos >= 0 && pos <= fanweiList.size()) {
            String value = fanweiList.get(pos);
            tv_fudao_fanwei.setText(value);
        }
    }

    /**
     * 辅导类型 设定所点击的辅导类型
     *
     */
    private void setType(int pos) {
        // Negative positions are ignored; otherwise the chosen type replaces the type text.
        if (pos >= 0 && pos <= typeList.size()) {
            String value = typeList.get(pos);
            tv_fudao_type.setText(value);
        }
    }

    /**
     * UtilDialog callback for the gallery choice; the picked image comes back through
     * onActivityResult.
     */
    @Override
    public void onClickPhone() {
        UtilSelectPhoto.pickPhoto(this);
    }

    @Override
    public void onClicCamera() {
        // UtilDialog callback for the camera choice; the captured image also comes back through
        // onActivityResult.
        UtilSelectPhoto.takePhoto(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick leaves the slot unchanged; the path is
        // derived from requestCode and data and then decoded into a Bitmap.
        if (resultCode == Activity.RESULT_OK) {
            String picPath = UtilSelectPhoto.getPhotoPath(requestCode, data, DaoshiInfoEditActivity.this);
            Bitmap bitmap = UtilSelectPhoto.getPhoto(picPath);
            // flag picks the slot, where the image is cropped to fill the view, the add icon is
            // hidden and the delete icon shown; if a spinner was opened last, flag is "A" or "T"
            // and the photo is dropped.
            if (flag.equals("one")) {
                img_photo_one.setImageBitmap(null);
                img_photo_one.setImageBitmap(bitmap);
                img_photo_one.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img_photo_one_add.setVisibility(View.INVISIBLE);
                img_photo_one_delete.setVisibility(View.VISIBLE);
            } else if (flag.equals("two")) {
                img_photo_two.setImageBitmap(null);
                img_photo_two.setImageBitmap(bitmap);
                img_photo_two.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img_photo_two_add.setVisibility(View.INVISIBLE);
                img_photo_two_delete.setVisibility(View.VISIBLE);
            } else if (flag.equals("three")) {
                img_photo_three.setImageBitmap(null);
                img_photo_three.setImageBitmap(bitmap);
                img_photo_three.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img_photo_three_add.setVisibility(View.INVISIBLE);
                img_photo_three_delete.setVisibility(View.VISIBLE);
            }
        }
    }
}
