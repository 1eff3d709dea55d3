// Stand-in for zennenix.BaseFragment_1, the wrapper of the app's managed type BaseFragment<T> (not in the first
// commit): the constructors that its subclasses call, over the AndroidX Fragment that its (int contentLayoutId)
// constructor implies; onCreateView and onResume, which the subclasses override, are the Fragment's.
package zennenix;

/**
 * Unlike the .NET for Android wrapper, this class does not implement IGCUserPeer, and neither
 * constructor calls TypeManager.Activate.
 */
public class BaseFragment_1
	extends androidx.fragment.app.Fragment
{
	public BaseFragment_1 ()
	{
		super ();
	}

	public BaseFragment_1 (int contentLayoutId)
	{
		super (contentLayoutId);
	}
}
