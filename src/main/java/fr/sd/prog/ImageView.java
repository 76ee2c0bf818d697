package fr.sd.prog;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Lit une image (ressource de la classe ou fichier), la met à la taille w x h et la pose sur le
 * label. Reads a picture (class resource or file path), scales it to w x h and sets it as the
 * label's icon; a height of 0 keeps the picture's proportions from the width.
 */
public class ImageView {

	public ImageView(int x, int y, int w, int h, String picture, JLabel label, boolean resource)
	{
		try {
			BufferedImage image;
			if (resource) {
				image = ImageIO.read(getClass().getResource(picture));
			} else {
				image = ImageIO.read(new File(picture));
			}
			image = createThumbnail(image, w, h);
			// position du label (un layout peut la remplacer)
			label.setBounds(x, y, image.getWidth(), image.getHeight());
			label.setIcon(new ImageIcon(image));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// copie de l'image au format compatible avec l'écran
	public static BufferedImage createCompatibleImage(BufferedImage image)
	{
		GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		BufferedImage compatible = gc.createCompatibleImage(image.getWidth(), image.getHeight(), image.getTransparency());
		Graphics2D g2d = compatible.createGraphics();
		g2d.drawImage(image, 0, 0, null);
		g2d.dispose();
		return compatible;
	}

	// copie redimensionnée en w x h ; une hauteur 0 garde les proportions
	// An opaque picture stays without alpha, so that ImageIO can still write it as JPEG.
	public static BufferedImage createThumbnail(BufferedImage image, int w, int h)
	{
		if (h == 0) {
			h = image.getHeight() * w / image.getWidth();
		}
		int type = (image.getTransparency() == Transparency.OPAQUE) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		BufferedImage thumbnail = new BufferedImage(w, h, type);
		Graphics2D g2d = thumbnail.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2d.drawImage(image, 0, 0, w, h, null);
		g2d.dispose();
		return thumbnail;
	}
}
