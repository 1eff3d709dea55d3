/*
 * Exposes an asynchronous key-value store with string keys and values to Java, and a managed
 * implementation does all the work. Each of the five public methods hands its arguments to a
 * matching native method and returns the CompletableFuture that method produces. Callers therefore
 * wait on or chain the future rather than getting a value directly. The static block registers all
 * five native methods when the class is initialised, before any instance exists. The class is
 * abstract, so only subclass instances are ever created.
 */
package galnevan;

abstract public class KeyValueStorage
	implements
		mono.android.IGCUserPeer,
		nl.bratero.mag.core.java.wrapper.FutureKeyValueStorageJavaWrapper
{
	public static final String __md_methods;
	static {
		// There are five entries, one per native method, and each gives the JNI signature and the
		// handler that binds it. All five return CompletableFuture.
		__md_methods = 
			"n_contains:(Ljava/lang/String;)Ljava/util/concurrent/CompletableFuture;:GetContains_Ljava_lang_String_Handler:Mag.Core.Wrapper.IFutureKeyValueStorageJavaWrapperInvoker, Mag.Core.Wrapper.Android\n" +
			"n_delete:(Ljava/lang/String;)Ljava/util/concurrent/CompletableFuture;:GetDelete_Ljava_lang_String_Handler:Mag.Core.Wrapper.IFutureKeyValueStorageJavaWrapperInvoker, Mag.Core.Wrapper.Android\n" +
			"n_deleteAll:()Ljava/util/concurrent/CompletableFuture;:GetDeleteAllHandler:Mag.Core.Wrapper.IFutureKeyValueStorageJavaWrapperInvoker, Mag.Core.Wrapper.Android\n" +
			"n_get:(Ljava/lang/String;)Ljava/util/concurrent/CompletableFuture;:GetGet_Ljava_lang_String_Handler:Mag.Core.Wrapper.IFutureKeyValueStorageJavaWrapperInvoker, Mag.Core.Wrapper.Android\n" +
			"n_put:(Ljava/lang/String;Ljava/lang/String;)Ljava/util/concurrent/CompletableFuture;:GetPut_Ljava_lang_String_Ljava_lang_String_Handler:Mag.Core.Wrapper.IFutureKeyValueStorageJavaWrapperInvoker, Mag.Core.Wrapper.Android\n" +
			"";
		mono.android.Runtime.register ("Xamarin.Mag.KeyValueStorage, Xamarin.Mag", KeyValueStorage.class, __md_methods);
	}


	public KeyValueStorage ()
	{
		super ();
		if (getClass () == KeyValueStorage.class)
			mono.android.TypeManager.Activate ("Xamarin.Mag.KeyValueStorage, Xamarin.Mag", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The raw CompletableFuture type is used, so the result type is not checked here, and the
	 * managed side supplies the value the future completes with.
	 */
	public java.util.concurrent.CompletableFuture contains (java.lang.String key)
	{
		return n_contains (key);
	}

	private native java.util.concurrent.CompletableFuture n_contains (java.lang.String key);


	public java.util.concurrent.CompletableFuture delete (java.lang.String key)
	{
		return n_delete (key);
	}

	private native java.util.concurrent.CompletableFuture n_delete (java.lang.String key);


	public java.util.concurrent.CompletableFuture deleteAll ()
	{
		return n_deleteAll ();
	}

	private native java.util.concurrent.CompletableFuture n_deleteAll ();


	public java.util.concurrent.CompletableFuture get (java.lang.String key)
	{
		return n_get (key);
	}

	private native java.util.concurrent.CompletableFuture n_get (java.lang.String key);


	/**
	 * Key and value are both passed as strings, and null is not rejected on this side.
	 */
	public java.util.concurrent.CompletableFuture put (java.lang.String key, java.lang.String value)
	{
		return n_put (key, value);
	}

	private native java.util.concurrent.CompletableFuture n_put (java.lang.String key, java.lang.String value);

	/**
	 * Holds objects added from the managed side, so they stay reachable for as long as this
	 * instance does. The list is created on the first add, and entries are kept in order,
	 * duplicates included.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
