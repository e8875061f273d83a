/*
 * Builds an AWT form for a package project and turns it into an ipk. Its fields and two parallel
 * lists mirror static settings on JBDeploy: varsToScreen reads them in during construction, and
 * screenToVars writes them back. Add, Remove and Details edit the lists, where row i of srcList is
 * a local file and row i of dstList is that file's path in the package. Deploy runs a fixed
 * sequence: make the directory tree, write the control, .desktop and launch-script files, copy the
 * listed files, build the archives with IpkOut, then delete the intermediate tars. Save pushes the
 * form into JBDeploy and calls savePropertiesFile.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

//=====================================================================
public class ComponentPanel extends Panel
{

public Label      appTypeLabel;
public Choice     appTypeChoice;
public Label      projNameLabel;
public TextField  projNameField;
public Label      projDescriptionLabel;
public TextField  projDescriptionField;
public Label      projMaintainerLabel;
public TextField  projMaintainerField;
public Label      projVersionLabel;
public TextField  projVersionField;
/**
 * srcList and dstList are paired by index: adding, removing, loading and copying all touch the
 * same row in both, so their lengths must stay equal.
 */
public List       srcList;
public List       dstList;
public Label      projIconLabel;
public Choice     projIconChoice;
public Label      projMainLabel;
public TextField  projMainField;
public Label      projIpkFileNameLabel;
public TextField  projIpkFileNameField;

public Button     butAddFile;
public Button     butRemoveFile;
public Button     butDetailsFile;

private Button    butDeploy;
private Button    butSave;

/**
 * Line terminator used by every file this class generates, so the control, .desktop and script
 * files end lines with a bare LF whatever the host.
 */
private static char LF = '\n';
private static char CR = '\r';

//-----------------------------------------------------------------
public ComponentPanel()
{
	GridBagLayout gridbag = new GridBagLayout();
	setLayout(gridbag);
	setBackground(Color.white);


	appTypeLabel =  new Label("Type:");
	appTypeChoice = new Choice();
	appTypeChoice.addItem("Java Applet");
	appTypeChoice.addItem("Java Application");
	appTypeChoice.addItem("QT Application");

	projNameLabel          = new Label("Project Name:");
	projNameField          = new TextField(14);
	projDescriptionLabel   = new Label("Description:");
	projDescriptionField   = new TextField(14);
	projMaintainerLabel    = new Label("Maintainer:");
	projMaintainerField    = new TextField(14);
	projVersionLabel       = new Label("Version:");
	projVersionField       = new TextField(14);
	srcList                = new List(4,false);
	dstList                = new List(4,false);
	projIconLabel          = new Label("Icon:");
	projIconChoice         = new Choice();
	// At construction the icon choice holds only the saved icon name, so varsToScreen can select
	// it; updateIconChoice later rebuilds it from the .png destinations.
	projIconChoice.addItem(JBDeploy.pIcon);
	projMainLabel          = new Label("Main Class:");
	projMainField          = new TextField(14);
	projIpkFileNameLabel   = new Label("Ipk File Name:");
	projIpkFileNameField   = new TextField(14);
	butAddFile             = new Button("Add");
	butRemoveFile          = new Button("Remove");
	butDetailsFile         = new Button("Details");
	butDeploy              = new Button("Deploy");
	butSave                = new Button("Save");

	// Runs before layout and reads JBDeploy statics, so those must be initialised before this
	// panel is constructed.
	varsToScreen();


	// Add the components, specifying their GridBagConstraints.
	GridBagConstraints c = new GridBagConstraints();
	c.insets = new Insets(1, 3, 1, 3);
	c.weightx = .1;
	c.ipadx = 60;  // Make the text fields wider.
	c.fill = GridBagConstraints.BOTH;

	// Each row pairs a RELATIVE cell with a REMAINDER cell that ends the row; setConstraints
	// copies c, so changing c between calls does not affect earlier components.
	c.gridwidth = GridBagConstraints.RELATIVE;
	gridbag.setConstraints(appTypeLabel, c);
	c.gridwidth = GridBagConstraints.REMAINDER;     //end row
	gridbag.setConstraints(appTypeChoice, c);

	c.gridwidth = GridBagConstraints.RELATIVE;
	gridbag.setConstraints(projNameLabel, c);
	c.gridwidth = GridBagConstraints.REMAINDER;     //end row
	gridbag.setConstraints(projNameField, c);

	c.gridwidth = GridBagConstraints.RELATIVE;
	gridbag.setConstraints(projDescriptionLabel, c);
	c.gridwidth = GridBagConstraints.REMAINDER;     //end row
	gridbag.setConstraints(projDescriptionField, c);

	c.gridwidth = GridBagConstraints.RELATIVE;
	gridbag.setConstraints(projMaintainerLabel, c);
	c.gridwidth = GridBagConstraints.REMAINDER;     //end row
	gridbag.setConstraints(projMaintainerField, c);

	c.gridwidth = 1;
	gridbag.setConstraints(projVersionLabel, c);
	c.gridwidth = GridBagConstraints.REMAINDER;     //end row
	gridbag.setConstraints(projVersionField, c);

	// The source list spans a full row and the three file buttons share the next row; dstList is
	// never added, so destination paths are seen only through Details.
	c.gridwidth = GridBagConstraints.REMAINDER;     //end row
	gridbag.setConstraints(srcList, c);
	c.gridwidth = 1;
	gridbag.setConstraints(butAddFile, c);
	c.gridwidth = 1;
	gridbag.setConstraints(butRemoveFile, c);
	c.gridwidth = GridBagConstraints.REMAINDER;     //end row
	gridbag.setConstraints(butDetailsFile, c);

	c.gridwidth = GridBagConstraints.RELATIVE;
	gridbag.setConstraints(projIconLabel, c);
	c.gridwidth = GridBagConstraints.REMAINDER;     //end row
	gridbag.setConstraints(projIconChoice, c);

	c.gridwidth = GridBagConstraints.RELATIVE;
	gridbag.setConstraints(projMainLabel, c);
	c.gridwidth = GridBagConstraints.REMAINDER;     //end row
	gridbag.setConstraints(projMainField, c);

	c.gridwidth = GridBagConstraints.RELATIVE;
	gridbag.setConstraints(projIpkFileNameLabel, c);
	c.gridwidth = GridBagConstraints.REMAINDER;     //end row
	gridbag.setConstraints(projIpkFileNameField, c);

	c.gridwidth = GridBagConstraints.RELATIVE;
	gridbag.setConstraints(butDeploy,c);
	c.gridwidth = GridBagConstraints.REMAINDER;     //end row
	gridbag.setConstraints(butSave, c);

	// GridBagLayout places RELATIVE and REMAINDER cells in the order components are added, so this
	// add sequence must follow the constraint rows above.
	add(appTypeLabel);
	add(appTypeChoice);

	add(projNameLabel);
	add(projNameField);

	add(projDescriptionLabel);
	add(projDescriptionField);

	add(projMaintainerLabel);
	add(projMaintainerField);

	add(projVersionLabel);
	add(projVersionField);

	add(srcList);
	add(butAddFile);
	add(butRemoveFile);
	add(butDetailsFile);

	add(projIconLabel);
	add(projIconChoice);

	add(projMainLabel);
	add(projMainField);

	add(projIpkFileNameLabel);
	add(projIpkFileNameField);

	add(butDeploy);
	add(butSave);

}//ComponentPanel

//-----------------------------------------------------------------
public boolean action(Event e, Object arg)
{

Object target = e.target;

	if(target== butAddFile)
	{
		FileDialog fd = new FileDialog(JBDeploy.m_Frame,"Select a File", FileDialog.LOAD);
		fd.setDirectory(JBDeploy.pProjBase);
		fd.show();
		// Cancelling the dialog leaves getFile null; the event is then reported as unhandled and
		// no row is added to either list.
		if(fd.getFile() == null)return false;
		// srcList keeps the full local path, while the destination below is built from the bare
		// file name alone.
		srcList.add(fd.getDirectory()+fd.getFile());
		String filepath = fd.getFile();
		// The destination folder is picked by extension: Main.class gives
		// home/QtPalmtop/java/Main.class and logo.png gives home/QtPalmtop/pics/logo.png;
		// unmatched endings such as .jpg or .jar fall through to home/QtPalmtop/bin.
		if(filepath.endsWith(".class"))
			filepath = "home/QtPalmtop/java/"+filepath;
		else if(filepath.endsWith(".htm"))
			filepath = "home/QtPalmtop/java/"+filepath;
		else if(filepath.endsWith(".html"))
			filepath = "home/QtPalmtop/java/"+filepath;
		else if(filepath.endsWith(".gif"))
			filepath = "home/QtPalmtop/pics/"+filepath;
		else if(filepath.endsWith(".png"))
			filepath = "home/QtPalmtop/pics/"+filepath;
		else if(filepath.endsWith(".jpeg"))
			filepath = "home/QtPalmtop/pics/"+filepath;
		else if(filepath.endsWith(".desktop")){
			filepath = "home/QtPalmtop/apps/Jeode/"+filepath;
		}else
			filepath = "home/QtPalmtop/bin/"+filepath;

		dstList.add(filepath);
		// A newly added .png destination becomes an icon option at once.
		updateIconChoice();
	}
	else if(target == butRemoveFile)
	{
		int selItm = srcList.getSelectedIndex();
		// With no selection getSelectedIndex is -1 and nothing changes; otherwise the same index
		// is removed from both lists so the pairs stay aligned.
		if(selItm!=-1)
		{
			srcList.remove(selItm);
			dstList.remove(selItm);
		}

		updateIconChoice();
	}
	else if(target == butDetailsFile)
	{
		DetailsDialog dd = new DetailsDialog();
		int selItm = srcList.getSelectedIndex();
		if(selItm!=-1)
		{
			// Only the destination path is edited. The dialog is modal, so show blocks until OK or
			// Cancel hides it, and the row is replaced only on OK.
			dd.setText(dstList.getItem(selItm));
			dd.show();
			if(dd.butPressed==dd.B_OK)
			{
				dstList.replaceItem(dd.getText(), selItm);
			}
		}
		// The dialog is built even when no row is selected and is disposed in every case.
		dd.dispose();
	}
	else if(target == butSave)
	{
		// The form is copied into JBDeploy first so savePropertiesFile sees the current values.
		screenToVars();
		JBDeploy.savePropertiesFile();
	} else if(target == butDeploy)
	{
		// The button stays red while the whole deploy runs on the event thread, then takes back
		// the Save button's colour.
		butDeploy.setBackground(java.awt.Color.red);
		// This must come first: every later step reads JBDeploy statics, and createIpkFile reads
		// dFileList, which only screenToVars refreshes from the two lists.
		screenToVars();
		creatDeployStruct();
		createControlFile();
		createDesktopFile(JBDeploy.DeployBase+JBDeploy.pDesktopLocation);
		createRunAppletFile();
		copyProjectFiles();
		createIpkFile();
		// Only the final ipk is kept; the control and data tars, their compressed copies and the
		// outer tar made by createIpkFile are removed.
		deleteFile(JBDeploy.DeployBase+"/control.tar");
		deleteFile(JBDeploy.DeployBase+"/control.tar.gz");
		deleteFile(JBDeploy.DeployBase+"/data.tar");
		deleteFile(JBDeploy.DeployBase+"/data.tar.gz");
		deleteFile(JBDeploy.DeployBase+"/"+JBDeploy.pName+".tar");
		
		butDeploy.setBackground(butSave.getBackground());
	} 
	else return false;

	return true;
}//action

//-----------------------------------------------------------------
public synchronized void creatDeployStruct() 
{	File file = new File(JBDeploy.DeployBase+"/home/QtPalmtop");
	// mkdirs also creates missing parents, so DeployBase need not exist beforehand; directories
	// that already exist are left as they are.
	file.mkdirs();
	file = new File(JBDeploy.DeployBase+"/home/QtPalmtop/apps/Jeode");
	file.mkdirs();
	file = new File(JBDeploy.DeployBase+"/home/QtPalmtop/apps/Jeode");
	file.mkdirs();
	file = new File(JBDeploy.DeployBase+"/home/QtPalmtop/bin");
	file.mkdirs();
	file = new File(JBDeploy.DeployBase+"/home/QtPalmtop/java");
	file.mkdirs();
	file = new File(JBDeploy.DeployBase+"/home/QtPalmtop/pics");
	file.mkdirs();
}
//-----------------------------------------------------------------
public synchronized void createControlFile()
{
	// The control file is written with bare LF line endings.
	try {
        File outputFile = new File(JBDeploy.DeployBase+"/control");
        FileWriter	out = new FileWriter(outputFile);
        // pPackage, pInstalledSize, pSection and pArchitecture are not set by screenToVars, so
        // they keep whatever values JBDeploy already holds.
        out.write("Package: "+JBDeploy.pPackage+LF);
        out.write("Installed-Size: "+JBDeploy.pInstalledSize+LF);
        out.write("Filename: ./"+JBDeploy.pIpkFileName+LF);
        out.write("Section: "+JBDeploy.pSection+LF);
        out.write("Maintainer: "+JBDeploy.pMaintainer+LF);
        out.write("Architecture: "+JBDeploy.pArchitecture+LF);
        out.write("Version: "+JBDeploy.pVersion+LF);
        out.write("Description: "+JBDeploy.pDescription+LF);
        // A trailing empty line closes the control stanza.
        out.write(""+LF);
        out.close();
	} catch (Exception e) {
		e.printStackTrace();
	}

}//createControlFile
//-----------------------------------------------------------------
public synchronized void createDesktopFile(String location)
{
	try {
        // location is joined directly to the name, so it must end with a separator; Deploy passes
        // DeployBase plus pDesktopLocation, and createIpkFile adds the same relative path to
        // data.tar.
        File outputFile = new File(location+JBDeploy.pName+".desktop");
        FileWriter	out = new FileWriter(outputFile);
        out.write("[Desktop Entry]"+LF);
		out.write("Comment="+JBDeploy.pComment+LF);
		out.write("Exec="+JBDeploy.pExec+LF);
		out.write("Icon="+JBDeploy.pIcon+LF);
		out.write("type="+JBDeploy.pType+LF);
		out.write("Name="+JBDeploy.pName+LF);
        out.write(""+LF);
        out.close();
	} catch (Exception e) {
		e.printStackTrace();
	}

}//createDesktopFile

//-----------------------------------------------------------------
public synchronized void createRunAppletFile() 
{
	BufferedReader brInFile = null;
	PrintWriter   prOutFile = null;
	try
	{
		String infilename = "";
		// pAppType 0, 1 and 2 pick the applet, application and Qt templates under
		// DeployBase/scripts. Any other value leaves the name empty, so the reader fails, the
		// error is printed and no script is written.
		switch(JBDeploy.pAppType)
		{
		case 0:           
			infilename= JBDeploy.DeployBase+"/scripts/runjaplt";
			break;
		case 1:           
			infilename= JBDeploy.DeployBase+"/scripts/runjapp";
			break;
		case 2:           
			infilename= JBDeploy.DeployBase+"/scripts/runqtapp";
			break;		
		}
		File		 inFile   = new File(infilename);
		FileReader   frInFile = new FileReader(inFile);
		brInFile = new BufferedReader(frInFile);

		// The generated script is named by the Exec field, which the .desktop file and
		// createIpkFile use too.
		File outFile    = new File(JBDeploy.DeployBase+"/home/QtPalmtop/bin/"+JBDeploy.pExec);
		FileWriter	fwOutFile = new FileWriter(outFile);
		prOutFile = new PrintWriter(fwOutFile);

		// Seeded non-null so the loop starts; readLine returns null at end of file, which ends the
		// loop after the last line has been written.
		String line=" ";
		while(line != null)
  		{
			line = brInFile.readLine();
			int idxs = 0;
			int idx;
			if(line !=null)
  			{
				// Replace every $RUNFILE placeholder with the main entry
				while((idx = line.indexOf("$RUNFILE",idxs))!=-1)
  				{
					// The number 8 is the length of "$RUNFILE". The search resumes just after the
					// inserted text.
					line = line.substring(0,idx)+JBDeploy.pMain+line.substring(idx+8,line.length());
					// Example: with pMain Hello, the line java $RUNFILE becomes java Hello and
					// idxs moves past Hello, so a pMain that itself contains $RUNFILE is not
					// expanded again.
					idxs = idx+JBDeploy.pMain.length();
  				}
				prOutFile.write(line+LF);
  			}

  		}
	brInFile.close();
	prOutFile.close();
	}
	catch(Exception e)
	{
		e.printStackTrace();
		try {
			if(brInFile != null)brInFile.close();
			if(prOutFile != null)prOutFile.close();
		} catch(Exception ce) {}
	}
}
//-----------------------------------------------------------------
public synchronized void createIpkFile()
{

// Three stages each build a tar and pass it to createZip. control.tar holds the control file.
// data.tar holds the .desktop file, the launch script and every dFileList destination. The outer
// pName.tar holds both compressed archives and becomes pIpkFileName.
IpkOut ipkg = new IpkOut();

	//--------------
	ipkg.createTar("control.tar");
	ipkg.addToTar("./control");
	// Each tar is finished before its compressed copy is made from it, and both compressed files
	// exist before the outer tar is started.
	ipkg.finishTar();
	ipkg.createZip("control.tar.gz");
	ipkg.addToZip("./control.tar");
	ipkg.finishZip();

	//---------------
	ipkg.createTar("data.tar");
	ipkg.addToTar("."+JBDeploy.pDesktopLocation+JBDeploy.pName+".desktop");
	// The executable added to data.tar is pExec, the name createRunAppletFile writes the script as.
	ipkg.addToTar("./home/QtPalmtop/bin/"+JBDeploy.pExec);

	for(int i=0;i<JBDeploy.dFileList.vFileList.size();i++)
  	{
		DFileEntry dfe = (DFileEntry)JBDeploy.dFileList.vFileList.elementAt(i);
		// Each destination gets a ./ prefix, e.g. home/QtPalmtop/pics/logo.png is added as
		// ./home/QtPalmtop/pics/logo.png.
		ipkg.addToTar("./"+dfe.dstFile);
	}

	ipkg.finishTar();
	ipkg.createZip("data.tar.gz");
	ipkg.addToZip("./data.tar");
	ipkg.finishZip();

	//-----------------
	ipkg.createTar(JBDeploy.pName+".tar");
	ipkg.addToTar("./control.tar.gz");
	ipkg.addToTar("./data.tar.gz");
	ipkg.finishTar();
	ipkg.createZip(JBDeploy.pIpkFileName);
	// The outer tar is added by bare name, without the ./ prefix used for the other entries.
	ipkg.addToZip(JBDeploy.pName+".tar");
	ipkg.finishZip();

}//createIpkFile
//-----------------------------------------------------------------
public boolean copyFile(String infilename, String outfilename)
{
	FileInputStream in = null;
	FileOutputStream out = null;
	try
	{
		File inputFile = new File(infilename);
		File outputFile = new File(outfilename);
		String inputPath = inputFile.getAbsolutePath();
		String outputPath = outputFile.getAbsolutePath();
		// Opening the output stream would truncate a file copied onto itself, so identical
		// absolute paths count as success and the file is left untouched.
		if(inputPath.equals(outputPath))return true;
		in = new FileInputStream(inputFile);
		out = new FileOutputStream(outputFile);
		int value;
		// Copies one byte per read call until read returns -1 at end of stream.
		while((value=in.read()) != -1) {
			out.write(value);
		}
		// If a read or write fails, the catch closes the streams and the copy reports false.
		in.close();
		out.close();
	}catch(Exception e)
	{
		e.printStackTrace();
		try {
			if(in != null)in.close();
			if(out != null)out.close();
		} catch(Exception ce) {}
		return false;
	}

	return true;
}
//-----------------------------------------------------------------
public void updateIconChoice()
{
	// Options are rebuilt from scratch on every call, one for each dstList entry ending in .png.
	projIconChoice.removeAll();
	String list[] = dstList.getItems();
	for(int i=0;i<list.length;i++)
  	{
		String item = list[i];
		if(item.endsWith(".png"))
		{
			String filename = item;
			// Both separator styles are stripped: home/QtPalmtop/pics/logo.png becomes logo.png,
			// and dropping the four-character .png suffix leaves logo.
			int idx = filename.lastIndexOf("\\");
			if(idx != -1)filename = filename.substring(idx+1,filename.length());

			idx = filename.lastIndexOf("/");
			if(idx != -1)filename = filename.substring(idx+1,filename.length());

			filename=filename.substring(0,filename.length()-4);
			projIconChoice.add(filename);
		}
	}

	// Re-selects the project icon by name only when at least one option exists.
	if(projIconChoice.countItems()>0)
	{
		projIconChoice.select(JBDeploy.pIcon);
	}

	
}//updateIconChoice
//-----------------------------------------------------------------
public boolean handleEvent(Event e) 
{
   if (e.target == appTypeChoice) 
   {
	   // Changing the type updates pAppType at once and relabels the main field, since its meaning
	   // depends on the type: an HTML file for applets, a class for applications, a command line
	   // for Qt apps. Returning true consumes the event.
	   switch(appTypeChoice.getSelectedIndex())
  		{
		case 0:
			projMainLabel.setText("Html File: ");
			JBDeploy.pAppType = 0;
			break;
		case 1:
			projMainLabel.setText("Main Class: ");
			JBDeploy.pAppType = 1;
			break;
		case 2:
			projMainLabel.setText("Exec Line: ");
			JBDeploy.pAppType = 2;
			break;
  		}
	  return true;
   } else if (e.target instanceof List) 
   {
	   List list = (List)e.target;
	   if( list == JBDeploy.compPanel.srcList)
	   {
		   switch(e.id)
		   {
		   default:

			   break;
		   
		   }
	   }
   }

   return super.handleEvent(e);
}
//-----------------------------------------------------------------
public class DetailsDialog extends Dialog
  {

static final int  B_NONE   = 0;
static final int  B_OK     = 1;
static final int  B_CANCEL = 0;

private Button      butOk;
private Button      butCancel;

	private TextField   destDirField;

	/**
	 * Set by action just before the dialog hides; the caller reads it once show returns.
	 */
	public int butPressed = B_NONE;


	
//-----------------------------------------------------------------

  public DetailsDialog()
  {

	// Modal and owned by the main frame, so show blocks the caller until hide is called.
	super( JBDeploy.m_Frame,"Destination Directory",true);

	setLayout(new FlowLayout());
	butOk              = new Button("OK");
	butCancel          = new Button("Cancel");

	destDirField      = new TextField(25);

	add(destDirField);
	add(butOk);
	add(butCancel);

	pack();
  }//DetailsDialog
//-----------------------------------------------------------------
  public void setText(String txt)
  {
	destDirField.setText(txt);
  }
//-----------------------------------------------------------------
  public String getText()
  {
	return destDirField.getText();
  }
//-----------------------------------------------------------------
  public boolean action(Event e, Object arg)
  {
Object target = e.target;

	if (target== butOk)
		{
			butPressed = B_OK;
			this.hide();
	    return true;
	}
	else if
		(target== butCancel)
		{
			butPressed = B_CANCEL;
			this.hide();
		return true;
  }
	  return false;
  }//action
  
//-----------------------------------------------------------------
public Dimension preferredSize() {
  // pack sizes the dialog from this fixed preferred size.
  return new Dimension(240, 100);
}
//-----------------------------------------------------------------
  }
//-----------------------------------------------------------------
public void screenToVars()
  {
	// pAppType is stored as the choice index, so the order of the three items added in the
	// constructor must match the 0, 1 and 2 cases in handleEvent and createRunAppletFile.
	JBDeploy.pAppType           = appTypeChoice.getSelectedIndex();
	JBDeploy.pName              = projNameField.getText();
	JBDeploy.pDescription       = projDescriptionField.getText();
	JBDeploy.pMaintainer        = projMaintainerField.getText();
	JBDeploy.pVersion           = projVersionField.getText();
	JBDeploy.pIcon              = projIconChoice.getSelectedItem();
	JBDeploy.pMain              = projMainField.getText();
	JBDeploy.pIpkFileName       = projIpkFileNameField.getText();
	// Rebuilds dFileList from both lists, pairing rows by index.
	JBDeploy.dFileList.setFileList(srcList.getItems(),  dstList.getItems());
  }//screenToVars
//-----------------------------------------------------------------
public void varsToScreen()
  {
	// The reverse of screenToVars; pAppType must be 0 to 2, because an out-of-range index makes
	// Choice.select throw.
	appTypeChoice.select(JBDeploy.pAppType);
	projNameField.setText(JBDeploy.pName);
	projDescriptionField.setText(JBDeploy.pDescription);
	projMaintainerField.setText(JBDeploy.pMaintainer);
	projVersionField.setText(JBDeploy.pVersion);
	projIconChoice.select(JBDeploy.pIcon);
	projMainField.setText(JBDeploy.pMain);
	projIpkFileNameField.setText(JBDeploy.pIpkFileName);
	// Both lists are cleared and refilled from dFileList in order, which keeps the rows paired;
	// the icon choice is not rebuilt here.
	srcList.clear();
	dstList.clear();
	for(int i=0;i<JBDeploy.dFileList.vFileList.size();i++)
	{
		DFileEntry dfe = (DFileEntry)JBDeploy.dFileList.vFileList.elementAt(i);
		srcList.addItem(dfe.srcFile);
		dstList.addItem(dfe.dstFile);
	}

  }//varsToScreen
//-----------------------------------------------------------------
public synchronized boolean deleteFile(String filename)
  {
	  File file = new File(filename);
	  // Deletion is tried up to ten times, with a garbage collection each pass so that
	  // unreferenced unclosed streams can release the file. A file that can never be deleted is
	  // left, and false is returned.
	  int tries = 0;
	  while(file.exists() && tries++ < 10)
	  {	  
		  System.gc();
		  file.delete();
	  }
  // Reports whether the file is gone, so a file that never existed also counts as success.
  return !file.exists();
  }//deleteFile
//-----------------------------------------------------------------
public synchronized void deleteDirStruct(String baseDir) 
{
	File file = new File(baseDir);
	// list returns null for a plain file or a missing path, which goes straight to the delete
	// below. A directory is emptied child by child, last entry first, before being deleted itself.
	String list[] = file.list();

	if(list != null)
	{
		// Recursively delete this directory
		int f=list.length-1;
		while(f>-1)
		{
			deleteDirStruct(baseDir+"/"+list[f]);
			f--;
		}//end while
	}//end if
	file.delete();

}//deleteDirStruct
//-----------------------------------------------------------------
public synchronized void copyProjectFiles() 
{
	// Each row is copied to its destination path exactly as written; a relative destination such
	// as home/QtPalmtop/java/Main.class resolves against the working directory.
	String srcItems[] = srcList.getItems();
	String dstItems[] = dstList.getItems();
	for(int i=0;i<srcItems.length;i++)
  	{
		String fromFile = srcItems[i];
		String toFile   = dstItems[i];
		copyFile(fromFile,toFile);
		System.out.println("COPYING: "+fromFile+" To "+toFile);
	}
}
//-----------------------------------------------------------------

//=====================================================================
  }
