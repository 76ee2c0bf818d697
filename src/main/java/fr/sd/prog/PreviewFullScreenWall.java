/*
 * Acts as the listener for one poster, created by the movie wall with the film's data folder and
 * the path of its playable file. Each click fills a reused borderless, maximised black frame with
 * the folder's preview.jpg, if present. It also adds a fresh play button at the top that opens the
 * file with the system's default application. A click on the frame disposes it, and the next click
 * on the poster shows it again.
 */
package fr.sd.prog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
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
import javax.swing.border.EmptyBorder;

public class PreviewFullScreenWall extends JButton implements ActionListener, MouseListener {

	private static final long serialVersionUID = 1L;
	JFrame frame = new JFrame("Preview");
	JLabel PreviewLab = new JLabel();

	String FilmWall = null;
	String playMovieGo = null;
	private MyJButton butPlay; 

	public PreviewFullScreenWall(String dirFilm, String playMovie)
	{

		FilmWall = dirFilm;
		playMovieGo = playMovie;
		addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent arg0) 
	{
		PreviewLab.setIcon(null);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int w = (int)screenSize.getWidth();

		//preview image
		File file = new File(FilmWall + File.separator + "preview.jpg");
		if (file.exists())
		{
			new ImageView(0,0,w,0, FilmWall + File.separator + "preview.jpg", PreviewLab, false);
		}

		//button play, replacing the one of the last opening
		if (butPlay != null) frame.remove(butPlay);
		butPlay = new MyJButton(MainJFrame.str_play);
		butPlay.setBorder(new EmptyBorder(10, 2, 10, 2));
		// play films
		butPlay.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				try {
					// Any failure, such as a missing file or no desktop support, is only printed.
					Desktop.getDesktop().open( new File(playMovieGo));
				} catch (Exception e1) {
					
					e1.printStackTrace();
				}
			}
		});	

		frame.add(butPlay, BorderLayout.NORTH);
		butPlay.setVisible(true);

		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setBackground(Color.BLACK);
		frame.getContentPane().setBackground(Color.BLACK);
		// Goes into the content pane's centre, below the play button.
		frame.add(PreviewLab);
		frame.pack();

		//close on click anywhere except play button
		frame.removeMouseListener(this);
		frame.addMouseListener(this);

		// full screen + no decorated
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		// setUndecorated throws once the frame has a native peer, which an earlier opening
		// created, so removeNotify drops it first.
		frame.removeNotify();
		frame.setUndecorated(true);

		//visible
		frame.setVisible(true);

	}

	public void mouseClicked(MouseEvent e) 
	{

		//close windows
		frame.dispose();
	}

	public void mouseEntered(MouseEvent e) 
	{

	}

	public void mouseExited(MouseEvent e) 
	{

	}

	public void mousePressed(MouseEvent e) 
	{

	}

	public void mouseReleased(MouseEvent e) 
	{

	}
}
