/*
 * Checks the texts that XGPushEntity_Content_PushMsg builds from a push's type, watch id, message
 * and time under several default locales. It also checks the time and nickname handling of
 * ScheduleListEntity. The @After hook puts back the locale that was current when the test instance
 * was made.
 */
package com.prinotro.www.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The texts the push messages and alarm rows show. */
@RunWith(RobolectricTestRunner.class)
public class BeansTest {

	/**
	 * Captured when the instance is constructed, before any test changes the default locale.
	 */
	private final Locale saved = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(saved);
	}

	/**
	 * Fixes the watch id W1 and the time, so only type, message and locale vary between cases.
	 */
	private static XGPushEntity_Content_PushMsg push(String type, String msg) {
		XGPushEntity_Content_PushMsg p = new XGPushEntity_Content_PushMsg();
		p.setType(type);
		p.setWatchId("W1");
		p.setMsg(msg);
		p.setTime("2016-05-01 08:30");
		return p;
	}

	@Test
	public void pushTextByLanguageAndType() {
		Locale.setDefault(Locale.ENGLISH);
		// Type 3 is the low-battery text: prefix, watch id, message, then the time as dd/MM/yyyy
		// HH:mm in brackets.
		assertEquals("BELIO  W1 Battery Power is low, Please Charge!(01/05/2016 08:30)", push("3", "").getContent());
		// Type 5, entering a fence, appends the fence name from msg, with no space after the watch
		// id.
		assertEquals("BELIO  W1enter the fence  School(01/05/2016 08:30)", push("5", "School").getContent());
		// For type 1 the msg value picks the call outcome: "1" gives the connected text and "0"
		// the failed one.
		assertTrue(push("1", "1").getContent().endsWith("Outgoing Call"));
		assertTrue(push("1", "0").getContent().endsWith("Call Failed"));
		XGPushEntity_Content_PushMsg notice = push("4", "");
		notice.setTitle("Hello");
		notice.setFormatContent("Body");
		// Type 4 ignores watch and msg and builds a system notice from the time, the title and the
		// format content, joined by CRLF. The built text then also becomes the format content.
		assertEquals("The system notification  time：01/05/2016 08:30\r\ntitle: Hello\r\ncontent: Body", notice.getContent());
		assertEquals(notice.getContent(), notice.getFormatContent());
		// An unknown type yields an empty text and clears any stored format content.
		XGPushEntity_Content_PushMsg unknown = push("7", "x");
		unknown.setFormatContent("old");
		assertEquals("", unknown.getContent());
		assertEquals("", unknown.getFormatContent());

		// Chinese and German have their own texts; type 6 means leaving a fence.
		Locale.setDefault(Locale.CHINESE);
		assertEquals("BELIO  W1 电量过低，请及时充电！(01/05/2016 08:30)", push("3", "").getContent());
		assertTrue(push("1", "1").getContent().endsWith("已接通"));
		Locale.setDefault(Locale.GERMAN);
		assertEquals("BELIO  W1hat das Gebiet verlassen  School(01/05/2016 08:30)", push("6", "School").getContent());
		Locale.setDefault(new Locale("nl"));
		assertTrue(push("0", "Hi").getContent().startsWith("Een nieuw bericht van BELIO\r\n"));
		// Dutch is translated, while French has no text of its own and falls back to English.
		Locale.setDefault(Locale.FRENCH);
		assertTrue(push("0", "Hi").getContent().startsWith("A New Message From BELIO\r\n"));
	}

	@Test
	public void timesAndNames() {
		XGPushEntity_Content_PushMsg p = push("3", "");
		// getTime turns the stored form into dd/MM/yyyy HH:mm and leaves a value already in that
		// form unchanged.
		assertEquals("01/05/2016 08:30", p.getTime());
		p.setTime("01/05/2016 08:30");
		assertEquals("01/05/2016 08:30", p.getTime());

		ScheduleListEntity s = new ScheduleListEntity();
		// A + between date and time becomes a space, and null reads back as an empty string.
		s.setScheduletime("2016-05-01+08:30:00");
		assertEquals("2016-05-01 08:30:00", s.getScheduletime());
		s.setScheduletime(null);
		assertEquals("", s.getScheduletime());
		// A blank nickname falls back to the phone number.
		s.setSchedulesetphone("13800000000");
		s.setSchedulesetnikname(" ");
		assertEquals("13800000000", s.GET_NICK_NAME());
		s.setSchedulesetnikname("Mum");
		assertEquals("Mum", s.GET_NICK_NAME());
	}
}
