package com.baidu.navisdk.ui.routeguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;

import org.junit.Test;

/** The day/night observer: a type-1 update applies the style mode; events 2 and 3 set and clear the flag. */
public class BNavigatorDayNightTest {

	@Test
	public void styleUpdatesSetAndClearTheFlag() {
		BNavigator navigator = new BNavigator();
		BNavigator$4 observer = new BNavigator$4(navigator);
		BNSubject subject = new BNSubject();

		// The style mode lives on a shared controller, so each assertion sees what the previous
		// update left behind.
		observer.update(subject, 1, 2, null);
		assertEquals(2, BNMapController.getInstance().getStyleMode());
		assertTrue(navigator.getDayNightFlag());
		observer.update(subject, 1, 4, null);
		assertEquals(4, BNMapController.getInstance().getStyleMode());
		assertTrue(navigator.getDayNightFlag());
		// another type changes neither the style nor the flag
		observer.update(subject, 2, 3, null);
		assertEquals(4, BNMapController.getInstance().getStyleMode());
		assertTrue(navigator.getDayNightFlag());
		// Style 3 clears the flag, while styles 2 and 4 set it.
		observer.update(subject, 1, 3, null);
		assertEquals(3, BNMapController.getInstance().getStyleMode());
		assertFalse(navigator.getDayNightFlag());
	}
}
