// Stand-in for crc64f13e891662ca14e9.SkeletonView, the wrapper of the app's managed type SkeletonView (not in the first commit):
// the three view constructors that its subclasses call, over android.view.View.
package crc64f13e891662ca14e9;

/**
 * Unlike the .NET for Android wrapper, this class does not implement IGCUserPeer, and none of the
 * constructors calls TypeManager.Activate.
 */
public class SkeletonView
	extends android.view.View
{
	public SkeletonView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
	}

	public SkeletonView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
	}

	public SkeletonView (android.content.Context context)
	{
		super (context);
	}
}
