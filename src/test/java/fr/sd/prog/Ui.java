package fr.sd.prog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilePermission;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Test helpers: the properties file next to the classes, catalogue folders, dialogs answered as a
 * user would, and a guard that keeps the desktop's applications and System.exit out of the tests.
 */
abstract class Ui {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void resetProperties() throws Exception {
		propFile().delete();
		GUARD.blocked.clear();
	}

	@After
	public void closeAll() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	/** The sample catalogue of stubs/, beside the catalogue tool stand-in. */
	static final File SAMPLE = new File("stubs/yadis/catalogue").getAbsoluteFile();

	static final Guard GUARD = new Guard();
	static {
		System.setSecurityManager(GUARD);
	}

	/** Stops Desktop.open/browse and System.exit called from the program, and records them. */
	static class Guard extends SecurityManager {
		final List<String> blocked = new ArrayList<String>();

		@Override
		public void checkPermission(Permission p) {
			String call = null;
			if (p instanceof RuntimePermission && p.getName().startsWith("exitVM")) {
				call = calledFrom("java.lang.Runtime.exit") && calledFrom("fr.sd.prog.MainJFrame") ? p.getName() : null;
			} else if (p instanceof FilePermission && p.getActions().equals("execute")) {
				call = desktopCall();
			}
			if (call != null) {
				blocked.add(call);
				throw new SecurityException("blocked in tests: " + call);
			}
		}

		@Override
		public void checkPermission(Permission p, Object context) {
			checkPermission(p);
		}

		private boolean calledFrom(String prefix) {
			for (StackTraceElement e : new Throwable().getStackTrace()) {
				if ((e.getClassName() + "." + e.getMethodName()).startsWith(prefix)) return true;
			}
			return false;
		}

		/** The Desktop method that the program called (open, browse), or null. */
		private String desktopCall() {
			String call = null;
			for (StackTraceElement e : new Throwable().getStackTrace()) {
				if (e.getClassName().equals("java.awt.Desktop")) call = e.getMethodName();
			}
			return call;
		}
	}

	static File propFile() throws Exception {
		return new File(new File(MainJFrame.class.getProtectionDomain().getCodeSource().getLocation().toURI()), MainJFrame.propFile);
	}

	static String prop(String key) throws IOException {
		return PropertyLoader.load(MainJFrame.propFile).getProperty(key);
	}

	/** Stores one setting, the properties file being written with its defaults first if need be. */
	static void setting(String key, String value) throws IOException {
		PropertyLoader.load(MainJFrame.propFile);
		PropertyLoader.store(MainJFrame.propFile, key, value);
	}

	/** Registers one catalogue in slot 1, as the home window stores it. */
	static void register(String name, File catalogue, String tool) throws IOException {
		setting("dataName", name + ",null,null,null");
		setting("dataFolder", catalogue.getAbsolutePath() + ",null,null,null");
		setting("dataFolderYadis", tool + ",null,null,null");
	}

	/** Home window with the catalogue registered in slot 1, then opened by its button. */
	static MainJFrame open(File catalogue) throws Exception {
		register("Cat", catalogue, catalogue.getParent());
		final MainJFrame frame = edt(() -> new MainJFrame());
		edt(() -> frame.butData1.doClick());
		return frame;
	}

	static <T> T edt(Callable<T> task) throws Exception {
		final List<T> result = new ArrayList<T>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.add(task.call());
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (InvocationTargetException e) {
			throw (RuntimeException) e.getCause();
		}
		return result.get(0);
	}

	static void edt(Runnable task) throws Exception {
		edt(() -> {
			task.run();
			return null;
		});
	}

	/** Starts an action that shows a modal dialog, so that the test can answer it. */
	static void later(Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	static JDialog dialog() throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog shown");
	}

	/** Waits for a showing frame that matches. */
	static Frame frame(Predicate<Frame> wanted) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && wanted.test(f)) return f;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no such frame shown");
	}

	/** The new home window that replaced the old one. */
	static MainJFrame home(MainJFrame old) throws InterruptedException {
		return (MainJFrame) frame(f -> f != old && f instanceof MainJFrame);
	}

	/** A mouse click (press, release, click) at a point of the component. */
	static void click(Component c, int x, int y) throws Exception {
		edt(() -> {
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_CLICKED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/** Clicks a row of the table shown, as the user does to see its details. */
	static void clickRow(JTable table, int row) throws Exception {
		Rectangle cell = table.getCellRect(row, 3, true);
		click(table, cell.x + 5, cell.y + 5);
	}

	/** The home window's picture buttons, in order: French flag, English flag, help. */
	static List<JButton> pictureButtons(Container c) {
		List<JButton> list = new ArrayList<JButton>();
		for (AbstractButton b : buttons(c)) {
			if (b instanceof JButton && !(b instanceof MyJButton) && b.getIcon() != null) list.add((JButton) b);
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	static <T> T find(Container c, Class<T> type) {
		if (type.isInstance(c)) return (T) c;
		for (Component child : c.getComponents()) {
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	static String message(JDialog d) {
		return String.valueOf(find(d, JOptionPane.class).getMessage());
	}

	/** Presses the option pane's button labelled with that UIManager key (OK, Yes, No...). */
	static void press(JDialog d, String key) throws Exception {
		String text = UIManager.getString("OptionPane." + key + "ButtonText");
		for (AbstractButton b : buttons(d)) {
			if (text.equals(b.getText())) {
				edt(() -> b.doClick());
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static List<AbstractButton> buttons(Container c) {
		List<AbstractButton> list = new ArrayList<AbstractButton>();
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton) list.add((AbstractButton) child);
			if (child instanceof Container) list.addAll(buttons((Container) child));
		}
		return list;
	}

	/** Types a text in the next dialog (or picks it in its list) and presses OK. */
	static void answer(Object value) throws Exception {
		JDialog d = dialog();
		JComboBox<?> combo = find(d, JComboBox.class);
		if (combo != null) {
			edt(() -> combo.setSelectedItem(value));
		} else {
			JTextField field = find(d, JTextField.class);
			edt(() -> field.setText((String) value));
		}
		press(d, "ok");
	}

	/** Picks a file or folder in the next file chooser and approves it. */
	static void choose(File f) throws Exception {
		JFileChooser chooser = find(dialog(), JFileChooser.class);
		edt(() -> {
			chooser.setSelectedFile(f);
			chooser.approveSelection();
		});
	}

	// ---- catalogue folders written as the catalogue tool leaves them ----

	static void write(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static void jpg(File f, int w, int h, Color color) throws IOException {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.dispose();
		f.getParentFile().mkdirs();
		ImageIO.write(image, "jpg", f);
	}

	/** A film: blank framerate, a blank actor and an empty dunepath, to be joined or shown as N/A. */
	static void film(File cat, String folder, String status, String date, String title, String runtime) throws IOException {
		write(new File(cat, "data/" + folder + "/data.xml"), "<movie><item><type>0</type><status>" + status + "</status>"
			+ "<filename>" + folder + "</filename><path>" + cat + "/media</path><dunepath></dunepath><date>" + date + "</date></item>"
			+ "<info><id>55</id><imdb>tt55</imdb><title>" + title + "</title><year>2001</year><plot>A plot.</plot>"
			+ "<runtime>" + runtime + "</runtime><rating>7.5</rating>"
			+ "<actors><actor>Ann</actor><actor> </actor><actor>Bob</actor></actors><genres><genre>Drama</genre></genres>"
			+ "<directors><director>Dan</director></directors><countries><country>France</country></countries>"
			+ "<mediainfo><format>MKV</format><video><codec>h264</codec><resolution>1920x1080</resolution><framerate></framerate>"
			+ "<aspectratio>16:9</aspectratio></video><audio><codec>AC3</codec><channels>6</channels><languages> fre </languages></audio>"
			+ "<subtitles><languages>eng</languages></subtitles></mediainfo></info></movie>");
	}

	/** A series over seasons 2, 1 and 2 again. */
	static void series(File cat, String folder, String title) throws IOException {
		write(new File(cat, "data/" + folder + "/data.xml"), "<tvshow><item><type>1</type><status>0</status>"
			+ "<filename>" + folder + "</filename><path>" + cat + "/media</path><dunepath>d</dunepath><date></date></item>"
			+ "<info><id>77</id><imdb></imdb><title>" + title + "</title><year>2018</year><plot>A show.</plot>"
			+ "<actors><actor>Eve</actor></actors><genres><genre>Drama</genre><genre>Family</genre></genres>"
			+ "<episode season=\"2\"/><episode season=\"1\"/><episode season=\"2\"/></info></tvshow>");
	}
}
