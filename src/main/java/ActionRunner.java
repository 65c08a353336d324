/**
 * Runs one of five PetCanvas network operations, chosen by an action code fixed at construction,
 * on whatever thread executes it; any exception is caught and turned into the canvas's error
 * state.
 */
final class ActionRunner implements Runnable
{

    private PetCanvas canvas;
    private int action;

    public ActionRunner(PetCanvas canvas, int action)
    {
        this.canvas = canvas;
        this.action = action;
    }

    public void run()
    {
        try
        {
            // Codes outside 0 to 4 match no case, so run returns without touching the canvas.
            switch (action)
            {
                case 0:
                    canvas.fetchRecord();
                    break;
                case 1:
                    canvas.fetchTopRecord();
                    break;
                case 2:
                    canvas.fetchMyRecord();
                    break;
                case 3:
                    canvas.sendRating();
                    break;
                case 4:
                    canvas.searchPets();
                    break;
            }
        } catch (Exception e)
        {
            // stop loading and show the error state
            canvas.loading = 0;
            canvas.itemCount = -1;
            canvas.state = 10;
        }
    }
}
