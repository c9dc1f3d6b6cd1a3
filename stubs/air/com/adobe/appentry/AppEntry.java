// Stand-in for the Adobe AIR runtime: the activity that hosts the AIR application.
package air.com.adobe.appentry;

import android.app.Activity;
import android.os.Bundle;

public class AppEntry extends Activity {
	/** The AIR activity that runs now; extension contexts answer it from getActivity(). */
	public static AppEntry running;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		running = this;
	}
}
