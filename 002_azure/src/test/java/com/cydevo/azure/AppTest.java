/*
 * Runs App.main against Azurite, choosing only the download folder in the file chooser, and checks
 * the final message.
 */
package com.cydevo.azure;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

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

		// The message names the folder with a trailing separator; Junio selects folder 06.
		assertEquals("Descarga finalizada, verifique el directorio: " + dir + File.separator, Harness.run(() -> App.main(new String[0]), "2025", "Junio", dir));

		assertEquals(List.of("a.zip"), List.of(dir.list()));
	}

	@Test
	public void aFailedDownloadShowsAnErrorAndEnds() throws Exception {
		// Restored in finally so later tests keep reaching Azurite.
		String setting = Harness.setting(Harness.REJECTED);
		try {
			assertEquals("Error al descargar facturas globales", Harness.run(() -> App.main(new String[0]), "2025", "Junio", tmp.newFolder("fac")));
		} finally {
			Harness.setting(setting);
		}
	}
}
