/*
 * Shows a list of AnswerEntity items as rows of the item_gcpl layout, each with an avatar, a name,
 * a marker, a time, the answer text and a nested list of replies. getView binds click handlers and
 * then calls setView. setView fills the row and rebuilds the reply container from
 * responseEntities, inflating one item_hfer view per reply. Taps on a row or on its name are
 * passed back by position through the OnClickListenerHuiFu given to the constructor.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.AnswerEntity;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.RoundImageView;

import java.util.List;

public class GuangChangPingLunAdapter extends BaseAdapter {

	private Context context;
	private List<AnswerEntity> answerEntities;
	private OnClickListenerHuiFu onClickListenerHuiFu;

	public GuangChangPingLunAdapter(Context context,
			List<AnswerEntity> answerEntities,
			OnClickListenerHuiFu onClickListenerHuiFu) {
		this.context = context;
		this.answerEntities = answerEntities;
		this.onClickListenerHuiFu = onClickListenerHuiFu;
	}

	@Override
	public int getCount() {
		return answerEntities != null ? answerEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_gcpl, null);
			holder.imageView = (RoundImageView) convertView.findViewById(R.id.riv_item_gcpl);
			holder.tv_item_gcpl_name = (TextView) convertView.findViewById(R.id.tv_item_gcpl_name);
			holder.tv_item_gcpl_dj = (TextView) convertView.findViewById(R.id.tv_item_gcpl_dj);
			holder.tv_item_gcpl_time = (TextView) convertView.findViewById(R.id.tv_item_gcpl_time);
			holder.tv_item_gcpl_msgnum = (TextView) convertView.findViewById(R.id.tv_item_gcpl_msgnum);
			holder.tv_item_gcpl_nr = (TextView) convertView.findViewById(R.id.tv_item_gcpl_nr);
			holder.ll_gcpl_er = (LinearLayout) convertView.findViewById(R.id.ll_gcpl_er);
			holder.ll_item_gcpl = (LinearLayout) convertView.findViewById(R.id.ll_item_gcpl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set again on each call because a recycled row must report its new
		// position. The listener field is called without a check, so it must be non-null.
		holder.ll_item_gcpl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickListenerHuiFu.onClickListerHuiFu(position);
			}
		});
		holder.tv_item_gcpl_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickListenerHuiFu.onClickListerHuiFu(position);
			}
		});
		setView(holder, answerEntities.get(position));
		return convertView;
	}

	private void setView(ViewHolder holder, AnswerEntity answerEntity) {
		YZYApplication.loader.displayImage(answerEntity.head, holder.imageView,
				YZYApplication.inintOptions(R.drawable.man_default));
		// The userPin suffix is cut before the nickname is checked, so userPin must be non-null
		// even when a nickname exists. For example, "u_12345" yields "12345", and a pin without an
		// underscore is used whole.
		int startNum = answerEntity.userPin.lastIndexOf("_") + 1;
		int endNum = answerEntity.userPin.length();
		String strPhone = answerEntity.userPin.substring(startNum, endNum);
		if (Utils.isNotEmpty(answerEntity.nickName)) {
			holder.tv_item_gcpl_name.setText(answerEntity.nickName);
		} else {
			holder.tv_item_gcpl_name.setText(Utils.cutOutPhone(strPhone));
		}

		// The dj marker is shown only when teacherStatus is exactly "2". A value that
		// Utils.isNotEmpty rejects, or any other value, hides it.
		if (Utils.isNotEmpty(answerEntity.teacherStatus)) {
			if (answerEntity.teacherStatus.equals("2")) {
				holder.tv_item_gcpl_dj.setVisibility(View.VISIBLE);
			} else {
				holder.tv_item_gcpl_dj.setVisibility(View.GONE);
			}
		} else {
			holder.tv_item_gcpl_dj.setVisibility(View.GONE);
		}
		holder.tv_item_gcpl_time.setText(Utils
				.getTimeOne(answerEntity.time));
		holder.tv_item_gcpl_nr.setText(answerEntity.content);
		// Concatenating with an empty string passes a String to setText. A null reply list counts
		// as 0.
		holder.tv_item_gcpl_msgnum.setText((answerEntity.responseEntities != null
				? answerEntity.responseEntities.size() : 0) + "");

		if (answerEntity.responseEntities == null
				|| answerEntity.responseEntities.size() == 0) {
			holder.ll_gcpl_er.setVisibility(View.GONE);
		} else {
			holder.ll_gcpl_er.setVisibility(View.VISIBLE);
			// The container is emptied before reply views are added. Otherwise a recycled row
			// would keep the replies of the answer it showed before and grow on each bind.
			holder.ll_gcpl_er.removeAllViews();
			for (int i = 0; i < answerEntity.responseEntities.size(); i++) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.item_hfer, null);
				TextView tv_item_hfer_name = (TextView) view
						.findViewById(R.id.tv_item_hfer_name);
				TextView tv_item_hfer_content = (TextView) view
						.findViewById(R.id.tv_item_hfer_content);
				TextView tv_item_bj_ds = (TextView) view
						.findViewById(R.id.tv_item_bj_ds);

				// Each reply follows the same rules as the answer: the marker shows only for
				// teacherStatus "2", and the name is the nickname or else the userPin suffix. Here
				// the suffix is cut only when the nickname is empty.
				if (Utils.isNotEmpty(answerEntity.responseEntities.get(i).teacherStatus)) {
					if (answerEntity.responseEntities.get(i).teacherStatus
							.equals("2")) {
						tv_item_bj_ds.setVisibility(View.VISIBLE);
					} else {
						tv_item_bj_ds.setVisibility(View.GONE);
					}
				} else {
					tv_item_bj_ds.setVisibility(View.GONE);
				}

				if (Utils.isNotEmpty(answerEntity.responseEntities.get(i).nickName)) {
					tv_item_hfer_name
							.setText(answerEntity.responseEntities.get(i).nickName);
				} else {
					int startNum1 = answerEntity.responseEntities.get(i).userPin
							.lastIndexOf("_") + 1;
					int endNum1 = answerEntity.responseEntities.get(i).userPin
							.length();
					String strPhone1 = answerEntity.responseEntities.get(i).userPin
							.substring(startNum1, endNum1);
					tv_item_hfer_name.setText(Utils.cutOutPhone(strPhone1));
				}
				tv_item_hfer_content
						.setText(answerEntity.responseEntities.get(i).content);
				holder.ll_gcpl_er.addView(view);
			}
		}
	}

	/**
	 * Implemented by the owner of the list to receive the position of a tapped row or name.
	 */
	public interface OnClickListenerHuiFu {
		void onClickListerHuiFu(int position);
	}

	private static class ViewHolder {
		private RoundImageView imageView;
		private TextView tv_item_gcpl_name, tv_item_gcpl_dj,
				tv_item_gcpl_time, tv_item_gcpl_msgnum, tv_item_gcpl_nr;
		private LinearLayout ll_gcpl_er, ll_item_gcpl;
	}
}
