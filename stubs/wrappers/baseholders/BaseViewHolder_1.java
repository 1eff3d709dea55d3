// Stand-in for baseholders.BaseViewHolder_1, the wrapper of the app's managed type BaseViewHolder<T> (not in the first commit):
// the constructor that its subclasses call, over the RecyclerView view holder that its (View) constructor implies.
package baseholders;

/**
 * Unlike the .NET for Android wrapper, this class does not implement IGCUserPeer, and its
 * constructor never calls TypeManager.Activate.
 */
public class BaseViewHolder_1
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
{
	public BaseViewHolder_1 (android.view.View itemView)
	{
		super (itemView);
	}
}
