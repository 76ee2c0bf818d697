package fr.sd.prog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Styles every cell: white text, bold on the hover or selected row, and a highlight for the row
 * whose column 3 equals the current title.
 */
public  class jTableRender extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;
	int itsColumn=0;
	int itsRow=0;
	@Override
	public Component getTableCellRendererComponent(final JTable table,
			final Object value, final boolean isSelected, final boolean hasFocus,
			final int row, final int column)
	{
		final Component c = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		{
			setOpaque(false);
			setBorder(null);
			// Set only when it differs: setRowHeight repaints the table, even with the same value.
			if (table.getRowHeight() != 28)
				table.setRowHeight(28);
			table.getTableHeader().setOpaque(false);
			final Font font_table = new Font("Arial", Font.PLAIN, 16);
			final Font font_table_hover= new Font("Arial", Font.BOLD, 17);
			final Color color_selected = new Color(253, 241, 184, 255);
			
			setFont(font_table);
			setForeground(Color.WHITE);
			table.getTableHeader().setReorderingAllowed(false);
			table.getTableHeader().setBackground(Color.DARK_GRAY);
			table.getTableHeader().setForeground(Color.WHITE);
			
			if(row==MainJFrame.row_hover){// appel de la méthode s'exécute pour chaque cellule (cases) de la ligne
				setFont(font_table_hover);
			}
			if(isSelected){// L'utilisateur a cliqué sur jtable,  si clic sur ligne pas encore faait ou si déselection (fond orange mais la ligne sous la souris est en bold)
				setFont(font_table_hover);// déjà fait si la ligne est sous la souris et n'est pas sélectionnée par clics (sinon font=plain)
			}
			// Column 3 is compared to the title field; a null value in that cell throws here.
			if(table.getValueAt(row, 3).equals(MainJFrame.jtTitre.getText())){
				setForeground(color_selected);
			}
			if((column==4) || (column==6)){
				setHorizontalAlignment(SwingConstants.CENTER);
			}else if((column==17)){
				Object o = table.getValueAt(row, 17);
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
				if(o instanceof Date) {
					o = simpleDateFormat.format(o);
					setValue(o);
				}
				setHorizontalAlignment(SwingConstants.CENTER);
			}else{
				setHorizontalAlignment(SwingConstants.LEFT);
			
			}		
			
		}
		return c;

	}
	
}
