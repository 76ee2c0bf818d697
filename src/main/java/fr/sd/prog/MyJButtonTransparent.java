package fr.sd.prog;

import javax.swing.JButton;

/**
 * Bouton du mur d'affiches : ni fond, ni bordure, ni focus, seule l'affiche est visible.
 * Poster button of the movie wall: no content area, border or focus is painted.
 */
public class MyJButtonTransparent extends JButton {

	private static final long serialVersionUID = 1L;

	public MyJButtonTransparent()
	{
		super();
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
	}
}
