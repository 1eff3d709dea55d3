// Stand-in for mono.android.IGCUserPeer of the .NET for Android runtime, which ships it in every app and on no
// Maven repository: the interface by which the runtime's garbage collector bridge keeps a wrapper's references.
package mono.android;

public interface IGCUserPeer {
	void monodroidAddReference (Object obj);
	void monodroidClearReferences ();
}
