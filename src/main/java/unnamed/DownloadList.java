/*
 * Presents a choice list whose rows pair a label with a file name taken from LanguageMenu, and
 * handles its three commands. Back hands control to a LaunchTask, help shows an InfoScreen, and
 * download starts a BluetoothConnector for the selected row. A static DelayThread is restarted
 * with each transfer. While a connector reports itself running, a new transfer starts only after
 * that thread has ended; otherwise a wait alert is shown.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * Shows the download options from LanguageMenu, with one extra help entry at the end, and
 * starts Bluetooth transfers for the selected entry.
 */
public final class DownloadList extends List implements CommandListener
{
    private MIDlet midlet;
        
    private Command backCommand;
    private Command downloadCommand;
    private Command helpCommand; 
    
    /**
     * Seed values for the help row; populateList copies them into the last slot and then replaces
     * both arrays with the full lists.
     */
    private String[] labels = new String[]{"Aiuto"};
    private String[] files = new String[]{"Help"};
    
    /**
     * Static, so the delay spans all DownloadList instances; it stays null until the first
     * transfer starts.
     */
    private static DelayThread delayThread;
    
    public DownloadList(MIDlet midlet)
    {
        super(
        		"Italiano", 
        		List.IMPLICIT);
        
        this.midlet = midlet;
      
        backCommand = new Command(
            "Fuori",
            Command.BACK,
            0);
        addCommand(backCommand);
        
        downloadCommand = new Command (
            "Download",            
            Command.OK,
            0);
        addCommand(downloadCommand);
        
        helpCommand = new Command (
            "Aiuto",            
            Command.OK,
            1);
        addCommand(helpCommand);
       
        this.setCommandListener(this);
        
        populateList();

    }
   
    private void populateList()
    {
        // One slot is added for the help entry appended last. Row i of the list maps to index i
        // in files.
        final String[] newLabels = new String[LanguageMenu.getOptions()[0].length + 1];
        final String[] newFiles = new String[LanguageMenu.getOptions()[0].length + 1];
        
    	for(int i = 0; i < LanguageMenu.getOptions()[0].length; i++)
    	{
    		newLabels[i] = LanguageMenu.getOptions()[0][i];
    		newFiles[i] = LanguageMenu.getOptions()[1][i];
    		
    	}  
        
        // The help row is placed last, and its file value "Help" is what commandAction tests to
        // recognise it.
        newLabels[newLabels.length - 1] = labels[0];
        newFiles[newFiles.length - 1] = files[0];
    	
        labels = newLabels;
        files = newFiles;
        
    	for (int i = 0; i < labels.length; i++)
    	{
    		append(
    				labels[i], null);
    		
    	}

    }

    public final void commandAction(Command command, Displayable displayable) 
    {
        // Order matters: the help branch is tested before download, so choosing the help row with
        // Download or a select shows the help screen rather than starting a transfer named Help.
        if (backCommand == command) {
        	new LaunchTask(midlet);          
            
        }
        else if (helpCommand == command ||
        		files[getSelectedIndex()].equals("Help"))
        {
            Display.getDisplay(midlet).setCurrent(new InfoScreen(midlet, this, 
    			"Bluetooth Downloads: "+
    			"Il player audio del tour e altri file dalla vicinanza del server bluetooth selezionando un'opzione dall'elenco. \n\n" +
    			"Bluetooth Audio guide Tourwave \n" +
    			"www.tourwave.example \n\n"));
            
        }
        else if (command == downloadCommand ||
                command == List.SELECT_COMMAND)
        {
            // start the download of the selected entry
            final String fileName = files[getSelectedIndex()];
            
            final boolean enabled = isDelayFinished();
        	
            // A transfer starts when no connector is running, or when one is running but the delay
            // thread from the last start has finished; otherwise the user gets a three-second wait
            // alert.
            if (!BluetoothConnector.running)
            {
	        	new BluetoothConnector(midlet, this, fileName, Settings.italianMessages).start();
	        	
	        	startDelayThread();
	        	
            } else if (enabled && BluetoothConnector.running)
            {
	        	new BluetoothConnector(midlet, this, fileName, Settings.italianMessages).start();
	        	
	        	startDelayThread();
	        	
            } else
            {
            	final Alert info = new Alert(
                		"", 
						"Si prega di attendere...", 
						null, 
						AlertType.INFO);
				
				info.setTimeout(3000);
				
				// Passing this list as the next displayable brings the user back here when the
				// alert times out.
				Display.getDisplay(midlet).setCurrent(info, this);
            	
            }
        } 

    }
    
    private static void startDelayThread()
    {
    	delayThread = new DelayThread(15000);
    	
    	delayThread.start();
    }
    
	/**
	 * Before any transfer delayThread is null, so isAlive throws; the catch turns that into true,
	 * so a missing thread counts as finished.
	 */
	private static boolean isDelayFinished()
	{
		try
		{
			return !delayThread.isAlive();
			
		} catch (Exception ex)
		{
			return true;
			
		}
	}
    
}
