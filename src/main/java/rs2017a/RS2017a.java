/*
 * A Swing window that lets the user pick folders, runs the Perl script RS2017.pl found beside the
 * program on them, and shows the script's output in a read-only text area. A set of checkboxes and
 * radio buttons mirrors and edits key = value lines in RS2017.config in the same directory. On
 * startup addComponentsToPane reads that file to preselect the options and makes sure it holds a
 * batch = true line. Each option's listener rereads the file, rewrites the affected lines with
 * replaceConfigData or deleteConfig, and overwrites the file through save. The config helpers
 * split text on newlines and pass any line containing // through untouched. Output from successive
 * runs accumulates in terminalOutput until Clear empties it.
 */
package rs2017a;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Frame whose fields hold the option controls read by the listeners, the buttons, and the
 * accumulated script output. The constructor only sets the title, so addComponentsToPane must run
 * before the frame is packed and shown.
 */
public class RS2017a extends JFrame {

    JCheckBox jcheckbox_batch;
    JCheckBox jcheckbox_hyphen;
    JCheckBox jcheckbox_eoc;
    JCheckBox jcheckbox_target;
    /**
     * Minimum frame size in pixels, applied in createAndShowGUI together with the height below.
     */
    final static int MINIMUM_WINDOW_WIDTH = 1300;
    final static int MINIMUM_WINDOW_HEIGHT = 700;
    /**
     * Point size of the Courier font used by the output text area.
     */
    int FONT_SIZE = 12;
    JRadioButton jradio_none;
    JRadioButton jradio_archival;
    JRadioButton jradio_postcard;
    JButton jbutton_chooseFolder = new JButton("Choose Folder");
    JButton jbutton_clear = new JButton("Clear");
    JButton submit = new JButton("Submit");
    GridBagLayout gridbaglayout_gbl = new GridBagLayout();
    /**
     * Script output of every run since startup or the last Clear, concatenated. Each rebuild of
     * the output pane shows this whole string.
     */
    String terminalOutput = "";
    /**
     * Title drawn on the border around the output area.
     */
    String TERMINAL_OUTPUT_WINDOW_TEXT = "Output";
    /**
     * Resolved once per instance, after the JFrame constructor has run, so it names RS2017.config
     * in the directory that holds the program's classes or jar.
     */
    final String configPath = whereIAm() + "/RS2017.config";
    public RS2017a(String str) {
        super(str);
    }

    /*
        Creates a header bar with text inside
     */
    private JPanel hbar(String text, int fontSize) {
        JPanel header = new JPanel();
        // The preferred size is 300x60. The label keeps the default font's family and style and
        // changes only its size, for example 30 for the header and 18 for the footer.
        header.setBackground(Color.DARK_GRAY);
        Dimension size = new Dimension();
        size.height = 60;
        size.width = 300;
        header.setPreferredSize(size);
        JLabel title = new JLabel();
        title.setText(text);
        title.setForeground(Color.WHITE);
        title.setFont(
                new Font(
                        title.getFont().getName(), title.getFont().getStyle(), fontSize));
        header.add(title);
        return header;
    }

    /**
     * Builds constraints for one grid cell with horizontal fill and zero weights. Callers raise
     * weight or height afterwards where a cell must stretch or span.
     */
    private GridBagConstraints gbcSetPosition(int x, int y, int gridWidth, int gridHeight, int insetLeft, int insetRight, int insetTop, int insetBottom) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        // The parameters arrive as left, right, top, bottom, but Insets takes top, left, bottom,
        // right, so they are reordered here.
        gbc.insets = new Insets(insetTop, insetLeft, insetBottom, insetRight);
        gbc.gridwidth = gridWidth;
        gbc.gridheight = gridHeight;
        gbc.gridx = x;
        gbc.gridy = y;
        return gbc;
    }
    /*
        Creates text pane and provides text in
     */

    private JPanel textPane(String text, int width, int height) {
        //###### Terminal Output Text Area ######
        JPanel jp = new JPanel();
        // The text is read-only. The scroll pane gets its preferred size first and then the titled
        // border. The outer JPanel keeps its default layout, so the pane stays at the requested
        // size instead of stretching.
        JTextArea textArea = makeTextBox(text);
        JScrollPane areaScrollPane = makeScrollPane(textArea, width, height);
        areaScrollPane = makeBorderSC(areaScrollPane, TERMINAL_OUTPUT_WINDOW_TEXT);
        JPanel textPane = new JPanel(new BorderLayout());
        textPane.add(areaScrollPane);
        jp.add(textPane);
        return jp;
    }

    private JPanel textPaneEditable(String text, int width, int height) {
        JPanel jp = new JPanel();
        JTextArea textArea = makeEditableTextBox(text);
        JScrollPane areaScrollPane = makeScrollPane(textArea, width, height);
        JPanel textPane = new JPanel(new BorderLayout());
        textPane.add(areaScrollPane);
        jp.add(textPane);
        return jp;
    }

    /**
     * Lays out the whole grid. The header takes row 0 across three columns, the options sit in
     * column 0 rows 2 to 7, the buttons in column 1 rows 1 and 2, and the output pane in column 2
     * from row 1 spanning seven rows. The footer comes below everything. The method also
     * preselects options from the config file and attaches listeners that write changes back, so
     * it should run only once per frame.
     */
    public void addComponentsToPane(final Container pane) {
        // Final and reused by the Choose Folder and Clear listeners, which empty and refill this
        // same panel rather than creating a new one.
        final JPanel jpanel_textPane = new JPanel();
        final JPanel jpanel_textPaneEditable = new JPanel();
        //Display the program's directory
        System.out.println(whereIAm());
//###### GUI ######
        pane.setLayout(gridbaglayout_gbl);
        //###### Header Bar ######
        JPanel headerBar = hbar("RS2017a", 30);

        GridBagConstraints gridbagconstraints_jpanel_headerBar = gbcSetPosition(0, 0, 3, 1, 0, 0, 0, 0);
        // Weights of 1.0 on the header and the footer absorb the spare space, and the anchor holds
        // the header at the top edge.
        gridbagconstraints_jpanel_headerBar.weightx = 1.0;
        gridbagconstraints_jpanel_headerBar.weighty = 1.0;
        gridbagconstraints_jpanel_headerBar.anchor = GridBagConstraints.PAGE_START;
        pane.add(headerBar, gridbagconstraints_jpanel_headerBar);

//###### Options ######
        jcheckbox_hyphen = new JCheckBox("jcheckbox_hyphen");
        jcheckbox_hyphen.setActionCommand("jcheckbox_hyphen");
        GridBagConstraints gridbagconstraints_jcheckbox_hyphen = gbcSetPosition(0, 2, 1, 1, 0, 0, 0, 0);
        pane.add(jcheckbox_hyphen, gridbagconstraints_jcheckbox_hyphen);

        jcheckbox_eoc = new JCheckBox("jcheckbox_eoc");
        jcheckbox_eoc.setActionCommand("jcheckbox_eoc");
        GridBagConstraints gridbagconstraints_jcheckbox_eoc = gbcSetPosition(0, 3, 1, 1, 0, 0, 0, 0);
        pane.add(jcheckbox_eoc, gridbagconstraints_jcheckbox_eoc);

        jcheckbox_target = new JCheckBox("jcheckbox_target");
        jcheckbox_target.setActionCommand("jcheckbox_target");
        GridBagConstraints gridbagconstraints_jcheckbox_target = gbcSetPosition(0, 4, 1, 1, 0, 0, 0, 0);
        pane.add(jcheckbox_target, gridbagconstraints_jcheckbox_target);

        jradio_none = new JRadioButton("none");
        jradio_none.setActionCommand("none");
        GridBagConstraints gridbagconstraints_jradio_none = gbcSetPosition(0, 5, 1, 1, 0, 0, 0, 0);
        pane.add(jradio_none, gridbagconstraints_jradio_none);

        jradio_archival = new JRadioButton("Archival (_m , _d)");
        jradio_archival.setActionCommand("archival");
        GridBagConstraints gridbagconstraints_jradio_archival = gbcSetPosition(0, 6, 1, 1, 0, 0, 0, 0);
        pane.add(jradio_archival, gridbagconstraints_jradio_archival);

        jradio_postcard = new JRadioButton("Postcards (_r_m , _r_d , _v_m , _v_d)");
        jradio_postcard.setActionCommand("postcard");
        GridBagConstraints gridbagconstraints_jradio_postcard = gbcSetPosition(0, 7, 1, 1, 0, 0, 0, 0);
        pane.add(jradio_postcard, gridbagconstraints_jradio_postcard);

        //Group the radio buttons.
        ButtonGroup buttongroup_bg = new ButtonGroup();
        // Grouping makes the three role buttons mutually exclusive, matching the single role_*
        // flag set to true that each role listener writes.
        buttongroup_bg.add(jradio_none);
        buttongroup_bg.add(jradio_archival);
        buttongroup_bg.add(jradio_postcard);

        /*
         ###################
         # Preselect the options from the configuration file   #
         ###################
         */
        String configFileData = read(configPath);
        // parseConfig returns "" for a missing key or an unreadable file, so every option then
        // falls back to unselected below.
        String check_batch = parseConfig(configFileData, "batch");
        String check_hyphen = parseConfig(configFileData, "hyphen");
        String check_eoc = parseConfig(configFileData, "eoc_exists");
        String check_target = parseConfig(configFileData, "target_exists");
        String roleNone = parseConfig(configFileData, "role_none");
        String roleArchival = parseConfig(configFileData, "role_archival");
        String rolePostcard = parseConfig(configFileData, "role_postcard");
        // Any batch value other than true, including a missing line, triggers a rewrite. Every
        // non-comment line containing "batch" is dropped and "batch = true" is appended last. For
        // example, a file holding "batch = false" loses that line and gains the new one at the
        // end.
        if (check_batch.equals("true")) {
        } else {
            String configFileDataBatch = read(configPath);
            String fileData = deleteConfig(configFileDataBatch, "batch(\\w|\\W)*?");
            fileData = fileData + "\nbatch = true";
            save(configPath, ">", fileData);
        }

        // Only the exact string "true" selects an option. Trailing spaces or a carriage return
        // left by the split in parseConfig, as in "true ", leave it cleared.
        if (check_hyphen.equals("true")) {
            jcheckbox_hyphen.setSelected(true);
        } else {
            jcheckbox_hyphen.setSelected(false);
        }
        if (check_eoc.equals("true")) {
            jcheckbox_eoc.setSelected(true);
        } else {
            jcheckbox_eoc.setSelected(false);
        }
        if (check_target.equals("true")) {
            jcheckbox_target.setSelected(true);
        } else {
            jcheckbox_target.setSelected(false);
        }
        // Selecting a grouped button clears the others. If the file marks several roles true, the
        // last of these calls wins, so postcard outranks archival, and archival outranks none.
        if (roleNone.equals("true")) {
            jradio_none.setSelected(true);
        } else {
            jradio_none.setSelected(false);
        }
        if (roleArchival.equals("true")) {
            jradio_archival.setSelected(true);
        } else {
            jradio_archival.setSelected(false);
        }
        if (rolePostcard.equals("true")) {
            jradio_postcard.setSelected(true);
        } else {
            jradio_postcard.setSelected(false);
        }

//###### Add ActionListener to the options to keep changes to a configuratio file permanent ######
        jcheckbox_hyphen.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        String fileData;
                        // The file is read afresh on each click, so other keys written since
                        // startup are kept. The whole line holding "hyphen = false" becomes
                        // "hyphen = true", or the reverse. Only an existing line is rewritten:
                        // with no hyphen line in the file, the saved content is unchanged.
                        String configFileDataHyphen = read(configPath);
                        if (jcheckbox_hyphen.isSelected()) {
                            fileData = replaceConfigData(configFileDataHyphen, "hyphen\\s*=\\s*false", "hyphen = true");
                            save(configPath, ">", fileData);
                        } else {
                            fileData = replaceConfigData(configFileDataHyphen, "hyphen\\s*=\\s*true", "hyphen = false");
                            save(configPath, ">", fileData);
                        }

                    }
                }
        );
        jcheckbox_eoc.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        String fileData;
                        // Same toggle as the hyphen option, applied to the eoc_exists line.
                        String configFileDataEOC = read(configPath);
                        if (jcheckbox_eoc.isSelected()) {
                            fileData = replaceConfigData(configFileDataEOC, "eoc_exists\\s*=\\s*false", "eoc_exists = true");
                            save(configPath, ">", fileData);
                        } else {
                            fileData = replaceConfigData(configFileDataEOC, "eoc_exists\\s*=\\s*true", "eoc_exists = false");
                            save(configPath, ">", fileData);
                        }

                    }
                }
        );
        jcheckbox_target.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        String fileData;
                        // Same toggle as the hyphen option, applied to the target_exists line.
                        String configFileDataTarget = read(configPath);
                        if (jcheckbox_target.isSelected()) {
                            fileData = replaceConfigData(configFileDataTarget, "target_exists\\s*=\\s*false", "target_exists = true");
                            save(configPath, ">", fileData);
                        } else {
                            fileData = replaceConfigData(configFileDataTarget, "target_exists\\s*=\\s*true", "target_exists = false");
                            save(configPath, ">", fileData);
                        }

                    }
                }
        );
        jradio_none.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        String fileData;
                        // Every non-comment line holding an add_role assignment or a role flag is
                        // removed first, then all four flags are appended with role_none true and
                        // no add_role lines. Repeated clicks therefore never pile up duplicates.
                        String configFileDataNone = read(configPath);
                        // This pattern needs an "=" after add_role, whereas the other two role
                        // listeners drop any line that merely contains add_role.
                        fileData = deleteConfig(configFileDataNone, "add_role\\s*=\\s*(\\w|\\W)*");
                        fileData = deleteConfig(fileData, "role_none(\\w|\\W)*");
                        fileData = deleteConfig(fileData, "role_archival(\\w|\\W)*");
                        fileData = deleteConfig(fileData, "role_postcard(\\w|\\W)*");
                        fileData = deleteConfig(fileData, "role_other(\\w|\\W)*");

                        fileData = fileData + "\nrole_none = true";
                        fileData = fileData + "\nrole_archival = false";
                        fileData = fileData + "\nrole_postcard = false";
                        fileData = fileData + "\nrole_other = false";
                        save(configPath, ">", fileData);
                    }
                }
        );
        jradio_archival.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        String fileData;
                        String configFileDataArchival = read(configPath);

                        // Same clearing as the none listener, but the appended block marks
                        // archival true and adds two add_role lines, m and d, one per line.
                        fileData = deleteConfig(configFileDataArchival, "add_role(\\w|\\W)*");
                        fileData = deleteConfig(fileData, "role_none(\\w|\\W)*");
                        fileData = deleteConfig(fileData, "role_archival(\\w|\\W)*");
                        fileData = deleteConfig(fileData, "role_postcard(\\w|\\W)*");
                        fileData = deleteConfig(fileData, "role_other(\\w|\\W)*");

                        fileData = fileData + "\nrole_none = false";
                        fileData = fileData + "\nrole_archival = true";
                        fileData = fileData + "\nrole_postcard = false";
                        fileData = fileData + "\nrole_other = false";
                        fileData = fileData + "\nadd_role = m";
                        fileData = fileData + "\nadd_role = d";
                        // Echoes the new file content to standard output between archival markers
                        // before it is saved.
                        System.out.println("archival>>>\n" + fileData + "<<<archival");
                        save(configPath, ">", fileData);
                    }
                }
        );
        jradio_postcard.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        String fileData;
                        String configFileDataPostcard = read(configPath);
                        // Same clearing again. The block marks postcard true and adds four
                        // add_role lines: r_m, r_d, v_m and v_d.
                        fileData = deleteConfig(configFileDataPostcard, "add_role(\\w|\\W)*");
                        fileData = deleteConfig(fileData, "role_none(\\w|\\W)*");
                        fileData = deleteConfig(fileData, "role_archival(\\w|\\W)*");
                        fileData = deleteConfig(fileData, "role_postcard(\\w|\\W)*");
                        fileData = deleteConfig(fileData, "role_other(\\w|\\W)*");

                        fileData = fileData + "\nrole_none = false";
                        fileData = fileData + "\nrole_archival = false";
                        fileData = fileData + "\nrole_postcard = true";
                        fileData = fileData + "\nrole_other = false";
                        fileData = fileData + "\nadd_role = r_m";

                        fileData = fileData + "\nadd_role = r_d";
                        fileData = fileData + "\nadd_role = v_m";
                        fileData = fileData + "\nadd_role = v_d";
                        save(configPath, ">", fileData);

                    }
                }
        );

//###### Choose Folder button ######
        GridBagConstraints gridbagconstraints_jbutton_chooseFolder = gbcSetPosition(1, 1, 1, 1, 0, 0, 0, 0);
        // Choose Folder sits in column 1, row 1, beside the options column.
        pane.add(jbutton_chooseFolder, gridbagconstraints_jbutton_chooseFolder);

        //Create a file chooser
        final JFileChooser fc = new JFileChooser();
        // Multi-selection with directories only, so one dialog can queue several folders for a
        // single script run.
        fc.setMultiSelectionEnabled(true);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        jbutton_chooseFolder.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {

                        //###################
                        //# Set Batch to true automatically when Choose Folder is pressed   #
                        //###################
                        String configFileBatchData = read(configPath);
                        // Same batch repair as at startup, done before the dialog, so the file
                        // says batch = true whenever the script is started from this button.
                        String check_batch = parseConfig(configFileBatchData, "batch");
                        if (check_batch.equals("true")) {
                        } else {
                            String fileData = deleteConfig(configFileBatchData, "batch(\\w|\\W)*?");
                            fileData = fileData + "\nbatch = true";
                            save(configPath, ">", fileData);
                        }

                        //###################
                        //# Read in folders from the file chooser and keep only directories
                        //###################
                        jpanel_textPane.removeAll();
                        // The old output pane was removed just above. If the dialog is cancelled,
                        // the output column stays empty until the next run or a Clear.
                        System.out.println("Choose Files");
                        //Handle open button action.

                        int returnVal = fc.showOpenDialog(RS2017a.this);
                        if (returnVal == JFileChooser.APPROVE_OPTION) {
                            File[] fileDir = fc.getSelectedFiles();
                            /*
                             Keeps only folders from the selected paths
                             */
                            String directories = "";
                            // Each directory adds a space and its absolute path in double quotes;
                            // two picks give ` "/data/a b" "/data/c"`. runScript later splits on
                            // these quotes, so spaces inside paths survive. Entries that are not
                            // directories are skipped.
                            for (File dirs : fileDir) {
                                if (dirs.isDirectory()) {

                                    directories = directories + " " + "\"" + dirs.getAbsolutePath() + "\"";
                                }

                            }

                            // Blocks the event thread until the script exits, then appends its
                            // standard output, or "Error", after everything shown before.
                            terminalOutput = terminalOutput + runTerminal(directories);
                            jpanel_textPane.add(textPane(terminalOutput, 850, 500));
                            // Re-adding with fresh constraints puts the panel back in column 2,
                            // row 1, spanning seven rows. Container.add detaches a component from
                            // its current parent first, so the panel is never duplicated.
                            GridBagConstraints gridbagconstraints_jpanel_textPane = gbcSetPosition(2, 1, 1, 1, 0, 0, 0, 0);
                            gridbagconstraints_jpanel_textPane.gridheight = 7;
                            pane.add(jpanel_textPane, gridbagconstraints_jpanel_textPane);
                            // Children changed after the window was laid out, so the panel must be
                            // revalidated and repainted to show the new pane.
                            jpanel_textPane.revalidate();
                            jpanel_textPane.repaint();

                        } else {
                            System.out.println("Open command cancelled by user." + "\n");
                        }
                    }
                }
        );

//###### Clear button ######
        GridBagConstraints gridbagconstraints_jbutton_clear = gbcSetPosition(1, 2, 1, 1, 0, 0, 0, 0);
        pane.add(jbutton_clear, gridbagconstraints_jbutton_clear);

        jbutton_clear.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Clear empties the accumulated output and rebuilds an empty pane in the
                        // same cell. The config file is not touched.
                        jpanel_textPane.removeAll();
                        terminalOutput = "";
                        jpanel_textPane.add(textPane(terminalOutput, 850, 500));
                        GridBagConstraints gridbagconstraints_jpanel_textPane = gbcSetPosition(2, 1, 1, 1, 0, 0, 0, 0);
                        gridbagconstraints_jpanel_textPane.gridheight = 7;
                        pane.add(jpanel_textPane, gridbagconstraints_jpanel_textPane);
                        jpanel_textPane.revalidate();
                        jpanel_textPane.repaint();
                    }
                }
        );
//###### Terminal Output Text Area ######
        jpanel_textPane.add(textPane(terminalOutput, 850, 500));
        GridBagConstraints gridbagconstraints_jpanel_textPane = gbcSetPosition(2, 1, 1, 1, 0, 0, 0, 0);
        gridbagconstraints_jpanel_textPane.gridheight = 7;
        pane.add(jpanel_textPane, gridbagconstraints_jpanel_textPane);

//###### Footer Bar ######
        JPanel footerBar = hbar("Copyright © 2017 Jordan Vale", 18);
        // Row 11 lies below every other row used, and PAGE_END with full weights keeps the footer
        // at the bottom edge.
        GridBagConstraints gridbagconstraints_jpanel_footerBar = gbcSetPosition(0, 11, 3, 1, 0, 0, 0, 0);
        gridbagconstraints_jpanel_footerBar.weightx = 1.0;
        gridbagconstraints_jpanel_footerBar.weighty = 1.0;
        gridbagconstraints_jpanel_footerBar.anchor = GridBagConstraints.PAGE_END;
        pane.add(footerBar, gridbagconstraints_jpanel_footerBar);
    }


    ////////// Starting subfunctions
    // Gets the directory that contains the program
    private String whereIAm() {
        // Takes the code source location of this class, which is a jar file or a classes
        // directory; URI.getPath decodes escapes such as %20. The parent of that path is returned:
        // /opt/app/RS2017a.jar gives /opt/app, and /x/target/classes/ gives /x/target.
        String path = URI.create(RS2017a.class.getProtectionDomain().getCodeSource().getLocation().toString()).getPath();
        return new File(path).getParentFile().getPath();
    }

    private JScrollPane makeBorderSC(JScrollPane scrollPane, String borderText) {
        // The titled border and 5-pixel padding wrap outside the scroll pane's own border, which
        // stays innermost.
        scrollPane.setBorder(
                BorderFactory.createCompoundBorder(
                        BorderFactory.createCompoundBorder(
                                BorderFactory.createTitledBorder(borderText),
                                BorderFactory.createEmptyBorder(5, 5, 5, 5)),
                        scrollPane.getBorder()));
        return scrollPane;
    }

    private JScrollPane makeScrollPane(JTextArea textArea, int width, int height) {
        JScrollPane areaScrollPane = new JScrollPane(textArea);
        areaScrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        areaScrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The preferred size fixes the visible area. Scrollbars appear only when the text
        // overflows it in either direction.
        areaScrollPane.setPreferredSize(new Dimension(width, height));
        return areaScrollPane;
    }

    private JTextArea makeTextBox(String text) {
        JTextArea textArea = new JTextArea(text);
        // Read-only, monospaced and unwrapped, so the columns of script output line up and long
        // lines scroll sideways.
        textArea.setEditable(false);
        textArea.setFont(new Font("Courier", Font.PLAIN, FONT_SIZE));
        textArea.setLineWrap(false);
        textArea.setWrapStyleWord(false);
        return textArea;
    }

    /*
        Used for receiving input from user
     */
    private JTextArea makeEditableTextBox(String text) {
        JTextArea textArea = new JTextArea(text);
        textArea.setEditable(true);
        textArea.setFont(new Font("Courier", Font.PLAIN, FONT_SIZE));
        textArea.setLineWrap(false);
        textArea.setWrapStyleWord(false);
        return textArea;
    }

    /*
        Save a file with different purposes, 
        String location is used to designate the file location w/ file.
        String purpose determines if the file is overwritten (">") or appended to (">>").
        Info needs to be provided
     */
    private static boolean save(String location, String purpose, String info) {
        FileWriter file;
        // ">" is overwrite
        if (purpose.equals(">")) {
            try {
                file = new FileWriter(location, false);
                file.write(info);
                file.close();
                return true;
            } catch (IOException x) {
                System.err.println(x);
                return false;
            }
        } // ">>" is append
        else if (purpose.equals(">>")) {
            String text = "";
            try {
                FileReader existFile = new FileReader(location);
                int ival;
                while ((ival = existFile.read()) != -1) {
                    text = text + (char) ival;
                }
                text = existFile + info;
                file = new FileWriter(location, true);
                file.write(text);
                file.close();
                return true;
            } catch (IOException x) {
                System.err.println(x);
                return false;
            }
        } else {
            // Any purpose other than > or >> writes nothing and returns false.
            System.err.println("Wrong save argument.");
            return false;
        }
    }

    /*
        Reads a whole file into a string.
        String location is used to load the file location w/ file.
        Returns whatever was read; empty if the file could not be read.
     */

    private String read(String location) {
        // Builds the text one character at a time. A missing or unreadable file is reported on
        // standard error and gives "", which the config helpers treat as a file with no settings.
        String text = "";
        try {
            FileReader existFile = new FileReader(location);
            int ival;
            while ((ival = existFile.read()) != -1) {
                text = text + (char) ival;
            }
            existFile.close();
        } catch (IOException e) {
            System.err.println(e);
        }
        return text;
    }

    /*
         Searches the configuration for lines matching a pattern and replaces each
         matching line with the replacement. Lines containing "//" are kept unchanged.
         * */
    private static String replaceConfigData(String inputString, String pattern1, String replace) {
        // Splits on "\n" and rebuilds the text, with firstTime putting separators only between
        // lines. Pattern.split drops trailing empty pieces, so "a\nhyphen = false\n" becomes
        // "a\nhyphen = true" without its final newline.
        String outputString = "";
        boolean firstTime = true;
        Pattern p = Pattern.compile("\n");
        String[] items = p.split(inputString);
        for (String s : items) {
            Pattern p2 = Pattern.compile("//");
            Matcher m = p2.matcher(s);
            // A line containing // is copied unchanged even when it matches, so "hyphen = false //
            // note" stays as it is.
            if (m.find()) {
                if (firstTime) {
                    outputString = s;
                    firstTime = false;
                } else {
                    outputString = outputString + "\n" + s;
                }
            } else {
                // The pattern is searched anywhere in the line, and on a hit the whole line is
                // replaced rather than just the matched text.
                Pattern p3 = Pattern.compile(pattern1);
                Matcher m2 = p3.matcher(s);
                if (m2.find()) {
                    if (firstTime) {
                        outputString = replace;
                        firstTime = false;
                    } else {
                        outputString = outputString + "\n" + replace;
                    }
                } else {
                    if (firstTime) {
                        outputString = s;
                        firstTime = false;
                    } else {
                        outputString = outputString + "\n" + s;
                    }
                }

            }
        }
        return outputString;
    }

    /*
         Locates a particular configuration and removes
         * */
    private static String deleteConfig(String inputString, String pattern) {
        // Drops every non-comment line in which the pattern is found anywhere. A trailing (\w|\W)*
        // in a caller's pattern changes nothing, since find only needs the prefix to occur.
        String outputString = "";
        boolean firstTime = true;
        Pattern p = Pattern.compile("\n");
        String[] items = p.split(inputString);
        for (String s : items) {
            Pattern p2 = Pattern.compile("//");
            Matcher m = p2.matcher(s);
            if (m.find()) {
                if (firstTime) {
                    outputString = s;
                    firstTime = false;
                } else {
                    outputString = outputString + "\n" + s;
                }
            } else {
                Pattern p3 = Pattern.compile(pattern);
                Matcher m2 = p3.matcher(s);
                if (m2.find()) {
                    // If the first line is dropped, firstTime is still cleared, so the next kept
                    // line gets a "\n" in front. For example, "batch = true\nhyphen = true" with
                    // pattern batch becomes "\nhyphen = true".
                    if (firstTime) {
                        outputString = "";
                        firstTime = false;
                    } else {
                        outputString = outputString + "";
                    }
                } else {
                    if (firstTime) {
                        outputString = s;
                        firstTime = false;
                    } else {
                        outputString = outputString + "\n" + s;
                    }
                }

            }
        }
        return outputString;
    }

    /**
     * Returns the value from the last non-comment line containing the pattern, or "" when none
     * matches or the input is empty. Because the pattern is searched anywhere, "batch" would also
     * match a line such as "batch_size = 3".
     */
    private static String parseConfig(String inputString, String pattern) {
        String outputString = "";

        Pattern p = Pattern.compile("\n");
        String[] items = p.split(inputString);
        for (String s : items) {
            Pattern p2 = Pattern.compile("//");
            Matcher m = p2.matcher(s);
            if (m.find()) {
            } else {
                Pattern p3 = Pattern.compile(pattern);
                Matcher m2 = p3.matcher(s);
                if (m2.find()) {
                    // The text between the first and second "=" is taken, so "a = b = c" yields
                    // "b". A matching line needs text after its "=": "batch =" splits to just
                    // ["batch"], and indexing [1] then throws ArrayIndexOutOfBoundsException.
                    Pattern p4 = Pattern.compile("\\s*=\\s*");
                    String[] items2 = p4.split(s);
                    outputString = items2[1];
                }
            }

        }
        return outputString;
    }

    private static String getConfigRoles(String inputString) {
        Pattern p = Pattern.compile("\n");
        boolean first = true;
        String[] items = p.split(inputString);
        String roles = "";
        for (String s : items) {
            Pattern p2 = Pattern.compile("//");
            Matcher m = p2.matcher(s);
            if (m.find()) {
            } else {
                Pattern p3 = Pattern.compile("add_role");
                Matcher m2 = p3.matcher(s);
                if (m2.find()) {
                    if (first) {
                        System.out.println("S2>>>" + s + "<<<S2");
                        roles = roles + "_" + subs(s, "add_role\\s*=\\s*", "");

                        first = false;

                    } else {
                        roles = roles + "\n" + "_" + subs(s, "add_role\\s*=\\s*", "");

                    }
                }
            }

        }
        return roles;
    }

    private static String[] parseTextAreaInput(String inputString) {
        Pattern p = Pattern.compile("\n");
        int counter = 0;
        String[] items = p.split(inputString);
        String[] items2 = new String[items.length];
        for (String s : items) {
            Pattern p2 = Pattern.compile("//");
            Matcher m = p2.matcher(s);
            if (m.find()) {
            } else {
                String input = subs(s, "^\\s*", "");
                input = subs(input, "\\s*$", "");
                input = subs(input, "^(_){1}", "");
                items2[counter] = input;
                counter++;
            }

        }
        return items2;
    }

    /*
         Replace pattern1 with replace
         replace any blank spaces or == etc.
         * */
    private static String subs(String inputString, String pattern1, String replace) {
        // Splits by the pattern and joins the pieces with replace, much like replaceAll. Split
        // drops trailing empty pieces, though, so a match at the very end is removed whatever
        // replace is. Example: subs("add_role = m", "add_role\\s*=\\s*", "") gives the pieces ""
        // and "m", which join to "m".
        String outputString = "";
        boolean firstTime = true;
        Pattern p = Pattern.compile(pattern1);
        String[] items = p.split(inputString);
        for (String s : items) {
            if (firstTime) {
                outputString = s;
                firstTime = false;
            } else {
                outputString = outputString + replace + s;
            }
        }
        return outputString;
    }

    /*
        Allows for calling perl script from within program
     */
    private static String runScript(String interpreter, String script, String args) {
        try {
            // Each double-quoted folder in args is passed as one argument, spaces and all.
            List<String> command = new ArrayList<>(Arrays.asList(interpreter.trim(), script));
            Matcher folder = Pattern.compile("\"([^\"]*)\"").matcher(args);
            while (folder.find()) {
                command.add(folder.group(1));
            }
            // Standard error goes straight to this program's standard error, so only standard
            // output is captured. Closing standard input at once means a script that reads input
            // sees end of file instead of waiting.
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            process.getOutputStream().close();
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line, oldLine = "";
            try {
                // Every output line is kept with a "\n" after it. Reading to the end before
                // waitFor keeps the child from blocking on a full output pipe.
                while ((line = br.readLine()) != null) {
                    line = oldLine + line + "\n";
                    oldLine = line;
                }
                br.close();
                process.waitFor();
                return oldLine;
            } catch (IOException | InterruptedException ex) {
                // A read failure or an interrupt is logged and falls through to return "Error" in
                // place of output.
                Logger.getLogger(RS2017a.class.getName()).log(Level.SEVERE, null, ex);
            }

        } catch (IOException ex) {
            // A failure to start the process is logged the same way and also yields "Error".
            Logger.getLogger(RS2017a.class.getName()).log(Level.SEVERE, null, ex);
        }
        return "Error";
    }

    private String runTerminal(String args) {
        // Both branches print the OS name and run perl on RS2017.pl from the program's directory
        // with the same arguments, so the platform only changes the printed message.
        String os = System.getProperty("os.name");
        String interpreter;
        String script;
        Pattern p = Pattern.compile("Windows");
        Matcher m = p.matcher(os);
        if (m.find()) {
            System.out.println("This program is running on >>>" + os);
            interpreter = "perl ";
            script = whereIAm() + "/RS2017.pl";
            return runScript(interpreter, script, args);
        } else {
            System.out.println("This program is running on >>>" + os);
            interpreter = "perl ";
            script = whereIAm() + "/RS2017.pl";
            return runScript(interpreter, script, args);
        }

    }

    //The launcher method
    private static void createAndShowGUI() {
        // Runs on the event dispatch thread, posted there by main. The minimum size is set before
        // the components are added, and pack then sizes the frame to its preferred layout but not
        // below 1300x700.
        RS2017a frame = new RS2017a("RS2017a");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        Dimension windowSize = new Dimension();
        windowSize.height = MINIMUM_WINDOW_HEIGHT;
        windowSize.width = MINIMUM_WINDOW_WIDTH;
        frame.setMinimumSize(windowSize);
        frame.addComponentsToPane(frame.getContentPane());
        frame.pack();
        frame.setVisible(true);
    }

    /*
         Main method
         */
    public static void main(String[] args) {

        try {
            // Selects the Metal look and feel. Any failure is only printed, and the default look
            // and feel stays in effect.
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        } catch (UnsupportedLookAndFeelException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InstantiationException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        // Turns off bold Metal fonts. This must happen before any component is created to take
        // effect on them.
        UIManager.put("swing.boldMetal", Boolean.FALSE);
        // Builds the window on the event dispatch thread, as Swing requires, instead of on the
        // main thread.
        SwingUtilities.invokeLater(
                new Runnable() {
                    @Override
                    public void run() {
                        createAndShowGUI();
                    }
                }
        );
    }
}
