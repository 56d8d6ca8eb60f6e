/*
 * Calls FacGlobal directly. download copies one year and month of blobs into a folder given with a
 * trailing separator, and createZip packs such a folder.
 */
package com.cydevo.azure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.lingala.zip4j.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FacGlobalTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void downloadSavesOnlyTheMonthsZipFilesUnderTheirOwnNames() throws Exception {
		Harness.put("Stamp/Global/2023/03/a.zip", "A");
		Harness.put("Stamp/Global/2023/03/sub/b.zip", "B");
		// Neither the .txt blob nor the April blob may be saved, and the nested b.zip lands flat
		// under its base name.
		Harness.put("Stamp/Global/2023/03/notes.txt", "N");
		Harness.put("Stamp/Global/2023/04/c.zip", "C");
		File dir = tmp.newFolder("fac");

		assertTrue(FacGlobal.download("2023", "03", dir + File.separator));

		assertEquals(Set.of("a.zip", "b.zip"), Set.of(dir.list()));
		assertEquals("B", Files.readString(new File(dir, "b.zip").toPath()));
		// A target folder that does not exist makes download return false.
		assertFalse(FacGlobal.download("2023", "03", new File(dir, "missing") + File.separator));
	}

	@Test
	public void createZipHoldsTheFolderFiles() throws Exception {
		File dir = tmp.newFolder("fac");
		Files.writeString(new File(dir, "a.zip").toPath(), "A");
		Files.writeString(new File(dir, "b.zip").toPath(), "B");
		File zip = new File(tmp.getRoot(), "out.zip");

		FacGlobal.createZip(zip.toString(), dir + File.separator);

		// Entries are named after the folder, and the folder itself is listed as fac/.
		assertEquals(List.of("fac/", "fac/a.zip", "fac/b.zip"), new ZipFile(zip).getFileHeaders().stream().map(h -> h.getFileName()).sorted().toList());
	}
}
