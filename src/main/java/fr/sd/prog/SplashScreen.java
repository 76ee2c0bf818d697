package fr.sd.prog;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Fenêtre d'attente sans décoration, centrée, affichée dès sa construction jusqu'à dispose().
 * Undecorated wait window, centred on the screen, showing a class resource until dispose().
 */
public class SplashScreen extends JWindow {

	private static final long serialVersionUID = 1L;

	public SplashScreen(String picture)
	{
		getContentPane().add(new JLabel(new ImageIcon(getClass().getResource(picture))));
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
