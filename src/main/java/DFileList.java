/*
 * Holds the project's file pairs as DFileEntry objects in a single Vector. ComponentPanel refills
 * it from its two lists and reads it back when filling the form and packing the data archive.
 * Pairs can be replaced all at once, appended, or removed by source path. They are saved as one
 * src,dst line each in a file named DeployList in the working directory, and loaded back from it.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

//=====================================================================
public class DFileList
  {
  /**
   * Every element is a DFileEntry and is cast on each read; callers index this Vector directly.
   */
  public Vector vFileList;

  public DFileList()
  {
	vFileList = new Vector();
  }
  //-----------------------------------------------------------------

  public void setFileList(String srcFiles[],  String dstFiles[])
  {
	// Replaces all entries, pairing the arrays by index; dstFiles must have at least as many items
	// as srcFiles.
	vFileList.removeAllElements();
	for(int i=0;i<srcFiles.length;i++)
  	{

		vFileList.addElement(new DFileEntry(srcFiles[i],dstFiles[i]));
	}
  }
  //-----------------------------------------------------------------
  public void addFileEntry(String srcFile, String dstFile)
  {
	vFileList.addElement(new DFileEntry(srcFile,dstFile));
  }
//-----------------------------------------------------------------
  public boolean deleteFileEntry(String srcFileKey)
  {
	for(int i=0;i<vFileList.size();i++)
  	{
	   // Only the first entry whose source path matches is removed; false means no entry matched.
	   if(srcFileKey.equals(((DFileEntry)vFileList.elementAt(i)).srcFile))
	   {
		   vFileList.removeElementAt(i);
		   return true;
	   }
	}
	return false;
  }

//-----------------------------------------------------------------
public void saveFileList()
  {
  	try {
  		File	 outputFile;
  		FileWriter out;
  		outputFile = new File("DeployList");
  		out        = new FileWriter(outputFile);
  		for(int i=0;i<vFileList.size();i++)
  	  	{
  			DFileEntry dfe = (DFileEntry)vFileList.elementAt(i);
  	  		out.write(dfe.srcFile+","+dfe.dstFile+"\n");
  	  	}
  		out.close();
  	} catch (Exception e) {
  		e.printStackTrace();
  	}

  }//saveFileList


//-----------------------------------------------------------------
public void loadFileList()
  {
  	// Existing entries are dropped first, so a missing DeployList leaves the list empty after the
  	// error is printed.
  	vFileList.removeAllElements();

  	try {
  		File depFile = new File("DeployList");
  		FileReader   indf   = new FileReader(depFile );
  		BufferedReader brdf  = new BufferedReader(indf );

  		String line = " ";

  		while(line != null)
  		{
  			line = brdf.readLine();
  			if(line != null)
  			{
				// The line is split at its first comma, so a destination may contain commas; a
				// line with no comma makes substring throw, which ends the load with the entries
				// read so far.
				int x = line.indexOf(',');
				vFileList.addElement(new DFileEntry(line.substring(0,x), line.substring(x+1,line.length())));
   			}
  		}//end while

  		brdf.close();

  	} catch (Exception e) {
  		e.printStackTrace();
  	}

  }//loadFileList

//-----------------------------------------------------------------
//=====================================================================
  }
