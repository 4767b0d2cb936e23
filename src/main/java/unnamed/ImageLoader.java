package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Loads the images of the guide and keeps the chosen language index in a record store named after
 * the MIDlet.
 */
public final class ImageLoader
{
  private static String appName;
  
  public static void setAppName(String name)
  {
    appName = name;
  }
  
  /**
   * The stored language index, or 0 when none was stored or the store cannot be read.
   */
  public static int loadLanguageIndex()
  {
    int index = 0;
    try
    {
      // Creates the store when it does not exist yet. setAppName must have run first, since the
      // name comes from it.
      RecordStore store = RecordStore.openRecordStore(appName, true);
      if (store.getNumRecords() > 0) {
        // Record IDs start at 1, so the single record is record 1. The byte is signed, so only 0
        // to 127 come back as stored.
        index = store.getRecord(1)[0];
      }
      store.closeRecordStore();
    }
    catch (RecordStoreException e)
    {
      e.printStackTrace();
    }
    return index;
  }
  
  /**
   * Stores the chosen language index, so the next start uses it.
   */
  public static void saveLanguageIndex(int index)
  {
    // Only the low 8 bits are kept; 200 is stored as -56, which loadLanguageIndex then returns.
    byte[] data = { (byte) index };
    try
    {
      RecordStore store = RecordStore.openRecordStore(appName, true);
      if (store.getNumRecords() > 0) {
        // Overwrites record 1, so the store never holds more than one record.
        store.setRecord(1, data, 0, 1);
      } else {
        store.addRecord(data, 0, 1);
      }
      store.closeRecordStore();
    }
    catch (RecordStoreException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Returns null when the image cannot be read.
   */
  public static Image loadImage(String path)
  {
    try
    {
      // The path names a resource in the application's JAR and starts with a slash.
      return Image.createImage(path);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return null;
    }
  }
  
  /**
   * Loads the image and scales it to width by height, picking the nearest source pixel.
   */
  public static Image loadScaledImage(String path, int width, int height) throws IOException
  {
    Image source = Image.createImage(path);
    int sw = source.getWidth();
    int sh = source.getHeight();
    // One source row buffer is reused for every target row.
    int[] row = new int[sw];
    int[] scaled = new int[width * height];
    for (int y = 0; y < height; y++)
    {
      // The source row for target row y is y * sh / height. Scaling 100 rows to 50 reads rows 0,
      // 2, 4 and so on.
      source.getRGB(row, 0, sw, 0, y * sh / height, sw, 1);
      for (int x = 0; x < width; x++) {
        // Columns follow the same rule; 50 from 100 picks columns 0, 2, 4 and so on.
        scaled[y * width + x] = row[x * sw / width];
      }
    }
    // Alpha is processed, so transparent source pixels stay transparent.
    return Image.createRGBImage(scaled, width, height, true);
  }
}
