// Stand-in for crc6408cc0d2a11021c68.AppActivity_1, the wrapper of the app's managed type AppActivity<T> (not in the first commit):
// the constructors that its subclasses call, over the AppCompat activity that its (int contentLayoutId) constructor implies.
package crc6408cc0d2a11021c68;

/**
 * Unlike the .NET for Android wrapper, this class does not implement IGCUserPeer, and neither
 * constructor calls TypeManager.Activate.
 */
public class AppActivity_1
	extends androidx.appcompat.app.AppCompatActivity
{
	public AppActivity_1 ()
	{
		super ();
	}

	public AppActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
	}
}
