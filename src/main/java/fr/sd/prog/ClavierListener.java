package fr.sd.prog;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Les flèches déplacent la sélection : au relâchement de la touche, on affiche les détails.
 * When a key is released (the arrow keys move the selection), the frame shows the selected row.
 */
public class ClavierListener implements KeyListener {
	MainJFrame parent = null;
	public ClavierListener(MainJFrame adr){
		parent=adr;
	}
	public void keyReleased(KeyEvent e) {
		parent.Select();
	}

	public void keyPressed(KeyEvent e) {

	}

	public void keyTyped(KeyEvent e) {

	}
}
