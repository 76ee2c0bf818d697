/*
 * Builds a maximised window showing a wall of film posters. Each film in the parent's film table
 * that has a poster.jpg in its data folder gets one transparent button. The constructor starts a
 * background thread that shows a splash screen, reads the wallQuality setting, scales each poster
 * and lays the buttons in a grid inside a transparent scroll pane over a painted background.
 * Clicking a poster opens a PreviewFullScreenWall for that film's folder and playable file.
 */
package fr.sd.prog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MovieWall {

	MainJFrame parent = null;
	
	JFrame frameWall = new JFrame();

	String propFile = "YadisGet.properties";	// config

	public MovieWall(MainJFrame adr)
	{
		parent = adr;

		//splash screen 
		new Thread(new Runnable()
		{
			public void run() {
				
				SplashScreen splash = new SplashScreen("wait.gif");
				splash.setVisible(true);

				// Stays "0", and so uses the resize path below, when the properties cannot be
				// loaded or lack the key.
				String wallQuality = "0";
				try {
					Properties prop = PropertyLoader.load(propFile);
					wallQuality = prop.getProperty("wallQuality", "0");
				} catch (Exception e) {
					e.printStackTrace();
				}

				int nbrFilm = parent.filmTable.getRowCount();
				int col = 10;			
				int spaceW = 2, spaceH = 4;
				// Counts every table row, including films without a poster, so this is an upper
				// bound: 25 films give 3 rows and an array of 30 slots.
				int ligne = (nbrFilm/col) + 1;

				// screen size
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				// A tenth of the screen width minus 21 pixels: on a 1920-pixel screen 192 - 21 =
				// 171, and height is 171 * 1.5 = 256 after truncation.
				int width = (int)(screenSize.getWidth()/col) - ((spaceW*col) + 1);
				int height = (int) (width*1.5);

				JPanel panel = new JPanel();
				panel.setOpaque(false);
				panel.setLayout(new GridLayout(ligne, col, spaceW, spaceH));		
				MyJButtonTransparent[] butWall = new MyJButtonTransparent[ligne*col];
				for (int i = 0; i < nbrFilm; i++) 
				{
					//repertoire film
					String dirFilm = MainJFrame.repData + File.separator + parent.filmTable.getValueAt(i, 0);
					final String playMovie = 	parent.filmTable.getValueAt(i, 1) + File.separator + parent.filmTable.getValueAt(i, 0);
					//if poster.jpg exist
					File file = new File(dirFilm+File.separator+"poster.jpg");
					BufferedImage resizedImage = null;
					// Films with no poster.jpg get no button at all, so later posters move up in
					// the grid.
					if (file.exists()) 
					{
						butWall[i] = new MyJButtonTransparent();

						try {
							BufferedImage image = ImageIO.read(file);

							// Quality "0" draws into a new ARGB image with the quality rendering
							// hint; any other value uses AWT's smooth scaled instance.
							if (wallQuality.equals("0")) 
							{
								resizedImage = resize(image, width, height);
								butWall[i].setIcon(new ImageIcon(resizedImage));	
							}
							else 
							{
								Image scaledImage = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
								butWall[i].setIcon(new ImageIcon(scaledImage));
							}
						} catch (IOException e) {
							e.printStackTrace();
						}

						butWall[i].setPreferredSize(new Dimension(width, height+2));
						butWall[i].addActionListener(new PreviewFullScreenWall(dirFilm, playMovie));				
						panel.add(butWall[i]);

					}
				}

				// The scroll pane, viewport and view are all made non-opaque so the GradientPanel
				// painted behind them shows through.
				JScrollPane scrollPane = new JScrollPane(panel);
				scrollPane.setOpaque(false);
				scrollPane.getViewport().setOpaque(false);     
				((JComponent) scrollPane.getViewport().getView()).setOpaque(false);
				scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

				JPanel panel_global = new GradientPanel();
				panel_global.setLayout(new BorderLayout());
				panel_global.add(scrollPane);

				frameWall.getContentPane().add(panel_global);
				frameWall.setExtendedState(JFrame.MAXIMIZED_BOTH);
				frameWall.pack();

				// hide splash screen
				splash.dispose();
				frameWall.setVisible(true);
			}
		}).start();	
	}

	// resize image quality
	public static BufferedImage resize(BufferedImage im, int width, int height) {
		// Stretches im to exactly width x height without keeping its aspect ratio, drawing into a
		// new image.
		BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bi.createGraphics();
		g2d.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY));
		g2d.drawImage(im, 0, 0, width, height, null);
		g2d.dispose();
		return bi;
	}

	// jpanel background
	class GradientPanel extends JPanel 
	{
		private static final long serialVersionUID = 1L;
		private BufferedImage image;

		@Override
		public void paintComponent(Graphics g) 
		{
			super.paintComponent(g);	

			// The background is read from disk and scaled to the screen size on every repaint.
			int w = (int)frameWall.getToolkit().getScreenSize().getWidth();
			int h = (int)frameWall.getToolkit().getScreenSize().getHeight();

			String adresseBg = MainJFrame.repInterface + File.separator + "background.jpg";
			File testBg = new File(adresseBg);
			// A background.jpg in the interface folder takes precedence; otherwise the
			// background_silver.png resource next to this class is drawn at its own size.
			if (testBg.exists())
			{
				try {
					BufferedImage image = ImageIO.read(testBg);
					image = ImageView.createCompatibleImage(image);
					image = ImageView.createThumbnail(image, w, h);
					g.drawImage(image, 0, 0, null);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} 
			else 
			{
				// default background
				try {
					image = ImageIO.read(getClass().getResource("background_silver.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				g.drawImage(image, 0, 0, null);				
			}
		}
	}


}
