//=====================================================================
public class DFileEntry
  {
  /**
   * Local path chosen in the file dialog; dstFile is where the same file goes inside the package,
   * as listed in dstList.
   */
  public String srcFile;
  public String dstFile;

  public DFileEntry()
  {

  }

  //-----------------------------------------------------------------
  public DFileEntry(String src, String dst)
  {
	 srcFile = src;
	 dstFile = dst;
  }
  //-----------------------------------------------------------------

//=====================================================================
  }
