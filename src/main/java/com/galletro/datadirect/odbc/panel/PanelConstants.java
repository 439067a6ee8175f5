package com.galletro.datadirect.odbc.panel;

/**
 *
 * PanelConstants.java - Constants shared by the installer panels.
 *
 */

public final class PanelConstants {

    /*********** Installation Automator Constants *****************/

    public static final int IA_PANEL_WIDTH = 426;           // Width of Panel
    /**
     * Size of one installer panel, used to size a stand-alone test frame.
     */
    public static final int IA_PANEL_HEIGHT = 310;          // Height of Panel

    public static final int PANEL_TOP_MARGIN = 5;          // Panel top margin
    public static final int PANEL_LEFT_MARGIN = 10;         // Panel left margin

    public static final int IA_BUTTON_WIDTH = 86;           // Width of an IA Button
    public static final int IA_BUTTON_HEIGHT = 25;          // Height of an IA Button

    public static final int UI_OBJ_LINE_HEIGHT = 25;        // Height of a single UI line item
    public static final int UI_OBJ_MAX_WIDTH = 360;         // Max Width of any UI Obj
    public static final int UI_OBJ_MAX_HEIGHT = 280;        // Max Height of any UI Obj
    public static final int UI_OBJ_Y_SPACING = 2;           // Space between UI Obj in Y

    public static final int TEXT_LINE_HEIGHT = 16;          // Height of a single text line of UI Obj
    public static final int CHARS_PER_LINE = 65;            // Num of Chars in a single line of UI Obj 

    public static final int UI_OBJ3_LINE_WIDTH = 85;        // Width of Selected line items on 3rd UI Obj
    public static final int UI_OBJ1_LINE_WIDTH = 180;       // Width of Selected line items on 1st UI Obj
    public static final int UI_OBJ_LINE_WIDTH = 115;        // Width of average line item on any UI Obj
    
    public static final int UI_OBJ_2_LEFT_MARGIN = 170;     // Left margin stops of 2nd UI Obj
    public static final int UI_OBJ_1_LEFT_MARGIN = 5;       // Left margin stops of 1st UI Obj
    public static final int UI_OBJ_TOP_MARGIN = 20;         // Top margin stops of 1st UI Obj
    public static final int UI_OBJ_3_LEFT_MARGIN = 280;      // Left margin stops of 3rd UI Obj

    /**
     * Token that marks a line break in input data files.
     */
    public static final String CR_LABEL = "@CR@";	    // Carriage Return Label in Input Data files
    public static final String DELIM_DEFAULT = ",";	    // Default delimiter
    /**
     * Escaped because String.split takes a regular expression. A bare "|" would match the empty
     * string and split between every character.
     */
    public static final String PIPE_DELIM = "\\|";          // Delimiter String for String.split()
    public static final int NUM_DRIVERS_MAX = 10;           // Maximum number of drivers
 
    private PanelConstants()
    {
        // Throwing here means even a reflective call cannot create an instance.
        throw new java.lang.AssertionError();   // prevent instantiation 
    }
}
