/*
 * Runs App.main end to end against Azurite. Harness answers the year and month dialogs, then the
 * file choosers in order: first the download folder, then the ZIP path. Each case checks the last
 * message and exit status 0.
 */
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

		// Mayo selects folder 05, so the ZIP holds the folder entry and a.zip.
		assertEquals("Proceso finalizado, verifique el archivo " + zip, Harness.run(() -> App.main(new String[0]), "2024", "Mayo", dir, zip));

		assertEquals(List.of("a.zip"), List.of(dir.list()));
		assertEquals(List.of("fac/", "fac/a.zip"), new ZipFile(zip).getFileHeaders().stream().map(h -> h.getFileName()).sorted().toList());
	}

	@Test
	public void aFailedDownloadOrZipShowsAnErrorAndEnds() throws Exception {
		Harness.put("Stamp/Global/2024/07/a.zip", "A");
		File dir = tmp.newFolder("fac");
		File zip = new File(tmp.getRoot(), "fac.zip");
		// The rejected key makes the download fail. The finally block restores the setting so
		// later tests still reach Azurite.
		String setting = Harness.setting(Harness.REJECTED);
		try {
			assertEquals("Error al descargar facturas globales", Harness.run(() -> App.main(new String[0]), "2024", "Julio", dir, zip));
			assertFalse(zip.exists());
		} finally {
			Harness.setting(setting);
		}

		// Its parent folder does not exist, so writing the ZIP fails.
		File unwritable = new File(tmp.getRoot(), "missing/fac.zip");
		assertEquals("Error al generar el archivo ZIP " + unwritable, Harness.run(() -> App.main(new String[0]), "2024", "Julio", dir, unwritable));
	}

	@Test
	public void cancellingTheYearShowsTheErrorAndEnds() throws Exception {
		FutureTask<?> run = Harness.start(() -> { App.main(new String[0]); return null; });
		// Cancelling the year dialog shows an error and still exits with 0.
		Harness.answer(null, "cancel");
		assertEquals("Debe selecionar anno", Harness.answer(null, "ok"));
		assertEquals(0, Harness.exitOf(run));
	}
}
