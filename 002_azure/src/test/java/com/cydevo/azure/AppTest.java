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

	@Test
	public void downloadsTheMonthIntoTheFolder() throws Exception {
		Harness.put("Stamp/Global/2025/06/a.zip", "A");
		File dir = tmp.newFolder("fac");

		FutureTask<?> run = Harness.start(() -> { App.main(new String[0]); return null; });
		Harness.answer("2025", "ok");
		Harness.answer("Junio", "ok");
		Harness.choose(dir);
		assertEquals("Descarga finalizada, verifique el directorio: " + dir + File.separator, Harness.answer(null, "ok"));
		assertEquals(0, Harness.exitOf(run));

		assertEquals(List.of("a.zip"), List.of(dir.list()));
	}

	@Test
	public void aFailedDownloadShowsAnErrorAndEnds() throws Exception {
		String setting = Harness.setting(Harness.REJECTED);
		try {
			FutureTask<?> run = Harness.start(() -> { App.main(new String[0]); return null; });
			Harness.answer("2025", "ok");
			Harness.answer("Junio", "ok");
			Harness.choose(tmp.newFolder("fac"));
			assertEquals("Error al descargar facturas globales", Harness.answer(null, "ok"));
			assertEquals(0, Harness.exitOf(run));
		} finally {
			Harness.setting(setting);
		}
	}
}
