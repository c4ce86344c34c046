/*
 * Static helpers used across the app: input checks, phone masking, preferences kept in one named
 * file, image encoding, WeChat page sharing, styled text and time string reformatting. All time
 * helpers go through the private parse, which reads the digits of a timestamp whatever its
 * punctuation, and format, which hands back the original string whenever parsing fails, so
 * non-null input never yields null.
 */
package com.ixsario.yzy.utils;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsario.yzy.command.YZYApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class Utils {

	private static final String PREFS_NAME = "yzy_config";

	/** 省份区块编号0-31对应的简称 */
	private static final String[] PROVINCES = { "新疆", "内蒙古", "黑龙江", "西藏", "青海", "甘肃", "宁夏", "陕西",
			"山西", "河北", "北京", "辽宁", "吉林", "四川", "重庆", "湖北", "河南", "山东", "云南", "贵州", "湖南", "江西",
			"安徽", "江苏", "广西", "广东", "福建", "浙江", "上海", "海南", "台湾", "天津" };

	/**
	 * 有内容时返回true（null或空白返回false）
	 */
	public static boolean isNotEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}

	/**
	 * 年费会员仍在有效期内返回true
	 */
	public static boolean isExpired(String annualEndTime) {
		Date end = parse(annualEndTime);
		// Null, too short or invalid input gives no Date and so false; true only while the end
		// moment is later than now.
		return end != null && end.after(new Date());
	}

	/** 当前时间 yyyyMMddHHmmss */
	public static String getData() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	public static String getNownTime() {
		return getData();
	}

	/**
	 * 参数名+值 升序排序后直接拼接
	 */
	public static String spellComparator(List<String> list) {
		List<String> sorted = new ArrayList<String>(list);
		// Sorting a copy leaves the caller's list untouched; natural String order, so ["b=2",
		// "a=1"] becomes "a=1b=2" with no separator.
		Collections.sort(sorted);
		StringBuilder sb = new StringBuilder();
		for (String s : sorted) {
			sb.append(s);
		}
		return sb.toString();
	}

	/** 参数值原样上传（RequestParams负责编码） */
	public static String URLDecoderdecode(String value) {
		return value;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void closeDialog(Dialog dialog) {
		// Both dialog helpers check isShowing first, so repeated calls do nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void showDialog(Dialog dialog) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public static void setTranslucentStatus(Activity activity, boolean on) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		if (on) {
			params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		} else {
			params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		// The changed flags take effect only once the attributes are set back on the window.
		activity.getWindow().setAttributes(params);
	}

	public static boolean isValidPhoneNum(String phone) {
		// matches covers the whole string: exactly 11 digits beginning with 1.
		return phone != null && phone.matches("1\\d{10}");
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 手机号中间四位隐藏 138****5678 */
	public static String cutOutPhone(String phone) {
		if (phone == null) {
			return "";
		}
		// Shorter strings are returned unmasked; from 7 characters on, the first 3 and last 4 are
		// kept around the stars.
		if (phone.length() < 7) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	public static String userPinToPhone(String userPin) {
		if (userPin == null) {
			return "";
		}
		// Keeps the text after the last underscore; with none, lastIndexOf gives -1 and the whole
		// pin is used.
		return cutOutPhone(userPin.substring(userPin.lastIndexOf("_") + 1));
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 80, then NO_WRAP so the Base64 text has no line breaks.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static Bitmap getLoacalBitmap(String path) {
		if (path == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getSharedPreferences(Context context, String key) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void putStringSharedPreferences(Context context, String key, String value) {
		// commit writes synchronously to the same PREFS_NAME file that getSharedPreferences reads,
		// which returns an empty string for a missing key.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** 隐藏软键盘 */
	public static void inHide(Activity activity) {
		if (activity == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		// The keyboard is hidden through the focused view's window token, so nothing happens when
		// no view has focus.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 微信分享网页 scene 0好友 1朋友圈
	 */
	public static void wechatShare(int scene, String title, String description, String url, Bitmap thumb) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		if (thumb != null) {
			msg.setThumbImage(thumb);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The time-based transaction tags this request; scene 1 picks the timeline and every other
		// value the chat session.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		YZYApplication.api.sendReq(req);
	}

	/** [start, end)部分着色，flag为true时加粗 */
	public static void doubleColorText(Context context, TextView tv, String text, int colorRes, int start, int end,
			boolean flag) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// start and end must lie within text or setSpan throws; the colour and the optional bold
		// cover the same range, exclusive at both ends.
		builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (flag) {
			builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(builder);
	}

	public static int provinceNum(String name) {
		for (int i = 0; i < PROVINCES.length; i++) {
			// Entries are tested in array order and the first contained name wins; no match, or a
			// null name, gives 0, the same as the first entry.
			if (name != null && name.contains(PROVINCES[i])) {
				return i;
			}
		}
		return 0;
	}

	public static String provinceName(int num) {
		// num must be 0 to 31, otherwise the array access throws.
		return PROVINCES[num];
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getTimeOne(String time) {
		return format(time, "yyyy-MM-dd HH:mm:ss");
	}

	public static String getTimeStr(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	public static String getTimeThree(String time) {
		return format(time, "yyyy-MM-dd");
	}

	public static String getTimeFour(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	public static String getTimeFive(String time) {
		return format(time, "MM-dd HH:mm");
	}

	public static String getTimeSix(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	/** yyyy-MM-dd HH:mm:ss 转 yyyyMMddHHmmss */
	public static String getTimeSeven(String time) {
		return format(time, "yyyyMMddHHmmss");
	}

	public static String getTimeYers(String time) {
		return format(time, "yyyy-MM-dd ");
	}

	/** yyyy-MM-dd HH:mm 转 yyyyMMddHHmmss */
	public static String getTime(String time) {
		return format(time, "yyyyMMddHHmmss");
	}

	/** 开始时间加上分钟数，返回 yyyy-MM-dd HH:mm */
	public static String addTime(String startTime, int minutes) {
		Date date = parse(startTime);
		// An unparsable start time comes back unchanged; otherwise Calendar adds the minutes,
		// carrying into hours and days, and a negative count subtracts.
		if (date == null) {
			return startTime;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.MINUTE, minutes);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(c.getTime());
	}

	private static String format(String time, String pattern) {
		Date date = parse(time);
		return date == null ? time : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 取时间中的数字按 yyyyMMddHHmmss 解析（无秒补00） */
	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		// Every non-digit is dropped, so "yyyy-MM-dd HH:mm" text yields 12 digits and gets seconds
		// 00 appended; digits beyond the first 14 are ignored by the substring.
		String digits = time.replaceAll("\\D", "");
		if (digits.length() == 12) {
			digits += "00";
		}
		if (digits.length() < 14) {
			return null;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
			// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
			// them over, and that failure becomes null.
			sdf.setLenient(false);
			return sdf.parse(digits.substring(0, 14));
		} catch (Exception e) {
			return null;
		}
	}
}
