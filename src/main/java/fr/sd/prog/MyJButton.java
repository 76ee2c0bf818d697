/*
 * Draws a text button with its own vertical gradient, lighter while the mouse is over it, with a
 * larger, whiter label. The button listens to its own mouse events to set the hover flag that
 * paintComponent reads, then repaints.
 */
package fr.sd.prog;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;

public class MyJButton extends JButton implements MouseListener {

	private static final long serialVersionUID = 1L;
	private Color defaultColor = new Color(242,242,242,255);
	private Color mouseOverColor = new Color(255,255,255,255);
	private Color mousePressed = new Color(253,241,184,255);
	private Color color1 = Color.GRAY;
	private Color color2 = Color.BLACK;
	/**
	 * Set by mouseEntered and mouseExited; chooses the gradient colours on each paint.
	 */
	private boolean mouseOver = false;

	MyJButton(String text)
	{
		super(text);
		addMouseListener(this); 
		// Stops the look and feel from filling the background, so the gradient drawn in
		// paintComponent is what shows.
		setContentAreaFilled(false);
		setFont(new Font("Arial", Font.BOLD, 12));
		setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 1));
		setForeground(defaultColor);
		setFocusPainted(false);
		setRolloverEnabled(true);
	}

	protected void paintComponent(Graphics g) 
	{
		if (mouseOver)
		{
			color1 = Color.DARK_GRAY;
			color2 = Color.GRAY;	
		}
		else 
		{
			color1 = Color.GRAY;
			color2 = Color.BLACK;	
		}

		Graphics2D g2 = (Graphics2D) g.create();
		g2.setPaint(new GradientPaint(new Point(0, 0), color1,
				new Point(0, getHeight()), color2));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);	
		g2.dispose();
		// Called after the fill so the label and border are drawn over the gradient.
		super.paintComponent(g);
	}

	public void mouseClicked(MouseEvent arg0) {}

	public void mouseEntered(MouseEvent arg0) 
	{
		if (arg0.getSource() == this) 
		{
			setForeground(mouseOverColor);
			setFont(new Font("Arial", Font.BOLD, 13));
			mouseOver = true;
			repaint();
		}
	}

	public void mouseExited(MouseEvent arg0) 
	{
		if (arg0.getSource() == this) 
		{
			setForeground(defaultColor);
			setFont(new Font("Arial", Font.BOLD, 12));
			mouseOver = false;
			repaint();
		}
	}

	public void mousePressed(MouseEvent arg0) 
	{
		// The pressed colour stays until the mouse leaves, when mouseExited restores the default.
		setForeground(mousePressed);
	}

	public void mouseReleased(MouseEvent arg0) 
	{

	}
}
