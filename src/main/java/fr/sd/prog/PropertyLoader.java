package fr.sd.prog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class PropertyLoader {
	public static	java.util.Properties load (String propFile ) throws IOException, FileNotFoundException
	{
		Properties properties = new Properties();
		InputStream input = null;
		// The file sits next to the jar or class folder that holds MainJFrame, not in the working
		// directory; the path is cut after its last separator.
		String path = MainJFrame.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		int lastSeparator = path.lastIndexOf(File.separator);
		path = path.substring(0, lastSeparator+1);
		String pathFile = path+propFile;
		File f = new File(pathFile);
		// On first run a default file is written, so the load below always finds one.
		if(!f.exists()){
			OutputStream out = new FileOutputStream( pathFile);
			properties.setProperty( "lastFolder", ".");
			properties.setProperty( "lastFolderExport", "");
			// The four comma-separated slots start as the text "null", not as missing values.
			properties.setProperty( "dataName", "null,null,null,null");
			properties.setProperty( "dataFolder", "null,null,null,null");
			properties.setProperty( "dataFolderYadis", "null,null,null,null");
			properties.setProperty( "Option_export", "2");
			properties.setProperty( "Option_qualite", "1");
			properties.setProperty( "lang_selected", "fr");
			properties.store(out, "---YadisGet config---");
			out.flush();
			out.close();
		}
		try {
			input = new FileInputStream(pathFile );
			properties.load( input );
			return properties;
		} 
		finally {
			// If the file cannot be opened, input is still null here and close throws a
			// NullPointerException that replaces the original error.
			input.close();
		}
	}
	
	/**
	 * Reads the whole file, changes one key and rewrites everything; the file must already exist,
	 * or FileNotFoundException is thrown.
	 */
	public static Properties store(String propFile, String prop, String newset) throws IOException, FileNotFoundException {
		Properties properties = new Properties();
		OutputStream output = null;		
		String path = MainJFrame.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		int lastSeparator = path.lastIndexOf(File.separator);
		path = path.substring(0, lastSeparator+1);
		String pathFile = path+propFile;
		FileInputStream input = new FileInputStream(pathFile );
		properties.load( input );
		properties.setProperty(prop, newset);
		output = new FileOutputStream( pathFile);
		// Neither stream is closed here, so the written data may stay unflushed until the stream
		// is collected.
		properties.store(output, "---config---");	
	return properties;
	}
}
