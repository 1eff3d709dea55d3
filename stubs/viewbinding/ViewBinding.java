// Stands in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding, an AAR that no served
// registry has): the interface every generated view binding implements.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
