/*
 * Forwards each click on the listened component to parent's Select, and on mouse exit sets the
 * shared static row_hover to -1 so no row counts as hovered.
 */
package fr.sd.prog;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class SourisListener implements MouseListener  {
	MainJFrame parent = null;
	public SourisListener(MainJFrame adr){
		parent=adr;
	}
	public void mouseClicked(MouseEvent e) {
		parent.Select();
}

public void mouseEntered(MouseEvent arg0) {

}

public void mouseExited(MouseEvent arg0) {
	MainJFrame.row_hover = -1;
}

public void mousePressed(MouseEvent arg0) {

}

public void mouseReleased(MouseEvent arg0) {

}



}
