package jv.object;

import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Base class of all control panels. A panel shows an object, its parent, and
 * is informed about changes of the parent by <code>update(Object)</code>.
 * Components are stacked from top to bottom by default.
 */
public class PsPanel extends Panel implements PsUpdateIf {
	/** Parent object whose data the panel shows. */
	protected PsUpdateIf	m_parent;
	/** Language of the panel's texts when it was made. */
	protected String		m_language;
	/** Panel must be updated from its parent before it is shown again. */
	protected boolean		m_bOutOfDate;
	/** Label of the title, created by addTitle. */
	protected Label			m_title;
	/** Size of insets in pixels inside the border. */
	protected int			m_insetSize;
	/** Type of border, 0 flat, 1 raised, 2 pressed, others a plain frame. */
	protected int			m_borderType;
	/** Image drawn in the center of the panel. */
	protected Image			m_image;
	/** Preferred size if set, else null. */
	protected Dimension		m_prefSize;
	/** Number of panels created so far. */
	private static int		m_numPanels = 0;

/**
 * Create a panel with a vertical stack layout.
 */
public PsPanel() {
	this(new PsStackLayout(2));
}
/**
 * Create a panel with given layout.
 */
public PsPanel(LayoutManager layout) {
	super(layout);
	m_numPanels++;
	m_language = PsConfig.getLanguage();
	if (getClass() == PsPanel.class) {
		init();
	}
}
/**
 * Get number of panels created so far.
 */
public static int getNumPanels() {
	return m_numPanels;
}
/**
 * Initialize the panel, sets the font of dialogs.
 */
public void init() {
	setFont(PsConfig.getFont(0));
}
/**
 * Get language of the panel's texts.
 */
public String getLanguage() {
	return m_language;
}
/**
 * Set parent object whose data the panel shows.
 */
public void setParent(PsUpdateIf parent) {
	m_parent = parent;
}
/**
 * Update the panel. Events of the parent are accepted, others are reported.
 * @return true if the event has been handled.
 */
public boolean update(Object event) {
	if (event == null || event == m_parent) {
		m_bOutOfDate = false;
		return true;
	}
	PsDebug.warning("could not handle event = "+event.getClass().getName()
							+"\n\tmissing implementation of update(Object)");
	return false;
}
/**
 * Mark the panel to be updated from its parent before it is shown again.
 */
public void setOutOfDate(boolean flag) {
	m_bOutOfDate = flag;
}
/**
 * Update the panel if it is out of date when it gets shown.
 */
public void addNotify() {
	super.addNotify();
	if (m_bOutOfDate && m_parent != null) {
		update(m_parent);
	}
}
/**
 * Add a bold title line at the top of the panel.
 */
public void addTitle(String title) {
	if (m_title == null) {
		m_title = new Label(title, Label.LEFT);
		m_title.setFont(PsConfig.getFont(3));
		add(m_title, 0);
	} else {
		m_title.setText(title);
	}
}
/**
 * Set text of the title, adding the title line if missing.
 */
public void setTitle(String title) {
	addTitle(title);
}
/**
 * Add a bold subtitle line.
 */
public void addSubTitle(String title) {
	Label label = new Label(title, Label.LEFT);
	label.setFont(PsConfig.getFont(0).deriveFont(Font.BOLD));
	add(label);
}
/**
 * Add separator lines.
 * @param numLines number of lines.
 */
public void addLine(int numLines) {
	addLine(numLines, 0);
}
/**
 * Add separators of given type.
 * @param numLines number of separators.
 * @param type 1 blank space, 2 a guide line across the stack, others a separator line.
 */
public void addLine(int numLines, int type) {
	for (int i=0; i<numLines; i++) {
		add(new Line(type));
	}
}
/**
 * Add a row with a label and a component.
 */
public void addLabelComponent(String label, Component comp) {
	Panel row = new Panel(new GridLayout(1, 2));
	row.add(new Label(label));
	row.add(comp);
	add(row);
}
/**
 * Set size of the insets inside the border.
 */
public void setInsetSize(int size) {
	m_insetSize = size;
}
/**
 * Set type of border: 0 flat, 1 raised, 2 pressed, others a plain frame.
 */
public void setBorderType(int type) {
	m_borderType = type;
}
/**
 * Set image drawn in the center of the panel.
 */
public void setImage(Image img) {
	m_image = img;
}
/**
 * Set preferred size of the panel.
 */
public void setPreferredSize(int width, int height) {
	m_prefSize = new Dimension(width, height);
}
/**
 * Get preferred size, the one set or the one of the layout.
 */
public Dimension getPreferredSize() {
	if (m_prefSize != null) {
		return new Dimension(m_prefSize);
	}
	return super.getPreferredSize();
}
/**
 * Get insets of given size, one more pixel if a border is drawn.
 */
public Insets getInsets() {
	int size = m_insetSize+(m_borderType == 0 ? 0 : 1);
	return new Insets(size, size, size, size);
}
/**
 * Draw image and border.
 */
public void paint(Graphics g) {
	Dimension d = getSize();
	if (m_image != null) {
		g.drawImage(m_image, (d.width-m_image.getWidth(this))/2,
						(d.height-m_image.getHeight(this))/2, this);
	}
	if (m_borderType == 1 || m_borderType == 2) {
		g.setColor(getBackground());
		g.draw3DRect(0, 0, d.width-1, d.height-1, m_borderType == 1);
	} else if (m_borderType != 0) {
		g.setColor(getForeground());
		g.drawRect(0, 0, d.width-1, d.height-1);
	}
	super.paint(g);
}
/**
 * Set text of a text field if it differs, to avoid flicker and moving the caret.
 */
public static void setText(TextField field, String text) {
	if (!field.getText().equals(text)) {
		field.setText(text);
	}
}
/**
 * Set state of a checkbox if it differs.
 */
public static void setState(Checkbox box, boolean state) {
	if (box.getState() != state) {
		box.setState(state);
	}
}

/**
 * Separator drawn by addLine.
 */
private static class Line extends Canvas {
	/** Type of separator as in addLine. */
	private final int	m_type;
	/** Create separator of given type. */
	Line(int type) {
		m_type = type;
	}
	/** Small height, or width in a horizontal stack. */
	public Dimension getPreferredSize() {
		return new Dimension(4, 4);
	}
	/** Draw the line unless blank. */
	public void paint(Graphics g) {
		Dimension d = getSize();
		if (m_type == 1) {
			return;
		}
		g.setColor(getBackground());
		if (d.width >= d.height) {
			g.draw3DRect(0, d.height/2-1, d.width-1, 1, m_type == 2);
		} else {
			g.draw3DRect(d.width/2-1, 0, 1, d.height-1, m_type == 2);
		}
	}
}
}
