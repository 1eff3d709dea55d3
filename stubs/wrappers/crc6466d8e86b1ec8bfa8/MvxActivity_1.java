// Stand-in for crc6466d8e86b1ec8bfa8.MvxActivity_1, the wrapper of the app's managed type MvxActivity<T> (MvvmCross) (not in the first commit):
// the constructors that its subclasses call, over the AppCompat activity that its (int contentLayoutId) constructor implies.
package crc6466d8e86b1ec8bfa8;

/**
 * Unlike the .NET for Android wrapper, this class does not implement IGCUserPeer, and neither
 * constructor calls TypeManager.Activate.
 */
public class MvxActivity_1
	extends androidx.appcompat.app.AppCompatActivity
{
	public MvxActivity_1 ()
	{
		super ();
	}

	public MvxActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
	}
}
