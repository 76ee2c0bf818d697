/*
 * Exercises the settings through the Ui helpers: it opens the sample catalogue, clicks menu items
 * on the event thread, and reads the properties file kept beside the compiled classes. Ui's
 * @Before deletes that file, so each test starts from the defaults that the first
 * PropertyLoader.load writes. The help-menu test depends on the Guard security manager throwing at
 * Desktop.browse and recording each call. The last test runs copies of two classes from a folder
 * whose path holds a space.
 */
package fr.sd.prog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.Test;

/** Settings menus, the help menu's links and the properties file that keeps the settings. */
public class SettingsTest extends Ui {

	@Test
	public void settingsMenusStoreEachChoiceAndTheNextStartReadsThemBack() throws Exception {
		MainJFrame f = open(SAMPLE);
		JMenu settings = f.getJMenuBar().getMenu(1);
		edt(() -> ((JMenu) settings.getItem(0)).getItem(0).doClick());
		edt(() -> ((JMenu) settings.getItem(1)).getItem(0).doClick());
		// Clicking this item cuts the table to 2 rows; the third settings submenu's second item
		// then brings it back to 3.
		edt(() -> f.getJMenuBar().getMenu(2).getItem(1).doClick());
		assertEquals(2, f.filmTable.getRowCount());
		edt(() -> ((JMenu) settings.getItem(2)).getItem(1).doClick());
		assertEquals(3, f.filmTable.getRowCount());
		// These values in the file are what the four clicks left.
		assertEquals("0", prop("Option_export"));
		assertEquals("0", prop("Option_qualite"));
		assertEquals("1", prop("Option_status"));
		assertEquals("1", prop("wallQuality"));
		// A second home window must restore every choice from the file, including the 3-row table.
		MainJFrame next = open(SAMPLE);
		JMenuBar bar = next.getJMenuBar();
		assertTrue(((JMenu) ((JMenu) bar.getMenu(1)).getItem(0)).getItem(0).isSelected());
		assertTrue(((JMenu) ((JMenu) bar.getMenu(1)).getItem(1)).getItem(0).isSelected());
		assertTrue(((JMenu) ((JMenu) bar.getMenu(1)).getItem(2)).getItem(1).isSelected());
		assertTrue(bar.getMenu(2).getItem(1).isSelected());
		assertEquals(3, next.filmTable.getRowCount());
	}

	@Test
	public void forumAndDonationLinksGoToTheBrowser() throws Exception {
		MainJFrame f = open(SAMPLE);
		JMenu help = f.getJMenuBar().getMenu(3);
		for (int i = 1; i <= 3; i++) {
			final int item = i;
			try {
				edt(() -> help.getItem(item).doClick());
				// This is reached only if the click returned without the Guard's
				// SecurityException.
				fail("link " + help.getItem(item).getText() + " did not reach the browser");
			} catch (SecurityException expected) {
				// stopped at Desktop.browse
			}
		}
		// The Guard records the Desktop method name for each blocked call, so three links give
		// three entries.
		assertEquals(Arrays.asList("browse", "browse", "browse"), GUARD.blocked);
	}

	@Test
	public void firstLoadWritesTheDefaultsAndStoreChangesOneKey() throws Exception {
		// The file was deleted before this test, so this load creates it with the defaults.
		Properties defaults = PropertyLoader.load(MainJFrame.propFile);
		assertTrue(propFile().isFile());
		assertEquals("null,null,null,null", defaults.getProperty("dataName"));
		assertEquals("null,null,null,null", defaults.getProperty("dataFolderYadis"));
		assertEquals(".", defaults.getProperty("lastFolder"));
		assertEquals("2", defaults.getProperty("Option_export"));
		assertEquals("1", defaults.getProperty("Option_qualite"));
		assertEquals("fr", defaults.getProperty("lang_selected"));
		PropertyLoader.store(MainJFrame.propFile, "Option_export", "0");
		Properties stored = PropertyLoader.load(MainJFrame.propFile);
		assertEquals("0", stored.getProperty("Option_export"));
		// Storing one key must keep every other key, so the count stays the same.
		assertEquals(defaults.size(), stored.size());
		assertEquals("fr", stored.getProperty("lang_selected"));
		assertTrue(new File(propFile().getParentFile(), "fr/sd/prog/MainJFrame.class").isFile());
	}

	@Test
	public void theFileIsKeptNextToClassesWhosePathHoldsASpace() throws Exception {
		File classes = new File(tmp.getRoot(), "with space");
		for (Class<?> c : new Class<?>[] { PropertyLoader.class, MainJFrame.class }) {
			File copy = new File(classes, c.getName().replace('.', '/') + ".class");
			copy.getParentFile().mkdirs();
			Files.copy(c.getResourceAsStream(c.getSimpleName() + ".class"), copy.toPath());
		}
		// With a null parent, both classes come from the copies, so their code location is the
		// spaced folder.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, null)) {
			Class<?> copied = loader.loadClass(PropertyLoader.class.getName());
			Method load = copied.getMethod("load", String.class);
			load.invoke(null, MainJFrame.propFile);
			copied.getMethod("store", String.class, String.class, String.class).invoke(null, MainJFrame.propFile, "lang_selected", "en");
			assertTrue(new File(classes, MainJFrame.propFile).isFile());
			assertEquals("en", ((Properties) load.invoke(null, MainJFrame.propFile)).getProperty("lang_selected"));
		}
	}
}
