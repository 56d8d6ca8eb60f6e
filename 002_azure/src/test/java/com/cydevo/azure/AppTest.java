package com.cydevo.azure;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs the program with June 2025 and the given folder; checks that it ends with 0 after its last message, and gives that message. */
	private static String run(File dir) throws Exception {
		FutureTask<?> run = Harness.start(() -> { App.main(new String[0]); return null; });
		Harness.answer("2025", "ok");
		Harness.answer("Junio", "ok");
		Harness.choose(dir);
		String message = Harness.answer(null, "ok");
		assertEquals(0, Harness.exitOf(run));
		return message;
	}

	@Test
	public void downloadsTheMonthIntoTheFolder() throws Exception {
		Harness.put("Stamp/Global/2025/06/a.zip", "A");
		File dir = tmp.newFolder("fac");

		assertEquals("Descarga finalizada, verifique el directorio: " + dir + File.separator, run(dir));

		assertEquals(List.of("a.zip"), List.of(dir.list()));
	}

	@Test
	public void aFailedDownloadShowsAnErrorAndEnds() throws Exception {
		String setting = Harness.setting(Harness.REJECTED);
		try {
			assertEquals("Error al descargar facturas globales", run(tmp.newFolder("fac")));
		} finally {
			Harness.setting(setting);
		}
	}
}
