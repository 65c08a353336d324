/*
 * Text-entry form that collects a name for a design search and hands it to the game screen. On OK
 * it stores the text in gameScreen.searchName, calls startLoad with code 4 (the code ActionRunner
 * dispatches to searchPets), then shows the game screen; Cancel only returns to the game screen,
 * leaving searchName unchanged.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class SearchForm extends Form implements CommandListener {

    SearchForm(GameMIDlet midlet)
    {
        super("Search Designs");
        this.midlet = midlet;
        okCommand = new Command("OK", Command.SCREEN, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        // Input is capped at 15 characters of any kind.
        nameField = new TextField("Name:", "", 15, TextField.ANY);
        addCommand(okCommand);        
        addCommand(cancelCommand);
        append(nameField);                
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        if (command == okCommand)
        {
            // An empty field still yields an empty string rather than null, so the search starts
            // with an empty name.
            if(nameField.getString().length()!=0)
            {
             searchText=nameField.getString();   
            }
            else
            {
             searchText="";   
            }
            // searchName is set before startLoad so the load it begins reads the new text.
            midlet.gameScreen.searchName=searchText;
            // 4: search
            midlet.gameScreen.startLoad(4);
            midlet.display.setCurrent(midlet.gameScreen);
        } 
        else if (command == cancelCommand)
        {
            midlet.display.setCurrent(midlet.gameScreen);
        }
    }
    private Command okCommand;
    private Command cancelCommand;
    private String searchText;
    private GameMIDlet midlet;
    TextField nameField;    
}
