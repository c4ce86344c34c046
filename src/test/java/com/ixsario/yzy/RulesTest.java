/*
 * Checks the helper rules that requests and screens rely on: how request parameters are ordered
 * and signed, what isNotEmpty and isExpired return, the time-string conversions, and lookups in
 * the area and major tables through DBHelper. Each test calls the helpers directly, except the
 * table test, which opens the app's database.
 */
package com.ixsario.yzy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsario.yzy.db.DBHelper;
import com.ixsario.yzy.entity.Province;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.Utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import server.Store;

/** The rules the requests and screens rest on: signing, isNotEmpty, isExpired, time formats, the area/major tables. */
public class RulesTest extends Host {

	@Test
	public void requestSign() throws Exception {
		List<String> l = Arrays.asList("timestamp20240601120000", "suggContect多谢", "apiwish.suggestion", "userPinyzy_10001_13800000001");
		String joined = "apiwish.suggestion" + "suggContect多谢" + "timestamp20240601120000" + "userPinyzy_10001_13800000001";
		// spellComparator sorts the entries (api…, sugg…, timestamp…, userPin…) and concatenates
		// them with no separator.
		assertEquals(joined, Utils.spellComparator(l));
		byte[] md5 = MessageDigest.getInstance("MD5").digest((joined + "wish").getBytes(UTF_8));
		// The signature is the MD5 of the joined string plus "wish", as 32 lowercase hex digits.
		// The %032x pads back the leading zeros that BigInteger drops.
		assertEquals(String.format("%032x", new BigInteger(1, md5)), MD5Utils.MD5(Utils.spellComparator(l) + "wish"));
	}

	@Test
	public void isEmptyMeansHasText() {
		assertTrue(Utils.isNotEmpty("a"));
		assertFalse(Utils.isNotEmpty(null));
		assertFalse(Utils.isNotEmpty(""));
		// Whitespace-only text counts as empty.
		assertFalse(Utils.isNotEmpty("  "));
	}

	@Test
	public void isExpiredMeansStillValid() {
		// isExpired returns true for the later time and false for the earlier one or an empty
		// string, so true means the time has not yet passed.
		assertTrue(Utils.isExpired(Store.time(60)));
		assertFalse(Utils.isExpired(Store.time(-60)));
		assertFalse(Utils.isExpired(""));
	}

	@Test
	public void timeFormats() {
		assertTrue(Utils.getData().matches("\\d{14}"));
		assertEquals("2024-06-01 12:30:00", Utils.getTimeOne("20240601123000"));
		assertEquals("2024-06-01 12:30", Utils.getTimeStr("20240601123000"));
		assertEquals("2024-06-01", Utils.getTimeThree("20240601123000"));
		// The first 11 characters (date and space) are skipped, so only the time part is checked.
		assertEquals("12:30", Utils.getTimeSix("20240601123000").substring(11));
		// 12:30 plus 90 gives 14:00, so the amount is in minutes.
		assertEquals("2024-06-01 14:00", Utils.addTime("2024-06-01 12:30", 90));
		assertEquals("20240601140000", Utils.getTimeSeven("2024-06-01 14:00"));
	}

	@Test
	public void areasAndMajors() {
		DBHelper db = new DBHelper(app);
		List<String> cities = new ArrayList<>();
		// Lists the cities under area 2238, which getProviders("1") returns as Sichuan.
		for (Province p : db.getCityByProvinceId("2", "2238"))
			cities.add(p.area_name);
		assertEquals(Arrays.asList("成都市", "绵阳市", "德阳市"), cities);
		boolean sichuan = false;
		for (Province p : db.getProviders("1"))
			sichuan |= p.area_id == 2238 && p.area_name.equals("四川省");
		assertTrue(sichuan);
		assertEquals("锦江区", db.getAreaNameById("2242"));
		assertEquals("计算机科学与技术", db.getZhuanYeByID(2).get(0).major_name);
		assertEquals("软件工程", db.getProfessionalNameById("080902"));
		assertEquals("工学", db.getZhuanYeMenlei(1, 1).get(0).major_name);
	}
}
