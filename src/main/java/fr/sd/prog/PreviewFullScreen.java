/*
 * Opens a borderless, maximised black window showing a large image for the item selected in the
 * parent frame, and closes it on any click on the window. The same frame and label are reused on
 * every click, and the icon is cleared first, so a missing image leaves the window black.
 */
package fr.sd.prog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class PreviewFullScreen extends JButton implements ActionListener, MouseListener {

	private static final long serialVersionUID = 1L;

	JFrame frame = new JFrame("Preview");
	JLabel PreviewLab = new JLabel();

	MainJFrame parent = null;
	
	public PreviewFullScreen(MainJFrame adr)
	{
		super();
		parent = adr;
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) 
	{
		String picture;	
		String dirFilm = null;

		PreviewLab.setIcon(null);

		// series view shown
		if (parent.scrollSerie.isVisible())
		{	
			// The folder whose details are shown, still set when a filter has hidden its row.
			dirFilm = parent.dirFilm;
			picture = MainJFrame.repCible+File.separator+"interface" + File.separator + "01" + File.separator + dirFilm+ File.separator + "background.jpg";
		}
		else 
		{
			dirFilm = parent.dirFilm;
			picture = MainJFrame.repData + File.separator + dirFilm+ File.separator + "preview.jpg";
		}

		// screen size
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int w = (int)screenSize.getWidth();

		File file = new File(picture);
		if (file.exists())
		{
			//image
			new ImageView(0,0,w,0, picture, PreviewLab, false);
		}

		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setBackground(Color.BLACK);
		frame.getContentPane().setBackground(Color.BLACK);
		frame.add(PreviewLab);
		frame.pack();

		//events, added once however often the preview is opened
		frame.removeMouseListener(this);
		frame.addMouseListener(this);

		// full screen + no decorated
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		// setUndecorated is only allowed while the frame is not displayable, so removeNotify
		// releases its native peer first; setVisible creates it again.
		frame.removeNotify();
		frame.setUndecorated(true);

		//visible
		frame.setVisible(true);
	}

	public void mouseClicked(MouseEvent e) {
		//close windows
		frame.dispose();		
	}

	public void mouseEntered(MouseEvent e) {

	}

	public void mouseExited(MouseEvent e) {

	}

	public void mousePressed(MouseEvent e) {

	}

	public void mouseReleased(MouseEvent e) {

	}

}
