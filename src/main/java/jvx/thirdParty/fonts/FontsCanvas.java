package jvx.thirdParty.fonts;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

/**
 * Sample applet to show the fonts and font styles supported in Java.
 * Font can be scaled.
 */
public class FontsCanvas extends Canvas {

    // /////////////////////////////////////////////
    // DATA MEMBERS
    /** Size of font for display. */
    protected int m_size = 16;

    /** List of styles, PLAIN = 0, BOLD = 1, ITALIC = 2. */
    protected int styles[];

    /** names of styles. */
    protected String styleNames[];

    // METHODS
    /* Draw strings with fonts. */
    public void paint(Graphics g) {
        int margin = 5;
        int y = 25;
        String fontNames[] = Toolkit.getDefaultToolkit().getFontList();

        for (int i = 0; i < fontNames.length; i++) {
            for (int j = 0; j < styles.length; j++) {
                Font myfont = new Font(fontNames[i], styles[j], m_size);
                FontMetrics fm = g.getFontMetrics(myfont);
                y += fm.getAscent();
                g.setFont(myfont);
                g
                        .drawString("Size=" + myfont.getSize() + " "
                                + fontNames[i] + " " + styleNames[j] + " ("
                                + myfont.getFamily() + ")", margin, y);
                y += fm.getLeading();
            }
            y += 20;
        }
    }

    /** Constructor. */
    public FontsCanvas() {
        this.styles = new int[] {Font.PLAIN, Font.ITALIC, Font.BOLD,
                Font.BOLD + Font.ITALIC};
        this.styleNames = new String[] {"plain", "italic", "bold",
                "bold-italic", "plain-bold-italic"};
    }

    /** set size. */
    public void setSize(int size) {
        m_size = size;
        repaint();
    }

}
