package jvx.thirdParty.fonts;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sample applet to show the fonts and font styles supported in Java.
 * Font can be scaled.
 */
public class SystemFonts extends Applet implements ActionListener {

    // /////////////////////////////////////////////
    // DATA MEMBERS
    /** The frame of the application. Only used for this test. */
    protected Frame m_frame;

    /** The Quit button. */
    protected Button m_bQuit;

    /** The canvas to display the fonts and styles. */
    protected FontsCanvas m_canvas;

    /** Textfield to enter the font size. */
    protected TextField m_tSize;

    /** The font size. */
    protected int m_size;

    // //////////////////////////////////////////////
    // METHODS
    /** Constructor to create all GUI elements. */
    public SystemFonts() {
        this.setLayout(new BorderLayout());
        Panel panel = new Panel();
        panel.setLayout(new GridLayout(1, 2));
        panel.add(new Label("Font Size"));
        m_tSize = new TextField(5);
        m_tSize.addActionListener(this);
        panel.add(m_tSize);
        this.add(panel, BorderLayout.NORTH);
        m_canvas = new FontsCanvas();
        add(m_canvas, BorderLayout.CENTER);
        init();
    }

    /** Set frame. */
    public void setFrame(Frame frame) {
        m_frame = frame;
    }

    /** Main method for application. */
    public static void main(String[] args) {
        Frame frame = new Frame("Font Example");
        SystemFonts f = new SystemFonts();
        f.m_bQuit = new Button("Quit");
        f.m_bQuit.addActionListener(f);
        f.add(f.m_bQuit, BorderLayout.SOUTH);
        f.m_frame = frame;
        frame.setSize(400, 700);
        frame.add(f, BorderLayout.CENTER);
        frame.setVisible(true);
    }

    /** Catch button events. */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (m_bQuit != null && source == m_bQuit) {
            m_frame.dispose();
            System.exit(0);
            return;
        }
        if (source == m_tSize) {
            try {
                m_size = Integer.parseInt(m_tSize.getText());
            } catch (NumberFormatException f) {
                System.out.println("SystemFonts.actionPerformed():  "
                        + "wrong format = " + m_tSize.getText());
            }
            m_canvas.setSize(m_size);
        }
    }

    /** Initialization. */
    public void init() {
        m_size = 16;
        m_tSize.setText("" + m_size);
        m_canvas.setSize(m_size);
        setVisible(true);
    }

} // End class SystemFonts.
