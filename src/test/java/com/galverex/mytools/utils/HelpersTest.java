/*
 * Checks under Robolectric the helper rules the screens use: week masks and weekday names in
 * StringUtils and AppUtils, text validation and truncation, date parsing by input length and
 * relative-time strings in MyDateUtil, and temp-file handling in TempFilesManagerUtil. Expected
 * day names are read from the app's resources, so the assertions do not hard-code their wording.
 */
package com.galverex.mytools.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calnolix.BELIO.R;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The text, date, week-mask and temp-file rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	/**
	 * The Robolectric application supplies the string resources and the folders used by the
	 * temp-file checks.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void weekMaskAndWeekdayNames() {
		String sun = context.getString(R.string.lc_str_sunday);
		String mon = context.getString(R.string.lc_str_monday);
		String sat = context.getString(R.string.lc_str_saturday);
		// An empty mask gives an empty string, and each set day is followed by the 、 separator, so
		// mask 6 (bits 1 and 2) gives Sunday then Monday.
		assertEquals("", StringUtils.formatWeek(0));
		assertEquals(sun + "、" + mon + "、", StringUtils.formatWeek(6));
		// bit 0 and bits above 7 are not days
		assertEquals(sat + "、", StringUtils.formatWeek(1 | 1 << 7 | 1 << 8));
		// getWeekSelFlag maps bit i + 1 to index i: the Sunday bit sets index 0, the Saturday bit
		// sets index 6, and bit 0 is dropped.
		assertArrayEquals(new boolean[] { true, false, false, false, false, false, true },
				StringUtils.getWeekSelFlag(1 << 1 | 1 << 7 | 1));
		// a date's weekday (AppUtils) names the same day as its bit in the mask
		Calendar c = new GregorianCalendar(2024, Calendar.MAY, 5);
		// Seven consecutive days from a Sunday cover every weekday once, and Calendar.DAY_OF_WEEK
		// runs from 1 for Sunday to 7 for Saturday, so the value read from the calendar is used
		// directly as the mask bit.
		for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
			int bit = c.get(Calendar.DAY_OF_WEEK);
			// formatWeek appends the separator after each day but getWeekDesc returns the bare
			// name, hence the added 、.
			assertEquals(StringUtils.formatWeek(1 << bit), AppUtils.getWeekDesc(context, c.getTime()) + "、");
			assertTrue(StringUtils.getWeekSelFlag(1 << bit)[bit - 1]);
		}
		assertEquals(sun, AppUtils.getWeekDesc(context, new GregorianCalendar(2024, Calendar.MAY, 5).getTime()));
		// A null date gives null, not an empty string.
		assertNull(AppUtils.getWeekDesc(context, null));
	}

	@Test
	public void textChecks() {
		assertTrue(StringUtils.isEmailAddress("anna.berg@mail.example.com"));
		assertFalse(StringUtils.isEmailAddress("anna.berg@example"));
		assertFalse(StringUtils.isEmailAddress("anna berg@example.com"));
		// A phone number must be exactly eleven digits; ten digits, or a letter in the last place,
		// fail.
		assertTrue(StringUtils.isTelphone("13800000000"));
		assertFalse(StringUtils.isTelphone("1380000000"));
		assertFalse(StringUtils.isTelphone("1380000000a"));
		// cutStr keeps the first n characters and appends ... only when the text is longer than n.
		assertEquals("abcd...", StringUtils.cutStr("abcdef", 4));
		assertEquals("abcd", StringUtils.cutStr("abcd", 4));
		// null, blank text and the exact upper-case NULL all become empty, while other casings
		// pass through unchanged.
		assertEquals("", StringUtils.getStringValue(null));
		assertEquals("", StringUtils.getStringValue("  "));
		assertEquals("", StringUtils.getStringValue("NULL"));
		assertEquals("Null", StringUtils.getStringValue("Null"));
		// lenWithChinese counts only the Chinese characters: two in the mixed string and none in
		// plain ASCII.
		assertEquals(2, StringUtils.lenWithChinese("ab小明c"));
		assertEquals(0, StringUtils.lenWithChinese("abc"));
		Date date = new GregorianCalendar(2024, Calendar.MAY, 3, 14, 30, 15).getTime();
		// DateToString and StringToDate use a day/month/year pattern with 24-hour time and
		// round-trip a date to the second.
		assertEquals("03/05/2024 14:30:15", StringUtils.DateToString(date));
		assertEquals(date, StringUtils.StringToDate("03/05/2024 14:30:15"));
	}

	@Test
	public void datesByLengthAndIntervals() {
		// getDateFromString picks a pattern by input form: year alone, month/year, day/month/year,
		// then with hours, minutes and seconds. Missing fields default to the start of the period,
		// so month/year gives the first of the month at midnight.
		assertEquals(new GregorianCalendar(2024, Calendar.JANUARY, 1).getTime(), MyDateUtil.getDateFromString("2024"));
		assertEquals(new GregorianCalendar(2024, Calendar.MAY, 1).getTime(), MyDateUtil.getDateFromString("05/2024"));
		assertEquals(new GregorianCalendar(2024, Calendar.MAY, 3).getTime(), MyDateUtil.getDateFromString("03/05/2024"));
		assertEquals(new GregorianCalendar(2024, Calendar.MAY, 3, 14, 0).getTime(), MyDateUtil.getDateFromString("03/05/2024 14"));
		assertEquals(new GregorianCalendar(2024, Calendar.MAY, 3, 14, 30).getTime(), MyDateUtil.getDateFromString("03/05/2024 14:30"));
		assertEquals(new GregorianCalendar(2024, Calendar.MAY, 3, 14, 30, 15).getTime(),
				MyDateUtil.getDateFromString("03/05/2024 14:30:15"));
		// Input that fits no pattern, whether through wrong separators, a one-digit month or blank
		// text, returns null.
		assertNull(MyDateUtil.getDateFromString("2024-05-03"));
		assertNull(MyDateUtil.getDateFromString("03/5/2024"));
		assertNull(MyDateUtil.getDateFromString(" "));

		// 90061 seconds is one day, one hour, one minute and one second, and the result shows
		// whole days only.
		long now = System.currentTimeMillis();
		assertEquals("1天前", MyDateUtil.getInterval(new Date(now - 90061 * 1000L)));
		// Three hours and 59 seconds still reads as 3 hours, and five minutes and half a second as
		// 5 minutes, so each unit is truncated.
		assertEquals("3小时前", MyDateUtil.getInterval(new Date(now - (3 * 3600 + 59) * 1000L)));
		assertEquals("5分钟前", MyDateUtil.getInterval(new Date(now - 5 * 60 * 1000L - 500)));
		// A future date and a null date both read as just now.
		assertEquals("刚刚", MyDateUtil.getInterval(new Date(now + 60000)));
		assertEquals("刚刚", MyDateUtil.getInterval(null));
		// A birth date exactly ten years back gives age "10", and a null birth date gives "0",
		// both as strings.
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.YEAR, -10);
		assertEquals("10", MyDateUtil.getAge(birth.getTime()));
		assertEquals("0", MyDateUtil.getAge(null));
	}

	@Test
	public void tempFilesLiveInTheCacheFolder() throws Exception {
		// Every temp name resolves against the home path: the audio and image temp files have
		// fixed names, while a normal image is named by fourteen digits plus .jpg.
		File dir = new File(TempFilesManagerUtil.getHomePath(context));
		assertEquals(new File(dir, "AUDIO_FILE.amr").getPath(), TempFilesManagerUtil.getTempAudioFileName(context));
		assertEquals(new File(dir, "IMAGE_FILE.jpg").getPath(), TempFilesManagerUtil.getTempImageFileName(context));
		assertTrue(new File(TempFilesManagerUtil.getNormalImageFileName(context)).getName().matches("\\d{14}\\.jpg"));
		assertTrue(TempFilesManagerUtil.getNormalAudioFileName(context).startsWith(dir.getPath() + "/"));

		// With no temp audio at first, the test creates it plus one other file in the home folder,
		// and one file outside it in the files folder.
		assertFalse(TempFilesManagerUtil.haveTempAudioFile(context));
		assertTrue(new File(TempFilesManagerUtil.getTempAudioFileName(context)).createNewFile());
		assertTrue(new File(dir, "other.jpg").createNewFile());
		File keep = new File(context.getFilesDir(), "keep.jpg");
		assertTrue(keep.createNewFile());
		assertTrue(TempFilesManagerUtil.haveTempAudioFile(context));
		// getFiles counts only the two files in the home folder.
		assertEquals(2, TempFilesManagerUtil.getFiles(context).size());

		// clearFiles empties the home folder but leaves the file in the files folder alone.
		TempFilesManagerUtil.clearFiles(context);
		assertFalse(TempFilesManagerUtil.haveTempAudioFile(context));
		assertEquals(0, TempFilesManagerUtil.getFiles(context).size());
		assertTrue(keep.exists());
		// A null context is answered with false.
		assertFalse(TempFilesManagerUtil.haveNormalImageFile(null));
	}
}
