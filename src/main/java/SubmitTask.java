/*
 * Timer job that uploads a pending design as one HTTP GET when the canvas state is 1000 or 2000.
 * The query carries the URL-encoded name, email and design plus the canvas's star count. A 200
 * response clears the points form and sets the state to 1, which ends the uploads. Any failure
 * shows a message with Try Again and leaves the state unchanged, so the next tick sends the
 * request again.
 */
import java.io.IOException;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class SubmitTask extends TimerTask
{

	private GameMIDlet midlet;

	SubmitTask(GameMIDlet midlet)
	{
		this.midlet = midlet;
	}

	public final void run()
	{
		if (this.midlet.gameScreen.state == 1000 || this.midlet.gameScreen.state == 2000)
		{
			SubmitPointsForm points = this.midlet.submitPoints;
			try
			{
				System.out.println("1111111111");
				String url = "http://pets.example/DressUpMyPet/sub.aspx?name=" + UrlEncoder.encode(points.strName) + "&email=" + UrlEncoder.encode(points.midlet.submitForm.strEmail) + "&rate=" + points.midlet.gameScreen.stars + "&d=" + UrlEncoder.encode(points.strDesign);
				System.out.println("urlstr    " + url);

				points.httpc = (HttpConnection) Connector.open(url);

				int response = points.httpc.getResponseCode();
				// Any response other than 200 goes to the catch below as a failure.
				if (response != HttpConnection.HTTP_OK)
				{
					throw new IOException("HTTP " + response);
				}

				while (points.size() > 0)
				{
					points.delete(points.size() - 1);
				}

				points.removeCommand(points.okCommand);
				points.removeCommand(points.retryCommand);

				points.midlet.gameScreen.state = 1;

				points.midlet.display.setCurrent(points.midlet.gameScreen);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				points.removeCommand(points.okCommand);
				points.addCommand(points.retryCommand);

				while (points.size() >= 1)
				{
					points.delete(points.size() - 1);
				}

				points.iTry = 0;
				points.append("Connection Failed\n");
			}
			finally
			{
				try
				{
					// Runs after every attempt; exceptions from close are printed and dropped.
					points.httpc.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
