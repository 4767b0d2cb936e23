package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * Shows a help text under the title of the screen it came from, with a command back to that screen.
 */
public final class InfoScreen extends Form implements CommandListener
{
  private MIDlet midlet;
  private Displayable back;
  
  public InfoScreen(MIDlet midlet, Displayable back, String text)
  {
    // The title is read once here, so a later change to back's title is not shown.
    super(back.getTitle());
    this.midlet = midlet;
    this.back = back;
    append(text);
    addCommand(new Command("OK", Command.BACK, 0));
    setCommandListener(this);
  }
  
  public final void commandAction(Command command, Displayable screen)
  {
    // Any command on this form returns to the screen it came from.
    Display.getDisplay(midlet).setCurrent(back);
  }
}
