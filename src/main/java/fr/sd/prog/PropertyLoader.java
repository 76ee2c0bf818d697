package fr.sd.prog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Properties;

public class PropertyLoader {
	public static	Properties load (String propFile ) throws IOException, FileNotFoundException
	{
		Properties properties = new Properties();
		InputStream input = null;
		// The file sits next to the jar or class folder that holds MainJFrame, not in the working
		// directory; the location's decoded URI path is cut after its last '/', on every system.
		String path = URI.create(MainJFrame.class.getProtectionDomain().getCodeSource().getLocation().toString()).getPath();
		int lastSeparator = path.lastIndexOf('/');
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
			// If the file cannot be opened, input is still null and the original error is thrown.
			if (input != null) input.close();
		}
	}
	
	/**
	 * Reads the whole file, changes one key and rewrites everything; the file must already exist,
	 * or FileNotFoundException is thrown.
	 */
	public static Properties store(String propFile, String prop, String newset) throws IOException, FileNotFoundException {
		Properties properties = new Properties();
		OutputStream output = null;		
		String path = URI.create(MainJFrame.class.getProtectionDomain().getCodeSource().getLocation().toString()).getPath();
		int lastSeparator = path.lastIndexOf('/');
		path = path.substring(0, lastSeparator+1);
		String pathFile = path+propFile;
		FileInputStream input = new FileInputStream(pathFile );
		properties.load( input );
		input.close();
		properties.setProperty(prop, newset);
		output = new FileOutputStream( pathFile);
		properties.store(output, "---config---");	
		output.close();
	return properties;
	}
}
