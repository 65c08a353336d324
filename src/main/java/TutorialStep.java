/**
 * Applies one setup step to a PetCanvas when constructed. It sets the canvas state to 1, then, by
 * the value of i, rebuilds the canvas menu, sets its layout, wraps help text or sets a score
 * field. With i set to 0, the main menu is built with top 110 and spacing 30, and playCount
 * becomes 2.
 */
final class TutorialStep
{
    
    private PetCanvas canvas;
    private int i;
    TutorialStep(PetCanvas canvas,int ft)
    {
        this.canvas = canvas;
        // Written before the switch, so the state is set whichever step runs.
        canvas.state=1;
        i=0;
        switch(i)
            {
              case 0: 
              // Passing 0 selects MainMenu's MENU0 state, so configureDevice must already have
              // stored a device name.
              canvas.menu.buildMenu(i);
              canvas.menu.setMenuLayout(110,25,30);
              canvas.playCount=2;
              break;
              
              
              case 1: 
              canvas.menu.textWrapper.wrap("Use the joystick or mobile " +
                    " keypad (2,4,6,8) to move around the screen. Keep 5 / joystick pressed to throw with increasing power.",20);
              canvas.menu.setMenuLayout(75,50,14);
              break;
              
              case 2: 
              canvas.menu.textWrapper.wrap("Use the joystick or mobile " +
                    " keypad (2,4,6,8) to move around the screen. Keep 5 / joystick pressed to throw with increasing power.",20);
              canvas.menu.setMenuLayout(110,50,14);
              break;
              
              case 3: 
              canvas.menu.setMenuLayout(110,30,14);
              break;
              
                            
              case 5: 
              canvas.menu.textWrapper.wrap("Did you know that Fugu is a fatal delicacy? Now experience the same heart pounding but "+
                                  " yet deliciously prepared menu of games "+
                                   " @www.pufferplay.example. What r u waiting "+
                                   " for? Get Hooked!",20);
               canvas.menu.setMenuLayout(105,50,12);
               break;
               
              case 7: 
              canvas.menu.textWrapper.wrap("Submit your score to compete with gamers all around the globe. (This feature will depend on carrier networks and handset compatibility)",20);
              canvas.menu.setMenuLayout(110,50,12);
              break;
              
              case 30:
              canvas.levelScore=1;
              break;
              
              // Same value as MainMenu's DESIGNMENU, which gives the four in-game choices.
              case 99: 
              canvas.menu.buildMenu(i);
              canvas.menu.setMenuLayout(110,25,30);
              break;              
                                 
                           
            }
      
    }   
    
}
