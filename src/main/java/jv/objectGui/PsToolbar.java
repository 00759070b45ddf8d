package jv.objectGui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionListener;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsStackLayout;

/**
 * This panel creates a set of toolbar buttons to start a set of actions for
 * application. Depending on configuration, these buttons have images or if no
 * image file can be found, the toolbar buttons of default size are drawn
 * with a border only. Each toolbar button can either start an action
 * immediately upon mouse click or popup a menu to select one out of a set of
 * possible actions. In addition users may introduce their own toolbar
 * ActionListener similar to other buttons.
 */

public final class PsToolbar extends PsPanel {

    /**
     * Maximum number of displayed tools in toolbar image. This number has to be
     * fixed to simplify mapping of menu commands to icon images.
     */
    public static final int TOOLBAR_ITEMSPERLINE = 13;

    /**
     * Keywords used to allocate default toolbar images and to build popup menu
     * if no individual action is attached.
     */
    protected static final String[] TOOLBAR_CHOICE = new String[] {
        "New Geometry",
        "Open Geometry",
        "Select Directory",
        "Save Scene",
        "Reload Geometry from File",
        "Burn Material and Lighting as Texture",
        "Print",
        "Console",
        "Help",
        "Project Panel",
        "Config Panel",
        "Info Panel",
        "Material Panel",
        "Label Panel",
        "Texture Panel",
        "Vector Panel",
        "Axis Panel",
        "X-Ruler Panel",
        "Y-Ruler Panel",
        "Z-Ruler Panel",
        "Light Panel",
        "Camera Panel",
        "Display Panel",
        "Rotate",
        "Scale",
        "Scale Rectangle",
        "Translate",
        "Translate Z-Direction",
        "Pick Vertex",
        "Initial Pick",
        "Add Vertex",
        "Add Element",
        "Show Grid",
        "Camera Distance",
        "Camera Roll",
        "Perspectivity",
        "Camera1",
        "Camera2",
        "Animation Panel",
        "Delete Geometry",
        "Duplicate Geometry",
        "Extract",
        "Mark",
        "Configure",
        "Preferences ...",
        "Help ...",
        "Item1",
        "Item2",
        "Item3",
        "License ...",
        "Warning",
        "Error",
        "Beginning",
        "Previous Key",
        "Fast Rewind",
        "Rewind",
        "Stop",
        "Play",
        "Fast Play",
        "Next Key",
        "End",
        "Add Key",
        "Remove Key",
        "Item5",
        "Item6",
        "Item7",
        "Control Panel"
    };

    /**
     * Must equal the length of TOOLBAR_CHOICE and IMAGE_INDEX, since the action constants 0 to 66
     * index both arrays directly. A new item needs an entry in all three places.
     */
    public static final int MAX_NUM_ITEMS = 67;

    /**
     * Mandatory available toolbar items, values must correspond to
     * TOOLBAR_CHOICE and subsequently to toolbar images.
     */
    public final static int TOOLBAR_NEW_GEOMETRY = 0;
    public final static int TOOLBAR_OPEN_GEOMETRY = 1;
    public final static int TOOLBAR_SELECT_DIRECTORY = 2;
    public final static int TOOLBAR_SAVE_SCENE = 3;
    public final static int TOOLBAR_RELOAD_GEOMETRY = 4;
    public final static int TOOLBAR_BURN_TEXTURE = 5;
    public final static int TOOLBAR_PRINT = 6;
    public final static int TOOLBAR_PANEL_CONSOLE = 7;
    public final static int TOOLBAR_PANEL_HELP = 8;
    public final static int TOOLBAR_PANEL_PROJECT = 9;
    public final static int TOOLBAR_PANEL_CONFIG = 10;
    public final static int TOOLBAR_PANEL_INFO = 11;
    public final static int TOOLBAR_PANEL_MATERIAL = 12;
        public final static int TOOLBAR_PANEL_LABEL = 13;
        public final static int TOOLBAR_PANEL_TEXTURE = 14;
        public final static int TOOLBAR_PANEL_VECTOR = 15;
        public final static int TOOLBAR_PANEL_AXIS = 16;
        public final static int TOOLBAR_PANEL_AXIS_X = 17;
        public final static int TOOLBAR_PANEL_AXIS_Y = 18;
        public final static int TOOLBAR_PANEL_AXIS_Z = 19;
        public final static int TOOLBAR_PANEL_LIGHT = 20;
    public final static int TOOLBAR_PANEL_CAMERA = 21;
    public final static int TOOLBAR_PANEL_DISPLAY = 22;
    public final static int TOOLBAR_MODE_ORBIT = 23;
    public final static int TOOLBAR_MODE_SCALE = 24;
    public final static int TOOLBAR_MODE_SCALERECT = 25;
    public final static int TOOLBAR_MODE_TRANS = 26;
    public final static int TOOLBAR_MODE_TRANSZ = 27;
    public final static int TOOLBAR_MODE_PICK = 28;
    public final static int TOOLBAR_MODE_INITIALPICK = 29;
    public final static int TOOLBAR_MODE_ADDVERTEX = 30;
    public final static int TOOLBAR_MODE_ADDELEMENT = 31;
    public final static int TOOLBAR_SHOW_GRID = 32;
    public final static int TOOLBAR_CAMERA_DISTANCE = 33;
    public final static int TOOLBAR_CAMERA_ROLL = 34;
    public final static int TOOLBAR_CAMERA_PERSPECTIVE = 35;
    public final static int TOOLBAR_CAMERA1 = 36;
    public final static int TOOLBAR_CAMERA2 = 37;
    public final static int TOOLBAR_PANEL_ANIMATION = 38;
    public final static int TOOLBAR_DELETE = 39;
    public final static int TOOLBAR_DUPLICATE = 40;
    public final static int TOOLBAR_EXTRACT = 41;
    public final static int TOOLBAR_MARK = 42;
    public final static int TOOLBAR_CONFIGURE = 43;
    public final static int TOOLBAR_PREFERENCES = 44;
    public final static int TOOLBAR_HELP = 45;
    public final static int TOOLBAR_ITEM1 = 46;
    public final static int TOOLBAR_ITEM2 = 47;
    public final static int TOOLBAR_ITEM3 = 48;
    public final static int TOOLBAR_LICENSE = 49;
    public final static int TOOLBAR_WARNING = 50;
    public final static int TOOLBAR_ERROR = 51;
    public final static int TOOLBAR_ANIM_START = 52;
    public final static int TOOLBAR_ANIM_PREVKEY = 53;
    public final static int TOOLBAR_ANIM_FASTREWIND = 54;
    public final static int TOOLBAR_ANIM_REWIND = 55;
    public final static int TOOLBAR_ANIM_STOP = 56;
    public final static int TOOLBAR_ANIM_PLAY = 57;
    public final static int TOOLBAR_ANIM_FASTPLAY = 58;
    public final static int TOOLBAR_ANIM_NEXTKEY = 59;
    public final static int TOOLBAR_ANIM_END = 60;
    public final static int TOOLBAR_ANIM_ADDKEY = 61;
    public final static int TOOLBAR_ANIM_REMOVEKEY = 62;
    public final static int TOOLBAR_ITEM5 = 63;
    public final static int TOOLBAR_ITEM6 = 64;
    public final static int TOOLBAR_ITEM7 = 65;
    public final static int TOOLBAR_PANEL_CONTROL = 66;

    /**
     * Internal mapping table which maps the internal toolbar icon action id to
     * the position in the toolbar images. In addition to simplify mapping, all
     * toolbar items displayed in the toolbar should have an image icon. If
     * there is no necessity to display an icon for some action type, then this
     * item should not be mapped in this table.<br> Upon creation of an image
     * containing all toolbar icons, the action id is used in order to
     * dynamically derive the corresponding line and position within the toolbar
     * images. <br> position = m_imageIndex[actionType] = line *
     * TOOLBAR_ITEMSPERLINE + column <br> line = m_imageIndex[actionType] /
     * TOOLBAR_ITEMSPERLINE <br> column = m_imageIndex[actionType] %
     * TOOLBAR_ITEMSPERLINE
     */
    protected final static int[] IMAGE_INDEX = {
        0,
        1,
        2,
        3,
        4,
        5,
        6,
        7,
        8,
        9,
        10,
        11,
        12,
        13,
        14,
        15,
        16,
        17,
        18,
        19,
        20,
        21,
        22,
        23,
        24,
        25,
        26,
        27,
        28,
        29,
        30,
        31,
        32,
        33,
        34,
        35,
        36,
        37,
        38,
        39,
        40,
        41,
        42,
        43,
        44,
        45,
        46,
        47,
        48,
        49,
        50,
        51,
        52,
        53,
        54,
        55,
        56,
        57,
        58,
        59,
        60,
        61,
        62,
        63,
        64,
        65,
        66
    };
    /**
     * Shared by every toolbar and item. Items cut their icons from this one image.
     */
    protected static Image m_imgToolbar = null;
    protected static int m_iconSize = 0;
    protected static int m_iconIncr = 0;
    private static boolean m_bHasBeenTested = false;

    /**
     * Constructor for toolbar, resetting the toolbar image and initializing
     * the panel.
     */
    public PsToolbar() {
        // The image and flag are static and shared by all toolbars and items. Resetting them here
        // makes the next getImage reload the image, using the default size, before items are
        // added.
        m_imgToolbar = null;
        m_bHasBeenTested = false;
        init();
    }

    /**
     * Add a guide to layout.
     */
    public void addGuide() {
        addLine(1, 2);
    }

    /**
     * Add separator, invisible separator used to enlarge spacing between subimages.
     */
    public void addSeparator() {
        addLine(1, 1);
    }

    /*
     * Load default image file.
     */
    public static boolean loadDefaultImage() {
        if(!m_bHasBeenTested) {
            int size = 16;
            // 16>>4 gives a spacing of 1, so icons sit every 17 pixels in the toolbar image.
            loadImage(PsConfig.getImageToolbar(), size, size>>4); 
        }
        // Reports only whether an image is held. A failed earlier attempt is not repeated.
        if(m_imgToolbar==null)
            return false;
        else
            return true;
    }
    
    /**
     * Load and scale toolbar image.
     */
    public static void loadImage(String name, int size, int incr) {
        // Get and scale image
        if(name == null) {
		    // Returns without setting the tested flag, so a later call with a name can still load
		    // the image.
		    PsDebug.warning("missing image file");
		    return;
		}
		// The tested flag is set before the load, so a failed load is not retried on later calls.
		// Only the constructor resets the flag. Size and spacing are recorded even if loading
		// fails.
		if(m_imgToolbar == null && !m_bHasBeenTested) {
		    m_bHasBeenTested = true;
		    m_iconSize = size;
		    m_iconIncr = incr;
		    // Get image resource of toolbar.
		    m_imgToolbar = PsImage.getImageResource(name);
		    if(m_imgToolbar == null) {
		        PsDebug.warning("failed loading image = "+name);
		        // Give it another try.
		        try {
			        // Fallback relative to the code base. Any exception is ignored, and
			        // m_imgToolbar keeps whatever getImage returned, possibly null.
			        m_imgToolbar = PsImage.getImage(PsConfig.getCodeBase()+name);
    				PsImage.loadImage(PsConfig.getApplet(), m_imgToolbar);
	            } catch(Exception e) {
	            }
		    } 		
    	}
    }

    /**
     * Add a toolbar item of given type to toolbar.
     *
     * @param actionType type of action tool to be added
     * @param listener   ActionListener to be notified for new actions
     */
    public void addItem(int actionType, ActionListener listener) {
        PsToolbarItem item = new PsToolbarItem(actionType);
        item.addActionListener(listener);
        // An action type outside 0 to 66 throws here. By then the item was already built, and its
        // image lookup only warned.
        item.setChoice(TOOLBAR_CHOICE[actionType]);
        add(item);
    }

    /**
     * Get the image associated with given action type from toolbar image.
     *
     * @param comp   component used to create corresponding image.
     * @param imgIdx index of image to be returned.
     * @return Image link to image within area of the toolbar image.
     */
    public static Image getImage(Component comp, int imgIdx) {
        // The image is loaded lazily on the first icon request, so items can be created without
        // calling loadImage first.
        if(!m_bHasBeenTested)
            loadDefaultImage();
        if(m_imgToolbar == null)
            return null;
        // Out-of-range ids return null, and the item then falls back to a bordered button without
        // an icon.
        if(imgIdx < 0 || IMAGE_INDEX.length <= imgIdx) {
            PsDebug.warning("index of image icon out of bounds, imgId = "+imgIdx);
            return null;
        } else { // Copy image from toolbar image at location of the image index for action id
            int index = IMAGE_INDEX[imgIdx];
            int iColumn = index % TOOLBAR_ITEMSPERLINE;
            int iLine = index / TOOLBAR_ITEMSPERLINE;
            // Now retrieve pixel array and create new image out of it.
            Image img = PsImage.createImageFromPixels(comp,
                    PsImage.getPixels(m_imgToolbar,
                    iColumn*(m_iconSize+m_iconIncr),
                    iLine*(m_iconSize+m_iconIncr),
                    m_iconSize, m_iconSize, null, 0, m_iconSize),
                    m_iconSize, m_iconSize, 0, m_iconSize);
            return img;
        }
    }

    /**
     * setting the insets of the toolbar to 3 with stack layout.
     */
    public void init() {
        // Set background color to light gray.
        setBackground(new Color(227, 227, 227));
        setInsetSize(3);
        this.setBorderType(4);

        // Create layout and apply.
        PsStackLayout layout = new PsStackLayout(0);
        // Set layout direction.
        layout.setType(false);
        setLayout(layout);
    }
}
