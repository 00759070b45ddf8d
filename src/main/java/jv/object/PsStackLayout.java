package jv.object;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout which stacks the components of a container from top to bottom, or from
 * left to right. Each component gets its preferred size along the stack and is
 * stretched across it. Neighbouring components are a given gap apart.
 */
public class PsStackLayout implements LayoutManager {
	/** Gap between neighbouring components in pixels. */
	protected int			m_gap;
	/** True if components are stacked vertically, false if horizontally. */
	protected boolean		m_bVertical = true;

/**
 * Create a vertical stack layout.
 * @param gap gap between components in pixels.
 */
public PsStackLayout(int gap) {
	m_gap = gap;
}
/**
 * Set direction of stack.
 * @param flag true stacks from top to bottom, false from left to right.
 */
public void setType(boolean flag) {
	m_bVertical = flag;
}
/**
 * Nothing to do, components are taken from the container.
 */
public void addLayoutComponent(String name, Component comp) {
}
/**
 * Nothing to do, components are taken from the container.
 */
public void removeLayoutComponent(Component comp) {
}
/**
 * Size of the stack of the preferred sizes of the visible components.
 */
public Dimension preferredLayoutSize(Container parent) {
	return layoutSize(parent, true);
}
/**
 * Size of the stack of the minimum sizes of the visible components.
 */
public Dimension minimumLayoutSize(Container parent) {
	return layoutSize(parent, false);
}
/**
 * Size of the stack including gaps and insets of the container.
 */
private Dimension layoutSize(Container parent, boolean bPreferred) {
	int along = 0, across = 0, num = 0;
	Component[] comp = parent.getComponents();
	for (int i=0; i<comp.length; i++) {
		if (!comp[i].isVisible()) {
			continue;
		}
		Dimension d = bPreferred ? comp[i].getPreferredSize() : comp[i].getMinimumSize();
		along	+= m_bVertical ? d.height : d.width;
		across	= Math.max(across, m_bVertical ? d.width : d.height);
		num++;
	}
	if (num > 1) {
		along += (num-1)*m_gap;
	}
	Insets in = parent.getInsets();
	if (m_bVertical) {
		return new Dimension(across+in.left+in.right, along+in.top+in.bottom);
	}
	return new Dimension(along+in.left+in.right, across+in.top+in.bottom);
}
/**
 * Place the visible components one after the other inside the insets of the container.
 */
public void layoutContainer(Container parent) {
	Insets in = parent.getInsets();
	Dimension size = parent.getSize();
	int width	= size.width-in.left-in.right;
	int height	= size.height-in.top-in.bottom;
	int pos = m_bVertical ? in.top : in.left;
	Component[] comp = parent.getComponents();
	for (int i=0; i<comp.length; i++) {
		if (!comp[i].isVisible()) {
			continue;
		}
		Dimension d = comp[i].getPreferredSize();
		if (m_bVertical) {
			comp[i].setBounds(in.left, pos, width, d.height);
			pos += d.height+m_gap;
		} else {
			comp[i].setBounds(pos, in.top, d.width, height);
			pos += d.width+m_gap;
		}
	}
}
}
