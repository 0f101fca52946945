/*
 * Tests drive the RS2017a window through its own Swing components, and its private runTerminal
 * method through reflection, and then check the config file and the report text it produces. The
 * static configPath is read from a frame before any test runs, and the file's original bytes are
 * saved, so every test can overwrite that file and the class can write it back afterwards. Each
 * test writes its config lines first and only then builds the frame with start(), so the frame
 * sees that config. Clicks, chooser handling and text reads run on the event thread through
 * invokeAndWait, so the test thread sees their effects once they return.
 */
package rs2017a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the program's jobs through its own classes. Each test writes the RS2017.config it needs
 * beside the classes, where the program reads it; the shipped one is put back at the end.
 */
public class RS2017aTest {

    /**
     * Taken from a frame's own configPath field, so the tests write exactly the file the program
     * reads; shared by every test and helper.
     */
    private static String configPath;
    /**
     * The file's bytes from before any test wrote to it; restoreShippedConfig writes them back.
     */
    private static byte[] shippedConfig;

    /**
     * A new folder for each test, deleted afterwards, so folders such as "my  book" never carry
     * over into another test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void keepShippedConfig() throws Exception {
        // The frame is built only to read its path; addComponentsToPane is not called here.
        configPath = new RS2017a("RS2017a").configPath;
        shippedConfig = Files.readAllBytes(Paths.get(configPath));
    }

    @AfterClass
    public static void restoreShippedConfig() throws Exception {
        Files.write(Paths.get(configPath), shippedConfig);
    }

    @Test
    public void startShowsTheSettingsAndAddsBatch() throws Exception {
        // No batch line is written, so the check on the last line shows that starting adds "batch
        // = true".
        writeConfig("hyphen = true", "eoc_exists = false", "role_archival = false", "role_postcard = true");
        RS2017a frame = start();
        assertTrue(frame.jcheckbox_hyphen.isSelected());
        assertFalse(frame.jcheckbox_eoc.isSelected());
        assertFalse(frame.jcheckbox_target.isSelected());
        assertTrue(frame.jradio_postcard.isSelected());
        assertFalse(frame.jradio_archival.isSelected());
        assertTrue(configLines().contains("batch = true"));
    }

    @Test
    public void startFindsItsFilesInAFolderWithASpace() throws Exception {
        File app = tmp.newFolder("my app");
        File classes = new File(app, "classes/rs2017a");
        classes.mkdirs();
        // Resolves where the test's copy of the classes was loaded from; listFiles below needs
        // this to be a directory, since it returns null for anything else.
        File built = Paths.get(RS2017a.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toFile();
        for (File compiled : new File(built, "rs2017a").listFiles()) {
            Files.copy(compiled.toPath(), new File(classes, compiled.getName()).toPath());
        }
        // Places RS2017.pl in the app folder, one level above classes, the same folder the config
        // path is expected in below.
        Files.copy(Paths.get(new File(configPath).getParent(), "RS2017.pl"), new File(app, "RS2017.pl").toPath());
        // Its parent is the system loader's parent, so the rs2017a classes come only from the copy
        // and not from the test classpath; otherwise delegation would hand back the already loaded
        // class and its original configPath.
        ClassLoader loader = new URLClassLoader(new URL[]{classes.getParentFile().toURI().toURL()}, ClassLoader.getSystemClassLoader().getParent());
        Class<?> program = loader.loadClass("rs2017a.RS2017a");
        Object frame = program.getConstructor(String.class).newInstance("RS2017a");
        Field config = program.getDeclaredField("configPath");
        config.setAccessible(true);
        // The path must keep the space in "my app" as a plain space; a URL-encoded form such as
        // %20 would fail this equality.
        assertEquals(new File(app, "RS2017.config").getPath(), config.get(frame));
        Method runTerminal = program.getDeclaredMethod("runTerminal", String.class);
        runTerminal.setAccessible(true);
        // The folder goes in with a leading space and in double quotes, the form check() builds,
        // so "my app" stays one argument.
        assertTrue(((String) runTerminal.invoke(frame, " \"" + app.getPath() + "\"")).contains("processed: 1 folders"));
    }

    @Test
    public void optionBoxesRewriteTheirLines() throws Exception {
        writeConfig("batch = true", "hyphen = false", "eoc_exists = false", "target_exists = false");
        RS2017a frame = start();
        // boxes and keys are paired by index.
        JCheckBox[] boxes = {frame.jcheckbox_hyphen, frame.jcheckbox_eoc, frame.jcheckbox_target};
        String[] keys = {"hyphen", "eoc_exists", "target_exists"};
        for (int i = 0; i < boxes.length; i++) {
            // Clicking twice must first set the key true and then false, and the true line must
            // then be gone, so the line is rewritten rather than appended.
            click(boxes[i]);
            assertTrue(keys[i], configLines().contains(keys[i] + " = true"));
            click(boxes[i]);
            assertTrue(keys[i], configLines().contains(keys[i] + " = false"));
            assertFalse(keys[i], configLines().contains(keys[i] + " = true"));
        }
    }

    @Test
    public void roleRadiosRewriteRolesAndAddRoles() throws Exception {
        writeConfig("batch = true", "role_none = true", "role_archival = false");
        RS2017a frame = start();
        click(frame.jradio_archival);
        // Archival expects two add_role lines, m and d, besides the flipped role flags.
        assertTrue(configLines().containsAll(Arrays.asList("role_archival = true", "role_none = false", "add_role = m", "add_role = d")));
        click(frame.jradio_postcard);
        List<String> lines = configLines();
        assertTrue(lines.containsAll(Arrays.asList("role_postcard = true", "role_archival = false",
                "add_role = r_m", "add_role = r_d", "add_role = v_m", "add_role = v_d")));
        // Switching to postcard must remove the archival add_role lines, not only add its own
        // four.
        assertFalse(lines.contains("add_role = m") || lines.contains("add_role = d"));
        click(frame.jradio_none);
        assertTrue(configLines().contains("role_none = true"));
        // Checked on the raw text, so any add_role line left over, whatever its value, fails.
        assertFalse(read(configPath).contains("add_role"));
    }

    @Test
    public void chooseFolderShowsReportsRunAfterRun() throws Exception {
        // No batch line is written here; a later assertion expects choosing folders to add one.
        writeConfig("role_archival = true", "add_role = m", "add_role = d");
        // Two spaces in the name check that the path reaches the report unchanged.
        File book = tmp.newFolder("my  book");
        new File(book, "book_0001_m.tif").createNewFile();
        new File(book, "book_0001_d.tif").createNewFile();
        File cards = tmp.newFolder("cards");
        new File(cards, "card_0001_m.tif").createNewFile();
        RS2017a frame = start();

        // book has both m and d for item 0001, so it should PASS; cards has only card_0001_m, so
        // the missing d should make it FAIL.
        choose(frame, true, book, cards);
        String first = output(frame);
        assertTrue(first.contains("folder    " + book.getPath() + "\n"));
        assertTrue(first.contains("folder    " + cards.getPath() + "\n"));
        assertTrue(first.contains("result    PASS") && first.contains("result    FAIL"));
        assertTrue(first.contains("processed: 2 folders"));
        assertTrue(configLines().contains("batch = true"));

        // A file in place of a folder: the new report must follow the first one rather than
        // replace it, and only the one real folder is counted.
        choose(frame, true, book, tmp.newFile("not a folder.txt"));
        assertTrue(output(frame).startsWith(first));
        assertTrue(output(frame).endsWith("processed: 1 folders\n"));

        String before = output(frame);
        // Cancelling must leave terminalOutput exactly as it was.
        choose(frame, false, cards);
        assertEquals(before, frame.terminalOutput);
    }

    @Test
    public void clearEmptiesTheOutput() throws Exception {
        writeConfig("batch = true");
        RS2017a frame = start();
        // The temporary root is a folder, so even a near-empty check still writes a report.
        choose(frame, true, tmp.getRoot());
        assertFalse(output(frame).isEmpty());
        click(frame.jbutton_clear);
        assertEquals("", output(frame));
        assertEquals("", frame.terminalOutput);
    }

    @Test
    public void checkReportsRoleProblems() throws Exception {
        writeConfig("add_role = m", "add_role = d");
        File folder = tmp.newFolder("book");
        // book_0001 has both roles and book_0002 lacks d, which gives 2 items and one missing
        // entry; notes.txt, .hidden and extra are each expected under their own heading.
        for (String name : new String[]{"book_0001_m.tif", "book_0001_d.tif", "book_0002_m.tif", "notes.txt", ".hidden"}) {
            new File(folder, name).createNewFile();
        }
        new File(folder, "extra").mkdir();
        String report = check(start(), folder);
        for (String line : new String[]{"items     2", "roles     m, d  (separator _)", "missing   book_0002_d",
                "bad name  notes.txt", "hidden    .hidden", "subfolder extra", "result    FAIL", "processed: 1 folders"}) {
            assertTrue(line, report.contains(line + "\n"));
        }
        // A complete item must not be named anywhere in the report.
        assertFalse(report.contains("book_0001"));
    }

    @Test
    public void checkUsesTheHyphenSeparator() throws Exception {
        writeConfig("hyphen = true", "add_role = r_m", "add_role = r_d", "add_role = v_m", "add_role = v_d");
        File folder = tmp.newFolder("cards");
        // The card01 names use a hyphen before the role and make one complete item; card02_r_m.tif
        // uses an underscore, so it is expected as a bad name and not counted as an item.
        for (String name : new String[]{"card01-r_m.tif", "card01-r_d.tif", "card01-v_m.tif", "card01-v_d.tif", "card02_r_m.tif"}) {
            new File(folder, name).createNewFile();
        }
        String report = check(start(), folder);
        assertTrue(report.contains("items     1\n"));
        assertTrue(report.contains("bad name  card02_r_m.tif\n"));
        assertFalse(report.contains("missing"));
    }

    @Test
    public void checkTargetAndEocFiles() throws Exception {
        File complete = tmp.newFolder("complete");
        for (String name : new String[]{"scan.tif", "Target_01.tif", "book_EOC.txt"}) {
            new File(complete, name).createNewFile();
        }
        File bare = tmp.newFolder("bare");
        new File(bare, "scan.tif").createNewFile();

        writeConfig("target_exists = true", "eoc_exists = true");
        String report = check(start(), complete, bare);
        // A blank line separates the folder blocks, which come in argument order: complete first,
        // then bare.
        String[] blocks = report.split("\n\n");
        assertTrue(blocks[0].contains("items     1\n"));
        assertTrue(blocks[0].contains("target    found  Target_01.tif\nEOC       found  book_EOC.txt\n"));
        assertTrue(blocks[0].endsWith("result    PASS"));
        assertTrue(blocks[1].contains("target    missing\nEOC       missing\n"));
        assertTrue(blocks[1].endsWith("result    FAIL"));

        writeConfig("target_exists = false", "eoc_exists = false");
        report = check(start(), bare);
        // With no add_role lines and both checks off, even the bare folder is expected to PASS
        // with roles "none".
        assertTrue(report.contains("roles     none\ntarget    not checked\nEOC       not checked\nresult    PASS\n"));
    }

    @Test
    public void checkWithoutFolders() throws Exception {
        writeConfig("batch = true");
        RS2017a frame = start();
        // A path that does not exist is reported by name and not counted.
        String report = check(frame, new File(tmp.getRoot(), "gone"));
        assertTrue(report.contains("gone: not a folder\n"));
        assertTrue(report.endsWith("processed: 0 folders\n"));
        // With no folders the argument string is empty, and the report is expected to ask for at
        // least one folder.
        assertTrue(check(frame).contains("at least one folder"));
    }

    private static void writeConfig(String... lines) throws Exception {
        Files.write(Paths.get(configPath), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    private static List<String> configLines() throws Exception {
        return Arrays.asList(read(configPath).split("\n"));
    }

    private static RS2017a start() throws Exception {
        // The one-element array lets the lambda hand the frame back from the event thread.
        final RS2017a[] frame = new RS2017a[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new RS2017a("RS2017a");
            // Tests use the frame's component fields only after this call.
            frame[0].addComponentsToPane(frame[0].getContentPane());
        });
        return frame[0];
    }

    private static void click(javax.swing.AbstractButton button) throws Exception {
        // invokeAndWait returns only after doClick and its listeners have run, so the config file
        // can be read right away.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** Clicks Choose Folder, then approves the given entries in the chooser it opens, or cancels. */
    private static void choose(RS2017a frame, boolean approve, File... entries) throws Exception {
        // invokeLater rather than invokeAndWait, because the click may hold the event thread while
        // the chooser is open; the test thread polls for the chooser instead.
        SwingUtilities.invokeLater(frame.jbutton_chooseFolder::doClick);
        JFileChooser chooser = null;
        // Polls up to 200 times, 50 ms apart, which is about 10 seconds; if no chooser shows up,
        // fc stays null and setSelectedFiles throws.
        for (int i = 0; i < 200 && chooser == null; i++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                if (window.isShowing()) {
                    chooser = find(window, JFileChooser.class);
                }
            }
        }
        final JFileChooser fc = chooser;
        SwingUtilities.invokeAndWait(() -> {
            // Several entries can be selected at once; approveSelection or cancelSelection then
            // closes the chooser with that result.
            fc.setSelectedFiles(entries);
            if (approve) {
                fc.approveSelection();
            } else {
                fc.cancelSelection();
            }
        });
        // An empty task returns only after the events queued ahead of it have run, which gives the
        // approved choice time to write its report.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static String output(RS2017a frame) throws Exception {
        final String[] text = new String[1];
        // The first JTextArea in depth-first order is taken to be the output area.
        SwingUtilities.invokeAndWait(() -> text[0] = find(frame.getContentPane(), JTextArea.class).getText());
        return text[0];
    }

    /**
     * Searches depth-first with each parent checked before its children, returns the first
     * component of the given type, and returns null if there is none.
     */
    private static <T> T find(Component component, Class<T> type) {
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the folder check the way Choose Folder does: each folder quoted, through runTerminal. */
    private static String check(RS2017a frame, File... folders) throws Exception {
        // Each folder is added as a space and then its absolute path in double quotes, so two
        // folders give ` "/a" "/b"`; no folders give an empty string.
        String directories = "";
        for (File folder : folders) {
            directories = directories + " " + "\"" + folder.getAbsolutePath() + "\"";
        }
        Method runTerminal = RS2017a.class.getDeclaredMethod("runTerminal", String.class);
        runTerminal.setAccessible(true);
        return (String) runTerminal.invoke(frame, directories);
    }
}
