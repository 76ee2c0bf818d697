/*
 * Exports a workbook's first sheet to a semicolon-separated UTF-8 text file and mirrors its
 * pictures into a target folder, all on a background thread that the constructor starts. Each row
 * becomes one line, and each column-0 name selects repData/<name>/poster.jpg, which is scaled to a
 * quality-dependent size and saved as <name>.jpg. When Option_export is 2, the second sheet's
 * column-0 names select series folders whose files are scaled or copied into matching subfolders.
 * On update, targets with the source's modification time are skipped, and targets with no source
 * left are deleted.
 */
package fr.sd.prog;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

class XlsToTxt {
	/**
	 * Picture sizes in pixels, set at the start of the worker thread from Option_qualite before
	 * any image is scaled; the banner size does not depend on quality.
	 */
	private int wImg;
	private int hImg;
	private int wImgBanner;
	public XlsToTxt(File inputFile,File outputFile,String path, int Option_export, int Option_qualite, boolean update){
		new Thread(new Runnable() {
    		public void run() {
    			// The splash stays up until the finally block disposes it, whatever the outcome.
    			SplashScreen splash = new SplashScreen("wait.gif");
    			if(Option_qualite==1){wImg = 336; hImg = 480;}
    			else{wImg = 210; hImg = 300;}
    			wImgBanner = 480;
    			// Copie groups.xml			
    			File fileGroupsPC = new File(MainJFrame.repCible+File.separator+"groups.xml");
    			File fileGroupsAndroid = new File(path+File.separator+"groups.xml");
    			// If copying groups.xml fails, the error is only printed and the export goes on.
    			try {
    				copyFile(fileGroupsPC,fileGroupsAndroid);
    			} catch (IOException e) {
    				e.printStackTrace();
    			}	
    			// data gathers the whole first sheet and is written in one go once every row has
    			// been read.
    			StringBuffer data = new StringBuffer();

    			try (FileOutputStream fos = new FileOutputStream(outputFile)) {

    				HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(inputFile));
    				HSSFSheet sheetFilms = workbook.getSheetAt(0);
    				Iterator<Row> rowIterator = sheetFilms.iterator();
    				String split = ";";
    				String duree ="";
    				// create ArrayList
    				ArrayList<String> movieList = new ArrayList<String>();
    				ArrayList<String> serieList = new ArrayList<String>();
    				while (rowIterator.hasNext()) {
    					Row row = rowIterator.next();
    					// Only cells that exist in the file are visited, so a never-created cell
    					// adds no field and later values move left on that line.
    					Iterator<Cell> cellIterator = row.cellIterator();
    					while (cellIterator.hasNext()) {
    						Cell cell = cellIterator.next();
    						switch (cell.getCellType()) {
    						case Cell.CELL_TYPE_BOOLEAN:
    							data.append(cell.getBooleanCellValue() + split);
    							break;
    						case Cell.CELL_TYPE_NUMERIC:
    							if(cell.getColumnIndex()==6){
    								// Column 6 holds an Excel time fraction of a day; times 1440
    								// gives minutes, so 0.0625 becomes 90, rounded to the nearest
    								// minute.
    								duree = Integer.toString((int) Math.round(cell.getNumericCellValue()*1440));
    								data.append( duree + split);

    							}else{
    								// Other numbers keep Java's double text, so 2010 is written as
    								// "2010.0;".
    								data.append(cell.getNumericCellValue() + split);
    							}
    							break;
    						case Cell.CELL_TYPE_STRING:
    							data.append(cell.getStringCellValue() + split);
    							// A text in column 0 is a name, and movieList remembers its
    							// thumbnail file name for the cleanup below.
    							if(cell.getColumnIndex()==0){
    								boolean updateRun = true;
    								File fileData = new File(MainJFrame.repData+File.separator+cell.getStringCellValue()+File.separator+ "poster.jpg");
    								File fileFolder = new File(path+File.separator+cell.getStringCellValue()+".jpg");
    								movieList.add(cell.getStringCellValue()+".jpg");
    								if(update == true && fileFolder.exists()){// amélioration s'il s'agit d'une mise à jour
    									// Equal times mean the thumbnail was made from the current
    									// poster, because every written thumbnail takes the
    									// poster's time.
    									if(fileData.lastModified()== fileFolder.lastModified()){
    										updateRun =false;
    									}								
    								}
    								if(updateRun == true){ // conversion
    									try {
    										BufferedImage img = ImageIO.read(fileData);
    										if (img == null) break; // not a picture ImageIO can read
    										BufferedImage imagnew = ImageView.createThumbnail(img, wImg, hImg);
    										ImageIO.write(imagnew, "jpg", fileFolder);
    										fileFolder.setLastModified(fileData.lastModified());
    									} catch (IOException e) {}
    								}
    							}
    							break;
    						case Cell.CELL_TYPE_BLANK:
    							// Blank cells become N/A so the line keeps a field for them.
    							data.append("N/A" + split);
    							break;
    						default:
    							data.append(cell + split);
    						}
    					}
    					data.append('\n'); //next line
    				}
    				fos.write(data.toString().getBytes("UTF-8"));
    				fos.close();
    				// Only value 2 exports series; any other value goes straight on to the
    				// cleanup.
    				if(Option_export == 2){
    					// TVsessions						
    					HSSFSheet sheetSerie = workbook.getSheetAt(1);
    					// Only text in column 0 of this sheet is used; booleans, numbers and other
    					// columns are ignored.
    					Iterator<Row> rowIterator1 = sheetSerie.iterator();
    					while (rowIterator1.hasNext()) {
    						Row row1 = rowIterator1.next();
    						Iterator<Cell> cellIterator = row1.cellIterator();
    						while (cellIterator.hasNext()) {
    							Cell cell1 = cellIterator.next();
    							switch (cell1.getCellType()) {
    							case Cell.CELL_TYPE_BOOLEAN:
    								break;
    							case Cell.CELL_TYPE_NUMERIC:
    								break;
    							case Cell.CELL_TYPE_STRING:
    								// noms de série
    								if(cell1.getColumnIndex()==0){
    									boolean updateRun = true;
    									String repSeriePC = MainJFrame.repData+File.separator+cell1.getStringCellValue();
    									File dir = new File(repSeriePC);
    									if(dir.exists()){// série trouvée sur le disque d'archivage									
    										String pathSerieAndroid = path+File.separator+cell1.getStringCellValue();
    										File f = new File(pathSerieAndroid);
    										if (!f.exists()){// si pas dossier série, création
    											f.mkdir();
    										}
    										// Each file of the series folder is judged on its own,
    										// so updateRun is reset for every item.
    										String[] items = dir.list();
    										for (int i = 0;i<items.length;i++){
    											updateRun = true;
    											if(!items[i].equals("fanart.jpg") && !items[i].equals("preview.jpg") && !items[i].endsWith(".db")){//exclusion de ces fichier qui ne sont pas nécessaires
    												serieList.add(items[i]);
    												File input = new File(repSeriePC+File.separator+items[i]);
        											File output = new File(pathSerieAndroid+File.separator+items[i]);	
    												if(update == true && output.exists()){// amélioration s'il s'agit d'une mise à jour
    													if(input.lastModified()== output.lastModified()){
    														updateRun =false;
    													}								
    												}
        											if(updateRun == true){ // conversion
        												// poster.jpg gets the same size as film thumbnails,
        												// banner.jpg is given wImgBanner with a height of 0,
        												// and any other file is copied byte for byte.
        												switch(items[i]){// la liste des fichiers image de la série
        												case "poster.jpg":	
        													
        													// ImageIO.read returns null for an unreadable image,
        													// which is then skipped; an IOException here ends the
        													// whole export.
        													BufferedImage img = ImageIO.read(input);
        													if (img == null) break;
        													BufferedImage imagnew = ImageView.createThumbnail(img, wImg, hImg);
        													ImageIO.write(imagnew, "jpg", output);
        													output.setLastModified(input.lastModified());
        													break;											
        												case "banner.jpg":
        													BufferedImage imgBanner = ImageIO.read(input);
        													if (imgBanner == null) break;
        													BufferedImage imgBannerNew = ImageView.createThumbnail(imgBanner, wImgBanner, 0);
        													ImageIO.write(imgBannerNew, "jpg", output);
        													output.setLastModified(input.lastModified());
        													break;
        												default:
        													// non traités
        													copyFile(input,output);
        													break;
        												}
        											}
										}}}
    									break;
    								}
    							}
    						}	
    						data.append('\n'); //next line							
    					}
    				}

    				// Cleanup runs only on update; a first export deletes nothing.
    				if(update == true){
    					// suppression fichiers inutiles
    					File fileTest = new File(path);
    					if(fileTest.exists() && fileTest.isDirectory()){

    						File[] fileTestList = fileTest.listFiles();
    						for(int i=0;i<fileTestList.length;i++){
    							// Top-level .jpg files with no matching column-0 name in the first
    							// sheet are deleted; top-level files of other types are left
    							// alone.
    							if(fileTestList[i].isFile() && fileTestList[i].getName().endsWith(".jpg")){
    								if(!movieList.contains(fileTestList[i].getName()))fileTestList[i].delete(); // deletion of home file no exist in new conversion XLS
    							}else if(fileTestList[i].isDirectory()){// folder series	
    								File[] fileTestListSerie = fileTestList[i].listFiles();

    								// Each subfolder is checked against the repData folder of the
    								// same name; if that folder is gone the list stays empty, so
    								// every file in the subfolder is deleted and the subfolder
    								// then goes too.
    								File fileTestSerieData = new File(MainJFrame.repData+File.separator+fileTestList[i].getName());
    								ArrayList<String> serieListData = new ArrayList<String>();
    								if(fileTestSerieData.exists()){	
    									serieListData= new ArrayList<String>(Arrays.asList(fileTestSerieData.list()));	
    								}
    								for(int j=0;j<fileTestListSerie.length;j++){
    									if(fileTestListSerie[j].isFile()){   										
    										if(!serieListData.contains(fileTestListSerie[j].getName()))fileTestListSerie[j].delete(); // deletion of home serie file no exist in new conversion XLS
    									}
    								}
    								// si sous-repertoire vide, on l'efface
    								fileTestListSerie = fileTestList[i].listFiles();
    								if(fileTestListSerie.length==0)fileTestList[i].delete();
    							}
    						}
    					}
    				}
    				// Success is reported only after the cleanup; an exception skips this and
    				// shows a warning instead.
    				splash.dispose();
    				JOptionPane.showMessageDialog(null,  MainJFrame.str_export_all_ok+" : "+path , MainJFrame.str_export_xls_title, JOptionPane.INFORMATION_MESSAGE);
    			} catch (FileNotFoundException e) {
    				// FileNotFoundException is caught before IOException because it is a subclass;
    				// either one ends the export where it happened.
    				e.printStackTrace();
    				JOptionPane.showMessageDialog(null,"Error folder app : FileNotFoundException : "+e.getMessage()," Error ", JOptionPane.WARNING_MESSAGE);
    			} catch (IOException e) {
    				e.printStackTrace();
    				JOptionPane.showMessageDialog(null,"Error folder app : IOException : "+e.getMessage()," Error ", JOptionPane.WARNING_MESSAGE);
    			} finally {
    				splash.dispose();
    			}
    		}
    	}).start();
	}
	/**
	 * Copies input to output in 4096-byte blocks, replacing any existing output; the time is set
	 * only after both streams close, as the final flush on close would change it again.
	 */
	public void copyFile( File input, File output ) throws IOException {
		try (InputStream in = new BufferedInputStream( new FileInputStream(input) );
				OutputStream out = new BufferedOutputStream( new FileOutputStream(output) )) {
			byte[] buf = new byte[4096];
			int n;
			// Only the n bytes read are written, so the last partial block is not padded.
			while( (n=in.read(buf,0,buf.length)) > 0 )
				out.write( buf, 0, n );
		}
		if(input.getName().endsWith(".jpg"))output.setLastModified(input.lastModified()); // recopie de la date
	}
	
}
