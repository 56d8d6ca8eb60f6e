/*
 * Drives UI dialogs from the test thread while the code under test blocks on another thread
 * started through Harness.
 */
package com.cydevo.azure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import org.junit.Test;

public class UITest {

	@Test
	public void selectMonthGivesTheTwoDigitMonthOrNullOnCancel() throws Exception {
		UI win = UI.getInstance();
		// selectMonth blocks until answered, so it runs on a Harness thread; Marzo maps to 03.
		FutureTask<String> chosen = Harness.start(() -> win.selectMonth("Seleccione mes:"));
		Harness.answer("Marzo", "ok");
		assertEquals("03", chosen.get());

		FutureTask<String> cancelled = Harness.start(() -> win.selectMonth("Seleccione mes:"));
		Harness.answer(null, "cancel");
		assertNull(cancelled.get());
	}

	@Test
	public void closingTheWindowAsksAndEndsOnlyOnYes() throws Exception {
		UI.getInstance().show();
		Frame window = Arrays.stream(Frame.getFrames()).filter(f -> f.getTitle().equals("Oxxo Facturas Globales")).findFirst().get();
		// Cleared because an earlier test may have left an exit status.
		Harness.exited = null;
		EventQueue events = Toolkit.getDefaultToolkit().getSystemEventQueue();

		events.postEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		assertEquals("\u00bfDesea cerrar la aplicacion?", Harness.answer(null, "no"));
		// Drains the event queue so any exit the answer triggered has run before the check.
		EventQueue.invokeAndWait(() -> {});
		assertNull(Harness.exited);

		events.postEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		// Yes leads to System.exit(0), which Harness's security manager records instead of ending
		// the JVM.
		Harness.answer(null, "yes");
		EventQueue.invokeAndWait(() -> {});
		assertEquals(Integer.valueOf(0), Harness.exited);
	}
}
