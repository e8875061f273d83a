/*
 * Drives the JBDeploy window end to end from the Surefire working folder. Each test copies
 * deploy/PrjProps, writes a DeployList and two small source files, and starts the program. It then
 * works the ComponentPanel's fields, lists and buttons by dispatching AWT events on the test
 * thread. A helper thread answers modal dialogs by polling Window.getWindows. Results are checked
 * through JBDeploy's static fields, the files that Save writes, and the nested gzipped tars that
 * Deploy packs.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ice.tar.TarEntry;
import com.ice.tar.TarInputStream;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;
import org.junit.After;
import org.junit.Test;

/**
 * Runs each job of the window as JBDeploy.main joins it, under an X display, in Surefire's
 * scratch working folder target/scratch.
 */
public class JBDeployTest {

    /**
     * Resolved against target/scratch, so this points at the project's own deploy folder two
     * levels up.
     */
    static final Path DEPLOY = Paths.get("../../deploy");
    /**
     * Two rows of "source,destination", each ending in a newline; the lists split each row at the
     * comma.
     */
    static final String LIST = "src/Hello.class,home/QtPalmtop/java/Hello.class\n"
            + "src/logo.png,home/QtPalmtop/pics/logo.png\n";

    /**
     * Set by start from JBDeploy.compPanel once main has built the window.
     */
    ComponentPanel panel;

    /** Starts the program on a copy of deploy/PrjProps and the given DeployList. */
    void start(String deployList) throws Exception {
        // REPLACE_EXISTING restores the sample values after the save test has overwritten PrjProps
        // in the same folder.
        Files.copy(DEPLOY.resolve("PrjProps"), Paths.get("PrjProps"), StandardCopyOption.REPLACE_EXISTING);
        Files.write(Paths.get("DeployList"), deployList.getBytes());
        Files.createDirectories(Paths.get("src"));
        // The contents only have to differ, so the deploy test can compare the packed copies byte
        // for byte.
        Files.write(Paths.get("src/Hello.class"), new byte[] {(byte) 0xCA, (byte) 0xFE, 0, 1});
        Files.write(Paths.get("src/logo.png"), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // Called only after the files exist, because the window that main opens shows their
        // contents.
        JBDeploy.main(new String[0]);
        panel = JBDeploy.compPanel;
    }

    @After
    public void close() {
        // Disposes the frame after each test, so its window does not stay open into the next test.
        JBDeploy.m_Frame.dispose();
    }

    /**
     * Looks only at the direct children of c, not inside nested containers; a missing label fails
     * the test.
     */
    static Button button(Container c, String label) {
        for (Component b : c.getComponents()) {
            if (b instanceof Button && ((Button) b).getLabel().equals(label)) {
                return (Button) b;
            }
        }
        throw new AssertionError("no button " + label);
    }

    static void press(Component c) {
        // dispatchEvent runs the listener on the calling thread, so press returns only when the
        // listener returns.
        c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
    }

    /**
     * Returns the first dialog that is showing, or null; the details test relies on the null.
     */
    static Dialog showingDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && w.isShowing()) {
                return (Dialog) w;
            }
        }
        return null;
    }

    /** Presses a button that opens a modal dialog, and answers the dialog from another thread. */
    static void pressAndAnswer(Component c, Consumer<Dialog> answer) throws Exception {
        // This must run apart from the caller, because press blocks while a modal dialog is open.
        Thread t = new Thread(() -> {
            try {
                Dialog d;
                while ((d = showingDialog()) == null) {
                    Thread.sleep(50);
                }
                // Waits a little after the dialog first shows before answering it.
                Thread.sleep(300);
                answer.accept(d);
            } catch (InterruptedException e) {
            }
        });
        t.start();
        press(c);
        // The wait is capped at ten seconds, so a dialog that never opens cannot hang the test.
        t.join(10000);
    }

    /** Names and bytes of every entry of a gzipped tar. */
    static Map<String, byte[]> untgz(byte[] tgz) throws Exception {
        // Keyed by entry name, so a repeated name keeps only the bytes of its last entry.
        Map<String, byte[]> entries = new HashMap<>();
        TarInputStream tin = new TarInputStream(new GZIPInputStream(new ByteArrayInputStream(tgz)));
        TarEntry e;
        while ((e = tin.getNextEntry()) != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads from a TarInputStream stop at the end of the current entry, so each copy holds
            // exactly one entry.
            new IpkOut().pushStream(tin, bytes);
            entries.put(e.getName(), bytes.toByteArray());
        }
        return entries;
    }

    @Test
    public void startShowsProjectPropertiesAndDeployList() throws Exception {
        start(LIST);
        assertTrue(JBDeploy.m_Frame.isShowing());
        // Index 1 is the type whose main label reads "Main Class: ", as the type test shows.
        assertEquals(1, panel.appTypeChoice.getSelectedIndex());
        assertEquals("Hello", panel.projNameField.getText());
        assertEquals("A small sample Java application", panel.projDescriptionField.getText());
        assertEquals("Jane Doe <jane@example.com>", panel.projMaintainerField.getText());
        assertEquals("1.0", panel.projVersionField.getText());
        assertEquals("Hello", panel.projIconChoice.getSelectedItem());
        assertEquals("Hello", panel.projMainField.getText());
        assertEquals("hello_1.0_arm.ipk", panel.projIpkFileNameField.getText());
        // srcList and dstList are parallel: row i of each comes from row i of LIST.
        assertArrayEquals(new String[] {"src/Hello.class", "src/logo.png"}, panel.srcList.getItems());
        assertArrayEquals(new String[] {"home/QtPalmtop/java/Hello.class", "home/QtPalmtop/pics/logo.png"},
                panel.dstList.getItems());
    }

    @Test
    public void addPutsFilesByExtensionAndOffersPngAsIcon() throws Exception {
        start("");
        // Absolute with a trailing slash, because added rows are the chosen directory followed by
        // the file name.
        String dir = new File("src").getAbsolutePath() + "/";
        for (String name : new String[] {"logo.png", "Hello.class"}) {
            // Setting the directory and file and then hiding the FileDialog stands for a user's
            // choice. The png is added first, which shows that the destination comes from the
            // extension and not from the order of adding.
            pressAndAnswer(panel.butAddFile, d -> {
                ((FileDialog) d).setDirectory(dir);
                ((FileDialog) d).setFile(name);
                d.hide();
            });
        }
        assertArrayEquals(new String[] {dir + "logo.png", dir + "Hello.class"}, panel.srcList.getItems());
        assertArrayEquals(new String[] {"home/QtPalmtop/pics/logo.png", "home/QtPalmtop/java/Hello.class"},
                panel.dstList.getItems());
        // After the two adds, the choice holds a single item: the png's name without its
        // extension.
        assertEquals(1, panel.projIconChoice.getItemCount());
        assertEquals("logo", panel.projIconChoice.getItem(0));

        // Hiding the dialog without choosing a file adds nothing.
        pressAndAnswer(panel.butAddFile, d -> d.hide());
        assertEquals(2, panel.srcList.getItemCount());
        assertEquals(2, panel.dstList.getItemCount());
    }

    @Test
    public void removeDropsTheSelectedRowFromBothLists() throws Exception {
        start(LIST);
        // With no row selected, Remove leaves both lists as they are.
        press(panel.butRemoveFile);
        assertEquals(2, panel.srcList.getItemCount());
        assertEquals(2, panel.dstList.getItemCount());

        // Only srcList is selected, yet the same index also goes from dstList.
        panel.srcList.select(0);
        press(panel.butRemoveFile);
        assertArrayEquals(new String[] {"src/logo.png"}, panel.srcList.getItems());
        assertArrayEquals(new String[] {"home/QtPalmtop/pics/logo.png"}, panel.dstList.getItems());
    }

    @Test
    public void detailsEditsTheDestinationOnOkOnly() throws Exception {
        start(LIST);
        // With no selection, no dialog opens, so press returns at once and nothing is showing.
        press(panel.butDetailsFile);
        assertEquals(null, showingDialog());

        panel.srcList.select(1);
        // Row 1 is selected. Cancel leaves its destination unchanged, and OK then replaces only
        // that row.
        pressAndAnswer(panel.butDetailsFile, d -> answerDetails(d, "home/QtPalmtop/pics/no.png", "Cancel"));
        assertEquals("home/QtPalmtop/pics/logo.png", panel.dstList.getItem(1));
        pressAndAnswer(panel.butDetailsFile, d -> answerDetails(d, "home/QtPalmtop/pics/yes.png", "OK"));
        assertArrayEquals(new String[] {"home/QtPalmtop/java/Hello.class", "home/QtPalmtop/pics/yes.png"},
                panel.dstList.getItems());
    }

    /**
     * Assumes the destination TextField is the dialog's first component.
     */
    static void answerDetails(Dialog d, String destination, String label) {
        ((TextField) d.getComponent(0)).setText(destination);
        press(button(d, label));
    }

    @Test
    public void typeChoiceSetsAppTypeAndMainLabel() throws Exception {
        start("");
        String[] labels = {"Html File: ", "Main Class: ", "Exec Line: "};
        for (int i = 0; i < labels.length; i++) {
            panel.appTypeChoice.select(i);
            // In AWT, a select() call from code fires no ItemEvent, so the test dispatches one to
            // reach the listener.
            panel.appTypeChoice.dispatchEvent(new ItemEvent(panel.appTypeChoice, ItemEvent.ITEM_STATE_CHANGED,
                    panel.appTypeChoice.getItem(i), ItemEvent.SELECTED));
            // pAppType follows the choice index: 0 is the HTML file, 1 the main class, 2 the exec
            // line.
            assertEquals(i, JBDeploy.pAppType);
            assertEquals(labels[i], panel.projMainLabel.getText());
        }
    }

    @Test
    public void saveWritesFieldsAndListThatLoadBack() throws Exception {
        start("");
        panel.appTypeChoice.select(2);
        panel.projNameField.setText("Demo");
        panel.projVersionField.setText("2.1");
        panel.projMainField.setText("demo -f");
        panel.srcList.add("src/demo");
        panel.dstList.add("home/QtPalmtop/bin/demo");
        press(button(panel, "Save"));

        Properties saved = new Properties();
        saved.load(new FileInputStream("PrjProps"));
        assertEquals("Demo", saved.getProperty("Name"));
        // Exec is still runHello after the name became Demo and the main field became "demo -f",
        // so Save does not derive it from either field.
        assertEquals("runHello", saved.getProperty("Exec"));
        // Written in the same "source,destination" row format that LIST uses.
        assertEquals("src/demo,home/QtPalmtop/bin/demo\n", new String(Files.readAllBytes(Paths.get("DeployList"))));

        // Clearing pName first makes sure "Demo" comes from the reloaded file.
        JBDeploy.pName = null;
        JBDeploy.readPropertiesFile();
        assertEquals(2, JBDeploy.pAppType);
        assertEquals("Demo", JBDeploy.pName);
        assertEquals("2.1", JBDeploy.pVersion);
        assertEquals("demo -f", JBDeploy.pMain);
        // Each DeployList row becomes one DFileEntry in vFileList.
        assertEquals(1, JBDeploy.dFileList.vFileList.size());
        DFileEntry entry = (DFileEntry) JBDeploy.dFileList.vFileList.elementAt(0);
        assertEquals("src/demo", entry.srcFile);
        assertEquals("home/QtPalmtop/bin/demo", entry.dstFile);
    }

    @Test
    public void deployPacksControlDesktopRunScriptAndFiles() throws Exception {
        // The run-script templates must be in scripts before Deploy runs.
        Files.createDirectories(Paths.get("scripts"));
        for (String script : new String[] {"runjaplt", "runjapp", "runqtapp"}) {
            Files.copy(DEPLOY.resolve("scripts/" + script), Paths.get("scripts/" + script),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        start(LIST);
        // Clears any home tree and package left in the working folder by earlier runs, so only
        // this deploy's output is checked.
        panel.deleteDirStruct("home");
        Files.deleteIfExists(Paths.get("hello_1.0_arm.ipk"));
        // The new name changes only the .desktop file name; the package name and the runHello
        // script keep their earlier values, as the reads below show.
        panel.projNameField.setText("Demo");
        press(button(panel, "Deploy"));

        // The package is a gzipped tar holding control.tar.gz and data.tar.gz, each one itself a
        // gzipped tar, with entry names that start with "./".
        Map<String, byte[]> ipk = untgz(Files.readAllBytes(Paths.get("hello_1.0_arm.ipk")));
        String control = new String(untgz(ipk.get("./control.tar.gz")).get("./control"));
        assertTrue(control, control.contains("\nVersion: 1.0\n"));

        Map<String, byte[]> data = untgz(ipk.get("./data.tar.gz"));
        String desktop = new String(data.get("./home/QtPalmtop/apps/Jeode/Demo.desktop"));
        assertTrue(desktop, desktop.contains("Exec=runHello\n"));
        String run = new String(data.get("./home/QtPalmtop/bin/runHello"));
        // $RUNFILE in the template is replaced by the main class, Hello.
        assertTrue(run, run.contains(" Hello\n"));
        assertFalse(run, run.contains("$RUNFILE"));
        assertArrayEquals(Files.readAllBytes(Paths.get("src/Hello.class")), data.get("./home/QtPalmtop/java/Hello.class"));
        assertArrayEquals(Files.readAllBytes(Paths.get("src/logo.png")), data.get("./home/QtPalmtop/pics/logo.png"));
        // The tars made along the way are deleted once packing is done.
        for (String gone : new String[] {"control.tar", "control.tar.gz", "data.tar", "data.tar.gz", "Demo.tar"}) {
            assertFalse(gone, new File(gone).exists());
        }

        // A placeholder right behind a replaced one is replaced too, though Main is shorter than it.
        Files.write(Paths.get("scripts/runjapp"), "$RUNFILE $RUNFILE\n".getBytes());
        // Rewrites home/QtPalmtop/bin/runHello from scripts/runjapp. The first $RUNFILE (eight
        // characters) becomes Hello (five), which moves the second one back by three, and the
        // output shows both replaced.
        panel.createRunAppletFile();
        assertEquals("Hello Hello\n", new String(Files.readAllBytes(Paths.get("home/QtPalmtop/bin/runHello"))));

        // A file that cannot be deleted, here a folder with a file in it, ends the tries. The
        // folder is emptied later, so that endless tries end too.
        Files.createDirectories(Paths.get("stuck"));
        Files.write(Paths.get("stuck/f"), new byte[0]);
        new Thread(() -> {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
            }
            // File.delete fails on a folder that is not empty, which keeps stuck undeletable until
            // this line runs.
            new File("stuck/f").delete();
        }).start();
        assertFalse(panel.deleteFile("stuck"));

        // Bytes written one at a time or from part of an array land in a buffered entry, which
        // close writes out.
        ByteArrayOutputStream tar = new ByteArrayOutputStream();
        TarBufOutStream tbos = new TarBufOutStream(tar);
        tbos.putNextEntry(new TarEntry("./a"));
        tbos.write('h');
        tbos.write("xhi".getBytes(), 1, 2);
        tbos.close();
        // Read without GZIP, since TarBufOutStream writes a plain tar.
        TarInputStream tin = new TarInputStream(new ByteArrayInputStream(tar.toByteArray()));
        assertEquals("./a", tin.getNextEntry().getName());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new IpkOut().pushStream(tin, bytes);
        // 'h' plus bytes 1 to 2 of "xhi", which are "hi", gives "hhi".
        assertEquals("hhi", bytes.toString());
    }
}
