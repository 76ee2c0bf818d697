/*
 * Exports the parent's film and series tables to an .xls workbook with Apache POI, then optionally
 * hands the file to XlsToTxt. A click reloads the export settings, asks for a target with a save
 * dialog, remembers the chosen folder, forces an .xls extension and calls toExcel. toExcel writes
 * a Films sheet and a Séries sheet, each with a styled header row and one row per table row, plus
 * link cells built from id columns. Depending on Option_export it then either confirms success or
 * creates a folder named after the file and runs the further export there.
 */
package fr.sd.prog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;

public class MyToExcel extends JButton implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	MainJFrame parent = null;
	
	private String lastfolder = "";
	/**
	 * Read only at construction, so a later change to the setting applies only to a new instance;
	 * "fr" adds a French language parameter to links.
	 */
	private String lang_selected;
	/**
	 * Defaults used until the properties are read; 0 means the workbook plus a success message,
	 * and any other value also runs XlsToTxt.
	 */
	private int Option_export = 2;
	private int Option_qualite = 1;

	public MyToExcel(MainJFrame adr) 
	{
		super();

		parent = adr;
		
		addActionListener(this);

		//properties file, left empty so that the defaults apply when it cannot be read
		Properties prop = new Properties();
		try {
			prop = PropertyLoader.load(MainJFrame.propFile);
		} catch (IOException e1) {
			
			e1.printStackTrace();
		}

		//Language
		lang_selected = prop.getProperty("lang_selected", "fr");
	}
	
	
	public void actionPerformed(ActionEvent e) 
	{
		//properties file
		Properties prop;
		try {
			// A failure here keeps the fields' earlier values, including those not yet reached
			// when an unparsable number throws.
			prop = PropertyLoader.load(MainJFrame.propFile);
			lastfolder = prop.getProperty("lastFolderExport", "");
			Option_export = Integer.parseInt(prop.getProperty("Option_export", "2"));
			Option_qualite = Integer.parseInt(prop.getProperty("Option_qualite", "1"));

		} catch (Exception e1) {
			
			e1.printStackTrace();
		}

		//select directory
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new java.io.File(lastfolder));
		fc.setDialogTitle(MainJFrame.str_export_list_title);

		//save dialog
		int option = fc.showSaveDialog(this);	

		if(option == JFileChooser.APPROVE_OPTION)
		{
			//update properties
			try 
			{
				String lastFolderExport = fc.getSelectedFile().getAbsolutePath();
				// Keeps only the parent directory: "dir/films.xls" gives "dir".
				lastFolderExport = lastFolderExport.substring(0, lastFolderExport.lastIndexOf(File.separator));
				PropertyLoader.store(MainJFrame.propFile, "lastFolderExport", lastFolderExport);
			} catch (FileNotFoundException e2) {

				e2.printStackTrace();
			} catch (IOException e2) {

				e2.printStackTrace();
			}
			
			//file name
			String filename = fc.getSelectedFile().getName();
			String path = fc.getSelectedFile().getParentFile().getPath();

			int len = filename.length();
			String ext = "";
			String file = "";

			//get ext
			if (len > 4)
			{
				ext = filename.substring(len-4, len);	
			}

			//.xls
			if (ext.equals(".xls")) 
			{
				file = path+File.separator+filename;
			}
			else 
			{
				file = path+File.separator+filename+".xls";
			}		

			toExcel(new File(file), path);		
		}
	}
	
	/**
	 * Each sheet's row r holds model row r - 1, with row 0 holding the column names. Columns are
	 * copied by index, so the cases below rely on the film model's order (3 linked, 4 centred, 6
	 * minutes, 15 link id, 17 date) and on the series model's order (3 linked, 9 link id).
	 */
	public void toExcel(File file, String path)
	{
		TableModel modelFilm = parent.filmTable.getModel();
		TableModel modelSerie = parent.serieTable.getModel(); 

		// table excel
		HSSFWorkbook wb = new HSSFWorkbook();

		CreationHelper createHelper = wb.getCreationHelper();

		HSSFCellStyle st1  = wb.createCellStyle();
		HSSFCellStyle timeStyle = wb.createCellStyle();
		HSSFCellStyle centerStyle = wb.createCellStyle();
		HSSFCellStyle dateStyle = wb.createCellStyle();
		HSSFDataFormat format = wb.createDataFormat();
		HSSFFont headerFont = wb.createFont();
		// header rows
		headerFont.setColor(IndexedColors.DARK_BLUE.getIndex());
		headerFont.setFontHeightInPoints((short)10);
		headerFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		st1.setFont(headerFont);
		st1.setAlignment (CellStyle.ALIGN_CENTER);
		st1.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		st1.setWrapText(true);


		// duration
		timeStyle.setAlignment (CellStyle.ALIGN_CENTER);
		// Duration cells hold a fraction of a day, which this format shows as hours and minutes.
		timeStyle.setDataFormat(format.getFormat("h:mm"));

		// center
		centerStyle.setAlignment (CellStyle.ALIGN_CENTER);

		// date
		dateStyle.setDataFormat(createHelper.createDataFormat().getFormat("dd/MM/yyyy"));

		CellStyle hlink_style = wb.createCellStyle();
		Font hlink_font = wb.createFont();
		hlink_font.setUnderline(Font.U_SINGLE);
		hlink_font.setColor(IndexedColors.BLUE.getIndex());
		hlink_style.setFont(hlink_font);


		HSSFSheet sheetFilms = wb.createSheet("Films");

		//header row then one row per film
		for (int r = 0; r < modelFilm.getRowCount()+1; r++) 
		{
			HSSFRow row = sheetFilms.createRow(r);

			for (int c = 0; c < modelFilm.getColumnCount(); c++) 
			{
				if (r == 0)
				{
					row.createCell(c).setCellValue(modelFilm.getColumnName(c));
					row.getCell(c).setCellStyle(st1);			
				}
				else 
				{
					Cell cell = row.createCell(c);

					if (c == 3) 
					{	

						// With an empty id in column 15, the cell is created but left blank, text
						// included.
						if (!modelFilm.getValueAt(r-1, 15).toString().isEmpty()) 
						{
							//HYPERLINK
							Hyperlink link = createHelper.createHyperlink(Hyperlink.LINK_URL);
							//lang
							if (lang_selected.equals("fr")) {
								link.setAddress("http://www.themoviedb.org/movie/"+modelFilm.getValueAt(r-1, 15)+"?language=fr");
							}
							else 
							{
								link.setAddress("http://www.themoviedb.org/movie/"+modelFilm.getValueAt(r-1, 15)+"");
							}
							cell.setCellValue(modelFilm.getValueAt(r-1, c).toString());
							cell.setHyperlink(link);
							cell.setCellStyle(hlink_style);
						}
					}
					//center
					else if (c == 4) 
					{
						cell.setCellValue(modelFilm.getValueAt(r-1, c).toString());
						cell.setCellStyle(centerStyle);
					}
					//duration
					else if (c == 6) 
					{

						// int to HH:MM
						String minStr = (String)modelFilm.getValueAt(r-1, c);
						try {
							// Minutes to a day fraction: 90 / 1440 = 0.0625, shown as 1:30; a
							// non-numeric string lands in the catch and is written as plain text.
							double min = Integer.parseInt(minStr);
							double minConvert = min/1440;
							cell.setCellType(Cell.CELL_TYPE_NUMERIC);
							cell.setCellValue(minConvert);
							cell.setCellStyle(timeStyle);

						}
						catch (java.lang.Exception e2) 
						{
							cell.setCellValue(minStr);
						}


					} 
					//date ajout
					else if (c == 17) 
					{
						// Column 17 must hold a java.util.Date; the Timestamp wrapper makes
						// setCellValue take the date overload, so the dd/MM/yyyy style applies.
						Date date = (Date)modelFilm.getValueAt(r-1, c);
						Timestamp timeStampDate = new Timestamp(date.getTime());
						cell.setCellValue(timeStampDate);
						cell.setCellStyle(dateStyle);
					}
					else 
					{
						cell.setCellValue(modelFilm.getValueAt(r-1, c).toString());
					}
				}
			}
		}
		sheetFilms.autoSizeColumn(3);
		sheetFilms.autoSizeColumn(6);
		sheetFilms.autoSizeColumn(8);
		sheetFilms.autoSizeColumn(9);
		sheetFilms.autoSizeColumn(10);
		sheetFilms.autoSizeColumn(17);
		
		// Filter buttons on header cells A to R, the 18 columns up to index 17.
		sheetFilms.setAutoFilter( CellRangeAddress.valueOf( "A1:R1" ) );
		
		// =============================
		// Sheet 2
		// =============================

		HSSFSheet sheetSeries = wb.createSheet("Séries");
		//header row then one row per serie
		for (int r = 0; r < modelSerie.getRowCount()+1; r++) 
		{
			HSSFRow row = sheetSeries.createRow(r);

			for (int c = 0; c < modelSerie.getColumnCount(); c++) 
			{
				if (r == 0) {

					row.createCell(c).setCellValue(modelSerie.getColumnName(c));
					row.getCell(c).setCellStyle(st1);

				}
				else 
				{
					Cell cell = row.createCell(c);
					// Unlike films, every series row gets a link, whatever the id in column 9
					// holds.
					if (c == 3) {	

						//HYPERLINK
						Hyperlink link = createHelper.createHyperlink(Hyperlink.LINK_URL);

						//lang
						if (lang_selected.equals("fr")) {

							link.setAddress("http://thetvdb.com/?tab=series&id="+modelSerie.getValueAt(r-1, 9)+"&lid=17");

						}
						else 
						{
							link.setAddress("http://thetvdb.com/?tab=series&id="+modelSerie.getValueAt(r-1, 9)+"");
						}

						// layout text
						cell.setCellValue(modelSerie.getValueAt(r-1, c).toString());
						cell.setHyperlink(link);
						cell.setCellStyle(hlink_style);
					}
					else 
					{
						cell.setCellValue(modelSerie.getValueAt(r-1, c).toString());
					}
				}
			}
		}
		sheetSeries.autoSizeColumn(3);
		sheetSeries.autoSizeColumn(6);
		
		sheetSeries.setAutoFilter( CellRangeAddress.valueOf( "A1:K1" ) );
		
		
		try {
			FileOutputStream fileOut;
			fileOut = new FileOutputStream(file);
			try {
				wb.write(fileOut);
			} finally {
				// Closed in finally, so a failed write still releases the file.
				fileOut.close();
			}

			// no option export
			if (Option_export == 0) {

				JOptionPane.showMessageDialog(this, MainJFrame.str_export_xls_ok + " : " + file, MainJFrame.str_export_xls_title, JOptionPane.INFORMATION_MESSAGE);
			}

		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
			JOptionPane.showMessageDialog(this, "Error .xls: FileNotFoundException : " + e2.getMessage(), " Error ", JOptionPane.WARNING_MESSAGE);
			// Returning here skips the extension stripping and the further export.
			return;
		} catch (IOException e2) {
			e2.printStackTrace();
			JOptionPane.showMessageDialog(this, "Error .xls: IOException : " + e2.getMessage(), " Error ", JOptionPane.WARNING_MESSAGE);
			return;
		}	

		//name xls extension	
		String fileName = file.getName();
		int dotIndex = fileName.lastIndexOf('.');
		// Strips the last extension only when the dot is neither first nor last: "films.xls" gives
		// "films".
		if ((dotIndex > 0) && (dotIndex < (fileName.length() - 1))) 
		{
			fileName = fileName.substring(0, dotIndex);
		}	

		//other export options
		if (Option_export != 0) 
		{
			boolean update = true;
			// Output goes into a folder beside the workbook, named after it, e.g.
			// dir/films/films.txt; update stays true only when that folder already existed.
			String pathFile = path+File.separator+fileName;
			File f = new File(pathFile);

			//if dir not exist
			if (!f.exists()) 
			{
				f.mkdir();
				update = false;
			}

			File outputFile = new File(pathFile+File.separator+fileName+".txt");
			new XlsToTxt(file, outputFile, pathFile, Option_export, Option_qualite, update);

		}
	}
}
