/*
 * Exports catalogues from MainJFrame and reads the results back: the .xls workbook through POI,
 * and in the player modes list.txt, thumbnails, groups.xml and series folders. openWith stores the
 * export mode and picture quality before opening the catalogue; export presses the button, saves
 * as "list" in the temporary folder and returns the closing message. Per the checks below, mode 0
 * writes the workbook, modes 1 and 2 the player folder, and only mode 2 adds the series pictures.
 */
package fr.sd.prog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Test;

/** Export jobs: the .xls workbook and the folder for the media player. */
public class ExportTest extends Ui {

	private MainJFrame openWith(File catalogue, String exportMode, String quality) throws Exception {
		setting("Option_export", exportMode);
		setting("Option_qualite", quality);
		return open(catalogue);
	}

	/** Presses Export, saves as "list" in the temporary folder and closes the closing message. */
	private String export(MainJFrame f) throws Exception {
		// The click opens a file chooser, so it is queued with later before the chooser is
		// answered.
		later(() -> f.but4.doClick());
		choose(new File(tmp.getRoot(), "list"));
		JDialog done = dialog();
		String text = message(done);
		press(done, "ok");
		return text;
	}

	/** The sheet's row of that title: rows follow the catalogue folder's order. */
	private static Row row(HSSFSheet sheet, String title) {
		// Searches column 3 by title, since row order follows the folder, not the table's sort.
		for (Row row : sheet) {
			if (row.getCell(3).getStringCellValue().equals(title)) return row;
		}
		throw new AssertionError("no row " + title);
	}

	private static HSSFWorkbook workbook(File f) throws Exception {
		// try-with-resources closes the stream once POI has read the workbook.
		try (FileInputStream in = new FileInputStream(f)) {
			return new HSSFWorkbook(in);
		}
	}

	@Test
	public void exportWritesFilmsAndSeriesSheetsAndSaysItIsDone() throws Exception {
		MainJFrame f = openWith(SAMPLE, "0", "1");
		assertTrue(export(f).startsWith(MainJFrame.str_export_xls_ok + " : "));
		HSSFWorkbook wb = workbook(new File(tmp.getRoot(), "list.xls"));
		HSSFSheet films = wb.getSheet("Films");
		// getLastRowNum is zero-based: 2 means the header plus two films.
		assertEquals(2, films.getLastRowNum());
		assertEquals("Titre", films.getRow(0).getCell(3).getStringCellValue());
		assertEquals("http://www.themoviedb.org/movie/1001?language=fr", row(films, "The Long Journey").getCell(3).getHyperlink().getAddress());
		HSSFSheet series = wb.getSheet("Séries");
		assertEquals(1, series.getLastRowNum());
		assertEquals("Coastline", series.getRow(1).getCell(3).getStringCellValue());
		assertEquals("http://thetvdb.com/?tab=series&id=2001&lid=17", series.getRow(1).getCell(3).getHyperlink().getAddress());
		// The export folder is stored for the next chooser, and this mode makes no player folder.
		assertEquals(tmp.getRoot().getPath(), prop("lastFolderExport"));
		assertFalse(new File(tmp.getRoot(), "list").exists());
	}

	@Test
	public void xlsCellsHoldDurationsAsHoursAndDatesAsDays() throws Exception {
		File cat = tmp.newFolder("cat");
		film(cat, "a.mkv", "0", "12/03/2019", "Alpha", "117");
		film(cat, "b.mkv", "0", "", "Beta", "");
		setting("lang_selected", "en");
		export(openWith(cat, "0", "1"));
		HSSFWorkbook wb = workbook(new File(tmp.getRoot(), "list.xls"));
		// The first defined name covers the header row from A to R, the 18 columns 0 to 17.
		assertEquals("Films!$A$1:$R$1", wb.getNameAt(0).getRefersToFormula());
		HSSFSheet films = wb.getSheet("Films");
		Row alpha = row(films, "Alpha"), beta = row(films, "Beta");
		// With lang_selected en, the link carries no language parameter, unlike the French sample
		// link.
		assertEquals("http://www.themoviedb.org/movie/55", alpha.getCell(3).getHyperlink().getAddress());
		Cell duration = alpha.getCell(6);
		// Durations are stored as a fraction of a day: 117 / 1440 = 0.08125, which h:mm shows as
		// 1:57.
		assertEquals(117 / 1440.0, duration.getNumericCellValue(), 1e-9);
		assertEquals("h:mm", duration.getCellStyle().getDataFormatString());
		assertEquals("N/A", beta.getCell(6).getStringCellValue());
		SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
		Cell date = alpha.getCell(17);
		assertEquals("12/03/2019", day.format(date.getDateCellValue()));
		assertEquals("dd/MM/yyyy", date.getCellStyle().getDataFormatString());
		// An empty date is written as 01/01/1900.
		assertEquals("01/01/1900", day.format(beta.getCell(17).getDateCellValue()));
	}

	@Test
	public void playerExportWritesTheListThumbnailsGroupsAndSeriesPictures() throws Exception {
		MainJFrame f = openWith(SAMPLE, "2", "1");
		assertTrue(export(f).startsWith(MainJFrame.str_export_all_ok + " : "));
		File out = new File(tmp.getRoot(), "list");
		List<String> lines = Files.readAllLines(new File(out, "list.txt").toPath());
		// One header line plus the two films; series are not written to list.txt.
		assertEquals(3, lines.size());
		assertTrue(lines.get(0).startsWith("Nom fichier;Chemin;Chemin Dune;Titre;"));
		// The film line is picked by its start, since the two films may come in either order.
		String film = lines.get(lines.get(1).startsWith("The Long Journey (2001)") ? 1 : 2);
		assertTrue(film.startsWith("The Long Journey (2001).mkv;stubs/yadis/media;smb://player/films;The Long Journey;2001;"));
		assertTrue(film.contains(";117;7.4;MKV;"));
		// Quality 1 thumbnails are 336 x 480; quality 0 gives 210 x 300.
		assertSize(new File(out, "The Long Journey (2001).mkv.jpg"), 336, 480);
		// groups.xml is copied byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(SAMPLE, "groups.xml").toPath()), Files.readAllBytes(new File(out, "groups.xml").toPath()));
		// The banner keeps its proportions at width 480: 140 * 480 / 758 = 88 by integer division.
		assertSize(new File(out, "Coastline/banner.jpg"), 480, 140 * 480 / 758);
		assertTrue(new File(out, "Coastline/data.xml").isFile());
	}

	private static void assertSize(File picture, int w, int h) throws Exception {
		BufferedImage image = ImageIO.read(picture);
		assertEquals(w, image.getWidth());
		assertEquals(h, image.getHeight());
	}

	@Test
	public void lowQualityMakesSmallThumbnailsAndModeOneLeavesSeriesOut() throws Exception {
		export(openWith(SAMPLE, "1", "0"));
		File out = new File(tmp.getRoot(), "list");
		assertSize(new File(out, "The Long Journey Home (2005).mkv.jpg"), 210, 300);
		assertFalse(new File(out, "Coastline").exists());
	}

	@Test
	public void exportingAgainKeepsUnchangedPostersAndRemovesWhatIsGone() throws Exception {
		MainJFrame f = openWith(SAMPLE, "2", "1");
		export(f);
		File out = new File(tmp.getRoot(), "list");
		File kept = new File(out, "The Long Journey (2001).mkv.jpg");
		File source = new File(SAMPLE, "data/The Long Journey (2001).mkv/poster.jpg");
		// Overwritten with a red 10 x 10 picture but given the source's modification time, so the
		// next export must leave it as it is.
		jpg(kept, 10, 10, Color.RED);
		kept.setLastModified(source.lastModified());
		File gone = new File(out, "Gone (1999).mkv.jpg");
		jpg(gone, 10, 10, Color.RED);
		File goneSeriesFile = new File(out, "Coastline/old.jpg");
		jpg(goneSeriesFile, 10, 10, Color.RED);
		File goneSeries = new File(out, "Ended");
		jpg(new File(goneSeries, "banner.jpg"), 10, 10, Color.RED);
		export(f);
		assertSize(kept, 10, 10);
		assertFalse(gone.exists());
		assertFalse(goneSeriesFile.exists());
		assertFalse(goneSeries.exists());
		// A poster whose time differs from its source is written again at full size.
		assertSize(new File(out, "The Long Journey Home (2005).mkv.jpg"), 336, 480);
		assertTrue(new File(out, "Coastline/banner.jpg").exists());
	}
}
