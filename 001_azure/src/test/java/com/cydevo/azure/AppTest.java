package com.cydevo.azure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.List;
import java.util.concurrent.FutureTask;

import net.lingala.zip4j.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void downloadsTheMonthIntoTheFolderAndZipsIt() throws Exception {
		Harness.put("Stamp/Global/2024/05/a.zip", "A");
		File dir = tmp.newFolder("fac");
		File zip = new File(tmp.getRoot(), "fac.zip");

		FutureTask<?> run = Harness.start(() -> { App.main(new String[0]); return null; });
		Harness.answer("2024", "ok");
		Harness.answer("Mayo", "ok");
		Harness.choose(dir);
		Harness.choose(zip);
		assertEquals("Proceso finalizado, verifique el archivo " + zip, Harness.answer(null, "ok"));
		assertEquals(0, Harness.exitOf(run));

		assertEquals(List.of("a.zip"), List.of(dir.list()));
		assertEquals(List.of("fac/", "fac/a.zip"), new ZipFile(zip).getFileHeaders().stream().map(h -> h.getFileName()).sorted().toList());
	}

	@Test
	public void aFailedDownloadOrZipShowsAnErrorAndEnds() throws Exception {
		Harness.put("Stamp/Global/2024/07/a.zip", "A");
		File dir = tmp.newFolder("fac");
		File zip = new File(tmp.getRoot(), "fac.zip");
		String setting = Harness.setting(Harness.REJECTED);
		try {
			FutureTask<?> run = Harness.start(() -> { App.main(new String[0]); return null; });
			Harness.answer("2024", "ok");
			Harness.answer("Julio", "ok");
			Harness.choose(dir);
			Harness.choose(zip);
			assertEquals("Error al descargar facturas globales", Harness.answer(null, "ok"));
			assertEquals(0, Harness.exitOf(run));
			assertFalse(zip.exists());
		} finally {
			Harness.setting(setting);
		}

		File unwritable = new File(tmp.getRoot(), "missing/fac.zip");
		FutureTask<?> run = Harness.start(() -> { App.main(new String[0]); return null; });
		Harness.answer("2024", "ok");
		Harness.answer("Julio", "ok");
		Harness.choose(dir);
		Harness.choose(unwritable);
		assertEquals("Error al generar el archivo ZIP " + unwritable, Harness.answer(null, "ok"));
		assertEquals(0, Harness.exitOf(run));
	}

	@Test
	public void cancellingTheYearShowsTheErrorAndEnds() throws Exception {
		FutureTask<?> run = Harness.start(() -> { App.main(new String[0]); return null; });
		Harness.answer(null, "cancel");
		assertEquals("Debe selecionar anno", Harness.answer(null, "ok"));
		assertEquals(0, Harness.exitOf(run));
	}
}
