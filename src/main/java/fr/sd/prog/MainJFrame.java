/*
 * Drives a desktop browser for a media library folder. A start screen offers a folder chooser, up
 * to four saved locations, language flags and help. A chosen folder that contains a data subfolder
 * is loaded by TraitementBut1, which replaces the window content with a menu bar, a movie table
 * and a series table filled from each entry's data.xml, and a saga list read from groups.xml.
 * Affiche switches the visible list, and Select copies the selected row into the detail panel and
 * images on the right. Static fields (repCible, repData, repInterface, row_hover and the text
 * strings) and instance fields such as dirFilm and fichierCible are shared by GradientPanel and
 * the button actions. Settings go through PropertyLoader to YadisGet.properties, and changing
 * language, going back or deleting a location disposes the frame and builds a new one so the
 * constructor rereads them.
 */
package fr.sd.prog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.TableRowSorter;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class MainJFrame extends JFrame {
private static final long		serialVersionUID	= 1L;
/**
 * Poster bounds handed to ImageView with labPoster when a row is selected; series banners reuse
 * the x and width, shift y by 20 and pass a height of 0.
 */
public int	xPoster	= 420;
public int	yPoster	= 5;
public int	wPoster	= 200;
public int	hPoster	= 300;

/**
 * Bounds of the small fanart preview handed to ImageView with labFanart in Select, for movies and
 * series alike.
 */
public int	xFanart	= 656;
public int	yFanart	= 530;
public int	wFanart	= 384;
public int	hFanart	= 215;

// position et taille de l'image films/series
public static int xSwitch	= 960;
public static int ySwitch	= 2;
public static int	wSwitch		= 180;
public static int	hSwitch		= 180;

/**
 * Content pane of both screens; as a GradientPanel it repaints its background from dirFilm,
 * repData and repInterface, so calling pan.repaint() after changing them refreshes the backdrop.
 */
public JPanel		pan				= new GradientPanel();

public JPanel			pan_right;
public JPanel			pan_left;
public JPanel			pan_filter;
public JPanel			pan_boutons;
public JPanel			pan_table;
public JPanel			pan_south;
public JPanel			pan_left_north;

/**
 * labFilmSerie shows the movies or series switch image placed at the bottom of the left panel by
 * Affiche.
 */
public JLabel			labPoster		= new JLabel();
public JLabel			labFanart		= new JLabel();
public JLabel			labFilmSerie	= new JLabel();

/**
 * Only one of these two scroll panes is visible at a time; many handlers test
 * scrollFilm.isVisible() to decide whether they act on the movie list or the series list.
 */
public JScrollPane	scrollFilm;
public JScrollPane	scrollSerie;
/**
 * Static so that the single plot and actors scroll panes are shared; they are rebuilt each time a
 * library is loaded.
 */
private static JScrollPane	scrollPlot;
private static JScrollPane	scrollActeurs;

/**
 * Start screen size, applied before pack() recomputes the size from the preferred sizes of the
 * children.
 */
private int			width	= 1220;
private int			height	= 840;

/**
 * Buttons are created lazily: the start screen creates but1, but2, butData1 to butData4 and
 * butDel, while the library screen creates the rest, so the latter stay null until a folder loads.
 */
public MyJButton		but1;
public MyJButton		but2;
public MyJButton		but3;
public MyJButton		but4;
public MyJButton		but5;
public MyJButton		but6;
public MyJButton		butData1;
public MyJButton		butData2;
public MyJButton		butData3;
public MyJButton		butData4;
public MyJButton		butDel;
public MyJButton		butYadis;
public MyJButton		butWall;
public MyJButton		butFiltre;
public MyJButton		butRAZ;

/**
 * Saga selector on the movie screen; its first entry is the leading-space "all" label, which
 * ComboSagaAction treats as clearing the saga filter.
 */
public JComboBox<Object>	comboSaga;

/**
 * One inner list per saga from groups.xml: index 0 holds the saga name and the following indexes
 * hold its movie titles; rebuilt empty on each load, so a missing groups.xml leaves only the "all"
 * entry.
 */
private ArrayList<ArrayList<String>>	listSaga;
/**
 * Path opened by TraitementBut5, set by Select as the entry's path column plus separator plus
 * folder name, for movies and series alike.
 */
public  String			fichierCible;
/**
 * Folder name of the selected entry under the data directory; GradientPanel draws its fanart.jpg
 * as the background, and Affiche resets it to empty so the interface background returns.
 */
public  String			dirFilm;
/**
 * Full local path of the selected movie's folder under data, passed to PreviewFullScreenWall when
 * the fanart preview is clicked.
 */
public  String			dirFilm_all;
/**
 * Path column plus folder name of the selected movie, the second value handed to
 * PreviewFullScreenWall.
 */
public  String			playMovie;
/**
 * Both tables stay null until a library is loaded; Affiche and Select dereference them, so they
 * must only run after TraitementBut1 has built them.
 */
public JTable			filmTable		= null;
public JTable			serieTable		= null;

/**
 * Static title field, shared rather than recreated when a library is reloaded, so its font and
 * colors are simply set again on each load.
 */
public static JTextField	jtTitre			= new JTextField("");
public JTextField		jtAnnee			= new JTextField("");
public JTextField		jtDureeSaison	= new JTextField("");
public JTextField		jtVideo			= new JTextField("");
public JTextField		jtAudio			= new JTextField("");
public JTextField		jtGenre			= new JTextField("");
public JTextField		jtRating		= new JTextField("");
public JTextArea		jtActeurs		= new JTextArea("");
public JTextField		jtRealisateur	= new JTextField("");
public JTextArea		jtPlot			= new JTextArea("");
public JTextField		filterText		= new JTextField("");
public JTextField		jtNbre			= new JTextField("");

/**
 * One sorter per table for the frame's lifetime; the filter bar, the RAZ button and the saga combo
 * all set the row filter on the same sorter, so each new filter replaces the previous one.
 */
public TableRowSorter<MonModele>	sorterFilm	= new TableRowSorter<MonModele>();
public TableRowSorter<MonModele>	sorterSerie	= new TableRowSorter<MonModele>();

/**
 * Static library paths: repData is the data folder listing one subfolder per entry, repInterface
 * the interface folder holding background images; both are cleared by the constructor and set on
 * load.
 */
public 		static File			repData;
public 		static File			repInterface;

/**
 * Index of the last table row the mouse passed over, shared by both tables; it is only updated
 * when the pointer is over a row, so it keeps its last value in empty space.
 */
public static int				row_hover;

/**
 * Static JDOM document and root reused for every data.xml and then for groups.xml during a load.
 */
static Document document;
static Element racine;

/**
 * Set while reading the item elements of the current data.xml; when several items exist the last
 * one decides, and they are reused for the next file.
 */
boolean film;
boolean statOk;

// declaration du fichier contenant les propriétés : localisation, qualité, export
static String		propFile				= "YadisGet.properties";

/**
 * Four parallel slots: a name, its library folder and its yaDIS.exe folder share the same index,
 * and the literal text "null" marks a free slot; each is stored as one comma-joined property.
 */
private String[]	dataNameArray			= {"null", "null", "null", "null"};
private String[]	dataFolderArray			= {"null", "null", "null", "null"};
private String[]	dataFolderArrayYadis	= {"null", "null", "null", "null"};
/**
 * True when at least one of the four slots was free at startup; only then does the chooser offer
 * to save a newly picked folder.
 */
private boolean		dataNameArrayVide		= false;
String 	lang_selected;
/**
 * Starting directory of the choosers, read from the lastFolder property and updated whenever a
 * folder is chosen.
 */
String	lastfolder = ".";
/**
 * Root of the loaded library; it stays null until a valid choice, and the load only runs when it
 * is non-null.
 */
static String	repCible;
/**
 * Folder expected to contain yaDIS.exe and images/icon.png; it may stay unset when the executable
 * is not found and the user cancels.
 */
String  repYadis;
/**
 * String copies of stored settings; the values "0" to "2" select the matching radio item, and
 * Option_status also decides which entries are listed.
 */
String	Option_export = "2";
String	Option_qualite = "1";
String	Option_status = "0";
Object[][] donnees;

String[] titres;

/**
 * Slot index 0 to 3 of the saved location in use, or 99 when the library came from the chooser and
 * was not saved; ButYadis only stores a Yadis folder for 0 to 3.
 */
int selected;

/**
 * Stored wall quality, "0" or "1", shown as the selected wall radio item.
 */
String wallQuality = "0";

/**
 * Interface strings loaded from the language file in the constructor; they stay null if that file
 * cannot be read.
 */
public static String str_select_folder_yadis;
public static String str_select_folder_yadis2;
public static String str_delete_location;
public static String str_delete_location_message;
public static String str_file;
public static String str_back;
public static String str_exit;
public static String str_setting;
public static String str_export_set;
public static String str_export_set_qual;
public static String str_wall_movie;
public static String str_option1;
public static String str_option2;
public static String str_option3;
public static String str_option4;
public static String str_option5;
public static String str_option_wall1;
public static String str_option_wall2;
public static String str_switch_movie_tv;
public static String str_export_list;
public static String str_play;
public static String str_open_folder;
public static String str_title1;
public static String str_message1;
public static String str_message2;
public static String str_message3;
public static String str_error;
public static String str_error_data_xml_title;
public static String str_error_yadis_exe;
public static String str_error_data_xml;
public static String str_movies;
public static String str_series;
public static String str_filter;
public static String str_all;
public static String str_choose_col;
public static String str_list_headers;
public static String str_export_list_title;
public static String str_export_xls_ok;
public static String str_export_xls_title;
public static String str_export_all_ok;
public static String str_status;
public static String str_status_0;
public static String str_status_1;

// ENTETES DES COLONNES (remplacées par celles du fichier de langue)
	   //0-File, 1-path, 2-dunepath, 3-Title, 4-Year, 5-Plot, 6-Duration, 7-TMDB-Note, 8-Format, 9-Video, 10-Audio, 11-Actors, 12-Director, 13-Genres, 14-Country, 15-ID TMDB, 16-ID IMDB, 17-date added

	   String colFile        = "Nom fichier";
	   /**
	    * If a key is missing from the language file, getProperty returns null, so the matching
	    * default header is replaced by null.
	    */
	   String colPath        = "Chemin";
	   String colDunePath    = "Chemin Dune";
	   String colTitre       = "Titre";
	   String colAnnee       = "Année";
	   String colPlot        = "Résumé";
	   String colDuree       = "Durée";
	   String colFormat      = "Format";
	   String colRating      = "Note TMDB";
	   String colVideo       = "Video";
	   String colAudio       = "Audio";
	   String colActeurs     = "Acteurs";
	   String colDirectors   = "Réalisateur";
	   String colGenres      = "Genres";
	   String colCountries   = "Pays"; 
	   String colSaisons     = "Saisons";
	   String colIdTMDB      = "ID TMDB";
	   String colIdIMDB      = "ID IMDB";
	   String colDate        = "Date ajout";

private String str_help;
private String str_forum_fr;
private String str_forum_en;
private String str_donate;

/**
 * Builds the start screen: it reads the language and the saved locations, creates one button per
 * used slot, and shows a fixed-size centred window.
 */
public MainJFrame() {
super("YadisGet 3.6");

// Left empty, so the defaults apply, when the properties file cannot be read.
Properties prop = new Properties();
try {
	prop = PropertyLoader.load(propFile);
} catch (IOException e1) {
	e1.printStackTrace();
}

// These statics outlive a disposed frame, so a rebuilt frame clears them to start with no library
// loaded and no fanart path.
repInterface = null;
repData      = null;
repCible     = null;
dirFilm      = null;

// "fr" is used both when the key is missing and when the properties file could not be read.
lang_selected = prop.getProperty("lang_selected", "fr");

Properties p = new Properties();
// The language file is read as a resource next to this class, for example en.properties after the
// flag button for English stored "en".
try (InputStream langStream = getClass().getResourceAsStream(lang_selected+".properties")) {
	p.load(langStream);

	// remplissage des variables de la langue
	str_select_folder_yadis = p.getProperty("str_select_folder_yadis");
	str_select_folder_yadis2 = p.getProperty("str_select_folder_yadis2");
	str_delete_location = p.getProperty("str_delete_location");
	str_delete_location_message = p.getProperty("str_delete_location_message");
	str_file = p.getProperty("str_file");
	str_back = p.getProperty("str_back");
	str_exit = p.getProperty("str_exit");
	str_setting = p.getProperty("str_setting");
	str_export_set = p.getProperty("str_export_set");
	str_export_set_qual = p.getProperty("str_export_set_qual");
	str_wall_movie = p.getProperty("str_wall_movie");
	str_option1 = p.getProperty("str_option1");
	str_option2 = p.getProperty("str_option2");
	str_option3 = p.getProperty("str_option3");
	str_option4 = p.getProperty("str_option4");
	str_option5 = p.getProperty("str_option5");
	str_option_wall1 = p.getProperty("str_option_wall1");
	str_option_wall2 = p.getProperty("str_option_wall2");
	str_switch_movie_tv = p.getProperty("str_switch_movie_tv");
	str_export_list = p.getProperty("str_export_list");
	str_play = p.getProperty("str_play");
	str_open_folder = p.getProperty("str_open_folder");
	str_title1 = p.getProperty("str_title1");
	str_message1 = p.getProperty("str_message1");
	str_message2 = p.getProperty("str_message2");
	str_message3 = p.getProperty("str_message3");
	str_error = p.getProperty("str_error");
	str_error_data_xml = p.getProperty("str_error_data_xml");
	str_error_data_xml_title = p.getProperty("str_error_data_xml_title");
	str_error_yadis_exe = p.getProperty("str_error_yadis_exe");
	str_movies = p.getProperty("str_movies");
	str_series = p.getProperty("str_series");
	str_all = p.getProperty("str_all");
	str_filter = p.getProperty("str_filter");
	str_choose_col = p.getProperty("str_choose_col");
	str_list_headers = p.getProperty("str_list_headers");
	str_help = p.getProperty("str_help");
	str_forum_fr = p.getProperty("str_forum_fr");
	str_forum_en = p.getProperty("str_forum_en");
	str_donate = p.getProperty("str_donate");

	// Column headers get their translations here too; the movie table needs eighteen of them and
	// the series table eleven.
	colFile        = p.getProperty("colFile");
	colPath        = p.getProperty("colPath");
	colDunePath    = p.getProperty("colDunePath");
	colTitre       = p.getProperty("colTitre");
	colAnnee       = p.getProperty("colAnnee");
	colPlot        = p.getProperty("colPlot");
	colDuree       = p.getProperty("colDuree");
	colFormat      = p.getProperty("colFormat");
	colRating      = p.getProperty("colRating");
	colVideo       = p.getProperty("colVideo");
	colAudio       = p.getProperty("colAudio");
	colActeurs     = p.getProperty("colActeurs");
	colDirectors   = p.getProperty("colDirectors");
	colGenres      = p.getProperty("colGenres");
	colCountries   = p.getProperty("colCountries");
	colSaisons     = p.getProperty("colSaisons");
	colIdTMDB      = p.getProperty("colIdTMDB");
	colIdIMDB      = p.getProperty("colIdIMDB");
	colDate        = p.getProperty("colDate");
	
	str_export_list_title = p.getProperty("str_export_list_title");
	str_export_xls_ok     = p.getProperty("str_export_xls_ok");
	str_export_xls_title  = p.getProperty("str_export_xls_title");
	str_export_all_ok     = p.getProperty("str_export_all_ok");
	str_status            = p.getProperty("str_status");
	str_status_0          = p.getProperty("str_status_0");
	str_status_1          = p.getProperty("str_status_1");
	
} catch (IOException e) {
	e.printStackTrace();
}



// Seven rows are enough for the most buttons the start screen can hold: select folder, four saved
// locations, delete and exit.
GridLayout glLab = new GridLayout(7, 1, 5, 5);
// A two by two grid holding the two flags and the help button, leaving one cell empty.
GridLayout glLang = new GridLayout(2, 2);
JLabel labLang = new JLabel();
labLang.setLayout(glLang);
JButton but_fr = new JButton();
but_fr.setIcon(new ImageIcon(getClass().getResource("flag_fr.png")));
but_fr.setPreferredSize(new Dimension(64, 64));
but_fr.setBorderPainted(false);
but_fr.setFocusPainted(false);
but_fr.setContentAreaFilled(false);
// Each flag stores its language, disposes this frame and builds a new one, whose constructor then
// loads the new language file.
but_fr.addActionListener(new ActionListener(){
@Override
public void actionPerformed(ActionEvent e) {
	try {
		PropertyLoader.store(propFile, "lang_selected", "fr");
	} catch (IOException e1) {
		e1.printStackTrace();
	}
	dispose();
	new MainJFrame();
}});

JButton but_gb = new JButton();
but_gb.setIcon(new ImageIcon(getClass().getResource("flag_gb.png")));
but_gb.setPreferredSize(new Dimension(64, 64));
but_gb.setBorderPainted(false);
but_gb.setFocusPainted(false);
but_gb.setContentAreaFilled(false);
but_gb.addActionListener(new ActionListener(){
@Override
public void actionPerformed(ActionEvent e) {
	try {
		PropertyLoader.store(propFile, "lang_selected", "en");
	} catch (FileNotFoundException e1) {
		e1.printStackTrace();
	} catch (IOException e1) {
		e1.printStackTrace();
	}
	dispose();
	new MainJFrame();
}});

JButton but_help = new JButton();
but_help.setIcon(new ImageIcon(getClass().getResource("help_black.png")));
but_help.setPreferredSize(new Dimension(64, 64));
but_help.setBorderPainted(false);
but_help.setFocusPainted(false);
but_help.setContentAreaFilled(false);
// The help button opens the help file for the current language through openFileHelp.
but_help.addActionListener(new ActionListener(){
@Override
public void actionPerformed(ActionEvent e) {
	openFileHelp();
}});

labLang.add(but_fr);
labLang.add(but_gb);
labLang.add(but_help);
// 138 fits two 64-pixel buttons per row, with a few pixels to spare.
labLang.setPreferredSize(new Dimension(138, 138));

JLabel labbut = new JLabel();
labbut.setLayout(glLab);
labbut.setPreferredSize(new Dimension(200, 340));
labbut.setMinimumSize(new Dimension(20, 34));
labbut.setBorder(new EmptyBorder(5, 5, 5, 5));

JLabel labYadisGet = new JLabel(new ImageIcon(getClass().getResource("YadisGet2.png")));
labYadisGet.setPreferredSize(new Dimension(640, 300));
labYadisGet.setMinimumSize(new Dimension(200, 100));

// Argument 0 selects the chooser branch of TraitementBut1; arguments 1 to 4 select saved slots 0
// to 3.
but1 = new MyJButton(str_select_folder_yadis);
but1.addActionListener(new TraitementBut1(0));
but1.setPreferredSize(new Dimension(200, 90));
labbut.add(but1);

// on lit le fichier properties
try {
	// The properties are read again for the location lists; each is split on commas into the four
	// slot strings.
	prop = PropertyLoader.load(propFile);
	dataNameArray   = prop.getProperty("dataName",       "null,null,null,null").split(",");
	dataFolderArray = prop.getProperty("dataFolder",     "null,null,null,null").split(",");
	dataFolderArrayYadis = prop.getProperty("dataFolderYadis", "null,null,null,null").split(",");
	// si la taille du tableau est inférieur à 4, on le remplace par un tableau vide de 4 cases "null"
	if (dataNameArray.length < 4){
		prop.setProperty("dataName",       "null,null,null,null");
		prop.setProperty("dataFolder",     "null,null,null,null");
		prop.setProperty("dataFolderYadis", "null,null,null,null");
		dataNameArray      = prop.getProperty("dataName",       "null,null,null,null").split(",");
		dataFolderArray    = prop.getProperty("dataFolder",     "null,null,null,null").split(",");
		dataFolderArrayYadis = prop.getProperty("dataFolderYadis", "null,null,null,null").split(",");
	}
} catch (Exception fold) {
	fold.printStackTrace();
}

// boutons des dossiers YadisGet
if (!dataNameArray[0].equals("null")){
	butData1 = new MyJButton(dataNameArray[0]);
	butData1.addActionListener(new TraitementBut1(1));
	butData1.setPreferredSize(new Dimension(200, 30));
	labbut.add(butData1);
}
if (!dataNameArray[1].equals("null")){
	butData2 = new MyJButton(dataNameArray[1]);
	butData2.addActionListener(new TraitementBut1(2));
	butData2.setPreferredSize(new Dimension(200, 30));
	labbut.add(butData2);
}
if (!dataNameArray[2].equals("null")){
	butData3 = new MyJButton(dataNameArray[2]);
	butData3.addActionListener(new TraitementBut1(3));
	butData3.setPreferredSize(new Dimension(200, 30));
	labbut.add(butData3);
}
if (!dataNameArray[3].equals("null")){
	butData4 = new MyJButton(dataNameArray[3]);
	butData4.addActionListener(new TraitementBut1(4));
	butData4.setPreferredSize(new Dimension(200, 30));
	labbut.add(butData4);
}

// Counts free slots; for "A,null,B,null" this gives 2, marks a slot as free, and the delete button
// appears because 2 is less than 4.
int AllEmpty = 0;
for(int i=0; i<dataNameArray.length; i++){
	if (dataNameArray[i].equals("null")){
		dataNameArrayVide=true;
		AllEmpty++;
	}
}

// affichage du bouton "effacer position" si il y a au moins une position renseignée
if (AllEmpty < dataNameArray.length){
	butDel = new MyJButton(str_delete_location);
	butDel.addActionListener(new ButDel());
	butDel.setPreferredSize(new Dimension(200, 30));
	labbut.add(butDel);
}

but2 = new MyJButton(str_exit);
but2.addActionListener(new TraitementBut2());
but2.setPreferredSize(new Dimension(200, 30));
labbut.add(but2);

// Closing the window ends the application.
this.setDefaultCloseOperation(EXIT_ON_CLOSE);
this.setIconImage(new ImageIcon(getClass().getResource("icon.png")).getImage());
this.setSize(this.width, this.height);
// The start screen grid has three cells on one row: buttons on the left, flags and help in the
// centre, and the logo on the right.
pan.setLayout(new GridBagLayout());
GridBagConstraints gbc = new GridBagConstraints();

gbc.gridx   = 0;
gbc.gridy   = 0;
gbc.weightx = 1.0;
gbc.weighty = 1.0;
gbc.gridwidth  = 1;
gbc.gridheight = 1;
gbc.fill       = GridBagConstraints.NONE;
gbc.anchor     = GridBagConstraints.LINE_START;
pan.add(labbut, gbc);

gbc.gridx = 1;gbc.weightx = 0.5;gbc.anchor = GridBagConstraints.CENTER; pan.add(labLang, gbc);
gbc.gridx = 2;gbc.weightx = 0.5;gbc.gridheight = GridBagConstraints.REMAINDER;gbc.anchor = GridBagConstraints.LINE_END; pan.add(labYadisGet, gbc);
this.setContentPane(pan);
// pack() sizes the window from the preferred sizes, and setLocationRelativeTo(null) then centres
// it on screen.
this.pack();
this.setLocationRelativeTo(null);
this.setVisible(true);
// The start screen stays fixed in size; Affiche makes the frame resizable once a library is shown.
this.setResizable(false);

} // FIN DU CONTRUCTEUR PRINCIPAL



/**
 * Loads a library and rebuilds the whole window for it; the start buttons, the refresh button and
 * the status options all create one with a number telling where the folder comes from.
 */
public class TraitementBut1 implements ActionListener {

int numBut;

/**
 * Menu items labelled with interface strings are built here, so every new instance, as used by
 * refresh or a status change, gets its own fresh items.
 */
public TraitementBut1(int i){
help_help         = new JMenuItem(str_help);
help_forum_fr     = new JMenuItem(str_forum_fr);
help_forum_en     = new JMenuItem(str_forum_en);
help_donate       = new JMenuItem(str_donate);
Option1           = new JRadioButtonMenuItem(str_option1);
Option2           = new JRadioButtonMenuItem(str_option2);
Option3           = new JRadioButtonMenuItem(str_option3);
Option4           = new JRadioButtonMenuItem(str_option4);
Option5           = new JRadioButtonMenuItem(str_option5);
Option6           = new JRadioButtonMenuItem(str_status_0);
Option7           = new JRadioButtonMenuItem(str_status_1);
OptionWall1       = new JRadioButtonMenuItem(str_option_wall1);
OptionWall2       = new JRadioButtonMenuItem(str_option_wall2);
numBut = i;
}

/**
 * The menus are instance fields too, so each load builds a new menu bar that setJMenuBar installs
 * in place of the previous one.
 */
private JMenuBar menuBar           = new JMenuBar();
private JMenu Fichier              = new JMenu(str_file);
private JMenuItem item1            = new JMenuItem(str_back);
private JMenuItem item2            = new JMenuItem(str_exit);
private JMenu Options              = new JMenu(str_setting);
private JMenu OptionsExport        = new JMenu(str_export_set);
private JMenu OptionsQual          = new JMenu(str_export_set_qual);
private JMenu OptionsStatus        = new JMenu(str_status);
private JMenu WallMovieOption      = new JMenu(str_wall_movie);
private JMenu a_propos             = new JMenu("?");
private JMenuItem help_help; 
private JMenuItem help_forum_fr;
private JMenuItem help_forum_en;
private JMenuItem help_donate;
private JRadioButtonMenuItem Option1;
private JRadioButtonMenuItem Option2;
private JRadioButtonMenuItem Option3;
private JRadioButtonMenuItem Option4;
private JRadioButtonMenuItem Option5;
private JRadioButtonMenuItem Option6;
private JRadioButtonMenuItem Option7;
private JRadioButtonMenuItem OptionWall1;
private JRadioButtonMenuItem OptionWall2;

@Override
public void actionPerformed(ActionEvent e) {

	// 99 means the library was not opened from a saved slot; the slot branches and the save path
	// overwrite it with the slot index.
	selected = 99;
	
    // Chooser branch: the dialog opens at lastFolder and only accepts directories.
    if(numBut==0){
    	// on lit le fichier properties
		try {
			Properties prop = PropertyLoader.load(propFile);
			lastfolder = prop.getProperty("lastFolder", ".");
		} catch (Exception fold) {
			fold.printStackTrace();
		}
		
		final JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(lastfolder));
		chooser.setDialogTitle(str_select_folder_yadis2);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		
        if (chooser.showOpenDialog(rootPane) == JFileChooser.APPROVE_OPTION) {
            String folderChoose = chooser.getSelectedFile().getAbsolutePath();
            // ecriture dans le fichier properties 
			try {
				// The chosen path is stored as lastFolder even when it later turns out not to be a
				// library.
				PropertyLoader.store(propFile, "lastFolder", folderChoose);
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
            // test si le dossier choisi contient un dossier data
            File verify = new File(folderChoose + File.separator + "data");
            // A folder counts as a library only if it has a data subfolder; otherwise a warning is
            // shown and repCible keeps its previous value, so a library loaded earlier is reloaded
            // below.
            if (verify.exists()) {
				// s'il reste un emplacement libre, on propose d'enregistrer le dossier
				if (dataNameArrayVide){
					// Saving is only offered while a slot was free at startup; declining still
					// looks for yaDIS.exe beside the folder.
					int option = JOptionPane.showConfirmDialog ( null, str_message1, str_title1, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE );
					if (option == JOptionPane.YES_OPTION) {
						// Cancelling the name dialog returns null and skips saving, but the folder
						// still loads below.
						String nom = (String)JOptionPane.showInputDialog(null, str_message2, str_title1, JOptionPane.QUESTION_MESSAGE);
						if (nom != null){
							// The first free slot receives the name and folder, and selected
							// records its index for ButYadis.
							for(int i=0; i<dataNameArray.length; i++){
								if (dataNameArray[i].equals("null")){
									selected = i;
									dataNameArray[i] = nom;
									dataFolderArray[i] = folderChoose;
									
									// recherche du chemin de Yadis
									int end=dataFolderArray[i].lastIndexOf(File.separator);
									String folderParent = dataFolderArray[i].substring(0, end);
									final String yadisExe = folderParent + File.separator + "yaDIS.exe";
						            File yadisFile = new File(yadisExe);
						            // test si yadis.exe est dans le dossier parent du repertoire YadisGet, sinon on demande de l'indiquer
						            if (yadisFile.exists()) {
						            	dataFolderArrayYadis[i] = folderParent;
						            	repYadis   = dataFolderArrayYadis[i];
						            	
									} else {
										
										// ouverture d'une fenetre pour localiser le dossier de Yadis
										JFileChooser chooserYadis = new JFileChooser();
										chooserYadis.setCurrentDirectory(new File(lastfolder));
										chooserYadis.setDialogTitle("Sélectionner le dossier de YADIS");
										chooserYadis.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
										chooserYadis.setAcceptAllFileFilterUsed(false);
								        // If this chooser is cancelled, the slot's Yadis folder
								        // stays "null" and repYadis keeps its value.
								        if (chooserYadis.showOpenDialog(rootPane) == JFileChooser.APPROVE_OPTION) {
											dataFolderArrayYadis[i] = chooserYadis.getSelectedFile().getAbsolutePath();
											repYadis   = dataFolderArrayYadis[i];
										}
									}
									break;
								}
							}
							
							// All four positions of every list are rewritten, free ones included,
							// so the three properties stay aligned by index.
							String name    = dataNameArray[0] + "," + dataNameArray[1] + "," + dataNameArray[2] + "," + dataNameArray[3];
							String folder  = dataFolderArray[0] + "," + dataFolderArray[1] + "," + dataFolderArray[2] + "," + dataFolderArray[3];
							String folderYadis  = dataFolderArrayYadis[0] + "," + dataFolderArrayYadis[1] + "," + dataFolderArrayYadis[2] + "," + dataFolderArrayYadis[3];
							try {
								PropertyLoader.store(propFile, "dataName", name);
								PropertyLoader.store(propFile, "dataFolder", folder);
								PropertyLoader.store(propFile, "dataFolderYadis", folderYadis);
							} catch (FileNotFoundException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					} else {
						// recherche du chemin de Yadis
						int end=folderChoose.lastIndexOf(File.separator);
						// Same parent-folder lookup as above, but nothing is stored and repYadis
						// is set only when the executable exists.
						String folderParent = folderChoose.substring(0, end);
						final String yadisExe = folderParent + File.separator + "yaDIS.exe";
			            File yadisFile = new File(yadisExe);
			            // test si yadis.exe est dans le dossier parent du repertoire YadisGet
			            if (yadisFile.exists()) {
							repYadis   = folderParent;
						}
					}
				}
				// Any folder with a data subfolder becomes the library root, whether saved or not.
				repCible = chooser.getSelectedFile().getAbsolutePath();

            } else {
				JOptionPane.showMessageDialog(null, str_message3, str_error, JOptionPane.WARNING_MESSAGE);		
            }
        }
    }
        // Slot buttons map number n to index n-1: butData3 was built with 3 and so reads
        // dataFolderArray[2].
        if(numBut==1){
			try {
				repCible = dataFolderArray[numBut-1];
				repYadis = dataFolderArrayYadis[numBut-1];
				selected=numBut-1;
			} catch (Exception fold) {
				fold.printStackTrace();
			}
        }
        if(numBut==2){
        	try {
        		repCible = dataFolderArray[numBut-1];
        		repYadis = dataFolderArrayYadis[numBut-1];
        		selected=numBut-1;
			} catch (Exception fold) {
				fold.printStackTrace();
			}
        }
        if(numBut==3){
			try {
				repCible = dataFolderArray[numBut-1];
				repYadis = dataFolderArrayYadis[numBut-1];
				selected=numBut-1;
			} catch (Exception fold) {
				fold.printStackTrace();
			}
        }
        if(numBut==4){
			try {
				repCible = dataFolderArray[numBut-1];
				repYadis = dataFolderArrayYadis[numBut-1];
				selected=numBut-1;
			} catch (Exception fold) {
				fold.printStackTrace();
			}
        }

    // Nothing below runs until a library root is known.
    if (repCible != null) {
    	
        repData    = new File(repCible + File.separator + "data");
        repInterface    = new File(repCible + File.separator + "interface");
        // Each entry of data is expected to be a folder holding a data.xml; listFiles returns null
        // when data cannot be listed, which leads to the error dialog at the end.
        File[] files = repData.listFiles();
        if (files != null) { 
            // Removes the start screen, or the previous library view, before the new layout is
            // added to the same panel.
            pan.removeAll(); // nettoie le jpanel
            
	        // on lit le fichier properties
			try {
				// Settings are read again on every load so the radio items match what was last
				// stored.
				Properties prop = PropertyLoader.load(propFile);
				Option_export   = prop.getProperty("Option_export", "2");
				Option_qualite  = prop.getProperty("Option_qualite", "1");
				Option_status   = prop.getProperty("Option_status", "0");
				wallQuality     = prop.getProperty("wallQuality", "0");
			} catch (Exception fold) {
				fold.printStackTrace();
			}
			
	        // The menus are filled here rather than in the constructor because these items belong
	        // to this instance's menus.
	        Fichier.add(item1);
	        Fichier.addSeparator();
	        Fichier.add(item2);
	        WallMovieOption.add(OptionWall1);
	        WallMovieOption.add(OptionWall2);
	        a_propos.add(help_help);
	        a_propos.add(help_forum_fr);
	        a_propos.add(help_forum_en);
	        a_propos.add(help_donate);
			OptionsExport.add(Option1);
			OptionsExport.add(Option2);
			OptionsExport.add(Option3);
			OptionsQual.add(Option4);
			OptionsQual.add(Option5);
			OptionsStatus.add(Option6);
			OptionsStatus.add(Option7);
			// Each group makes its radio items mutually exclusive.
			ButtonGroup bg1   = new ButtonGroup();
			ButtonGroup bg2   = new ButtonGroup();
			ButtonGroup bg3   = new ButtonGroup();
			ButtonGroup bg4   = new ButtonGroup();

			bg1.add(Option1);
			bg1.add(Option2);
			bg1.add(Option3);
			bg2.add(Option4);
			bg2.add(Option5);
			bg3.add(Option6);
			bg3.add(Option7);
			bg4.add(OptionWall1);
			bg4.add(OptionWall2);

			// on considère le fichier properties (exportOption) au lancement
			switch (Option_export) {
			// A stored value outside the listed cases leaves the group with nothing selected.
			case "0": Option1.setSelected(true); break;
			case "1": Option2.setSelected(true); break;
			case "2": Option3.setSelected(true); break;
			}
			switch (Option_qualite) {
			case "0": Option4.setSelected(true); break;
			case "1": Option5.setSelected(true); break;
			}
			switch (Option_status) {
			case "0": Option6.setSelected(true); break;
			case "1": Option7.setSelected(true); break;
			}
			switch (wallQuality) {
			case "0": OptionWall1.setSelected(true); break;
			case "1": OptionWall2.setSelected(true); break;
			}
			
			// Options gathers the export, quality and status submenus; the wall submenu goes
			// straight onto the menu bar.
			Options.add(OptionsExport);
			Options.add(OptionsQual);
			Options.add(OptionsStatus);
			
			// Back disposes this frame and opens a new start screen.
			item1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Supprime tous les composants du JPanel et remet la fenetre initiale
				pan.removeAll();
				dispose();
				new MainJFrame();
			}});
			item2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}});
			
			// Export, quality and wall items only store their value; it is read again on the next
			// load.
			Option1.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// On écrit le mode d'export par défaut (0)
					try {
						PropertyLoader.store(propFile, "Option_export", "0");
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}});
			Option2.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// On écrit le mode d'export par défaut (1)
					try {
						PropertyLoader.store(propFile, "Option_export", "1");
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}});
			Option3.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// On écrit le mode d'export par défaut (2)
					try {
						PropertyLoader.store(propFile, "Option_export", "2");
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}});
			Option4.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// On écrit la qualité par défaut (0)
					try {
						PropertyLoader.store(propFile, "Option_qualite", "0");
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}});
			Option5.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// On écrit la qualité par défaut (1)
					try {
						PropertyLoader.store(propFile, "Option_qualite", "1");
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}});
			Option6.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// On écrit le status par défaut (0) et on recharge la liste
					try {
						// Changing the status filter also updates the field and reloads through a
						// new instance with the same number; for number 0 this opens the folder
						// chooser again.
						PropertyLoader.store(propFile, "Option_status", "0");
						Option_status = "0";
						TraitementBut1 refresh = new TraitementBut1(numBut);
						refresh.actionPerformed(null);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}});
			Option7.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// On écrit le status par défaut (1) et on recharge la liste
					try {
						PropertyLoader.store(propFile, "Option_status", "1");
						Option_status = "1";
						TraitementBut1 refresh = new TraitementBut1(numBut);
						refresh.actionPerformed(null);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}});
			OptionWall1.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// On écrit la qualité du wall par défaut (0)
					try {
						PropertyLoader.store(propFile, "wallQuality", "0");
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}});
			OptionWall2.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// On écrit la qualité du wall par défaut (1)
					try {
						PropertyLoader.store(propFile, "wallQuality", "1");
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}});
			
			// actions pour ouvrir l'aide, les forums et la page de don
			help_help.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					openFileHelp();
				}});
			// The forum and donation items open fixed web addresses in the default browser through
			// Desktop.
			help_forum_fr.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					URI uri = URI.create("http://www.homecinema-fr.com/forum/multimedia-logiciels-media-player-pchc/yadisget-export-liste-yadis-interface-pc-t30047690.html");
					try {
						Desktop.getDesktop().browse(uri);
					} catch (IOException error) {
						error.printStackTrace();
					}
				}});
			help_forum_en.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					URI uri = URI.create("http://www.mpcclub.com/forum/showthread.php?t=31817");
					try {
						Desktop.getDesktop().browse(uri);
					} catch (IOException error) {
						error.printStackTrace();
					}
				}});
			help_donate.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					URI uri = URI.create("http://donation-site.example/");
					try {
						Desktop.getDesktop().browse(uri);
					} catch (IOException error) {
						error.printStackTrace();
					}
				}});
			
			// intégration des éléments dans la barre menu
			menuBar.add(Fichier);
			// Installing the bar replaces the one from any previous load.
			menuBar.add(Options);
			menuBar.add(WallMovieOption);
			menuBar.add(a_propos);
			setJMenuBar(menuBar);

			// A reload starts with an empty filter bar and no row filters.
			filterText.setText(null);
			sorterFilm.setRowFilter(null);    // pour la barre de filtre, initialisation
	        sorterSerie.setRowFilter(null);

	        // Shared fonts of the detail fields; the title uses its own font.
	        Font police      = new Font("Arial", Font.PLAIN, 17);
	        Font policeItalic = new Font("Arial", Font.ITALIC, 17);
	        
	        Font fontTitre    = new Font("Arial", Font.BOLD, 22);
    		// The AEON.TTF resource at size 28 replaces the bold Arial 22 only when it loads; on
    		// failure the Arial font remains.
    		try (InputStream fontStream = getClass().getResource("AEON.TTF").openStream()) {
    			fontTitre = Font.createFont(Font.TRUETYPE_FONT, fontStream).deriveFont(Font.PLAIN, 28);
    		}catch (FontFormatException | IOException e4){
    			e4.printStackTrace();
	        }

		          // Read now and applied at the end, when the frame is sized to the usable screen
		          // area.
		          GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		          Rectangle maximumWindowBounds = graphicsEnvironment.getMaximumWindowBounds();
		          GridBagLayout lay_global  = new GridBagLayout();
		          GridBagConstraints gbc = new GridBagConstraints();
		          GridBagLayout lay_boutons = new GridBagLayout();
		          GridBagConstraints gbc_boutons = new GridBagConstraints();
		          BorderLayout lay_center   = new BorderLayout();
				      BorderLayout lay_filter   = new BorderLayout();
		          BorderLayout lay_left     = new BorderLayout();
		          FlowLayout   lay_south    = new FlowLayout();
		          GridBagLayout lay_right   = new GridBagLayout();
				      GridBagConstraints gbc2   = new GridBagConstraints();

	              // Panel tree: pan holds pan_left (buttons, filter, table and switch image) and
	              // pan_right (poster, details, plot, fanart and action buttons).
	              pan_left  = new JPanel(lay_left);
	              pan_right = new JPanel(lay_right);
	              pan_filter = new JPanel(lay_filter);
	              pan_boutons = new JPanel(lay_boutons);
	              pan_left_north = new JPanel(new BorderLayout());
	              pan_table = new JPanel(lay_center);
	              pan_south = new JPanel(lay_south);
	              
	              pan_left.setOpaque(false);
	              pan_right.setOpaque(false);
				        pan_filter.setOpaque(false);
	              pan_boutons.setOpaque(false);
	              pan_left_north.setOpaque(false);
	              pan_table.setOpaque(false);
	              pan_south.setOpaque(false);

	              // With weights 0.2 and 0.8, extra width is shared one to four between the left
	              // and right columns.
	              pan.setLayout(lay_global);
	             	            
	              gbc.gridx       = 0;
	              gbc.gridy       = 0;
	              gbc.weightx     = 0.2;
	              gbc.weighty     = 0.0;
	              gbc.gridwidth   = 1;
	              gbc.gridheight  = GridBagConstraints.REMAINDER;
	              gbc.fill        = GridBagConstraints.LINE_START;
	              gbc.anchor      = GridBagConstraints.FIRST_LINE_START;
	              pan.add(pan_left, gbc); 
	              
	              gbc.gridx       = 1; 
	              gbc.gridwidth   = GridBagConstraints.REMAINDER;
	              gbc.weightx     = 0.8;
	              gbc.weighty     = 0.0;
	              gbc.fill        = GridBagConstraints.HORIZONTAL;
	              pan.add(pan_right, gbc);
	                  
	              pan_left_north.setBorder(new EmptyBorder(1, 8, 5, 1));
	              pan_table.setBorder(new EmptyBorder(8, 8, 8, 0));
			      pan_left_north.add(pan_boutons,BorderLayout.WEST);
			      pan_left.add(pan_left_north,BorderLayout.NORTH);
	              pan_left.add(pan_table,BorderLayout.CENTER);
	              
	     		      // The Yadis button icon is read from images/icon.png under repYadis and
	     		      // scaled to 50 by 50; a read error just leaves the button without an icon.
	     		      butYadis = new MyJButton("Yadis"); 
	     		      Image iconYadis = null; 
	              try {
	                 iconYadis = ImageIO.read(new File(repYadis + File.separator  + "images" + File.separator  + "icon.png"));
	                 Image icon = iconYadis.getScaledInstance(50, 50, Image.SCALE_SMOOTH);
	                 butYadis.setIcon(new ImageIcon(icon));
	              } catch (IOException error2) {
	                 // pas d'icone, on ignore l'erreur
	              }
				      	// Text sits to the right of the icon, and both are aligned to the left of
				      	// the button.
				      	butYadis.setHorizontalAlignment(SwingConstants.LEFT);
			     		   butYadis.setVerticalTextPosition(SwingConstants.CENTER);
				         butYadis.setHorizontalTextPosition(SwingConstants.RIGHT);
	              butYadis.addActionListener(new ButYadis());
	              butYadis.setPreferredSize(new Dimension(140, 55));
	              // Button grid: Yadis and refresh on row 0, the filter bar spanning rows 1 and 2
	              // under Yadis, and switch, wall and saga below.
	              gbc_boutons.gridx=0;
	              gbc_boutons.gridy=0;
	              gbc_boutons.gridwidth=1;
	              gbc_boutons.gridheight=1;
	              gbc_boutons.fill=GridBagConstraints.NONE;
	              gbc_boutons.insets=new Insets(0,0,6,6);
	              gbc_boutons.anchor=GridBagConstraints.FIRST_LINE_START;
	              pan_boutons.add(butYadis,gbc_boutons);
	              
	  			      // Refresh runs a new loader with the same number, so a saved slot reloads
	  			      // directly and the chooser case asks for a folder again.
	  			      JButton but_refresh = new JButton();
	              but_refresh.setIcon(new ImageIcon(getClass().getResource("refresh.png")));
	              but_refresh.setPreferredSize(new Dimension(48, 48));
	              but_refresh.setBorderPainted(false);
	              but_refresh.setFocusPainted(false);
	              but_refresh.setContentAreaFilled(false);
	              but_refresh.addActionListener(new TraitementBut1(numBut));
				        gbc_boutons.gridx=1;
				        pan_boutons.add(but_refresh,gbc_boutons);

				      but4 = new MyJButton(str_export_list);
	            but4.addActionListener(new MyToExcel(MainJFrame.this));
	            but4.setPreferredSize(new Dimension(150, 28));
				      gbc_boutons.gridx=2;
				      gbc_boutons.anchor = GridBagConstraints.PAGE_START;
				      pan_boutons.add(but4,gbc_boutons);
				      
				      // Filter bar: the text on top, with the filter and reset buttons beside each
				      // other below.
				      filterText.setPreferredSize(new Dimension(150, 30));
              butFiltre = new MyJButton(str_filter);
				      butFiltre.setPreferredSize(new Dimension(80, 30));
              butRAZ = new MyJButton("RAZ");
              butRAZ.setPreferredSize(new Dimension(70, 30));
				      
				      pan_filter.add(filterText,BorderLayout.NORTH);
				      pan_filter.add(butFiltre,BorderLayout.WEST);
				      pan_filter.add(butRAZ,BorderLayout.CENTER);
				      gbc_boutons.gridx=0;
				      gbc_boutons.gridy=1;
				      gbc_boutons.gridheight=2;
				      gbc_boutons.anchor = GridBagConstraints.FIRST_LINE_END;
				      pan_boutons.add(pan_filter,gbc_boutons);

              // Switches between the movie and series lists through Affiche.
              but3 = new MyJButton(str_switch_movie_tv);
	            but3.addActionListener(new TraitementBut3());
	            but3.setPreferredSize(new Dimension(150, 27));
				      gbc_boutons.gridx=1;
				      gbc_boutons.gridy=2;
				      gbc_boutons.gridheight=1;
				      gbc_boutons.anchor = GridBagConstraints.PAGE_END;
				      pan_boutons.add(but3,gbc_boutons);
				      
              butWall = new MyJButton(str_wall_movie);
	            butWall.addActionListener(new ButMovieWall());
	            butWall.setPreferredSize(new Dimension(150, 27));
				      gbc_boutons.gridx=2;
				      gbc_boutons.gridy=1;
				      gbc_boutons.anchor = GridBagConstraints.PAGE_END;
				      pan_boutons.add(butWall,gbc_boutons);
				      
              // Its items are set after groups.xml has been read.
              comboSaga = new JComboBox<Object>();
              comboSaga.addActionListener(new ComboSagaAction());
	            comboSaga.setPreferredSize(new Dimension(150, 27));
				      gbc_boutons.gridx=2;
				      gbc_boutons.gridy=2;
				      gbc_boutons.anchor = GridBagConstraints.PAGE_END;
				      pan_boutons.add(comboSaga,gbc_boutons);
	            
	            // Shows the row count of the visible list; Affiche writes it.
	            jtNbre.setFont(policeItalic);
	            jtNbre.setForeground(Color.WHITE);
	            jtNbre.setOpaque(false);
	            jtNbre.setBorder(new EmptyBorder(0, 5, 0, 5));
	            jtNbre.setPreferredSize(new Dimension(200, 25));
	            jtNbre.setEditable(false);
	            pan_table.add(jtNbre,BorderLayout.NORTH);
	            
	            // Poster occupies column 0 over rows 0 to 6 of the right grid; the text fields
	            // fill column 1, plot row 7, fanart row 8 and the action buttons row 9.
	            labPoster.setBorder(null);
	            labPoster.setIcon(null);
	            labPoster.setMaximumSize(new Dimension(wPoster, hPoster));
	            gbc2.gridx      = 0;
				      gbc2.gridy      = 0;
				      gbc2.gridwidth  = 1;
              gbc2.gridheight = 7;
	            gbc2.fill       = GridBagConstraints.BOTH;
	            gbc2.anchor     = GridBagConstraints.FIRST_LINE_START;
	            pan_right.add(labPoster, gbc2);
	
	            // Title across the whole top row of the details in the large title font.
	            jtTitre.setForeground(Color.WHITE);
	            jtTitre.setOpaque(false);
	            jtTitre.setBorder(null);
	            jtTitre.setHorizontalAlignment(JTextField.CENTER);
	            jtTitre.setEditable(false);
	            jtTitre.setFont(fontTitre);
	            gbc2.gridx      = 1;
				      gbc2.gridwidth  = GridBagConstraints.REMAINDER;
				      gbc2.gridheight = 1;
				      gbc2.fill       = GridBagConstraints.BOTH;
				      gbc2.anchor     = GridBagConstraints.CENTER;
				      gbc2.insets     = new Insets(0, 0, 5, 0);
				      pan_right.add(jtTitre, gbc2);
				
				      // Year, duration or seasons, and rating share row 1; their different weights
				      // and anchors spread them left, centre and right.
				      jtAnnee.setFont(police);
				      jtAnnee.setForeground(Color.WHITE);
				      jtAnnee.setOpaque(false);
				      jtAnnee.setBorder(new EmptyBorder(0, 0, 0, 0));
				      jtAnnee.setHorizontalAlignment(JTextField.LEFT);
				      jtAnnee.setEditable(false);
				      gbc2.gridx      = 1;
              gbc2.gridy      = 1;
				      gbc2.gridheight = 1;
				      gbc2.weightx    = 0.1;
              gbc2.fill       = GridBagConstraints.BOTH;
				      gbc2.anchor     = GridBagConstraints.LINE_START;
				      gbc2.insets     = new Insets(5, 10, 5, 0);
				      pan_right.add(jtAnnee, gbc2);
				
              jtDureeSaison.setFont(police);
				      jtDureeSaison.setForeground(Color.WHITE);
				      jtDureeSaison.setOpaque(false);
				      jtDureeSaison.setBorder(new EmptyBorder(0, 0, 0, 0));
				      jtDureeSaison.setHorizontalAlignment(JTextField.LEFT);
				      jtDureeSaison.setEditable(false);
				      gbc2.gridx      = 1;
				      gbc2.weightx    = 0.1;
				      gbc2.anchor     = GridBagConstraints.CENTER;
				      gbc2.fill       = GridBagConstraints.NONE;
				      gbc2.insets     = new Insets(0, 0, 0, 0);
				      pan_right.add(jtDureeSaison, gbc2);
				
				      jtRating.setFont(police);
				      jtRating.setForeground(Color.WHITE);
				      jtRating.setOpaque(false);
				      jtRating.setBorder(new EmptyBorder(0, 0, 0, 0));
				      jtRating.setHorizontalAlignment(JTextField.RIGHT);
				      jtRating.setEditable(false);
				      gbc2.gridx      = 1;
				      gbc2.weightx    = 0.8;
				      gbc2.anchor     = GridBagConstraints.LINE_END;
				      gbc2.fill       = GridBagConstraints.BOTH;
				      gbc2.insets     = new Insets(0, 0, 0, 10);
				      pan_right.add(jtRating, gbc2);
				
					    // Genres take all of row 2.
					    jtGenre.setFont(policeItalic);
			        jtGenre.setForeground(Color.WHITE);
	            jtGenre.setOpaque(false);
	            jtGenre.setBorder(new EmptyBorder(0, 0, 0, 0));
	            jtGenre.setPreferredSize(new Dimension(310, 25));
	            jtGenre.setHorizontalAlignment(JTextField.LEFT);
	            jtGenre.setEditable(false);
	            gbc2.gridx      = 1;
              gbc2.gridy      = 2;
	            gbc2.weightx    = 1;
	            gbc2.gridheight = 1;
	            gbc2.fill       = GridBagConstraints.BOTH;
	            gbc2.gridwidth  = GridBagConstraints.REMAINDER;
	            gbc2.anchor     = GridBagConstraints.CENTER;
	            gbc2.insets     = new Insets(5, 10, 5, 10);
	            pan_right.add(jtGenre, gbc2);
	
	            // Director on row 3; Affiche hides it for series.
	            jtRealisateur.setFont(police);
	            jtRealisateur.setForeground(Color.WHITE);
	            jtRealisateur.setOpaque(false);
	            jtRealisateur.setBorder(null);
	            jtRealisateur.setPreferredSize(new Dimension(310, 25));
	            jtRealisateur.setHorizontalAlignment(JTextField.LEFT);
	            jtRealisateur.setEditable(false);
	            gbc2.gridx      = 1;
              gbc2.gridy      = 3;
	            gbc2.gridwidth  = GridBagConstraints.REMAINDER;
	            gbc2.anchor     = GridBagConstraints.CENTER;
	            pan_right.add(jtRealisateur, gbc2);
	            
	            // Actors wrap by word inside a transparent scroll pane two rows high.
	            jtActeurs.setLineWrap(true);
	            jtActeurs.setFont(police);
	            jtActeurs.setBorder(null);
	            jtActeurs.setWrapStyleWord(true);
	            jtActeurs.setEditable(false);
	            jtActeurs.setForeground(Color.WHITE);
	            jtActeurs.setOpaque(false);	
	            scrollActeurs = new JScrollPane(jtActeurs);
	            scrollActeurs.setPreferredSize(new Dimension(310, 120));
	            scrollActeurs.setOpaque(false);
	            scrollActeurs.getViewport().setOpaque(false);
	            scrollActeurs.setBorder(null);
	            scrollActeurs.setViewportBorder(null);
	            gbc2.gridx      = 1;
              gbc2.gridy      = 4;
              gbc2.gridheight = 2;
	            gbc2.gridwidth  = GridBagConstraints.REMAINDER;
	            gbc2.anchor     = GridBagConstraints.CENTER;
	            pan_right.add(scrollActeurs, gbc2);
				
				      jtVideo.setFont(police);
				      jtVideo.setForeground(Color.WHITE);
				      jtVideo.setOpaque(false);
				      jtVideo.setBorder(null);
				      jtVideo.setHorizontalAlignment(JTextField.LEFT);
				      jtVideo.setEditable(false);
				      gbc2.gridx      = 1;
				      gbc2.gridy      = 6;
				      gbc2.gridheight = 1;
				      // RELATIVE followed by REMAINDER puts video and audio side by side on row 6,
				      // left and right aligned.
				      gbc2.gridwidth  = GridBagConstraints.RELATIVE;
				      gbc2.fill       = GridBagConstraints.BOTH;
				      gbc2.anchor     = GridBagConstraints.LINE_START;
				      gbc2.insets     = new Insets(2, 14, 2, 0);
              pan_right.add(jtVideo, gbc2);
  			
              jtAudio.setFont(police);
  			      jtAudio.setForeground(Color.WHITE);
  			      jtAudio.setOpaque(false);
  			      jtAudio.setBorder(null);
  			      jtAudio.setHorizontalAlignment(JTextField.RIGHT);
      			  jtAudio.setEditable(false);
      			  gbc2.gridx      = 1;
      			  gbc2.gridy      = 6;
      			  gbc2.gridheight = 1;
      			  gbc2.gridwidth  = GridBagConstraints.REMAINDER;
      			  gbc2.anchor     = GridBagConstraints.LINE_END;
      			  gbc2.insets     = new Insets(2, 0, 2, 14);
      			  pan_right.add(jtAudio, gbc2);
      			  
      			    // The plot spans the full width under the poster and details.
      			    jtPlot.setLineWrap(true);
              jtPlot.setFont(police);
      			    jtPlot.setForeground(Color.WHITE);
      			    jtPlot.setOpaque(false);
      			    jtPlot.setBorder(null);
      			    jtPlot.setWrapStyleWord(true);
      			    jtPlot.setEditable(false);
      			    scrollPlot = new JScrollPane(jtPlot);
      			    scrollPlot.setPreferredSize(new Dimension(310, 200));
      			    scrollPlot.setOpaque(false);
      			    scrollPlot.getViewport().setOpaque(false);
      			    scrollPlot.setBorder(null);
      			    scrollPlot.setViewportBorder(null);
      			    
      			    gbc2.gridx      = 0;
              gbc2.gridy      = 7;
              gbc2.weightx    = 1;
              gbc2.gridheight = 1;
              gbc2.gridwidth  = GridBagConstraints.REMAINDER;
              gbc2.fill       = GridBagConstraints.BOTH;
              gbc2.anchor     = GridBagConstraints.LINE_START;
              gbc2.insets     = new Insets(10, 10, 10, 10);    // haut gauche bas droite
              pan_right.add(scrollPlot, gbc2);
   
      			    // Play and open folder share one cell and are never both visible: Select shows
      			    // play for movies and open folder for series, and both open fichierCible
      			    // through TraitementBut5.
      			    but5 = new MyJButton(str_play);
      			    but5.addActionListener(new TraitementBut5());
      			    but5.setPreferredSize(new Dimension(140, 30));
      			    but5.setVisible(false);
      			    gbc2.gridx = 0;
      			    gbc2.gridy = 9;
      			    gbc2.weightx = 0;
      			    gbc2.gridwidth = GridBagConstraints.REMAINDER;
      			    gbc2.gridheight = 1;
      			    gbc2.anchor = GridBagConstraints.PAGE_START;
      			    gbc2.fill   = GridBagConstraints.PAGE_START;  // sans effet
      			    gbc2.insets = new Insets(0, 0, 5, 0);
         			  pan_right.add(but5, gbc2);
         			  
      			    but6 = new MyJButton(str_open_folder);
      			    but6.addActionListener(new TraitementBut5());
      			    but6.setPreferredSize(new Dimension(140, 30));
      			    gbc2.gridx = 0;
      			    gbc2.gridy = 9;
      			    gbc2.weightx = 0;
      			    gbc2.gridwidth = GridBagConstraints.REMAINDER;
      			    gbc2.gridheight = 1;
      			    gbc2.anchor = GridBagConstraints.PAGE_START;
      			    gbc2.fill   = GridBagConstraints.PAGE_START;  // sans effet
      			    gbc2.insets = new Insets(0, 0, 5, 0);
      			    pan_right.add(but6, gbc2);
         			  but6.setVisible(false);
         			  
      			    // Clicking the fanart preview opens PreviewFullScreenWall with the movie paths
      			    // when the movie list is shown, otherwise PreviewFullScreen with this frame.
      			    labFanart.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e){
                  if (scrollFilm.isVisible()){
					  new PreviewFullScreenWall(dirFilm_all, playMovie).actionPerformed(null);
				  }else{
					  new PreviewFullScreen(MainJFrame.this).actionPerformed(null);
				  }
      			    }});
              labFanart.setBorder(null);
              gbc2.gridx = 0;
              gbc2.gridy = 8;
              gbc2.weightx = 0;
              gbc2.gridwidth = GridBagConstraints.REMAINDER;
              gbc2.gridheight = 1;
              gbc2.anchor = GridBagConstraints.PAGE_START;
              gbc2.fill   = GridBagConstraints.PAGE_START;        // sans effet
              gbc2.insets = new Insets(0, 0, 0, 0);
              pan_right.add(labFanart, gbc2);
            
				         // Nombre de colonne et Titre des colonnes de la table
		            String[] titreColonnes = {colFile, colPath, colDunePath, colTitre, colAnnee, colPlot, colDuree, colRating, colFormat, colVideo, colAudio, colActeurs, colDirectors, colGenres, colCountries, colIdTMDB, colIdIMDB, colDate};
	              // The header row is added as a placeholder first row and removed once all
	              // entries are loaded.
	              Object[][] donnees = {titreColonnes};
        			  MonModele modelFilm = new MonModele(donnees, titreColonnes);
	              filmTable = new JTable(modelFilm);
	              
					      // These defaults only affect scroll bars created afterwards, such as
					      // those of the two list panes.
					      UIManager.put("ScrollBar.track", new ColorUIResource(Color.RED));
					      UIManager.put("ScrollBar.thumb", new ColorUIResource(Color.ORANGE));
					      scrollFilm = new JScrollPane(filmTable);

				      // masquage de toutes les colonnes
				      for(int i=0; i<filmTable.getColumnCount(); i++){
					       // Every column is hidden by zero widths; the values stay in the model
					       // and Select still reads them by index.
					       filmTable.getColumnModel().getColumn(i).setPreferredWidth(0);
					       filmTable.getColumnModel().getColumn(i).setMinWidth(0);
					       filmTable.getColumnModel().getColumn(i).setMaxWidth(0);
				      }

              // Only title (3), year (4) and date added (17) get a visible width in the movie
              // list.
              filmTable.getColumnModel().getColumn(3).setPreferredWidth(200);  // colonnes affichées avec leur taille
              filmTable.getColumnModel().getColumn(3).setMinWidth(40);       // Titre
              filmTable.getColumnModel().getColumn(3).setMaxWidth(400);
              filmTable.getColumnModel().getColumn(4).setPreferredWidth(16);  // Année
              filmTable.getColumnModel().getColumn(4).setMinWidth(10);
              filmTable.getColumnModel().getColumn(4).setMaxWidth(100);
              filmTable.getColumnModel().getColumn(17).setPreferredWidth(146);  // Date ajout
              filmTable.getColumnModel().getColumn(17).setMinWidth(10);        
              filmTable.getColumnModel().getColumn(17).setMaxWidth(160);
              filmTable.addMouseListener(new SourisListener(MainJFrame.this));
              filmTable.addKeyListener(new ClavierListener(MainJFrame.this));
              filmTable.addMouseMotionListener(new MouseMotionAdapter(){
                @Override
                public void mouseMoved ( MouseEvent e){
                // rowAtPoint returns -1 below the last row, which leaves row_hover unchanged.
                int maRow = filmTable.rowAtPoint(e.getPoint());
                  if (maRow>-1){
                    row_hover=maRow;
                  }
                }
              });
              
			  // Nombre de colonne et Titre des colonnes de la table
              String[] titreColonnesSerie = {colFile, colPath, colDunePath, colTitre, colAnnee, colPlot, colSaisons, colActeurs, colGenres, colIdTMDB, colIdIMDB};
              // Series column order: 0 file, 1 path, 2 dune path, 3 title, 4 year, 5 plot, 6
              // seasons, 7 actors, 8 genres, 9 TMDB id, 10 IMDB id.
              Object[][] donneesSerie = {titreColonnesSerie};
        			  MonModele modelSerie = new MonModele(donneesSerie, titreColonnesSerie);
			        serieTable = new JTable(modelSerie);

			    // construction de la jtable
			    scrollSerie = new JScrollPane(serieTable);
			        
			    // masquage de toutes les colonnes
			    for(int i=0; i<serieTable.getColumnCount(); i++){
				       serieTable.getColumnModel().getColumn(i).setPreferredWidth(0);
				       serieTable.getColumnModel().getColumn(i).setMinWidth(0);
				       serieTable.getColumnModel().getColumn(i).setMaxWidth(0);
			    }
              
			    // Only title (3), year (4) and genres (8) are visible in the series list.
			    serieTable.getColumnModel().getColumn(3).setPreferredWidth(200);  // colonnes affichées avec leur taille
              serieTable.getColumnModel().getColumn(3).setMinWidth(40);       // Titre
              serieTable.getColumnModel().getColumn(3).setMaxWidth(320);
              serieTable.getColumnModel().getColumn(4).setPreferredWidth(16);  // Année
              serieTable.getColumnModel().getColumn(4).setMinWidth(10);
              serieTable.getColumnModel().getColumn(4).setMaxWidth(100);
              serieTable.getColumnModel().getColumn(8).setPreferredWidth(184);  // Genres
              serieTable.getColumnModel().getColumn(8).setMinWidth(10);        
              serieTable.getColumnModel().getColumn(8).setMaxWidth(170);
              serieTable.addMouseListener(new SourisListener(MainJFrame.this));
              serieTable.addKeyListener(new ClavierListener(MainJFrame.this));
              serieTable.addMouseMotionListener(new MouseMotionAdapter(){
                @Override
                public void mouseMoved ( MouseEvent e){
                int maRow = serieTable.rowAtPoint(e.getPoint());
                  if (maRow>-1){
                      row_hover=maRow;
                  }
                }
              });
              
              // Each sorter sorts and filters the model of its own table.
              sorterFilm.setModel(modelFilm);
              sorterSerie.setModel(modelSerie);
              
              // applique la table au TableRowSorter
              filmTable.setRowSorter(sorterFilm);
  			      serieTable.setRowSorter(sorterSerie);

              // action du bouton filtrage
              butFiltre.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                // The filter applies to whichever list is visible; empty text removes that list's
                // filter.
                String text = filterText.getText();
                if (text.length() == 0) {
              	  if (scrollFilm.isVisible()){
              		 sorterFilm.setRowFilter(null);
              	  }else{
              		 sorterSerie.setRowFilter(null);
              	  }
                } else {
                  try { 	
                       if (scrollFilm.isVisible()){
              			   Object possibilities[] = new Object[filmTable.getColumnCount()];
              			   for(int i=0; i<filmTable.getColumnCount(); i++){
              				   possibilities[i] = filmTable.getColumnName(i);
              			   }
              			   // The user picks a column by its header, with the title preselected;
              			   // cancelling returns null, matches no header and leaves the filter
              			   // unchanged.
              			   String monchoix = (String) JOptionPane.showInputDialog(null, str_choose_col, str_list_headers, JOptionPane.QUESTION_MESSAGE, null, possibilities, possibilities[3]);
              			   for(int i=0; i<filmTable.getColumnCount(); i++){
              				   if (filmTable.getColumnName(i).equals(monchoix)){
              					   // A case-insensitive find on the chosen column: the text "star"
              					   // on the title column keeps every title containing star in any
              					   // case.
              					   sorterFilm.setRowFilter(RowFilter.regexFilter("(?i)" + text, i));
              				   }
              			   }
              		   }else{
                			Object possibilities[] = new Object[serieTable.getColumnCount()];
                			for(int i=0; i<serieTable.getColumnCount(); i++){
                				possibilities[i] = serieTable.getColumnName(i);
                			}
                			String monchoix = (String) JOptionPane.showInputDialog(null, str_choose_col, str_list_headers, JOptionPane.QUESTION_MESSAGE, null, possibilities, possibilities[3]);
                			for(int i=0; i<serieTable.getColumnCount(); i++){
                 				if (serieTable.getColumnName(i).equals(monchoix)){
                 					sorterSerie.setRowFilter(RowFilter.regexFilter("(?i)" + text, i));
                				}
                			}
                		}
                   } catch (PatternSyntaxException pse) {
                	   // Text that is not a valid regex, such as "(", raises
                	   // PatternSyntaxException and leaves the previous filter in place.
                	   System.err.println("Bad regex pattern");
                   }
                }
              }
            });
              
            // action du bouton RAZ
            butRAZ.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
            	// Clearing both sorters also removes any saga filter, since it sits on sorterFilm
            	// too.
            	filterText.setText(null);
            	sorterFilm.setRowFilter(null);
           	    sorterSerie.setRowFilter(null);
            }
            });
  	        
			    // The movie pane starts in the table area, and Affiche swaps it for the series
			    // pane and back.
			    pan_table.add(scrollFilm,BorderLayout.CENTER);
	           
			    // variable de lecture des données du data.xml   
			    ArrayList<String> list         = new ArrayList<String>();
			    // Buffers reused for every entry and cleared at the start of each iteration.
			    ArrayList<Object> listActor     = new ArrayList<Object>();
			    String listActorGet              = null;
			    ArrayList<String> listDirector  = new ArrayList<String>();
	            String listDirectorGet          = null;
			    ArrayList<String> listGenre    = new ArrayList<String>();
			    String listGenreGet             = null;
			    ArrayList<String> listCountry  = new ArrayList<String>();
			    String listCountryGet            = null;
			    ArrayList<String> listSaisons  = new ArrayList<String>();
			    String listSaisonsGet            = null;
                ArrayList<String> listVideo    = new ArrayList<String>();
                String listVideoGet            = null;
                ArrayList<String> listAudio    = new ArrayList<String>();
                String listAudioGet            = null;
                String IdTmdb                  = null;
                String IdImdb                  = null;
			    // Date added, kept as a Date so the date column holds Date values.
			    Date date = null;
			    // On initialise un nouveau sAXBuilder qui va s'occuper de la construction de notre doc JDOM    
			    SAXBuilder sxb = new SAXBuilder();
			    // pas de chargement d'entités ni de DTD externes
			    sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			    sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			    sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

				// construction de la table depuis le data.xml
				// *************************           
				// début de la boucle de chargement des données
				// *************************
				for (int i = 0; i < files.length; i++) {
					// Cleared first so a data.xml that fails to parse is skipped instead of
					// reusing the previous document.
					document = null;
					try {
						document = sxb.build(new File(files[i] + File.separator + "data.xml"));
					} catch(Exception e2) {
						// data.xml absent ou illisible : on passe à la suite
					}
					// reset pour démarrer l'analyse d'un nouveau data.xml
					list.clear();
					listActor.clear();
					listDirector.clear();
					listGenre.clear();
					listCountry.clear();
					listSaisons.clear();
					listVideo.clear();
					listAudio.clear();
					IdTmdb = "";
					IdImdb = "";
					// Entries without a date keep 01/01/1900, so they sort before every dated
					// entry.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
					try {
						date = simpleDateFormat.parse("01/01/1900");
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					
					if (document != null) {
						
						// An entry is only used when its root has both item and info children.
						racine = document.getRootElement();
                        List<Element> itemFilm = racine.getChildren("item");
                        List<Element> infoFilm = racine.getChildren("info");
						
						if (itemFilm.size() != 0 && infoFilm.size() != 0) {
							// teste le type (film ou serie) et le statut
							Iterator<Element> filmSerie = itemFilm.iterator();
							while (filmSerie.hasNext()) {
							     Element courantf = filmSerie.next();
						    	 // Type "0" marks a movie and any other value a series.
						    	 if (courantf.getChild("type").getText().equals("0")){
						             film=true;
						    	 } else {
							    	 film=false;
						    	 }
						    	 // Status "0" is always listed; another status only when it equals
						    	 // the stored setting, so with Option_status "1" both 0 and 1 are
						    	 // listed and with "0" only 0.
						    	 if (courantf.getChild("status").getText().equals("0") || courantf.getChild("status").getText().equals(Option_status)){
						    		 statOk = true;
						    	} else {
							    	 statOk = false;
						    	}
							}
						
							// A) PARTIE FILM
							if (film && statOk) {
                                // récupération des éléments
                                List<Element> actorFilm = racine.getChild("info").getChild("actors").getChildren("actor");
                                // Each of these lookups expects info to hold actors, genres,
                                // directors, countries and mediainfo with video, audio and
                                // subtitles.
                                List<Element> genreFilm = racine.getChild("info").getChild("genres").getChildren("genre");
                                List<Element> directorFilm = racine.getChild("info").getChild("directors").getChildren("director");
                                List<Element> countryFilm = racine.getChild("info").getChild("countries").getChildren("country");
                                List<Element> mediainfoFilm = racine.getChild("info").getChildren("mediainfo");
                                List<Element> mediaVideoinfoFilm = racine.getChild("info").getChild("mediainfo").getChildren("video");
                                List<Element> mediaAudioinfoFilm = racine.getChild("info").getChild("mediainfo").getChildren("audio");
                                List<Element> mediaSubinfoFilm = racine.getChild("info").getChild("mediainfo").getChildren("subtitles");

								// lecture des éléments
								// filename, path, dunepath
								Iterator<Element> itemIter = itemFilm.iterator();
								// Values are appended in column order: item gives file, path and
								// dune path (0 to 2); info gives title, year, plot, runtime and
								// rating (3 to 7); mediainfo gives format (8), which holds with
								// one element of each.
								while (itemIter.hasNext()) {
									Element courant = itemIter.next();
									list.add(courant.getChild("filename").getText());
									list.add(courant.getChild("path").getText());
									list.add(courant.getChild("dunepath").getText());
									// on récupère la date d'ajout s'il y en a une sinon on laisse la valeur initialisée (début 1900 voir plus haut)
									if (!courant.getChild("date").getText().trim().isEmpty()){
										// The date is parsed as dd/MM/yyyy after removing
										// semicolons; a parse failure keeps the previous value.
										try {
											date = simpleDateFormat.parse(courant.getChild("date").getText().replace(";", ""));
										} catch (ParseException e1) {
					                    	e1.printStackTrace();
										}
									}
								}
								// title, year, Plot, runtime, rating
								Iterator<Element> info = infoFilm.iterator();
				                while (info.hasNext()) {
				                	Element courant = info.next();
					                // The last info element supplies both ids, stripped of
					                // semicolons.
					                IdTmdb= courant.getChild("id").getText().replace(";", "");
					                IdImdb= courant.getChild("imdb").getText().replace(";", "");
			    	                list.add(courant.getChild("title").getText().replace(";", ",")); // insertion remplacement ; par , au cas où
									list.add(courant.getChild("year").getText().replace(";", ","));
									// Line breaks are removed so the plot stays on one line.
									list.add(courant.getChild("plot").getText().replace(";", ",").replace("\n", "").replace("\r", "")); // insertion remplacement par , et on vire les ENTER dans le resume qui les contient par erreur
									list.add(courant.getChild("runtime").getText().replace(";", ""));
									list.add(courant.getChild("rating").getText().replace(";", ","));
								}
				                // format
								Iterator<Element> mediainfo = mediainfoFilm.iterator();
				                while (mediainfo.hasNext()) {
				                	Element courant = mediainfo.next();
								    list.add(courant.getChild("format").getText().replace(";", ","));
		                    	}
								// video(codec, resolution, framerate, aspectratio)
				                Iterator<Element> videoinfo = mediaVideoinfoFilm.iterator();
				                // Only non-blank video parts are kept, in codec, resolution, frame
				                // rate, aspect ratio order.
				                while (videoinfo.hasNext()) {
				                	Element courant = videoinfo.next();
				                    if (!courant.getChild("codec").getText().trim().isEmpty()){ listVideo.add(courant.getChild("codec").getText()); }
				                    if (!courant.getChild("resolution").getText().trim().isEmpty()){ listVideo.add(courant.getChild("resolution").getText()); }
				                    if (!courant.getChild("framerate").getText().trim().isEmpty()){ listVideo.add(courant.getChild("framerate").getText()); }
				                    if (!courant.getChild("aspectratio").getText().trim().isEmpty()){ listVideo.add(courant.getChild("aspectratio").getText()); }
				                }
				                // List.toString gives "[h264, 1920x1080, 23.976]"; dropping the
				                // brackets and turning ", " into " / " gives "h264 / 1920x1080 /
				                // 23.976", and an empty list gives "".
				                listVideoGet  = listVideo.toString();
					            int strLen    = listVideoGet.length();
				                listVideoGet  = listVideoGet.substring(1, strLen - 1).replace(", ", " / ");
						        listVideoGet  = listVideoGet.replace(";", ",");        // conversion ; en , au cas où
				                // audio(codec, channels, languages)
				                Iterator<Element> audioinfo = mediaAudioinfoFilm.iterator();
				                // Audio keeps codec, channels and upper-cased languages of each
				                // track, then subtitle languages prefixed by "ST ".
				                while (audioinfo.hasNext()) {
				                	Element courant = audioinfo.next();
				                    if (!courant.getChild("codec").getText().trim().isEmpty()){ listAudio.add(courant.getChild("codec").getText()); }
				                    if (!courant.getChild("channels").getText().trim().isEmpty()){ listAudio.add(courant.getChild("channels").getText()); }
				                    if (!courant.getChild("languages").getText().trim().isEmpty()){ listAudio.add(courant.getChild("languages").getText().trim().toUpperCase()); }
				                }
							    // subtitles
						        Iterator<Element> stinfo = mediaSubinfoFilm.iterator();
						        while (stinfo.hasNext()) {
						                Element courant = stinfo.next();
						                if (!courant.getChild("languages").getText().trim().isEmpty()){ listAudio.add("ST " + courant.getChild("languages").getText().trim().toUpperCase()); }
						        }
				                listAudioGet= listAudio.toString();
						        // Joined with "/": ac3, 6, FRE and a subtitle ENG give
						        // "ac3/6/FRE/ST ENG".
						        listAudioGet= listAudioGet.substring(1, listAudioGet.length()-1).replace(", ", "/");
						        listAudioGet= listAudioGet.replace(";", ",");        // conversion ; en , au cas où
				          	    // get actor
				          	    Iterator<Element> actor = actorFilm.iterator();
					            // Actors, directors, genres and countries all keep only entries
					            // with non-blank text.
					            while (actor.hasNext()) {
					          	 	Element courant = actor.next();
									if ((courant.getText() != null) && (!courant.getText().isEmpty() && !courant.getText().trim().isEmpty())) {
					                    listActor.add(courant.getText());
							        }
					            }
								listActorGet = listActor.toString();
								strLen = listActorGet.length();
								// Removing the brackets leaves a comma-separated string such as
								// "A, B", or "" when the list is empty.
								listActorGet = listActorGet.substring(1, strLen - 1).replace(";", ",");        // conversion ; en , au cas où
							    // get director
								Iterator<Element> director = directorFilm.iterator();
								while (director.hasNext()) {
								    Element courant = director.next();
								    if ((courant.getText() != null) && (!courant.getText().isEmpty() && !courant.getText().trim().isEmpty())) {
									    listDirector.add(courant.getText());
							        }
					            }
				                listDirectorGet = listDirector.toString();
								strLen = listDirectorGet.length();
								listDirectorGet = listDirectorGet.substring(1, strLen - 1).replace(";", ",");        // conversion ; en , au cas où
								// get genre
								Iterator<Element> genre = genreFilm.iterator();
								while (genre.hasNext()) {
					          	 	Element courant = genre.next();
									if ((courant.getText() != null) && (!courant.getText().isEmpty() && !courant.getText().trim().isEmpty())) {
					                    listGenre.add(courant.getText());
								    }
					            }
								listGenreGet = listGenre.toString();
								strLen = listGenreGet.length();
								listGenreGet = listGenreGet.substring(1, strLen - 1).replace(";", ",");        // conversion ; en , au cas où
						    	// get country
					            Iterator<Element> country = countryFilm.iterator();
					            while (country.hasNext()) {
					          	 	Element courant = country.next();
									if ((courant.getText() != null) && (!courant.getText().isEmpty() && !courant.getText().trim().isEmpty())) {
					                    listCountry.add(courant.getText());
								    }
					            }
					            listCountryGet = listCountry.toString();
					            strLen = listCountryGet.length();
					            listCountryGet = listCountryGet.substring(1, strLen - 1).replace(";", ",");        // conversion ; en , au cas où

								// on remplace les chaines vides par N/A
					            for (int idx = 0; idx < list.size(); idx++) {
									// Blank values become "N/A" before the eighteen values are put
									// in column order, the date last, and added as one movie row.
									if (list.get(idx).trim().isEmpty()) {
										list.set(idx, "N/A");
									}
					            }
								if (listVideoGet.trim().isEmpty()) {
									listVideoGet = "N/A";
								}
								if (listAudioGet.trim().isEmpty()) {
									listAudioGet = "N/A";
								}
					            if (listActorGet.trim().isEmpty()) {
					                listActorGet = "N/A";
					            }
					            if (listDirectorGet.trim().isEmpty()) {
					                listDirectorGet = "N/A";
					            }
					            if (listGenreGet.trim().isEmpty()) {
					            	listGenreGet = "N/A";
					            }
					            if (listCountryGet.trim().isEmpty()) {
				            		listCountryGet = "N/A";
					            }
					            if (IdTmdb.trim().isEmpty()) {
					            	IdTmdb = "N/A";
					            }
					            if (IdImdb.trim().isEmpty()) {
					            	IdImdb = "N/A";
					            }
					            
				            	// on formate le tableau final et on l'écrit dans la jtable
		                        Object[] donneeFilm = {list.get(0), list.get(1), list.get(2), list.get(3), list.get(4), list.get(5), list.get(6), list.get(7), list.get(8), listVideoGet, listAudioGet, listActorGet, listDirectorGet, listGenreGet, listCountryGet, IdTmdb, IdImdb, date};
					            // put values in the jtable
					            ((MonModele) filmTable.getModel()).addRow(donneeFilm);
							}
					            
							// B) PARTIE SERIE
							if (!film && statOk) {
								// récupération des éléments
                                List<Element> actorSerie = racine.getChild("info").getChild("actors").getChildren("actor");
                                // Series only read actors, genres and the episode list.
                                List<Element> genreSerie = racine.getChild("info").getChild("genres").getChildren("genre");
                                List<Element> episodeinfo = racine.getChild("info").getChildren("episode");

								// lecture des éléments
								// filename, path, dunepath
								Iterator<Element> itemIter = itemFilm.iterator();
								// Here list gets file, path and dune path, then title, year and
								// plot, matching series columns 0 to 5.
								while (itemIter.hasNext()) {
									Element courant = itemIter.next();
									list.add(courant.getChild("filename").getText());
									list.add(courant.getChild("path").getText());
									list.add(courant.getChild("dunepath").getText());
								}
								
								// title, year, Plot
								Iterator<Element> infoIter = infoFilm.iterator();
								while (infoIter.hasNext()) {
									Element courant = infoIter.next();
					                // Unlike the movie branch, the ids are kept as written.
					                IdTmdb= courant.getChild("id").getText();
					                IdImdb= courant.getChild("imdb").getText();
									list.add(courant.getChild("title").getText().replace(";", ",")); // insertion remplacement ; par , au cas où
									list.add(courant.getChild("year").getText());
									list.add(courant.getChild("plot").getText().replace(";", ",")); // insertion remplacement ; par , au cas où
								}
								
								// get actors
								Iterator<Element> actor = actorSerie.iterator();
								while (actor.hasNext()) {
									Element courant = actor.next();
									listActor.add(courant.getText());
								}
							    // Same bracket removal as for movies, giving "A, B" or "".
							    listActorGet = listActor.toString();
								int strLen = listActorGet.length();
								listActorGet = listActorGet.substring(1, strLen - 1);
								
								// get genre
								Iterator<Element> genre = genreSerie.iterator();
								while (genre.hasNext()) {
									Element courant = genre.next();
									listGenre.add(courant.getText());
								}
							    listGenreGet = listGenre.toString();
								strLen = listGenreGet.length();
								listGenreGet = listGenreGet.substring(1, strLen - 1);
								
								// get Episodes
								Iterator<Element> episode = episodeinfo.iterator();
								while (episode.hasNext()) {
									Element courant = episode.next();
									// The season comes from the season attribute of each episode
									// element.
									listSaisons.add(courant.getAttributeValue("season"));
								}
								// The TreeSet removes duplicates and sorts as text, so seasons 1,
								// 2 and 10 give "1, 10, 2".
								Set<String> set = new TreeSet<String>();       // keeping just 1 time each season
							    set.addAll(listSaisons);
							    ArrayList<String> listSaisonsClean = new ArrayList<String>(set);
							    listSaisonsGet = listSaisonsClean.toString();
								strLen = listSaisonsGet.length();
								listSaisonsGet = listSaisonsGet.substring(1, strLen - 1);

	
								// on remplace les chaines vides par N/A
					            for (int idx = 0; idx < list.size(); idx++) {
									// Blank values become "N/A" before the eleven series values
									// are added as one row.
									if (list.get(idx).trim().isEmpty()) {
										list.set(idx, "N/A");
									}
					            }
								if (listSaisonsGet.trim().isEmpty()) {
									listSaisonsGet = "N/A";
								}
								if (listActorGet.trim().isEmpty()) {
									listActorGet = "N/A";
								}
								if (listGenreGet.trim().isEmpty()) {
									listGenreGet = "N/A";
								}
					            if (IdTmdb.trim().isEmpty()) {
					            	IdTmdb = "N/A";
					            }
					            if (IdImdb.trim().isEmpty()) {
					            	IdImdb = "N/A";
					            }
								
								// on formate le tableau final et on l'écrit dans la jtable
	                            Object[] donneeSerie = {list.get(0), list.get(1), list.get(2), list.get(3), list.get(4), list.get(5), listSaisonsGet, listActorGet, listGenreGet, IdTmdb, IdImdb};
							    // put values in the jtable
								((MonModele) serieTable.getModel()).addRow(donneeSerie);
							}
						}
					}
				     // *************************           
				     // fin de la boucle de chargement des données
				     // *************************
			    }
			    
			    // ******************************
			    // CHARGEMENT DU GROUPS.XML
			    // ******************************
       		    document = null;
			    // groups.xml sits at the library root; if it is missing or unreadable, the
			    // document stays null and no saga is loaded.
			    try {
					document = sxb.build(new File(repCible + File.separator + "groups.xml"));
				} catch(Exception e2) {
					// groups.xml absent ou illisible : pas de saga
				}
				listSaga = new ArrayList<ArrayList<String>>();

				if (document != null) {
					racine = document.getRootElement();
                    // Each saga becomes a list of its name followed by the text of its movie
                    // elements.
                    List<Element> sagaFilm = racine.getChild("sagas").getChildren("saga");
					if (sagaFilm.size() != 0){
						Iterator<Element> filmSaga = sagaFilm.iterator();
						while (filmSaga.hasNext()) {
							ArrayList<String> saga = new ArrayList<String>();
						    Element courant = filmSaga.next();
					    	saga.add(courant.getChild("name").getText());
	  	                    List<Element> sagaName = courant.getChildren("movie");
						    Iterator<Element> name = sagaName.iterator();
	  	                    while (name.hasNext()) {
	  	                    	Element courantName = name.next();
	  	                    	saga.add(courantName.getText());
	  	                    }
					    	listSaga.add(saga);
						}
					}
				}
				
				// Remplissage de la comboBox des saga
				ArrayList<String> sagaName = new ArrayList<String>();
                // The leading space keeps "all" first after sorting, since a space sorts before
                // letters and digits: " Tous" comes before "Alien".
                sagaName.add(" " + str_all);      // rajout de l'option "Tous" en premier dans la liste comboBox
				for(int i=0; i<listSaga.size(); i++){
						sagaName.add(listSaga.get(i).get(0));
				}
				Collections.sort(sagaName);
				DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>(sagaName.toArray());
				comboSaga.setModel(model);
               	
                // suppression de la 1ere ligne des jtables
                ((MonModele) filmTable.getModel()).removeRow(0);
                ((MonModele) serieTable.getModel()).removeRow(0);

                // trie des jTable par la colonne des titres (Model Convert = 3), l'opération doit se faire à la fin... apres le remplissage des Table
                filmTable.getRowSorter().toggleSortOrder(3);
                // The first toggle on column 3 sorts both lists by title in ascending order.
                serieTable.getRowSorter().toggleSortOrder(3);

            	// Transparent, gridless tables let the panel background show through the rows.
            	filmTable.setForeground(Color.WHITE);
            	filmTable.setOpaque(false);
            	filmTable.setShowGrid(false);
            	filmTable.setDefaultRenderer(Object.class, new jTableRender());
            	// The same renderer is registered for Date cells, so the date column uses it too.
            	filmTable.setDefaultRenderer(Date.class, new jTableRender());
              	scrollFilm.setOpaque(false);
              	scrollFilm.getViewport().setOpaque(false);
              	scrollFilm.setBorder(null);
              	scrollFilm.setViewportBorder(null);
              	
              	serieTable.setForeground(Color.WHITE);
              	serieTable.setOpaque(false);
              	serieTable.setShowGrid(false);
              	serieTable.setDefaultRenderer(Object.class, new jTableRender());
            	scrollSerie.setOpaque(false);
            	scrollSerie.getViewport().setOpaque(false);
            	scrollSerie.setBorder(null);
            	scrollSerie.setViewportBorder(null);
            	
            	// masquage des listes film et serie
            	scrollFilm.setVisible(false);
            	// Both lists are hidden first, so Affiche takes its movie branch and shows the
            	// movie list by default.
            	scrollSerie.setVisible(false);
            	
            	// Appel de la routine (affichage de la liste des films par defaut)
            	Affiche();
            	
            	// fenetre en mode "maximized"
            	JScrollPane scroll_main = new JScrollPane(pan);
            	// Wrapping pan in a scroll pane keeps every control reachable on small screens
            	// before the frame is sized to the screen and maximised.
            	MainJFrame.this.setContentPane(scroll_main);
				MainJFrame.this.pack();
				MainJFrame.this.setBounds(maximumWindowBounds);
				MainJFrame.this.setExtendedState(MAXIMIZED_BOTH);
				
            } else {
				// Shown when the data folder cannot be listed; the start screen content has
				// already been left as it was.
				JOptionPane.showConfirmDialog ( null, str_error_data_xml, str_error_data_xml_title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE );
	        }
		}
	}
}

/**
 * Copies the help file for the current language from the resources to a temporary file and opens
 * it with the system's default program.
 */
public void openFileHelp() {
	// ouverture du fichier d'aide (.chm) copié en fichier temporaire
	if (Desktop.isDesktopSupported()) {
	    // Nothing happens when Desktop is not supported.
	    Desktop desktop = Desktop.getDesktop();
	    InputStream resource = getClass().getResourceAsStream("YadisGet-"+lang_selected+".chm");
	    try {
	    	File file = File.createTempFile("YadisGet-"+lang_selected, ".chm");
	        // The temporary copy is deleted when the JVM exits.
	        file.deleteOnExit();
	        OutputStream out = new FileOutputStream(file);
	        try {
	            // Copies in 4096-byte chunks until read returns -1 at the end of the resource.
	            byte[] buf = new byte[4096];
	            int n;
	            while ((n = resource.read(buf, 0, buf.length)) > 0) {
	                out.write(buf, 0, n);
	            }
	        } finally {
	            out.close();
	        }
	        // The file is opened only after out is closed, so the copy is complete.
	        desktop.open(file);
	    } catch (IOException error) {
			error.printStackTrace();
		} finally{
	        try {
				resource.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	}
}

/**
 * Paints the window background: the selected entry's fanart.jpg, else the library's interface
 * background.jpg, else the bundled silver image.
 */
class GradientPanel extends JPanel {
private static final long	serialVersionUID	= 1L;
private BufferedImage image;

@Override
public void paintComponent(Graphics g) {
	super.paintComponent(g);
	int w = getWidth();
	int h = getHeight();
	Color color1 = new Color(0,0,0,210);   // réglage de la transparence avec le 4eme chiffre 210
	Color color2 = new Color(0,0,0,140);   // réglage de la transparence avec le 4eme chiffre 140
	Graphics2D g2d = (Graphics2D)g;
	// image de fond : fanart.jpg du film, sinon background.jpg de l'interface, sinon image par défaut
	 String adresseFanart = "";
	// dirFilm is empty after Affiche and null before any selection, so the fanart path stays empty
	// and cannot exist.
	if (dirFilm != null && !dirFilm.equals("")){
		adresseFanart = repData + File.separator + dirFilm + File.separator + "fanart.jpg";
	 }
	// With no library, repInterface is null and the path starts with "null", so it normally does
	// not exist and the default image is used.
	String adresseBg = repInterface + File.separator + "background.jpg";
	File testFanart = new File(adresseFanart);
	File testBg = new File(adresseBg);
	File ImageValide = null;
	boolean gradient_bg = true;   // gradient sur l'affichage generale
	if (testFanart.exists()){
		ImageValide = testFanart;
	 } else if (testBg.exists()) {
		ImageValide = testBg;
	 }

	 if (ImageValide != null && ImageValide.exists()) {
		try {
			// A found photo is passed through the ImageView helpers with the size of pan before
			// drawing.
			BufferedImage image = ImageIO.read(ImageValide);
			image = ImageView.createCompatibleImage(image);
			image = ImageView.createThumbnail(image, pan.getWidth(), pan.getHeight());
			g.drawImage(image, 0, 0, null);
			if (gradient_bg)
			{
				// A vertical black gradient from alpha 210 at the top to 140 at the bottom darkens
				// the photo so the white text stays readable.
				GradientPaint gp = new GradientPaint(0, 0, color1, 0, h, color2);
				g2d.setPaint(gp);
				g2d.fillRect(0, 0, w, h);
			}
		} catch (IOException e) {
				e.printStackTrace();
		}
	} else {
	// chargement de l'image par défaut rentrée en ressource
		try {
			 // The default image is read again on every paint and drawn without scaling or
			 // gradient.
			 image = ImageIO.read(getClass().getResource("background_silver.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		g.drawImage(image, 0, 0, null);
	}
  }
}


  //**************************
  //DEBUT DU CODE DES ACTIONS
  //**************************
  
public void Affiche() {           // Bascule l'affichage entre la liste des films et celle des series
	                              // Si la liste des films est visible, on passe aux series, sinon aux films
    dirFilm = "";		
    // Selections are cleared so no stale row stays selected in the list being hidden.
    filmTable.getSelectionModel().clearSelection();
    serieTable.getSelectionModel().clearSelection();
    // Movies shown means switching to series, and anything else means switching to movies.
    if(scrollFilm.isVisible()){
		scrollFilm.setVisible(false);
		// The table area holds only one pane: the visible one is removed before the other goes
		// into the centre.
		pan_table.remove(scrollFilm);
		pan_table.add(scrollSerie,BorderLayout.CENTER);
		scrollSerie.setVisible(true);    // affichage de la liste des series
		// The switch image for the newly shown list is placed into labFilmSerie.
		new ImageView(xSwitch, ySwitch, wSwitch, hSwitch, "Series.png", labFilmSerie, true);
		labPoster.setIcon(null);
		labPoster.setBorder(null);
		labFanart.setIcon(null);
		labFanart.setBorder(null);
		pan_left.add(labFilmSerie,BorderLayout.SOUTH);
		jtTitre.setText("");
		jtAnnee.setText("");
		jtPlot.setText("");
		jtActeurs.setText("");
		jtDureeSaison.setText("");
		jtGenre.setText("");
		jtRating.setText("");
		jtRealisateur.setText("");
		// Director, video and audio fields exist only for movies, so they are hidden here and
		// shown again in the movie branch.
		jtRealisateur.setVisible(false);
		jtVideo.setText("");
		jtAudio.setText("");
		jtVideo.setVisible(false);
		jtAudio.setVisible(false);
		// The count comes from the model, so filters are ignored; after the placeholder row is
		// removed it equals the number of series loaded.
		jtNbre.setText(serieTable.getModel().getRowCount() + " " +  str_series);
		but5.setVisible(false);
		but6.setVisible(false);
		// Wall and saga controls only apply to movies.
		butWall.setVisible(false);
		comboSaga.setVisible(false);
		// initialisation de la barre de filtre
		filterText.setText(null);
		// Any filter bar or saga filter is dropped on every switch.
		sorterFilm.setRowFilter(null);    
        sorterSerie.setRowFilter(null);
    }
    else {
    	scrollSerie.setVisible(false);
		pan_table.remove(scrollSerie);
		pan_table.add(scrollFilm,BorderLayout.CENTER);
		scrollFilm.setVisible(true);     // affichage de la liste des films
		new ImageView(xSwitch, ySwitch, wSwitch, hSwitch, "Films.png", labFilmSerie, true);
    	labPoster.setIcon(null);
    	labPoster.setBorder(null);
    	labFanart.setIcon(null);
    	labFanart.setBorder(null);
    	pan_left.add(labFilmSerie,BorderLayout.SOUTH);
    	jtTitre.setText("");
        jtAnnee.setText("");
        jtPlot.setText("");
        jtActeurs.setText("");
        jtDureeSaison.setText("");
        jtGenre.setText("");
        jtRating.setText("");
        jtRealisateur.setText("");
        // These restore the movie-only fields hidden by the series branch.
        jtRealisateur.setVisible(true);
        jtVideo.setText("");
        jtAudio.setText("");
		jtVideo.setVisible(true);
		jtAudio.setVisible(true);
		jtNbre.setText(filmTable.getModel().getRowCount() + " " + str_movies);
    	but5.setVisible(false);
    	but6.setVisible(false);
        butWall.setVisible(true);
        comboSaga.setVisible(true);
		// initialisation de la barre de filtre
		filterText.setText(null);	
		sorterFilm.setRowFilter(null);    
		sorterSerie.setRowFilter(null);
    }
    // The repaint redraws the background without fanart, since dirFilm was reset.
    pan.repaint();
	// The first call after a load makes the frame resizable, unlike the start screen.
	setResizable(true);
}

/**
 * Fills the detail panel and images from the selected row of the visible list; a row must be
 * selected, since row -1 cannot be read.
 */
public void Select() {           // Affichage des details à droite lors de la selection du film dans la table

    	// bordure gris de l'image
        Border border = LineBorder.createGrayLineBorder();
    	// Old images and borders are cleared first so a missing file leaves the label empty
    	// instead of showing the previous entry.
    	labPoster.setIcon(null);
    	labPoster.setBorder(null);
    	labFanart.setIcon(null);
    	labFanart.setBorder(null);

	    // récuperation des données
	    if (scrollFilm.isVisible()){
	  	    // getValueAt on the JTable takes the view row, so the right entry is read under any
	  	    // sort or filter.
	  	    int row = filmTable.getSelectedRow();
	        // Column 1 is the path to the movie files and column 0 the entry's folder name, used
	        // both under data and under that path.
	        String path          = (String) filmTable.getValueAt(row, 1);         // repertoire référentiel
	        dirFilm              = (String) filmTable.getValueAt(row, 0);         // nom du repertoire
	        dirFilm_all          = repData+File.separator+dirFilm;     			  // chemin complet du repertoire
	        playMovie            = path+File.separator+dirFilm;                     // chemin complet sur le coffre du repertoire
	        String titre         = (String) filmTable.getValueAt(row, 3);
	        String annee         = (String) filmTable.getValueAt(row, 4);
	        String plot          = (String) filmTable.getValueAt(row, 5);
	        String rating        = (String) filmTable.getValueAt(row, 7);
	        // Format and video summary are joined, giving for example "MKV / h264 / 1920x1080".
	        String video         = filmTable.getValueAt(row, 8)+ " / " + filmTable.getValueAt(row, 9);
	        String audio         = (String) filmTable.getValueAt(row, 10);
	        String genre         = (String) filmTable.getValueAt(row, 13);
	        String duree         = "N/A";
	        try {                // formatage de la duree en H/min
			   // Runtime in minutes becomes hours and two-digit minutes: 135 gives 2H15 and 5
			   // gives 0H05; non-numeric text such as "N/A" throws and keeps "N/A".
			   int dureemn           = Integer.parseInt((String) filmTable.getValueAt(row, 6));
               int hours             = dureemn / 60;
               int minutes           = dureemn % 60;
               duree                 = hours + "H" + String.format("%02d", minutes);
		    }
		    catch(Exception e)
		    {
               duree="N/A";
		    }
		    String acteurs       = (String) filmTable.getValueAt(row, 11);
	        String realisateur   = (String) filmTable.getValueAt(row, 12);
	        // Play opens this path.
	        fichierCible = path+File.separator+dirFilm;
	        // Poster and preview thumbnails come from the entry's folder under data and only show
	        // when the file exists.
	        String picture = dirFilm_all+File.separator+"poster.jpg";
            File file = new File(picture);
            if (file.exists()){
            	new ImageView(xPoster, yPoster, wPoster, hPoster, picture, labPoster, false);
            	labPoster.setBorder(border);
            }
            picture = dirFilm_all+File.separator+"preview.jpg";
            file = new File(picture);
            if (file.exists()){
	            new ImageView(xFanart, yFanart, wFanart, hFanart, picture, labFanart, false);
	            labFanart.setBorder(border);
            }
            jtTitre.setText(titre);
            // Each field is prefixed with its translated column header.
            jtAnnee.setText(colAnnee + " : " + annee);
            jtPlot.setText(plot);
            // Caret at 0 keeps long text scrolled to its start.
            jtPlot.setCaretPosition(0);
            jtDureeSaison.setText(colDuree + " : " + duree);
            jtActeurs.setText(colActeurs + " : " + acteurs);
	        jtActeurs.setCaretPosition(0);
            jtVideo.setText(colVideo + " : " + video);
            jtAudio.setText(colAudio + " : " + audio);
            jtGenre.setText(colGenres + " : " + genre);
            jtRating.setText(colRating + " : " + rating);
            jtRealisateur.setText(colDirectors + " : " + realisateur);
            // Movies get the play button and series the open folder button.
            but6.setVisible(false);
            but5.setVisible(true);         // affiche le bouton play
            pan.repaint();
			}
			else {
				int row = serieTable.getSelectedRow();
				// The folder name is stored in the field for the background, and read again into a
				// local used for the paths below.
				dirFilm              = (String) serieTable.getValueAt(row, 0);
				String path          = (String) serieTable.getValueAt(row, 1);          // repertoire referentiel
				String dirFilm       = (String) serieTable.getValueAt(row, 0);          // nom du repertoire
			    String titre         = (String) serieTable.getValueAt(row, 3);
			    String annee         = (String) serieTable.getValueAt(row, 4);
			    String plot          = (String) serieTable.getValueAt(row, 5);
			    String saisons       = (String) serieTable.getValueAt(row, 6);
			    String acteurs       = (String) serieTable.getValueAt(row, 7);
			    String genre         = (String) serieTable.getValueAt(row, 8);
                fichierCible = path+File.separator+dirFilm;
                // The poster is preferred; without one, banner.jpg is shown 20 pixels lower with a
                // height of 0.
                String picture = repData+File.separator+dirFilm+File.separator+"poster.jpg";
                File file = new File(picture);
                if (file.exists()){
                	new ImageView(xPoster, yPoster, wPoster, hPoster, picture, labPoster, false);
                	labPoster.setBorder(border);
                }
                else {
                       picture = repData+File.separator+dirFilm+File.separator+"banner.jpg";
                       file = new File(picture);
                       if (file.exists()){
                       	new ImageView(xPoster, yPoster + 20, wPoster, 0, picture, labPoster, false);
                       	labPoster.setBorder(border);
                       }
                }
                // The series fanart is read from interface/01/<folder>/background.jpg under the
                // library root.
                picture = repCible+File.separator+"interface"+File.separator+"01"+File.separator+dirFilm+File.separator+"background.jpg";
                file = new File(picture);
                if (file.exists()){
                       new ImageView(xFanart, yFanart, wFanart, hFanart, picture, labFanart, false);
                       labFanart.setBorder(border);
                }
                jtTitre.setText(titre);
                jtAnnee.setText(colAnnee + " : " + annee);
                jtPlot.setText(plot);
                jtPlot.setCaretPosition(0);
			    jtActeurs.setText(colActeurs + " : " +acteurs);
                jtActeurs.setCaretPosition(0);
                jtDureeSaison.setText(colSaisons + " : " + saisons);
				// Series have no rating, so the field is cleared; the director field stays hidden
				// by Affiche.
				jtRating.setText("");
				jtGenre.setText(colGenres + " : " + genre);
				but5.setVisible(false);
				but6.setVisible(true);         // affiche le bouton
				pan.repaint();	    
   		}
}

/**
 * Exit button: ends the application.
 */
public class TraitementBut2 implements ActionListener{
@Override
public void actionPerformed(ActionEvent e){
System.exit(0);
}}

/**
 * Switch button: toggles between movie and series lists through Affiche.
 */
public class TraitementBut3 implements ActionListener {     // affichage tv/movie ou inverse
@Override
public void actionPerformed(ActionEvent e){
  Affiche(); 
}}

/**
 * Used by both the play and open folder buttons: asks the desktop to open fichierCible with its
 * default handler; errors are printed.
 */
public class TraitementBut5 extends JButton implements ActionListener{

private static final long serialVersionUID = 1L;

@Override
public void actionPerformed(ActionEvent e){
	String path = fichierCible;
	try {
		Desktop.getDesktop().open(new File(path));
	} catch (Exception e1) {
			e1.printStackTrace();
	}
}}

/**
 * Same effect as the Back menu item: disposes this frame and shows a new start screen.
 */
public class ButRetour implements ActionListener{
@Override
public void actionPerformed(ActionEvent e){
	pan.removeAll();
	dispose();
	new MainJFrame();
}}

/**
 * Opens a MovieWall built with this frame.
 */
public class ButMovieWall implements ActionListener {
@Override
public void actionPerformed(ActionEvent e){
  new MovieWall(MainJFrame.this);
}}

/**
 * Filters the movie list to the selected saga, or removes the filter when "all" is selected.
 */
public class ComboSagaAction implements ActionListener {
@Override
public void actionPerformed(ActionEvent arg0) {
	// The filters of one saga's titles are collected here and joined with OR.
	ArrayList<RowFilter<Object, Object>> listFilters = new ArrayList<RowFilter<Object, Object>>();		     
	// The model is set again before the new filter is applied.
	sorterFilm.setModel((MonModele) filmTable.getModel());
	for (int i=0; i<listSaga.size(); i++){
		// Both branches run inside the loop over sagas, so nothing happens when listSaga is empty.
		if (comboSaga.getSelectedItem().toString().equals(" "+ str_all)){
			sorterFilm.setRowFilter(null);
		    filmTable.setRowSorter(sorterFilm);
		}else{
		    // The selected name is matched against each saga's first element.
		    if (listSaga.get(i).get(0).equals(comboSaga.getSelectedItem().toString())){
			   for (int textIdx=1; textIdx<listSaga.get(i).size(); textIdx++){
			         String text = listSaga.get(i).get(textIdx);
			         // A title matches only as a whole word sequence: "Alien" matches "Alien" or
			         // "Alien 3" but not "Aliens"; quoting keeps characters such as "." or "(" in
			         // a title literal.
			         Pattern pattern = Pattern.compile("(\\s|^)((?i)" + Pattern.quote(text) + ")(\\s|$)", Pattern.MULTILINE);
			         // Without column indexes the filter tests every column, so a matching plot or
			         // file name also keeps the row.
			         RowFilter<Object, Object> nameFilter = RowFilter.regexFilter(pattern.toString()); 
			         listFilters.add(nameFilter);
			   }
		       // A movie is kept when any title of the saga matches it.
		       sorterFilm.setRowFilter(RowFilter.orFilter(listFilters)); 
		       filmTable.setRowSorter(sorterFilm);
		    }
		}
	}
}
}

/**
 * Starts yaDIS.exe from repYadis, or asks where it is and stores that folder for a saved location.
 */
public class ButYadis implements ActionListener{
@Override
public void actionPerformed(ActionEvent e){
   try
   {       
		// The executable is expected directly inside repYadis.
		final String yadis = repYadis + File.separator + "yaDIS.exe";
		File yadisFile = new File(yadis);
	    if (yadisFile.exists()) {
			// on démarre yadis sous forme d'un thread
			ProcessBuilder pb = new ProcessBuilder("cmd.exe", "/C", yadis);
			// cmd.exe /C starts the program with repYadis as working directory, on its own thread
			// so waiting for it does not block the interface.
			pb.directory(new File(repYadis));
			new Thread(new Runnable() {
			@Override
			public void run() {
				Process p = null;
				try {
					p = pb.start();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					p.waitFor();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}}).start();         
		} else {
			
			// on lit le fichier properties
			try {
				// lastFolder gives the starting directory of the chooser below.
				Properties prop = PropertyLoader.load(propFile);
				lastfolder = prop.getProperty("lastFolder", ".");
			} catch (Exception fold) {
				fold.printStackTrace();
			}

			// When the executable is missing, the user is warned and then asked for its folder.
			JOptionPane.showMessageDialog(null, str_error_yadis_exe, str_error, JOptionPane.WARNING_MESSAGE);		

			JFileChooser chooserYadis = new JFileChooser();
			chooserYadis.setCurrentDirectory(new File(lastfolder));
			chooserYadis.setDialogTitle("Sélectionner le dossier de Yadis");
			chooserYadis.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooserYadis.setAcceptAllFileFilterUsed(false);
	        if (chooserYadis.showOpenDialog(rootPane) == JFileChooser.APPROVE_OPTION) {
				// The chosen folder is used right away for this session.
				repYadis = chooserYadis.getSelectedFile().getAbsolutePath();

		    	// modification du bouton (dossier non enregistré)
		    	if(selected == 99){
		    		// For a library that was not saved, only the button icon is refreshed.
		    		Image iconYadis = null; 
		            try {
		               iconYadis = ImageIO.read(new File(repYadis + File.separator  + "images" + File.separator  + "icon.png"));
		               Image icon = iconYadis.getScaledInstance(50, 50, Image.SCALE_SMOOTH);
		               butYadis.setIcon(new ImageIcon(icon));
		               butYadis.repaint();
		            } catch (IOException error2) {
		               // pas d'icone, on ignore l'erreur
		            }
		    	}

				// écriture du dossier Yadis dans le properties si on vient d'un des 4 dossiers pré-enregistrés
				if(selected >= 0 && selected < 4){
					// For a saved slot, the new folder goes into that slot and all three lists are
					// stored again, with the same icon refresh.
					dataFolderArrayYadis[selected] = repYadis;
					String name          = dataNameArray[0] + "," + dataNameArray[1] + "," + dataNameArray[2] + "," + dataNameArray[3];
					String folder        = dataFolderArray[0] + "," + dataFolderArray[1] + "," + dataFolderArray[2] + "," + dataFolderArray[3];
					String folderYadis   = dataFolderArrayYadis[0] + "," + dataFolderArrayYadis[1] + "," + dataFolderArrayYadis[2] + "," + dataFolderArrayYadis[3];
					try {
						PropertyLoader.store(propFile, "dataName", name);
						PropertyLoader.store(propFile, "dataFolder", folder);
						PropertyLoader.store(propFile, "dataFolderYadis", folderYadis);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
			    	// modification du bouton
			    	Image iconYadis = null; 
			        try {
			           iconYadis = ImageIO.read(new File(repYadis + File.separator  + "images" + File.separator  + "icon.png"));
			           Image icon = iconYadis.getScaledInstance(50, 50, Image.SCALE_SMOOTH);
			           butYadis.setIcon(new ImageIcon(icon));
			           butYadis.repaint();
			        } catch (IOException error2) {
			               // pas d'icone, on ignore l'erreur
			        }
		    	}
			}
		}
  } catch (Exception xe){
		// erreur ignorée
	}
}
}

/**
 * Lets the user free one saved location, then rebuilds the start screen.
 */
public class ButDel implements ActionListener{
@Override
public void actionPerformed(ActionEvent e){
	
	// Used names are packed at the front of the choice list; remaining cells stay null, so
	// "A,null,B,null" gives A, B, null, null.
	String possibilities[] = new String[dataNameArray.length];
	int k = 0;
	for(int j=0; j<dataNameArray.length; j++){
		if (!dataNameArray[j].equals("null")){
			possibilities[k] = dataNameArray[j];
			k++;
		}
	}
	// Cancelling returns null and nothing changes.
	String monchoix = (String) JOptionPane.showInputDialog(null, str_delete_location_message, str_delete_location, JOptionPane.QUESTION_MESSAGE, null, possibilities, null);
	if (monchoix != null && monchoix != "null"){
		// Only the first slot with the chosen name is freed, resetting its name and both folders
		// to "null".
		for(int i=0; i<dataNameArray.length; i++){
			if (dataNameArray[i].equals(monchoix)){
				dataNameArray[i] = "null";
				dataFolderArray[i] = "null";
				dataFolderArrayYadis[i] = "null";
				break;
			}
		}
		// The three lists are stored in full so their positions stay aligned.
		String name     = dataNameArray[0] + "," + dataNameArray[1] + "," + dataNameArray[2] + "," + dataNameArray[3];
		String folder   = dataFolderArray[0] + "," + dataFolderArray[1] + "," + dataFolderArray[2] + "," + dataFolderArray[3];
	    String folderYadis   = dataFolderArrayYadis[0] + "," + dataFolderArrayYadis[1] + "," + dataFolderArrayYadis[2] + "," + dataFolderArrayYadis[3];
		try {
			PropertyLoader.store(propFile, "dataName", name);
			PropertyLoader.store(propFile, "dataFolder", folder);
			PropertyLoader.store(propFile, "dataFolderYadis", folderYadis);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// The new start screen shows the freed slot as available.
		pan.removeAll();
		dispose();
		new MainJFrame();	    
	}
}
}

/**
 * Sets look-and-feel colors before the first frame is built, so its components use them.
 */
public static void main(String[] args) { 
	try{
		// Blue scroll bar thumbs and black button text by default.
		UIManager.put("ScrollBar.thumb", new ColorUIResource(33, 129, 176));
        UIManager.put("Button.foreground",new ColorUIResource(Color.BLACK));
	} catch (Exception e) {
        e.printStackTrace();
    }
	// Builds the start screen, which shows itself.
	new MainJFrame();
}
}
