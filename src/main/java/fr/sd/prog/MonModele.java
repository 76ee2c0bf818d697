package fr.sd.prog;

import javax.swing.table.DefaultTableModel;

/**
 * Modèle des tables films et séries : lecture seule (vue), et chaque colonne annonce la classe des
 * valeurs qu'elle contient.
 * Model of both tables: read-only, and each column reports the class of the values it holds, so
 * the date column (Date objects) sorts by date; an empty table answers Object.
 */
public class MonModele extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	public MonModele(Object[][] donnees, String[] titres) {
		super(donnees, titres);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		if (getRowCount() == 0) {
			return Object.class;
		}
		return getValueAt(0, column).getClass();
	}
}
