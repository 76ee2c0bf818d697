/*
 * Drives the catalogue window of MainJFrame through its buttons, table rows, keys, menus and
 * dialogs, on the SAMPLE catalogue or on small catalogues built in the temporary folder with film,
 * series and jpg. Each test opens its own frame, acts through edt, later and the dialog helpers,
 * then reads the frame's fields, the frames it opened and the settings read back with prop. Films
 * and series share one detail area and one background panel, so several tests check what a series
 * shows after a film. Play and open-folder requests are checked through the names that
 * GUARD.blocked records.
 */
package fr.sd.prog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RepaintManager;

import org.junit.Test;

/** Jobs of the catalogue view, on the sample catalogue of stubs/. */
public class CatalogueViewTest extends Ui {

	/**
	 * Media folder of the sample; the played file is compared with a path built from it by
	 * File.getPath, so the separators match those of the frame's own path.
	 */
	private static final File MEDIA = new File("stubs/yadis/media");

	@Test
	public void loadFillsBothTablesSortedByTitleWithCountsAndSagas() throws Exception {
		MainJFrame f = open(SAMPLE);
		// Two rows, not three: the sample holds a status 1 film that only Option_status 1 shows,
		// as the saga test checks.
		assertEquals(2, f.filmTable.getRowCount());
		assertEquals("The Long Journey", f.filmTable.getValueAt(0, 3));
		assertEquals("The Long Journey Home", f.filmTable.getValueAt(1, 3));
		assertEquals("Coastline", f.serieTable.getValueAt(0, 3));
		// Column 6 of a series row joins its season numbers with a comma and a space.
		assertEquals("1, 2", f.serieTable.getValueAt(0, 6));
		assertEquals("2 films", f.jtNbre.getText());
		// The saga box starts with the entry " Tous", leading space included, which shows every
		// film, then one entry per saga.
		assertEquals(2, f.comboSaga.getItemCount());
		assertEquals(" Tous", f.comboSaga.getItemAt(0));
		assertEquals("The Long Journey Collection", f.comboSaga.getItemAt(1));
	}

	@Test
	public void clickOrArrowKeyShowsTheFilmDetails() throws Exception {
		MainJFrame f = open(SAMPLE);
		// Read before any row is chosen, so it flags the plain background for the comparison
		// below.
		int before = backgroundPixel(f);
		clickRow(f.filmTable, 0);
		assertEquals("The Long Journey", MainJFrame.jtTitre.getText());
		assertEquals("Année : 2001", f.jtAnnee.getText());
		// The sample film runs 117 minutes, shown as 1H57 since 117 = 60 + 57; the player export
		// finds the same 117 in list.txt.
		assertEquals("Durée : 1H57", f.jtDureeSaison.getText());
		assertEquals("Genres : Adventure, Drama", f.jtGenre.getText());
		assertEquals("Réalisateur : Paul Bernard", f.jtRealisateur.getText());
		assertEquals("Acteurs : Claire Martin, Lea Dubois", f.jtActeurs.getText());
		assertEquals("Vidéo : MKV / h264 / 1920x1080 / 23.976 / 16:9", f.jtVideo.getText());
		assertEquals("Audio : AC3/6/FRE/ST ENG", f.jtAudio.getText());
		assertEquals("Note TMDB : 7.4", f.jtRating.getText());
		// The poster and fanart labels hold pictures scaled to these sizes.
		assertSize(f.labPoster.getIcon(), 200, 300);
		assertSize(f.labFanart.getIcon(), 384, 215);
		assertTrue(f.but5.isVisible());
		assertNotEquals("the fanart is the background", before, backgroundPixel(f));
		edt(() -> {
			// The pressed key lets the table move its selection to the next row; only the release
			// reaches ClavierListener, which calls Select, so both events are needed for the
			// details to follow.
			f.filmTable.dispatchEvent(new KeyEvent(f.filmTable, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
			f.filmTable.dispatchEvent(new KeyEvent(f.filmTable, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
		});
		assertEquals("The Long Journey Home", MainJFrame.jtTitre.getText());
		// 1H35 is the second film's 95 minutes.
		assertEquals("Durée : 1H35", f.jtDureeSaison.getText());
	}

	/** Blue minus green of the background's top left pixel: the sample's fanart is purple, the rest grey. */
	private static int backgroundPixel(MainJFrame f) throws Exception {
		// The panel is painted into an image of its own size, so the check needs no screen
		// capture.
		int rgb = edt(() -> {
			BufferedImage image = new BufferedImage(f.pan.getWidth(), f.pan.getHeight(), BufferedImage.TYPE_INT_RGB);
			((MainJFrame.GradientPanel) f.pan).paintComponent(image.createGraphics());
			// The pixel read lies 10 px in from the left and bottom edges.
			return image.getRGB(10, image.getHeight() - 10);
		});
		// Blue is the low byte and green the next one; a gap above 8 counts as coloured and gives
		// 1, grey gives 0, so the test compares flags rather than exact colours. Example: 0x804090
		// gives |0x90 - 0x40| = 80, so 1.
		return Math.abs((rgb & 0xff) - ((rgb >> 8) & 0xff)) > 8 ? 1 : 0;
	}

	static void assertSize(Icon icon, int w, int h) {
		assertEquals(w, icon.getIconWidth());
		assertEquals(h, icon.getIconHeight());
	}

	@Test
	public void seriesDetailsShowTheBannerBackgroundSeasonsAndOpenFolder() throws Exception {
		MainJFrame f = open(SAMPLE);
		// but3 switches to the series table before a series row can be clicked.
		edt(() -> f.but3.doClick());
		clickRow(f.serieTable, 0);
		assertEquals("Coastline", MainJFrame.jtTitre.getText());
		// The banner is scaled to width 200 with height 0, so createThumbnail keeps its
		// proportions: a banner 758 wide and 140 high gives 140 * 200 / 758 = 36 by integer
		// division.
		assertSize(f.labPoster.getIcon(), 200, 140 * 200 / 758);
		assertSize(f.labFanart.getIcon(), 384, 215);
		assertEquals("Saisons : 1, 2", f.jtDureeSaison.getText());
		assertEquals("Acteurs : Nora Lefevre, Tom Garnier", f.jtActeurs.getText());
		assertEquals("Genres : Drama, Family", f.jtGenre.getText());
		// A series shows the open-folder button but6 and hides the play button but5.
		assertTrue(f.but6.isVisible());
		assertFalse(f.but5.isVisible());
	}

	@Test
	public void switchButtonTogglesFilmsAndSeries() throws Exception {
		MainJFrame f = open(SAMPLE);
		assertTrue(f.scrollFilm.isVisible());
		edt(() -> f.but3.doClick());
		assertTrue(f.scrollSerie.isVisible());
		assertFalse(f.scrollFilm.isVisible());
		// The count label follows the shown table, and the wall button is hidden while series are
		// shown.
		assertEquals("1 séries", f.jtNbre.getText());
		assertFalse(f.butWall.isVisible());
		edt(() -> f.but3.doClick());
		assertTrue(f.scrollFilm.isVisible());
		assertEquals("2 films", f.jtNbre.getText());
	}

	@Test
	public void filterKeepsRowsMatchingTheChosenColumnIgnoringCaseAndRazClearsIt() throws Exception {
		MainJFrame f = open(SAMPLE);
		edt(() -> f.filterText.setText("journey HOME"));
		// The click opens a column chooser, so it is queued with later and answered with Titre.
		later(() -> f.butFiltre.doClick());
		answer("Titre");
		edt(() -> { });
		// Matching ignores case: "journey HOME" keeps only The Long Journey Home.
		assertEquals(1, f.filmTable.getRowCount());
		assertEquals("The Long Journey Home", f.filmTable.getValueAt(0, 3));
		// RAZ brings back every row and empties the text field.
		edt(() -> f.butRAZ.doClick());
		assertEquals(2, f.filmTable.getRowCount());
		assertEquals("", f.filterText.getText());
	}

	@Test
	public void sagaShowsOnlyItsFilmsAndTheFirstEntryShowsAll() throws Exception {
		// Status 1 films are shown only with this setting, which brings the sample to three rows.
		setting("Option_status", "1");
		MainJFrame f = open(SAMPLE);
		assertEquals(3, f.filmTable.getRowCount());
		// Index 1 is the sample's single saga, holding the two Long Journey films.
		edt(() -> f.comboSaga.setSelectedIndex(1));
		assertEquals(2, f.filmTable.getRowCount());
		for (int row = 0; row < 2; row++) assertTrue(((String) f.filmTable.getValueAt(row, 3)).startsWith("The Long Journey"));
		edt(() -> f.comboSaga.setSelectedIndex(0));
		assertEquals(3, f.filmTable.getRowCount());
	}

	@Test
	public void movieWallShowsOnePosterPerFilmAndOpensItsPreview() throws Exception {
		MainJFrame f = open(SAMPLE);
		edt(() -> f.butWall.doClick());
		// The wall is the frame holding a transparent poster button.
		Frame wall = frame(w -> find(w, MyJButtonTransparent.class) != null);
		List<MyJButtonTransparent> posters = posters(wall);
		assertEquals(2, posters.size());
		// Poster width is a tenth of the screen width less 21, height 1.5 times that: on a 1920 px
		// screen, 171 x 256.
		int width = Toolkit.getDefaultToolkit().getScreenSize().width / 10 - 21;
		assertSize(posters.get(0).getIcon(), width, (int) (width * 1.5));
		// By default the posters are BufferedImage copies; the wallQuality test below expects the
		// other kind.
		assertTrue(((ImageIcon) posters.get(0).getIcon()).getImage() instanceof BufferedImage);
		edt(() -> posters.get(0).doClick());
		Frame preview = frame(w -> "Preview".equals(w.getTitle()));
		assertEquals(MainJFrame.str_play, find(preview, MyJButton.class).getText());
		// The preview picture spans the screen width.
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width, find(preview, JLabel.class).getIcon().getIconWidth());
	}

	/**
	 * Keeps only the poster buttons among all the wall's buttons.
	 */
	static List<MyJButtonTransparent> posters(Frame wall) {
		List<MyJButtonTransparent> list = new java.util.ArrayList<MyJButtonTransparent>();
		for (javax.swing.AbstractButton b : buttons(wall)) {
			if (b instanceof MyJButtonTransparent) list.add((MyJButtonTransparent) b);
		}
		return list;
	}

	@Test
	public void previewPictureOpensFullScreenAndAClickClosesIt() throws Exception {
		MainJFrame f = open(SAMPLE);
		clickRow(f.filmTable, 0);
		// A click on the fanart opens the Preview frame.
		click(f.labFanart, 5, 5);
		Frame film = frame(w -> "Preview".equals(w.getTitle()));
		assertTrue(find(film, MyJButton.class) != null);
		// A click anywhere in the preview closes it.
		click(film, film.getWidth() / 2, film.getHeight() / 2);
		assertFalse(film.isShowing());
		edt(() -> f.but3.doClick());
		clickRow(f.serieTable, 0);
		click(f.labFanart, 5, 5);
		Frame serie = frame(w -> "Preview".equals(w.getTitle()));
		// A series preview has no play button, only the picture.
		assertEquals(null, find(serie, MyJButton.class));
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width, find(serie, JLabel.class).getIcon().getIconWidth());
	}

	@Test
	public void playAndOpenFolderHandTheFileToTheDesktop() throws Exception {
		MainJFrame f = open(SAMPLE);
		clickRow(f.filmTable, 0);
		edt(() -> f.but5.doClick());
		// The desktop open is blocked and recorded, so the test sees the request without starting
		// a player.
		assertEquals("open", GUARD.blocked.get(0));
		// fichierCible holds the path handed over: the film's media file for play, a folder for a
		// series.
		assertEquals(new File(MEDIA, "The Long Journey (2001).mkv").getPath(), f.fichierCible);
		assertTrue(new File(f.fichierCible).isFile());
		edt(() -> f.but3.doClick());
		clickRow(f.serieTable, 0);
		edt(() -> f.but6.doClick());
		// The second blocked request is the series folder.
		assertEquals(2, GUARD.blocked.size());
		assertTrue(new File(f.fichierCible).isDirectory());
	}

	@Test
	public void catalogueToolButtonRunsTheToolInItsFolder() throws Exception {
		File log = new File(SAMPLE.getParentFile(), "yaDIS.log");
		log.delete();
		MainJFrame f = open(SAMPLE);
		edt(() -> f.butYadis.doClick());
		String line = "started in " + SAMPLE.getParent();
		// Polls up to 100 x 50 ms = 5 s, as the tool's start line may appear in yaDIS.log after
		// the click returns.
		for (int i = 0; i < 100 && !(log.exists() && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains(line)); i++) Thread.sleep(50);
		assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains(line));
	}

	@Test
	public void fileBackReturnsToTheHomeWindow() throws Exception {
		MainJFrame f = open(SAMPLE);
		// File menu, first item: back to the home window, with the catalogue frame disposed.
		edt(() -> f.getJMenuBar().getMenu(0).getItem(0).doClick());
		MainJFrame home = home(f);
		assertFalse(f.isDisplayable());
		assertEquals("Choisir un dossier", home.but1.getText());
		assertEquals("Cat", home.butData1.getText());
	}

	@Test
	public void catalogueToolButtonAsksForAMissingToolAndStoresItsFolder() throws Exception {
		// The slot is stored with "null" as tool folder, so the tool button must ask for one.
		register("Cat", SAMPLE, "null");
		MainJFrame f = edt(() -> new MainJFrame());
		edt(() -> f.butData1.doClick());
		later(() -> f.butYadis.doClick());
		JDialog warning = dialog();
		assertEquals(MainJFrame.str_error_yadis_exe, message(warning));
		press(warning, "ok");
		choose(SAMPLE.getParentFile());
		edt(() -> { });
		// The chosen folder fills the first of the four tool slots.
		assertEquals(SAMPLE.getParent() + ",null,null,null", prop("dataFolderYadis"));
		// With a folder stored, the tool button shows a 50 px icon.
		assertEquals(50, f.butYadis.getIcon().getIconWidth());
	}

	@Test
	public void dataXmlRowsKeepStatusZeroSkipBrokenFilesJoinListsAndShowNA() throws Exception {
		File cat = tmp.newFolder("cat");
		// Film a has status 0 and is kept; b has status 1 and is left out by default.
		film(cat, "a.mkv", "0", "05/06/2010", "Alpha", "");
		film(cat, "b.mkv", "1", "", "Beta", "90");
		// A data.xml that cannot be parsed is skipped without stopping the load.
		write(new File(cat, "data/broken/data.xml"), "<movie><item>");
		series(cat, "s", "Show");
		jpg(new File(cat, "data/s/poster.jpg"), 100, 150, Color.BLUE);
		jpg(new File(cat, "data/s/banner.jpg"), 400, 100, Color.BLUE);
		MainJFrame f = open(cat);
		JTable t = f.filmTable;
		assertEquals(1, t.getRowCount());
		assertEquals("Alpha", t.getValueAt(0, 3));
		// Fields left empty in data.xml show N/A, as does column 6 for the empty duration.
		assertEquals("N/A", t.getValueAt(0, 2));
		assertEquals("N/A", t.getValueAt(0, 6));
		assertEquals("h264 / 1920x1080 / 16:9", t.getValueAt(0, 9));
		assertEquals("AC3/6/FRE/ST ENG", t.getValueAt(0, 10));
		assertEquals("Ann, Bob", t.getValueAt(0, 11));
		// Column 17 holds a Date object, which MonModele reports as the column class.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("05/06/2010"), t.getValueAt(0, 17));
		assertEquals("1, 2", f.serieTable.getValueAt(0, 6));
		assertEquals("N/A", f.serieTable.getValueAt(0, 10));
		clickRow(t, 0);
		assertEquals("Durée : N/A", f.jtDureeSaison.getText());
		edt(() -> f.but3.doClick());
		clickRow(f.serieTable, 0);
		// With both pictures present the label shows the poster: 150 * 200 / 100 = 300, where the
		// banner would give 100 * 200 / 400 = 50.
		assertSize(f.labPoster.getIcon(), 200, 300);
	}

	/** The dates fall on Tuesday and Monday, so that the text of the Date objects sorts them the other way round. */
	@Test
	public void dateHeaderSortsByDateNotByText() throws Exception {
		File cat = tmp.newFolder("cat");
		film(cat, "a.mkv", "0", "12/03/2019", "A", "90");
		film(cat, "b.mkv", "0", "06/07/2020", "B", "90");
		film(cat, "c.mkv", "0", "", "C", "90");
		MainJFrame f = open(cat);
		Rectangle header = f.filmTable.getTableHeader().getHeaderRect(17);
		// A click on the centre of the date header sorts ascending: C, with no date, first, then
		// 2019, then 2020.
		click(f.filmTable.getTableHeader(), header.x + header.width / 2, header.y + 5);
		assertEquals("C", f.filmTable.getValueAt(0, 3));
		assertEquals("A", f.filmTable.getValueAt(1, 3));
		assertEquals("B", f.filmTable.getValueAt(2, 3));
	}

	/** Each repaint of the table must not ask for the next one: the idle view would keep a core busy. */
	@Test
	public void paintingTheShownTableAsksForNoFurtherRepaint() throws Exception {
		MainJFrame f = open(SAMPLE);
		clickRow(f.filmTable, 0);
		int dirty = edt(() -> {
			int[] count = { 0 };
			RepaintManager shown = RepaintManager.currentManager(f.filmTable);
			// A counting manager replaces the shown one for a single paint of the table.
			RepaintManager.setCurrentManager(new RepaintManager() {
				@Override
				public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
					count[0] += c == f.filmTable ? 1 : 0;
				}
			});
			try {
				f.filmTable.paint(new BufferedImage(f.filmTable.getWidth(), f.filmTable.getHeight(), BufferedImage.TYPE_INT_RGB).createGraphics());
			} finally {
				// Restored in finally so later painting uses the real manager even if paint
				// throws.
				RepaintManager.setCurrentManager(shown);
			}
			return count[0];
		});
		assertEquals(28, f.filmTable.getRowHeight());
		assertEquals(0, dirty);
	}

	@Test
	public void textFilterStaysOnABadPatternOrACancelledColumnChoice() throws Exception {
		MainJFrame f = open(SAMPLE);
		// "(" is not a valid regular expression, so the filter left by "home" stays in place.
		for (String text : new String[] { "home", "(" }) {
			edt(() -> f.filterText.setText(text));
			later(() -> f.butFiltre.doClick());
			answer("Titre");
			edt(() -> { });
			assertEquals(1, f.filmTable.getRowCount());
		}
		edt(() -> f.filterText.setText("journey"));
		later(() -> f.butFiltre.doClick());
		// Cancelling the column choice also keeps the previous filter.
		press(dialog(), "cancel");
		assertEquals(1, f.filmTable.getRowCount());
	}

	@Test
	public void sagaMatchesWholeTitlesOnly() throws Exception {
		File cat = tmp.newFolder("cat");
		film(cat, "a.mkv", "0", "", "Alien", "90");
		film(cat, "b.mkv", "0", "", "Aliens", "90");
		// The saga names only Alien; Aliens starts with that title but must not match.
		write(new File(cat, "groups.xml"), "<groups><sagas><saga><name>Alien</name><movie>Alien</movie></saga></sagas></groups>");
		MainJFrame f = open(cat);
		edt(() -> f.comboSaga.setSelectedItem("Alien"));
		assertEquals(1, f.filmTable.getRowCount());
		assertEquals("Alien", f.filmTable.getValueAt(0, 3));
	}

	@Test
	public void smoothWallQualityScalesThePostersWithTheToolkit() throws Exception {
		// wallQuality 1 scales the posters through the toolkit, so the icons hold no
		// BufferedImage.
		setting("wallQuality", "1");
		MainJFrame f = open(SAMPLE);
		edt(() -> f.butWall.doClick());
		Frame wall = frame(w -> find(w, MyJButtonTransparent.class) != null);
		ImageIcon poster = (ImageIcon) posters(wall).get(0).getIcon();
		assertFalse(poster.getImage() instanceof BufferedImage);
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width / 10 - 21, poster.getIconWidth());
	}
}
