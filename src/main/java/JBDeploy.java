/*
 * Shows a settings window, either as an applet or from main inside its own Frame. The window is
 * backed by static fields that mirror a properties file named PrjProps in the working directory.
 * readPropertiesFile fills those fields and the shared file list before ComponentPanel is built.
 * savePropertiesFile writes part of the fields back to the file. Because the state is static,
 * every instance shares one copy.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class JBDeploy extends Applet {

    public static Frame m_Frame = null;
    public static ComponentPanel compPanel;
    public static Properties prjProps;
    public static DFileList dFileList;
    public static String DeployBase,pProjBase,pDesktopLocation,pPackage,pInstalledSize,pIpkFileName;
    public static String pSection,pMaintainer,pArchitecture,  pVersion,  pDescription,  pComment,  pExec,  pIcon,  pType,  pName,  pMain;
    public static int pAppType;

    public JBDeploy() {
     }

    public void init() {

        this.setLayout(new BorderLayout(1,1));
        this.setBackground(Color.black);

        // When the program starts through main the frame already exists. Otherwise the grandparent
        // container is cast to Frame, and the cast throws if it is not one.
        if(m_Frame == null) {
            m_Frame = (Frame)this.getParent().getParent();
        }

        // Settings are loaded first, so the static fields are already set when ComponentPanel is
        // constructed.
        readPropertiesFile();

        compPanel = new ComponentPanel();
        add(compPanel, BorderLayout.CENTER);
    }

    public static void readPropertiesFile() {
        try {
            prjProps = new Properties();
            // If PrjProps is missing, or AppType is absent or not a number, the catch prints a
            // message. Any field not yet assigned keeps its earlier value.
            FileInputStream in = new FileInputStream("PrjProps");
            prjProps.load(in);
            in.close();

            DeployBase = System.getProperty("user.dir");
            pProjBase =  prjProps.getProperty("ProjBase","C:\\");
            pAppType = Integer.parseInt(prjProps.getProperty("AppType"));
            pPackage = prjProps.getProperty("Package");
            pDesktopLocation = prjProps.getProperty("DesktopLocation");
            pInstalledSize = prjProps.getProperty("InstalledSize");
            pIpkFileName = prjProps.getProperty("IpkFileName");
            pSection = prjProps.getProperty("Section");
            pMaintainer = prjProps.getProperty("Maintainer");
            pArchitecture = prjProps.getProperty("Architecture");
            pVersion = prjProps.getProperty("Version");
            pDescription = prjProps.getProperty("Description");
            pComment = prjProps.getProperty("Comment");
            pExec = prjProps.getProperty("Exec");
            pIcon = prjProps.getProperty("Icon");
            pType = prjProps.getProperty("Type");
            pName = prjProps.getProperty("Name");
            pMain = prjProps.getProperty("Main");
        } catch (Exception e) {
            System.out.println("No Project properties file found.");
        }
        // The file list is created and loaded even when the properties could not be read.
        dFileList = new DFileList();
        dFileList.loadFileList();
    }

    public static void savePropertiesFile() {
        try {
            // Only these keys are updated, and other keys loaded from PrjProps are written back
            // unchanged. A null field makes put throw, and then nothing is saved.
            prjProps.put("ProjBase",pProjBase);
            prjProps.put("AppType",(new Integer(pAppType).toString()));
            prjProps.put("Name",pName);
            prjProps.put("Description",pDescription);
            prjProps.put("Maintainer",pMaintainer);
            prjProps.put("Version",pVersion);
            prjProps.put("Icon",pIcon);
            prjProps.put("Main",pMain);
            prjProps.put("IpkFileName",pIpkFileName);

            FileOutputStream out = new FileOutputStream("PrjProps");
            prjProps.save(out,"Project Settings");
            out.close();
        } catch (Exception e) {
            System.out.println("Unable to save properties file.");
        }
        // Runs whether or not the properties were saved.
        dFileList.saveFileList();
    }

    public Dimension preferredSize() {
        return new Dimension(240, 320);
    }

    public static void main(String[] args) {
        // Because the frame exists before init runs, init skips the getParent lookup.
        m_Frame = new Frame("Main");
        m_Frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        JBDeploy deploy = new JBDeploy();
        deploy.init();
        m_Frame.add("Center", deploy);
        m_Frame.pack();
        m_Frame.show();
    }

}
