/*
 * Drives the home window of MainJFrame: first start, folder choice and registration into stored
 * slots, opening and refreshing a slot, deleting it, switching language, help and exit. Settings
 * are read back with prop as comma-separated lists of four slots, "null" marking an empty one.
 * Opening a file or ending the program comes back as a SecurityException, with its name recorded
 * in GUARD.blocked. Tests that rebuild the window get the new frame through home and check that
 * the old one is disposed.
 */
package fr.sd.prog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Test;

/** Jobs of the home window: start, open, registered slots, delete, language, help, exit. */
public class HomeWindowTest extends Ui {

	@Test
	public void startShowsFolderButtonSlotsDeleteExitFlagsHelpAndLogo() throws Exception {
		MainJFrame empty = edt(() -> new MainJFrame());
		// With no stored slot, neither a slot button nor the delete button is created.
		assertNull(empty.butData1);
		assertNull(empty.butDel);
		register("Mes films", SAMPLE, "null");
		MainJFrame f = edt(() -> new MainJFrame());
		assertTrue(f.isShowing());
		assertEquals("Choisir un dossier", f.but1.getText());
		assertEquals("Mes films", f.butData1.getText());
		assertNull(f.butData2);
		assertEquals("Effacer un emplacement", f.butDel.getText());
		assertEquals("Quitter", f.but2.getText());
		// Three picture buttons: the French flag, the English flag, then help, in the order the
		// later tests click them.
		List<JButton> pictures = pictureButtons(f.pan);
		assertEquals(3, pictures.size());
		for (JButton b : pictures) assertEquals(64, b.getIcon().getIconWidth());
		// The logo is the third component of the home panel, shown at 640 x 300.
		JLabel logo = (JLabel) f.pan.getComponent(2);
		assertEquals(640, logo.getIcon().getIconWidth());
		assertEquals(300, logo.getIcon().getIconHeight());
	}

	@Test
	public void folderChooserRegistersTheCatalogueWithTheToolOfItsParentAndLoadsIt() throws Exception {
		MainJFrame f = edt(() -> new MainJFrame());
		later(() -> f.but1.doClick());
		choose(SAMPLE);
		JDialog confirm = dialog();
		assertEquals(MainJFrame.str_message1, message(confirm));
		// Yes registers the folder, then the slot's name is asked for.
		press(confirm, "yes");
		answer("Sample");
		edt(() -> { });
		assertEquals("Sample,null,null,null", prop("dataName"));
		assertEquals(SAMPLE + ",null,null,null", prop("dataFolder"));
		// SAMPLE's parent holds the tool, so its folder is stored without a question; the last
		// test shows the question when it does not.
		assertEquals(SAMPLE.getParent() + ",null,null,null", prop("dataFolderYadis"));
		assertEquals(SAMPLE.getPath(), prop("lastFolder"));
		assertEquals(2, f.filmTable.getRowCount());
		assertEquals(1, f.serieTable.getRowCount());
	}

	@Test
	public void settingsThatCannotBeReadLeaveTheDefaultsAndTheCatalogueStillOpens() throws Exception {
		// A directory at the settings file's path makes the settings unreadable, so the defaults
		// are used.
		assertTrue(propFile().mkdir());
		MainJFrame f = edt(() -> new MainJFrame());
		assertEquals("Choisir un dossier", f.but1.getText());
		assertNull(f.butData1);
		later(() -> f.but1.doClick());
		choose(SAMPLE);
		press(dialog(), "no");
		edt(() -> { });
		assertEquals(2, f.filmTable.getRowCount());
		assertTrue(f.but4.isShowing());
	}

	@Test
	public void registeredSlotOpensTheCatalogueAndRefreshReadsItAgain() throws Exception {
		File cat = tmp.newFolder("cat");
		film(cat, "a.mkv", "0", "", "Alpha", "90");
		MainJFrame f = open(cat);
		assertEquals(1, f.filmTable.getRowCount());
		// Added after the first load; only the refresh makes it appear.
		film(cat, "b.mkv", "0", "", "Beta", "90");
		JButton refresh = pictureButtons(f.pan_boutons).get(0);
		// The first picture button of the button panel is the 48 px refresh.
		assertEquals(48, refresh.getIcon().getIconWidth());
		edt(() -> refresh.doClick());
		assertEquals(2, f.filmTable.getRowCount());
		assertEquals("Beta", f.filmTable.getValueAt(1, 3));
	}

	@Test
	public void deleteClearsTheChosenSlotAndRebuildsTheHomeWindow() throws Exception {
		register("Cat", SAMPLE, "null");
		MainJFrame f = edt(() -> new MainJFrame());
		later(() -> f.butDel.doClick());
		answer("Cat");
		MainJFrame rebuilt = home(f);
		assertFalse(f.isDisplayable());
		assertNull(rebuilt.butData1);
		assertNull(rebuilt.butDel);
		// The deleted slot goes back to null in both lists, so the rebuilt window has no slot and
		// no delete button.
		assertEquals("null,null,null,null", prop("dataName"));
		assertEquals("null,null,null,null", prop("dataFolder"));
	}

	@Test
	public void flagsStoreTheLanguageAndRebuildTheWindowWithItsLabels() throws Exception {
		MainJFrame f = edt(() -> new MainJFrame());
		// The second picture button stores en and rebuilds the window.
		edt(() -> pictureButtons(f.pan).get(1).doClick());
		MainJFrame english = home(f);
		assertEquals("en", prop("lang_selected"));
		assertEquals("Choose a folder", english.but1.getText());
		assertEquals("Exit", english.but2.getText());
		edt(() -> pictureButtons(english.pan).get(0).doClick());
		MainJFrame french = home(english);
		assertEquals("fr", prop("lang_selected"));
		assertEquals("Quitter", french.but2.getText());
	}

	@Test
	public void helpCopiesTheHelpFileOfTheLanguageAndOpensIt() throws Exception {
		MainJFrame f = edt(() -> new MainJFrame());
		assertHelpOpened("fr", () -> pictureButtons(f.pan).get(2).doClick());
		setting("lang_selected", "en");
		MainJFrame g = open(SAMPLE);
		assertHelpOpened("en", () -> g.getJMenuBar().getMenu(3).getItem(0).doClick());
	}

	private void assertHelpOpened(String lang, Runnable action) throws Exception {
		try {
			// The open is blocked, so the action ends in a SecurityException; reaching fail means
			// nothing was opened.
			edt(action);
			fail("the help file was not handed to the desktop");
		} catch (SecurityException expected) {
			assertEquals("open", GUARD.blocked.get(GUARD.blocked.size() - 1));
		}
		File newest = null;
		// The newest YadisGet-<lang> .chm file in the temporary folder is the copy just made; >=
		// lets a later entry with the same time win.
		for (File t : new File(System.getProperty("java.io.tmpdir")).listFiles()) {
			if (t.getName().startsWith("YadisGet-" + lang) && t.getName().endsWith(".chm") && (newest == null || t.lastModified() >= newest.lastModified())) newest = t;
		}
		// The copy must match the class resource byte for byte.
		File help = new File(MainJFrame.class.getResource("YadisGet-" + lang + ".chm").toURI());
		assertArrayEquals(Files.readAllBytes(help.toPath()), Files.readAllBytes(newest.toPath()));
	}

	@Test
	public void exitButtonAndFileMenuEndTheProgram() throws Exception {
		MainJFrame f = edt(() -> new MainJFrame());
		try {
			edt(() -> f.but2.doClick());
			fail("exit button did not end the program");
		} catch (SecurityException expected) {
			// exitVM.0 is the permission checked by System.exit(0).
			assertEquals("exitVM.0", GUARD.blocked.get(0));
		}
		MainJFrame g = open(SAMPLE);
		try {
			// File menu, third item, also ends the program.
			edt(() -> g.getJMenuBar().getMenu(0).getItem(2).doClick());
			fail("File > Exit did not end the program");
		} catch (SecurityException expected) {
			assertEquals(2, GUARD.blocked.size());
		}
	}

	@Test
	public void folderWithoutDataIsRefusedWithAWarning() throws Exception {
		MainJFrame f = edt(() -> new MainJFrame());
		later(() -> f.but1.doClick());
		choose(tmp.newFolder("empty"));
		JDialog warning = dialog();
		// A folder without data is refused and no table is built.
		assertEquals(MainJFrame.str_message3, message(warning));
		press(warning, "ok");
		assertNull(f.filmTable);
	}

	@Test
	public void declinedRegistrationLoadsTheCatalogueWithoutStoringIt() throws Exception {
		MainJFrame f = edt(() -> new MainJFrame());
		later(() -> f.but1.doClick());
		choose(SAMPLE);
		press(dialog(), "no");
		edt(() -> { });
		// No leaves the slots empty but still loads the catalogue.
		assertEquals("null,null,null,null", prop("dataName"));
		assertEquals(2, f.filmTable.getRowCount());
	}

	@Test
	public void toolMissingFromTheParentFolderIsAskedForAndStoredWithTheSlot() throws Exception {
		File cat = tmp.newFolder("cat");
		film(cat, "a.mkv", "0", "", "Alpha", "90");
		File tool = tmp.newFolder("tool");
		MainJFrame f = edt(() -> new MainJFrame());
		later(() -> f.but1.doClick());
		choose(cat);
		press(dialog(), "yes");
		answer("Cat");
		// The parent of cat lacks the tool, so after the name a folder chooser asks for it, and
		// the chosen folder is stored with the slot.
		choose(tool);
		edt(() -> { });
		assertEquals("Cat,null,null,null", prop("dataName"));
		assertEquals(tool + ",null,null,null", prop("dataFolderYadis"));
		assertEquals(1, f.filmTable.getRowCount());
	}
}
